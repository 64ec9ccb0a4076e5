<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<form action="modifierLienFin.action" method="post">
  <input type="hidden" name="orientationLienDto.idLg" value="<s:property value="orientationLienDto.idLg"/>"/>
  <input type="hidden" name="orientationLienDto.etabIdLg" value="<s:property value="orientationLienDto.etabIdLg"/>"/>
  <input type="hidden" name="orientationLienDto.typeStr" value="<s:property value="orientationLienDto.typeStr"/>"/>
  <input type="hidden" name="submitBln" value="true"/>
  <s:text name="lien.libelle"/> <input type="text" name="orientationLienDto.libelleStr" value="<s:property value="orientationLienDto.libelleStr"/>"/>
  <s:text name="lien.description"/> <input type="text" name="orientationLienDto.descriptionStr" value="<s:property value="orientationLienDto.descriptionStr"/>"/>
  <s:text name="lien.url"/> <input type="text" name="orientationLienDto.urlStr" value="<s:property value="orientationLienDto.urlStr"/>"/>
  <button name="choixTraitementStr" value="enregistrerLien"><s:text name="lien.enregistrer"/></button>
  <button name="choixTraitementStr" value="afficherLiens"><s:text name="orientation.liens"/></button>
</form>
</body></html>
