<%@ taglib prefix="dsp" uri="urn:dspjsp" %>
A<dsp:include page="inc.jsp" flush="${param.flush}" disableAutoFlush="${param.off}"/>B
