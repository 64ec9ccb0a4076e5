package org.valnorex.services.ressources.dao.impl.ressources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.dao.pojo.ressources.Reservation;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationPeriodique;
import org.valnorex.services.ressources.dao.pojo.ressources.ReservationSimple;
import org.valnorex.services.ressources.dao.pojo.ressources.Ressource;
import org.valnorex.services.ressources.dao.reference.IbatisDaoImpl;
import org.valnorex.services.ressources.dao.ressources.ReservationsDao;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * DAO for simple and periodic reservations over the iBATIS sqlMapClient inherited from
 * IbatisDaoImpl. Every method follows one pattern: call one named statement in the "reservations"
 * namespace, and on any Exception log it at error level and rethrow it wrapped in a
 * DaoTechniqueException. DaoFonctionnelleException is declared on each method but never thrown by
 * the code here. Statement ids are plain strings and must match the SQL map exactly; a typo only
 * fails at run time.
 */
public class ReservationsDaoImpl extends IbatisDaoImpl
        implements ReservationsDao
{

  // Membres priv?s statiques
  /**
   * Logger
   */
  private static final Logger LOGGER
          = Logger.getLogger(ReservationsDaoImpl.class);

  /**
   * Creer une reservation simple
   *
   * @param reservation Reservation
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException EXception
   */
  @Override
  public void insertReservationSimple(Reservation reservation)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    // Any failure of the insert, including a missing statement id, is logged and rethrown as
    // DaoTechniqueException with the original as cause.
    try
    {
      LOGGER.debug("Entr\ufffde dans insertReservationSimple");
      // The whole bean is the parameter object, so the mapped statement takes its columns from the
      // bean's properties.
      sqlMapClient.insert("reservations.insertReservationSimple", reservation);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Creer une reservation periodique
   *
   * @param reservation Reservation
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException EXception
   */
  @Override
  public void insertReservationPeriodique(Reservation reservation)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans insertReservationPeriodique");
      // Uses a separate statement from insertReservationSimple, although both accept the same
      // Reservation type. The caller chooses which table is written by picking the method.
      sqlMapClient.insert("reservations.insertReservationPeriodique",
              reservation);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir la liste des reservations positives ou en d'attente d'une date
   * début à une date fin.
   *
   * @param reservation bean Reservation
   * @return liste de reservations. Collection vide si aucun r?sultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public List<ReservationSimple> getReservExistantesSurMemeTranche(
          Reservation reservation)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      // The guard avoids building the debug call when debug is off. Other methods log without this
      // guard, and both forms behave the same.
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservExistantesSurMemeTranche");
      }
      // The bean doubles as the filter: the statement reads its period and resource from the
      // Reservation passed in.
      return sqlMapClient
              .queryForList("reservations.getReservationsExistantsOnAPeriod",
                      reservation);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Suppression des reservations simples.
   *
   * @param reservationId reservation a supprimer
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void deleteReservationSimple(Long reservationId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans deleteReservationSimple");
      // Deletes by id only. An id matching no row is not an error here: the delete simply affects
      // nothing.
      sqlMapClient.delete("reservations.deleteReservation", reservationId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Suppression des reservation par auteur
   *
   * @param auteurId id de la personne ayant fait la demande de reservation
   * @throws DaoFonctionnelleException
   * @throws DaoTechniqueException
   */
  @Override
  public void supprimerReservationParAuteurId(Long auteurId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("Entr\ufffde dans supprimerReservationParAuteurId");
      }
      // Removes every reservation and every series whose author is the given id. Zero matching
      // rows is not reported.
      sqlMapClient
              .delete("reservations.deleteReservationByAuteurId", auteurId);
      sqlMapClient.delete("reservations.deletePeriodiqueByAuteurId", auteurId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
    finally
    {
      // The finally block logs the exit whether the delete succeeds or throws.
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug("Sortie de supprimerReservationParAuteurId");
      }
    }
  }

  /**
   * Suppression des reservations periodiques.
   *
   * @param periodiciteId la r?servation p?riodique ? supprimer
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void deleteReservationPeriodique(Long periodiciteId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans deleteReservationPeriodique");
      // Deletes the periodic record only. The simple reservations attached to it are removed by
      // supprimerToutesReservSimplesParIdPeriodicite, a separate call.
      sqlMapClient
              .delete("reservations.deletePeriodique", periodiciteId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Suppression des reservations via l'id de la ressource.
   *
   * @param ressourceId id de la ressource concernee
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void deleteReservationParRessource(Long ressourceId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans deleteReservationParRessource");
      // Simple reservations of the resource are deleted first, then its periodic ones, as two
      // separate calls. If the second delete throws, nothing in this method undoes the first.
      sqlMapClient.delete("reservations.deleteReservationByRessourceId",
              ressourceId);
      sqlMapClient.delete("reservations.deletePeriodiqueByRessourceId",
              ressourceId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Suppression des reservations via l'id du type de la ressource.
   *
   * @param typeRessourceId le type de la ressource concernee.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void deleteReservationParTypeRessource(Long typeRessourceId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans deleteReservationParTypeRessource");
      // Same two-step order as the delete by resource: simple reservations of the type, then the
      // periodic ones. A failure in the second call leaves the first executed.
      sqlMapClient.delete("reservations.deleteReservationByTypeId",
              typeRessourceId);
      sqlMapClient.delete("reservations.deletePeriodiqueByTypeId",
              typeRessourceId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Suppression des reservations via la ressource h?bergeante.
   *
   * @param ressourceHS la ressource h?bergeante
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void deleteReservationParRessourceHS(Ressource ressourceHS)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans deleteReservationParRessourceHS");
      // The whole Ressource bean is handed to both statements, so each one reads its own
      // properties from it. Simple reservations go before periodic ones, with no rollback in this
      // method.
      sqlMapClient.delete("reservations.deleteReservationByRessourceHS",
              ressourceHS);
      sqlMapClient.delete("reservations.deletePeriodiqueByRessourceHS",
              ressourceHS);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Mise a jour de l'etat d'une r?servation simple.
   *
   * @param reservationSimple la reservation simple
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void updateReservationSimple(ReservationSimple reservationSimple)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans updateReservationSimple");
      // The row to update is identified from the bean itself. The number of rows updated is
      // discarded, so an unknown id passes silently.
      sqlMapClient.update("reservations.updateReservationSimple",
              reservationSimple);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Mise a jour de l'etat d'une r?servation periodique.
   *
   * @param reservationPeriodique la reservation periodique
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void updateEtatReservationPeriodique(
          ReservationPeriodique reservationPeriodique)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans updateReservationPeriodique");
      // Same statement-driven update as for simple reservations; the updated-row count is not
      // checked.
      sqlMapClient.update("reservations.updatePeriodique",
              reservationPeriodique);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Modification d'une r?servation simple d?lie ou non ? une r?servation
   * p?riodique.
   *
   * @param reservationSimple la r?servation simple a modifier
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void modifierReservationSimple(ReservationSimple reservationSimple)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      // The debug text repeats the name updateReservationSimple, but this method runs the
      // statement modifierReservationSimple.
      LOGGER.debug("Entr\ufffde dans updateReservationSimple");
      sqlMapClient
              .update("reservations.modifierReservationSimple", reservationSimple);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Mise a jour de la visibilite de r?servation simple.
   *
   * @param reservationIdLg la id de la r?servation simple.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void updateReservationPasVisible(Long reservationIdLg)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans updateReservationPasVisible");
      // Takes only the id; the statement decides what visibility value is written.
      sqlMapClient.update("reservations.updateReservationPasVisible",
              reservationIdLg);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Mise a jour de la visibilite de r?servation periodique.
   *
   * @param periodiciteIdLg la id de la r?servation periodique.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void updateReservationPeriodiquePasVisible(Long periodiciteIdLg)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans updateReservationPeriodiquePasVisible");
      // Counterpart of updateReservationPasVisible for periodic reservations, again keyed by id
      // alone.
      sqlMapClient.update("reservations.updateReservationPeriodiquePasVisible",
              periodiciteIdLg);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Marquer une reservation comme « lu »
   *
   * @param reservationIdLg id de la reservation
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void updateReservationDemandeTraiteLu(Long reservationIdLg)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans updateReservationDemandeTraiteLu");
      // Marks the request as read by id. The updated-row count is ignored.
      sqlMapClient.update("reservations.updateReservationDemandeTraiteLu",
              reservationIdLg);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir les reservations simples des etablissements donnes.
   *
   * @param etablissementIdList liste d'id etablissements
   * @return liste de reservations. Collection vide si aucun resultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<ReservationSimple> getReservations(List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservations");
      // The list is wrapped in a map under "idEtabList" so the SQL map can iterate over it by
      // name.
      Map<String, List<Long>> params = new HashMap<String, List<Long>>();
      params.put("idEtabList", etablissementIdList);
      // A query with no match gives an empty list from iBATIS, not null.
      return sqlMapClient.queryForList("reservations.getReservations", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir le nombre des reservations simples des etablissements donnes.
   *
   * @param etablissementIdList liste d'id etablissements
   * @return nombre de reservations.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNombreReservations(List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreReservations");
      Map<String, List<Long>> params = new HashMap<String, List<Long>>();
      params.put("idEtabList", etablissementIdList);
      // Only a cast, no unboxing. This count can therefore come back as null if the statement
      // yields no row.
      return (Long) sqlMapClient
              .queryForObject("reservations.countReservations", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir les reservations periodiques des etablissements donnes.
   *
   * @param etablissementIdList liste d'id etablissements
   * @return liste de reservations. Collection vide si aucun resultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getReservationsPeriodiques(List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationsPeriodiques");
      // Raw Map and HashMap; the unchecked warning is suppressed at method level.
      Map params = new HashMap();
      params.put("idEtabList", etablissementIdList);
      return sqlMapClient.queryForList("reservations.getReservationsPeriodiques",
              params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir le nombre de reservations periodiques pour un valideur
   * et une liste d'etablissements.
   *
   * @param valideurId          valideur
   * @param etablissementIdList liste d'id etablissements
   * @return nombre de reservations.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNombreReservationsPeriodiques(Long valideurId,
                                               List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreReservationsPeriodiques");
      // Two keys, "idEtabList" and "valideurId", are read by the count statement. Both keys must
      // be present, even if null.
      Map params = new HashMap();
      params.put("idEtabList", etablissementIdList);
      params.put("valideurId", valideurId);
      // Plain cast: a statement returning no row makes this method return null rather than throw.
      return (Long) sqlMapClient
              .queryForObject("reservations.countReservationsPeriodiques",
                      params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir les reservations visibles au moins pour un "chamin"
   * g?r? par les etablissements donnes.
   *
   * @param valideurId          valideur
   * @param etablissementIdList ressources appartenant ? l'?tablissement en question
   * @param isAdmin             si le user est admin
   * @return liste de reservations. Collection vide si aucun resultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public List<ReservationSimple> getReservationsVisibles(
          Long valideurId,
          List<Long> etablissementIdList,
          Boolean isAdmin) throws DaoTechniqueException,
          DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservations");
      // Boolean isAdmin is stored as an object, so a null flag reaches the statement as null
      // rather than false.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("idEtabList", etablissementIdList);
      params.put("valideurId", valideurId);
      params.put("isAdmin", isAdmin);
      return sqlMapClient.queryForList("reservations.getReservationsVisibles",
              params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir les reservations visibles periodiques pour un "chamin"
   * g?r? par les etablissements donnes.
   *
   * @param valideurId          valideur
   * @param etablissementIdList ressources appartenant ? l'?tablissement en question
   * @param isAdmin             si le user est admin
   * @return liste de reservations. Collection vide si aucun resultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public List<ReservationPeriodique> getReservationsVisiblesPeriodiques(
          Long valideurId,
          List<Long> etablissementIdList,
          Boolean isAdmin) throws DaoTechniqueException,
          DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationsPeriodiques");
      // Same three keys as getReservationsVisibles, so the list and its count stay filtered alike.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("idEtabList", etablissementIdList);
      params.put("valideurId", valideurId);
      params.put("isAdmin", isAdmin);
      return sqlMapClient.queryForList(
              "reservations.getReservationsVisiblesPeriodiques", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir le nombre de reservations visibles au moins pour un "chamin"
   * g?r? par les etablissements donnes.
   *
   * @param valideurId          valideur
   * @param etablissementIdList ressources appartenant ? l'?tablissement en question
   * @param isAdmin             si le user est admin
   * @return nombre de reservations.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNombreReservationsVisibles(
          Long valideurId,
          List<Long> etablissementIdList,
          Boolean isAdmin
  ) throws DaoTechniqueException,
          DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreReservations");
      // Same parameters as getReservationsVisibles, so this count matches that list's filter.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("idEtabList", etablissementIdList);
      params.put("valideurId", valideurId);
      params.put("isAdmin", isAdmin);
      // Plain cast: a null result is passed through to the caller unchanged.
      return (Long) sqlMapClient
              .queryForObject("reservations.countReservationsVisibles", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir le nombre de reservations visibles periodiques pour un "chemin"
   * g?r? par les etablissements donnes.
   *
   * @param valideurId          valideur
   * @param etablissementIdList ressources appartenant ? l'?tablissement en question
   * @param isAdmin             si le user est admin
   * @return nombre de reservations.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNombreReservationsVisiblesPeriodiques(
          Long valideurId,
          List<Long> etablissementIdList,
          Boolean isAdmin) throws DaoTechniqueException,
          DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreReservationsPeriodiques");
      // Mirrors getReservationsVisiblesPeriodiques so the count and the list agree.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("idEtabList", etablissementIdList);
      params.put("valideurId", valideurId);
      params.put("isAdmin", isAdmin);
      // Plain cast: a null result is passed through to the caller unchanged.
      return (Long) sqlMapClient
              .queryForObject("reservations.countReservationsVisiblesPeriodiques",
                      params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de reservations simples rattachees a une reservation periodique.
   *
   * @param periodiqueId id de la reservation periodique
   * @param visibleBln   filtre de visibilite
   * @return nombre de reservations.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNombreDetailsReservationPeriodique(Long periodiqueId,
                                                    boolean visibleBln)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreDetailsReservationPeriodique");
      // visibleBln selects whether the statement counts visible or non-visible rows of the
      // periodic reservation.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("periodiqueId", periodiqueId);
      params.put("visibleBln", visibleBln);
      // The boolean is autoboxed into the map. The count is only cast, so it may be null.
      return (Long) sqlMapClient
              .queryForObject("reservations.getNombreDetailsReservationPeriodique",
                      params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir une reservation simple par ID
   *
   * @param reservationId id de la reservation
   * @return la reservation simple.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public ReservationSimple getReservationById(Long reservationId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationById");
      // queryForObject returns null when no row has this id, and the cast passes that null through
      // to the caller.
      return (ReservationSimple) sqlMapClient
              .queryForObject("reservations.getReservation", reservationId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir les reservations simples par l'id de leur auteur
   *
   * @param auteurId l'id de l'auteur de la reservation
   * @return liste de reservations. Collection vide si aucun r?sultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  @SuppressWarnings(value = "unchecked")
  public List<ReservationSimple> getReservationByAuteurId(Long auteurId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationByAuteurId");
      // Returns the author's simple reservations, or an empty list when there are none.
      return sqlMapClient.queryForList(
              "reservations.getReservationsByAuteurId", auteurId);

    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir une reservation periodique par ID
   *
   * @param periodiciteId id de la reservation periodique.
   * @return la reservation periodique.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public ReservationPeriodique getReservationPeriodiqueById(Long periodiciteId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationById");
      // Returns null for an unknown periodic id. The debug message carries the name
      // getReservationById.
      return (ReservationPeriodique) sqlMapClient
              .queryForObject("reservations.getReservationPeriodique",
                      periodiciteId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner la liste des reservations par id de reservation periodique.
   *
   * @param periodiqueId id de la reservation periodique
   * @return liste de reservations. Collection vide si aucun r?sultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public List<ReservationSimple> getReservationsListByIdPeriodique(
          Long periodiqueId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationsListByIdPeriodique");
      // Lists every simple reservation attached to the periodic one, whatever its visibility.
      return sqlMapClient
              .queryForList("reservations.getReservationsListParIdPeriodicite",
                      periodiqueId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner la liste des reservations visibles par id de reservation periodique.
   *
   * @param periodiqueId id de la reservation periodique
   * @return liste de reservations. Collection vide si aucun r?sultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public List<ReservationSimple> getReservationsVisiblesListByIdPeriodique(
          Long periodiqueId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationsVisiblesListByIdPeriodique");
      // Variant limited to visible occurrences of the periodic reservation.
      return sqlMapClient
              .queryForList("reservations.getReservationsVisiblesListParIdPeriodicite",
                      periodiqueId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner la liste de mes dernières réservations
   *
   * @param personneId          l'id de la personne qui à effectuée les réservations
   * @param etablissementIdList la liste d'établissements connecté
   * @param limit               le limit
   * @return la liste de réservation
   * @throws DaoTechniqueException
   * @throws DaoFonctionnelleException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getMesDernieresReservationsList(
          Long personneId,
          List<Long> etablissementIdList,
          int limit
  ) throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesDernieresReservationsList");
      // The int limit is autoboxed into the map and read by the statement under "limit".
      Map params = new HashMap();
      params.put("personneId", personneId);
      params.put("idEtabList", etablissementIdList);
      params.put("limit", limit);
      return sqlMapClient
              .queryForList("reservations.getMesDernieresReservationsList",
                      params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner la liste de mes dernières demandes à traiter
   *
   * @param valideurId          l'id du valideur
   * @param etablissementIdList la liste d'id établissement connecté
   * @param isAdmin             si le user est admin
   * @param limit               le limit
   * @return la liste de reservation
   * @throws DaoTechniqueException
   * @throws DaoFonctionnelleException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getMesDernieresDemandesATraiterList(
          Long valideurId,
          List<Long> etablissementIdList,
          Boolean isAdmin,
          int limit
  ) throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesDernieresDemandesATraiterList");
      Map params = new HashMap();
      // The valideur id is passed under the key "personneId", not "valideurId". Keep this key in
      // step with what the mapped statement reads, or the filter receives nothing.
      params.put("personneId", valideurId);
      params.put("idEtabList", etablissementIdList);
      params.put("isAdmin", isAdmin);
      params.put("limit", limit);
      return sqlMapClient
              .queryForList("reservations.getMesDernieresDemandesATraiterList",
                      params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner la liste des reservations par id de ressource.
   *
   * @param ressourceId id de la ressource
   * @return liste de reservations. Collection vide si aucun r?sultat.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getReservationsListByRessource(final Long ressourceId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      // Takes the bare id, so the statement sees it as its single parameter value.
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getReservationsListByRessource");
      return sqlMapClient
              .queryForList("reservations.getReservationListByRessource",
                      ressourceId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de réservations effectuées par un personne (ses etabs)
   *
   * @param personneId personne ayant réservé
   * @param etabIdList les id etablissements de la personne
   * @return le nombre de réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreMesReservations(Long personneId, List<Long> etabIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreMesReservations");
      // This family of methods uses the key "etabIdList", not "idEtabList". The statement names
      // must match these exact keys.
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("personneId", personneId);
      map.put("etabIdList", etabIdList);
      // Explicit unboxing: a null count surfaces as a wrapped DaoTechniqueException, not as a null
      // Long. The result is then boxed back into the Long return type.
      return ((Long) sqlMapClient
              .queryForObject("reservations.countMesReservations", map)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des mes réservations
   *
   * @param personneId personne ayant réservé
   * @param etabIdList les id etablissements de la personne
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<ReservationSimple> getMesReservations(Long personneId,
                                                    List<Long> etabIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesReservations");
      // Same keys as getNombreMesReservations, so the list and its count use one filter.
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("personneId", personneId);
      map.put("etabIdList", etabIdList);

      return sqlMapClient
              .queryForList("reservations.getMesReservations", map);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de réservations périodiques
   *
   * @param personneId personne ayant réservé
   * @param etabIdList les id etablissements de la personne
   * @return le nombre de réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreMesReservationsPeriodiques(Long personneId,
                                                  List<Long> etabIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreMesReservationsPeriodiques");
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("personneId", personneId);
      map.put("etabIdList", etabIdList);
      // As in getNombreMesReservations, a missing count row fails through the catch block rather
      // than returning null.
      return ((Long) sqlMapClient
              .queryForObject("reservations.countMesReservationsPeriodiques",
                      map)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }


  /**
   * Donne la liste des mes réservations périodiques
   *
   * @param personneId personne ayant réservé
   * @param etabIdList les id etablissements de la personne
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getMesReservationsPeriodiques(Long personneId,
                                                         List<Long> etabIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesReservationsPeriodiques");
      // Same keys as getNombreMesReservationsPeriodiques.
      HashMap<String, Object> map = new HashMap<String, Object>();
      map.put("personneId", personneId);
      map.put("etabIdList", etabIdList);
      return sqlMapClient
              .queryForList("reservations.getMesReservationsPeriodiques", map);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des demandes à traiter dont une ressource de mon établissement est réservée par un autre utilisateur
   *
   * @param valideurId          id valideur
   * @param etablissementIdList ressources appartenant ? l'?tablissement en question
   * @param isAdmin             si le user est de répérianel admin
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public List<ReservationSimple> getDemandesATraiterParEtablissement(
          Long valideurId, List<Long> etablissementIdList, Boolean isAdmin)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getDemandesATraiterParEtablissement");
      // The valideur, establishment list and admin flag are all passed, leaving the statement to
      // choose which filter applies.
      Map params = new HashMap();
      params.put("valideurId", valideurId);
      params.put("idEtabList", etablissementIdList);
      params.put("isAdmin", isAdmin);
      return sqlMapClient.queryForList(
              "reservations.getDemandesATraiterParEtablissement", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des demandes périodiques à traiter dont une ressource de mon établissement est réservée par un autre utilisateur
   *
   * @param valideurId          id valideur
   * @param etablissementIdList ressources appartenant ? l'?tablissement en question
   * @param isAdmin             si le user est de répérianel admin
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getDemandesATraiterPeriodiquesParEtablissement(
          Long valideurId, List<Long> etablissementIdList, Boolean isAdmin)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getDemandesATraiterPeriodiquesParEtablissement");
      // Same parameter set as the non-periodic variant.
      Map params = new HashMap();
      params.put("valideurId", valideurId);
      params.put("idEtabList", etablissementIdList);
      params.put("isAdmin", isAdmin);
      return sqlMapClient.queryForList(
              "reservations.getDemandesATraiterPeriodiquesParEtablissement",
              params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de demandes à traiter pour les ressources d'une liste d'établissements
   *
   * @param valideurId          id valideur
   * @param isAdmin             si le user est de répérianel admin
   * @param etablissementIdList liste d'id établissements
   * @return le nombre de demandes
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreDemandesATraiter(Long valideurId, Boolean isAdmin,
                                        List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreDemandesATraiter");
      // Same keys as getDemandesATraiterParEtablissement, so this count matches that list.
      Map params = new HashMap();
      params.put("valideurId", valideurId);
      params.put("idEtabList", etablissementIdList);
      params.put("isAdmin", isAdmin);
      // The unboxing turns a null count into a DaoTechniqueException. Callers therefore always get
      // a number or an exception.
      return ((Long) sqlMapClient
              .queryForObject("reservations.countDemandesATraiter",
                      params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de demandes périodiques à traiter pour les ressources d'une liste d'établissements
   *
   * @param valideurId          id valideur
   * @param isAdmin             si le user est de répérianel admin
   * @param etablissementIdList liste d'id établissements
   * @return le nombre de demandes
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreDemandesATraiterPeriodiques(Long valideurId,
                                                   Boolean isAdmin,
                                                   List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreDemandesATraiterPeriodiques");
      // Same keys as getDemandesATraiterPeriodiquesParEtablissement.
      Map params = new HashMap();
      params.put("valideurId", valideurId);
      params.put("idEtabList", etablissementIdList);
      params.put("isAdmin", isAdmin);
      // Same rule as getNombreDemandesATraiter: no null result ever leaves this method.
      return ((Long) sqlMapClient
              .queryForObject("reservations.countDemandesATraiterPeriodiques",
                      params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }


  /**
   * Donne le nombre de demandes à traiter pour une ressource de mon établissement est réservée par un autre utilisateur
   *
   * @param valideurId      id valideur
   * @param etablissementId l'id de l'établissement
   * @param isAdmin         si le user est de répérianel admin
   * @return la taille de la liste
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getNombreDemandesATraiter
   */
  @Deprecated
  @Override
  public Long getNombreDemandesATraiterParEtablissement(Long valideurId,
                                                        Long etablissementId,
                                                        Boolean isAdmin)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreDemandesATraiterParEtablissement");
      Map params = new HashMap();
      params.put("valideurId", valideurId);
      params.put("etablissementId", etablissementId);
      params.put("isAdmin", isAdmin);
      // Reads one establishment id under "etablissementId". The result is unboxed, so a null count
      // becomes a DaoTechniqueException.
      return ((Long) sqlMapClient
              .queryForObject("reservations.countMesDemandesATraiterParEtab",
                      params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de demandes périodiques à traiter dont une ressource de mon établissement est réservée par un autre utilisateur
   *
   * @param valideurId      id valideur
   * @param etablissementId l'id de l'établissement
   * @param isAdmin         si le user est de répérianel admin
   * @return la taille de la liste
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getNombreDemandesATraiterPeriodiques
   */
  @Deprecated
  @Override
  public Long getNombreDemandesATraiterPeriodiquesParEtablissement(
          Long valideurId, Long etablissementId, Boolean isAdmin)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreDemandesATraiterPeriodiquesParEtablissement");
      Map params = new HashMap();
      params.put("valideurId", valideurId);
      // The single establishment id goes into the map under the key "idEtabList". The map key, not
      // the Java parameter name, is what the mapped statement reads.
      params.put("idEtabList", etablissementId);
      params.put("isAdmin", isAdmin);
      return ((Long) sqlMapClient.queryForObject(
              "reservations.countMesDemandesATraiterPeriodiquesParEtab", params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des demandes à traiter dont mes ressources sont réservées par un autre utilisateur
   *
   * @param valideurId id valideur
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getDemandesATraiterParEtablissement
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  @Override
  public List<ReservationSimple> getMesDemandesATraiter(Long valideurId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesDemandesATraiter");
      // Takes the valideur id directly as the single parameter.
      return sqlMapClient.queryForList(
              "reservations.getMesDemandesATraiter", valideurId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des demandes périodiques à traiter dont mes ressources sont réservées par un autre utilisateur
   *
   * @param valideurId id valideur
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getDemandesATraiterPeriodiquesParEtablissement
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getMesDemandesATraiterPeriodiques(Long valideurId)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesDemandesATraiterPeriodiques");
      // Takes the valideur id directly as the single parameter.
      return sqlMapClient.queryForList(
              "reservations.getMesDemandesATraiterPeriodiques", valideurId);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des demandes à traiter dont mes ressources sont réservées par un autre utilisateur
   *
   * @param etablissementIdList une liste d'id établissements
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getDemandesATraiterParEtablissement
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  @Override
  public List<ReservationSimple> getToutesDemandesATraiter(
          List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getToutesDemandesATraiter");
      // The filter is the establishment list only, with no valideur or admin flag.
      Map<String, List<Long>> params = new HashMap<String, List<Long>>();
      params.put("idEtabList", etablissementIdList);
      return sqlMapClient.queryForList(
              "reservations.getToutesDemandesATraiter", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la liste des demandes périodiques à traiter dont mes ressources sont réservées par un autre utilisateur
   *
   * @param etablissementIdList une liste d'id établissements
   * @return liste des réservations
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getDemandesATraiterPeriodiquesParEtablissement
   */
  @Deprecated
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getToutesDemandesATraiterPeriodiques(
          List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getToutesDemandesATraiterPeriodiques");
      // The filter is the establishment list only.
      Map<String, List<Long>> params = new HashMap<String, List<Long>>();
      params.put("idEtabList", etablissementIdList);
      return sqlMapClient.queryForList(
              "reservations.getToutesDemandesATraiterPeriodiques", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de demandes à traiter dont mes ressources sont réservées par un autre utilisateur
   *
   * @param etablissementIdList une liste d'id établissements
   * @return la taille de la liste
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getNombreDemandesATraiter
   */
  @Deprecated
  @Override
  public Long getNombreToutesDemandesATraiter(List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getNombreToutesDemandesATraiter");
      Map<String, List<Long>> params = new HashMap<String, List<Long>>();
      params.put("idEtabList", etablissementIdList);
      // Unboxed count: a null from the statement ends as a DaoTechniqueException.
      return ((Long) sqlMapClient.queryForObject(
              "reservations.countToutesDemandesATraiter", params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne le nombre de demandes périodiques à traiter dont mes ressources sont réservées par un autre utilisateur
   *
   * @param etablissementIdList une liste d'id établissements
   * @return la taille de la liste
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   * @deprecated remplacé par getNombreDemandesATraiterPeriodiques
   */
  @Deprecated
  @Override
  public Long getNombreToutesDemandesATraiterPeriodiques(
          List<Long> etablissementIdList)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreToutesDemandesATraiterPeriodiques");
      Map<String, List<Long>> params = new HashMap<String, List<Long>>();
      params.put("idEtabList", etablissementIdList);
      // Unboxed count: a null from the statement ends as a DaoTechniqueException.
      return ((Long) sqlMapClient.queryForObject(
              "reservations.countToutesDemandesATraiterPeriodiques", params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Obtenir les reservations d'une ressource entre deux dates, filtrees sur deux etats.
   *
   * @param dateDebut   date de debut
   * @param dateFin     date de fin
   * @param ressourceId id de la ressource
   * @param etat1       premier etat retenu
   * @param etat2       second etat retenu
   * @return liste de reservations.
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @SuppressWarnings("unchecked")
  @Override
  public List<Reservation> getReservationParCalendrier(String dateDebut,
                                                       String dateFin,
                                                       Long ressourceId,
                                                       Long etat1,
                                                       Long etat2)
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    try
    {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMesReservations");
      // Dates are passed as Strings, so their format must be the one the statement expects. The
      // two states are passed separately as "etat1" and "etat2". The debug text says
      // getMesReservations.
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("dateDebut", dateDebut);
      params.put("dateFin", dateFin);
      params.put("ressourceId", ressourceId);
      params.put("etat1", etat1);
      params.put("etat2", etat2);
      return sqlMapClient.queryForList(
              "reservations.getReservationParCalendrier", params);
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la prochaine valeur de la sequence des reservations.
   *
   * @return prochaine cle
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNextValReservation()
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    // This debug line sits outside the try block, unlike the other methods.
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try
    {
      // Each call takes a new sequence value, so the key is consumed even if the later insert is
      // not made.
      return (Long) sqlMapClient.queryForObject(
              "reservations.clefSequenceReservation");
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Donne la prochaine valeur de la sequence des periodicites.
   *
   * @return prochaine cle
   * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
   */
  @Override
  public Long getNextValPeriodicite()
          throws DaoTechniqueException, DaoFonctionnelleException
  {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode");
    try
    {
      // Each call draws a fresh value from the periodicity sequence.
      return (Long) sqlMapClient.queryForObject(
              "reservations.clefSequencePeriodicite");
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Compter les demandes traites dont le param?tre "lu" est à faux, pour une liste de ressources appartenant à plusieurs
   * etablissements.
   *
   * @param utilisateurId       auteur
   * @param etablissementIdList etablissement concernee
   * @param isAdmin             l'utilisateur est un repérianel admin
   * @return nombre d'occurrences.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreMesDemandesTraiteNonLuParListeEtablissement(
          Long utilisateurId,
          List<Long> etablissementIdList,
          boolean isAdmin
  )
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreMesDemandesTraiteLu");
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("auteurId", utilisateurId);
      params.put("isAdmin", isAdmin);
      params.put("idEtabList", etablissementIdList);
      // The user id is passed under "auteurId", so the count is taken from the author's side. The
      // result is unboxed, so a null count is reported as a technical exception.
      return ((Long) sqlMapClient.queryForObject(
              "reservations.countMesDemandesTraiteNonLuParEtabList",
              params)).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Compter les demandes periodiques traites dont le param?tre "lu" est à faux, pour une liste de ressources appartenant à plusieurs
   * etablissements.
   *
   * @param utilisateurId       auteur
   * @param etablissementIdList etablissement concernee
   * @param isAdmin             l'utilisateur est un repérianel admin
   * @return nombre d'occurrences.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreMesDemandesTraiteNonLuPeriodiquesParListeEtablissement(
          Long utilisateurId,
          List<Long> etablissementIdList,
          boolean isAdmin
  )
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreMesDemandesTraiteLuPeriodiquesParEtab");
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("auteurId", utilisateurId);
      params.put("isAdmin", isAdmin);
      params.put("idEtabList", etablissementIdList);
      // Same keys as the non-periodic variant. A null count becomes a DaoTechniqueException
      // through the unboxing.
      return ((Long) sqlMapClient.queryForObject(
              "reservations.countMesDemandesTraiteNonLuPeriodiquesParEtabList",
              params
      )).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Compter les demandes en cours dont valideurId est concernee. Le valideur est un proviseur d'un ?tablissement d'une liste
   * Implementation periodiques
   *
   * @param utilisateurId         auteur de la reservation, le valideur.
   * @param etablissementIdLgList etablissement concernee
   * @param isAdmin               l'utilisateur est un repérianel admin
   * @return nombre d'occurrences.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public Long getNombreMesDemandesEnCoursPeriodiquesParListeEtablissement(
          Long utilisateurId,
          List<Long> etablissementIdLgList,
          boolean isAdmin
  )
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreMesDemandesEnCoursPeriodiques");
      Map<String, Object> params = new HashMap<String, Object>();
      params.put("valideurId", utilisateurId);
      params.put("isAdmin", isAdmin);
      params.put("idEtabList", etablissementIdLgList);
      // Here the user id is keyed as "valideurId", unlike the two "non lu" counts that key it as
      // "auteurId". A null count is turned into a DaoTechniqueException.
      return ((Long) sqlMapClient.queryForObject(
              "reservations.countMesDemandesEnCoursPeriodiquesParEtabList",
              params
      )).longValue();
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Supprimer toutes les reservations simples en parametre, de par leur id de r?servation PERIODIQUE.
   *
   * @param periodiqueReservId id de la r?servation periodique ? supprimer.
   * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
   */
  @Override
  public void supprimerToutesReservSimplesParIdPeriodicite(
          Long periodiqueReservId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      // The debug logs are guarded. The exit message is written only when the delete returns
      // normally; a failure skips it and goes straight to the catch block.
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug(
                "Entr\ufffde dans la m\ufffdthode supprimerToutesReservSimplesParIdPeriodicite");
      }
      // Deletes every simple reservation attached to the periodic id. The periodic record itself
      // stays until deleteReservationPeriodique is called.
      sqlMapClient.delete(
              "reservations.deleteToutesReservSimplesParIdPeriodicite",
              periodiqueReservId
      );
      if (LOGGER.isDebugEnabled())
      {
        LOGGER.debug(
                "Sortie de la m\ufffdthode supprimerToutesReservSimplesParIdPeriodicite");
      }
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner le nombre de reservations acceptees rattachees a la reservation
   * periodique "periodiqueReservId".
   *
   * @param periodiqueReservId Id de la reservation periodique.
   */
  public Long getNombreReservationsAccept(Long periodiqueReservId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      // The debug text names getNombreReservationsPeriodiques, although this method counts
      // accepted occurrences.
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreReservationsPeriodiques");

      // Only cast, so a missing row gives null to the caller.
      return (Long) sqlMapClient.queryForObject(
              "reservations.countReservationsAccept",
              periodiqueReservId
      );
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner le nombre de reservations refusees rattachees a la reservation
   * periodique "periodiqueReservId".
   *
   * @param periodiqueReservId Id de la reservation periodique.
   */
  public Long getNombreReservationsRefus(Long periodiqueReservId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      // The debug text names getNombreReservationsPeriodiques, although this method counts refused
      // occurrences.
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreReservationsPeriodiques");

      // Only cast, so a missing row gives null to the caller.
      return (Long) sqlMapClient.queryForObject(
              "reservations.countReservationsRefus",
              periodiqueReservId
      );
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Retourner le nombre de reservations en attente rattachees a la reservation
   * periodique "periodiqueReservId".
   *
   * @param periodiqueReservId Id de la reservation periodique.
   */
  public Long getNombreReservationsAttente(Long periodiqueReservId)
          throws DaoFonctionnelleException, DaoTechniqueException
  {
    try
    {
      // The debug text names getNombreReservationsPeriodiques, although this method counts pending
      // occurrences.
      LOGGER.debug(
              "Entr\ufffde dans la m\ufffdthode getNombreReservationsPeriodiques");

      // Only cast, so a missing row gives null to the caller.
      return (Long) sqlMapClient.queryForObject(
              "reservations.countReservationsAttente",
              periodiqueReservId
      );
    }
    catch (Exception e)
    {
      LOGGER.error(e.getMessage(), e);
      throw new DaoTechniqueException(e.getMessage(), e);
    }
  }
}
