package atg.servlet.jsp;

import atg.nucleus.Nucleus;

/**
 * Class for a DAS service layer to override default settings.
 */


public class DspOptions { 
  
  
  /** Class version string */
  public static String CLASS_VERSION="$Id: //product/DAS/main/Java/atg/servlet/jsp/DspOptions.java#4 $$Change: 414597 $";
	  
  /** 
   * the absolute NameContext path to this component
   */
  public static final String DSP_OPTIONS_PATH = "/atg/servlet/jsp/DspOptions";

  //-------------------------------------
// Singleton support
//-------------------------------------
  public static DspOptions sDspOptions = null;
  /**
   * Resolves the component from the global Nucleus on the first call and caches it in sDspOptions.
   * A null result is not cached, so later calls try the lookup again.
   */
  public static DspOptions getInstance() {
    if (sDspOptions == null)
      sDspOptions = (DspOptions)(Nucleus.getGlobalNucleus().resolveName(DSP_OPTIONS_PATH));
    return sDspOptions;
  }

    /**
     * Defaults to true. IncludeTag reads this flag to decide whether an included page writes
     * through a response wrapper into the current body content.
     */
    public boolean mDspIncludeWriteToBodyContent = true;

  /////////////////////////////////////////////////////////////////////////
  //
  // DspIncludeWriteToBodyContent setting
  //
  /////////////////////////////////////////////////////////////////////////
  
  /**
   * Whether or not dsp:include writes its output to the body content
   * of the enclosing tag.
   */
  public boolean isDspIncludeWriteToBodyContent () {    
    return mDspIncludeWriteToBodyContent;
  }

  public void setDspIncludeWriteToBodyContent (boolean pDspIncludeWriteToBodyContent) {
    mDspIncludeWriteToBodyContent = pDspIncludeWriteToBodyContent;
  }
  
  /*
   * <p>Whether an error within the body of a tag is logged.</p>
   */
  protected boolean mDspPageLoggingBodyError = true;
  

  /////////////////////////////////////////////////////////////////////////
  //
  // Indicates whether an error within the body of a tag is logged.
  //
  /////////////////////////////////////////////////////////////////////////
  public boolean isDspPageLoggingBodyError () {
    // Defaults to true. No logic in this class reads it; it is only stored and returned.
    return mDspPageLoggingBodyError;
  }
  /**
   * <p>Sets whether an error within the body of a tag is logged.</p>
   */
  public void setDspPageLoggingBodyError (boolean pDspPageLoggingBodyError) {
    mDspPageLoggingBodyError = pDspPageLoggingBodyError;
  }
}
