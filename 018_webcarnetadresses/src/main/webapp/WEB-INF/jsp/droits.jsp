<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="carnet-adresses.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="nomPris" hidden><s:text name="carnet-adresses.listeDiffusion.nom.existant"/></p>
<p><a href="accueilMesListeDiffusionInit.action"><s:text name="carnet-adresses.listes"/></a></p>
<h1 id="liste"><s:property value="libelleListeStr"/></h1>
<p>etablissements : <s:iterator value="etendueRechercheMap"><s:property value="key"/>=<s:property value="value"/>; </s:iterator></p>
<p>profils : <s:iterator value="profilMap"><s:property value="key"/>=<s:property value="value"/>; </s:iterator></p>
<h2><s:text name="carnet-adresses.membres"/></h2>
<form action="modifierDroitsEtPermissionsAjax.action" method="post">
<ul id="membres"><s:iterator value="#session['conversation.droits']['relUtilisateurLst']" status="st"><li><s:property value="utilisateurId"/> <s:property value="libellePrincUtilisateurStr"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].utilisateurId" value="<s:property value="utilisateurId"/>"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].libellePrincUtilisateurStr" value="<s:property value="libellePrincUtilisateurStr"/>"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].indCreateurBln" value="<s:property value="indCreateurBln"/>"/>
 <a href="<s:url action="supprimerDroitsUtilisateurAjax"><s:param name="utilisateurId" value="utilisateurId"/><s:param name="libelleListeStr" value="libelleListeStr"/></s:url>" onclick="fetch(this.href).then(function(){document.getElementById('recherche').submit()});return false"><s:text name="carnet-adresses.retirer"/></a></li></s:iterator></ul>
<input type="text" name="libelleListeStr" value="<s:property value="libelleListeStr"/>"/>
<input type="submit" value="<s:text name="carnet-adresses.enregistrer"/>" onclick="var b=this;fetch('verifierNomListeDiffusionExistantFin.action?listeDiffusionDtoAModifier.listeId=<s:property value="dataId"/>&amp;listeDiffusionDtoAModifier.libelleStr='+encodeURIComponent(b.form.libelleListeStr.value)).then(function(r){return r.text()}).then(function(t){if(t=='true'){document.getElementById('nomPris').hidden=false}else{b.form.requestSubmit(b)}});return false"/>
<input type="submit" formaction="supprimerDroitsUtilisateurListAjax.action" value="<s:text name="carnet-adresses.retirer.tous"/>"/>
</form>
<s:form action="rechercherUtilisateursAjax" theme="simple" id="recherche">
<s:hidden name="criteresRechercheUtilisateurDto.tousBln" value="false"/><s:hidden name="libelleListeStr"/>
<s:if test="profilMap.isEmpty()"><s:hidden name="criteresRechercheUtilisateurDto.profilStr"/></s:if>
<s:else><s:select name="criteresRechercheUtilisateurDto.profilStr" list="profilMap"/></s:else>
<input type="submit" formaction="chargerNiveauFonctionUtilisateursAjax.action" value="<s:text name="carnet-adresses.niveauFonction"/>"/>
<s:if test="!niveauMap.isEmpty()"><s:select name="criteresRechercheUtilisateurDto.niveauStr" list="niveauMap"/></s:if>
<s:if test="!fonctionMap.isEmpty()"><s:select name="criteresRechercheUtilisateurDto.fonctionStr" list="fonctionMap"/></s:if>
<s:textfield name="criteresRechercheUtilisateurDto.critereMotsClesCarnetStr"/>
<s:submit key="carnet-adresses.rechercher"/>
</s:form>
<h2><s:text name="carnet-adresses.resultats"/></h2>
<form action="ajouterUtilisateursAjax.action" method="post"><s:hidden name="libelleListeStr"/>
<ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList" status="st">
<li><input type="checkbox" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].selectionne" value="true"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].identifiant" value="<s:property value="identifiant"/>"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libellePrincStr" value="<s:property value="libellePrincStr"/>"/>
 [<s:property value="#st.index"/>] <s:property value="identifiant"/> <s:property value="libellePrincStr"/></li></s:iterator></ul>
<input type="submit" value="<s:text name="carnet-adresses.ajouter"/>"/>
</form>
</body></html>
