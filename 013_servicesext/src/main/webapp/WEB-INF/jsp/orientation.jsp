<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="orientation.titre"/></h1>
<form action="indexOrientationFin.action" method="get">
  <select name="etabAccueilOrientationLg"><s:iterator value="etabUserList"><option value="<s:property value="etablissementId"/>"<s:if test="etablissementId == etabAccueilOrientationLg"> selected</s:if>><s:property value="nomCourant"/></option></s:iterator></select>
  <button name="choixTraitementStr" value="changerEtablissement"><s:text name="orientation.changer"/></button>
  <s:if test="autoriseModif">
  <button name="choixTraitementStr" value="modifierMessage"><s:text name="orientation.modifier.message"/></button>
  <button name="choixTraitementStr" value="afficherLiens"><s:text name="orientation.liens"/></button>
  </s:if>
</form>
<p id="academie"><s:property value="academieAccueilOrientationStr"/></p>
<div id="message"><s:property value="orientationMessageDto.contenuStr" escape="false"/></div>
<s:if test="lienMetiersDto != null"><p id="metiers"><a href="<s:property value="lienMetiersDto.urlStr"/>"><s:property value="lienMetiersDto.libelleStr"/></a></p></s:if>
<ul id="liensAccueil"><s:iterator value="orientationMap"><li><s:property value="key"/> : <a href="<s:property value="value.urlStr"/>"><s:property value="value.libelleStr"/></a></li></s:iterator></ul>
</body></html>
