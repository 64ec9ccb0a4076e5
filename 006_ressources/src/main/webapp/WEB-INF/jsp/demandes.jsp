<%@ include file="entete.jspf" %>
<h1>Demandes à traiter</h1>
<p><a href="consulterDemandesFin.action?choixTraitementStr=consulterMesDemandesNonPeriodiques">Demandes</a> : <span id="nbSimples"><s:property value="nombreDemandesNonPeriodiques"/></span>,
 <a href="consulterDemandesFin.action?choixTraitementStr=consulterMesDemandesPeriodiques">périodiques</a> : <span id="nbPeriodiques"><s:property value="nombreDemandesPeriodiques"/></span></p>
<s:set var="ecran" value="'demandes'"/>
<s:if test="reservationPeriodique != null"><p id="periodique">Série n° <s:property value="reservationPeriodique.idLng"/></p></s:if>
<s:if test="!mesDemandesDtoList.isEmpty()"><form action="consulterDemandesFin.action" method="post"><input type="hidden" name="choixTraitementStr" value="valider"/>
<s:set var="serie" value="false"/><s:push value="mesDemandesDtoList"><%@ include file="reservations.jspf" %></s:push>
<input type="submit" value="Valider"/></form></s:if>
<s:set var="serie" value="true"/><s:push value="mesDemandesPeriodiquesDtoList"><%@ include file="reservations.jspf" %></s:push>
<%@ include file="pied.jspf" %>
