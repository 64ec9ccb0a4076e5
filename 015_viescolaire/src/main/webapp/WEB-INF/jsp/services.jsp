<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="viescolaire.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="viescolaire.titre"/></h1>
<ul id="services"><s:iterator value="serviceAccessibleDtoList"><li><s:property value="codeStr"/> : <s:property value="urlStr"/>
  <ul><s:iterator value="abonnementDtoList"><li><s:property value="libelleEtablissementStr"/> (<s:property value="codeRneStr"/>) : <s:property value="urlAbonnementStr"/>
    <s:iterator value="suffixeProfilMap"> [<s:property value="value"/> : <s:property value="key"/>]</s:iterator></li></s:iterator></ul></li></s:iterator></ul>
<p id="cas"><s:property value="urlCasStr"/></p>
<s:if test="urlServiceExterne != null && urlServiceExterne != ''"><p id="redirection"><s:property value="urlServiceExterne"/></p></s:if>
</body></html>
