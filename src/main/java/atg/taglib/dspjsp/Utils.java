package atg.taglib.dspjsp;

import atg.servlet.DynamoHttpServletRequest;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Helpers for the dsp tags.
 */
public class Utils {

  /** Request attribute that keeps the request's DynamoHttpServletRequest */
  public static final String DYNAMO_REQUEST_ATTRIBUTE = "atg.servlet.DynamoHttpServletRequest";

  /**
   * Returns the DynamoHttpServletRequest of the request: the request itself,
   * or the one kept in a request attribute, made on first use. The kept one
   * is set to wrap the given request, which is the current page's.
   */
  public static DynamoHttpServletRequest getDynamoRequest(ServletRequest pRequest) {
    if (pRequest instanceof DynamoHttpServletRequest)
      return (DynamoHttpServletRequest) pRequest;
    DynamoHttpServletRequest request =
      (DynamoHttpServletRequest) pRequest.getAttribute(DYNAMO_REQUEST_ATTRIBUTE);
    if (request == null) {
      request = new DynamoHttpServletRequest((HttpServletRequest) pRequest);
      pRequest.setAttribute(DYNAMO_REQUEST_ATTRIBUTE, request);
    } else {
      request.setRequest(pRequest);
    }
    return request;
  }
}
