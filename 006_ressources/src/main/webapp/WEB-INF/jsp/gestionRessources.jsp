<%@ include file="entete.jspf" %>
<h1>Gestion des ressources <s:property value="etablissementDto.nomCourant"/></h1>
<ul id="types"><s:iterator value="typesRessourcesDtoList"><li class="type" id="type<s:property value="idLng"/>"><s:property value="libelleStr"/>
 <ul><s:iterator value="ressourceList"><li class="ressource"><s:property value="libelleStr"/></li></s:iterator></ul></li></s:iterator></ul>
<ul id="ressources"><s:iterator value="ressourcesDtoList"><li class="ressource" id="ressource<s:property value="idLng"/>"><s:property value="libelleStr"/> (<s:property value="typeRessources.libelleStr"/>)</li></s:iterator></ul>
<%@ include file="pied.jspf" %>
