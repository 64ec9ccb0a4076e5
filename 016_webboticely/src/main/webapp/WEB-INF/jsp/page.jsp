<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title>
<%-- rédacteur : les formulaires des textes, de l'en-tête et du pied partent sans quitter la page, réaffichée ensuite --%>
<s:if test="droitEcriture"><script>
function envoyer(form) {
  fetch(form.action, {method: 'POST', body: new URLSearchParams(new FormData(form))})
    .then(function () { location.replace('affichagePageInit.action?pageDto.idLg=<s:property value="pageDto.idLg"/>'); });
  return false;
}
</script></s:if></head>
<body>
<s:actionerror/><s:actionmessage/>
<p><s:if test="etabPubliqueId != null"><a id="sites" href="accueilBoticelyInit.action?etabPubliqueId=<s:property value="etabPubliqueId"/>"></s:if><s:else><a id="sites" href="affichagePageFin.action?choixTraitementStr=accueil"></s:else><s:text name="boticely.accueil.sites"/></a></p>
<div id="entete"><s:property value="siteDto.contenuHeaderStr"/></div>
<s:if test="droitEcriture"><form action="modifierEnteteOuPiedAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="provenanceStr" value="entete"/>
  <input type="hidden" name="siteDto.idLg" value="<s:property value="siteDto.idLg"/>"/><textarea name="siteDto.contenuHeaderStr"><s:property value="siteDto.contenuHeaderStr"/></textarea>
  <input type="submit" value="<s:text name="boticely.site.entete"/>"/></form></s:if>
<h1 id="site"><s:property value="siteDto.titreStr"/></h1>
<p>écriture : <span id="droitEcriture"><s:property value="droitEcriture"/></span></p>
<ul id="menu"><s:iterator value="menuDto.topPageDtoList"><li><s:if test="etabPubliqueId != null"><a href="affichagePageInit.action?etabPubliqueId=<s:property value="etabPubliqueId"/>&amp;siteIdLg=<s:property value="siteIdLg"/>&amp;pageDto.idLg=<s:property value="idLg"/>"></s:if><s:else><a href="affichagePageFin.action?choixTraitementStr=affichagePage&amp;pageDto.idLg=<s:property value="idLg"/>"></s:else><s:property value="titreStr"/></a></li></s:iterator></ul>
<s:if test="pageDto != null">
<h2 id="page"><s:property value="pageDto.titreStr"/></h2>
<s:if test="droitEcriture"><p><a id="modifierPage" href="affichagePageFin.action?choixTraitementStr=modificationPage&amp;pageDto.idLg=<s:property value="pageDto.idLg"/>"><s:text name="boticely.page.modifier"/></a>
  <a id="creerPage" href="affichagePageFin.action?choixTraitementStr=creationPage"><s:text name="boticely.page.creer"/></a></p></s:if>
<s:set var="pageId" value="pageDto.idLg"/>
<s:iterator value="pageDto.modeleDto.topZoneDtoList" var="zone"><div class="zone" id="zone-<s:property value="#zone.idLg"/>">
  <s:set var="contenus" value="pageDto.contenuDtoMap[#zone.idLg]"/>
  <s:iterator value="#contenus" status="st"><div class="contenu" id="contenu-<s:property value="idLg"/>"><s:property value="contenuStr"/></div>
  <s:if test="droitEcriture"><form action="gererContenuAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="choixTraitementStr" value="modificationContenu"/>
    <input type="hidden" name="contenuDto.idLg" value="<s:property value="idLg"/>"/><input type="hidden" name="contenuDto.pageDto.idLg" value="<s:property value="#pageId"/>"/>
    <textarea name="contenuDto.contenuStr"><s:property value="contenuStr"/></textarea><input type="submit" value="<s:text name="boticely.contenu.modifier"/>"/></form>
  <form action="gererContenuAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="choixTraitementStr" value="suppressionContenu"/>
    <input type="hidden" name="contenuDto.idLg" value="<s:property value="idLg"/>"/><input type="submit" value="<s:text name="boticely.contenu.supprimer"/>"/></form>
  <s:if test="!#st.first"><form action="gererContenuAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="choixTraitementStr" value="ordonnancementContenu"/>
    <input type="hidden" name="contenuDto.idLg" value="<s:property value="idLg"/>"/><input type="hidden" name="provenanceStr" value="<s:property value="#contenus[#st.index - 1].idLg"/>"/><input type="submit" value="<s:text name="boticely.contenu.monter"/>"/></form></s:if>
  <s:if test="!#st.last"><form action="gererContenuAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="choixTraitementStr" value="ordonnancementContenu"/>
    <input type="hidden" name="contenuDto.idLg" value="<s:property value="idLg"/>"/><input type="hidden" name="provenanceStr" value="<s:property value="#contenus[#st.index + 1].idLg"/>"/><input type="submit" value="<s:text name="boticely.contenu.descendre"/>"/></form></s:if></s:if></s:iterator>
  <s:if test="droitEcriture"><form action="gererContenuAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="choixTraitementStr" value="creationContenu"/>
    <input type="hidden" name="contenuDto.pageDto.idLg" value="<s:property value="#pageId"/>"/><input type="hidden" name="contenuDto.zoneDto.idLg" value="<s:property value="#zone.idLg"/>"/>
    <textarea name="contenuDto.contenuStr"></textarea><input type="submit" value="<s:text name="boticely.contenu.ajouter"/>"/></form></s:if>
</div></s:iterator>
</s:if>
<div id="pied"><s:property value="siteDto.contenuFooterStr"/></div>
<s:if test="droitEcriture"><form action="modifierEnteteOuPiedAjax.action" method="post" onsubmit="return envoyer(this)"><input type="hidden" name="provenanceStr" value="pied"/>
  <input type="hidden" name="siteDto.idLg" value="<s:property value="siteDto.idLg"/>"/><textarea name="siteDto.contenuFooterStr"><s:property value="siteDto.contenuFooterStr"/></textarea>
  <input type="submit" value="<s:text name="boticely.site.pied"/>"/></form></s:if>
</body></html>
