<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="viescolaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="libellule.connexion.titre"/></h1>
<form action="connexionEnseignantFin.action" method="post">
  <s:text name="libellule.compte"/> <input type="text" name="enseignantLibelluleDto.compteStr"/>
  <s:text name="libellule.mdp"/> <input type="password" name="enseignantLibelluleDto.mdpStr"/>
  <input type="submit" value="<s:text name="libellule.valider"/>"/>
</form>
</body></html>
