/*
 * Holds one pupil's record for the admin screens as a GXT BaseModel, so most values live in the
 * model's named property map and are read back with a cast from get. A derived "text" property
 * holds a display label, and whichever of the constructor, setNom or setTextField ran last decides
 * its content. The establishment and the related collections are kept in ordinary Java fields
 * instead, so they are not part of the property map. Access-right flags read back as true or
 * false, never null.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

/***
 * 
 * classe de modele pour admin métier
 */
public class EleveData extends BaseModel {
  private static final long serialVersionUID = 6044258682184414983L;
  public EleveData() {
  }

  public void setDateNaissance(Date dateNaissance) {
    set("dateNaissance",dateNaissance);    
  }

  /**
   * Overwrites "text" with name, first name, login, a dash and the date string, so "A", "B", "c1",
   * "01/02/2010" gives "A B c1 - 01/02/2010". A null argument is concatenated as the word null.
   */
  public void setTextField(String nomStr, String prenomStr, String loginStr,
      String dateNaissance) {
    set("text", nomStr + " " + prenomStr + " " + loginStr + " - " + dateNaissance);
  }

  /**
   * Stores the three values and a "text" label joined by single spaces, so ("A", "B", "12") gives
   * "A B 12". The age is kept as a String, not a number.
   */
  public EleveData(String nom, String prenom, String age) {
    set("nom", nom);
    set("prenom", prenom);
    set("age", age);
    set("text", nom + " " + prenom + " " + age);
  }

  /**
   * Stored under the key PAGE_PUBLIQUE_FIELD, which has no getter here, so it can only be read
   * back through get with that exact key.
   */
  public void setPagePublique(Boolean editeurPBBln) {
    set("PAGE_PUBLIQUE_FIELD",editeurPBBln);
  }

  public String getId() {
    return (String) get("id");
  }

  public void setId(String id) {
    set("id", id);
  }

  public Date getDateNaissance() {
    return (Date) get("dateNaissance");
  }

  public String getPrenom() {
    return (String) get("prenom");
  }

  public void setPrenom(String prenomStr) {
    set("prenom",prenomStr);    
  }

  /**
   * Also replaces "text" with the name alone, discarding any label from the constructor or
   * setTextField. Call setTextField afterwards if the full label is wanted.
   */
  public void setNom(String nom) {
    set("nom", nom);
    set("text", nom);
  }

  public String getNom() {
    return (String) get("nom");
  }
  
  @Override
  public String toString() {
    return getNom();
  }
  
  public String getAge() {
    return (String) get("age");
  }
   
  public void setAge(String age) {
    set("age",age);    
  }

  public String getRattachement() {
    return (String) get("rattachement");
  }

  public void setRattachement(String rattachement) {
    set("rattachement",rattachement);    
  }

  public String getLogin() {
    return (String) get("login");
  }
  
  public void setLogin(String login) {
    set("login",login);    
  }
  
  public String getAlias() {
    return (String) get("alias");
  }
  
  public void setAlias(String alias) {
    set("alias",alias);    
  }
  
  public String getAdresse() {
    return (String) get("adresse");
  }

  public void setAdresse(String adresse) {
    set("adresse",adresse);    
  }
  
  public String getCodePostal() {
    return (String) get("codePostal");
  }
  
  public void setCodePostal(String codePostal) {
    set("codePostal",codePostal);    
  }

  public String getCommune() {
    return (String) get("commune");
  }

  public void setCommune(String commune) {
    set("commune",commune);    
  }
  
  /**
   * The first phone number is stored under "telephone_personnel" and the second, below, under
   * "telephone_portable". Code reading raw properties must use these keys, not the method names.
   */
  public String getTelephone1() {
    return (String) get("telephone_personnel");
  }

  public void setTelephone1(String telephone1) {
    set("telephone_personnel",telephone1);    
  }

  public String getTelephone2() {
    return (String) get("telephone_portable");
  }

  public void setTelephone2(String telephone2) {
    set("telephone_portable",telephone2);    
  }
  
  public String getMail() {
    return (String) get("mail");
  }
  
  public void setMail(String mail) {
    set("mail",mail);    
  }
  
  public String getProfil() {
    return (String) get("profil");
  }

  public void setProfil(String profil) {
    set("profil",profil);    
  }
  
  public String getStatutCompte() {
    return (String) get("statutCompte");
  }

  public void setStatutCompte(String statutCompte) {
    set("statutCompte",statutCompte);    
  }
  
  /**
   * Unlike the isDroit methods below, this returns the stored object as it is, so it yields null
   * when the flag was never set.
   */
  public Boolean getCompteAAF() {
    return (Boolean) get("compteAAF");
  }

