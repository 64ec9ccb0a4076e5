<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ftp.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="ftp.adl.messages"/></h1>
<ul id="messages"><s:iterator value="adlMessageDtolist"><li id="message-<s:property value="messageID"/>"><s:date name="dateCreat" format="dd/MM/yyyy HH:mm"/>
 <s:property value="messageValue"/> <a href="supprimerMessage.action?messageId=<s:property value="messageID"/>"><s:text name="ftp.adl.supprimer"/></a></li></s:iterator></ul>
<s:form action="ajouterMessage">
  <s:textfield name="adlMessageDto.messageValue" key="ftp.adl.message"/>
  <s:submit key="ftp.adl.ajouter"/>
</s:form>
</body></html>
