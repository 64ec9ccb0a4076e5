/*
 * Serializable holder for one result filter: an identifier string, a display label and a result
 * count. The count is an Integer, so it stays null until set, and a caller unboxing it to int must
 * check for null first.
 */
package org.valnorex.services.recherche.bean;

import java.io.Serializable;

public class FiltreBean implements Serializable {

  private static final long serialVersionUID = -2339975189250640487L;

  private String filtreIdStr;
  private String filtreLibelleStr;
  private Integer filtreNbResultats;

  public String getFiltreIdStr() {
    return filtreIdStr;
  }

  public void setFiltreIdStr(String pFiltreIdStr) {
    filtreIdStr = pFiltreIdStr;
  }

  public String getFiltreLibelleStr() {
    return filtreLibelleStr;
  }

  public void setFiltreLibelleStr(String pFiltreLibelleStr) {
    filtreLibelleStr = pFiltreLibelleStr;
  }

  public Integer getFiltreNbResultats() {
    return filtreNbResultats;
  }

  public void setFiltreNbResultats(Integer pFiltreNbResultats) {
    filtreNbResultats = pFiltreNbResultats;
  }
}
