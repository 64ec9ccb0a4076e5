<%@ include file="entete.jspf" %>
<h1>Demandes à traiter</h1>
<p>Demandes : <span id="nbSimples"><s:property value="nombreDemandesNonPeriodiques"/></span>, périodiques : <span id="nbPeriodiques"><s:property value="nombreDemandesPeriodiques"/></span></p>
<s:if test="reservationPeriodique != null"><p id="periodique">Série n° <s:property value="reservationPeriodique.idLng"/></p></s:if>
<s:push value="mesDemandesDtoList"><%@ include file="reservations.jspf" %></s:push>
<s:push value="mesDemandesPeriodiquesDtoList"><%@ include file="reservations.jspf" %></s:push>
<%@ include file="pied.jspf" %>
