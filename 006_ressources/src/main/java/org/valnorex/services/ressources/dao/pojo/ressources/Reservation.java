package org.valnorex.services.ressources.dao.pojo.ressources;

import java.util.Date;

import org.valnorex.services.ressources.dao.reference.Pojo;

/**
 * Réservation
 *
 */
public class Reservation extends Pojo {

  private static final long serialVersionUID = 381145219907207882L;

  /**
   * Date de début de la réservation
   */
  private Date dateDebut;

  /**
   * Date de fin de réservation
   */
  private Date dateFin;

  /**
   * Date de demande
   */
  private Date dateDemande;

  /**
   * Date de départ de la périodicité
   */
  private Date datePeriodicite;

  /**
   * Motif de la réservation
   */
  private String motifStr = "";

  /**
   * Ressource obligatoire
   */
  private Ressource ressource = new Ressource();

  /**
   * Id de l'utilisateur ayant effectué la réservation
   * peut etre nul
   */
  private Long idUserLng;

  /**
   * Display name of the booking user, kept apart from idUserLng; nothing here keeps the two
   * consistent.
   */
  private String utilisateurNomStr;

  /**
   * Id de la réservation
   */
  private Long idLng;

  private String heureDebStr = "";
  private String heureFinStr = "";
  private String jourDebutStr;
  private String jourFinStr;

  /**
   * Id of the periodicity; typePeriodicite below is a separate field and is not derived from it.
   */
  private Long periodiciteIdLng;

  private String moisDebStr = "";
  private String anneeDebStr = "";
  private String minuteDebStr = "";

  private String moisFinStr = "";
  private String anneeFinStr = "";
  private String minuteFinStr = "";

  private Etat etat = new Etat();

  /**
   * A new reservation starts visible, read flag false, and with empty Ressource and Etat objects
   * rather than null, so chained getters do not fail on a blank instance.
   */
  private Boolean visibleBln = true;

  private Boolean demandeTraiteLuBln = false;

  private Integer typePeriodicite;

  /**
   * Retourne la date de début de réservation
   *
   * @return dateDebut Date de début
   */
  public Date getDateDebut() {
    return dateDebut;
  }

  /**
   * Affecte la date de début de réservation
   *
   * @param dateDebut Date de début de réservation
   */
  public void setDateDebut(Date dateDebut) {
    this.dateDebut = dateDebut;
  }

  /**
   * Retourne la date de fin de réservation
   *
   * @return dateFin Date de fin de réservation
   */
  public Date getDateFin() {
    return dateFin;
  }

  /**
   * Affecte la date de fin de réservation
   *
   * @param dateFin Date de fin de réservation
   */
  public void setDateFin(Date dateFin) {
    this.dateFin = dateFin;
  }

  /**
   * @return Retourne la date de départ de périodicité
   */
  public Date getDatePeriodicite() {
    return datePeriodicite;
  }

  /**
   * Affecte la date de départ de périodicité
   *
   * @param datePeriodicite Date de départ de périodicité
   */
  public void setDatePeriodicite(Date datePeriodicite) {
    this.datePeriodicite = datePeriodicite;
  }

  /**
   * Retourne le motif de réservation
   *
   * @return motifStr Le motif
   */
  public String getMotifStr() {
    return motifStr;
  }

  /**
   * Affecte le motif de la réservation
   *
   * @param motifStr Le motif de la réservation
   */
  public void setMotifStr(String motifStr) {
    this.motifStr = motifStr;
  }

  /**
   * Retourne la ressource associée à la réservation
   *
   * @return ressource La ressource
   */
  public Ressource getRessource() {

    return ressource;
  }

  /**
   * Affecte la ressource associée à la réservation
   *
   * @param ressource La ressource
   */
  public void setRessource(Ressource ressource) {
    this.ressource = ressource;
  }

