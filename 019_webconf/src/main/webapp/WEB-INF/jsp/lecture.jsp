<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="session"><s:property value="sessionPlanifieeDto.sessionId"/> <s:property value="sessionPlanifieeDto.sessionNameStr"/></p>
<p id="url"><s:property value="url"/></p>
</body></html>
