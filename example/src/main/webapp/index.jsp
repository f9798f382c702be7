<%@ taglib prefix="dsp" uri="urn:dspjsp" %>
<html><body>
<p>Before the include.</p>
<dsp:include page="fragments/hello.jsp"/>
<p>After the include.</p>
</body></html>
