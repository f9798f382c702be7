<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ page import="atg.taglib.dspjsp.Utils" %>
A<dsp:include page="/sub/b.jsp"/>B<dsp:include page="sub/b.jsp"/>C<%= Utils.getDynamoRequest(request).getBaseDirectory() %>
