<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<s:if test="autoriseCreation"><p><a id="creer" href="listeWebconferencesFin.action?choixTraitementStr=creerSession">+</a></p></s:if>
<table id="sessions"><s:iterator value="webconferenceDtoList"><tr id="session-<s:property value="sessionPlanifieeDto.sessionId"/>">
  <td class="nom"><s:property value="sessionPlanifieeDto.sessionNameStr"/></td><td><s:property value="sessionPlanifieeDto.jour"/></td>
  <td><s:property value="sessionPlanifieeDto.personneDtoCreateur.nomPrenomFormates"/></td><td class="url"><s:if test="sessionPlanifieeDto.url != ''"><a href="<s:property value="sessionPlanifieeDto.url"/>"><s:property value="sessionPlanifieeDto.url"/></a></s:if></td>
  <td><s:iterator value="{'afficherSession', 'modifierSession', 'supprimerSession'}" var="choix"><a href="listeWebconferencesFin.action?choixTraitementStr=<s:property value="#choix"/>&amp;sessionIdSelectionne=<s:property value="sessionPlanifieeDto.sessionId"/>"><s:property value="#choix"/></a> </s:iterator></td>
</tr></s:iterator></table>
</body></html>
