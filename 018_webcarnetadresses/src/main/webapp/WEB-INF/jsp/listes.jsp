<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="carnet-adresses.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="carnet-adresses.listes"/></h1>
<p><a id="creer" href="accueilMesListeDiffusionFin.action?choixTraitementStr=creationListeDiffusion">+</a></p>
<ul id="listes"><s:iterator value="listesDiffusionDtoList" status="st">
<li>[<s:property value="#st.index"/>] <s:property value="listeId"/> : <s:property value="libelleStr"/> :
 <s:iterator value="utilisateursListeDiffusionDtoMap[top]"><s:property value="utilisateurId"/> <s:property value="nomUsage"/> <s:property value="prenom"/>; </s:iterator></li>
</s:iterator></ul>
</body></html>
