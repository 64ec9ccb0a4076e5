<%@ include file="entete.jspf" %>
<p id="erreur"><s:text name="ressources.erreur"/></p>
<%@ include file="pied.jspf" %>
