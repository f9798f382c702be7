package atg.taglib.dspjsp;

import atg.core.net.URLUtils;
import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.PageFragmentSubstituter;
import atg.servlet.ServletUtil;
import atg.servlet.SubstituterUtils;
import atg.servlet.jsp.ContainerJspException;
import atg.servlet.jsp.DspOptions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.Tag;

/**
 * <p>
 * dsp:include only
 * </p>
 * <p>
 * attributes list
 * </p>
 * <li>page
 * <li>src
 * <li>flush
 * <li>otherContext
 * <li>autoFlush -
 */

public class IncludeTag implements javax.servlet.jsp.tagext.Tag,
		ParamCollector {

    /**
     * Same path as DspOptions.DSP_OPTIONS_PATH, so both classes resolve the same component.
     */
    private final static String DSP_OPTIONS_PATH = "/atg/servlet/jsp/DspOptions";

  
  /** Class version string */
  public static String CLASS_VERSION="$Id: //product/DAS/final/2006.3_p4/templates/DAS/taglib/dspjspTaglib/1.0/todafsrc/atg/taglib/dspjsp/IncludeTag.java#1 $$Change: 424520 $";

  /** A sDspOptions static cache of the DspOptions */
  public static DspOptions sDspOptions = null;

  /**
   * Request attribute that marks a dsp:include as already in progress on this request. Its value
   * is the name itself; only its presence is tested.
   */
  public final static String DSP_INCLUDE_STARTED_PARAM = "atg.taglib.dspjsp.IncludeTag.dspinclude";
  
  /**
   *	This flag indicates that it already set its include started param
   *	so it can be careful when it resets the flag.
   **/
  public boolean mSetDspInclude = false;

	String mPage;
	String mSrc;
	String mFlush;
	Tag mParent;
	PageContext mPageContext;
	boolean mFlushFlag;
	String mStaticcharset;
	String mOtherContext;
	Hashtable mParameters;
  

	public IncludeTag() {
	}

	public String getPage() {
		return mPage;
	}

	public void setPage(String value) {
		mPage = value;
	}

	public String getSrc() {
		return mSrc;
	}

	public void setSrc(String value) {
		mSrc = value;
	}

	public String getFlush() {
		return mFlush;
	}

	public void setFlush(String value) {
		mFlush = value;
	}

	public String getOtherContext() {
		return mOtherContext;
	}

	public void setOtherContext(String pOtherContext) {
		// if we're passed a null or empty string
		// this is a way to reset the context
		if (StringUtils.isEmpty(pOtherContext))
			mOtherContext = null;

		// make the leading slash explicit
		else if (!pOtherContext.startsWith("/"))
			mOtherContext = "/" + pOtherContext;

		// otherwise just set the value as sent to us
		else
			mOtherContext = pOtherContext;
	}

  boolean mAutoFlush = true;
  /** 
   * autoFlush true - default
   */  
  public boolean getAutoFlush () { return mAutoFlush; }

  /** 
   * autoFlush true - default
   */  
  public void setAutoFlush (boolean pAutoFlush) { mAutoFlush = pAutoFlush; }

  /**
   * Inverse view of autoFlush: disableAutoFlush="true" sets autoFlush to false.
   */
  public void setDisableAutoFlush (boolean pDisableAutoFlush) { setAutoFlush (!pDisableAutoFlush); }

  public boolean getDisableAutoFlush () { return !(getAutoFlush ()); } 

  
	/**
	 * Set the staticcharset to use when reading the included file. Spec name:
	 * staticcharset, type:String, Example: SHIFT_JIS
	 */

	public void setStaticcharset(String staticcharset) {
		this.mStaticcharset = staticcharset;
	}

	/**
	 * Return the staticcharset attribute of this tag.
	 */

	public String getStaticcharset() {
		return mStaticcharset;
	}

	// Implementation of the ParamCollector Interface

	/**
	 * always return true
	 * 
	 * @return boolean - true
	 */
	public boolean isCollectingParams() {
		return true;
	}

	/**
	 * collect the name/value pair to be set on the request for the included
	 * page; a null value is stored as the null parameter object
	 * 
	 * @parameter name - the name of the parameter
	 * @parameter value - the value of the parameter
	 */
	public void addParameter(String name, Object value) {
		// Parameters accumulate until cleanup(). A repeated name keeps the last value. Hashtable
		// rejects null values, so null is stored as the null parameter object.
		if (mParameters == null) {
			mParameters = new Hashtable();
		}
		if (value != null)
			mParameters.put(name, value);
		else
			mParameters.put(name, DynamoHttpServletRequest
					.getNullParameterObject());
	}

	/**
	 * see if this tag collects string or object parameters
	 * 
	 * @return boolean - always false
	 */
	public boolean wantsStringParameterValues() {
		return false;
	}

	/**
	 * do any cleanup.
	 */
	public void cleanup() {
		// Called at the end of every doEndTag, so the next use of this instance starts with no
		// collected parameters.
		mParameters = null;
	}

	/**
	 * release all variables for next invocation of doStartTag/doEndTag sequence
	 */
	public void release() {
		mPage = mSrc = null;
		mParent = null;
		mPageContext = null;
		mFlush = mStaticcharset = null;
		mFlushFlag = false;
		mOtherContext = null;

		cleanup();
	}

  /**
   * Required method as part of the Tag interface.
   */
  public int doStartTag() throws JspException {
    // The body is evaluated first so nested parameter tags can call addParameter before doEndTag
    // performs the include.
    return Tag.EVAL_BODY_INCLUDE;
  }
  
  /**
   * Required method as part of the Tag interface.
   */
  public int doEndTag() throws JspException {

    // Cached across all instances. While the lookup returns null, the wrapper branch below is
    // never taken and the lookup is retried on the next call.
    if (sDspOptions == null) sDspOptions = (DspOptions)(Nucleus.getGlobalNucleus().resolveName(DSP_OPTIONS_PATH));
    
		boolean flush;
    DynamoHttpServletRequest request = null;
    // getIncludePage may set mOtherContext from src; the attribute's value is restored at the end
    String otherContext = mOtherContext;

    try {
      if (getFlush() != null) {
        // Any flush value other than "true" (case-insensitive) counts as false.
        flush = mFlushFlag = (new Boolean(getFlush())).booleanValue();
      } else {
        flush = mFlushFlag = false;
      }
      
      request = Utils.getDynamoRequest(mPageContext.getRequest());
      // Paired with popFrame in the inner finally, so the parameters set below apply only to the
      // included page.
      request.pushFrame();
      
      // Saved so the inner finally can restore it after the include.
      String tmpBaseDir = request.getBaseDirectory();

      try { 
        if(mParameters != null) {
          Iterator entries = mParameters.entrySet().iterator();
          while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            request.setParameter((String) entry.getKey() , entry.getValue());
          }
        }

        // path of the current page, used to resolve relative include pages
        String servletPath = ServletUtil.getCurrentServletPath(request);
        String pathInfo = ServletUtil.getCurrentPathInfo(request);
        String currentPath;

        if (servletPath == null)
          currentPath = pathInfo; 
        else if (pathInfo != null)
          currentPath = servletPath + pathInfo;
        else
          currentPath = servletPath;

        String includePage = getIncludePage(request);
        // A page not starting with "/" is resolved against the directory of the current page.
        if (!includePage.startsWith("/")) 
          includePage = URLUtils.resolvePureRelativePath(includePage, URLUtils.URIDirectory(currentPath));

        // A substituter may replace the page. An empty result is an error. A missing substituter
        // only logs at debug level and keeps the page.
        if (SubstituterUtils.isSubstitutionEnabled()) {
          PageFragmentSubstituter pageFragmentSubstituter = (PageFragmentSubstituter)
            request.getAttribute("atg.page.substituter");
          if (pageFragmentSubstituter == null) {
            if (Nucleus.getGlobalNucleus().isLoggingDebug()) {
              Nucleus.getGlobalNucleus().logDebug("IncludeTag " + MessageFormat.format
                (Constants.NULL_PAGE_FRAGMENT_SUBSTITUTER_ATTRIBUTE, includePage));
            }
          } else {
            String substitutedPage = pageFragmentSubstituter.performPageSubstitution
              (request,includePage, mOtherContext);
            if (StringUtils.isEmpty(substitutedPage))
              throw new JspException(MessageFormat.format(
                Constants.SUBSTITUTER_RETURNED_NULL_PAGE, includePage));
            includePage = substitutedPage;
          }
        }

        // The base directory changes only when the included page's directory differs from the
        // current base, or from the current page's directory when no base is set.
        String incbase = URLUtils.URIDirectory(includePage);
        String currentBaseDir = tmpBaseDir;
        if (currentBaseDir == null)
          currentBaseDir = URLUtils.URIDirectory(currentPath);
        if (!incbase.equals(currentBaseDir)) {
          request.setBaseDirectory(incbase);
        }

        // With staticcharset set, the resource bytes are copied to out without going through a
        // dispatcher. otherContext plays no part on this path.
        if (mStaticcharset != null) {
          includeStaticPageUsingCharset(includePage,mStaticcharset,mPageContext
            .getOut(), mPageContext.getServletContext() );
        } else {
          RequestDispatcher included = null;
          if (mOtherContext == null) {
            included = request.getRequestDispatcher(includePage);
          } else {
            if (ServletUtil.isWebSphere() || ServletUtil.isGenericJ2EEServer()) {
              // strip a ";param=value" suffix from the file part of the
              // include page, keeping any query string
              String  fileName=includePage;
              String  paramName = "";

              int     paramPosition = includePage.indexOf('?');
              if (paramPosition != -1){
                fileName = includePage.substring(0, paramPosition);
                paramName = includePage.substring(paramPosition,includePage.length());
              }

              int lastSemi = fileName.indexOf(";");
              if (lastSemi != -1) {
                fileName = fileName.substring(0,lastSemi);
                includePage = fileName+paramName;
              }

              // dispatch through the request's own dispatcher for the other context
              included = request.getRequestDispatcher(mPageContext.getServletContext().getContext(mOtherContext), includePage);
            } else {
              included = mPageContext.getServletContext().getContext(mOtherContext).getRequestDispatcher(includePage);
            }
          }

          // A null dispatcher ends the tag with a JspException that names the page attribute.
          if (included == null) {
            throw new JspException(MessageFormat.format(
              Constants.INCLUDE_PAGE_NOT_FOUND, new Object[] {
              "" + getPage() }));
          } else {
            // Only the outermost include sets the marker, and records in mSetDspInclude that it
            // must remove it. Nested includes see the marker and count as wrapped even when out is
            // not a BodyContent.
            boolean wasUsingWrapper = false;
            if (request.getAttribute(DSP_INCLUDE_STARTED_PARAM) != null) {
              wasUsingWrapper = true;
            } else {
              mSetDspInclude = true;
              request.setAttribute(DSP_INCLUDE_STARTED_PARAM, DSP_INCLUDE_STARTED_PARAM);
            }
            // The wrapper sends the included output into the current JspWriter rather than
            // straight to the response. It needs the option on, a server other than Dynamo J2EE,
            // and either body content or an enclosing include.
            if ( sDspOptions != null &&
                 sDspOptions.isDspIncludeWriteToBodyContent() &&
                 !ServletUtil.isDynamoJ2EEServer() &&
                 (mPageContext.getOut() instanceof BodyContent || wasUsingWrapper)) {
                        included.include(mPageContext.getRequest(),new DspIncludeResponseWrapper(this, mPageContext.getResponse(),mPageContext.getOut()));
            } else {
              // flush="true" always flushes out first. Otherwise autoFlush pushes buffered output
              // through the enclosing writers, but only for requests that are not Dynamo requests.
              if (flush)
                mPageContext.getOut().flush();
              else {
                // auto-flush only when the request is not a Dynamo request
                if ( getAutoFlush()  ) {
                  if (mPageContext.getRequest() instanceof DynamoHttpServletRequest) {
                    // no flush for Dynamo requests
                  } else {
                    flushOut(mPageContext.getOut());
                  }
                }
              }
              included.include(mPageContext.getRequest(), mPageContext.getResponse());
            }
          }
        }  
      } catch (ServletException e) {
        throw new ContainerJspException(e.getMessage(), e);
      } catch (java.io.IOException exc) {
				// The IOException goes to ServletUtil and the rest of the page is skipped. Both
				// finally blocks still run.
				ServletUtil.handleJspTagIOException(exc);
				return Tag.SKIP_PAGE;
			} finally {
        // Runs on every exit after pushFrame, undoing the frame and restoring the saved base
        // directory.
        request.popFrame();
        request.setBaseDirectory(tmpBaseDir);
      }
		} finally {
      // Removes the marker only if this instance set it, so an inner include never clears an outer
      // include's marker.
      if (mSetDspInclude) {
        request.removeAttribute(DSP_INCLUDE_STARTED_PARAM);
        mSetDspInclude = false;
      }
      mOtherContext = otherContext;
      cleanup();
    }
		return Tag.EVAL_PAGE;
	}

	/**
	 * Reads the servlet-context resource with the given charset and copies it to writer in chunks
	 * of up to 1024 chars until read returns -1.
	 */
	protected void includeStaticPageUsingCharset(String url,
			String characterSet, JspWriter writer, ServletContext context)
			throws JspException, IOException {

		// read the resource with the given charset and copy it to the writer
		InputStream source = context.getResourceAsStream(url);
		if (source == null)
			throw new JspException(MessageFormat.format(
				Constants.INCLUDE_PAGE_NOT_FOUND, new Object[] { url }));
		try {
			InputStreamReader isr = new InputStreamReader(source, characterSet);
			char[] buffer = new char[1024];

			for (int c = 0; 0 <= (c = isr.read(buffer)); writer.write(buffer,
					0, c))
				;

			isr.close();
		} finally {
			if (source != null)
				source.close();
		} // end try/finally
	} // End of includeStaticPageUsingCharset()

  /**
   * Notifies every BeforeFlushNotifyTag from this tag up to the root. It then writes each
   * BodyContent into its enclosing writer and clears it, recursing until a plain writer is
   * flushed. A BodyContent with no enclosing writer is not flushed.
   */
  void flushOut(JspWriter out) throws IOException {

    // walk up the tag tree and let each BeforeFlushNotifyTag
    // push its state into its writer before flushing.

    Tag parentTag = this;
    while ( parentTag != null ) {
      if ( parentTag instanceof BeforeFlushNotifyTag )
        ((BeforeFlushNotifyTag)parentTag).flushNotify();
      parentTag =  parentTag.getParent();
    }

    if (out instanceof BodyContent) {
      BodyContent bodyContent = (BodyContent) out;
      JspWriter  newWriter= bodyContent.getEnclosingWriter();
      if (newWriter != null) {
        bodyContent.writeOut(newWriter);
        bodyContent.clear();
        flushOut(newWriter);
      }
    } else {
      out.flush();
    }
  }

  public Tag getParent() {
		return mParent;
	}

	public void setParent(Tag t) {
		mParent = t;
	}

	public void setPageContext(PageContext ctx) {
		mPageContext = ctx;
	}

	/**
	 * Determines the page to include from the page or src attribute. A src
	 * starting with the current context path or one of the configured context
	 * paths has that prefix removed; in the latter case the matching context
	 * becomes the other context.
	 * 
	 * @returns included - the resource name to include
	 */
	private String getIncludePage(DynamoHttpServletRequest pRequest)
			throws JspException {

		String included = null;
		
		String page = getPage();
		String src = getSrc();
		
		// page and src are mutually exclusive, and one of them is required.
		if(page != null && src != null) {
		    throw new JspException(Constants.INCLUDE_SRC_AND_PAGE_SPECIFIED);
		} else if(page != null) {
		    included = page;
		} else if(src != null) {
		    included = src;
        // Sub out the context path...
        if(src.startsWith(ServletUtil.getCurrentContextPath(pRequest) + "/")) {

            // trim off the current context path
            included = src.substring(ServletUtil.getCurrentContextPath(pRequest).length());
        } else {
            // check to see if they are trying to use ContextPaths...
            String[] contextPaths = (String[]) mPageContext
                    .getServletContext().getAttribute(ServletUtil.CONTEXT_PATHS);

            // Context paths come from the servlet-context attribute, or else from the init
            // parameter split on ':' (for example "/a:/b" gives ["/a", "/b"]). Non-empty results
            // are cached as the attribute.
            if (contextPaths == null) {
                String contextPathsString = mPageContext.getServletContext()
                        .getInitParameter(ServletUtil.CONTEXT_PATHS);
                if (contextPathsString != null) {
                        contextPaths = StringUtils.splitStringAtCharacter(
                                        contextPathsString, ':');

                        if (contextPaths != null && contextPaths.length != 0)
                                mPageContext.getServletContext().setAttribute(
                                                ServletUtil.CONTEXT_PATHS, contextPaths);
                }
            }
            
            // Only applies when no otherContext was given, and the first match wins. For example,
            // src "/shop/x.jsp" with path "/shop" gives page "/x.jsp" and other context "/shop".
            // The trailing "/" keeps "/shopping/x.jsp" from matching.
            if ((mOtherContext == null) && (contextPaths != null)) {
                for (int i=0; i<contextPaths.length; i++) {
                    if (src.startsWith(contextPaths[i] + "/")) {
                        included = src.substring(contextPaths[i].length());
                        mOtherContext = contextPaths[i];
                        break;
                    }
                }
            }

        }
    } else {
			throw new JspException(Constants.INCLUDE_PAGE_NOT_SPECIFIED);
		}

		return included;
	}


	/**
	 *	Response wrapper whose writer writes to the given JspWriter, so the
	 *	output of the included page goes to the current body content.
	 *	Getting an output stream is not allowed.
	 */
	public static class DspIncludeResponseWrapper extends
			HttpServletResponseWrapper {

		JspWriter mWriter;
		PrintWriter mPrintWriter;
    private final IncludeTag mIncludeTag;

		public DspIncludeResponseWrapper(IncludeTag pIncludeTag,
				ServletResponse newTarget, JspWriter pWriter) {
			// The target must be an HttpServletResponse; any other type fails the cast.
			super((HttpServletResponse) newTarget);
      mIncludeTag = pIncludeTag;
			// The included page's getWriter output goes through this PrintWriter into the tag's
			// current JspWriter.
			mPrintWriter = new PrintWriter(pWriter);
			mWriter = pWriter;
		}
		public PrintWriter getWriter() throws IOException {
			return mPrintWriter;
		}

		public ServletOutputStream getOutputStream() throws IOException {
			// Only the writer is supported; any caller of getOutputStream gets
			// IllegalStateException.
			throw new IllegalStateException();
		}

		/**
		 * Clears only the JspWriter buffer, and an IOException from it is ignored.
		 */
		public void resetBuffer() {
			try {
				mWriter.clearBuffer();
			} catch (IOException e) {
				/* ignore */
			}
		}
	}

}
