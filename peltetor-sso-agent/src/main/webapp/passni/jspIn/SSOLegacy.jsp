<%@ page contentType="text/html; charset=UTF-8" import="java.util.Enumeration" %>
<%-- getLegacyData forwards here: posts every parameter of the request to the SSO server's auth URL (attribute ssoAuthUrl) --%>
<%!
	String esc(Object value) {
		return String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
	}
%>
<html>
<body onload="document.forms[0].submit();">
<form method="post" action="<%= esc(request.getAttribute("ssoAuthUrl")) %>">
<%
	Enumeration names = request.getParameterNames();
	while (names.hasMoreElements()) {
		String name = (String) names.nextElement();
%>
	<input type="hidden" name="<%= esc(name) %>" value="<%= esc(request.getParameter(name)) %>"/>
<%
	}
%>
	<noscript><input type="submit" value="Continue"/></noscript>
</form>
</body>
</html>
