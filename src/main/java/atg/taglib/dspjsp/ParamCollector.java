package atg.taglib.dspjsp;

/**
 * A tag that collects the parameters which tags nested in its body add.
 */
public interface ParamCollector {

  /** Whether the tag collects parameters now. */
  public boolean isCollectingParams();

  /** Adds a parameter; a null value stands for a parameter that reads as null. */
  public void addParameter(String pName, Object pValue);

  /** Whether the tag wants the values as strings rather than as objects. */
  public boolean wantsStringParameterValues();

  /** Drops the collected parameters. */
  public void cleanup();
}
