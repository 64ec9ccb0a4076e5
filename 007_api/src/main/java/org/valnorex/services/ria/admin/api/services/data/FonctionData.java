package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Id and labels are kept in the property map; getId casts to Long, so another numeric type stored
 * under "id" fails the cast.
 */
public class FonctionData extends BaseModel {
  private static final long serialVersionUID = 4816276862058441953L;

  /**
   * Id d'une fonction
   */
  public Long getId() {
    return (Long) get("id");
  }
  
  /**
   * Id d'une fonction
   */
  public void setId(Long id) {
    set("id", id);
  }

  /**
   * Libellé long de la fonction
   */
  public String getLibelleLong() {
    return (String) get("libelleLong");
  }
  
  /**
   * Libellé long de la fonction
   */
  public void setLibelleLong(String libelleLong) {
    set("libelleLong", libelleLong);
  }
  
  /**
   * Libellé court de la fonction
   */
  public String getLibelleCourt() {
    return (String) get("libelleCourt");
  }
  
  /**
   * Libellé court de la fonction
   */
  public void setLibelleCourt(String libelleCourt) {
    set("libelleCourt", libelleCourt);
  }
  
}
