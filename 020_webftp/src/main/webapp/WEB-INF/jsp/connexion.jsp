<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ftp.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:if test="listIdentifiantUtilisateurDto.isEmpty()"><p id="aucunServeur"><s:text name="ftp.aucun.serveur"/></p></s:if>
<table>
<tr><th><s:text name="ftp.etablissement"/></th><th><s:text name="ftp.serveur"/></th><th><s:text name="ftp.identifiant"/></th></tr>
<s:iterator value="listIdentifiantUtilisateurDto">
<tr id="serveur<s:property value="serveurFTPDto.serveurId"/>"><td><s:property value="etablissementDto.nomCourant"/></td>
 <td><s:property value="serveurFTPDto.typeConnexionFtpStr"/> <s:property value="serveurFTPDto.urlFtpStr"/>:<s:property value="serveurFTPDto.portFtpStr"/></td>
 <td class="identifiant"><s:property value="identifiant"/></td></tr>
</s:iterator>
</table>
<p>serveur choisi : <span id="serveurIdSelectionne"><s:property value="serveurIdSelectionne"/></span></p>
<s:form action="enregistrerIdenfiantConnexionAjax">
  <s:select name="identifiantUtilisateurSelectionne.serveurFTPDto.serveurId" list="listIdentifiantUtilisateurDto"
            listKey="serveurFTPDto.serveurId" listValue="serveurFTPDto.urlFtpStr" value="serveurIdSelectionne" key="ftp.serveur"/>
  <s:textfield name="identifiantUtilisateurSelectionne.identifiant" key="ftp.identifiant"/>
  <s:password name="identifiantUtilisateurSelectionne.motDePasse" key="ftp.motdepasse"/>
  <s:submit key="ftp.enregistrer"/>
</s:form>
<p><a id="adl" href="adl.action">Adl</a> <a id="messages" href="consulterMessages.action"><s:text name="ftp.adl.messages"/></a></p>
</body></html>
