/*
 * Starts one embedded Tomcat for the whole class, serving /app and a second context /other that
 * /app may reach. Each test then requests JSP pages over HTTP and compares each response, stripped
 * of white space, with the expected text. All tests share the server, the global DspOptions
 * instance and the substitution system property, so every change to those is undone in a finally
 * block.
 */
package atg.taglib.dspjsp;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.servlet.ServletUtil;
import atg.servlet.SubstituterUtils;
import atg.servlet.jsp.DspOptions;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests JSP pages that use dsp:include from an embedded Tomcat serving the
 * web applications /app (src/test/webapp) and /other (src/test/other).
 */
public class IncludeTagTest {

  static Tomcat sTomcat;

  @BeforeClass
  public static void start() throws Exception {
    sTomcat = new Tomcat();
    sTomcat.setBaseDir("target/tomcat");
    // Port 0 lets the system pick a free port; get reads the real one back from the connector.
    sTomcat.setPort(0);
    Context app = sTomcat.addWebapp("/app", new File("src/test/webapp").getAbsolutePath());
    // Cross-context access lets pages in /app obtain the ServletContext of /other.
    app.setCrossContext(true);
    // The ':'-separated list names the contexts that dsp:include src may name; of the two, only
    // /other is served here.
    app.addParameter(ServletUtil.CONTEXT_PATHS, "/x:/other");
    sTomcat.addWebapp("/other", new File("src/test/other").getAbsolutePath());
    // getConnector makes the default HTTP connector when there is none yet, so it has to be called
    // before start.
    sTomcat.getConnector();
    sTomcat.start();
  }

  @AfterClass
  public static void stop() throws Exception {
    sTomcat.stop();
    sTomcat.destroy();
  }

  /** The page's text without white space. */
  static String get(String pPath) throws Exception {
    URL url = new URL("http://localhost:" + sTomcat.getConnector().getLocalPort() + pPath);
    try (InputStream in = url.openStream()) {
      // The \A delimiter makes the whole stream a single token, and removing all white space lets
      // the expectations ignore the pages' layout.
      return new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("\\s", "");
    }
  }

  /** The page's text with the DspOptions setting dspIncludeWriteToBodyContent false. */
  static String getWithoutWritingToBodyContent(String pPath) throws Exception {
    DspOptions.getInstance().setDspIncludeWriteToBodyContent(false);
    try {
      return get(pPath);
    } finally {
      // This is put back even when the request fails, so later tests run with the option true
      // again.
      DspOptions.getInstance().setDspIncludeWriteToBodyContent(true);
    }
  }

  @Test
  public void includesPagesInOrderRelativeToTheirOwnPage() throws Exception {
    assertEquals("A[/sub/INC/sub/]B[/sub/INC/sub/]Cnull", get("/app/a.jsp"));
  }

  @Test
  public void failsWithJspExceptions() throws Exception {
    // The message texts are stripped of white space the same way get strips the page, so they
    // compare equal.
    assertEquals("1" + Constants.INCLUDE_SRC_AND_PAGE_SPECIFIED.replaceAll("\\s", "")
                 + "2" + Constants.INCLUDE_PAGE_NOT_SPECIFIED.replaceAll("\\s", "")
                 + "3dsp:includefoundnopage../../x.jsp4ContainerJspException",
                 get("/app/errors.jsp"));
  }

  @Test
  public void takesTheConfiguredDspOptions() throws Exception {
    get("/app/a.jsp");
    // After one page has been served, the tag's static options must be the shared DspOptions
    // instance.
    assertNotNull(IncludeTag.sDspOptions);
    assertSame(DspOptions.getInstance(), IncludeTag.sDspOptions);
    // resolveName loads test/Options.properties from the class path and sets these bean properties
    // from it.
    DspOptions options = (DspOptions) Nucleus.getGlobalNucleus().resolveName("/test/Options");
    assertFalse(options.isDspIncludeWriteToBodyContent());
    assertFalse(options.isDspPageLoggingBodyError());
    // The second lookup must return the object cached by the first.
    assertSame(options, Nucleus.getGlobalNucleus().resolveName("/test/Options"));
    // There is no properties file for this path, so resolveName returns null.
    assertNull(Nucleus.getGlobalNucleus().resolveName("/test/Missing"));
  }

  @Test
  public void passesParametersToTheIncludedPageOnly() throws Exception {
    assertEquals("v,null|null,q", get("/app/params.jsp?n=q"));
  }

  @Test
  public void writesIntoTheBodyContentOnlyWhenSet() throws Exception {
    assertEquals("X=[INC]", get("/app/body.jsp"));
    assertEquals("[INCX=]", getWithoutWritingToBodyContent("/app/body.jsp"));
  }

  @Test
  public void flushesBeforeTheInclude() throws Exception {
    assertEquals("INCAB", get("/app/flush.jsp?off=true"));
    assertEquals("AINCB", get("/app/flush.jsp?off=true&flush=true"));
    assertEquals("B!INC!C", getWithoutWritingToBodyContent("/app/notify.jsp"));
  }

  @Test
  public void includesBySrcFromTheListedContexts() throws Exception {
    assertEquals("OTHER|INC", get("/app/src.jsp"));
    assertEquals("OTHER|INC", get("/app/src.jsp"));
  }

  @Test
  public void includesFromAnotherContext() throws Exception {
    assertEquals("OTHER", get("/app/other.jsp?ctx=other"));
    assertEquals("OTHER", get("/app/other.jsp?ctx=/other"));
    assertEquals("dsp:includefoundnopage/hello.jsp", get("/app/other.jsp?ctx=nope"));
  }

  @Test
  public void includesAStaticFileInItsCharset() throws Exception {
    assertEquals("[café]", get("/app/static.jsp?cs=ISO-8859-1"));
    assertEquals("[", get("/app/static.jsp?cs=NO-SUCH-CHARSET"));
  }

  @Test
  public void substitutesThePageWhenSwitchedOn() throws Exception {
    assertEquals("INC", get("/app/sub.jsp?to=/showparams.jsp"));
    // Boolean.getBoolean reads the property on each call, so setting it here takes effect for the
    // next request.
    System.setProperty(SubstituterUtils.SUBSTITUTION_ENABLED_PROPERTY, "true");
    try {
      assertEquals("null,null", get("/app/sub.jsp?to=/showparams.jsp"));
      assertEquals("INC", get("/app/sub.jsp"));
      // An empty to parameter is expected to yield the null-page message for /inc.jsp.
      assertEquals(Constants.SUBSTITUTER_RETURNED_NULL_PAGE.replace("{0}", "/inc.jsp").replaceAll("\\s", ""),
                   get("/app/sub.jsp?to="));
    } finally {
      // The property is cleared so that the other tests run with substitution off.
      System.clearProperty(SubstituterUtils.SUBSTITUTION_ENABLED_PROPERTY);
    }
  }
}
