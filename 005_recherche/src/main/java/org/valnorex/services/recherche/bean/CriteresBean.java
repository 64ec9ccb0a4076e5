package org.valnorex.services.recherche.bean;

import java.io.Serializable;

/**
 * Bean de la recherche effectuée.
 * <p/>
 */
public class CriteresBean implements Serializable {

  /**
   * Needed because search criteria are kept in the conversation across requests.
   */
  private static final long serialVersionUID = 742387915495584286L;

  /**
   * Critères de recherche caractères
   */
  private String termesARechercherStr;

  /**
   * Type de contenu
   */
  private String typeContenuStr = "";

  /**
   * Sous type de contenu
   */
  private String sousTypeContenuStr = "";

  /**
   * Start date as typed, expected in Constantes.FORMAT_DATE, for example "05/09/2011"; empty means
   * no lower bound.
   */
  private String debutDateStr = "";

  /**
   * End date as typed, same format as debutDateStr; empty means no upper bound.
   */
  private String finDateStr = "";

  /**
   * true means every term must match, matching Constantes.RECHERCHERTOUS "1"; false means any
   * term, "0".
   */
  private boolean rechercheToutBln;

  /**
   * Nom complet de l'auteur du contenu.
   */
  private String auteurNomStr = "";

  /**
   * Prenom complet de l'auteur du contenu.
   */
  private String auteurPrenomStr = "";

  /**
   * Getter
   *
   * @return -
   */
  public String getTermesARechercherStr() {
    // Unlike the other text fields, this one has no initial value, so it is null until set.
    return termesARechercherStr;
  }

  /**
   * Setter
   *
   * @param pTermesARechercherStr - Chaine de caractère pour la recherche
   */
  public void setTermesARechercherStr(String pTermesARechercherStr) {
    termesARechercherStr = pTermesARechercherStr;
  }

  /**
   * Getter
   *
   * @return -
   */
  public String getTypeContenuStr() {
    return typeContenuStr;
  }

  /**
   * Setter
   *
   * @param pTypeContenuStr - Chaine de caractère pour le type du contenu recherché
   */
  public void setTypeContenuStr(String pTypeContenuStr) {
    typeContenuStr = pTypeContenuStr;
  }

  /**
   * Getter
   *
   * @return -
   */
  public String getSousTypeContenuStr() {
    return sousTypeContenuStr;
  }

  /**
   * Setter
   *
   * @param pSousTypeContenuStr - Chaine de caractère pour le sous type du contenu recherché
   */
  public void setSousTypeContenuStr(String pSousTypeContenuStr) {
    sousTypeContenuStr = pSousTypeContenuStr;
  }

  /**
   * Getter
   *
   * @return -
   */
  public String getDebutDateStr() {
    return debutDateStr;
  }

  /**
   * Setter
   *
   * @param pDebutDateStr - Chaine de caractère pour la date de début du contenu recherché
   */
  public void setDebutDateStr(String pDebutDateStr) {
    debutDateStr = pDebutDateStr;
  }

  /**
   * Getter
   *
   * @return -
   */
  public String getFinDateStr() {
    return finDateStr;
  }

  /**
   * Setter
   *
   * @param pFinDateStr - Chaine de caractère pour la date de fin du contenu recherché
   */
  public void setFinDateStr(String pFinDateStr) {
    finDateStr = pFinDateStr;
  }

  public boolean isRechercheToutBln() {
    return rechercheToutBln;
  }

  public void setRechercheToutBln(boolean pRechercheToutBln) {
    rechercheToutBln = pRechercheToutBln;
  }

  /**
   * Setter
   *
   * @param pAuteurNomStr - Le nom de l'auteur
   */
  public void setAuteurNomStr(String pAuteurNomStr) {
    auteurNomStr = pAuteurNomStr;
  }

  /**
   * Getter
   *
   * @return -
   */
  public String getAuteurNomStr() {
    return auteurNomStr;
  }

  /**
   * Setter
   *
   * @param pAuteurPrenomStr - Le prenom de l'auteur
   */
  public void setAuteurPrenomStr(String pAuteurPrenomStr) {
    auteurPrenomStr = pAuteurPrenomStr;
  }

  /**
   * Getter
   *
   * @return -
   */
  public String getAuteurPrenomStr() {
    return auteurPrenomStr;
  }
}
