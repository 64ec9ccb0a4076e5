<%@ include file="entete.jspf" %>
<p id="sansEtab"><s:text name="ressources.sans.etab"/></p>
<%@ include file="pied.jspf" %>
