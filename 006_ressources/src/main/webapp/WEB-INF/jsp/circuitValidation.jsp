<%@ include file="entete.jspf" %>
<h1>Circuit de validation</h1>
<p>Type : <span id="type"><s:property value="typeRessourceDto.libelleStr"/></span> validation <span id="validationType"><s:property value="typeRessourceDto.isValidationBln"/></span></p>
<p>Ressource : <span id="ressource"><s:property value="ressourceDto.libelleStr"/></span> validation <span id="validationRessource"><s:property value="ressourceDto.validationBln"/></span></p>
<%@ include file="pied.jspf" %>