  /**
   * Retourne l'id de l'utilisateur ayant effectué la demande de réservation
   *
   * @return idUserLng Id de l'utilisateur
   */
  public Long getIdUserLng() {
    return idUserLng;
  }

  /**
   * Affecte l'id de l'utilisateur ayant effectué la demande de réservation
   *
   * @param idUserLng Id de l'utilisateur
   */
  public void setIdUserLng(Long idUserLng) {
    this.idUserLng = idUserLng;
  }

  /**
   * Renvoi le nom de l'utilisateur
   *
   * @return Nom de l'utilisateur
   */
  public String getUtilisateurNomStr() {
    return utilisateurNomStr;
  }

  /**
   * Affecte le nom de l'utilisateur
   *
   * @param utilisateurNomStr Nom de l'utilisateur
   */
  public void setUtilisateurNomStr(String utilisateurNomStr) {
    this.utilisateurNomStr = utilisateurNomStr;
  }

  /**
   * @return Id de la réservation
   */
  public Long getIdLng() {
    return idLng;
  }

  /**
   * @param idLng Id de la réservation
   */
  public void setIdLng(Long idLng) {
    this.idLng = idLng;
  }

  /**
   * @return Heure de début de réservation
   */
  public String getHeureDebStr() {
    return heureDebStr;
  }

  /**
   * Affecte l'heure de début de la réervation
   *
   * @param heureDebStr Heure de début de réservation
   */
  public void setHeureDebStr(String heureDebStr) {
    this.heureDebStr = heureDebStr;
  }

  /**
   * @return Heure de fin de la réservation
   */
  public String getHeureFinStr() {
    return heureFinStr;
  }

  /**
   * Affecte l'heure de fin de réservation
   *
   * @param heureFinStr Heure de fin de réservation
   */
  public void setHeureFinStr(String heureFinStr) {
    this.heureFinStr = heureFinStr;
  }

  /**
   * @return Le jour de début de réservation
   */
  public String getJourDebutStr() {
    return jourDebutStr;
  }

  /**
   * Affecte le jour de début de réservation
   *
   * @param jourDebutStr Le jour de début de réservation
   */
  public void setJourDebutStr(String jourDebutStr) {
    this.jourDebutStr = jourDebutStr;
  }

  /**
   * @return Le jour de fin de réservation
   */
  public String getJourFinStr() {
    return jourFinStr;
  }

  /**
   * Affecte le jour de fin de réservation
   *
   * @param jourFinStr Le jour de fin de réservation
   */
  public void setJourFinStr(String jourFinStr) {
    this.jourFinStr = jourFinStr;
  }

  /**
   * L'Id de la périodicité ("unique","quotidienne","hebdomadaire","mensuelle")
   *
   * @return Id de la périodicité
   */
  public Long getPeriodiciteIdLng() {
    return periodiciteIdLng;
  }

  /**
   * Affecte l'Id de la périodicité ("unique","quotidienne","hebdomadaire","mensuelle")
   *
   * @param periodiciteIdLng Id de la périodicité
   */
  public void setPeriodiciteIdLng(Long periodiciteIdLng) {
    this.periodiciteIdLng = periodiciteIdLng;
  }

  /**
   * Retourne si oui ou non une réservation est hors délai.
   * Une réservation est hors délai si elle se finit avant la date systeme
   *
   * @return true si hors délai, false sinon
   */
  public Boolean isHorsDelai() {
    return (this.dateFin.compareTo(new Date()) < 0);
  }

  /**
   * Mois de début de la réservation
   *
   * @return Mois de début de réservation
   */
  public String getMoisDebStr() {
    return moisDebStr;
  }

  /**
   * Affecte le mois de début de réservation
   *
   * @param moisDebStr Le mois de début de réservation
   */
  public void setMoisDebStr(String moisDebStr) {
    this.moisDebStr = moisDebStr;
  }

  /**
   * Année de début de réservation
   *
   * @return Année de début de réservation
   */
  public String getAnneeDebStr() {
    return anneeDebStr;
  }

