<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="carnet-adresses.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="nomPris" hidden><s:text name="carnet-adresses.listeDiffusion.nom.existant"/></p>
<h1><s:text name="carnet-adresses.listes"/></h1>
<p><a href="accueilMesListeDiffusionInit.action"><s:text name="carnet-adresses.listes"/></a> | <a href="accueilMesGroupesInit.action"><s:text name="carnet-adresses.groupes"/></a></p>
<s:set var="fin" value="#context['struts.actionMapping'].name.replace('Init', 'Fin')"/>
<p><a id="creer" href="<s:property value="#fin"/>.action?choixTraitementStr=creationListeDiffusion">+</a></p>
<form action="<s:property value="#fin"/>.action" method="post">
<ul id="listes"><s:iterator value="listesDiffusionDtoList" status="st">
<li><input type="checkbox" name="idListeDiffusionSelectionne" value="<s:property value="listeId"/>"/>[<s:property value="#st.index"/>] <s:property value="listeId"/> : <s:property value="libelleStr"/> :
 <s:iterator value="utilisateursListeDiffusionDtoMap[top]"><s:property value="utilisateurId"/> <s:property value="nomUsage"/> <s:property value="prenom"/>; </s:iterator>
 <a href="<s:property value="#fin"/>.action?choixTraitementStr=modificationListeDiffusion&amp;numListeDiffusionAModifier=<s:property value="#st.index"/>"><s:text name="carnet-adresses.modifier"/></a></li>
</s:iterator></ul>
<input type="text" name="listeDiffusionDtoAModifier.libelleStr" value=""/>
<button type="submit" name="choixTraitementStr" value="duplicationListeDiffusion" onclick="var b=this;fetch('verifierNomListeDiffusionExistantFin.action?listeDiffusionDtoAModifier.libelleStr='+encodeURIComponent(b.form['listeDiffusionDtoAModifier.libelleStr'].value)).then(function(r){return r.text()}).then(function(t){if(t=='true'){document.getElementById('nomPris').hidden=false}else{b.form.requestSubmit(b)}});return false"><s:text name="carnet-adresses.dupliquer"/></button>
<button type="submit" name="choixTraitementStr" value="suppressionListeDiffusion"><s:text name="carnet-adresses.supprimer"/></button>
</form>
</body></html>
