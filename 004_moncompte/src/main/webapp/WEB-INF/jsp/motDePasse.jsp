<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body>
<s:actionerror id="erreurs"/><s:actionmessage id="messages"/>
<h1><s:property value="nomPrenomFormates"/></h1>
<s:form action="motDePasseFin" method="post">
  <s:password name="motDePasseAncienStr" label="Ancien mot de passe"/>
  <s:password name="monCompteDto.motPasse" label="Nouveau mot de passe"/>
  <s:password name="motDePasseVerifStr" label="Confirmation"/>
  <s:submit value="Valider"/>
</s:form>
</body></html>
