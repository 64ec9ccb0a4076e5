<%@ include file="entete.jspf" %>
<h1>Valideurs de <span id="nomData"><s:property value="#session['conversation.droits']['DROITS_NOM_ENTITE']"/></span></h1>
<p><s:iterator value="ongletsDroitsDtoLst"><a href="<s:property value="urlOnglet"/>"><s:property value="libelleOnglet"/></a> | </s:iterator><a href="gestionCircuitValidationInit.action">Circuit de validation</a></p>
<form action="modifierDroitsAjax.action" method="post"><ul id="valideurs"><s:iterator value="relUtilisateurDtoLst" status="st"><s:if test="utilisateurId != null"><li class="valideur">
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].utilisateurId" value="<s:property value="utilisateurId"/>"/>
 <input type="hidden" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].libellePrincUtilisateurStr" value="<s:property value="libellePrincUtilisateurStr"/>"/>
 <label><input type="checkbox" name="relUtilisateurDtoLst[<s:property value="#st.index"/>].ecritureBln" value="true"<s:if test="ecritureBln"> checked="checked"</s:if>/>
 <s:property value="utilisateurId"/> <s:property value="libellePrincUtilisateurStr"/></label></li></s:if></s:iterator></ul>
 <input type="submit" value="Enregistrer les valideurs"/></form>
<form action="rechercheValidateursAjax.action" method="post"><input type="hidden" name="criteresRechercheUtilisateurDto.tousBln" value="true"/>
 <input type="submit" value="Rechercher des valideurs"/></form>
<s:if test="resultatRecherchePersonneDto != null && resultatRecherchePersonneDto.resultatRechercheGUDtoList.size() > 0">
<form action="ajouterValidateursAjax.action" method="post"><ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList" status="st"><li class="personne">
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].identifiant" value="<s:property value="identifiant"/>"/>
 <input type="hidden" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].libellePrincStr" value="<s:property value="libellePrincStr"/>"/>
 <label><input type="checkbox" name="resultatRecherchePersonneDto.resultatRechercheGUDtoList[<s:property value="#st.index"/>].selectionne" value="true"/>
 <s:property value="identifiant"/> <s:property value="libellePrincStr"/></label></li></s:iterator></ul>
 <input type="submit" value="Ajouter les personnes cochées"/></form></s:if>
<%@ include file="pied.jspf" %>
