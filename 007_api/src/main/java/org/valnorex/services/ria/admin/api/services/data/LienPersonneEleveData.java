/*
 * Links a pupil to a related person, carrying the relation code and flags for validation,
 * financial responsibility, contact and payment. All state lives in plain Java fields rather than
 * the BaseModel property map, so get and getProperties see none of it.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class LienPersonneEleveData extends BaseModel {
  /**
   * Numeric codes for the kind of relation, from 1 for PERE to 7 for ELEVE_LUI_MEME. Nothing in
   * this class reads them.
   */
  public static int PERE = 1;
  public static int MERE=2;
  
  public static int TUTEUR=3;
  public static int AUTRE_MEMBRE_DE_LA_FAMILLE=4;
  public static int DDASS = 5;
  public static int AUTRE_CAS = 6;
  public static int ELEVE_LUI_MEME=7;
  
  private static final long serialVersionUID = -5089259291050040800L;
  

  private Long lienId;
  /**
   * Both ends of the link start as empty models, so their getters return non-null values unless a
   * setter passes null.
   */
  private EleveData eleveData = new EleveData();
  private ParentsData persRelationData = new ParentsData();
  private boolean relationValidee;
  private String codeRelation;
  private boolean responsableFinancier;
  /**
   * Kept as an Integer, so it is null until set, whereas the boolean flags default to false.
   */
  private Integer responsableLegal;
  private boolean contact;
  private boolean paiement;
  
  
  public Long getLienId() {
    return lienId;
  }
  public boolean isResponsableFinancier() {
    return responsableFinancier;
  }
  public void setResponsableFinancier(boolean responsableFinancier) {
    this.responsableFinancier = responsableFinancier;
  }
  public Integer getResponsableLegal() {
    return responsableLegal;
  }
  public void setResponsableLegal(Integer responsableLegal) {
    this.responsableLegal = responsableLegal;
  }
  public boolean isContact() {
    return contact;
  }
  public void setContact(boolean contact) {
    this.contact = contact;
  }
  public boolean isPaiement() {
    return paiement;
  }
  public void setPaiement(boolean paiement) {
    this.paiement = paiement;
  }
  public void setLienId(Long lienId) {
    this.lienId = lienId;
  }
  public boolean isRelationValidee() {
    return relationValidee;
  }
  public void setRelationValidee(boolean relationValidee) {
    this.relationValidee = relationValidee;
  }
  public String getCodeRelation() {
    return codeRelation;
  }
  public void setCodeRelation(String codeRelation) {
    this.codeRelation = codeRelation;
  }
  public EleveData getEleveData() {
    return eleveData;
  }
  public void setEleveData(EleveData eleveData) {
    this.eleveData = eleveData;
  }
  public ParentsData getPersRelationData() {
    return persRelationData;
  }
  public void setPersRelationData(ParentsData persRelationData) {
    this.persRelationData = persRelationData;
  }

}
