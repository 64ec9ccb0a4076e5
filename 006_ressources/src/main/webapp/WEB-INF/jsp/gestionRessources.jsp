<%@ include file="entete.jspf" %>
<h1>Gestion des ressources</h1>
<form action="consulterGestionRessourcesFin.action"><input type="hidden" name="choixTraitementStr" value="consulterGestionRessources"/>
 Établissement <s:select name="criteresRechercheRessourceDto.etablissementIdLng" list="etablissementDtoList" listKey="etablissementId" listValue="nomCourant"/>
 <input type="submit" value="Afficher"/></form>
<s:if test="criteresRechercheRessourceDto.etablissementIdLng != null">
<p><a href="consulterGestionRessourcesFin.action?choixTraitementStr=creerTypeRessource&amp;criteresRechercheRessourceDto.etablissementIdLng=<s:property value="criteresRechercheRessourceDto.etablissementIdLng"/>">Nouveau type de ressource</a></p></s:if>
<ul id="types"><s:iterator value="typesRessourcesDtoList"><li class="type" id="type<s:property value="idLng"/>"><s:property value="libelleStr"/>
 <a href="consulterGestionRessourcesFin.action?choixTraitementStr=modifierTypeRessource&amp;criteresRechercheRessourceDto.ressourceTypeIdLng=<s:property value="idLng"/>">modifier</a>
 <a href="consulterGestionRessourcesFin.action?choixTraitementStr=supprimerTypeRessource&amp;criteresRechercheRessourceDto.ressourceTypeIdLng=<s:property value="idLng"/>">supprimer</a>
 <a href="consulterGestionRessourcesFin.action?choixTraitementStr=creerRessource&amp;criteresRechercheRessourceDto.ressourceTypeIdLng=<s:property value="idLng"/>">nouvelle ressource</a>
 <ul><s:iterator value="ressourceList"><li class="ressource" id="ressource<s:property value="idLng"/>"><s:property value="libelleStr"/>
  <a href="consulterGestionRessourcesFin.action?choixTraitementStr=voirRessource&amp;criteresRechercheRessourceDto.ressourceIdLng=<s:property value="idLng"/>">voir</a>
  <a href="consulterGestionRessourcesFin.action?choixTraitementStr=modifierRessource&amp;criteresRechercheRessourceDto.ressourceIdLng=<s:property value="idLng"/>">modifier</a>
  <a href="consulterGestionRessourcesFin.action?choixTraitementStr=supprimerRessource&amp;criteresRechercheRessourceDto.ressourceIdLng=<s:property value="idLng"/>">supprimer</a></li></s:iterator></ul></li></s:iterator></ul>
<%@ include file="pied.jspf" %>
