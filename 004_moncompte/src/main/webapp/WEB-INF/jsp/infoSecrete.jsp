<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body>
<s:actionerror id="erreurs"/><s:actionmessage id="messages"/>
<p>Question secrète : <span id="questionSecrete"><s:iterator value="listQestionsSecretes"><s:if test="name() == monCompteDto.questionSecrete"><s:property value="libelleStr"/></s:if></s:iterator></span></p>
<p><a href="questionSecreteInit.action">Modifier</a></p>
</body></html>
