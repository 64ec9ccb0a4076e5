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
<p id="page"><s:property value="pageDto.idLg"/> <s:property value="pageDto.titreStr"/></p>
</body></html>
