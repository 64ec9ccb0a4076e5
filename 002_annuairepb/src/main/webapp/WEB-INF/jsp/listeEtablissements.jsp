<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<s:select name="criteresRechercheAnnuaireDto.etablissementId" list="etablissementMap" theme="simple" disabled="%{desactiveEtablissements == 'true'}"
          value="criteresRechercheAnnuaireDto.etablissementId" onchange="charger('creerListeClasseAjax', 'classes'); charger('creerListeMatiereAjax', 'matieres')"/>
