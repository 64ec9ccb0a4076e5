<%@ include file="entete.jspf" %>
<h1>Valideurs de <span id="nomData"><s:property value="nomDataStr"/></span></h1>
<ul id="valideurs"><s:iterator value="relUtilisateurDtoLst"><li class="valideur"><s:property value="utilisateurId"/> <s:property value="libellePrincUtilisateurStr"/></li></s:iterator></ul>
<ul id="resultats"><s:iterator value="resultatRecherchePersonneDto.resultatRechercheGUDtoList"><li class="personne"><s:property value="identifiant"/> <s:property value="libellePrincStr"/></li></s:iterator></ul>
<%@ include file="pied.jspf" %>
