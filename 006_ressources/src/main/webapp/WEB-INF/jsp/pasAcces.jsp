<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ressources.titre"/></title></head>
<body><p id="pasAcces"><s:text name="ressources.pas.acces"/></p></body></html>
