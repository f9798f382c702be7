<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:catch var="e"><dsp:include page="/hello.jsp" otherContext="${param.ctx}"/></c:catch>${e.message}
