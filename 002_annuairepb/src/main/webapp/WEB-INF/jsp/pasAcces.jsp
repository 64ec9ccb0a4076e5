<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="annuaire.titre"/></title></head>
<body><p id="pasAcces"><s:text name="annuaire.pas.acces"/></p></body></html>
