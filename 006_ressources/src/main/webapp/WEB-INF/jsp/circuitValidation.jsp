<%@ include file="entete.jspf" %>
<h1>Circuit de validation</h1>
<s:if test="dataTypeRessourceBln">
<p>Type : <span id="type"><s:property value="typeRessourceDto.libelleStr"/></span> validation <span id="validationType"><s:property value="typeRessourceDto.isValidationBln"/></span></p>
<s:set var="validation" value="typeRessourceDto.isValidationBln"/><s:set var="retour" value="'creerTypeRessourceInit.action'"/></s:if>
<s:else>
<p>Ressource : <span id="ressource"><s:property value="ressourceDto.libelleStr"/></span> validation <span id="validationRessource"><s:property value="ressourceDto.validationBln"/></span></p>
<s:set var="validation" value="ressourceDto.validationBln"/><s:set var="retour" value="'creerRessourceInit.action'"/></s:else>
<p><s:if test="#validation"><a href="gestionCircuitValidationFin.action?choixTraitementStr=supprimerCircuitValidation">Désactiver le circuit de validation</a> |
 <a href="modifierDroitsInit.action">Valideurs</a></s:if>
<s:else><a href="gestionCircuitValidationFin.action?choixTraitementStr=activerCircuitValidation">Activer le circuit de validation</a></s:else>
 | <a href="<s:property value="#retour"/>">Retour</a></p>
<%@ include file="pied.jspf" %>
