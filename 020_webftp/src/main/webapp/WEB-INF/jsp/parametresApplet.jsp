<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ftp.titre"/></title></head>
<body>
<s:push value="selectedIdentifiantUtilisateurDto">
<ul id="parametresApplet">
<li>urlFtpStr=<span id="urlFtpStr"><s:property value="serveurFTPDto.urlFtpStr"/></span></li>
<li>portFtpStr=<span id="portFtpStr"><s:property value="serveurFTPDto.portFtpStr"/></span></li>
<li>typeConnexionFtpStr=<span id="typeConnexionFtpStr"><s:property value="serveurFTPDto.typeConnexionFtpStr"/></span></li>
<li>nomEtablissement=<span id="nomEtablissement"><s:property value="etablissementDto.nomCourant"/></span></li>
<li>identifiant=<span id="identifiant"><s:property value="identifiant"/></span></li>
<li>motDePasse=<span id="motDePasse"><s:property value="motDePasse"/></span></li>
</ul>
</s:push>
</body></html>
