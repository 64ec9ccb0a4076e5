<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="gestionIncidents.titre"/></title></head>
<body>
<h1><s:text name="gestionIncidents.titre"/></h1>
<s:actionerror/><s:actionmessage/>
<s:push value="gestionIncidentDto.personneDto">
<p><s:text name="gestionIncidents.demandeur"/> : <span id="demandeur"><s:property value="prenom"/> <s:property value="nomUsage"/></span>
 <s:property value="email"/> <s:property value="telephoneProfessionnel"/></p>
<p><s:text name="gestionIncidents.etablissement"/> : <span id="etablissement"><s:property value="etablissementDto.nomCourant"/></span></p>
</s:push>
<s:form action="afficherFormulaireIncidentFin" method="post" theme="simple">
  <p><label><s:text name="gestionIncidents.service"/>
    <s:select id="service" name="gestionIncidentDto.serviceIdStr" list="gestionIncidentDto.serviceList" listKey="idInt" listValue="libelleStr"
              headerKey="0" headerValue="%{getText('gestionIncidents.choix.service')}"/></label></p>
  <p><label><s:text name="gestionIncidents.priorite"/> <s:select name="gestionIncidentDto.prioriteStr" list="prioriteList"/></label></p>
  <p><label><s:text name="gestionIncidents.probleme"/><br/><s:textarea name="gestionIncidentDto.problemeStr" rows="6" cols="60"/></label></p>
  <s:submit value="%{getText('gestionIncidents.envoyer')}"/>
</s:form>
</body></html>
