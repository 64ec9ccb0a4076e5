<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p><a href="<s:property value="#session['conversation.droits']['DROITS_ACCEDER_CONTENU_URL']"/>"><s:text name="session.lien.general"/></a></p>
<h1 id="entite"><s:property value="nomDataStr"/></h1>
<form action="modifierDroitsEtPermissionsAjax.action" method="post">
<ul id="utilisateurs"><s:iterator value="#session['conversation.droits']['relUtilisateurLst']" status="st"><li id="u-<s:property value="utilisateurId"/>"><s:property value="libellePrincUtilisateurStr"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].utilisateurId" value="<s:property value="utilisateurId"/>"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].libellePrincUtilisateurStr" value="<s:property value="libellePrincUtilisateurStr"/>"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].ecritureBln" value="<s:property value="ecritureBln"/>"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].lectureBln" value="<s:property value="lectureBln"/>"/>
 <a href="supprimerDroitsUtilisateurAjax.action?utilisateurId=<s:property value="utilisateurId"/>" onclick="fetch(this.href).then(function(){document.getElementById('recherche').submit()});return false"><s:text name="droits.retirer"/></a></li></s:iterator></ul>
<ul id="groupes"><s:iterator value="#session['conversation.droits']['relGroupeDtoLst']" status="st"><li id="g-<s:property value="groupeId"/>"><s:property value="libellePrincGroupeStr"/>
 <input type="hidden" name="relGroupeDtoLst[<s:property value="#st.index"/>].groupeId" value="<s:property value="groupeId"/>"/>
 <input type="hidden" name="relGroupeDtoLst[<s:property value="#st.index"/>].libellePrincGroupeStr" value="<s:property value="libellePrincGroupeStr"/>"/>
 <input type="hidden" name="relGroupeDtoLst[<s:property value="#st.index"/>].ecritureBln" value="<s:property value="ecritureBln"/>"/>
 <input type="hidden" name="relGroupeDtoLst[<s:property value="#st.index"/>].lectureBln" value="<s:property value="lectureBln"/>"/>
 <a href="supprimerDroitsGroupeAjax.action?groupeId=<s:property value="groupeId"/>" onclick="fetch(this.href).then(function(){document.getElementById('recherche').submit()});return false"><s:text name="droits.retirer"/></a></li></s:iterator></ul>
<input type="submit" value="<s:text name="droits.enregistrer"/>"/>
</form>
<form action="rechercherUtilisateursAjax.action" method="post" id="recherche">
 <input type="hidden" name="criteresRechercheUtilisateurDto.tousBln" value="false"/>
 <input type="text" name="criteresRechercheUtilisateurDto.critereMotsClesCarnetStr" value=""/>
 <input type="submit" value="<s:text name="droits.rechercher.utilisateurs"/>"/>
</form>
<form action="rechercherGroupesAjax.action" method="post">
 <input type="hidden" name="criteresRechercheGroupeDto.tousBln" value="false"/>
 <input type="text" name="criteresRechercheGroupeDto.critereMotsClesCarnetStr" value=""/>
 <input type="submit" value="<s:text name="droits.rechercher.groupes"/>"/>
</form>
<s:if test="resultatRecherchePersonneDto.resultatRechercheGUDtoList.size() > 0"><form action="ajouterUtilisateursAjax.action" method="post">
<ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList" status="st"><li id="r-<s:property value="identifiant"/>">
 <input type="checkbox" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].selectionne" value="true"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].identifiant" value="<s:property value="identifiant"/>"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libellePrincStr" value="<s:property value="libellePrincStr"/>"/>
 <s:property value="libellePrincStr"/></li></s:iterator></ul>
<input type="submit" value="<s:text name="droits.ajouter"/>"/>
</form></s:if>
<s:if test="resultatRechercheGroupeDto.resultatRechercheGUDtoList.size() > 0"><form action="ajouterGroupesAjax.action" method="post">
<ul id="resultatsGroupes"><s:iterator value="resultatRechercheGroupeDto.resultatRechercheGUDtoList" status="st"><li id="rg-<s:property value="identifiant"/>">
 <input type="checkbox" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].selectionne" value="true"/>
 <input type="hidden" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].identifiant" value="<s:property value="identifiant"/>"/>
 <input type="hidden" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libellePrincStr" value="<s:property value="libellePrincStr"/>"/>
 <input type="hidden" name="resultatRechercheGroupeDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libelleSecondStr" value="<s:property value="libelleSecondStr"/>"/>
 <s:property value="libellePrincStr"/></li></s:iterator></ul>
<input type="submit" value="<s:text name="droits.ajouter"/>"/>
</form></s:if>
</body></html>
