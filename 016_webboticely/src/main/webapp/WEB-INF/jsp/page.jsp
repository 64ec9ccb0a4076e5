<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p><s:if test="etabPubliqueId != null"><a id="sites" href="accueilBoticelyInit.action?etabPubliqueId=<s:property value="etabPubliqueId"/>"></s:if><s:else><a id="sites" href="affichagePageFin.action?choixTraitementStr=accueil"></s:else><s:text name="boticely.accueil.sites"/></a></p>
<h1 id="site"><s:property value="siteDto.titreStr"/></h1>
<p>écriture : <span id="droitEcriture"><s:property value="droitEcriture"/></span></p>
<ul id="menu"><s:iterator value="menuDto.topPageDtoList"><li><s:if test="etabPubliqueId != null"><a href="affichagePageInit.action?etabPubliqueId=<s:property value="etabPubliqueId"/>&amp;siteIdLg=<s:property value="siteIdLg"/>&amp;pageDto.idLg=<s:property value="idLg"/>"></s:if><s:else><a href="affichagePageFin.action?choixTraitementStr=affichagePage&amp;pageDto.idLg=<s:property value="idLg"/>"></s:else><s:property value="titreStr"/></a></li></s:iterator></ul>
<s:if test="pageDto != null">
<h2 id="page"><s:property value="pageDto.titreStr"/></h2>
<s:if test="droitEcriture"><p><a id="modifierPage" href="affichagePageFin.action?choixTraitementStr=modificationPage&amp;pageDto.idLg=<s:property value="pageDto.idLg"/>"><s:text name="boticely.page.modifier"/></a>
  <a id="creerPage" href="affichagePageFin.action?choixTraitementStr=creationPage"><s:text name="boticely.page.creer"/></a></p></s:if>
<s:iterator value="pageDto.modeleDto.topZoneDtoList" var="zone"><div class="zone" id="zone-<s:property value="#zone.idLg"/>">
  <s:iterator value="pageDto.contenuDtoMap[#zone.idLg]"><div class="contenu" id="contenu-<s:property value="idLg"/>"><s:property value="contenuStr"/></div></s:iterator>
</div></s:iterator>
</s:if>
</body></html>
