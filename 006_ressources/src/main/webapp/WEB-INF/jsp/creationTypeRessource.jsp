<%@ include file="entete.jspf" %>
<h1>Type de ressource <span id="libelle"><s:property value="typeRessourceDto.libelleStr"/></span></h1>
<p>Profils autorisés : <span id="profils"><s:iterator value="profilDroitTypeList" status="st"><s:property/><s:if test="!#st.last">, </s:if></s:iterator></span></p>
<form action="creerTypeRessourceFin.action" method="post"><s:hidden name="choixTraitementStr" value="enregistrer"/>
 Libellé <s:textfield name="libelleStr"/> <input type="submit" value="Enregistrer"/></form>
<%@ include file="pied.jspf" %>
