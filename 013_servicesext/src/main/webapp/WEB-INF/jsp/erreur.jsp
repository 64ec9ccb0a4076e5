<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body><p id="erreur"><s:text name="servicesext.erreur"/></p><s:actionerror/><s:actionmessage/></body></html>
