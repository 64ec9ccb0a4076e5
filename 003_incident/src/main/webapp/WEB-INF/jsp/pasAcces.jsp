<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="gestionIncidents.titre"/></title></head>
<body><p id="pasAcces"><s:text name="gestionIncidents.pas.acces"/></p></body></html>
