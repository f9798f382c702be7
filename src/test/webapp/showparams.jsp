<%@ page import="atg.taglib.dspjsp.Utils" %><%= Utils.getDynamoRequest(request).getParameter("p") %>,<%= Utils.getDynamoRequest(request).getParameter("n") %>
