<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ taglib prefix="t" uri="/WEB-INF/test.tld" %>
<dsp:include page="showparams.jsp"><t:param name="p" value="v"/><t:param name="n"/></dsp:include>|<%@ include file="showparams.jsp" %>
