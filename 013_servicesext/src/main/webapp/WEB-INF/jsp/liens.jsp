<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="orientation.liens"/></h1>
<ul id="liens"><s:iterator value="orientationLienDtoList"><li><s:property value="libelleStr"/> (<s:property value="urlStr"/>)
  <a href="listerLiensFin.action?choixTraitementStr=modifierLien&amp;lienIdLg=<s:property value="idLg"/>"><s:text name="liens.modifier"/></a>
  <a href="listerLiensFin.action?choixTraitementStr=supprimerLien&amp;lienIdLg=<s:property value="idLg"/>"><s:text name="liens.supprimer"/></a></li></s:iterator></ul>
<ul id="ressources"><s:iterator value="serviceDtoList"><li><s:property value="codeStr"/> : <s:property value="urlStr"/></li></s:iterator></ul>
<a href="listerLiensFin.action?choixTraitementStr=ajouterLien&amp;etabAccueilOrientationLg=<s:property value="etabAccueilOrientationLg"/>"><s:text name="liens.ajouter"/></a>
</body></html>
