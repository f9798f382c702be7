<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ page import="atg.taglib.dspjsp.Utils" %>
[<%= Utils.getDynamoRequest(request).getBaseDirectory() %><dsp:include page="../inc.jsp"/><%= Utils.getDynamoRequest(request).getBaseDirectory() %>]
