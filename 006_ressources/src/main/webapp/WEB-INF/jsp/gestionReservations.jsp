<%@ include file="entete.jspf" %>
<h1>Gestion des réservations</h1>
<p>Réservations : <span id="nbSimples"><s:property value="nombreReservationNonPeriodiques"/></span>, périodiques : <span id="nbPeriodiques"><s:property value="nombreReservationPeriodiques"/></span></p>
<s:if test="reservationPeriodique != null"><p id="periodique">Série n° <s:property value="reservationPeriodique.idLng"/></p></s:if>
<s:push value="reservationsDtoList"><%@ include file="reservations.jspf" %></s:push>
<s:push value="reservationsPeriodiquesDtoList"><%@ include file="reservations.jspf" %></s:push>
<%@ include file="pied.jspf" %>
