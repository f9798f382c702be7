<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:set var="x">[<dsp:include page="inc.jsp"/>]</c:set>X=${x}
