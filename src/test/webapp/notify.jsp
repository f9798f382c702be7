<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ taglib prefix="t" uri="/WEB-INF/test.tld" %>
<t:notify>B<dsp:include page="inc.jsp"/>C</t:notify>
