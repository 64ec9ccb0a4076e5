<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p><a href="listeWebconferencesInit.action"><s:text name="webconf.titre"/></a></p>
<s:set var="creation" value="sessionPlanifieeDto.sessionId == null && #context['struts.actionMapping'].name.startsWith('creer')"/>
<s:form action="%{#creation ? 'creerSessionFin' : 'modifierSessionFin'}">
  <s:hidden name="choixTraitementStr" value="enregistrerSession"/><s:hidden name="sessionPlanifieIdSelectionne"/>
  <s:textfield name="sessionPlanifieeDto.sessionNameStr" key="session.libelle.nom"/>
  <s:textfield name="sessionPlanifieeDto.jour" key="session.libelle.jour"/>
  <s:textfield name="sessionPlanifieeDto.heureDebut" key="session.libelle.heureDebut"/><s:textfield name="sessionPlanifieeDto.minuteDebut" key="session.libelle.minuteDebut"/>
  <s:textfield name="sessionPlanifieeDto.heureFin" key="session.libelle.heureFin"/><s:textfield name="sessionPlanifieeDto.minuteFin" key="session.libelle.minuteFin"/>
  <s:submit value="%{getText('session.enregistrer')}"/>
</s:form>
<p id="session"><s:property value="sessionPlanifieeDto.sessionId"/> <s:property value="sessionPlanifieeDto.sessionNameStr"/></p>
<s:if test="!#creation"><p>
 <a href="modifierSessionFin.action?choixTraitementStr=afficherSession&amp;sessionPlanifieIdSelectionne=<s:property value="sessionPlanifieIdSelectionne"/>"><s:text name="session.lien.general"/></a>
 <a href="modifierSessionFin.action?choixTraitementStr=droitSession&amp;sessionPlanifieIdSelectionne=<s:property value="sessionPlanifieIdSelectionne"/>"><s:text name="session.lien.participants"/></a></p></s:if>
</body></html>
