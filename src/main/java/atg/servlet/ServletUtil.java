package atg.servlet;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Request paths and the server that runs the code.
 */
public class ServletUtil {

  /**
   * Name of the servlet-context attribute, or init parameter, that lists the
   * context paths that dsp:include src may name, separated by ':'
   */
  public static final String CONTEXT_PATHS = "atg.servlet.contextPaths";

  static final boolean sWebSphere = hasClass("com.ibm.websphere.servlet.request.IRequest");
  static final boolean sDynamoJ2EEServer = hasClass("atg.j2ee.server.J2EEServer");

  static final Logger sLogger = Logger.getLogger(ServletUtil.class.getName());

  static boolean hasClass(String pClassName) {
    try {
      Class.forName(pClassName);
      return true;
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  /** The path of the servlet serving the current page, an included one too. */
  public static String getCurrentServletPath(HttpServletRequest pRequest) {
    String path = (String) pRequest.getAttribute("javax.servlet.include.servlet_path");
    return path != null ? path : pRequest.getServletPath();
  }

  /** The path info of the current page, an included one too. */
  public static String getCurrentPathInfo(HttpServletRequest pRequest) {
    String path = (String) pRequest.getAttribute("javax.servlet.include.path_info");
    return path != null ? path : pRequest.getPathInfo();
  }

  /** The context path of the current page, an included one too. */
  public static String getCurrentContextPath(HttpServletRequest pRequest) {
    String path = (String) pRequest.getAttribute("javax.servlet.include.context_path");
    return path != null ? path : pRequest.getContextPath();
  }

  public static boolean isWebSphere() {
    return sWebSphere;
  }

  public static boolean isDynamoJ2EEServer() {
    return sDynamoJ2EEServer;
  }

  /** Any server that is neither WebSphere nor the Dynamo J2EE server. */
  public static boolean isGenericJ2EEServer() {
    return !sWebSphere && !sDynamoJ2EEServer;
  }

  /** Logs an IOException that a tag met while writing the page. */
  public static void handleJspTagIOException(IOException pException) {
    sLogger.log(Level.WARNING, "IOException in a JSP tag", pException);
  }
}
