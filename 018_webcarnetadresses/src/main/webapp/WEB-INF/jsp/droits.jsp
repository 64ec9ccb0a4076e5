<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="carnet-adresses.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1 id="liste"><s:property value="libelleListeStr"/></h1>
<p>etablissements : <s:iterator value="etendueRechercheMap"><s:property value="key"/>=<s:property value="value"/>; </s:iterator></p>
<p>profils : <s:iterator value="profilMap"><s:property value="key"/>=<s:property value="value"/>; </s:iterator></p>
<h2><s:text name="carnet-adresses.membres"/></h2>
<ul id="membres"><s:iterator value="relUtilisateurDtoLst"><li><s:property value="utilisateurId"/> <s:property value="libellePrincUtilisateurStr"/></li></s:iterator></ul>
<s:form action="rechercherUtilisateursAjax" theme="simple" id="recherche">
<s:hidden name="criteresRechercheUtilisateurDto.tousBln" value="false"/>
<s:if test="profilMap.isEmpty()"><s:hidden name="criteresRechercheUtilisateurDto.profilStr"/></s:if>
<s:else><s:select name="criteresRechercheUtilisateurDto.profilStr" list="profilMap"/></s:else>
<input type="submit" formaction="chargerNiveauFonctionUtilisateursAjax.action" value="<s:text name="carnet-adresses.niveauFonction"/>"/>
<s:if test="!niveauMap.isEmpty()"><s:select name="criteresRechercheUtilisateurDto.niveauStr" list="niveauMap"/></s:if>
<s:if test="!fonctionMap.isEmpty()"><s:select name="criteresRechercheUtilisateurDto.fonctionStr" list="fonctionMap"/></s:if>
<s:textfield name="criteresRechercheUtilisateurDto.critereMotsClesCarnetStr"/>
<s:submit key="carnet-adresses.rechercher"/>
</s:form>
<h2><s:text name="carnet-adresses.resultats"/></h2>
<ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList" status="st">
<li>[<s:property value="#st.index"/>] <s:property value="identifiant"/> <s:property value="libellePrincStr"/></li></s:iterator></ul>
</body></html>
