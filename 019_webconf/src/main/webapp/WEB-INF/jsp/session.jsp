<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:form action="%{sessionPlanifieeDto.sessionId == null ? 'creerSessionFin' : 'modifierSessionFin'}">
  <s:hidden name="choixTraitementStr" value="enregistrerSession"/><s:hidden name="sessionPlanifieIdSelectionne"/>
  <s:textfield name="sessionPlanifieeDto.sessionNameStr"/>
  <s:textfield name="sessionPlanifieeDto.jour"/>
  <s:textfield name="sessionPlanifieeDto.heureDebut"/><s:textfield name="sessionPlanifieeDto.minuteDebut"/>
  <s:textfield name="sessionPlanifieeDto.heureFin"/><s:textfield name="sessionPlanifieeDto.minuteFin"/>
  <s:submit/>
</s:form>
<p id="session"><s:property value="sessionPlanifieeDto.sessionId"/> <s:property value="sessionPlanifieeDto.sessionNameStr"/></p>
</body></html>
