/*
 * Serves the GWT RPC calls of the request (demande) administration screens. Each @Override method
 * carries @GwtRpcSecured and @GwtPorteurContext and delegates to injected business beans,
 * converting between client DTOs and socle admin DTOs through the shared adapter. The read methods
 * load admin DTOs, map them to client DTOs and add requester, establishment, attachment,
 * intervenant and profile details, and getDemandes wraps a page of them with a total count.
 * saveDemandeDto rebuilds an admin DTO field by field; when the ticket flag is newly switched on,
 * it saves, gets tracker credentials from getJiraUser and opens a ticket before saving again. The
 * Boolean methods decide which support buttons to show from the principal's roles and from whether
 * a tracker project is configured for a porteur or establishment.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.valnorex.services.ria.admin.api.dto.demande.DemandeSearchCriteria;
import org.valnorex.services.ria.admin.api.services.DemandeService;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviObservationsDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviStatutsDto;
import org.valnorex.services.ria.admin.api.services.dto.UserJiraDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.DemandeBusiness;
import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.admin.dto.DemandeRechercheDto;
import org.valnorex.socle.api.admin.dto.PersonnesProfsDto;
import org.valnorex.socle.api.admin.dto.SuiviStatusDto;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.annuaire.util.ProfilUtils;
import org.valnorex.socle.api.jira.business.JiraBusiness;
import org.valnorex.socle.api.jira.dto.UtilisateurDto;
import org.valnorex.socle.api.jira.reference.DeclarationDemandeRef;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Fields hold only collaborators injected through the setters; every per-request value, including
 * the date formats in getDemandes, is kept in locals, so calls share no mutable state of their
 * own.
 */
