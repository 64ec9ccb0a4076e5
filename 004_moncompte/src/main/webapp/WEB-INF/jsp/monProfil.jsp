<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<html><head><title><s:text name="moncompte.titre"/></title></head>
<body>
<s:actionerror id="erreurs"/><s:actionmessage id="messages"/>
<h1><s:property value="nomPrenomFormates"/></h1>
<p>Dernière connexion<s:property value="derniereConnectionStr"/></p>
<p id="menu"><a href="motDePasseInit.action">Mot de passe</a> | <a href="consulterInfoSecreteInit.action">Question secrète</a>
 <s:if test="persRelEleveBln">| <a href="selectionEleveInit.action">Mes enfants</a></s:if>
 <s:if test="preferencesAccessiblesBln">| <a href="consulterAnnuaireInit.action">Préférences d'annuaire</a></s:if></p>
<s:if test="urlPhotoStr != ''"><p><img id="photo" src="<s:property value="urlPhotoStr"/>" alt="photo"/></p></s:if>
<s:form action="consulterMonProfilFin" method="post" enctype="multipart/form-data">
  <s:hidden name="photoNomPrevisuStr"/><s:hidden name="photoFileFileName"/><s:hidden name="urlPhotoStr"/>
  <s:textfield name="monCompteDto.alias" label="Alias"/>
  <s:textfield name="monCompteDto.email" label="Courriel"/>
  <s:if test="persEtabBln"><s:textfield name="monCompteDto.telephoneInterne" label="Téléphone professionnel"/><s:hidden name="monCompteDto.telephoneProfessionnel"/></s:if>
  <s:else><s:textfield name="monCompteDto.telephoneProfessionnel" label="Téléphone"/></s:else>
  <s:file name="photoFile" label="Photo"/>
  <s:radio name="choixTraitementStr" list="#{'enregistrerMonProfilAction':'Enregistrer','ajouterPhotoAction':'Ajouter la photo','supprimerPhotoAction':'Supprimer la photo'}" value="'enregistrerMonProfilAction'"/>
  <s:submit value="Valider"/>
</s:form>
</body></html>
