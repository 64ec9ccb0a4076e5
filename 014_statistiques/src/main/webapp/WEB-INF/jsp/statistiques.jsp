<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="statistiques.titre"/></title></head>
<body>
<h1><s:text name="statistiques.titre"/></h1>
<s:actionerror/><s:actionmessage/>
<%-- après le choix d'un établissement, la liste est celle de la page d'accueil --%>
<s:set var="etablissements" value="listEtablissement"/>
<s:if test="currentEtablissementId != null && listEtablissement.isEmpty()"><s:action name="afficherStatistiquesInit" var="accueil"/><s:set var="etablissements" value="#accueil.listEtablissement"/></s:if>
<s:if test="#etablissements == null || #etablissements.isEmpty()"><p id="aucunEtab"><s:text name="statistiques.aucun.etablissement"/></p></s:if>
<s:else>
<form action="afficherStatistiquesFin.action" method="get">
  <s:text name="statistiques.etablissement"/> :
  <select name="currentEtablissementId">
    <s:iterator value="#etablissements"><option value="<s:property value="etablissementId"/>"<s:if test="etablissementId == currentEtablissementId"> selected</s:if>><s:property value="nomCourant"/></option></s:iterator>
  </select>
  <input type="submit" value="<s:text name="statistiques.afficher"/>"/>
</form>
</s:else>
<s:if test="currentEtablissementId != null">
<h2 id="etablissement"><s:property value="currentNomEtab"/></h2>
<p><span id="nbConnectes"><s:property value="nbUtilisateursConnectes"/></span> <s:text name="message.nombre.personne.connecte"/></p>
<img src="genererGrapheFrequentation.action?currentEtablissementId=<s:property value="currentEtablissementId"/>" alt="<s:text name="titre.graphe.presentation"/>"/>
<img src="genererGrapheUtilisateur.action?currentEtablissementId=<s:property value="currentEtablissementId"/>" alt="<s:text name="titre.graphe.utilisateurs"/>"/>
<img src="genererGrapheEtablissements.action" alt="<s:text name="titre.graphe.palmares"/>"/>
<img src="genererGrapheServices.action?currentEtablissementId=<s:property value="currentEtablissementId"/>" alt="<s:text name="titre.graphe.services"/>"/>
</s:if>
</body></html>
