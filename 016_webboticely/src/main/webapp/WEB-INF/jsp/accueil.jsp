<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="boticely.accueil.sites"/></h1>
<s:form action="accueilBoticelyFin"><s:hidden name="choixTraitementStr" value="rechercheSite"/>
  <s:textfield name="rechercheStr"/><s:submit/></s:form>
<s:if test="autoriserCreation"><p><a id="creer" href="accueilBoticelyFin.action?choixTraitementStr=creationSite"><s:text name="boticely.accueil.creer"/></a></p></s:if>
<table id="sites">
<s:iterator value="siteDtoList"><tr id="site-<s:property value="idLg"/>">
  <td class="titre"><s:property value="titreStr"/></td><td><s:property value="descriptionStr"/></td>
  <td class="actif"><s:property value="actifBln"/></td><td><s:property value="createurDto.nomPrenomFormates"/></td>
  <s:if test="etabPubliqueId != null"><td><a href="affichagePageInit.action?etabPubliqueId=<s:property value="etabPubliqueId"/>&amp;siteIdLg=<s:property value="idLg"/>">voir</a></td></s:if>
  <s:else><td><a href="accueilBoticelyFin.action?choixTraitementStr=affichageSite&amp;siteDto.idLg=<s:property value="idLg"/>">voir</a>
    <a href="accueilBoticelyFin.action?choixTraitementStr=modificationSite&amp;siteDto.idLg=<s:property value="idLg"/>">modifier</a>
    <a href="accueilBoticelyFin.action?choixTraitementStr=publicationSite&amp;siteDto.idLg=<s:property value="idLg"/>">publier</a>
    <a href="accueilBoticelyFin.action?choixTraitementStr=suppressionSite&amp;siteDto.idLg=<s:property value="idLg"/>">supprimer</a></td></s:else>
</tr></s:iterator>
</table>
</body></html>
