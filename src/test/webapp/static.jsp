<%@ page contentType="text/html;charset=UTF-8" %><%@ taglib prefix="dsp" uri="urn:dspjsp" %>
[<dsp:include page="latin1.txt" staticcharset="${param.cs}"/>]
