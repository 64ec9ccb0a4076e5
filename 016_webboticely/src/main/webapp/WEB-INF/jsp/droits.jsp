<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="boticely.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<%-- les écrans des droits lisent l'entité dans la conversation "droits" --%>
<h1><s:text name="boticely.droits.titre"/> : <span id="entite"><s:property value="#session['conversation.droits'].DROITS_NOM_ENTITE"/></span></h1>
<p>id : <span id="entiteId"><s:property value="#session['conversation.droits'].DROITS_ID_ENTITE"/></span></p>
<p><a href="<s:property value="#session['conversation.droits'].DROITS_ACCEDER_CONTENU_URL"/>"><s:text name="boticely.droits.retour"/></a></p>
</body></html>
