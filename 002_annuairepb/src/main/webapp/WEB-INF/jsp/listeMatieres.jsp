<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<s:select name="criteresRechercheAnnuaireDto.disciplineId" list="matiereMap" theme="simple"/>
