<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<h2><s:text name="annuaire.resultats"/></h2>
<s:actionerror/>
<s:if test="personneBeanListResultatRechercheAffichage == null || personneBeanListResultatRechercheAffichage.isEmpty()">
  <p id="aucunResultat"><s:text name="annuaire.aucun.resultat"/></p>
</s:if><s:else>
<table id="personnes">
<s:iterator value="personneBeanListResultatRechercheAffichage" status="ligne">
  <tr><td><input type="checkbox" name="check[<s:property value="#ligne.index"/>]" value="<s:property value="personneDto.personneId"/>"
             <s:if test="isCheckboxCochee(personneDto.personneId.toString()) == 'true'">checked="checked"</s:if>/></td>
      <td><a class="personne" href="afficherDetailAjax.action?numPersonne=<s:property value="personneDto.personneId"/>"
             onclick="charger('afficherDetailAjax', 'detail', 'numPersonne=<s:property value="personneDto.personneId"/>'); return false;"><s:property value="personneDto.prenom"/> <s:property value="personneDto.nomUsage"/></a></td>
      <td><s:property value="personneDto.etablissementDto.nomCourant"/></td>
      <td><s:iterator value="profilsStrList" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator></td>
      <td><s:iterator value="classesStrList" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator></td>
      <td><s:iterator value="disciplinesStrList" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator></td>
      <td><s:iterator value="fonctionsStrList" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator></td></tr>
</s:iterator>
</table>
</s:else>
