<%@ include file="entete.jspf" %>
<h1>Réserver une ressource</h1>
<form action="rechercherRessourcesParType.action">
 Établissement <s:select name="criteresRechercheRessourceDto.etablissementIdLng" list="etablissementDtoList" listKey="etablissementId" listValue="nomCourant"/>
 Type <s:select name="criteresRechercheRessourceDto.ressourceTypeIdLng" list="typesRessourcesDtoList" listKey="idLng" listValue="libelleStr" headerKey="" headerValue="-"/>
 <input type="submit" value="Rechercher"/></form>
<ul id="types"><s:iterator value="typesRessourcesDtoList"><li class="type" id="type<s:property value="idLng"/>"><s:property value="libelleStr"/></li></s:iterator></ul>
<s:if test="criteresRechercheRessourceDto.ressourceTypeIdLng != null"><p><a href="consulterReservationFin.action?choixTraitementStr=consulterPlanningTypeRessource&amp;criteresRechercheRessourceDto.ressourceTypeIdLng=<s:property value="criteresRechercheRessourceDto.ressourceTypeIdLng"/>&amp;criteresRechercheRessourceDto.etablissementIdLng=<s:property value="criteresRechercheRessourceDto.etablissementIdLng"/>">Planning du type</a></p></s:if>
<ul id="ressources"><s:iterator value="ressourcesDtoList"><li class="ressource" id="ressource<s:property value="idLng"/>"><s:property value="libelleStr"/> - <s:property value="descriptionStr"/>
 <a href="consulterReservationFin.action?choixTraitementStr=consulterPlanning&amp;criteresRechercheRessourceDto.ressourceIdLng=<s:property value="idLng"/>&amp;criteresRechercheRessourceDto.etablissementIdLng=<s:property value="typeRessources.etablissementIdLng"/>">planning</a>
 <a href="consulterReservationFin.action?choixTraitementStr=voirRessource&amp;criteresRechercheRessourceDto.ressourceIdLng=<s:property value="idLng"/>">voir</a></li></s:iterator></ul>
<%@ include file="pied.jspf" %>
