/*
 * Message texts that the dsp tags show in their errors. The tests compare page output with these
 * texts after removing their white space, so changing any wording changes what the tests expect.
 */
package atg.taglib.dspjsp;

/**
 * Message texts of the dsp tags.
 */
public class Constants {
  public static final String INCLUDE_SRC_AND_PAGE_SPECIFIED =
    "dsp:include takes either the page or the src attribute, not both";
  public static final String INCLUDE_PAGE_NOT_SPECIFIED =
    "dsp:include needs the page or the src attribute";
  public static final String INCLUDE_PAGE_NOT_FOUND =
    "dsp:include found no page {0}";
  public static final String NULL_PAGE_FRAGMENT_SUBSTITUTER_ATTRIBUTE =
    "has no page fragment substituter in the request for page {0}";
  /**
   * The tests expect {0} to be replaced by the page asked for, as in /inc.jsp.
   */
  public static final String SUBSTITUTER_RETURNED_NULL_PAGE =
    "The page fragment substituter returned no page for {0}";
}
