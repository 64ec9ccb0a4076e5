/*
 * Holds one establishment's record for the admin screens as a GXT BaseModel, with every value kept
 * in the model's named property map under a fixed key. Each getter casts the stored object back to
 * its type and returns null when the key was never set. The four-argument constructor and the
 * matching setters write the same keys, so either path fills the same properties.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;

/***
 * 
 * classe de modele pour admin metier
 */
public class EtabData extends BaseModel{
  private static final long serialVersionUID = 6044258682184414983L;

  public EtabData() {
  }
  
  /**
   * Sets only name, type, address and postal code. The id, commune, academie, contacts and the
   * other keys stay null until their setters run.
   */
  public EtabData(String nom, String typeEtablissementStr, String adresse, String codePostal) {
    set("nom",nom);
    set("typeEtablissement",typeEtablissementStr);
    set("adresse",adresse);
    set("codePostal",codePostal);
  }
  
  public void setId(String id) {
    set("id",id);
  }
  
  public String getId() {
    return (String)get("id");
  }
  
  public void setCodePostal(String codePostal) {
    set("codePostal",codePostal);
  }
  
  public String getCodePostal() {
    return (String)get("codePostal");
  }
  
  public void setNom(String nom) {
    set("nom",nom);
  }
  
  public String getNom() {
    return (String)get("nom");
  }
  
  public void setCommune(String commune) {
    set("commune",commune);
  }
  
  public String getCommune() {
    return (String)get("commune");
  }
  
  public void setAcademie(String academie) {
    set("academie",academie);
  }
  
  public String getAcademie() {
    return (String)get("academie");
  }

  /**
   * Type and address use the keys "typeEtablissement" and "adresse", which the constructor also
   * uses, so values set either way read back through these getters.
   */
  public void setTypeEtablissementStr(String typeEtablissementStr) {
    set("typeEtablissement",typeEtablissementStr);
  }
  
  public String getTypeEtablissementStr() {
    return (String)get("typeEtablissement");
  }
  
  public void setAdresseStr(String adresseStr) {
    set("adresse",adresseStr);
  }
  
  public String getAdresseStr() {
    return (String)get("adresse");
  }
  
  /**
   * The phone number is stored under "telephone_personnel", the same key EleveData uses for a
   * pupil's first phone.
   */
  public String getTelephone1Str() {
    return (String)get("telephone_personnel");
  }
  
  public void setTelephone1Str(String telephone1Str) {
    set("telephone_personnel",telephone1Str);
  }
  
  public String getFaxStr() {
    return (String)get("fax");
  }
  
  public void setFaxStr(String faxStr) {
    set("fax",faxStr);
  }
  
  public String getMailStr() {
    return (String)get("mail");
  }
  
  public void setMailStr(String mailStr) {
    set("mail",mailStr);
  }
  
  public String getUrlStr() {
    return (String)get("url");
  }
  
  public void setUrlStr(String urlStr) {
    set("url",urlStr);
  }
  
  public String getChefStr() {
    return (String)get("chef");
  }
  
  public void setChefStr(String chefStr) {
    set("chef",chefStr);
  }
  
  public String getChefAdjStr() {
    return (String)get("chefAdj");
  }
  
  public void setChefAdjStr(String chefAdjStr) {
    set("chefAdj",chefAdjStr);
  }
  
  public String getXitiStr() {
    return (String)get("identifiant_xiti");
  }
  
  public void setXitiStr(String xitiStr) {
    set("identifiant_xiti",xitiStr);
  }
  
  public String getUai() {
    return (String)get("uai");
  }
  
  public void setUai(String uiaStr) {
    set("uai",uiaStr);
  }
  
  public String getVirtuelCollectivite() {
    return (String)get("virtuel_collectivite");
  }
  
  public void setVirtuelCollectivite(String collectiviteStr) {
    set("virtuel_collectivite",collectiviteStr);
  }
  
  public String getVirtuelAcademie() {
    return (String)get("virtuel_academie");
  }
  
  public void setVirtuelAcademie(String academieStr) {
    set("virtuel_academie",academieStr);
  }
    
  /**
   * The cast is unchecked because generics are erased at run time. A list holding other element
   * types passes here and fails only when an element is used as PersResponsableDto.
   */
  public List<PersResponsableDto> getAdminPersResponsableList() {
    return (List<PersResponsableDto>) get("LISTE_ADMIN");
  }
  
  public void setAdminPersResponsableList(List<PersResponsableDto> adminPersResponsableList) {
    set("LISTE_ADMIN",adminPersResponsableList);
  }
  
  /*--------------------------------*/
  /*       Administration           */
  /*--------------------------------*/

  public void setCodeCollectivite(String codeCollectivite) {
    set("code_collectivite",codeCollectivite);
  }
  
}
