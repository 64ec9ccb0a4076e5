<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<s:select name="criteresRechercheAnnuaireDto.classeId" list="classeMap" theme="simple"/>
