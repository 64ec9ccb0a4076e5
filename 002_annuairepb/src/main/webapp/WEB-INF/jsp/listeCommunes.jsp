<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<s:select name="criteresRechercheAnnuaireDto.communeId" list="communeMap" theme="simple" disabled="%{desactiveCommunes == 'true'}"
          value="criteresRechercheAnnuaireDto.communeId" onchange="charger('creerListeEtablissementAjax', 'etablissements')"/>
