<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="annuaire.titre"/></title></head>
<body><p><s:text name="annuaire.erreur"/></p><s:actionerror/><s:actionmessage/></body></html>
