<%@ include file="entete.jspf" %>
<h1>Mes réservations</h1>
<p>Réservations : <span id="nbSimples"><s:property value="nombreReservationNonPeriodiques"/></span>, périodiques : <span id="nbPeriodiques"><s:property value="nombreReservationPeriodiques"/></span></p>
<s:if test="reservationPeriodique != null"><p id="periodique">Série n° <s:property value="reservationPeriodique.idLng"/> jusqu'au <s:date name="reservationPeriodique.dateFin" format="dd/MM/yyyy"/></p></s:if>
<s:push value="mesReservationsDtoList"><%@ include file="reservations.jspf" %></s:push>
<s:push value="mesReservationsPeriodiquesDtoList"><%@ include file="reservations.jspf" %></s:push>
<%@ include file="pied.jspf" %>
