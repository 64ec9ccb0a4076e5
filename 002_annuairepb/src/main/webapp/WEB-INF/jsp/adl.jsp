<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="annuaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p><s:text name="annuaire.adl.utilisateur"/> : <span id="utilisateur"><s:property value="utilisateurDtoConnecte.id"/></span>
 (<s:property value="utilisateurDtoConnecte.typeStr"/>, <span id="porteur"><s:property value="utilisateurDtoConnecte.codePorteurStr"/></span>)</p>
<p>nom : <s:property value="nom"/></p>
</body></html>
