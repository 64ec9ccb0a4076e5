/*
 * Describes one establishment's deployment as a GXT tree node, keeping RNE, name, carrier code and
 * dates in the model's property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;
import java.util.Date;

public class EtabDeploiementData extends BaseTreeModel implements Serializable{
  private static final long serialVersionUID = 7988479021928016670L;

  public EtabDeploiementData() {
  }

  /**
   * The validation date goes under "dateRecepetion" and the update date under "DATE_MAJ_FIELD". No
   * getters exist for either, so they are read only through get with those exact keys.
   */
  public EtabDeploiementData(String etablissementRNE, String nom,
      Date dateMiseEnProd, Date dateMiseAJour, Date dateValidation, String codePorteur) {
    set("rne", etablissementRNE);
    set("name", nom);
    set("dateRecepetion",dateValidation);
    set("date", dateMiseEnProd);
    set("DATE_MAJ_FIELD", dateMiseAJour);
    set("porteur", codePorteur);
  }

  public String getEtablissementRne() {
    return (String)get("rne");
  }
  
  public void setEtablissementRne(String etablissementRne) {
    set("rne",etablissementRne);
  }

  public String getNom() {
    return (String)get("name");
  }

  public void setNom(String nomStr) {
    set("name",nomStr);
  }

  public String getCodePorteur() {
    return (String)get("porteur");
  }

  public void setCodePorteur(String porteurStr) {
    set("porteur",porteurStr);
  }
  
  /**
   * Returns the production date stored under "date", or null if none was set.
   */
  public Date getDateMiseProd() {
    return (Date)get("date");
  }
  
  public void setDateMiseProd(Date valeurBln) {
    set("date",valeurBln);
  }
}
