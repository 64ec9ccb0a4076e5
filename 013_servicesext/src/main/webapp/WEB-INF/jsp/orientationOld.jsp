<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<ul id="ressources"><s:iterator value="orientationOldMap"><li><s:property value="key"/> : <a href="<s:property value="value.urlStr"/>"><s:property value="value.urlStr"/></a></li></s:iterator></ul>
</body></html>
