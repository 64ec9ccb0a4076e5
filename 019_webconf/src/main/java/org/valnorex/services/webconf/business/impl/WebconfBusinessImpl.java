/*
 * Manages scheduled webconference sessions by keeping three stores in step: the webconference
 * service that creates sessions and issues join URLs, the local session DAO, and the
 * rights-and-permissions component that records which users, groups and establishments are
 * attached to each session. Creation, update and deletion call these stores in a fixed order
 * inside methods marked as module transactions. The listing method filters sessions by the
 * caller's role and establishments, fills in join URLs only inside a time window, and sorts the
 * result. Invitees travel on the session DTO as two id lists, with and without speaking rights,
 * and are converted to and from per-user permission records.
 */
package org.valnorex.services.webconf.business.impl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.abstractions.services.WebconfServices;
import org.valnorex.services.webconf.business.DroitsWebconfBusiness;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.services.webconf.business.reference.Business;
import org.valnorex.services.webconf.dao.SessionWebConfDao;
import org.valnorex.services.webconf.dao.pojo.SessionPlanifiee;
import org.valnorex.services.webconf.dto.WebconferenceDto;
import org.valnorex.services.webconf.utils.TriSession;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Several public methods share one error pattern. Service exceptions are logged and rethrown. DAO
 * functional and technical exceptions become their service counterparts. Anything else is wrapped
 * as a technical exception. A few methods catch only that last case, so every failure leaves them
 * as a technical exception.
 */
