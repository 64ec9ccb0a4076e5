<%@ include file="entete.jspf" %>
<h1>Planning de <span id="ressource"><s:property value="ressourceDto.libelleStr"/></span> : <span id="semaine"><s:property value="labelSemaineNumero"/></span></h1>
<p><a href="consulterPlanningFin.action?choixTraitementStr=consulterPlanningSemainePrecedente&amp;couranteDate=<s:property value="couranteDate"/>">précédente</a>
 Semaine du <s:property value="calendrierBean.debutDay"/> au <s:property value="calendrierBean.finDay"/>
 <a href="consulterPlanningFin.action?choixTraitementStr=consulterPlanningSemaineSuivante&amp;couranteDate=<s:property value="couranteDate"/>">suivante</a></p>
<form action="consulterPlanningFin.action"><input type="hidden" name="choixTraitementStr" value="consulterPlanning"/>
 Aller au <input type="text" name="choixDate" value="<s:property value="couranteDate"/>"/> <input type="submit" value="Afficher"/></form>
<table border="1"><s:iterator value="calendrierBean.uneTrancheHoraireBeanList" var="tranche"><tr><th><s:property value="horaireTime.formatHeureMinute"/></th>
 <s:iterator value="creneauBeanList"><td><s:iterator value="objectList"><span class="occupe"><s:property value="motifStr"/> (<s:property value="etat.libelleStr"/>)</span></s:iterator>
 <s:if test="objectList.isEmpty() && !isIndisponibleBln && !isHorsServiceBln"><a class="libre" href="<s:url action="consulterPlanningFin"><s:param name="choixTraitementStr" value="'creerReservation'"/><s:param name="debutDate"><s:date name="jourDay.calendar.time" format="dd/MM/yyyy"/></s:param><s:param name="trancheHoraireStr" value="#tranche.trancheHoraire"/></s:url>">réserver</a></s:if></td></s:iterator></tr></s:iterator>
</table>
<%@ include file="pied.jspf" %>
