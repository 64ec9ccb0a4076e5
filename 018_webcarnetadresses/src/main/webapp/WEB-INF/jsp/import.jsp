<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="carnet-adresses.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:form action="importerFichier" method="post" enctype="multipart/form-data">
<s:hidden name="choixTraitementStr" value="importContact"/><s:file name="fichierImport"/><s:submit/>
</s:form>
</body></html>
