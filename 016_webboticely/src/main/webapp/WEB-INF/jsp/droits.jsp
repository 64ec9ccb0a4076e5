<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<%-- les écrans des droits lisent l'entité dans la conversation "droits" --%>
<p id="onglets"><s:iterator value="ongletsDroitsDtoLst"><a href="<s:property value="urlOnglet"/>"><s:property value="libelleOnglet"/></a> </s:iterator>
<a id="retour" href="<s:property value="urlRetourStr"/>"><s:text name="boticely.droits.retour"/></a></p>
<h1><s:text name="boticely.droits.titre"/> : <span id="entite"><s:property value="nomDataStr"/></span></h1>
<p>id : <span id="entiteId"><s:property value="dataId"/></span></p>
<form action="modifierDroitsEtPermissionsAjax.action" method="post">
<h2><s:text name="boticely.droits.utilisateurs"/></h2>
<ul id="utilisateurs"><s:iterator value="relUtilisateurDtoLst" status="st"><s:set var="i" value="#st.index"/><li id="u-<s:property value="utilisateurId"/>"><s:property value="libellePrincUtilisateurStr"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#i"/>].utilisateurId" value="<s:property value="utilisateurId"/>"/>
 <s:if test="indCreateurBln"><s:text name="boticely.droits.createur"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#i"/>].lectureBln" value="true"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#i"/>].ecritureBln" value="true"/></s:if><s:else>
 <label><input type="checkbox" name="relUtilisateurDtoLst[<s:property value="#i"/>].lectureBln" value="true"<s:if test="lectureBln"> checked="checked"</s:if>/><s:text name="boticely.droits.lecture"/></label>
 <label><input type="checkbox" name="relUtilisateurDtoLst[<s:property value="#i"/>].ecritureBln" value="true"<s:if test="ecritureBln"> checked="checked"</s:if>/><s:text name="boticely.droits.ecriture"/></label>
 <a href="supprimerDroitsAjax.action?utilisateurId=<s:property value="utilisateurId"/>"><s:text name="boticely.droits.retirer"/></a></s:else></li></s:iterator></ul>
<h2><s:text name="boticely.droits.groupes"/></h2>
<ul id="groupes"><s:iterator value="relGroupeDtoLst" status="st"><s:set var="i" value="#st.index"/><li id="g-<s:property value="groupeId"/>"><s:property value="libellePrincGroupeStr"/>
 <input type="hidden" name="relGroupeDtoLst[<s:property value="#i"/>].groupeId" value="<s:property value="groupeId"/>"/>
 <label><input type="checkbox" name="relGroupeDtoLst[<s:property value="#i"/>].lectureBln" value="true"<s:if test="lectureBln"> checked="checked"</s:if>/><s:text name="boticely.droits.lecture"/></label>
 <label><input type="checkbox" name="relGroupeDtoLst[<s:property value="#i"/>].ecritureBln" value="true"<s:if test="ecritureBln"> checked="checked"</s:if>/><s:text name="boticely.droits.ecriture"/></label>
 <a href="supprimerDroitsAjax.action?groupeId=<s:property value="groupeId"/>"><s:text name="boticely.droits.retirer"/></a></li></s:iterator></ul>
<h2><s:text name="boticely.droits.etablissements"/></h2>
<ul id="etablissements"><s:iterator value="relEtablissementDtoList" status="st"><s:set var="i" value="#st.index"/><li id="e-<s:property value="etablissementId"/>"><s:property value="nomEtablissementStr"/>
 <input type="hidden" name="relEtablissementDtoList[<s:property value="#i"/>].etablissementId" value="<s:property value="etablissementId"/>"/>
 <label><input type="checkbox" name="relEtablissementDtoList[<s:property value="#i"/>].pagePubliqueBln" value="true"<s:if test="pagePubliqueBln"> checked="checked"</s:if>/><s:text name="boticely.droits.pagePublique"/></label>
 <a href="supprimerDroitsAjax.action?etablissementId=<s:property value="etablissementId"/>"><s:text name="boticely.droits.retirer"/></a></li></s:iterator></ul>
<input type="submit" value="<s:text name="boticely.droits.enregistrer"/>"/>
</form>
<form action="ajouterGroupesPagePubliqueAjax.action" method="post">
 <select name="etablissementId"><s:iterator value="etablissementMap"><option value="<s:property value="key"/>"><s:property value="value"/></option></s:iterator></select>
 <input type="submit" value="<s:text name="boticely.droits.ouvrirPagePublique"/>"/>
</form>
<form action="rechercherUtilisateursAjax.action" method="post">
 <input type="text" name="criteresRechercheUtilisateurDto.critereMotsClesCarnetStr" value=""/>
 <input type="submit" value="<s:text name="boticely.droits.rechercher.utilisateurs"/>"/>
</form>
<form action="rechercherGroupesAjax.action" method="post">
 <input type="text" name="criteresRechercheGroupeDto.critereMotsClesCarnetStr" value=""/>
 <input type="submit" value="<s:text name="boticely.droits.rechercher.groupes"/>"/>
</form>
<s:if test="resultatRecherchePersonneDto != null"><form action="ajouterUtilisateursAjax.action" method="post">
<ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList" status="st"><li id="r-<s:property value="identifiant"/>">
 <input type="checkbox" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].selectionne" value="true"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].identifiant" value="<s:property value="identifiant"/>"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libellePrincStr" value="<s:property value="libellePrincStr"/>"/>
 <s:property value="libellePrincStr"/></li></s:iterator></ul>
<input type="submit" value="<s:text name="boticely.droits.ajouter"/>"/>
</form></s:if>
<s:if test="resultatRechercheGroupeDto != null"><form action="ajouterGroupesAjax.action" method="post">
<ul id="resultatsGroupes"><s:iterator value="resultatRechercheGroupeDto.resultatRechercheGUDtoList" status="st"><li id="rg-<s:property value="identifiant"/>">
 <input type="checkbox" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].selectionne" value="true"/>
 <input type="hidden" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].identifiant" value="<s:property value="identifiant"/>"/>
 <input type="hidden" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libellePrincStr" value="<s:property value="libellePrincStr"/>"/>
 <input type="hidden" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libelleSecondStr" value="<s:property value="libelleSecondStr"/>"/>
 <s:property value="libellePrincStr"/> <s:property value="libelleSecondStr"/></li></s:iterator></ul>
<input type="submit" value="<s:text name="boticely.droits.ajouter"/>"/>
</form></s:if>
</body></html>
