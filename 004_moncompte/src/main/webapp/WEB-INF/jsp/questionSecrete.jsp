<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body>
<s:actionerror id="erreurs"/><s:actionmessage id="messages"/>
<s:form action="questionSecreteFin" method="post">
  <s:select name="monCompteDto.questionSecrete" list="listQestionsSecretes" listKey="name()" listValue="libelleStr" headerKey="-1" headerValue="--" label="Question"/>
  <s:textfield name="monCompteDto.reponseSecrete" label="Réponse"/>
  <s:submit value="Valider"/>
</s:form>
</body></html>