  public void setCompteAAF(Boolean compteAAF) {
    set("compteAAF",compteAAF);    
  }  

  /**
   * The MEF is stored under "mef" and the filiere below under "FILIERE". A value of another type
   * under those keys makes the cast throw ClassCastException.
   */
  public MefData getMefData() {
    return (MefData) get("mef");
  }
  
  public void setMefData(MefData mefData) {
    set("mef",mefData);    
  }

  public FiliereData getFiliereData() {
    return (FiliereData) get("FILIERE");
  }
  
  public void setFiliereData(FiliereData FiliereData) {
    set("FILIERE",FiliereData);    
  }

  /**
   * These fields sit outside the BaseModel property map, so get and getProperties do not see them.
   * The establishment starts as an empty model, while each list stays null until its setter runs,
   * so callers must null-check the lists.
   */
  private EtablissementBaseModel etablissementData = new EtablissementBaseModel();
  private List<RelClasseEleveData> relClasseEleveDataList = null;
  private List<RelGroupeEleveData> relGroupeEleveDataList = null;
  private List<RelDisciplineFonctionEtablissementEleveData> relDisciplineFonctionEtablissementEleveDataList = null;
  private List<RelMatiereEleveData> relMatiereEleveDataList = null;
  private List<LienPersonneEleveData> lienPersonneEleveDataList = null;
  
  public List<RelClasseEleveData> getRelClasseEleveDataList() {
    return relClasseEleveDataList;
  }
  public void setRelClasseEleveDataList(
      List<RelClasseEleveData> relClasseEleveDataList) {
    this.relClasseEleveDataList = relClasseEleveDataList;
  }
  public List<RelGroupeEleveData> getRelGroupeEleveDataList() {
    return relGroupeEleveDataList;
  }
  public void setRelGroupeEleveDataList(
      List<RelGroupeEleveData> relGroupeEleveDataList) {
    this.relGroupeEleveDataList = relGroupeEleveDataList;
  }
  public List<RelDisciplineFonctionEtablissementEleveData> getRelDisciplineFonctionEtablissementEleveDataList() {
    return relDisciplineFonctionEtablissementEleveDataList;
  }
  public void setRelDisciplineFonctionEtablissementEleveDataList(
      List<RelDisciplineFonctionEtablissementEleveData> relDisciplineFonctionEtablissementEleveDataList) {
    this.relDisciplineFonctionEtablissementEleveDataList = relDisciplineFonctionEtablissementEleveDataList;
  }
  public List<RelMatiereEleveData> getRelMatiereEleveDataList() {
    return relMatiereEleveDataList;
  }
  public void setRelMatiereEleveDataList(
      List<RelMatiereEleveData> relMatiereEleveDataList) {
    this.relMatiereEleveDataList = relMatiereEleveDataList;
  }
  public List<LienPersonneEleveData> getLienPersonneEleveDataList() {
    return lienPersonneEleveDataList;
  }
  public void setLienPersonneEleveDataList(
      List<LienPersonneEleveData> lienPersonneEleveDataList) {
    this.lienPersonneEleveDataList = lienPersonneEleveDataList;
  }
  public EtablissementBaseModel getEtablissementData() {
    return etablissementData;
  }
  public void setEtablissementData(EtablissementBaseModel etablissementData) {
    this.etablissementData = etablissementData;
  }
  
  // droits d'acces associes à la personne
  
  public Boolean isDroitEleve() {
    // Returns true only when the stored value equals Boolean.TRUE. An unset key, null or false all
    // give false, so the result is never null. The other four isDroit methods follow the same
    // rule.
    return Boolean.TRUE.equals(get("droitEleve"));
  }
  public void setDroitEleve(Boolean droitEleve) {
    set("droitEleve",droitEleve);
  }
  
  public Boolean isDroitEnseignant() {
    return Boolean.TRUE.equals(get("droitEnseignant"));
  }
  public void setDroitEnseignant(Boolean droitEnseignant) {
    set("droitEnseignant",droitEnseignant);
  }
  
  public Boolean isDroitInvite() {
    return Boolean.TRUE.equals(get("droitInvite"));
  }
  public void setDroitInvite(Boolean droitInvite) {
    set("droitInvite",droitInvite);
  }
  
  public Boolean isDroitParent() {
    return Boolean.TRUE.equals(get("droitParent"));
  }
  public void setDroitParent(Boolean droitParent) {
    set("droitParent",droitParent);
  }
  
  public Boolean isDroitPersonnel() {
    return Boolean.TRUE.equals(get("droitPersonnel"));
  }
  public void setDroitPersonnel(Boolean droitPersonnel) {
    set("droitPersonnel",droitPersonnel);
  }

}
