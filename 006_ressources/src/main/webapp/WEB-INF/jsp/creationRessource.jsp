<%@ include file="entete.jspf" %>
<h1>Ressource <span id="libelle"><s:property value="ressource.libelleStr"/></span></h1>
<p>Type : <s:property value="ressource.typeRessources.libelleStr"/></p>
<s:if test="isConsultation">
<p>Description : <s:property value="ressource.descriptionStr"/></p>
<p>État : <s:if test="ressource.horsService">hors service (<s:property value="ressource.motifIndispoStr"/>)</s:if><s:else>disponible</s:else>,
 réservable <s:property value="ressource.resaNbJourMax"/> jour(s) à l'avance au plus (0 : sans limite)</p>
<p><a href="creerRessourceFin.action?choixTraitementStr=<s:if test="isOrigineCreationReservation">consulterReservation</s:if><s:else>consulterGestionRessources</s:else>">Retour</a></p>
</s:if><s:else>
<form action="creerRessourceFin.action" method="post"><input type="hidden" name="choixTraitementStr" value="enregistrerRessource"/>
 Libellé <input type="text" name="libelle" value="<s:property value="ressource.libelleStr"/>"/>
 Description <input type="text" name="description" value="<s:property value="ressource.descriptionStr"/>"/>
 État <s:select name="etat" list="etatList"/> motif d'indisponibilité <input type="text" name="motifIndispo" value="<s:property value="ressource.motifIndispoStr"/>"/>
 Réservable au plus <input type="text" name="nbJourDelaiDispo" value="<s:property value="%{ressource.resaNbJourMax == null ? 0 : ressource.resaNbJourMax}"/>"/> jour(s) à l'avance (0 : sans limite)
 <input type="submit" value="Enregistrer"/></form>
<s:if test="isModification"><p>
 <a href="creerRessourceFin.action?choixTraitementStr=ajouterAutreRessource">Ajouter une autre ressource de ce type</a> |
 <a href="creerRessourceFin.action?choixTraitementStr=gestionCircuitValidation">Circuit de validation</a> |
 <a href="creerRessourceFin.action?choixTraitementStr=modifierDroitsPermissions">Valideurs</a></p></s:if>
<p><a href="creerRessourceFin.action?choixTraitementStr=consulterGestionRessources">Retour à la gestion des ressources</a></p>
</s:else>
<%@ include file="pied.jspf" %>
