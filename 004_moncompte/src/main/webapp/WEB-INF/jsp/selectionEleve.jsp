<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body>
<s:actionerror id="erreurs"/><s:actionmessage id="messages"/>
<ol id="eleves" start="0"><s:iterator value="eleveDtoList" status="st">
<li><s:property value="nomPrenomFormates"/> (<s:property value="codeActivation"/>)
 <s:form action="selectionEleveFin" method="post"><s:hidden name="choixTraitementStr" value="supprimerEleveAction"/>
 <s:hidden name="eleveIndiceStr" value="%{#st.index}"/><s:submit value="Retirer"/></s:form></li>
</s:iterator></ol>
<s:form action="selectionEleveFin" method="post">
  <s:hidden name="choixTraitementStr" value="ajouterEleveAction"/>
  <s:textfield name="eleveIdStr" label="Code d'activation" maxlength="%{tailleCodeActivation}"/>
  <s:submit value="Ajouter"/>
</s:form>
</body></html>
