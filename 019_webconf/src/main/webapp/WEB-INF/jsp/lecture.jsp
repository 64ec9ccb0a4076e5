<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="session"><s:property value="sessionPlanifieeDto.sessionId"/> <s:property value="sessionPlanifieeDto.sessionNameStr"/></p>
<p><s:property value="sessionPlanifieeDto.jour"/> <span id="debut"><s:date name="sessionPlanifieeDto.debutDate" format="HH:mm"/></span>
 - <span id="fin"><s:date name="sessionPlanifieeDto.finDate" format="HH:mm"/></span>, <span id="createur"><s:property value="sessionPlanifieeDto.personneDtoCreateur.nomPrenomFormates"/></span></p>
<ul id="invites"><s:iterator value="relUtilisateurDtoLst"><li><s:property value="libellePrincUtilisateurStr"/></li></s:iterator></ul>
</body></html>
