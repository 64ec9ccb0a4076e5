<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="recherche.titre"/></title></head>
<body><p id="pasAcces"><s:text name="recherche.pas.acces"/></p></body></html>
