<%@ include file="entete.jspf" %>
<h1>Réservation de <s:property value="reservationDto.ressource.libelleStr"/></h1>
<form action="creerReservationFin.action" method="post"><s:hidden name="choixTraitementStr" value="%{modificationBln ? 'modifierReservation' : 'enregistrerReservation'}"/>
 Le <s:textfield name="dateDebut"/> de <s:textfield name="heureDebut"/> à <s:textfield name="heureFinReservation"/> jusqu'au <s:textfield name="dateFinReservation"/>
 Périodicité <s:select name="reservationDto.typePeriodicite" list="periodiciteMap"/> fin <s:textfield name="dateFinPeriodique"/>
 Motif <s:textfield name="motifReservation"/> <input type="submit" value="Réserver"/></form>
<s:if test="reservEnConflitDtoMap != null && !reservEnConflitDtoMap.isEmpty()"><h2>Conflits</h2><ul id="conflits"><s:iterator value="reservEnConflitDtoMap"><li class="conflit"><s:date name="key.dateDebut" format="dd/MM/yyyy HH:mm"/> :
 <s:iterator value="value"><s:property value="motifStr"/> (<s:property value="etat.libelleStr"/>) </s:iterator></li></s:iterator></ul></s:if>
<p><a href="creerReservationFin.action?choixTraitementStr=consulterPlanning">Planning de la ressource</a> |
 <a href="creerReservationFin.action?choixTraitementStr=consulterPlanningTypeRessource">Planning du type</a></p>
<%@ include file="pied.jspf" %>