@GwtRpcEndPoint
public class DemandeServiceImpl
     extends RemoteServiceServlet
     implements DemandeService
  {

  /**
   * Converts between client DTOs and socle DTOs, one object with map and a list with mapToList;
   * almost every RPC method depends on it, so it must be set before any call.
   */
  private Adapter adapter;
  /**
   * Message bundle whose ADMINISTRATEUR entry getDemandes shows as intervenant when a request has
   * no intervenant id, or when its archived intervenant label is empty.
   */
  private Properties fichierMessageProperties;
  /**
   * Source of the URL_JIRA property returned by getUrlJira.
   */
  private ConfigAppli configAppli;
  /**
   * Used by getDemandes for a request that fails to enrich and for a whole failed search, by
   * getUrlJira, and by afficherBoutonSupportService when no porteur is connected.
   */
  private static final Logger LOGGER =
        Logger.getLogger(DemandeServiceImpl.class);

  private static final long serialVersionUID = -7238309394027239160L;

  /**
   * Persistence of requests: next id, load and save, count by criteria, attachment reference
   * removal, observations and status follow-ups.
   */
  private DemandeBusiness demandeBusiness;

  private PersEducNatBusiness persEducNatBusiness;

  private EtablissementBusiness etablissementBusiness;

  private EleveBusiness eleveBusiness;

  private PersRelationBusiness persRelationBusiness;

  private FichiersBusiness fichiersBusiness;

  /**
   * Person lookups by id, scoped by a porteur code or with null as the code (getDemande,
   * getJiraUser, saveDemandeDto), plus password generation for new tracker accounts.
   */
  private PersonneBusiness personneBusiness;

  /**
   * Maps porteurs, establishments and services to tracker project and service identifiers and
   * stores tracker credentials per person; the Boolean methods below read a null project
   * identifier as tracker not enabled.
   */
  private JiraAdministrationBusiness jiraAdministrationBusiness;

  /**
   * Creates tracker users and tickets and tests a login with its password.
   */
  private JiraBusiness jiraBusiness;

  /**
   * Sends the reply mail in envoyerMailReponseDemande.
   */
  private EmailApplicatifUtils emailApplicatifUtils;
  
  /**
   * @param adapter the adapter to set
   */
  public void setAdapter(
        Adapter adapter)
    {
    this.adapter = adapter;
    }

  public void setDemandeBusiness(
        DemandeBusiness demandeBusiness)
    {
    this.demandeBusiness = demandeBusiness;
    }

  /**
   * Permet de recuperer l'id suivant d'une demande
   *
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   *
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public String getDemandeIdSuivant()
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // The next id comes straight from demandeBusiness with no mapping or check.
    return demandeBusiness.getDemandeIdSuivant();

    }

  /**
   * Recupere une demande en particulier
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public DemandeDto getDemande(String id, String etablissementId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // Any failure in this block, including a non-numeric id, is rethrown as a
    // ServiceTechniqueException with no message.
    try
      {
      // The stored request is loaded by the id parsed as a Long and mapped to the client DTO; the
      // establishment used further down is the one stored on the request.
      org.valnorex.socle.api.admin.dto.DemandeDto demandeDtoAdmin =
            demandeBusiness.getDemandeDto(new Long(id));
      DemandeDto demandeDto = (DemandeDto) adapter.map(
            demandeDtoAdmin,
            DemandeDto.class);

      // A requester id of 0 stands for no known person: its decimal string equals "0", so the
      // lookup is skipped and the empty PersonneDto leaves name, login and mail null while the id
      // is still set to "0".
      long idDemandeur = demandeDtoAdmin.getDemandeurDto().getId();
      PersonneDto personneDto = new PersonneDto();
      if (String.valueOf(idDemandeur).compareTo("0") != 0)
        {
        personneDto = personneBusiness.getPersonneDto(idDemandeur, null);
        }
      PersonnesProfsData personnesProfsData = new PersonnesProfsData();
      personnesProfsData.setNom(personneDto.getNomUsage());
      personnesProfsData.setPrenom(personneDto.getPrenom());
      personnesProfsData.setLogin(personneDto.getLogin());
      personnesProfsData.setId(Long.toString(idDemandeur));
      personnesProfsData.setMail(personneDto.getEmail());

      // The archived requester label is read before the demandeur is replaced, because the
      // PersonnesProfsData built above is new and does not carry it.
      String persDemandeurArchive = demandeDto.getDemandeur() == null ? null
            : demandeDto.getDemandeur().getPersDemandeurArchive();
      demandeDto.setDemandeur(personnesProfsData);

      // Only a non-empty attachment name gets a download URL, built from the request id and the
      // file name.
      String nomFichier = demandeDto.getNomFichierStr();
      if (nomFichier != null && nomFichier.length() > 0)
        {
        demandeDto.setCheminFichierStr(fichiersBusiness.getUrlFichier(new Long(
              demandeDto.getId()), nomFichier));
        }

      // The profile comes from the requester's current link to the stored establishment; when that
      // yields null, the archived label read above is turned into a profile instead.
      demandeDto.setProfil(
            MethodeCommune.getProfilDtoParPersonneIdParEtablissement(
                  idDemandeur,
                  new Long(demandeDtoAdmin.getEtablissement())
            )
      );

      if (demandeDto.getProfil() == null)
        {
        ProfilDto profil = MethodeCommune.getProfilDtoParProfilArchiverStr(
              persDemandeurArchive);
        demandeDto.setProfil(profil);
        }

      return demandeDto;
      }
    catch (Exception e)
      {
      throw new ServiceTechniqueException();
      }

    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public PagingLoadResult<DemandeDto> getDemandes(
        DemandeSearchCriteria criteria)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // Failures outside the per-request loop are logged and rethrown as ServiceTechniqueException
    // carrying the original message.
    try
      {
      List<DemandeDto> resultatList = new ArrayList<DemandeDto>();

      List<Long> listEtablissement = new ArrayList<Long>();
      // An explicit establishment id in the criteria narrows the search to that one establishment;
      // otherwise every establishment that MethodeCommune returns for the connected user is
      // searched.
      if (criteria.getEtablissement() != null && criteria.getEtablissement().
            getIdInt() != null)
        {
        listEtablissement.add(Long.valueOf(criteria.getEtablissement().getIdInt()));
        }
      else
        {
        listEtablissement.addAll(MethodeCommune.getEtablissementParUser());
        }

      DemandeRechercheDto demandeRechercheDto = (DemandeRechercheDto) adapter.
            map(criteria, DemandeRechercheDto.class);

      // An etat id whose text is "0" is the all-states choice: instead of passing state 0 through,
      // it sets the allEtat flag on the search DTO.
      if (criteria.getIdEtat() != null && criteria.getIdEtat().toString().
            equals("0"))
        {
        demandeRechercheDto.setAllEtat(true);
        }

      // These two formats rebuild a full reception timestamp: the date is printed as dd/MM/y,
      // joined by a space to the reception time text such as 14:30:00, and the result is parsed
      // with dd/MM/y HH:mm:ss. SimpleDateFormat is not thread-safe, so the instances stay local to
      // the call.
      SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/y");
      SimpleDateFormat dateTimeFormat2 = new SimpleDateFormat("dd/MM/y HH:mm:ss");
      demandeRechercheDto.setEtablissementList(listEtablissement);

      // Recherche des demandes correspondant aux criteres

      List<DemandeDto> listTemp = adapter.mapToList(demandeBusiness.
            getDemandeDtoParCriteres(demandeRechercheDto), DemandeDto.class);

      // Traitement supplementaire sur les demande a renvoyer

      for (DemandeDto demandeDto : listTemp)
        {

        // Each request is enriched in its own try, so one that fails is logged with its id and
        // left out of the returned list while the others are still returned.
        try
          {
          // CompoBox Etablissement
          EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(
                new Long(demandeDto.getEtablissement()));
          // When the establishment is found, its base model gets adresse, name and the combo
          // display text built as nomCourant, " - ", adressePlus.
          if (etablissementDto != null)
            {
            demandeDto.getEtablissementBaseModel().set("adresse",
                  etablissementDto.getAdressePlus());
            demandeDto.getEtablissementBaseModel().set("name",
                  etablissementDto.getNomCourant());
            demandeDto.getEtablissementBaseModel().set("text",
                  etablissementDto.getNomCourant()
                  + " - "
                  + etablissementDto.getAdressePlus());
            }

          // CompoBox Demandeur
          if (demandeDto.getDemandeur().getId() != null
                && !(demandeDto.getDemandeur().getId().equalsIgnoreCase("0")))
           {
           // A requester id that is not null and not "0" (case ignored) is looked up in the
           // establishment's porteur; the result replaces the mapped demandeur only when a person
           // was found, because getDemandeur returns an object with a null id otherwise.
           PersonnesProfsData demandeur = getDemandeur(demandeDto.getDemandeur().
                 getId(),
                 demandeDto.getEtablissement());
           if (demandeur != null && demandeur.getId() != null)
             {
             demandeDto.setDemandeur(getDemandeur(demandeDto.getDemandeur().getId(),
                   demandeDto.getEtablissement()));
             }
           }

          // Demandeur archive
          else if (demandeDto.getDemandeur().getPersDemandeurArchive() != null)
            {
            // For an archived requester with no live id, the archive string becomes the name,
            // prénom and login are blanked, and the display text is the label of the profile
            // derived from that archive string.
            PersonnesProfsData demandeur = demandeDto.getDemandeur();
            demandeur.setNom(demandeDto.getDemandeur().getPersDemandeurArchive());
            demandeur.set("nom", demandeDto.getDemandeur().getPersDemandeurArchive());
            demandeur.setPrenom("");
            demandeur.setLogin("");
            demandeur.set("text",
                  MethodeCommune.getProfilDtoParProfilArchiverStr(demandeDto.
                        getDemandeur().getPersDemandeurArchive()).getLabel());
            demandeDto.setDemandeur(demandeur);

            }

          // The full timestamp is built only when both date and time are present; a time text not
          // matching HH:mm:ss makes parse throw, and the catch below drops this request from the
          // page.
          if (demandeDto.getReceptionDt() != null && demandeDto.
                getReceptionTime() != null && demandeDto.
                getReceptionTime() != null)
            {
            demandeDto.setReceptionDtFull(dateTimeFormat2.parse(dateTimeFormat.
                  format(demandeDto.getReceptionDt())
                  + " " + demandeDto.getReceptionTime()));
            }

          demandeDto.setPriorite(demandeDto.getPriorite());

          // Same attachment URL rule as in getDemande: only a non-empty file name gets a URL.
          String nomFichier = demandeDto.getNomFichierStr();
          if (nomFichier != null && nomFichier.length() > 0)
            {
            demandeDto.setCheminFichierStr(fichiersBusiness.getUrlFichier(
                  new Long(demandeDto.getId()),
                  nomFichier));
            }

          // A non-empty intervenant holds a person id, replaced by that person's nomUsage and
          // prénom looked up in the establishment's porteur; this step needs the establishment
          // found above, and when it is null the call throws and the request is skipped.
          if (demandeDto.getIntervenant() != null && demandeDto.
                getIntervenant().length() > 0)
            {
            PersonneDto intervenant = personneBusiness.getPersonneDto(
                  new Long(demandeDto.getIntervenant()),
                  etablissementDto.getPorteurDto().getCode());
            if (intervenant != null)
              {
              demandeDto.setIntervenant(intervenant.getNomUsage() + " "
                    + intervenant.getPrenom());
              }
            }
          else
            {
            // Without an intervenant id, the label is the ADMINISTRATEUR message when nothing is
            // archived; otherwise it is the label of the profile derived from the archived string,
            // falling back to ADMINISTRATEUR when that label is empty.
            if (demandeDto.getIntervenantArchive() == null)
              {
              demandeDto.setIntervenant(fichierMessageProperties.getProperty(
                    "ADMINISTRATEUR"));
              }
            else
              {
              demandeDto.setIntervenant(MethodeCommune.
                    getProfilDtoParProfilArchiverStr(demandeDto.
                          getIntervenantArchive()).getLabel());
              if ("".equals(demandeDto.getIntervenant()))
                {
                demandeDto.setIntervenant(fichierMessageProperties.
                      getProperty("ADMINISTRATEUR"));
                }
              }
            }

          // A live requester id and an establishment id give the profile from the person's current
          // link to that establishment. If that yields null, or either id is missing, the profile
          // comes from the archived requester string, or else from a ProfilDto with empty id and
          // label, so this branch never leaves the profile null itself.
          if (demandeDto.getDemandeur() != null && demandeDto.getDemandeur().
                getId() != null && demandeDto.getDemandeur().getId().length()
                > 0 && demandeDto.getEtablissement() != null && demandeDto.
                getEtablissement().length() > 0)
            {
            demandeDto.setProfil(MethodeCommune.
                  getProfilDtoParPersonneIdParEtablissement(new Long(demandeDto.
                        getDemandeur().getId()),
                        new Long(demandeDto.getEtablissement())));
            if (demandeDto.getProfil() == null)
              {
              ProfilDto profil;
              if (demandeDto.getDemandeur().getPersDemandeurArchive() != null)
                {
                profil = MethodeCommune.getProfilDtoParProfilArchiverStr(
                      demandeDto.getDemandeur().getPersDemandeurArchive());
                }
              else
                {
                profil = new ProfilDto();
                profil.setId("");
                profil.setLabel("");
                }
              demandeDto.setProfil(profil);
              }
            }
          else
            {
            ProfilDto profil;
            if (demandeDto.getDemandeur().getPersDemandeurArchive() != null)
              {
              profil = MethodeCommune.getProfilDtoParProfilArchiverStr(
                    demandeDto.getDemandeur().getPersDemandeurArchive());
              }
            else
              {
              profil = new ProfilDto();
              profil.setId("");
              profil.setLabel("");
              }
            demandeDto.setProfil(profil);
            }

          resultatList.add(demandeDto);

          }
        catch (Exception e)
          {
          LOGGER.error("Erreur lors de la recuperation de la demande : "
                + demandeDto.getId(), e);
          }
        }

      // The total comes from a separate count query on the same search DTO, so it counts every
      // match rather than the size of this page; BasePagingLoadResult pairs it with the enriched
      // list and criteria.getOffset() for the client's paging.
      int nbDemande = demandeBusiness.getNombreTotalDemandeParCritere(
            demandeRechercheDto);

      // Creation du PagingLoadResult

      PagingLoadResult p = new BasePagingLoadResult(
            resultatList,
            criteria.getOffset(),
            nbDemande);
      return p;
      }
    catch (Exception e)
      {
      LOGGER.error(e.toString());
      throw new ServiceTechniqueException(e.getMessage());
      }

    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Integer getNumberOfHits(
        DemandeSearchCriteria criteria)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // Establishment scope is built as in getDemandes: the explicit establishment id from the
    // criteria, otherwise every establishment of the connected user.
    List<Long> listEtablissement = new ArrayList<Long>();
    if (criteria.getEtablissement() != null && criteria.getEtablissement().
          getIdInt() != null)
      {
      listEtablissement.add(new Long(criteria.getEtablissement().getIdInt()));
      }
    else
      {
      listEtablissement = MethodeCommune.getEtablissementParUser();
      }

    DemandeRechercheDto demandeRechercheDto = (DemandeRechercheDto) adapter.
          map(criteria, DemandeRechercheDto.class);

    demandeRechercheDto.setEtablissementList(listEtablissement);

    // Only the count is returned; no request is loaded or mapped.
    Integer resultatInt = demandeBusiness.getNombreTotalDemandeParCritere(
          demandeRechercheDto);

    return resultatInt;
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public UserJiraDto getJiraUser()
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // Gets tracker credentials for the connected person: a stored account is returned only if a
    // login with its decrypted password succeeds, and a person with no stored account gets a new
    // tracker user in the group mapped to the connected porteur.
    UtilisateurDto userJiraDto = new UtilisateurDto();

    Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
    UserJiraDto userDto = new UserJiraDto();

    String group;
    String codePorteur = MethodeCommune.getCodePorteurConnecte();

    // Every exception from lookup, creation or the connection test is caught and dropped, so on
    // any failure the caller gets the empty UserJiraDto with no login; saveDemandeDto treats a
    // null login as no tracker account and opens no ticket.
    try
      {

      PersonneDto personneDto = personneBusiness.getPersonneDto(
            personneId,
            null);
      org.valnorex.socle.api.admin.dto.UserJiraDto userJiraAdmin =
            jiraAdministrationBusiness.getUserParIdentifiant(personneId);
      if (userJiraAdmin == null)
        {
        // The new user is created with the lowercased login, a generated password, the formatted
        // full name, the email and the person id, in a single group: the one mapped to the
        // porteur. A null result leaves userDto empty.
        group = jiraAdministrationBusiness.getGroupJiraParPorteur(codePorteur);
        userJiraDto = jiraBusiness.creationUtilisateur(
              personneDto.getLogin().toLowerCase(),
              personneBusiness.genereMotDePassePrincipal(),
              personneDto.getNomPrenomFormates(),
              personneDto.getEmail(),
              personneId,
              new String[]
                 {
                group
                 });

        if (userJiraDto != null)
          {
          userDto = new UserJiraDto();
          userDto.setId(personneId);
          userDto.setLogin(userJiraDto.getName());
          userDto.setMotDePasse(userJiraDto.getPassword());
          }
        }
      else if (jiraBusiness.isConnexionOk(
            userJiraAdmin.getLogin(),
            CryptageUtils.decrypte(userJiraAdmin.getMotDePasse()))
            )
        {
        // The stored password is encrypted; it is decrypted for the connection test and again for
        // the returned DTO. A failed connection test leaves userDto empty.
        userDto = new UserJiraDto();
        userDto.setId(personneId);
        userDto.setLogin(userJiraAdmin.getLogin());
        userDto.setMotDePasse(CryptageUtils.decrypte(userJiraAdmin.
              getMotDePasse()));
        }
      }
    catch (Exception e)
      {
      }
    return userDto;
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public String getUrlJira()
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {
    try
      {
      // Configuration errors are logged and rethrown as ServiceTechniqueException carrying the
      // message and the cause.
      String url = configAppli.getProprieteStr("URL_JIRA");
      return url;
      }
    catch (Exception e)
      {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(),
            e);
      }
    }

  /**
   * Enregistre une demande
   *
   * @param demandeDto
   *
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   *
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public String saveDemandeDto(
        DemandeDto demandeDto)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // The admin DTO is built afresh from the client DTO field by field, with adapter.map for the
    // nested profile-like objects, and is persisted at the end of the method; when the ticket flag
    // is newly switched on, a ticket is opened between two saves.
    org.valnorex.socle.api.admin.dto.DemandeDto demandeAdmin =
          new org.valnorex.socle.api.admin.dto.DemandeDto();

    demandeAdmin.setClotureDt(demandeDto.getClotureDt());

    // The attachment name is copied only when non-empty.
    String nomFichier = demandeDto.getNomFichierStr();
    if (nomFichier != null && nomFichier.length() > 0)
      {
      demandeAdmin.setNomFichierStr(nomFichier);
      }

    demandeAdmin.setClotureTime(demandeDto.getClotureTime());
    demandeAdmin.setCreePar(demandeDto.getCreePar());
    demandeAdmin.setContactMail(demandeDto.isContactMail());
    demandeAdmin.setContactTelephone(demandeDto.isContactTelephone());

    demandeAdmin.setCriticiteDemandeDto((org.valnorex.socle.api.admin.dto.ProfilDto) adapter.map(
          demandeDto.getCriticiteDemande(),
          org.valnorex.socle.api.admin.dto.ProfilDto.class));

    demandeAdmin.setDemandeurDto((PersonnesProfsDto) adapter.map(demandeDto.
          getDemandeur(),
          PersonnesProfsDto.class));

    // A demandeur with no id is replaced by the requester of the stored request, loaded through
    // getDemande; in both cases the mail sent by the client is applied to the result on the next
    // step.
    if (demandeDto.getDemandeur() != null && demandeDto.getDemandeur().getId() == null)
      {
      DemandeDto reelDemande = getDemande(demandeDto.getId(), demandeDto.getEtablissement());
      demandeAdmin.setDemandeurDto((PersonnesProfsDto) adapter.map(reelDemande.getDemandeur(),
              PersonnesProfsDto.class));
      }

    demandeAdmin.getDemandeurDto().setMail(demandeDto.getDemandeur().getMail());

    demandeAdmin.setDateCreation(demandeDto.getDateCreation());
    demandeAdmin.setDateDerniereAction(demandeDto.getDateDerniereAction());

    demandeAdmin.setEtablissement(demandeDto.getEtablissement());

    demandeAdmin.setEtablissementDto((org.valnorex.socle.api.admin.dto.EtablissementDto) adapter.map(
          demandeDto.getEtablissementBaseModel(),
          org.valnorex.socle.api.admin.dto.EtablissementDto.class));

    demandeAdmin.setEtat(demandeDto.getEtat());

    // The state id is parsed from the client text only when present, and a state id of 0 becomes
    // 1. For example "" leaves it unparsed, "0" gives 0 and then 1, and "2" stays 2.
    if (demandeDto.getEtatId() != null && demandeDto.getEtatId().length() > 0)
      {
      demandeAdmin.setEtatId(Integer.parseInt(demandeDto.getEtatId()));
      }
    if (demandeAdmin.getEtatId() == 0)
      {
      demandeAdmin.setEtatId(1);
      }

    // Only a positive id is copied, so an absent id or "0" leaves the admin id unset and the
    // ticket check below skips the stored lookup.
    if (demandeDto.getId() != null && new Long(demandeDto.getId()) > 0)
      {
      demandeAdmin.setId(new Long(demandeDto.getId()));
      }

    // The intervenant saved is the connected person, whatever the client sent.
    demandeAdmin.setIntervenant(GwtBaseUserManager.getPrincipal().
          getPersonneId());

    // The reception channel is stored as profile id 1 for contactMail and 2 for any other channel
    // id, so contactTelephone and every other tool share id 2.
    org.valnorex.socle.api.admin.dto.ProfilDto profilDto =
          new org.valnorex.socle.api.admin.dto.ProfilDto();
    if (demandeDto.getMoyenReceptionDemande().getId().equals("contactMail"))
      {
      profilDto.setId(new Long(1));
      }
    else
      {
      profilDto.setId(new Long(2));
      }
    demandeAdmin.setMoyenReceptionDemandeDto(profilDto);

    demandeAdmin.setProbleme(demandeDto.getProbleme());

    // The priority id is parsed only when a non-empty id is present; otherwise a ProfilDto without
    // id is stored.
    org.valnorex.socle.api.admin.dto.ProfilDto prioriteDto =
          new org.valnorex.socle.api.admin.dto.ProfilDto();
    if (demandeDto.getPriorite() != null && demandeDto.getPriorite().
          getId().length() > 0)
      {
      prioriteDto.setId(new Long(demandeDto.getPriorite().getId()));
      }
    demandeAdmin.setPriorite(prioriteDto);

    demandeAdmin.setReceptionDt(demandeDto.getReceptionDt());
    demandeAdmin.setReceptionTime(demandeDto.getReceptionTime());
    demandeAdmin.setReceptionDtFull(demandeDto.getReceptionDtFull());
    demandeAdmin.setResolutionBln(demandeDto.isResolutionBln());
    demandeAdmin.setResume(demandeDto.getResume());
    demandeAdmin.setJira(demandeDto.getJira());

    demandeAdmin.setServiceDemandeDto(
          (org.valnorex.socle.api.admin.dto.ProfilDto) adapter.map(
                demandeDto.getServiceDemande(),
                org.valnorex.socle.api.admin.dto.ProfilDto.class));

    demandeAdmin.setServiceDemandeStr(demandeDto.getServiceDemandeStr());
    demandeAdmin.setSeveriteDemandeDto(
          (org.valnorex.socle.api.admin.dto.ProfilDto) adapter.map(
                demandeDto.getSeveriteDemande(),
                org.valnorex.socle.api.admin.dto.ProfilDto.class));
    demandeAdmin.setSolution(demandeDto.getSolution());

    demandeAdmin.setTypeDemandeDto((org.valnorex.socle.api.admin.dto.ProfilDto) adapter.map(
          demandeDto.getTypeDemande(),
          org.valnorex.socle.api.admin.dto.ProfilDto.class));

    // jira holds the ticket flag of the stored version. Combined with the incoming flag, a ticket
    // is opened only when the flag goes from off to on, so saving again a request that already has
    // a ticket opens no second one.
    boolean jira = false;

    if (demandeAdmin.getId() != null && demandeAdmin.getId() >= 0)
      {
      org.valnorex.socle.api.admin.dto.DemandeDto demandeDtoAdmin =
            demandeBusiness.getDemandeDto(demandeAdmin.getId());

      if (demandeDtoAdmin != null)
        {
        jira = demandeDtoAdmin.getJira();
        }
      }

    if (!jira && demandeAdmin.getJira())
      {

      // The establishment comes from the base model id, since its porteur code selects the tracker
      // project below.
      String idEtablissement = demandeDto.getEtablissementBaseModel().getId();
      EtablissementDto etablissementDto = etablissementBusiness.
            getEtablissementDto(new Long(idEtablissement));

      // Channel label sent to the tracker: MAIL for contactMail, TELEPHONE for contactTelephone,
      // AUTRE_OUTIL for anything else.
      String moyenCommunication = "";
      if (demandeDto.getMoyenReceptionDemande().getId().equals("contactMail"))
        {
        moyenCommunication = DeclarationDemandeRef.MAIL.getLabel();
        }
      else if (demandeDto.getMoyenReceptionDemande().getId().equals(
            "contactTelephone"))
        {
        moyenCommunication = DeclarationDemandeRef.TELEPHONE.getLabel();
        }
      else
        {
        moyenCommunication = DeclarationDemandeRef.AUTRE_OUTIL.getLabel();
        }

      // Any exception in this block clears the ticket flag instead of failing the call, so the
      // final save below still stores the request.
      try
        {

        // Sauvegarde demande

        Long demandeId = demandeBusiness.saveDemandeDto(demandeAdmin);
        // The request is saved first so its attachment name and requester can be read back from
        // the stored copy; the save at the end of the method runs again with the flag and state
        // settled here.
        org.valnorex.socle.api.admin.dto.DemandeDto demandeAdminDto = demandeBusiness.
              getDemandeDto(demandeId);

        // Creation demande Jira
        UserJiraDto userJiraDto = this.getJiraUser();

        // The project comes from the establishment's porteur and the tracker service from the
        // service profile id; a missing project, service or tracker login clears the flag without
        // contacting the tracker.
        String projet =
              jiraAdministrationBusiness.getIdentifiantProjetJiraParPorteur(
                    etablissementDto.getPorteurDto().getCode());
        String service =
              jiraAdministrationBusiness.
              getIdentifiantServiceJiraParIdentifiantService(
                    demandeAdmin.getServiceDemandeDto().getId());

        if (projet != null
              && userJiraDto != null
              && userJiraDto.getLogin() != null
              && service != null)
          {

          // Here the attachment's file path from getCheminFichier, not the URL that the read
          // methods build, is placed on the client DTO, because it is then passed to the base64
          // attachment call.
          if (demandeAdminDto.getNomFichierStr() != null && demandeAdminDto.
                getNomFichierStr().length() > 0)
            {
            demandeDto.setCheminFichierStr(fichiersBusiness.
                  getCheminFichier(
                        new Long(demandeDto.getId()),
                        demandeAdminDto.getNomFichierStr()));
            }

          // The requester text for the ticket is nom and prénom from the saved copy, or else from
          // the request reloaded through getDemande; the profile labels and the establishment name
          // follow, each on its own line, as in "<nom> <prénom>\n<profil1>
          // <profil2>\n<établissement>".
          String informationPersonne = "";
          if (demandeAdminDto.getDemandeurDto() != null
                && demandeAdminDto.getDemandeurDto().getNom() != null
                && demandeAdminDto.getDemandeurDto().getNom() != ""
                && demandeAdminDto.getDemandeurDto().getPrenom() != null)
            {
            informationPersonne = demandeAdminDto.getDemandeurDto().getNom() + " " + demandeAdminDto.getDemandeurDto().getPrenom();
            }
          else
            {
            DemandeDto reelDemande = getDemande(demandeDto.getId(), demandeDto.getEtablissement());
            demandeAdminDto.setDemandeurDto((PersonnesProfsDto) adapter.map(reelDemande.getDemandeur(),
                    PersonnesProfsDto.class));
            if (demandeAdminDto.getDemandeurDto() != null
                    && demandeAdminDto.getDemandeurDto().getNom() != null
                    && demandeAdminDto.getDemandeurDto().getPrenom() != null)
              {
              informationPersonne = demandeAdminDto.getDemandeurDto().getNom() + " " + demandeAdminDto.getDemandeurDto().getPrenom();
              }
            }
          String tousProfil = "";
          // Profile labels are gathered only for a requester id other than 0, from that person's
          // profiles in the saved establishment; each label is prefixed with two spaces, and trim
          // later removes the leading pair.
          if (demandeAdminDto.getDemandeurDto().getId() != 0)
            {
            PersonneDto personneDtoCreateur = personneBusiness.getPersonneDto(demandeAdminDto.getDemandeurDto().getId(), null);
            List<ProfilEnum> listProfil = personneDtoCreateur.getProfilListParEtab(demandeAdmin.getEtablissementDto().getIdInt());
            for (ProfilEnum profilEnum : listProfil)
              {
              tousProfil += "  " + ProfilUtils.getProfilLibelleByCleLibelle(profilEnum.getClefLibelleStr());
              }
            }

          if (tousProfil != "")
            {
            informationPersonne += "\n" + tousProfil.trim();
            }

          informationPersonne += "\n" + demandeAdmin.getEtablissementDto().getNomStr();

          // A non-null attachment path selects the variant that sends the file as a base64
          // attachment; both variants pass the project, the connected user's tracker login,
          // summary, problem, service, channel and requester text.
          if (demandeDto.getCheminFichierStr() != null)
            {
            // Si une PJ est presente
            org.valnorex.socle.api.jira.dto.DemandeDto retour = jiraBusiness.creationDemandeAvecPiecesJointesBase64(
                  projet,
                  userJiraDto.getLogin(),
                  demandeAdmin.getResume(),
                  demandeAdmin.getProbleme(),
                  service,
                  moyenCommunication,
                  informationPersonne,
                  new String[]
                     {
                      demandeDto.getCheminFichierStr()
                     });

            // A null result from the tracker sets state 3 and clears the flag, so the failure is
            // recorded on the saved request instead of being thrown.
            if (retour == null)
              {
              demandeAdmin.setEtatId(3);
              demandeAdmin.setJira(false);
              }
            }
          else
            {
            // Sinon
            org.valnorex.socle.api.jira.dto.DemandeDto retour = jiraBusiness.creationDemande(
                  projet,
                  userJiraDto.getLogin(),
                  demandeAdmin.getResume(),
                  demandeAdmin.getProbleme(),
                  service,
                  moyenCommunication,
                  informationPersonne);
            // Same rule as for the attachment variant: a null result sets state 3 and clears the
            // flag.
            if (retour == null)
              {
              demandeAdmin.setEtatId(3);
              demandeAdmin.setJira(false);
              }
            }
          }
        else
          {
          // Without a project, service or tracker login the request is saved without a ticket.
          demandeAdmin.setJira(false);
          }
        }
      catch (Exception e)
        {
        demandeAdmin.setJira(false);
        }
      }
    // Sauvegarde de la demande
    Long idDemande = demandeBusiness.saveDemandeDto(demandeAdmin);
    // The id returned by this final save is sent back as text.
    return idDemande.toString();
    }

  public EtablissementBusiness getEtablissementBusiness()
    {
    return etablissementBusiness;
    }

  public void setEtablissementBusiness(
        EtablissementBusiness etablissementBusiness)
    {
    this.etablissementBusiness = etablissementBusiness;
    }

  public DemandeBusiness getDemandeBusiness()
    {
    return demandeBusiness;
    }

  public void setPersEducNatBusiness(
        PersEducNatBusiness persEducNatBusiness)
    {
    this.persEducNatBusiness = persEducNatBusiness;
    }

  public PersEducNatBusiness getPersEducNatBusiness()
    {
    return persEducNatBusiness;
    }

  /**
   * retourne la liste de tous les profils, tirée de MethodeCommune
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getListeProfil()
        throws ServiceFonctionnelleException, ServiceTechniqueException
    {

    // The list from MethodeCommune is returned unchanged.
    return MethodeCommune.getListeProfil();
    }

  /**
   * Permet de récuperer la liste des profils Paraschool
   * en retirant les profils invité et parent
   *
   * @throws ServiceFonctionnelleException
   * @throws ServiceTechniqueException
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getListeProfilParaschool()
        throws ServiceFonctionnelleException, ServiceTechniqueException
    {
    // Profiles matching the invité or parent profile string are collected first and removed in a
    // second pass, because removing from the list during the for-each would throw
    // ConcurrentModificationException.
    List<ProfilDto> list = MethodeCommune.getListeProfil();
    List<ProfilDto> listSupprimer = new ArrayList<ProfilDto>();

    for (ProfilDto profilDto : list)
      {
      if (profilDto.getId().equals(ProfilEnum.PROFIL_INVITE.getProfilStr()))
        {
        listSupprimer.add(profilDto);
        }
      else if (profilDto.getId().equals(ProfilEnum.PROFIL_PARENT.
            getProfilStr()))
        {
        listSupprimer.add(profilDto);
        }
      }
    for (ProfilDto profilDto : listSupprimer)
      {
      list.remove(profilDto);
      }
    return list;
    }

  /**
   *
   * Permet de récuperer la liste des profils Gibii
   * en enlevant les parents
   *
   * @throws ServiceFonctionnelleException
   * @throws ServiceTechniqueException
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getListeProfilGibii()
        throws ServiceFonctionnelleException, ServiceTechniqueException
    {

    // Same two-pass removal as getListeProfilParaschool, dropping only the parent profile.
    List<ProfilDto> list = MethodeCommune.getListeProfil();

    List<ProfilDto> listSupprimer = new ArrayList<ProfilDto>();

    for (ProfilDto profilDto : list)
      {
      if (profilDto.getId().equals(ProfilEnum.PROFIL_PARENT.getProfilStr()))
        {
        listSupprimer.add(profilDto);
        }
      }

    for (ProfilDto profilDto : listSupprimer)
      {
      list.remove(profilDto);
      }

    return list;

    }

  /**
   * Recupere les informations du demandeur dans le porteur de l'etablissement
   * @param demandeurNumEduc
   * @param etablissementId
   *
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public PersonnesProfsData getDemandeur(
        String demandeurNumEduc,
        String etablissementId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // The establishment's porteur code scopes the person lookup; non-numeric ids throw
    // NumberFormatException to the caller.
    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(
          new Long(etablissementId));

    PersonnesProfsData personnesProfsData = new PersonnesProfsData();

    PersonneDto personneDto = personneBusiness.getPersonneDto(
          new Long(demandeurNumEduc),
          etablissementDto.getPorteurDto().getCode());

    // When no person is found the object comes back empty with a null id, which getDemandes checks
    // before replacing its mapped requester.
    if (personneDto != null)
      {
      personnesProfsData.setId(demandeurNumEduc);
      personnesProfsData.setLogin(personneDto.getLogin());
      personnesProfsData.setNom(personneDto.getNomUsage());
      personnesProfsData.setMail(personneDto.getEmail());
      personnesProfsData.setTelephone1(personneDto.getTelephonePersonnel());
      personnesProfsData.setTelephone2(personneDto.getTelephoneProfessionnel());
      personnesProfsData.setTelephone3(personneDto.getTelephonePortable());
      // text is the display value read by the client combo box.
      personnesProfsData.set("text", personneDto.getNomPrenomFormates());
      }
    return personnesProfsData;
    }

  /**
   * Supprime la piece jointe d'une demande
   * @param idDemande
   * @param nomFichier
   * @throws Exception
   */

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void supprimerFichierDemande(
        String idDemande,
        String nomFichier) throws Exception
    {

    // The request's file reference is cleared before the stored file is deleted by request id and
    // name; if the first call throws, the file is not deleted.
    demandeBusiness.supprimerFichier(new Long(idDemande));
    fichiersBusiness.supprimeFichier(new Long(idDemande), nomFichier);

    }

  public void setEleveBusiness(
        EleveBusiness eleveBusiness)
    {
    this.eleveBusiness = eleveBusiness;
    }

  public EleveBusiness getEleveBusiness()
    {
    return eleveBusiness;
    }

  public void setPersRelationBusiness(
        PersRelationBusiness persRelationBusiness)
    {
    this.persRelationBusiness = persRelationBusiness;
    }

  public PersRelationBusiness getPersRelationBusiness()
    {
    return persRelationBusiness;
    }

  /**
   * Permet de recuperer la liste des observations d'une demande
   *
   * @return List<SuiviObservationsDto> Liste des observations de la demande
   * @param demandeId id de la demande
   *
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   *
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<SuiviObservationsDto> getListObservations(
        String demandeId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // Observations are loaded by the numeric request id and each one is mapped to the client DTO.
    return adapter.mapToList(
          demandeBusiness.getSuiviObservationDtoList(new Long(demandeId)),
          SuiviObservationsDto.class
    );
    }

  /**
   * Ajout d'une observation à une demande
   *
   * @param observation
   *            observation a ajouter
   *
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   *
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Integer setObservationDto(
        SuiviObservationsDto observation)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // The observation is mapped to the admin DTO and stored; the 0 returned below is a constant
    // that does not depend on this call.
    demandeBusiness.setObservationDto(
          (org.valnorex.socle.api.admin.dto.SuiviObservationsDto) adapter.map(
                observation,
                org.valnorex.socle.api.admin.dto.SuiviObservationsDto.class));

    return new Integer(0);
    }

  /**
   * ouverture d'une demande sur jira autorisée
   *
   * @throws Exception
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean isProjetAutorisePourJira(
        String etablissement)
        throws Exception
    {
    // True only for a non-null establishment that has a tracker project id.
    if (etablissement != null && jiraAdministrationBusiness.
          getIdentifiantProjetJiraParEtab(new Long(etablissement)) != null)
      {
      return true;
      }
    else
      {
      return false;
      }
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean afficherBoutonSupportDemande(
        String etablissementId)
        throws Exception
    {

    // The button is shown when the establishment has a project and the principal holds at least
    // one role other than ROLE_ADMIN. For example {ROLE_ADMIN, ROLE_USER} gives true, while
    // {ROLE_ADMIN} alone or an empty role array gives false.
    if (etablissementId != null && jiraAdministrationBusiness.
          getIdentifiantProjetJiraParEtab(new Long(etablissementId)) != null)
      {
      String[] roles = GwtBaseUserManager.getPrincipal().getRoles();
      for (int i = 0; i < roles.length; i++)
        {
        if (!roles[i].equals("ROLE_ADMIN"))
          {
          return true;
          }
        }
      }
    return false;
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean afficherBoutonEnvoyerMail()
        throws Exception
    {
    // Same role rule without any project check: true as soon as one role is not ROLE_ADMIN.
    String[] roles = GwtBaseUserManager.getPrincipal().getRoles();
    for (int i = 0; i < roles.length; i++)
      {
      if (!roles[i].equals("ROLE_ADMIN"))
        {
        return true;
        }
      }
    return false;
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean afficherBoutonSupportConnexion()
        throws Exception
    {

    // With a connected porteur and a role other than ROLE_ADMIN, true as soon as any establishment
    // of the user has a project; with no connected porteur the answer is false.
    String codePorteur = MethodeCommune.getCodePorteurConnecte();
    if (codePorteur != null)
      {
      String[] roles = GwtBaseUserManager.getPrincipal().getRoles();
      for (int i = 0; i < roles.length; i++)
        {
        if (!roles[i].equals("ROLE_ADMIN"))
          {
          List<Long> etabListId = MethodeCommune.getEtablissementParUser();
          for (Long etabId : etabListId)
            {
            if (jiraAdministrationBusiness.getIdentifiantProjetJiraParEtab(
                  etabId)
                  != null)
              {
              return true;
              }
            }
          }
        }
      return false;
      }
    else
      {
      return false;
      }
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean isPorteurAutorisePourJira()
        throws Exception
    {

    // The reverse role rule: with a connected porteur, true only for a ROLE_ADMIN holder whose
    // porteur has a project; with no connected porteur the answer is true.
    String codePorteur = MethodeCommune.getCodePorteurConnecte();
    if (codePorteur != null)
      {
      String[] roles = GwtBaseUserManager.getPrincipal().getRoles();
      for (int i = 0; i < roles.length; i++)
        {

        if (roles[i].equals("ROLE_ADMIN")
              && jiraAdministrationBusiness.getIdentifiantProjetJiraParPorteur(
                    codePorteur) != null)
          {
          return true;
          }
        }
      return false;
      }
    else
      {
      return true;
      }
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean afficherBoutonSupportService(
        String etablissementId) throws Exception
    {

    // With a connected porteur, this needs ROLE_ADMIN, a project for that porteur and a project
    // for the establishment's porteur. Without a connected porteur, only the establishment's
    // porteur project counts, and a miss is logged as an error.
    String codePorteur = MethodeCommune.getCodePorteurConnecte();
    if (codePorteur != null)
      {
      String[] roles = GwtBaseUserManager.getPrincipal().getRoles();
      for (int i = 0; i < roles.length; i++)
        {
        if (roles[i].equals("ROLE_ADMIN")
              && jiraAdministrationBusiness.getIdentifiantProjetJiraParPorteur(
                    codePorteur) != null)
          {
          EtablissementDto etablissementDto = etablissementBusiness.
                getEtablissementDto(new Long(etablissementId));
          String codePorteurParEtab = etablissementDto.getPorteurDto().
                getCode();
          if (jiraAdministrationBusiness.getIdentifiantProjetJiraParPorteur(
                codePorteurParEtab) != null)
            {
            return true;
            }
          }
        }
      }
    else
      {

      EtablissementDto etablissementDto = etablissementBusiness.
            getEtablissementDto(new Long(etablissementId));
      String codePorteurParEtab = etablissementDto.getPorteurDto().
            getCode();
      if (jiraAdministrationBusiness.getIdentifiantProjetJiraParPorteur(
            codePorteurParEtab) != null)
        {
        return true;
        }
      LOGGER.error(
            "afficherBoutonSupportService porteur vide");
      }
    return false;
    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean isPorteurAutorisePourJiraParEtab(
        String etablissementId) throws Exception
    {

    // Roles are not checked: the answer depends only on whether the establishment's porteur has a
    // project.
    EtablissementDto etablissementDto = etablissementBusiness.
          getEtablissementDto(new Long(etablissementId));
    String codePorteur = etablissementDto.getPorteurDto().
          getCode();
    if (jiraAdministrationBusiness.getIdentifiantProjetJiraParPorteur(
          codePorteur) != null)
      {
      return true;
      }

    return false;
    }

  /**
   * Envoyer un mail de reponse a l'utilisateur
   * @param demandeId
   * @param etablissementId
   * @throws Exception
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Boolean envoyerMailReponseDemande(
        String demandeId,
        String etablissementId) throws Exception
    {
    // The request is loaded through getDemande so its requester is resolved; the recipient is the
    // request's own mail, or the requester's mail when that is null or blank.
    DemandeDto demandeDto = this.getDemande(demandeId, etablissementId);
    EtablissementDto etablissementDto = etablissementBusiness.
          getEtablissementDto(new Long(etablissementId));
    // The sender is the email of the establishment's porteur, reloaded by its code.
    PorteurDto porteurDto = etablissementBusiness.getPorteurDto(
          etablissementDto.getPorteurDto().getCode());
    
    String adresseDestinataireStr = demandeDto.getMail();
    if (adresseDestinataireStr == null || "".equals(adresseDestinataireStr.trim())) {
      adresseDestinataireStr = demandeDto.getDemandeur().getMail();
    }

    // The mail carries the solution text, the request id and the service label; true is returned
    // whenever no exception is thrown.
    emailApplicatifUtils.envoyerMailReponseDemande(adresseDestinataireStr,
          porteurDto.getEmailProjet(),
          demandeDto.getSolution(),
          demandeId,
          demandeDto.getServiceDemande().getLabel());

    return true;
    }

  /**
   * Recupere la liste des suivis d'une demande
   *
   * @param demandeId
   *            */

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<SuiviStatutsDto> getListSuiviStatuts(
        String demandeId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // Status follow-ups are loaded by the numeric request id and each one is mapped to the client
    // DTO.
    return adapter.mapToList(
          demandeBusiness.getSuiviStatusList(new Long(demandeId)),
          SuiviStatutsDto.class
    );
    }

  /**
   * Modifie un suivi
   *
   * @throws ServiceTechniqueException
   * @throws ServiceFonctionnelleException
   *
   */
  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void setSuiviStatus(
        SuiviStatutsDto dto)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

    // The client follow-up is mapped to a SuiviStatusDto before it is stored.
    demandeBusiness.setSuiviStatus(
          (SuiviStatusDto) adapter.map(
                dto,
                SuiviStatusDto.class
          )
    );

    }

  /**
   * @param fichiersBusiness the fichiersBusiness to set
   */
  public void setFichiersBusiness(
        FichiersBusiness fichiersBusiness)
    {
    this.fichiersBusiness = fichiersBusiness;
    }

  public void setPersonneBusiness(
        PersonneBusiness personneBusiness)
    {
    this.personneBusiness = personneBusiness;
    }

  public void setFichierMessageProperties(
        Properties fichierMessageProperties)
    {
    this.fichierMessageProperties = fichierMessageProperties;
    }

  public void setJiraAdministrationBusiness(
        JiraAdministrationBusiness jiraBusiness)
    {
    this.jiraAdministrationBusiness = jiraBusiness;
    }

  public void setJiraBusiness(
        JiraBusiness jiraSoapBusiness)
    {
    this.jiraBusiness = jiraSoapBusiness;
    }

  public EmailApplicatifUtils getEmailApplicatifUtils()
  {
    return emailApplicatifUtils;
  }

  public void setEmailApplicatifUtils(EmailApplicatifUtils emailApplicatifUtils)
  {
    this.emailApplicatifUtils = emailApplicatifUtils;
  }

  public ConfigAppli getConfigAppli() {
        return configAppli;
    }

  public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

  public static Logger getLogger() {
        return LOGGER;
    }
  
  }
