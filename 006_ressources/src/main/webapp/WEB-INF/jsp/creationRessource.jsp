<%@ include file="entete.jspf" %>
<h1>Ressource <span id="libelle"><s:property value="ressource.libelleStr"/></span></h1>
<p>Type : <s:property value="ressource.typeRessources.libelleStr"/>, état : <s:property value="etat"/></p>
<form action="creerRessourceFin.action" method="post"><s:hidden name="choixTraitementStr" value="enregistrer"/>
 Libellé <s:textfield name="libelle"/> Description <s:textfield name="description"/> <input type="submit" value="Enregistrer"/></form>
<%@ include file="pied.jspf" %>
