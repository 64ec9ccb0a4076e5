<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<form action="indexServicesTiers.action" method="get">
  <input type="hidden" name="choixTraitementStr" value="selectionEtablissement"/>
  <select name="etablissementIdSelectionne"><s:iterator value="etablissementAccessibleDtoList"><option value="<s:property value="etablissementId"/>"<s:if test="etablissementId == etablissementIdSelectionne"> selected</s:if>><s:property value="nomCourant"/></option></s:iterator></select>
  <input type="submit" value="<s:text name="orientation.changer"/>"/>
</form>
<ul id="services"><s:iterator value="serviceAccessibleDtoList"><li><s:property value="codeStr"/> :
  <s:iterator value="abonnementDtoList"><a href="<s:property value="urlAbonnementStr"/>"><s:property value="libelleEtablissementStr"/></a> </s:iterator></li></s:iterator></ul>
<ul id="sso"><s:iterator value="ressourceSSODtoList"><li><a href="<s:property value="urlStr"/>"><s:property value="urlStr"/></a></li></s:iterator></ul>
</body></html>
