/*
 * Describes one deployment file as a GXT tree node whose values sit in the model's property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;

public class FichierDeploiementData extends BaseTreeModel implements Serializable {
  private static final long serialVersionUID = 7988479021928016670L;

  public FichierDeploiementData() {
  }

  /**
   * Stores id, name, academie, establishment, carrier code and a Boolean flag under the keys
   * shown. With no getters here, they are read back through get with those keys.
   */
  public FichierDeploiementData(String idFichier, String nomFichier, Boolean valeurBln, String academie, 
      String etablissement, String codePorteur) {
    set("id", idFichier);
    set("name", nomFichier);
    set("academie", academie);
    set("etablissement", etablissement);
    set("porteur", codePorteur);
    set("valeur", valeurBln);
  }
  
}
