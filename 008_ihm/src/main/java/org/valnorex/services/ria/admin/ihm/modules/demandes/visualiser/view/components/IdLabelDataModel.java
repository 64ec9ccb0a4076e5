/*
 * Stores an identifier and a label as the "id" and "label" properties of a GXT BaseModel, so
 * widgets and stores can read them by property name. The typed getters cast the stored values back
 * to Integer and String.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.data.BaseModel;

/**
 * Modèle générique de données identifiant/libellé.
 * 
 */
public class IdLabelDataModel extends BaseModel {

  /**
   * id
   */
  private static final long serialVersionUID = 1639879034473058131L;

  /**
   * Constructeur
   */
  public IdLabelDataModel() {
    // Both properties start at null, so the getters return null until a value is set.
    setId(null);
    setLabel(null);
  }

  /**
   * Constructeur
   * 
   * @param id
   *          identifiant
   * @param label
   *          label
   */
  public IdLabelDataModel(Integer id, String label) {
    setId(id);
    setLabel(label);
  }

  // Accesseurs et mutateurs

  public Integer getId() {
    // Throws ClassCastException if something other than an Integer was stored under "id" through
    // the generic set().
    return (Integer) get("id");
  }

  public void setId(Integer id) {
    set("id", id);
  }

  public String getLabel() {
    return (String) get("label");
  }

  public void setLabel(String label) {
    set("label", label);
  }

}
