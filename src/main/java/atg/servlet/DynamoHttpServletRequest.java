package atg.servlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request that adds frames of parameters to the request it wraps, and
 * keeps the base directory of the page being served.
 */
public class DynamoHttpServletRequest extends HttpServletRequestWrapper {

  /** The value of a parameter that reads as null */
  static final Object NULL_PARAMETER = new Object();

  /** The frames of parameters, the top one last */
  List<Map<String, Object>> mFrames = new ArrayList<Map<String, Object>>();

  String mBaseDirectory;

  public DynamoHttpServletRequest(HttpServletRequest pRequest) {
    super(pRequest);
  }

  /** The marker that stands for a parameter whose value is null. */
  public static Object getNullParameterObject() {
    return NULL_PARAMETER;
  }

  /** Starts a new frame of parameters. */
  public void pushFrame() {
    mFrames.add(new HashMap<String, Object>());
  }

  /** Drops the top frame of parameters with all that was set in it. */
  public void popFrame() {
    mFrames.remove(mFrames.size() - 1);
  }

  /** Sets a parameter in the top frame. */
  public void setParameter(String pName, Object pValue) {
    mFrames.get(mFrames.size() - 1).put(pName, pValue);
  }

  /**
   * Looks in the frames from the top down, then in the wrapped request.
   */
  public String getParameter(String pName) {
    for (int i = mFrames.size() - 1; i >= 0; i--) {
      Object value = mFrames.get(i).get(pName);
      if (value == NULL_PARAMETER)
        return null;
      if (value != null)
        return value.toString();
    }
    return super.getParameter(pName);
  }

  public String getBaseDirectory() {
    return mBaseDirectory;
  }

  public void setBaseDirectory(String pBaseDirectory) {
    mBaseDirectory = pBaseDirectory;
  }

  /**
   * The dispatcher of the path in the given servlet context, or null when
   * there is no such context.
   */
  public RequestDispatcher getRequestDispatcher(ServletContext pContext, String pPath) {
    if (pContext == null)
      return null;
    return pContext.getRequestDispatcher(pPath);
  }
}
