<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<form action="modifierMessageFin.action" method="post">
  <input type="hidden" name="orientationMessageDto.etabIdLg" value="<s:property value="orientationMessageDto.etabIdLg"/>"/>
  <input type="hidden" name="submitBln" value="true"/>
  <textarea name="orientationMessageDto.contenuStr"><s:property value="orientationMessageDto.contenuStr"/></textarea>
  <button name="choixTraitementStr" value="enregistrerMessage"><s:text name="message.enregistrer"/></button>
  <button name="choixTraitementStr" value="afficherAccueil"><s:text name="orientation.titre"/></button>
</form>
</body></html>
