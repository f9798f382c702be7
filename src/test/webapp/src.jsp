<%@ taglib prefix="dsp" uri="urn:dspjsp" %>
<dsp:include src="/other/hello.jsp"/>|<dsp:include src="/app/inc.jsp"/>
