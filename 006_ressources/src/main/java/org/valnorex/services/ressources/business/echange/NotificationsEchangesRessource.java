/*
 * Answers a GET request with an XML string of notifications for one user of the resource
 * management service. It checks the Authorization header and sets the carrier context. It then
 * loads the user's rights and builds up to two notifications from reservation counts. Finally it
 * hands the list to echangesBusiness to render. The four collaborators are injected through
 * setters and must be set before a request arrives; a refused header or any exception yields null
 * instead of XML.
 */
package org.valnorex.services.ressources.business.echange;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.core.business.EchangesBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.echanges.NotificationContentDto;
import org.valnorex.socle.core.dto.echanges.NotificationDto;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.RedirectionServiceUtils;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Ressource exposant la liste des notifications associées à un utilisateur dans le projet Gestion des ressources
 */
@Path("/echanges/news")
public class NotificationsEchangesRessource {

  private static final Logger LOGGER = Logger.getLogger(NotificationsEchangesRessource.class);
  /**
   * Collaborators assigned only through the setters below; a request served before they are set
   * throws, and the catch-all turns that into null.
   */
  private EchangesBusiness echangesBusiness;
  private ConfigAppli configAppli;
  private ReservationBusiness reservationBusiness;
  private DroitsBusiness droitsBusiness;

