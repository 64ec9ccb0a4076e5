<%@ include file="entete.jspf" %>
<h1>Gestion des réservations</h1>
<p><a href="consulterGestionReservationsFin.action?choixTraitementStr=consulterReservationsNonPeriodiques">Réservations</a> : <span id="nbSimples"><s:property value="nombreReservationNonPeriodiques"/></span>,
 <a href="consulterGestionReservationsFin.action?choixTraitementStr=consulterReservationsPeriodiques">périodiques</a> : <span id="nbPeriodiques"><s:property value="nombreReservationPeriodiques"/></span></p>
<s:set var="ecran" value="'gestion'"/><s:set var="serieId" value="reservationPeriodique.idLng"/>
<s:if test="reservationPeriodique != null"><p id="periodique">Série n° <s:property value="reservationPeriodique.idLng"/>
 <s:if test="suppressionDetailsBln"><a href="consulterGestionReservationsFin.action?choixTraitementStr=masquerDetailsReservationPeriodique&amp;isAffichagePeriodique=true&amp;periodiqueDetailId=<s:property value="reservationPeriodique.idLng"/>">masquer les réservations traitées de la série</a>
 <a href="consulterGestionReservationsFin.action?choixTraitementStr=supprimerDetailsReservationPeriodique&amp;isAffichagePeriodique=true&amp;periodiqueDetailId=<s:property value="reservationPeriodique.idLng"/>">supprimer les réservations traitées de la série</a></s:if></p></s:if>
<s:set var="serie" value="false"/><s:push value="reservationsDtoList"><%@ include file="reservations.jspf" %></s:push>
<s:set var="serie" value="true"/><s:set var="serieId" value="null"/><s:push value="reservationsPeriodiquesDtoList"><%@ include file="reservations.jspf" %></s:push>
<%@ include file="pied.jspf" %>
