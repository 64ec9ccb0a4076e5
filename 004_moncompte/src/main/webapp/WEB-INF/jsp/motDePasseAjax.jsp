<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body><span id="motDePasseIdentique"><s:property value="motDePasseIdentiqueBool"/></span></body></html>
