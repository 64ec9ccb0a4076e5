package org.valnorex.services.ressources.dao.pojo.ressources;

import java.util.Date;

import org.valnorex.services.ressources.dao.reference.Pojo;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Ressource pouvant être réservée
 *
 */
public class Ressource extends Pojo {

  private static final long serialVersionUID = 3346689445535633388L;

  private static final Logger LOGGER = Logger.getLogger(Ressource.class);

  private Long idLng;

  /**
   * Starts false so a new resource is in service until set otherwise.
   */
  private Boolean horsService = false;

  private String libelleStr = "";
  private String descriptionStr = "";
  private String motifIndispoStr = "";

  /**
   * Null means out of service with no return date; a non-null value is the return-to-service date,
   * with hsHeure and hsMinute holding its time of day.
   */
  private Date hsDate = null;

  private Integer hsHeure;
  private Integer hsMinute;
  private TypeRessources typeRessources = new TypeRessources();

  /**
   * Defaults to zero; the meaning of zero is left to the callers that check it.
   */
  private Integer resaNbJourMax = 0;

  private Boolean validationBln = false;

  /**
   * Shallow copy: the clone shares its TypeRessources and Date objects with the original, so
   * mutating hsDate or the type through one is seen by the other. On CloneNotSupportedException
   * the warning is logged and null is returned, so callers must handle a null result.
   */
  @Override
  public Object clone() {

    Ressource ressourceClone = null;
    try {
      ressourceClone = (Ressource) super.clone();

    }
    catch (CloneNotSupportedException cnse) {
      LOGGER.warn(cnse + " a provoqu\ufffd une exception");
    }

    return ressourceClone;
  }

  /**
   * Retourne le libellé de la ressource
   *
   * @return libellé de la ressource
   */
  public String getLibelleStr() {
    return libelleStr;
  }

  /**
   * Affecte le libellé de la ressource
   *
   * @param libelleStr libellé de la ressource
   */
  public void setLibelleStr(String libelleStr) {
    this.libelleStr = libelleStr;
  }

  /**
   * Retourne la description de la ressource
   *
   * @return description
   */
  public String getDescriptionStr() {
    return descriptionStr;
  }

  /**
   * Affecte la description de la ressource
   *
   * @param descriptionStr description
   */
  public void setDescriptionStr(String descriptionStr) {
    this.descriptionStr = descriptionStr;
  }

  /**
   * Retourne le motif de l'indisponibilité
   *
   * @return Le motif
   */
  public String getMotifIndispoStr() {
    return motifIndispoStr;
  }

  /**
   * Affecte le motif de l'indisponibilité
   *
   * @param motifIndispoStr Le motif
   */
  public void setMotifIndispoStr(String motifIndispoStr) {
    this.motifIndispoStr = motifIndispoStr;
  }

  /**
   * Retourne la date de remise en fonction de la ressource
   * Si date != null, hors service avec date de remise en fonction
   * Si date = null, hors service indéfini
   *
   * @return La date
   */
  public Date getHsDate() {
    return hsDate;
  }

  /**
   * Affecte la date de remise en fonction de la ressource
   * Si date != null, hors service avec date de remise en fonction
   * Si date = null, hors service indéfini
   *
   * @param hsDate Date de remise en fonction de la ressource
   */
  public void setHsDate(Date hsDate) {
    this.hsDate = hsDate;
  }

  /**
   * @return Heure de la date de remise en fonction
   */
  public Integer getHsHeure() {
    return hsHeure;
  }

  /**
   * @param hsHeure Heure de la date de remise en fonction
   */
  public void setHsHeure(Integer hsHeure) {
    this.hsHeure = hsHeure;
  }

  public Integer getHsMinute() {
    return hsMinute;
  }

  public void setHsMinute(Integer hsMinute) {
    this.hsMinute = hsMinute;
  }

  /**
   * @return Le type de ressource
   */
  public TypeRessources getTypeRessources() {
    return typeRessources;
  }

  /**
   * @param typeRessources Le type de la ressource
   */
  public void setTypeRessources(TypeRessources typeRessources) {
    this.typeRessources = typeRessources;
  }

  /**
   * @return Nombre de jour maximum autorisé pour une réservation
   */
  public Integer getResaNbJourMax() {
    return resaNbJourMax;
  }

  /**
   * @param resaNbJourMax Nombre de jour maximum autorisé pour une réservation
   */
  public void setResaNbJourMax(Integer resaNbJourMax) {
    this.resaNbJourMax = resaNbJourMax;
  }

  public Long getIdLng() {
    return idLng;
  }

  public void setIdLng(Long idLng) {
    this.idLng = idLng;
  }

  public Boolean getHorsService() {
    return horsService;
  }

  public void setHorsService(Boolean horsService) {
    this.horsService = horsService;
  }

  public Boolean isValidationBln() {
    return validationBln;
  }

  public void setValidationBln(Boolean validationBln) {
    this.validationBln = validationBln;
  }
}