  @GET
  @Produces("text/plain")
  public String getNotificationsListXml(
      final @QueryParam("utilisateurId") Long utilisateurId,
      final @QueryParam("codePorteur") String codePorteur,
      final @QueryParam("typeUtilisateur") String typeUtilisateur,
      final @QueryParam("groupe") List<String> groupIdList,
      final @HeaderParam("Authorization") String authentication) {
    try {
      LOGGER.debug("utilisateurId " + utilisateurId);
      // A refused header returns null before the carrier is set or any data is read.
      if (!echangesBusiness.isAuthentificationOk(authentication)) {
        return null;
      }
      // Set before any business call below, so those calls run under the requested carrier.
      PorteurContextHolder.setPorteur(codePorteur);

      List<Long> groupIdListLg = new ArrayList<>();
      for (String groupId : groupIdList) {
        // Each group value must be numeric; a non-numeric value throws NumberFormatException,
        // which the last catch turns into null.
        groupIdListLg.add(new Long(groupId));
      }
      // Rights decide which notifications apply; the access establishment list and the
      // administrator flag derived from typeUtilisateur scope every count below.
      UtilisateurDto utilisateur = getDroitsBusiness().getDroitsUtilisateur(utilisateurId, typeUtilisateur, codePorteur);
      List<NotificationDto> notificationDtoList = new ArrayList<>();
      // Reservation de materiel
      if (utilisateur.getGestionnaireBln()
          || utilisateur.getAdminBln()
          || utilisateur.getValideurBln()) {
        // The pending-request notification is built only for managers, administrators or
        // validators, counting periodic and non-periodic requests to treat separately.
        Long demandesPeriodiques = reservationBusiness.getNombreMesDemandesEnCoursPeriodiqueParListeEtablissement(utilisateurId,
            utilisateur.getEtabAccesIdList(), UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUtilisateur));
        Long demandesNonPeriodiques = reservationBusiness.getNombreDemandesATraiter(utilisateurId, utilisateur.getEtabAccesIdList(), UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUtilisateur));
        // Shown if either count is above zero; a null count is then taken as 0, so 2 non-periodic
        // and null periodic give the text "2 Nouvelle(s) Demande(s) ".
        if ((demandesNonPeriodiques != null && demandesNonPeriodiques.intValue() > 0)
            || (demandesPeriodiques != null && demandesPeriodiques.intValue() > 0)) {
          if (demandesNonPeriodiques == null) {
            demandesNonPeriodiques = new Long("0");
          }
          if (demandesPeriodiques == null) {
            demandesPeriodiques = new Long("0");
          }
          NotificationDto notificationDto = new NotificationDto();
          notificationDto.setService(NomAppliEnum.WEB_GESTION_RESSOURCES);
          NotificationContentDto notificationContentDto = new NotificationContentDto();
          List<NotificationContentDto> notificationContentDtoList = new ArrayList<>();

          notificationContentDto.setEmphasizeBln(true);
          String messageReponse = String.valueOf(demandesNonPeriodiques.intValue() + demandesPeriodiques.intValue()) + " Nouvelle(s) Demande(s) ";
          notificationContentDto.setTexteStr(messageReponse);
          // Link is the service name, a slash, and a redirection URL built from the material
          // reservation service id and the configured page of requests to treat.
          String urlRedirectionService = NomAppliEnum.WEB_GESTION_RESSOURCES.getNomStr()
              + "/"
              + RedirectionServiceUtils.genereURLRedirection(ServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId(), configAppli.getProprieteStr("REDIRECTION_DEMANDES_A_TRAITER"));
          notificationContentDto.setUrlStr(urlRedirectionService);
          notificationContentDtoList.add(notificationContentDto);
          notificationDto.setNotificationContentDtoList(notificationContentDtoList);
          notificationDtoList.add(notificationDto);
        }
      }
      // The treated-but-unread notification is checked for every user, whatever their rights, with
      // the same null-as-zero rule; counts 1 and 3 give "4 Demande(s) Traitée(s)".
      Long nombreDeReservation = reservationBusiness.getNombreMesDemandesTraiteNonLuParListeEtablissement(utilisateurId, utilisateur.getEtabAccesIdList(),
          UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUtilisateur));
      Long nombreDeReservationPeriodique = reservationBusiness.getNombreMesDemandesTraitePeriodiqueNonLuParListeEtablissement(utilisateurId,
          utilisateur.getEtabAccesIdList(), UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeUtilisateur));
      if ((nombreDeReservation != null && nombreDeReservation.intValue() > 0)
          || (nombreDeReservationPeriodique != null && nombreDeReservationPeriodique.intValue() > 0)) {
        if (nombreDeReservation == null) {
          nombreDeReservation = new Long("0");
        }
        if (nombreDeReservationPeriodique == null) {
          nombreDeReservationPeriodique = new Long("0");
        }
        NotificationDto notificationDto = new NotificationDto();
        notificationDto.setService(NomAppliEnum.WEB_GESTION_RESSOURCES);
        NotificationContentDto notificationContentDto = new NotificationContentDto();
        List<NotificationContentDto> notificationContentDtoList = new ArrayList<>();
        notificationContentDto.setEmphasizeBln(true);
        String messageReponse = String.valueOf(nombreDeReservation.intValue() + nombreDeReservationPeriodique.intValue()) + " Demande(s) Traitée(s)";
        notificationContentDto.setTexteStr(messageReponse);
        // Same link format, but aimed at the configured page of the user's own requests.
        String urlRedirectionService = NomAppliEnum.WEB_GESTION_RESSOURCES.getNomStr()
            + "/"
            + RedirectionServiceUtils.genereURLRedirection(ServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId(), configAppli.getProprieteStr("REDIRECTION_MESDEMANDES"));
        notificationContentDto.setUrlStr(urlRedirectionService);
        notificationContentDtoList.add(notificationContentDto);
        notificationDto.setNotificationContentDtoList(notificationContentDtoList);
        notificationDtoList.add(notificationDto);
      }

      // The list is rendered even when empty, which happens when no count is above zero.
      return echangesBusiness.genereXmlNotifications(notificationDtoList);
    }
    catch (ServiceFonctionnelleException sfe) {
      // Functional errors are logged at info level, technical ones at error level without stack
      // trace, and anything else with its stack trace; each returns null.
      LOGGER.info(sfe.getMessage());
      return null;
    }
    catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      return null;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return null;
    }
  }

  /**
   * Injection setters and getters; the request method reads reservationBusiness through the field
   * and droitsBusiness through its getter.
   */
  public void setConfigAppli(final ConfigAppli configAppli) {
    this.configAppli = configAppli;
  }

  public void setEchangesBusiness(final EchangesBusiness echangesBusiness) {
    this.echangesBusiness = echangesBusiness;
  }

  public EchangesBusiness getEchangesBusiness() {
    return echangesBusiness;
  }

  public ReservationBusiness getReservationBusiness() {
    return reservationBusiness;
  }

  public void setReservationBusiness(ReservationBusiness reservationBusiness) {
    this.reservationBusiness = reservationBusiness;
  }

  public DroitsBusiness getDroitsBusiness() {
    return droitsBusiness;
  }

  public void setDroitsBusiness(final DroitsBusiness droitsBusiness) {
    this.droitsBusiness = droitsBusiness;
  }
}
