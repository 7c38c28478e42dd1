<%@ page contentType="text/html; charset=UTF-8" import="java.util.Enumeration" %>
<%-- the host application's page after SSO: the session's attributes (the auth data now held) and the request's parameters --%>
<%!
	String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%>
<html>
<head><title>loginProcess</title></head>
<body>
<h3>Session</h3>
<table border="1">
<%
	Enumeration names = session.getAttributeNames();
	while (names.hasMoreElements()) {
		String name = (String) names.nextElement();
%>
	<tr><td><%= esc(name) %></td><td><%= esc(session.getAttribute(name)) %></td></tr>
<%
	}
%>
</table>
<h3>Request</h3>
<table border="1">
<%
	names = request.getParameterNames();
	while (names.hasMoreElements()) {
		String name = (String) names.nextElement();
%>
	<tr><td><%= esc(name) %></td><td><%= esc(request.getParameter(name)) %></td></tr>
<%
	}
%>
</table>
</body>
</html>
