<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="gestionIncidents.titre"/></title></head>
<body>
<div id="messages"><s:actionmessage/></div>
<p><s:a action="afficherFormulaireIncidentInit"><s:text name="gestionIncidents.nouveau"/></s:a></p>
</body></html>