public class WebconfBusinessImpl extends Business implements
    WebconfBusiness {

  private static final Logger LOGGER =
      Logger.getLogger(WebconfBusinessImpl.class);

  /**
   * Creates, updates and deletes sessions on the webconference side and builds the per-user
   * invitation URL, so it must be set before any method other than the creator replacement runs.
   */
  private WebconfServices webconfServices = null;

  private EtablissementPortailBusiness etablissementPortailBusiness = null;

  private PersonnePortailBusiness personnePortailBusiness = null;

  /**
   * Holds the per-session permission records (users, groups, establishments) keyed by the session
   * id used as data id.
   */
  private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;

  private DroitGroupePortailBusiness droitGroupePortailBusiness = null;

  private DroitsWebconfBusiness droitsWebconfBusiness = null;

  /**
   * Local copy of the sessions, looked up by establishment, creator, invitee or id; its rows share
   * the session id issued by the webconference service.
   */
  private SessionWebConfDao sessionWebConfDao;

  /**
   * Maps DAO pojos to DTOs and back, both single objects and whole lists.
   */
  private Adapter adapter;

  /**
   * @param utilisateurDto
   * @return la liste des webconferences visibles par l'utilisateur
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  public List<WebconferenceDto> getWebconferenceDtoListParUtilisateur(
      UtilisateurDto utilisateurDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Builds the list in four steps: check that the service is active for the user's
    // establishments, load candidate sessions by role, merge in the sessions the user was invited
    // to, then wrap each session with its URL and full creator record before sorting.
    try {
      List<WebconferenceDto> webconferenceDtoList =
          new ArrayList<WebconferenceDto>();

      List<SessionPlanifieeDto> sessionPlanifieeDtoList =
          new ArrayList<SessionPlanifieeDto>();

      // For administrators this list stays empty, so the merge loop below adds nothing for them.
      List<SessionPlanifieeDto> sessionPlanifieeDtoListInvite =
          new ArrayList<SessionPlanifieeDto>();

      // Recuperation des etablissements pour cet utilisateur
      List<Long> etablissementUserIdList =
          droitGroupePortailBusiness.getEtablissementIdListParUtilisateurId(
              utilisateurDto.getId(),
              utilisateurDto.getTypeStr(),
              utilisateurDto.getCodePorteurStr());
      // On verifie si une des configuration de droits et permission pointe
      // vers l'etablissement de l'utilisateur

      boolean serviceActif =
          droitsWebconfBusiness.isServiceActifPourEtablissementList(
              etablissementUserIdList, utilisateurDto.getCodePorteurStr());

      if (serviceActif) {

        // Looked up once; its formatted name is passed on every URL request made in the loop
        // below.
        PersonneDto personneConnecteDto =
            personnePortailBusiness.getPersonneDto(utilisateurDto.getId(),
                utilisateurDto.getCodePorteurStr());

        // Administrators see every session attached to any of their establishments, whoever
        // created it.
        if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(
            utilisateurDto.getTypeStr())) {
          sessionPlanifieeDtoList =
              adapter.mapToList(
                  sessionWebConfDao.getSessionPlanifieesListParEtablissements(
                      etablissementUserIdList),
                  SessionPlanifieeDto.class);
        } else {
          // Non-administrators see only the sessions they created plus, just below, those they are
          // invited to.
          sessionPlanifieeDtoList =
              adapter.mapToList(
                  sessionWebConfDao.getSessionPlanifieesListParCreateurId(
                      utilisateurDto.getId()),
                  SessionPlanifieeDto.class);

          sessionPlanifieeDtoListInvite =
              adapter.mapToList(
                  sessionWebConfDao
                      .getSessionPlanifieesListParUtilisateurInviteId(
                          utilisateurDto.getId()),
                  SessionPlanifieeDto.class);

        }

        // Ajout des sessions pour lesquels l'utisateur a ete invite
        for (SessionPlanifieeDto sessionPlanifieeDtoInvite : sessionPlanifieeDtoListInvite) {
          // Sessions are matched by session id, so a session that is both created by and shared
          // with the user appears once. Example: own sessions {5, 7} and invited sessions {7, 9}
          // give {5, 7, 9}.
          boolean sessionDejaPresente = false;
          // Si la session est deja presente on ne doit pas l'ajouter
          for (SessionPlanifieeDto sessionPlanifieeDto : sessionPlanifieeDtoList) {
            if (sessionPlanifieeDto.getSessionId()
                .equals(sessionPlanifieeDtoInvite.getSessionId())) {
              sessionDejaPresente = true;
            }
          }

          if (!sessionDejaPresente) {
            sessionPlanifieeDtoList.add(sessionPlanifieeDtoInvite);
          }
        }

          // On parcourt la liste des sessions trouvees
        // pour s'assurer qu'on ait le bon nom sur le créateur
        for (SessionPlanifieeDto sessionPlanifieeDto : sessionPlanifieeDtoList) {

          // Each session gets its own wrapper, and the session DTO itself is modified in place
          // before being attached.
          WebconferenceDto webconferenceDto = new WebconferenceDto();

          // L'url n'est renseignee que si la session commence dans moins de
          // 15 minutes et n'est pas terminee, sinon on retourne une url vide.

          Date maintenant = new Date();

          // The current time and the 15-minute mark are recomputed for every session, so a long
          // list is checked against slightly different instants.
          GregorianCalendar calendar = new GregorianCalendar();
          calendar.setTime(maintenant);

          // Ajout de 15 minutes sur la date actuelle
          calendar.add(Calendar.MINUTE, 15);

          // The window opens 15 minutes before the start and closes at the end. Example: at 10:00
          // the mark is 10:15, so a session starting at 10:10 and ending at 11:00 gets a URL,
          // while one starting at 10:20 gets an empty string.
          if (sessionPlanifieeDto.getDebutDate()
              .compareTo(calendar.getTime()) < 0
              && sessionPlanifieeDto.getFinDate().compareTo(maintenant) > 0) {

            // A non-administrator reached this session through creation or invitation, so inside
            // the window the URL is always requested.
            if (!UtilisateurUtils.isUtilisateurConnecteAdministrateur(
                utilisateurDto.getTypeStr())) {
              String url =
                  webconfServices.getSessionPlanifieeInvitationParUtilisateur(
                      utilisateurDto, personneConnecteDto.getNomPrenomFormates(),
                      sessionPlanifieeDto);
              sessionPlanifieeDto.setUrl(url);
            } else {

              // An administrator may see sessions only through an establishment, so the URL is
              // given only when the administrator is also listed among the session's users.
              boolean dedans = false;

              List<RelUtilisateurDto> relUtilisateurDtoLst =
                  droitsEtPermissionsBusiness.getRelUtilisateurDtoParDataId(
                      sessionPlanifieeDto.getSessionId());

              // The ids are compared by their int values, and the loop keeps scanning after a
              // match.
              for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                if (relUtilisateurDto.getUtilisateurId()
                    .intValue() == utilisateurDto.getId().intValue()) {
                  dedans = true;
                }
              }

              if (dedans) {
                String url =
                    webconfServices
                        .getSessionPlanifieeInvitationParUtilisateur(
                            utilisateurDto,
                            personneConnecteDto.getNomPrenomFormates(),
                            sessionPlanifieeDto);
                sessionPlanifieeDto.setUrl(url);
              } else {
                // Administrators not attached to the session still see it, but with no way to
                // join.
                sessionPlanifieeDto.setUrl("");
              }
            }
          } else {
            // Outside the time window the URL is the empty string, never null.
            sessionPlanifieeDto.setUrl("");
          }

          // Ajout du sessionPlanifieeDto sur le webconferenceDto
          webconferenceDto.setSessionPlanifieeDto(sessionPlanifieeDto);

          PersonneDto personneDto = new PersonneDto();
          // The creator from the DAO is replaced with the full person record for the caller's
          // porteur code, one lookup per session, so the displayed creator name is current.
          personneDto = personnePortailBusiness.getPersonneDto(
              sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId(),
              utilisateurDto.getCodePorteurStr());

          // On renseigne le bon nom du personne DTO createur
          webconferenceDto.getSessionPlanifieeDto()
              .setPersonneDtoCreateur(personneDto);

          // Ajout du webconferenceDto a la liste
          webconferenceDtoList.add(webconferenceDto);
        }

        // Ajout du tri
        Collections.sort(webconferenceDtoList, new TriSession());
      }
      // The list is empty when the service is inactive or no session matched.
      return webconferenceDtoList;

    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (DaoFonctionnelleException dfe) {
      // Functional DAO errors keep their error code when converted, so callers can still tell
      // business cases apart.
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(),
          dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      // Technical DAO errors are wrapped with the original as cause, keeping the stack trace.
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Ajoute une session planifiee et les droits de son createur.
   *
   * @param sessionPlanifieeDto
   * @param utilisateurDto
   * @return l'identifiant de la nouvelle session
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  @Override
  @ModuleTransactional
  public Long ajouterSessionDto(SessionPlanifieeDto sessionPlanifieeDto,
      UtilisateurDto utilisateurDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // The webconference service is called first because it issues the session id that the local
      // row and the permissions are keyed on.
      Long newSessionId =
          webconfServices.ajouterSessionPlanifieeDto(sessionPlanifieeDto);

      SessionPlanifiee sessionPlanifiee =
          adapter.map(sessionPlanifieeDto, SessionPlanifiee.class);

      // The DTO is mapped before the id is known, so the id must be set on the pojo here or the
      // local row would not match the remote session.
      sessionPlanifiee.setSessionId(newSessionId);

      sessionWebConfDao.ajouterSessionWebConf(sessionPlanifiee);

      // The creator receives the rights given at entity creation, tied to the new session id; if
      // this step fails, the exception leaves the method after the remote and local creation have
      // already run.
      droitsEtPermissionsBusiness.ajouteDroitsPourCreationEntite(newSessionId,
          utilisateurDto.getId(), utilisateurDto.getTypeStr(),
          utilisateurDto.getCodePorteurStr());

      return newSessionId;

    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(),
          dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Modifie une session planifiee ainsi que ses droits et permissions.
   *
   * @param sessionPlanifieeDto
   * @param utilisateurDto
   * @param relGroupeDtoList
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  @Override
  @ModuleTransactional
  public void modifierSessionDto(SessionPlanifieeDto sessionPlanifieeDto,
      UtilisateurDto utilisateurDto, List<RelGroupeDto> relGroupeDtoList)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // The DTO must already carry its session id, since both the remote update and the local
      // update take it from there.
      webconfServices.modifierSessionPlanifieeDto(sessionPlanifieeDto);
      SessionPlanifiee sessionPlanifiee =
          adapter.map(sessionPlanifieeDto, SessionPlanifiee.class);

      // The whole mapped DTO is written, so the fields on the DTO decide the stored values.
      sessionWebConfDao.modifierSessionWebConf(sessionPlanifiee);

      // The user permission records are rebuilt from the two invitee id lists on the DTO, and the
      // establishment records from its establishment id list.
      List<RelUtilisateurDto> relUtilisateurDtoList =
          getRelUtilisateurDtoParSession(sessionPlanifieeDto, utilisateurDto);

      // Both rebuilt lists are then passed to the permission component with the caller's group
      // list, keyed by the session id.
      List<RelEtablissementDto> relEtablissementDtoList =
          getRelEtablissementDtoParSession(sessionPlanifieeDto);

      // On appelle la modification de droits et permissions

      droitsEtPermissionsBusiness.modifierDroitsEtPermissionsParDataId(
          sessionPlanifiee.getSessionId(), relUtilisateurDtoList,
          relGroupeDtoList, relEtablissementDtoList, null);
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(),
          dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Supprime une session planifiee ainsi que ses droits.
   *
   * @param sessionPlanifieeId
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  @Override
  @ModuleTransactional
  public void supprimerSessionDto(Long sessionPlanifieeId)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {

      // Permissions are removed first, then the remote session, then the local row, so a failure
      // on the remote side leaves the local row in place.
      droitsEtPermissionsBusiness.supprimeDroitSurEntite(sessionPlanifieeId);

      webconfServices.supprimerSessionPlanifieeParId(sessionPlanifieeId);

      sessionWebConfDao.supprimerSessionWebConf(sessionPlanifieeId);

    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(),
          dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  /**
   * Returns a join URL for the given session and user without checking the time window or whether
   * the user is invited. The URL is requested with a DTO holding only the session id and the
   * user's formatted name.
   */
  @Override
  public String recuperationSessionParUtilisateur(Long sessionId,
      UtilisateurDto utilisateurDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      String urlParUserId = "";
      SessionPlanifieeDto sessionPlanifieDto = new SessionPlanifieeDto();
      sessionPlanifieDto.setSessionId(sessionId);
      
      PersonneDto personneDto =
          personnePortailBusiness.getPersonneDto(utilisateurDto.getId(),
              utilisateurDto.getCodePorteurStr());

      // Only the session id is set on the DTO sent to the service, so the returned URL depends on
      // that id and the user alone.
      urlParUserId =
          webconfServices.getSessionPlanifieeInvitationParUtilisateur(
              utilisateurDto, personneDto.getNomPrenomFormates(),
              sessionPlanifieDto);
      return urlParUserId;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  /**
   * Loads a session from the local DAO and fills its invitee and establishment lists from the
   * permission records, so the result can be edited and sent back through the update methods.
   */
  @Override
  public SessionPlanifieeDto recuperationSessionPlanifieDto(Long sessionId)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      SessionPlanifiee sessionPlanifiee =
          sessionWebConfDao.getSessionPlanifieeParId(sessionId);

      SessionPlanifieeDto sessionPlanifieeDto =
          adapter.map(sessionPlanifiee, SessionPlanifieeDto.class);

      // Only the establishment ids are kept; the other fields of the establishment records are
      // dropped.
      List<RelEtablissementDto> relEtablissementDtoList =
          droitsEtPermissionsBusiness
              .getRelEtablissementDtoParDataId(sessionId);

      List<Long> etablissementIdList =
          new ArrayList<Long>(relEtablissementDtoList.size());

      for (RelEtablissementDto relEtablissementDtoIt : relEtablissementDtoList) {
        etablissementIdList.add(relEtablissementDtoIt.getEtablissementId());

      }

      List<RelUtilisateurDto> relUtilisateurDtoList =
          droitsEtPermissionsBusiness.getRelUtilisateurDtoParDataId(sessionId);

      List<Long> userIdAvecParoleList = new ArrayList<Long>();
      List<Long> userIdSansParoleList = new ArrayList<Long>();
      for (RelUtilisateurDto relUtilisateurDtoIt : relUtilisateurDtoList) {
        // Write access decides alone: any record with write access counts as speaking even if read
        // access is false. A read-only record counts as non-speaking, and a record with neither is
        // left out.
        if (relUtilisateurDtoIt.getEcritureBln()) {
          userIdAvecParoleList.add(relUtilisateurDtoIt.getUtilisateurId());
        } else if (relUtilisateurDtoIt.getLectureBln()) {
          userIdSansParoleList.add(relUtilisateurDtoIt.getUtilisateurId());
        }
      }

      sessionPlanifieeDto.setUserIdListAvecParole(userIdAvecParoleList);
      sessionPlanifieeDto.setUserIdListSansParole(userIdSansParoleList);
      sessionPlanifieeDto.setEtablissementIdList(etablissementIdList);

      return sessionPlanifieeDto;

    } catch (DaoFonctionnelleException dfe) {
      LOGGER.info(dfe.getMessage());
      throw new ServiceFonctionnelleException(dfe.getErrorCode(),
          dfe.getMessage());
    } catch (DaoTechniqueException dte) {
      LOGGER.error(dte.getMessage());
      throw new ServiceTechniqueException(dte.getMessage(), dte);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Turns the two invitee id lists of a session DTO into permission records. Each user is looked
   * up by id for display, and the user whose id equals the creator's person id is flagged as
   * creator. Any failure, including a missing creator, becomes a technical exception.
   */
  @Override
  public List<RelUtilisateurDto> getRelUtilisateurDtoParSession(
      SessionPlanifieeDto sessionPlanifieeDto, UtilisateurDto utilisateurDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      List<RelUtilisateurDto> relUtilisateurDtos =
          new ArrayList<RelUtilisateurDto>();

      List<Long> userIdSansParoleList =
          sessionPlanifieeDto.getUserIdListSansParole();
      List<Long> userIdAvecParoleList =
          sessionPlanifieeDto.getUserIdListAvecParole();

      RelUtilisateurDto relUtilisateurDto = null;

      // Speaking users get read and write access. A null or empty list simply adds nothing.
      if (userIdAvecParoleList != null && userIdAvecParoleList.size() > 0) {
        for (Long userId : userIdAvecParoleList) {
          relUtilisateurDto = new RelUtilisateurDto();
          relUtilisateurDto.setDataId(sessionPlanifieeDto.getSessionId());
          // The creator must be set on the DTO, since its person id is read for every user in both
          // lists.
          if (sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId()
              .compareTo(userId) == 0) {
            relUtilisateurDto.setIndCreateurBln(true);
          } else {
            relUtilisateurDto.setIndCreateurBln(false);
          }
          relUtilisateurDto.setEcritureBln(true);
          relUtilisateurDto.setLectureBln(true);
          // One person lookup per invitee, using the caller's porteur code, supplies the display
          // name stored on the record.
          PersonneDto personneDto =
              personnePortailBusiness.getPersonneDto(userId,
                  utilisateurDto.getCodePorteurStr());
          relUtilisateurDto
              .setLibellePrincUtilisateurStr(personneDto.getNomPrenomFormates());
          relUtilisateurDto.setUtilisateurId(userId);
          relUtilisateurDtos.add(relUtilisateurDto);
        }
      }

      if (userIdSansParoleList != null && userIdSansParoleList.size() > 0) {
        for (Long userId : userIdSansParoleList) {
          // A user present in both lists keeps only the speaking record. Example: speaking {3} and
          // non-speaking {3, 4} give a write record for 3 and a read-only record for 4. Repeats
          // inside the same list are not removed.
          if ((userIdAvecParoleList != null
              && userIdAvecParoleList.contains(userId))) {
            continue;
          } else {
            relUtilisateurDto = new RelUtilisateurDto();
            relUtilisateurDto.setDataId(sessionPlanifieeDto.getSessionId());
            if (sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId()
                .compareTo(userId) == 0) {
              relUtilisateurDto.setIndCreateurBln(true);
            } else {
              relUtilisateurDto.setIndCreateurBln(false);
            }
            relUtilisateurDto.setEcritureBln(false);
            relUtilisateurDto.setLectureBln(true);
            PersonneDto personneDto =
                personnePortailBusiness.getPersonneDto(userId,
                    utilisateurDto.getCodePorteurStr());
            relUtilisateurDto.setLibellePrincUtilisateurStr(
                personneDto.getNomPrenomFormates());
            relUtilisateurDto.setUtilisateurId(userId);
            relUtilisateurDtos.add(relUtilisateurDto);
          }
        }
      }
      return relUtilisateurDtos;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Builds one establishment permission record per id on the DTO. Each record has the public-page
   * flags cleared and the establishment's current name, looked up by id.
   */
  @Override
  public List<RelEtablissementDto> getRelEtablissementDtoParSession(
      SessionPlanifieeDto sessionPlanifieeDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      List<RelEtablissementDto> relEtablissementDtos =
          new ArrayList<RelEtablissementDto>();

      List<Long> etablissementIdList =
          sessionPlanifieeDto.getEtablissementIdList();
      RelEtablissementDto relEtablissementDto = null;

      // A null or empty establishment list yields an empty result rather than an error.
      if (etablissementIdList != null && etablissementIdList.size() > 0) {
        for (Long etabId : etablissementIdList) {
          relEtablissementDto = new RelEtablissementDto();
          relEtablissementDto.setEtablissementId(etabId);
          relEtablissementDto.setDataId(sessionPlanifieeDto.getSessionId());
          relEtablissementDto.setEligiblePagePubliqueBln(false);
          relEtablissementDto.setPagePubliqueBln(false);
          relEtablissementDto.setPagePubliqueBln(false);
          // Each establishment is looked up individually, so the number of lookups grows with the
          // list.
          EtablissementDto etablissementDto =
              etablissementPortailBusiness.getEtablissementDto(etabId);
          relEtablissementDto
              .setNomEtablissementStr(etablissementDto.getNomCourant());
          relEtablissementDtos.add(relEtablissementDto);

        }
      }
      return relEtablissementDtos;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Rebuilds a session's invitees from the given users plus all members of the given groups,
   * recomputes the establishments from those users and groups, then saves everything through the
   * session update. The caller's user list is extended in place with the added group members.
   */
  @Override
  @ModuleTransactional
  public void modifierSessionDtoInviteList(Long dataId,
      List<RelUtilisateurDto> relUtilisateurDtoList,
      List<RelGroupeDto> relGroupeDtoList,
      List<RelEtablissementDto> relEtablissementDtoList,
      String prefixIndexation, UtilisateurDto utilisateurDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      SessionPlanifieeDto sessionPlanifieeDto =
          new SessionPlanifieeDto();


      // The stored session is reloaded so that its other fields are kept; only its invitee and
      // establishment lists are replaced below.
      sessionPlanifieeDto = recuperationSessionPlanifieDto(dataId);

      // On ajoute les membres des groupes dans la liste des invites
      for (RelGroupeDto relGroupeDto : relGroupeDtoList) {

        // On recupere les invites
        for (PersonneDto personneDto : droitGroupePortailBusiness
            .getPersonneDtoListByGroup(relGroupeDto.getGroupeId())) {

          // A group member already in the user list, whether listed directly or added from an
          // earlier group, is not added again. Its existing speaking right is kept.
          boolean presentBln = false;

          // On verifie qu'il n'est pas deja dans la liste
          for (RelUtilisateurDto relUtilisateurDtoValide : relUtilisateurDtoList) {
            if (relUtilisateurDtoValide.getUtilisateurId()
                .equals(personneDto.getPersonneId())) {
              presentBln = true;
            }
          }

          // On ajoute si il n'est pas present
          if (!presentBln) {
            // Members added through a group can listen but not speak.
            RelUtilisateurDto relUtilisateurDto = new RelUtilisateurDto();
            relUtilisateurDto.setDataId(dataId);
            relUtilisateurDto.setEcritureBln(false);
            relUtilisateurDto.setLectureBln(true);
            relUtilisateurDto.setUtilisateurId(personneDto.getPersonneId());
            relUtilisateurDto.setLibellePrincUtilisateurStr(
                personneDto.getNomPrenomFormates());
            // The caller's list is modified, so the added members are also visible to the caller
            // after the method returns.
            relUtilisateurDtoList.add(relUtilisateurDto);
          }
        }
      }

      List<Long> userIdSansParoleList = new ArrayList<Long>();
      List<Long> userIdAvecParoleList = new ArrayList<Long>();

      if (relUtilisateurDtoList != null && relUtilisateurDtoList.size() > 0) {
        for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoList) {
          // Here speaking requires both write and read. A write-only record is left out, unlike in
          // the loaders above, where write alone counts as speaking.
          if (relUtilisateurDto.getEcritureBln()
              && relUtilisateurDto.getLectureBln()) {
            userIdAvecParoleList.add(relUtilisateurDto.getUtilisateurId());
          } else if (relUtilisateurDto.getLectureBln()) {
            userIdSansParoleList.add(relUtilisateurDto.getUtilisateurId());
          }
        }
      }

      // Speaking ids come before non-speaking ids; the combined list and the group ids together
      // decide which establishments the session is attached to.
      List<Long> userIdListComplete = new ArrayList<Long>();

      userIdListComplete.addAll(userIdAvecParoleList);
      userIdListComplete.addAll(userIdSansParoleList);

      List<Long> groupeIdListComplete = new ArrayList<Long>();

      if (relGroupeDtoList != null && relGroupeDtoList.size() > 0) {
        for (RelGroupeDto relGroupeDto : relGroupeDtoList) {
          groupeIdListComplete.add(relGroupeDto.getGroupeId());
        }
      }

      // On parcourt l'ensemble des utilisateurs pour trouver leur etablissement
      List<Long> etablissementIdList=
      droitGroupePortailBusiness.getEtablissementIdListParGroupeEtOuPersonneList(
          userIdListComplete, groupeIdListComplete,
          utilisateurDto.getCodePorteurStr());

      // The updated DTO then goes through the session update. That update writes the remote and
      // local session and turns these id lists back into permission records, with the given
      // groups.
      sessionPlanifieeDto.setUserIdListAvecParole(userIdAvecParoleList);
      sessionPlanifieeDto.setUserIdListSansParole(userIdSansParoleList);
      sessionPlanifieeDto.setEtablissementIdList(etablissementIdList);

      // On met a jour droits et permission et le webconf live resource
      modifierSessionDto(sessionPlanifieeDto, utilisateurDto, relGroupeDtoList);

    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.info(sfe.getMessage());
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  
  /**
   * Returns the sessions a user was invited to, each with its speaking and non-speaking invitee
   * lists filled from the permission records. The establishment list is not filled here.
   */
  @Override
  public List<SessionPlanifieeDto> getSessionPlanifieesDtoListParUtilisateurInviteId(
      Long utilisateurInviteId)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // One permission lookup is made per session, after a single DAO query for the invitee's
      // sessions.
      List<SessionPlanifieeDto> sessionPlanifieeDtoList =
          adapter.mapToList(
              sessionWebConfDao
                  .getSessionPlanifieesListParUtilisateurInviteId(
                      utilisateurInviteId),
              SessionPlanifieeDto.class);

      for (SessionPlanifieeDto sessionPlanifieeDto : sessionPlanifieeDtoList) {
        // On recupere dans les droits et permissions les utilisateurs
        // avec et sans parole
        List<RelUtilisateurDto> relUtilisateurDtoList =
            droitsEtPermissionsBusiness.getRelUtilisateurDtoParDataId(
            sessionPlanifieeDto.getSessionId());

        List<Long> userIdAvecParoleList = new ArrayList<Long>();
        List<Long> userIdSansParoleList = new ArrayList<Long>();
        for (RelUtilisateurDto relUtilisateurDtoIt : relUtilisateurDtoList) {
          // Same rule as in the single-session loader: write access alone means speaking,
          // read-only means non-speaking, and neither is left out.
          if (relUtilisateurDtoIt.getEcritureBln()) {
            userIdAvecParoleList.add(relUtilisateurDtoIt.getUtilisateurId());
          } else if (relUtilisateurDtoIt.getLectureBln()) {
            userIdSansParoleList.add(relUtilisateurDtoIt.getUtilisateurId());
          }
          
        }
        sessionPlanifieeDto.setUserIdListAvecParole(userIdAvecParoleList);
        sessionPlanifieeDto.setUserIdListSansParole(userIdSansParoleList);
      }
      return sessionPlanifieeDtoList;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }
  
  
  @Override
  @ModuleTransactional
  public void remplacerCreateurEntiteDto(Long nouveauCreateurIdLg, Long sessionIdLg)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    
    try {
      
      // Only the local session row is updated; the permission records and the webconference
      // service are not touched. Every failure is wrapped as a technical exception.
      sessionWebConfDao.remplacerCreateurEntite(
          nouveauCreateurIdLg, sessionIdLg);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
    
    
  }

  /**
   * Collaborators are injected through these setters. Only some of them have getters, and none is
   * checked for null before use.
   */
  public void setWebconfServices(WebconfServices webconfServices) {
    this.webconfServices = webconfServices;
  }

  public PersonnePortailBusiness getPersonnePortailBusiness() {
    return personnePortailBusiness;
  }

  public void setPersonnePortailBusiness(
      PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public EtablissementPortailBusiness getEtablissementPortailBusiness() {
    return etablissementPortailBusiness;
  }

  public void setEtablissementPortailBusiness(
      EtablissementPortailBusiness etablissementPortailBusiness) {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }

  public WebconfServices getWebconfServices() {
    return webconfServices;
  }

  public void setDroitGroupePortailBusiness(
      DroitGroupePortailBusiness droitGroupePortailBusiness) {
    this.droitGroupePortailBusiness = droitGroupePortailBusiness;
  }

  public void setDroitsWebconfBusiness(
      DroitsWebconfBusiness droitsWebconfBusiness) {
    this.droitsWebconfBusiness = droitsWebconfBusiness;
  }

  public void setDroitsEtPermissionsBusiness(
      DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
    this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
  }

  public void setSessionWebConfDao(SessionWebConfDao sessionWebConfDao) {
    this.sessionWebConfDao = sessionWebConfDao;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

}
