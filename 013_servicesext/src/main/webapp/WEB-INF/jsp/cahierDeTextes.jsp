<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<h1><s:text name="cdt.titre"/></h1>
<ul id="ressources"><s:iterator value="ressourceDtoList"><li><s:property value="codeStr"/> :
  <ul><s:iterator value="abonnementDtoList"><li><s:property value="libelleEtablissementStr"/> : <a href="<s:property value="urlAbonnementStr"/>"><s:property value="urlAbonnementStr"/></a></li></s:iterator></ul></li></s:iterator></ul>
<s:if test="urlServiceExterne != null"><p id="redirection"><s:property value="urlServiceExterne"/></p></s:if>
</body></html>
