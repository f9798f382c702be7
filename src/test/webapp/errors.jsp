<%@ taglib prefix="dsp" uri="urn:dspjsp" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
1<c:catch var="e"><dsp:include page="inc.jsp" src="inc.jsp"/></c:catch>${e.message}
2<c:catch var="e"><dsp:include/></c:catch>${e.message}
3<c:catch var="e"><dsp:include page="../../x.jsp"/></c:catch>${e.message}
4<c:catch var="e"><dsp:include page="throws.jsp"/></c:catch>${e["class"].simpleName}
