<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="outils.titre"/></h1>
<ul id="ressources"><s:iterator value="ressourceDtoList"><li><s:property value="codeStr"/> :
  <s:iterator value="abonnementDtoList"><a href="<s:property value="urlAbonnementStr"/>"><s:property value="libelleEtablissementStr"/></a> </s:iterator></li></s:iterator></ul>
<h2><s:text name="outils.extranet"/></h2>
<s:iterator value="serviceExterneAccreditationDtoList">
<form action="accueilOutilsRegionFin.action" method="post">
  <s:property value="etablissementIdNomMap[etablissementIdLg]"/> :
  <input type="hidden" name="serviceCodeStr" value="<s:property value="serviceCodeStr"/>"/>
  <input type="hidden" name="etablissementIdLg" value="<s:property value="etablissementIdLg"/>"/>
  <s:text name="outils.login"/> <input type="text" name="loginStr" value="<s:property value="loginStr"/>"/>
  <s:text name="outils.mdp"/> <input type="password" name="mdpStr"/>
  <button name="choixTraitementStr" value="save"><s:text name="outils.enregistrer"/></button>
  <button name="choixTraitementStr" value="autopost"><s:text name="outils.acceder"/></button>
</form>
</s:iterator>
</body></html>
