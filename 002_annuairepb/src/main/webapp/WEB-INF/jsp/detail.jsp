<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib prefix="s" uri="/struts-tags" %>
<s:push value="personneBeanDetails.personneDto">
<h2 id="nomDetail"><s:property value="titre"/> <s:property value="prenom"/> <s:property value="nomUsage"/></h2>
<s:if test="!photoCachee"><img id="photo" src="<s:property value="urlPhotoDetail"/>" alt=""/></s:if>
<ul>
<s:if test="!adresseMailCacheeBln"><li id="email"><s:text name="annuaire.detail.email"/> : <s:property value="email"/></li></s:if>
<s:if test="!adresseCachee"><li id="adresse"><s:text name="annuaire.detail.adresse"/> : <s:property value="adressePersonnelle"/> <s:property value="codePostalPersonnelle"/> <s:property value="villePersonnelle"/></li></s:if>
<s:if test="!telephoneProCache"><li id="telPro"><s:text name="annuaire.detail.telephone.pro"/> : <s:property value="telephoneProfessionnel"/></li></s:if>
<s:if test="!telephonePersoCache"><li id="telPerso"><s:text name="annuaire.detail.telephone.perso"/> : <s:property value="telephonePersonnel"/></li></s:if>
<s:if test="!telephonePortableCache"><li id="telPortable"><s:text name="annuaire.detail.telephone.portable"/> : <s:property value="telephonePortable"/></li></s:if>
</ul>
</s:push>
<ul id="fonctions"><s:iterator value="detailBeanList"><li><s:property value="fonctionDansEtablissementStr"/> - <s:property value="etablissementNomStr"/>
  (<s:property value="etablissementCommuneStr"/>, <s:property value="etablissementAcademieStr"/>)</li></s:iterator></ul>
<s:if test="parentsDetail != null && !parentsDetail.isEmpty()"><p id="parents"><s:text name="annuaire.detail.parents"/> :
  <s:iterator value="parentsDetail" status="st"><s:if test="!#st.first">, </s:if><s:property/></s:iterator></p></s:if>
