<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p id="session"><s:property value="sessionPlanifieeDto.sessionId"/> <s:property value="sessionPlanifieeDto.sessionNameStr"/></p>
<p><s:property value="sessionPlanifieeDto.jour"/> <s:property value="sessionPlanifieeDto.heureDebut"/>:<s:property value="sessionPlanifieeDto.minuteDebut"/>
 - <s:property value="sessionPlanifieeDto.heureFin"/>:<s:property value="sessionPlanifieeDto.minuteFin"/>, <s:property value="sessionPlanifieeDto.personneDtoCreateur.nomPrenomFormates"/></p>
<ul id="invites"><s:iterator value="relUtilisateurDtoLst"><li><s:property value="libellePrincUtilisateurStr"/></li></s:iterator></ul>
</body></html>
