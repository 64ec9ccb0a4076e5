<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="viescolaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:iterator value="notesEnseignantDtoList"><table class="notes"><s:iterator><tr><td><s:property value="nomEleveStr"/> <s:property value="prenomEleveStr"/></td>
  <s:iterator value="controleLibelluleDtoList"><td><s:property value="evaluationStr"/> (<s:property value="dateStr"/>) : <s:property value="noteEleveStr"/></td></s:iterator></tr></s:iterator></table></s:iterator>
</body></html>