  /**
   * Affecte l'année de début de réservation
   *
   * @param anneeDebStr Année de début de réservation
   */
  public void setAnneeDebStr(String anneeDebStr) {
    this.anneeDebStr = anneeDebStr;
  }

  /**
   * @return Minute de début de réservation
   */
  public String getMinuteDebStr() {
    return minuteDebStr;
  }

  /**
   * Affecte la minute de début de réservation
   *
   * @param minuteDebStr Minute de début de réservation
   */
  public void setMinuteDebStr(String minuteDebStr) {
    this.minuteDebStr = minuteDebStr;
  }

  /**
   * @return Mois de fin de réservation
   */
  public String getMoisFinStr() {
    return moisFinStr;
  }

  /**
   * Affecte le mois de fin de réservation
   *
   * @param moisFinStr Mois de fin de réservation
   */
  public void setMoisFinStr(String moisFinStr) {
    this.moisFinStr = moisFinStr;
  }

  /**
   * @return Année de fin de réservation
   */
  public String getAnneeFinStr() {
    return anneeFinStr;
  }

  /**
   * Affecte l'année de fin de réservation
   *
   * @param anneeFinStr Année de fin de réservation
   */
  public void setAnneeFinStr(String anneeFinStr) {
    this.anneeFinStr = anneeFinStr;
  }

  /**
   * @return Minute de fin de réservation
   */
  public String getMinuteFinStr() {
    return minuteFinStr;
  }

  /**
   * Affecte la minute de fin de réservation
   *
   * @param minuteFinStr Minute de fin de réservation
   */
  public void setMinuteFinStr(String minuteFinStr) {
    this.minuteFinStr = minuteFinStr;
  }

  /**
   * Retourne l'état d'une reservation ("demande","accepte","refuse","annule")
   *
   * @return Etat de la réservation
   */
  public Etat getEtat() {
    return etat;
  }

  /**
   * Affecte l'état d'une reservation ("demande","accepte","refuse","annule")
   *
   * @param etat Etat de la réservation
   */
  public void setEtat(Etat etat) {
    this.etat = etat;
  }

  /**
   * Retourne la date de demande (ou date d'acceptation si la réservation est acceptée d'office)
   *
   * @return Date de demande ou d'acceptation
   */
  public Date getDateDemande() {
    return dateDemande;
  }

  /**
   * Affecte la date de demande (ou date d'acceptation si la réservation est acceptée d'office)
   *
   * @param dateDemande Date de demande ou d'acceptation
   */
  public void setDateDemande(Date dateDemande) {
    this.dateDemande = dateDemande;
  }

  /**
   * Retourne si une réservation est visible dans la liste des réservations pour l'utilisateur
   * Valeur false si une réservation a été supprimée par l'utilisateur
   *
   * @return true si visible, false sinon
   */
  public Boolean isVisibleBln() {
    return this.visibleBln;
  }

  /**
   * @param visibleBln true si la réservation est visible, false sinon
   */
  public void setVisibleBln(Boolean visibleBln) {
    this.visibleBln = visibleBln;
  }

  /**
   * @return demande traité lu
   */
  public Boolean isDemandeTraiteLuBln() {
    return this.demandeTraiteLuBln;
  }

  /**
   * @param demandeTraiteLuBln demande traité lu
   */
  public void setDemandeTraiteLuBln(Boolean demandeTraiteLuBln) {
    this.demandeTraiteLuBln = demandeTraiteLuBln;
  }

  /**
   * Retourne le type de périodicité de la réservation
   *
   * @return Type de périodicité
   */
  public Integer getTypePeriodicite() {
    return typePeriodicite;
  }

  /**
   * Affecte le type de périodicité de la réservation
   *
   * @param typePeriodicite Type de périodicité
   */
  public void setTypePeriodicite(Integer typePeriodicite) {
    this.typePeriodicite = typePeriodicite;
  }
}
