package atg.servlet;

/**
 * Settings of page fragment substitution.
 */
public class SubstituterUtils {

  /** System property that switches page fragment substitution on */
  public static final String SUBSTITUTION_ENABLED_PROPERTY = "atg.servlet.pageSubstitution";

  /** Whether page fragment substitution is on; off unless the system property is true. */
  public static boolean isSubstitutionEnabled() {
    return Boolean.getBoolean(SUBSTITUTION_ENABLED_PROPERTY);
  }
}
