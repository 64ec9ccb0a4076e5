<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="viescolaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="libellule.titre"/></h1>
<p id="profil"><s:property value="profilConnecteStr"/></p>
<s:if test="elevesListe != null">
<form action="rechercheNoteEleveAjax.action" method="get">
  <s:iterator value="elevesListe" status="e"><p class="eleve"><s:property value="nomPrenomStr"/> (<s:property value="classeLibelluleDto.libelleStr"/>) :
    <s:iterator value="periodeDtoList" status="p"><label><input type="checkbox" name="filtreNotesElevesStr" value="<s:property value="#e.index"/>;<s:property value="#p.index"/>"/><s:property value="libelleStr"/></label> </s:iterator></p></s:iterator>
  <label><input type="checkbox" name="affichageCoefficientBln" value="true"/><s:text name="libellule.coefficient"/></label><input type="hidden" name="__checkbox_affichageCoefficientBln" value="true"/>
  <label><input type="checkbox" name="affichageModeCalculPointsBln" value="true"/><s:text name="libellule.mode.calcul"/></label><input type="hidden" name="__checkbox_affichageModeCalculPointsBln" value="true"/>
  <label><input type="checkbox" name="affichageDateRealisationControleBln" value="true"/><s:text name="libellule.date.controle"/></label><input type="hidden" name="__checkbox_affichageDateRealisationControleBln" value="true"/>
  <input type="submit" value="<s:text name="libellule.afficher"/>"/>
</form>
</s:if>
<s:if test="enseignantLibelluleDto != null">
<form action="rechercheNoteEnseignantAjax.action" method="get">
  <s:iterator value="enseignantLibelluleDto.etabDtoList" status="e"><p class="etablissement"><s:property value="libelleStr"/> :
    <s:iterator value="noeudEnseignantDtoList" status="n"><s:property value="libelleNoeudStr"/> (<s:property value="classeLibelluleDto.libelleStr"/>)
      <s:iterator value="periodeDtoList" status="p"><label><input type="checkbox" name="filtreNotesElevesStr" value="<s:property value="#e.index"/>;<s:property value="#n.index"/>;<s:property value="#p.index"/>"/><s:property value="libelleStr"/></label> </s:iterator></s:iterator></p></s:iterator>
  <input type="submit" value="<s:text name="libellule.afficher"/>"/>
</form>
</s:if>
</body></html>
