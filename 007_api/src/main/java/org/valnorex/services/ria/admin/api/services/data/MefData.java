/*
 * Holds a MEF's numeric id, its number as a String and its label in the BaseModel property map.
 * Each getter returns null for an unset key.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class MefData extends BaseModel {
  private static final long serialVersionUID = 9101237338823049107L;
  
  /**
   * The numeric key "mefId" is separate from the string key "numeroMef", so setting one leaves the
   * other untouched.
   */
  public Long getMefId() {
    return (Long) get("mefId");
  }
  
  public void setMefId(Long mefId) {
    set("mefId", mefId);
  }
  
  public String getNumeroMef() {
    return (String) get("numeroMef");
  }
  
  /**
   * Numéro de la MEF
   */
  public void setNumeroMef(String numeroMef) {
    set("numeroMef", numeroMef);
  }
  
  public String getLibelle() {
    return (String) get("libelle");
  }
  
  /**
   * Libellé de la MEF
   */
  public void setLibelle(String libelle) {
    set("libelle", libelle);
  }
  
}
