<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="viescolaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="annee"><s:property value="anneeScolaireStr"/></p>
<s:iterator value="noteEleveDtoListe"><h2><s:property value="nomPrenomStr"/> (<s:property value="classeStr"/>) : <s:property value="periodeDto.libelleStr"/></h2>
<table class="notes"><s:iterator value="matiereEleveDtoList"><tr><td><s:property value="libelleMatiereStr"/></td><td><s:property value="enseignantListStr"/></td><td><s:property value="coefMatiereStr"/></td><td><s:property value="noteStr"/></td></tr></s:iterator></table></s:iterator>
</body></html>
