package atg.servlet.jsp;

import javax.servlet.jsp.JspException;

/**
 * A JspException for an exception that the container threw.
 */
public class ContainerJspException extends JspException {
  public ContainerJspException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
