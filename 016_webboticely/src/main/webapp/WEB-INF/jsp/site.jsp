<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:form action="%{siteDto.idLg == null ? 'creationSiteFin' : 'modificationSiteFin'}">
  <s:hidden name="choixTraitementStr" value="%{siteDto.idLg == null ? 'creationSite' : 'modificationSite'}"/>
  <s:hidden name="siteDto.idLg"/>
  <s:textfield name="siteDto.titreStr" key="boticely.site.titre"/>
  <s:textarea name="siteDto.descriptionStr" key="boticely.site.description"/>
  <s:select name="siteDto.positionMenuStr" list="positionMenuMap" value="%{siteDto.positionMenuStr == null ? positionMenuDefautStr : siteDto.positionMenuStr}"/>
  <s:submit/>
</s:form>
<s:if test="siteDto.idLg != null"><form action="modificationSiteFin.action" method="post">
  <input type="hidden" name="choixTraitementStr" value="modifierDroitsPermissions"/>
  <input type="hidden" name="siteDto.idLg" value="<s:property value="siteDto.idLg"/>"/>
  <input type="hidden" name="siteDto.titreStr" value="<s:property value="siteDto.titreStr"/>"/>
  <input type="submit" value="<s:text name="boticely.droits.titre"/>"/>
</form></s:if>
<p id="site"><s:property value="siteDto.idLg"/> <s:property value="siteDto.titreStr"/> (<s:property value="siteDto.actifBln"/>)</p>
</body></html>
