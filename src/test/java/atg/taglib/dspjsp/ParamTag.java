package atg.taglib.dspjsp;

import javax.servlet.jsp.tagext.TagSupport;

/** A caller tag, as the library's callers write them: adds a parameter to the enclosing collector. */
public class ParamTag extends TagSupport {
  String mName;
  Object mValue;

  public void setName(String pName) { mName = pName; }

  public void setValue(Object pValue) { mValue = pValue; }

  public int doStartTag() {
    ((ParamCollector) findAncestorWithClass(this, ParamCollector.class)).addParameter(mName, mValue);
    return SKIP_BODY;
  }
}
