/*
 * Describes one logo attached to an establishment, keeping its list id, logo id, file name, URL,
 * type, visibility and display order in the BaseModel property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class LogoData extends BaseModel {

  public LogoData() {
  }

  /**
   * The list position id goes under "id" and the logo's own id under "ID_LOGO", so the two can
   * differ. The ordre value is boxed to an Integer when stored.
   */
  public LogoData(String id, String idLogo, String nomFichierStr, String urlStr, String etablissementId, String typeStr,
      Boolean visibleBln, int ordre) {
    set("ID_LOGO", idLogo);
    set("id",id);
    set("nom", nomFichierStr);
    set("url", urlStr);
    set("etablissement", etablissementId);
    set("type", typeStr);
    set("actif", visibleBln);
    set("ordre", ordre);
  }

  private static final long serialVersionUID = -4243842381286597502L;

  /***
   * 
   * @return l'identifiant du logo dans la liste
   */
  public String getId() {
    return (String) get("id");
  }
  public void setId(String id) {
    set("id",id);
  }
  
  /***
   * 
   * @return l'idLogo
   */
  public String getIdLogo() {
    return (String) get("ID_LOGO");
  }

  public void setIdLogo(String id) {
    set("ID_LOGO", id);
  }

  public String getNomFichierStr() {
    return (String) get("nom");
  }

  public void setNomFichierStr(String nomFichierStr) {
    set("nom", nomFichierStr);
  }

  public String getUrlStr() {
    return (String) get("url");
  }

  public void setUrlStr(String urlStr) {
    set("url", urlStr);
  }
  
  
  public String getEtablissementId() {
    return (String) get("etablissement");
  }

  public void setEtablissementId(String etablissementId) {
    set("etablissement", etablissementId);
  }

  public String getTypeStr() {
    return (String) get("type");
  }

  public void setTypeStr(String typeStr) {
    set("type", typeStr);
  }

  public Boolean getVisibleBln() {
    return (Boolean) get("actif");
  }
  public void setVisibleBln(Boolean visibleBln) {
    set("actif", visibleBln);
  }
  
  /**
   * Unboxes the stored Integer, so it throws NullPointerException when ordre was never set, as
   * after the no-argument constructor.
   */
  public int getOrdre() {
    return (Integer) get("ordre");
  }
  
  public void setOrdre(int ordre) {
    set("ordre", ordre);
  }

  /**
   * Indique si l'attribut porteur est renseigne et vaut true
   * 
   * @return true ou false
   */  
  public boolean isAcademieOuPorteur() {
    // No method here sets "porteur", so it must be put with set("porteur", ...). An unset or false
    // value returns false, and a non-Boolean value makes the cast throw ClassCastException.
    if (get("porteur") != null && (Boolean)get("porteur"))
      return true;
    return false;

  }
  
}
