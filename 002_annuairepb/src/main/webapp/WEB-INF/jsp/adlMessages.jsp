<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="annuaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="annuaire.adl.messages"/></h1>
<ul><s:iterator value="adlMessageDtolist"><li><s:property value="idLg"/> <s:property value="valeurStr"/></li></s:iterator></ul>
<p>message : <s:property value="messageId"/></p>
</body></html>
