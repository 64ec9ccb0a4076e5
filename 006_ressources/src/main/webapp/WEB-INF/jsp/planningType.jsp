<%@ include file="entete.jspf" %>
<h1>Planning du type <span id="type"><s:property value="typeRessourceDto.libelleStr"/></span></h1>
<p><s:property value="labelSemaine"/> <s:property value="labelJour"/></p>
<s:if test="calendrierJourBean != null"><table border="1"><s:iterator value="calendrierJourBean.trancheHoraireCalendrierBeanList"><tr><th><s:property value="trancheHoraire"/></th>
 <s:iterator value="ressourceReservationCalendrierBeanList"><td><s:property value="ressourceDto.libelleStr"/> <s:iterator value="reservationDtoList"><span class="occupe"><s:property value="motifStr"/></span></s:iterator></td></s:iterator></tr></s:iterator></table></s:if>
<s:if test="calendrierType != null"><table border="1"><s:iterator value="calendrierType.uneLigneRessourceCalendrierBeanList"><tr><th><s:property value="ressourceDto.libelleStr"/></th>
 <s:iterator value="creneauBeanList"><td><s:property value="jourDay"/> <s:iterator value="sousCreneauBeanList"><s:iterator value="reservationDtoList"><span class="occupe"><s:property value="heureDebut"/> <s:property value="motifStr"/></span></s:iterator></s:iterator></td></s:iterator></tr></s:iterator></table></s:if>
<%@ include file="pied.jspf" %>
