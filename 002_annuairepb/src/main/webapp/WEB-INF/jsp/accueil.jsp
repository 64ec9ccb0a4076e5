<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="annuaire.titre"/></title>
<script>
// listes en cascade et résultats chargés par Ajax dans la page
function charger(action, cible, extra) {
  var f = document.getElementById('criteres'), p = new URLSearchParams(new FormData(f));
  fetch(action + '.action?' + p + (extra ? '&' + extra : '')).then(function (r) { return r.text(); })
    .then(function (t) { document.getElementById(cible).innerHTML = t; });
}
</script></head>
<body>
<h1><s:text name="annuaire.titre"/></h1>
<s:actionerror/>
<s:if test="preferencesAccessiblesBln"><p id="preferences"><s:text name="annuaire.preferences"/></p></s:if>
<form id="criteres" onsubmit="charger('rechercherAjax', 'resultats'); return false;">
  <input type="hidden" name="rechercheInit" value="true"/>
  <p><s:text name="annuaire.critere.academie"/>
    <s:select id="academie" name="criteresRechercheAnnuaireDto.academieId" list="academieMap" theme="simple"
              onchange="charger('creerListeCommuneAjax', 'communes'); charger('creerListeEtablissementAjax', 'etablissements')"/></p>
  <p><s:text name="annuaire.critere.commune"/> <span id="communes"></span></p>
  <p><s:text name="annuaire.critere.etablissement"/> <span id="etablissements"></span></p>
  <p><s:text name="annuaire.critere.classe"/> <span id="classes"></span>
     <s:text name="annuaire.critere.matiere"/> <span id="matieres"></span></p>
  <p><s:text name="annuaire.critere.profil"/>
    <s:select name="criteresRechercheAnnuaireDto.profilStr" list="profilMap" theme="simple"/></p>
  <p><s:text name="annuaire.critere.nom"/> <input name="criteresRechercheAnnuaireDto.nomStr"/>
     <s:text name="annuaire.critere.prenom"/> <input name="criteresRechercheAnnuaireDto.prenomStr"/></p>
  <p><button type="submit"><s:text name="annuaire.rechercher"/></button></p>
</form>
<div id="resultats"></div>
<div id="detail"></div>
<script>
charger('creerListeCommuneAjax', 'communes'); charger('creerListeEtablissementAjax', 'etablissements');
</script>
</body></html>
