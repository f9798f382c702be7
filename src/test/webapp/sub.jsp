<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><%@ page import="atg.servlet.*" %>
<% if (request.getParameter("to") != null)
  request.setAttribute("atg.page.substituter", new PageFragmentSubstituter() {
    public String performPageSubstitution(DynamoHttpServletRequest r, String page, String other) {
      return request.getParameter("to");
    }
  }); %>
<c:catch var="e"><dsp:include page="inc.jsp"/></c:catch>${e.message}
