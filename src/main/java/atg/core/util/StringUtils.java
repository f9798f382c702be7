package atg.core.util;

import java.util.regex.Pattern;

/**
 * Helpers for strings.
 */
public class StringUtils {

  public static boolean isEmpty(String pString) {
    return pString == null || pString.length() == 0;
  }

  /** Splits the string at each occurrence of the character. */
  public static String[] splitStringAtCharacter(String pString, char pCharacter) {
    return pString.split(Pattern.quote(String.valueOf(pCharacter)), -1);
  }
}
