<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="viescolaire.titre"/></title></head>
<body><p id="pasAcces"><s:text name="viescolaire.pas.acces"/></p></body></html>
