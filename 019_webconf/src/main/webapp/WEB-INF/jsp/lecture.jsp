<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="webconf.titre"/></title></head>
<body>
<s:actionerror/><s:actionmessage/>
<p><a href="listeWebconferencesInit.action"><s:text name="webconf.titre"/></a></p>
<p id="session"><s:property value="sessionPlanifieeDto.sessionId"/> <s:property value="sessionPlanifieeDto.sessionNameStr"/></p>
<p><s:property value="sessionPlanifieeDto.jour"/> <span id="debut"><s:date name="sessionPlanifieeDto.debutDate" format="HH:mm"/></span>
 - <span id="fin"><s:date name="sessionPlanifieeDto.finDate" format="HH:mm"/></span>, <span id="createur"><s:property value="sessionPlanifieeDto.personneDtoCreateur.nomPrenomFormates"/></span></p>
<s:set var="gestion" value="admin || utilisateurIdLg == sessionPlanifieeDto.personneDtoCreateur.personneId"/>
<s:if test="ongletsDroitsDtoLst == null"><p><a href="consulterSessionFin.action?choixTraitementStr=inviteSession"><s:text name="session.lien.invites"/></a>
 <s:if test="#gestion"><a href="consulterSessionFin.action?choixTraitementStr=modifierSession"><s:text name="session.lien.modifier"/></a></s:if></p></s:if>
<s:else><p><a href="consulterInviteSessionFin.action?choixTraitementStr=afficherSession"><s:text name="session.lien.general"/></a>
 <s:if test="#gestion"><a href="consulterInviteSessionFin.action?choixTraitementStr=droitSession"><s:text name="session.lien.participants"/></a></s:if></p></s:else>
<ul id="invites"><s:iterator value="relUtilisateurDtoLst"><li><s:property value="libellePrincUtilisateurStr"/></li></s:iterator></ul>
</body></html>
