<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body>
<s:actionerror id="erreurs"/><s:actionmessage id="messages"/>
<s:form action="consulterAnnuaireFin" method="post" theme="simple">
<table id="visibilite">
<tr><th></th><th>Élèves</th><th>Enseignants</th><th>Personnels</th><th>Parents</th><th>Invités</th></tr>
<tr><th>Adresse</th><td><s:select name="adrEleve" list="{'true','false'}"/></td><td><s:select name="adrEnseignant" list="{'true','false'}"/></td><td><s:select name="adrPersonnel" list="{'true','false'}"/></td><td><s:select name="adrParent" list="{'true','false'}"/></td><td><s:select name="adrInvite" list="{'true','false'}"/></td></tr>
<tr><th>Téléphone personnel</th><td><s:select name="telPersoEleve" list="{'true','false'}"/></td><td><s:select name="telPersoEnseignant" list="{'true','false'}"/></td><td><s:select name="telPersoPersonnel" list="{'true','false'}"/></td><td><s:select name="telPersoParent" list="{'true','false'}"/></td><td><s:select name="telPersoInvite" list="{'true','false'}"/></td></tr>
<tr><th>Téléphone professionnel</th><td><s:select name="telProEleve" list="{'true','false'}"/></td><td><s:select name="telProEnseignant" list="{'true','false'}"/></td><td><s:select name="telProPersonnel" list="{'true','false'}"/></td><td><s:select name="telProParent" list="{'true','false'}"/></td><td><s:select name="telProInvite" list="{'true','false'}"/></td></tr>
<tr><th>Téléphone portable</th><td><s:select name="telPortableEleve" list="{'true','false'}"/></td><td><s:select name="telPortableEnseignant" list="{'true','false'}"/></td><td><s:select name="telPortablePersonnel" list="{'true','false'}"/></td><td><s:select name="telPortableParent" list="{'true','false'}"/></td><td><s:select name="telPortableInvite" list="{'true','false'}"/></td></tr>
<tr><th>Photo</th><td><s:select name="photoEleve" list="{'true','false'}"/></td><td><s:select name="photoEnseignant" list="{'true','false'}"/></td><td><s:select name="photoPersonnel" list="{'true','false'}"/></td><td><s:select name="photoParent" list="{'true','false'}"/></td><td><s:select name="photoInvite" list="{'true','false'}"/></td></tr>
<tr><th>Courriel</th><td><s:select name="emailEleve" list="{'true','false'}"/></td><td><s:select name="emailEnseignant" list="{'true','false'}"/></td><td><s:select name="emailPersonnel" list="{'true','false'}"/></td><td><s:select name="emailParent" list="{'true','false'}"/></td><td><s:select name="emailInvite" list="{'true','false'}"/></td></tr>
</table>
<s:submit value="Enregistrer"/>
</s:form>
</body></html>
