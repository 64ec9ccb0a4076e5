<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1 id="entite"><s:property value="nomDataStr"/></h1>
<ul id="utilisateurs"><s:iterator value="relUtilisateurDtoLst"><li id="u-<s:property value="utilisateurId"/>"><s:property value="libellePrincUtilisateurStr"/></li></s:iterator></ul>
<ul id="groupes"><s:iterator value="relGroupeDtoLst"><li id="g-<s:property value="groupeId"/>"><s:property value="libellePrincGroupeStr"/></li></s:iterator></ul>
<ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList"><li id="r-<s:property value="identifiant"/>"><s:property value="libellePrincStr"/></li></s:iterator>
<s:iterator value="resultatRechercheGroupeDto.resultatRechercheGUDtoList"><li id="rg-<s:property value="identifiant"/>"><s:property value="libellePrincStr"/></li></s:iterator></ul>
</body></html>
