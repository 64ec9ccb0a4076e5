<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ftp.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p>serveur : <span id="serveurId"><s:property value="identifiantUtilisateurSelectionne.serveurFTPDto.serveurId"/></span>,
 identifiant : <span id="identifiant"><s:property value="identifiantUtilisateurSelectionne.identifiant"/></span>,
 mot de passe : <span id="motDePasse"><s:property value="identifiantUtilisateurSelectionne.motDePasse"/></span></p>
</body></html>
