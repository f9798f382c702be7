package atg.core.net;

import java.util.LinkedList;

/**
 * Helpers for URL paths.
 */
public class URLUtils {

  /** The directory part of the path, with its trailing '/'. */
  public static String URIDirectory(String pPath) {
    return pPath.substring(0, pPath.lastIndexOf('/') + 1);
  }

  /**
   * Joins the relative path to the directory, resolving '.' and '..'.
   * A '..' above the top stays in the result.
   */
  public static String resolvePureRelativePath(String pRelativePath, String pDirectory) {
    LinkedList<String> parts = new LinkedList<String>();
    for (String part : (pDirectory + pRelativePath).split("/")) {
      if (part.equals("..") && !parts.isEmpty() && !parts.getLast().equals(".."))
        parts.removeLast();
      else if (!part.isEmpty() && !part.equals("."))
        parts.add(part);
    }
    String path = String.join("/", parts);
    return pDirectory.startsWith("/") ? "/" + path : path;
  }
}
