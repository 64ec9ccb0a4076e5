<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body onload="document.forms[0].submit()">
<form id="autopost" action="<s:property value="urlServiceExtranetAccreditation"/>" method="post">
  <input type="hidden" name="login" value="<s:property value="loginStr"/>"/>
  <input type="hidden" name="password" value="<s:property value="mdpStr"/>"/>
  <noscript><input type="submit" value="<s:text name="outils.acceder"/>"/></noscript>
</form>
</body></html>
