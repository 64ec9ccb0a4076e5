<%@ include file="entete.jspf" %>
<h1>Mes réservations</h1>
<p><a href="consulterMesReservationsFin.action?choixTraitementStr=consulterReservationsNonPeriodiques">Réservations</a> : <span id="nbSimples"><s:property value="nombreReservationNonPeriodiques"/></span>,
 <a href="consulterMesReservationsFin.action?choixTraitementStr=consulterReservationsPeriodiques">périodiques</a> : <span id="nbPeriodiques"><s:property value="nombreReservationPeriodiques"/></span></p>
<s:set var="ecran" value="'mes'"/><s:set var="serieId" value="reservationPeriodique.idLng"/>
<s:if test="reservationPeriodique != null"><p id="periodique">Série n° <s:property value="reservationPeriodique.idLng"/> jusqu'au <s:date name="reservationPeriodique.dateFin" format="dd/MM/yyyy"/></p></s:if>
<s:set var="serie" value="false"/><s:push value="mesReservationsDtoList"><%@ include file="reservations.jspf" %></s:push>
<s:set var="serie" value="true"/><s:set var="serieId" value="null"/><s:push value="mesReservationsPeriodiquesDtoList"><%@ include file="reservations.jspf" %></s:push>
<%@ include file="pied.jspf" %>
