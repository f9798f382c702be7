package atg.servlet;

/**
 * Chooses the page that dsp:include includes in place of the page asked for.
 * The web application puts one in the request attribute atg.page.substituter.
 */
public interface PageFragmentSubstituter {

  /** Returns the page to include in place of pPage. */
  public String performPageSubstitution(DynamoHttpServletRequest pRequest,
                                        String pPage, String pOtherContext);
}
