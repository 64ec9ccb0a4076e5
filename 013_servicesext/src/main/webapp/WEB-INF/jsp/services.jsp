<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="servicesext.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<ul id="services"><s:iterator value="serviceAccessibleDtoList"><li><s:property value="codeStr"/> :
  <s:iterator value="abonnementDtoList"><a href="<s:property value="urlAbonnementStr"/>"><s:property value="libelleEtablissementStr"/></a> </s:iterator></li></s:iterator></ul>
</body></html>
