<%@ include file="entete.jspf" %>
<h1>Type de ressource <span id="libelle"><s:property value="typeRessourceDto.libelleStr"/></span></h1>
<p>Établissement : <s:property value="typeRessourceDto.nomEtablissementStr"/></p>
<p>Profils autorisés : <span id="profils"><s:iterator value="profilDroitTypeList" status="st"><s:property/><s:if test="!#st.last">, </s:if></s:iterator></span></p>
<form action="creerTypeRessourceFin.action" method="post"><input type="hidden" name="choixTraitementStr" value="enregistrerTypeRessource"/>
 Libellé <input type="text" name="libelleStr" value="<s:property value="typeRessourceDto.libelleStr"/>"/>
 <s:if test="isCiteScolaireBln"><%-- une valeur vide par colonne : chaque liste est postée même sans case cochée --%>
 <input type="hidden" name="droitEleveList" value=""/><input type="hidden" name="droitEnseignantList" value=""/><input type="hidden" name="droitParentList" value=""/>
 <input type="hidden" name="droitPersonnelStrList" value=""/><input type="hidden" name="droitInviteList" value=""/>
 <table border="1"><tr><th>Établissement</th><th>Élèves</th><th>Enseignants</th><th>Parents</th><th>Personnels</th><th>Invités</th></tr>
 <s:iterator value="profilDroitTypeListCiteScolaire" status="st"><tr><td><s:property value="nomEtablissement"/></td>
  <td><s:if test="profilAccesWebAppList.contains('ELEVE')"><input type="checkbox" name="droitEleveList" value="<s:property value="#st.index"/>"<s:if test="profilDroitTypeList.contains('ELEVE')"> checked="checked"</s:if>/></s:if></td>
  <td><s:if test="profilAccesWebAppList.contains('ENSEIGNANT')"><input type="checkbox" name="droitEnseignantList" value="<s:property value="#st.index"/>"<s:if test="profilDroitTypeList.contains('ENSEIGNANT')"> checked="checked"</s:if>/></s:if></td>
  <td><s:if test="profilAccesWebAppList.contains('PERSONNE_REL_ELEVE')"><input type="checkbox" name="droitParentList" value="<s:property value="#st.index"/>"<s:if test="profilDroitTypeList.contains('PERSONNE_REL_ELEVE')"> checked="checked"</s:if>/></s:if></td>
  <td><s:if test="profilAccesWebAppList.contains('PERSONNEL_NON_ENSEIGNANT')"><input type="checkbox" name="droitPersonnelStrList" value="<s:property value="#st.index"/>"<s:if test="profilDroitTypeList.contains('PERSONNEL_NON_ENSEIGNANT')"> checked="checked"</s:if>/></s:if></td>
  <td><s:if test="profilAccesWebAppList.contains('INVITE')"><input type="checkbox" name="droitInviteList" value="<s:property value="#st.index"/>"<s:if test="profilDroitTypeList.contains('INVITE')"> checked="checked"</s:if>/></s:if></td></tr></s:iterator>
 </table>
 </s:if><s:else>
 <br/>Réservable par :
 <s:if test="profilAccesWebAppList.contains('ELEVE')"><label><input type="checkbox" name="droitEleve" value="true"<s:if test="profilDroitTypeList.contains('ELEVE')"> checked="checked"</s:if>/> élèves</label></s:if>
 <s:if test="profilAccesWebAppList.contains('ENSEIGNANT')"><label><input type="checkbox" name="droitEnseignant" value="true"<s:if test="profilDroitTypeList.contains('ENSEIGNANT')"> checked="checked"</s:if>/> enseignants</label></s:if>
 <s:if test="profilAccesWebAppList.contains('PERSONNE_REL_ELEVE')"><label><input type="checkbox" name="droitParent" value="true"<s:if test="profilDroitTypeList.contains('PERSONNE_REL_ELEVE')"> checked="checked"</s:if>/> parents</label></s:if>
 <s:if test="profilAccesWebAppList.contains('PERSONNEL_NON_ENSEIGNANT')"><label><input type="checkbox" name="droitPersonnel" value="true"<s:if test="profilDroitTypeList.contains('PERSONNEL_NON_ENSEIGNANT')"> checked="checked"</s:if>/> personnels</label></s:if>
 <s:if test="profilAccesWebAppList.contains('INVITE')"><label><input type="checkbox" name="droitInvite" value="true"<s:if test="profilDroitTypeList.contains('INVITE')"> checked="checked"</s:if>/> invités</label></s:if>
 </s:else>
 <input type="submit" value="Enregistrer"/></form>
<s:if test="typeRessourceDto.idLng != null"><p>
 <a href="creerTypeRessourceFin.action?choixTraitementStr=gestionCircuitValidation">Circuit de validation</a> |
 <a href="creerTypeRessourceFin.action?choixTraitementStr=modifierDroitsPermissions">Valideurs</a></p></s:if>
<p><a href="creerTypeRessourceFin.action?choixTraitementStr=consulterGestionRessources">Retour à la gestion des ressources</a></p>
<%@ include file="pied.jspf" %>
