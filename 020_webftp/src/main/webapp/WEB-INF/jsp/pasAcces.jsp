<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="ftp.titre"/></title></head>
<body><p id="pasAcces"><s:text name="ftp.pas.acces"/></p></body></html>
