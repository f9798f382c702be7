package atg.taglib.dspjsp;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

/** A buffering body tag that writes "!" into its body when it is told of a flush. */
public class NotifyTag extends BodyTagSupport implements BeforeFlushNotifyTag {

  public void flushNotify() {
    try {
      bodyContent.print("!");
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  public int doEndTag() throws JspException {
    try {
      bodyContent.writeOut(getPreviousOut());
    } catch (IOException e) {
      throw new JspException(e);
    }
    return EVAL_PAGE;
  }
}
