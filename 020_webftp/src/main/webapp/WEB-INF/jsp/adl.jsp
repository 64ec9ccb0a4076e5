<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ftp.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p>nom : <span id="nom"><s:property value="nom"/></span></p>
<p><a id="messages" href="consulterMessages.action"><s:text name="ftp.adl.messages"/></a></p>
</body></html>
