<%@ include file="entete.jspf" %>
<h1><s:text name="ressources.titre"/></h1>
<p>Utilisateur <span id="utilisateur"><s:property value="utilisateur.idLg"/></span> <s:property value="utilisateur.personneDto.nomPrenomFormates"/>
 (valideur : <span id="valideur"><s:property value="utilisateur.valideurBln"/></span>, gestionnaire : <span id="gestionnaire"><s:property value="utilisateur.gestionnaireBln"/></span>)</p>
<ul>
 <li><s:text name="ressources.accueil.mesReservations"/> : <span id="nbMesReservations"><s:property value="reservationBusiness.getNombreMesReservations(utilisateur.idLg, utilisateur.etabAccesIdList)"/></span></li>
 <li><s:text name="ressources.accueil.mesReservationsPeriodiques"/> : <span id="nbMesReservationsPeriodiques"><s:property value="reservationBusiness.getNombreMesReservationsPeriodiques(utilisateur.idLg, utilisateur.etabAccesIdList)"/></span></li>
 <li><s:text name="ressources.accueil.demandesATraiter"/> : <span id="nbDemandes"><s:property value="reservationBusiness.getNombreDemandesATraiter(utilisateur.idLg, utilisateur.etabAccesIdList, true)"/></span></li>
</ul>
<%@ include file="pied.jspf" %>
