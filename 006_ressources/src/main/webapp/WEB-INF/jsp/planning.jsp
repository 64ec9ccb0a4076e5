<%@ include file="entete.jspf" %>
<h1>Planning de <span id="ressource"><s:property value="ressourceDto.libelleStr"/></span> : <s:property value="labelSemaineNumero"/></h1>
<p>Semaine du <s:property value="calendrierBean.debutDay"/> au <s:property value="calendrierBean.finDay"/>
 <a href="consulterPlanningInit.action?choixDate=<s:property value="choixDateSemaineSuivante"/>">suivante</a></p>
<table border="1"><s:iterator value="calendrierBean.uneTrancheHoraireBeanList"><tr><th><s:property value="horaireTime.formatHeureMinute"/></th>
 <s:iterator value="creneauBeanList"><td><s:iterator value="objectList"><span class="occupe"><s:property value="motifStr"/> (<s:property value="etat.libelleStr"/>)</span></s:iterator></td></s:iterator></tr></s:iterator>
</table>
<%@ include file="pied.jspf" %>
