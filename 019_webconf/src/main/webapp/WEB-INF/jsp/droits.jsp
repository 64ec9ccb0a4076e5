<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="entite"><s:property value="nomDataStr"/></p>
</body></html>
