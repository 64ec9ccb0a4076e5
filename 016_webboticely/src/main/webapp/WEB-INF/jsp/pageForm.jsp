<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:form action="%{pageDto.idLg == null ? 'creationPageFin' : 'modificationPageFin'}">
  <s:hidden name="choixTraitementStr" value="%{pageDto.idLg == null ? 'creationPage' : 'modificationPage'}"/>
  <s:hidden name="pageDto.idLg"/><s:hidden name="pageDto.siteDto.idLg"/>
  <s:textfield name="pageDto.titreStr" key="boticely.page.titre"/>
  <s:if test="pageDto.idLg == null"><s:select name="pageDto.modeleDto.idLg" list="modeleList" listKey="idLg" listValue="titreStr" key="boticely.page.modele"/></s:if>
  <s:submit/>
</s:form>
<s:if test="pageDto.idLg != null"><form action="modificationPageFin.action" method="post">
  <input type="hidden" name="choixTraitementStr" value="modifierDroitsPermissions"/>
  <input type="hidden" name="pageDto.idLg" value="<s:property value="pageDto.idLg"/>"/>
  <input type="hidden" name="pageDto.titreStr" value="<s:property value="pageDto.titreStr"/>"/>
  <input type="submit" value="<s:text name="boticely.droits.titre"/>"/>
</form></s:if>
<p id="page"><s:property value="pageDto.idLg"/> <s:property value="pageDto.titreStr"/></p>
</body></html>
