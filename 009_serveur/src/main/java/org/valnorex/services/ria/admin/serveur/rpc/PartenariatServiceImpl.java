/*
 * Server side of a GWT remote service for managing partnerships between establishments that share
 * a porteur code. It lists an establishment's partnerships and fills in names and communes. It
 * builds display models for the establishments that are or are not partners, and applies batches
 * of changes: cancellation, acceptance, refusal, creation and deletion. After a deletion it
 * removes group, scolarité and user links that tied the two establishments together. A separate
 * entry point, mailSauvegarde, sends the notification emails for one change type at a time. Every
 * collaborator is injected through a setter and shared by all requests, and no per-request state
 * is kept in fields.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.PartenariatService;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.EtablissementAdminBusiness;
import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.GroupeAdminDto;
import org.valnorex.socle.api.annuaire.dto.GroupeScolariteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeAdminUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.RelGroupeScolariteAdminDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * The RPC methods are instance methods on a single servlet object. Each one reads only the
 * injected business services and the current principal, so concurrent calls share nothing mutable
 * beyond those services. A field left unset by the container causes a NullPointerException the
 * first time it is used.
 */
@GwtRpcEndPoint
public class PartenariatServiceImpl
        extends RemoteServiceServlet
        implements PartenariatService {


    /**
     * Converts between the client-side PartenariatDto and the socle admin PartenariatDto, in both
     * directions, through map for single objects and mapToList for lists.
     */
    private Adapter adapter;

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only used to read the CHEMIN_LOGO property, which is appended to each porteur's ENT access
     * URL when the establishment list models are built.
     */
    private ConfigAppli configAppli;

    /**
     * Shared by every method. Helper methods log each exception before rethrowing, wrapping or
     * dropping it, so a single failure can appear several times in the log as it rises through
     * nested calls.
     */
    private static final Logger LOGGER = Logger.getLogger(PartenariatServiceImpl.class);


    /**
     * Needed because RemoteServiceServlet is an HttpServlet, and HttpServlet implements
     * Serializable.
     */
    private static final long serialVersionUID = -7238309394027239160L;

    /**
     * Resolves establishments by id, name prefix or porteur code, and resolves porteurs by code.
     * Their names, communes and sender addresses feed both the listings and the emails.
     */
    private EtablissementBusiness etablissementBusiness;
    private EtablissementAdminBusiness etablissementAdminBusiness;

    /**
     * Gives the full commune record by id. The library label is taken from that record rather than
     * from the commune nested inside the establishment.
     */
    private ReferentielBusiness referentielAnnuaireBusiness;

    /**
     * Reads, adds, updates and deletes partnerships. getListesPartenariats(etabId, type) is the
     * source for every list in this class, and it is called with the type values 0, 1 and 2.
     */
    private PartenariatAdminBusiness partenariatAdminBusiness;

    /**
     * Sends each notification email. Every call gets a deduplicated recipient list, the porteur's
     * project address as sender, the porteur name, and an establishment name and town.
     */
    private EmailApplicatifUtils emailApplicatifUtils;

    /**
     * Supplies the local administrators of an establishment, which make up the first part of each
     * mail recipient list, and looks up the acting person within a porteur.
     */
    private PersonneBusiness personneBusiness;

    /**
     * Supplies the directeurs of an establishment. Their addresses are appended after the
     * administrators' addresses when that address is not already in the list.
     */
    private PersEducNatBusiness persEducNatBusiness;

    /**
     * Reads extended (root) admin groups and their linked establishments, scolarité groups,
     * partner groups and users, and deletes those links during partnership cleanup.
     */
    private GroupeArbreBusiness groupeBusiness;

    /**
     * Used only to list the establishment ids attached to a user, queried with the "UT" type and
     * the porteur code, to decide whether that user stays in an extended group.
     */
    private GroupeScolariteBusiness groupeScolariteBusiness;


    public GroupeArbreBusiness getGroupeBusiness() {
        return groupeBusiness;
    }

    public GroupeScolariteBusiness getGroupeScolariteBusiness() {

        return groupeScolariteBusiness;
    }

    public void setGroupeScolariteBusiness(GroupeScolariteBusiness groupeScolariteBusiness) {
        this.groupeScolariteBusiness = groupeScolariteBusiness;
    }

    public void setGroupeBusiness(GroupeArbreBusiness groupeBusiness) {

        this.groupeBusiness = groupeBusiness;
    }

    /**
     * Creates one partnership and stamps it with the current user as creator. A
     * ServiceFonctionnelleException from the business layer is logged and not rethrown, so the
     * sauvegardePartenariats loop moves on to the next new partnership.
     */
    private void ajouterPartenariat(PartenariatDto partenariat)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // The creator id is always taken from the authenticated principal, never from the
            // client payload, so any creator value set by the browser is overwritten here.
            Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
            partenariat.setCreateurId(personneId);
            // The client DTO is converted to the socle admin type before the business call,
            // because the business layer takes that type and not the client one.
            partenariatAdminBusiness.ajouterPartenariat(adapter.map(partenariat, org.valnorex.socle.api.admin.dto.PartenariatDto.class
            ));
        } catch (ServiceFonctionnelleException sfe) {
            // Swallowed on purpose: after logging, the method returns normally, and the caller
            // cannot tell that the partnership was not created.
            LOGGER.error("ajouterPartenariat", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("ajouterPartenariat", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("ajouterPartenariat", e);
            // Any other failure, such as a missing principal or a mapping error, becomes a
            // ServiceTechniqueException with no cause attached, so the root cause is visible only
            // in this log entry.
            throw new ServiceTechniqueException();
        }
    }


    /**
     * Notifies the target establishment of a new request. Recipients are the target's local
     * administrators and directeurs, and the mail body describes the requesting establishment and
     * the person who created the request.
     */
    private void envoyerMailDemandePartenariatReceveur(
            PartenariatDto partenariat,
            PorteurDto porteurDto, PersonneDto createurPersonneDto
    )
            throws ServiceFonctionnelleException, ServiceTechniqueException {

        try {

            // The demandeur's name and commune are used because the mail goes to the cible
            // establishment. Both labels must already be filled on the DTO, which the MAIL_AJOUTER
            // branch of mailSauvegarde does before calling this.
            String nomEtabStr = partenariat.getNomDemandeurEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariat.getCommuneDemandeurEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // Both lookups use the cible establishment id. Administrators come first and
            // directeurs second, which fixes the order of recipients passed to the mailer.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness.getAdministrateurListParEtablissement(partenariat.getCibleEtabId());

            List<PersonneDto> directeurPersonneDtoList = persEducNatBusiness.getDirecteur(partenariat.getCibleEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            // List.contains removes duplicates while keeping the first-seen order. For example,
            // admins [a@x, b@x] and directeurs [b@x, c@x] give [a@x, b@x, c@x]. A null email is
            // kept at most once.
            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            String prenomDemandeur = StringUtilsENT.formatePrenom(createurPersonneDto.getPrenom());
            String nomDemandeur = StringUtilsENT.formatePrenom(createurPersonneDto.getNomUsage());

            // With no recipient, the functional exception is raised before any mail is sent. The
            // catch below logs it and returns, so the caller carries on with the next partnership.
            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariat.getNomCibleEtabStr());
            }

            // Sender and porteur name come from the porteur passed in by the caller, so mails for
            // one establishment always carry that porteur's project address.
            emailApplicatifUtils.envoyerMailDemandePartenariatReceveur(
                    adresseDestinataireStrList, adresseExpediteurStr,
                    nomPorteurStr, nomEtabStr, villeEtabStr,
                    prenomDemandeur, nomDemandeur);

            adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                adresseDestinataireStrList.add(personneDto.getEmail());
            }

            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

        } catch (ServiceFonctionnelleException sfe) {
            // Functional errors, including the empty-recipient case, end here without propagating.
            // Technical errors are rethrown, and anything else becomes a
            // ServiceTechniqueException.
            LOGGER.error("envoyerMailDemandePartenariatReceveur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailDemandePartenariatReceveur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailDemandePartenariatReceveur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Confirms a new request to the requesting establishment. Unlike the other mail helpers it
     * does not look up its recipients: the caller builds the list once and reuses it for each
     * partnership in the batch.
     */
    private void envoyerMailDemandePartenariatDemandeur(
            PartenariatDto partenariat,
            List<String> adresseDestinataireStrList,
            PorteurDto porteurDto,
            PersonneDto createurPersonneDto
    )
            throws ServiceTechniqueException, ServiceFonctionnelleException {

        try {

            // The cible's name and commune are used because this mail tells the demandeur which
            // establishment the request was sent to.
            String nomEtabStr = partenariat.getNomCibleEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariat.getCommuneCibleEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();

            String prenomDemandeur = StringUtilsENT.formatePrenom(createurPersonneDto.getPrenom());
            String nomDemandeur = StringUtilsENT.formatePrenom(createurPersonneDto.getNomUsage());

            // When the caller's list is empty, no mail is sent. The exception is logged by the
            // catch below and the method returns normally.
            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariat.getNomDemandeurEtabStr());
            }

            emailApplicatifUtils.envoyerMailDemandePartenariatDemandeur(
                    adresseDestinataireStrList, adresseExpediteurStr,
                    nomPorteurStr, nomEtabStr, villeEtabStr,
                    prenomDemandeur, nomDemandeur);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailDemandePartenariatDemandeur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailDemandePartenariatDemandeur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailDemandePartenariatDemandeur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Saves an update to an existing partnership, recording the current user as modifier. Unlike
     * ajouterPartenariat, it rethrows functional exceptions, so a failing update stops
     * sauvegardePartenariats at that element.
     */
    private void modifierPartenariat(PartenariatDto partenariatDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
            partenariatDto.setModificateurId(personneId);
            // The DTO must already carry its new état. sauvegardePartenariats sets it to 1 or 2
            // before calling this, depending on which list the partnership came from.
            partenariatAdminBusiness.modifierPartenariat(adapter.map(partenariatDto, org.valnorex.socle.api.admin.dto.PartenariatDto.class
            ));
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("modifierPartenariat", sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("modifierPartenariat", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("modifierPartenariat", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the cible establishment that a partnership was refused. Recipients are the cible's
     * administrators and directeurs, and the body names the cible establishment and its commune.
     */
    private void envoyerMailRefusPartenariatReceveur(
            PartenariatDto partenariat,
            PorteurDto porteurDto
    )
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {

            String nomEtabStr = partenariat.getNomCibleEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariat.getCommuneCibleEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // Recipients come from the cible establishment, while the same refusal is sent to the
            // demandeur side by envoyerMailRefusPartenariatDemandeur using the demandeur
            // establishment id.
            List<PersonneDto> adminLocauxPersonneDtoList = personneBusiness.getAdministrateurListParEtablissement(partenariat.getCibleEtabId());
            List<PersonneDto> directeurPersonneDtoList = persEducNatBusiness.getDirecteur(partenariat.getCibleEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            // An establishment with no administrator and no directeur address gets no mail. The
            // exception is caught and logged below, and the batch continues.
            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariat.getNomCibleEtabStr());
            }

            emailApplicatifUtils.envoyerMailRefusPartenariatReceveur(
                    adresseDestinataireStrList, adresseExpediteurStr,
                    nomPorteurStr, nomEtabStr, villeEtabStr
            );

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailRefusPartenariatReceveur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailRefusPartenariatReceveur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailRefusPartenariatReceveur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the requesting establishment that its request was refused. The text names the cible
     * establishment and its town, and the recipients are looked up from the demandeur id.
     */
    private void envoyerMailRefusPartenariatDemandeur(
            PartenariatDto partenariat, PorteurDto porteurDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {

            String nomEtabStr = partenariat.getNomCibleEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariat.getCommuneCibleEtabStr());
            partenariat.getCommuneCibleEtabStr();
            String nomPorteurStr = porteurDto.getNom();

            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // The lookups use the demandeur establishment id, so this mail reaches the staff of
            // the side that made the request.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness.getAdministrateurListParEtablissement(partenariat.getDemandeurEtabId());

            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariat.getDemandeurEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            // The error text names the demandeur establishment because the recipient lookup used
            // the demandeur id.
            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariat.getNomDemandeurEtabStr());
            }

            emailApplicatifUtils.envoyerMailRefusPartenariatDemandeur(
                    adresseDestinataireStrList, adresseExpediteurStr,
                    nomPorteurStr, nomEtabStr, villeEtabStr
            );

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailRefusPartenariatDemandeur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailRefusPartenariatDemandeur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailRefusPartenariatDemandeur", e);
            throw new ServiceTechniqueException();
        }
    }


    /**
     * Tells the cible establishment that a partnership was accepted. The body describes the
     * requesting establishment, using the demandeur labels already filled on the DTO.
     */
    private void envoyerMailAcceptationPartenariatReceveur(
            PartenariatDto partenariatDto, PorteurDto porteurDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {

            String nomEtabStr = partenariatDto.getNomDemandeurEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariatDto.getCommuneDemandeurEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // Recipients are the cible's administrators and directeurs, deduplicated by address in
            // the loops that follow.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness.getAdministrateurListParEtablissement(partenariatDto.getCibleEtabId());

            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariatDto.getCibleEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            // An empty list stops this mail only. The exception is caught below and mailSauvegarde
            // goes on to the next partnership.
            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariatDto.getNomCibleEtabStr());
            }

            emailApplicatifUtils.envoyerMailAcceptationPartenariatReceveur(
                    adresseDestinataireStrList, adresseExpediteurStr,
                    nomPorteurStr, nomEtabStr, villeEtabStr);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailAcceptationPartenariatReceveur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailAcceptationPartenariatReceveur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailAcceptationPartenariatReceveur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the requesting establishment that its partnership was accepted, naming the cible and
     * its town. Recipients come from the demandeur establishment.
     */
    private void envoyerMailAcceptationPartenariatDemandeur(
            PartenariatDto partenariat,
            PorteurDto porteurDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        try {
            String nomEtabStr = partenariat.getNomCibleEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariat.getCommuneCibleEtabStr());
            partenariat.getCommuneCibleEtabStr();

            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // Both lookups use getDemandeurEtabId, the reverse of
            // envoyerMailAcceptationPartenariatReceveur, so each side of an acceptance is notified
            // by one of the two helpers.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness.getAdministrateurListParEtablissement(partenariat.getDemandeurEtabId());

            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariat.getDemandeurEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariat.getNomDemandeurEtabStr());
            }

            emailApplicatifUtils.envoyerMailAcceptationPartenariatDemandeur(
                    adresseDestinataireStrList, adresseExpediteurStr,
                    nomPorteurStr, nomEtabStr, villeEtabStr);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailAcceptationPartenariatDemandeur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailAcceptationPartenariatDemandeur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailAcceptationPartenariatDemandeur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * recuperer les listes de partenariat
     *
     * @param etabId
     * @param typePartenariat
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<PartenariatDto> getListesPartenariats(Long etabId,
                                                      Long typePartenariat)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Returns the partnerships of one type for an establishment, each enriched with the cible
        // and demandeur names and commune labels and sorted by cible name. A partnership whose
        // cible establishment cannot be found is left out. Any failure, including a functional
        // one, is turned into a ServiceTechniqueException.
        try {

            // Results come back as socle DTOs and are mapped to the client PartenariatDto, so the
            // setters used below act on the mapped copies sent back to the client.
            List<PartenariatDto> partenariatDtoList =
                    adapter.mapToList(
                            partenariatAdminBusiness.getListesPartenariats(
                                    etabId, typePartenariat),
                            PartenariatDto.class);

            List<PartenariatDto> newPartenariatDtoList =
                    new ArrayList<PartenariatDto>();
            // Each partnership costs four lookups: two establishments and two communes. A list of
            // n partnerships therefore makes 4n business calls.
            for (PartenariatDto partenariatDto : partenariatDtoList) {
                EtablissementDto etablissementDto =
                        etablissementBusiness
                                .getEtablissementDto(partenariatDto
                                        .getCibleEtabId());

                // A null cible establishment drops the partnership from the result. The demandeur
                // lookup below has no such check, so a missing demandeur makes the whole call
                // fail.
                if (etablissementDto != null) {
                    partenariatDto.setNomCibleEtabStr(etablissementDto
                            .getNomCourant());

                    // The commune attached to the establishment is used only for its id, and the
                    // label is taken from the full commune returned by the referential.
                    CommuneDto communeDto =
                            referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto
                                    .getCommuneDto().getId());

                    partenariatDto.setCommuneCibleEtabStr(communeDto
                            .getLibelle());

                    // The variable is reused for the demandeur establishment. From here on
                    // etablissementDto no longer refers to the cible.
                    etablissementDto =
                            etablissementBusiness.getEtablissementDto(partenariatDto
                                    .getDemandeurEtabId());
                    partenariatDto
                            .setNomDemandeurEtabStr(etablissementDto
                                    .getNomCourant());

                    communeDto =
                            referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto
                                    .getCommuneDto().getId());
                    partenariatDto
                            .setCommuneDemandeurEtabStr(communeDto.getLibelle());

                    // Only enriched partnerships reach the output, so both name fields are set on
                    // every returned element when the call succeeds.
                    newPartenariatDtoList.add(partenariatDto);
                }
            }

            // Case-insensitive sort on the cible name. For example, "lycée B", "Collège A" and
            // "lycée a" come out as "Collège A", "lycée a", "lycée B". A null cible name would
            // make compare throw, and the catch below would turn that into a
            // ServiceTechniqueException.
            Collections.sort(newPartenariatDtoList, new Comparator<PartenariatDto>() {
                public int compare(PartenariatDto o1, PartenariatDto o2) {
                    return o1.getNomCibleEtabStr().compareToIgnoreCase(o2.getNomCibleEtabStr());
                }
            });

            return newPartenariatDtoList;
        } catch (Exception e) {
            // Every exception, functional ones included, is logged and replaced by a plain
            // ServiceTechniqueException without a cause.
            LOGGER.error("getListesPartenariats", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * sauvegarder les listes de partenariat
     *
     * @param annulerPartenariatList
     * @param accepterPartenariatList
     * @param refuserPartenariatList
     * @param nouveauPartenariatList
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegardePartenariats(
            List<PartenariatDto> annulerPartenariatList,
            List<PartenariatDto> accepterPartenariatList,
            List<PartenariatDto> refuserPartenariatList,
            List<PartenariatDto> nouveauPartenariatList,
            List<PartenariatDto> supprimerPartenariatList,
            Long etabId) throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        // Applies all pending changes for one establishment in a fixed order: cancellations,
        // acceptances, refusals, creations, then deletions followed by cleanup of group links. The
        // first exception that escapes a step skips the remaining steps, and steps already sent to
        // the business layer are not undone in this method.
        try {
            // The establishment being edited supplies the porteur code used by the group cleanup.
            // An unknown etabId fails here, before any change is made.
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etabId);
            String codePorteur = etablissementDto.getPorteurDto().getCode();

            // Cancelled requests are deleted through the same helper as deletions, with the flag
            // set to false. No group cleanup follows for them, unlike the supprimer list.
            supprimerPartenariat(annulerPartenariatList, etablissementDto, false);

            // Acceptance stores état 1 and refusal stores état 2 on the client DTO before the
            // update. Because modifierPartenariat rethrows functional errors, one failure stops
            // the later elements and steps.
            for (PartenariatDto partenariatDto : accepterPartenariatList) {
                partenariatDto.setEtatPartenariat(new Long(1L));
                modifierPartenariat(partenariatDto);
            }

            for (PartenariatDto partenariatDto : refuserPartenariatList) {
                partenariatDto.setEtatPartenariat(new Long(2L));
                modifierPartenariat(partenariatDto);
            }

            // ajouterPartenariat swallows functional errors, so a rejected creation is only logged
            // and the loop continues with the next new partnership.
            for (PartenariatDto partenariatDto : nouveauPartenariatList) {
                ajouterPartenariat(partenariatDto);
            }

            // cas de la suppression de partenariats
            supprimerPartenariat(supprimerPartenariatList, etablissementDto, true);
            // Cleanup runs after the deletion and in both directions, because each establishment
            // may have extended groups that include the other. For partnership cible 7 and
            // demandeur 3, the calls are (7, 3) and then (3, 7).
            for (PartenariatDto partenariatDto : supprimerPartenariatList) {
                supprimerRelationEntreEtabSourceEtabDestinataire(
                        partenariatDto.getCibleEtabId(), partenariatDto.getDemandeurEtabId(), codePorteur
                );
                supprimerRelationEntreEtabSourceEtabDestinataire(
                        partenariatDto.getDemandeurEtabId(), partenariatDto.getCibleEtabId(), codePorteur
                );
                LOGGER.debug("Suppression des relations entre les etablissements : " + partenariatDto.getCibleEtabId() + " et " + partenariatDto.getDemandeurEtabId());

            }

        } catch (Exception e) {
            // Wraps every exception, functional ones included, so the client always receives a
            // ServiceTechniqueException from this method.
            LOGGER.error("sauvegardePartenariats", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * recuperer les listes des etablissement non partenaires
     *
     * @param etabId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getListesEtabNonPartenaire(Long etabId) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Shortcut for the unfiltered list: the empty prefix makes the overload load every
        // establishment of the caller's porteur.
        try {
            return getListesEtabNonPartenaire("", etabId);
        } catch (Exception e) {
            LOGGER.error("getEtablissementNonPartenaire", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * recuperer les listes des etablissement  partenaires
     *
     * @param etabId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getListesEtabPartenaire(Long etabId) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Shortcut for the unfiltered partner list, using the empty prefix in the same way as
        // getListesEtabNonPartenaire.
        try {
            return getListesEtabPartenaire("", etabId);
        } catch (Exception e) {
            LOGGER.error("getEtablissementNonPartenaire", e);
            throw new ServiceTechniqueException();
        }
    }


    /**
     * recuperer les listes des etablissement non partenaires par debut nom
     *
     * @param debutNomStr
     * @param etabId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getListesEtabNonPartenaire(String debutNomStr,
                                                                   Long etabId) throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        // Returns the establishments of the same porteur that the given establishment could still
        // propose a partnership to, as display models. It loads candidates, removes those already
        // linked through the three partnership lists, removes the establishment itself, and keeps
        // only candidates that etablissementAdminBusiness.isEtablissement accepts.
        try {
            List<EtablissementDto> etablissementListAll =
                    new ArrayList<EtablissementDto>();

            List<EtablissementDto> etablissementListNonPartenaire =
                    new ArrayList<EtablissementDto>();

            // The porteur code is taken from the requesting establishment, so candidates are
            // always limited to that porteur.
            EtablissementDto etabDto =
                    etablissementBusiness.getEtablissementDto(etabId);

            // Only the exact empty string loads the full porteur list. Any other value, null
            // included, goes to the name-prefix search.
            if ("".equals(debutNomStr)) {
                etablissementListAll
                        .addAll(etablissementBusiness
                                .getEtablissementDtoList(etabDto.getPorteurDto().getCode()));

            } else {
                etablissementListAll.addAll(etablissementBusiness
                        .getEtablissementDtoListParNom(debutNomStr, etabDto
                                .getPorteurDto().getCode()));
            }

            // Partnerships of types 1 and 0 are merged into one list, and both exclude a candidate
            // when it appears as their cible.
            List<PartenariatDto> partenariatList =
                    getListesPartenariats(etabId, new Long(1L));

            partenariatList.addAll(getListesPartenariats(etabId,
                    new Long(0L)));

            // Type 2 partnerships are checked against the demandeur id instead of the cible. These
            // are partnerships where another establishment asked this one, so that asker is
            // excluded too.
            List<PartenariatDto> partenariatAAccepterList =
                    getListesPartenariats(etabId,
                            new Long(2L));

            // Worked example: the porteur has establishments 1, 2, 3 and 4 and etabId is 1. A
            // type-1 partnership targets 2, and a type-2 partnership has demandeur 3. The result
            // is only 4, and only when isEtablissement(4) is true.
            for (EtablissementDto etablissementDto : etablissementListAll) {
                boolean present = false;

                // No early exit here: the whole list is scanned even after a match, which gives
                // the same result as breaking out.
                for (PartenariatDto partenariatDto : partenariatList) {
                    if (partenariatDto.getCibleEtabId().intValue() == etablissementDto
                            .getEtablissementId().intValue()) {
                        present = true;
                    }
                }

                for (PartenariatDto partenariatAAccepterDto : partenariatAAccepterList) {
                    if (partenariatAAccepterDto
                            .getDemandeurEtabId()
                            .intValue() == etablissementDto.getEtablissementId()
                            .intValue()) {
                        present = true;
                    }
                }
                // The requesting establishment is always removed, so it never appears as its own
                // candidate.
                if (!present
                        && etablissementDto.getEtablissementId().intValue() != etabId
                        .intValue()) {
                    // One extra business call is made per remaining candidate. Establishments this
                    // check rejects are dropped silently.
                    if (etablissementAdminBusiness.isEtablissement(etablissementDto.getEtablissementId())) {
                        etablissementListNonPartenaire.add(etablissementDto);
                    }
                }
            }


            List<EtablissementBaseModel> lyceeList = new ArrayList<EtablissementBaseModel>();

            // Every surviving establishment costs two more lookups, its full commune and its
            // porteur, before the model is built.
            for (Iterator<EtablissementDto> iterator = etablissementListNonPartenaire
                    .iterator(); iterator.hasNext(); ) {

                EtablissementDto etablissementDto = iterator.next();
                CommuneDto communeDto =
                        referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());
                // The model carries name, address, commune label, the id as a string, and porteur
                // code. The client reads the id back as text, so it must be parsed before it is
                // used as a number.
                EtablissementBaseModel etablissementModel =
                        new EtablissementBaseModel(etablissementDto
                                .getNomCourant(),
                                etablissementDto.getAdressePlus(),
                                communeDto.getLibelle(), Long
                                .toString(etablissementDto.getEtablissementId()),
                                etablissementDto.getPorteurDto().getCode());

                // The porteur is fetched again by code for every establishment even though they
                // all share one porteur. The result only provides the ENT access URL.
                String url =
                        etablissementBusiness.getPorteurDto(
                                etablissementDto.getPorteurDto().getCode()
                        ).getUrlAccesEnt();

                url +=
                        "/" +
                                configAppli.getProprieteStr("CHEMIN_LOGO");
                // Stored under the "information" key, which the client reads from this model.
                etablissementModel.set("information", url);
                lyceeList.add(etablissementModel);
            }

            return lyceeList;

        } catch (Exception e) {
            LOGGER.error("getEtablissementNonPartenaire", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * recuperer les listes des etablissement partenaires par debut nom
     *
     * @param debutNomStr
     * @param etabId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getListesEtabPartenaire(String debutNomStr,
                                                                Long etabId) throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        // Returns the given establishment together with every porteur establishment that is the
        // cible of one of its type-1 partnerships, as display models built the same way as in
        // getListesEtabNonPartenaire.
        try {
            List<EtablissementDto> etablissementListAll =
                    new ArrayList<EtablissementDto>();

            List<EtablissementDto> etablissementListPartenaire =
                    new ArrayList<EtablissementDto>();

            EtablissementDto etabDto =
                    etablissementBusiness.getEtablissementDto(etabId);

            if ("".equals(debutNomStr)) {
                etablissementListAll
                        .addAll(etablissementBusiness
                                .getEtablissementDtoList(etabDto.getPorteurDto().getCode()));

            } else {
                etablissementListAll.addAll(etablissementBusiness
                        .getEtablissementDtoListParNom(debutNomStr, etabDto
                                .getPorteurDto().getCode()));
            }

            // Only type 1 is consulted, and only through the cible id. An establishment that
            // appears only as the demandeur of a type-1 partnership is not included.
            List<PartenariatDto> partenariatList =
                    getListesPartenariats(etabId, new Long(1L));


            for (EtablissementDto etablissementDto : etablissementListAll) {
                boolean present = false;

                // The break stops at the first matching partnership, since one match is enough to
                // include the establishment.
                for (PartenariatDto partenariatDto : partenariatList) {
                    if (partenariatDto.getCibleEtabId().intValue() == etablissementDto
                            .getEtablissementId().intValue()) {
                        present = true;
                        break;
                    }
                }
                // The requesting establishment is always included, even without any partnership.
                // For example, with etabId 1 and a type-1 partnership targeting 5, the output
                // holds 1 and 5 in the order the porteur list returns them.
                if (present || etablissementDto.getEtablissementId().intValue() == etabId.intValue()) {
                    etablissementListPartenaire.add(etablissementDto);

                }
            }


            // Model building here matches getListesEtabNonPartenaire, so any change to the model
            // fields or to the logo URL must be made in both places.
            List<EtablissementBaseModel> lyceeList = new ArrayList<EtablissementBaseModel>();

            for (Iterator<EtablissementDto> iterator = etablissementListPartenaire
                    .iterator(); iterator.hasNext(); ) {

                EtablissementDto etablissementDto = iterator.next();
                CommuneDto communeDto =
                        referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());
                EtablissementBaseModel etablissementModel =
                        new EtablissementBaseModel(etablissementDto
                                .getNomCourant(),
                                etablissementDto.getAdressePlus(),
                                communeDto.getLibelle(), Long
                                .toString(etablissementDto.getEtablissementId()),
                                etablissementDto.getPorteurDto().getCode());

                String url =
                        etablissementBusiness.getPorteurDto(
                                etablissementDto.getPorteurDto().getCode()
                        ).getUrlAccesEnt();

                url +=
                        "/" +
                                configAppli.getProprieteStr("CHEMIN_LOGO");
                etablissementModel.set("information", url);
                lyceeList.add(etablissementModel);
            }

            return lyceeList;

        } catch (Exception e) {
            LOGGER.error("getEtablissementNonPartenaire", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * METHODE : supprimerPartenariat
     **/
    private void supprimerPartenariat(List<PartenariatDto> partenariatDtoList,
                                      EtablissementDto etablissementDto, boolean casSupBool)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Deletes the given partnerships in one business call after mapping them to the socle
        // type. Both functional and technical errors are rethrown, so sauvegardePartenariats stops
        // at a failed deletion.
        try {
            // The porteur and person lookups run before the deletion, so an unknown porteur or
            // current user makes the call fail before anything is deleted.
            String codePorteur = etablissementDto.getPorteurDto().getCode();
            etablissementBusiness.getPorteurDto(codePorteur);

            Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
            personneBusiness.getPersonneDto(personneId, codePorteur);

            // An empty list is still mapped and passed in, so the business layer always gets one
            // deletion call per invocation.
            partenariatAdminBusiness
                    .supprimerPartenariat(adapter.mapToList(partenariatDtoList,
                            org.valnorex.socle.api.admin.dto.PartenariatDto.class
                    ));

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("supprimerPartenariat", sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("supprimerPartenariat", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("supprimerPartenariat", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Supprime les groupes
     *
     * @param partenariatDto
     * @param codePorteur
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    private void supprimerGroupesPartenariat(PartenariatDto partenariatDto, String codePorteur) throws
            ServiceTechniqueException, ServiceFonctionnelleException {
        // Removes, in both directions, the links that extended groups of the demandeur and of the
        // cible hold to each other's scolarité groups, partner groups and users. A user keeps
        // their link while still attached to another partner of the group's owner.
        try {
            Long idEtabDemandeur = partenariatDto.getDemandeurEtabId();
            LOGGER.debug("l'etab demandeur : " + idEtabDemandeur);
            Long idEtabSupprime = partenariatDto.getCibleEtabId();
            LOGGER.debug("idEtabSupprime : " + idEtabSupprime);
            // trouver les partenaires de l'etab demandeur
            List<PartenariatDto> listePartenariatDemandeur = adapter.mapToList(partenariatAdminBusiness.getListesPartenariats(
                    idEtabDemandeur, new Long("1")), PartenariatDto.class);
            LOGGER.debug("listePartenariatDemandeur.size : " + listePartenariatDemandeur.size());
            // Only the cible ids of the demandeur's type-1 partnerships are collected. They are
            // used later to decide whether a user of the cible side still belongs to the
            // demandeur's extended groups.
            List<Long> listeIdEtabPartenaireDemandeur = new ArrayList<Long>();
            for (PartenariatDto partenariatDemandeur : listePartenariatDemandeur) {
                listeIdEtabPartenaireDemandeur.add(partenariatDemandeur.getCibleEtabId());
            }
            LOGGER.debug("listeIdEtabPartenaireDemandeur : " + listeIdEtabPartenaireDemandeur.size());
            // trouver les partenaires de l'etab supprime
            List<PartenariatDto> listePartenariatSupp = adapter.mapToList(partenariatAdminBusiness.getListesPartenariats(
                    idEtabSupprime, new Long("1")), PartenariatDto.class);
            LOGGER.debug("listePartenariatSupp : " + listePartenariatSupp.size());
            // The same partner-id list is built for the cible side and is used in the second half,
            // when cleaning the cible's groups.
            List<Long> listeIdEtabPartenaireSupprime = new ArrayList<Long>();
            for (PartenariatDto partenariatSupp : listePartenariatSupp) {
                listeIdEtabPartenaireSupprime.add(partenariatSupp.getCibleEtabId());
            }
            LOGGER.debug("listeIdEtabPartenaireSupprime : " + listeIdEtabPartenaireSupprime.size());
            // trouver les groupes etendues de l'etab demandeur
            List<GroupeAdminDto> listeGroupesEtabDemandeur = groupeBusiness.getListeGroupesRacine(idEtabDemandeur, false);
            LOGGER.debug("listeGroupesEtabDemandeur : " + listeGroupesEtabDemandeur.size());
            List<GroupeAdminDto> listeGroupesEtabDemandeurAPurger = new ArrayList<GroupeAdminDto>();
            // A group is added once per matching partner establishment. If the same establishment
            // is listed twice for one group, that group is processed twice below.
            for (GroupeAdminDto groupeDemandeur : listeGroupesEtabDemandeur) {
                // pour chaque groupes, trouver les etab partenaires
                List<EtablissementDto> listEtabPartenaire = groupeBusiness.getListeEtabPartenairesParGroupeAdmin(groupeDemandeur);
                for (EtablissementDto etablissementDto : listEtabPartenaire) {
                    // si on trouve une association avec etab supprime, on stocke le groupe
                    if (idEtabSupprime.equals(etablissementDto.getEtablissementId())) {
                        listeGroupesEtabDemandeurAPurger.add(groupeDemandeur);
                    }
                }
            }

            LOGGER.debug("listeGroupesEtabDemandeurAPurger : " + listeGroupesEtabDemandeurAPurger.size());
            // on a la liste des groupes etendus ou il faut effacer des relations
            for (GroupeAdminDto groupeOkDemandeur : listeGroupesEtabDemandeurAPurger) {
                //pour chaque groupe,
                // les relations de l'etab supprime
                List<GroupeScolariteDto> listeGroupesScol = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeOkDemandeur, null);
                LOGGER.debug("listeGroupesScol : " + listeGroupesScol.size());
                for (GroupeScolariteDto groupeScolariteDto : listeGroupesScol) {
                    // si on trouve une association avec le groupe scol, le groupe admin, on supprime la relation
                    if (idEtabSupprime.equals(groupeScolariteDto.getEtablissementDto().getEtablissementId())) {
                        // The relation object only pairs the admin group with the scolarité group.
                        // The business call works out which link to delete from that pair.
                        RelGroupeScolariteAdminDto rel = new RelGroupeScolariteAdminDto();
                        rel.setGroupeAdminDto(groupeOkDemandeur);
                        rel.setGroupeScolariteDto(groupeScolariteDto);
                        LOGGER.debug("onsupprime la relation du groupe admin : " + groupeOkDemandeur.getGroupeAdminId() +
                                "et du groupe scol : " + groupeScolariteDto.getGroupeScolariteId());
                        groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(rel);
                    }
                }
                //les groupes partenaires de l'etab supprime
                List<GroupeScolariteDto> listeGroupesPartenaires = groupeBusiness.getListeGroupesPartenairesParGroupeAdmin(groupeOkDemandeur, null);
                // Partner groups are checked by owning establishment in the same way, but are
                // removed with supprimerRelationGrpAdminPartenaire, not with the scolarité
                // variant.
                LOGGER.debug("listeGroupesPartenaires : " + listeGroupesPartenaires.size());
                for (GroupeScolariteDto groupePartenaire : listeGroupesPartenaires) {
                    // si on trouve une association avec le groupe scol, le groupe admin, on supprime la relation
                    if (idEtabSupprime.equals(groupePartenaire.getEtablissementDto().getEtablissementId())) {
                        RelGroupeScolariteAdminDto rel = new RelGroupeScolariteAdminDto();
                        rel.setGroupeAdminDto(groupeOkDemandeur);
                        rel.setGroupeScolariteDto(groupePartenaire);
                        LOGGER.debug("onsupprime la relation du groupe admin : " + groupeOkDemandeur.getGroupeAdminId() +
                                "et du groupe partenaire : " + groupePartenaire.getGroupeScolariteId());

                        groupeBusiness.supprimerRelationGrpAdminPartenaire(rel);
                    }
                }
                //les utilisateurs
                // un utilisateur a des relations avec des groupes scol (repris plus haut)
                //il faut salubrifier ses relations avec les groupes
                List<UtilisateurDto> listeUser = groupeBusiness.getListeUtilisateursNoeud(groupeOkDemandeur, null);
                // Users are checked only after both group loops, so scolarité and partner links
                // are already gone when users are evaluated.
                LOGGER.debug("listeUser : " + listeUser.size());
                for (UtilisateurDto utilisateurDto : listeUser) {
                    // One lookup per user of the group, scoped to the porteur code passed in. This
                    // is the only place where groupeScolariteBusiness is needed.
                    List<Long> listeIdEtabUser = groupeScolariteBusiness.getEtablissementIdListParUtilisateurId(utilisateurDto.getUtilisateurId(), "UT", codePorteur);
                    LOGGER.debug("listeIdEtabUser : " + listeIdEtabUser.size());
                    // Only users attached to the deleted establishment are considered. Users from
                    // any other establishment keep their link.
                    if (listeIdEtabUser.contains(idEtabSupprime)) {
                        boolean resteDansLeGroupeEtendu = false;
                        // Worked example: a user attached to establishments [7, 9], with 7 removed
                        // and the demandeur's partners [9, 12], stays because 9 is a partner. With
                        // partners [12] the user's link to the group is removed.
                        for (Long idEtabUser : listeIdEtabUser) {
                            if (listeIdEtabPartenaireDemandeur.contains(idEtabUser)) {
                                resteDansLeGroupeEtendu = true;
                            }
                        }
                        if (!resteDansLeGroupeEtendu) {
                            RelGroupeAdminUtilisateurDto relUser = new RelGroupeAdminUtilisateurDto();
                            relUser.setGroupeAdminDto(groupeOkDemandeur);
                            relUser.setUtilisateurDto(utilisateurDto);
                            LOGGER.debug("onsupprime la relation utilisateur du groupe admin : " + groupeOkDemandeur.getGroupeAdminId());

                            groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur(relUser);
                        }
                    }
                }
            }
            // trouver les groupes etendues de l'etab supprime cible
            List<GroupeAdminDto> listeGroupesEtabCible = groupeBusiness.getListeGroupesRacine(idEtabSupprime, false);
            // Second half, mirrored: groups of the removed establishment that list the demandeur
            // as a partner are cleaned of everything tied to the demandeur.
            List<GroupeAdminDto> listeGroupesEtabCibleAPurger = new ArrayList<GroupeAdminDto>();
            for (GroupeAdminDto groupeCible : listeGroupesEtabCible) {
                List<EtablissementDto> listEtabPartenaire = groupeBusiness.getListeEtabPartenairesParGroupeAdmin(groupeCible);
                for (EtablissementDto etablissementDto : listEtabPartenaire) {
                    //si une association avec l'etab demandeur,  on stocke le groupe
                    if (idEtabDemandeur.equals(etablissementDto.getEtablissementId())) {
                        listeGroupesEtabCibleAPurger.add(groupeCible);
                    }
                }
            }
            for (GroupeAdminDto groupeOkCible : listeGroupesEtabCibleAPurger) {
                // Same rule as the first half with the roles swapped: scolarité groups owned by
                // the demandeur are unlinked from the cible's group.
                List<GroupeScolariteDto> listeGroupesScol = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeOkCible, null);
                for (GroupeScolariteDto groupeScolariteDto : listeGroupesScol) {
                    if (idEtabDemandeur.equals(groupeScolariteDto.getEtablissementDto().getEtablissementId())) {
                        RelGroupeScolariteAdminDto rel = new RelGroupeScolariteAdminDto();
                        rel.setGroupeAdminDto(groupeOkCible);
                        rel.setGroupeScolariteDto(groupeScolariteDto);
                        LOGGER.debug("on supprime la relation du groupe admin : " + groupeOkCible.getGroupeAdminId() +
                                "et du groupe scolarite : " + groupeScolariteDto.getGroupeScolariteId());
                        groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(rel);
                    }
                }

                List<GroupeScolariteDto> listeGroupesPartenaires = groupeBusiness.getListeGroupesPartenairesParGroupeAdmin(groupeOkCible, null);
                LOGGER.debug("listeGroupesPartenaires : " + listeGroupesPartenaires.size());
                for (GroupeScolariteDto groupePartenaire : listeGroupesPartenaires) {
                    // si on trouve une association avec le groupe scol, le groupe admin, on supprime la relation
                    if (idEtabDemandeur.equals(groupePartenaire.getEtablissementDto().getEtablissementId())) {
                        RelGroupeScolariteAdminDto rel = new RelGroupeScolariteAdminDto();
                        rel.setGroupeAdminDto(groupeOkCible);
                        rel.setGroupeScolariteDto(groupePartenaire);
                        LOGGER.debug("on supprime la relation du groupe admin : " + groupeOkCible.getGroupeAdminId() +
                                "et du groupe partenaire : " + groupePartenaire.getGroupeScolariteId());
                        groupeBusiness.supprimerRelationGrpAdminPartenaire(rel);
                    }
                }

                // Users of the cible's groups are kept when one of their establishments is in the
                // cible's own partner list collected earlier.
                List<UtilisateurDto> listeUser = groupeBusiness.getListeUtilisateursNoeud(groupeOkCible, null);
                for (UtilisateurDto utilisateurDto : listeUser) {
                    List<Long> listeIdEtabUser = groupeScolariteBusiness.getEtablissementIdListParUtilisateurId(
                            utilisateurDto.getUtilisateurId(), "UT", codePorteur);
                    if (listeIdEtabUser.contains(idEtabDemandeur)) {
                        boolean resteDansLeGroupeEtendu = false;
                        for (Long idEtabUser : listeIdEtabUser) {
                            if (listeIdEtabPartenaireSupprime.contains(idEtabUser)) {
                                resteDansLeGroupeEtendu = true;
                            }
                        }
                        if (!resteDansLeGroupeEtendu) {
                            RelGroupeAdminUtilisateurDto relUser = new RelGroupeAdminUtilisateurDto();
                            relUser.setGroupeAdminDto(groupeOkCible);
                            relUser.setUtilisateurDto(utilisateurDto);
                            groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur(relUser);
                        }
                    }
                }
            }

        } catch (ServiceFonctionnelleException sfe) {
            // A functional error at any point is logged and ends the cleanup without propagating,
            // so relations removed before it stay removed.
            LOGGER.error("supprimerGroupesPartenariat", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("supprimerGroupesPartenariat", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("supprimerGroupesPartenariat", e);
            throw new ServiceTechniqueException();
        }
    }

    /*
     * Dans les groupes etendus de l'etablissement source rattaches a l'etablissement destinataire,
     * supprime les liaisons avec les groupes scolarite et les groupes partenaires de l'etablissement destinataire,
     * puis les liaisons avec les utilisateurs qui ne sont rattaches a aucun etablissement partenaire de la source.
     */
    private void supprimerRelationEntreEtabSourceEtabDestinataire(Long idEtabSource, Long idEtabDestinataire, String codePorteur)
            throws
            ServiceTechniqueException, ServiceFonctionnelleException {
        // One direction of the cleanup. sauvegardePartenariats calls it twice per deleted
        // partnership, swapping source and destinataire.
        try {
            LOGGER.info("Entree dans la methode supprimerRelationEntreEtabSourceEtabDestinataire, Etablissement Source : " + idEtabSource + " Etablissement Destinataire " + idEtabDestinataire);
            // on commence par récupérer les partenaires de l'établissement source.
            List<PartenariatDto> listePartenariat = adapter.mapToList(partenariatAdminBusiness.getListesPartenariats(
                    idEtabSource, new Long("1")), PartenariatDto.class);
            // The source's partners are read after sauvegardePartenariats has sent the deletion.
            // If the destinataire were still listed as a partner, the user check below would keep
            // every user attached to it.
            List<Long> listeIdEtabPartenaire = new ArrayList<Long>();
            for (PartenariatDto partenariat : listePartenariat) {
                listeIdEtabPartenaire.add(partenariat.getCibleEtabId());
            }

            // groupes admin de l'etab Source
            List<GroupeAdminDto> listeGroupesEtendu = groupeBusiness.getListeGroupesRacine(idEtabSource, false);
            // Only the source's root groups that list the destinataire among their partner
            // establishments are cleaned. Groups that never included it are not touched.
            List<GroupeAdminDto> listeGroupesEtendusANettoyer = new ArrayList<GroupeAdminDto>();
            for (GroupeAdminDto groupeEtendu : listeGroupesEtendu) {
                List<EtablissementDto> listEtabPartenaire = groupeBusiness.getListeEtabPartenairesParGroupeAdmin(groupeEtendu);
                // on retient les groupes rattachés à l'établissement destinataire en tant que partenaire
                for (EtablissementDto etablissementDto : listEtabPartenaire) {
                    // Establishment ids are compared with Long.equals, so a destinataire id of the
                    // same value but a different wrapper instance still matches.
                    if (idEtabDestinataire.equals(etablissementDto.getEtablissementId())) {
                        listeGroupesEtendusANettoyer.add(groupeEtendu);
                    }
                }
            }

            LOGGER.debug("Il y a : " + listeGroupesEtendusANettoyer.size() + " groupes etendus a nettoyer");


            // on parcourt les groupes retenus pour supprimer les liaisons avec les groupes scolarité, les groupes partenaires et les utilisateurs le cas échéant.
            for (GroupeAdminDto groupeEtenduANettoyer : listeGroupesEtendusANettoyer) {
                // For each group, links are removed in three passes (scolarité groups, partner
                // groups, then users), because the user check relies only on establishment ids and
                // not on those links.
                List<GroupeScolariteDto> listeGroupesScol = groupeBusiness.getListeGroupesScolariteParGroupeAdmin(groupeEtenduANettoyer, null);
                LOGGER.debug("Nombre de groupes scolarite pour le groupe etendu " + groupeEtenduANettoyer.getGroupeAdminId() + " : " + listeGroupesScol.size());

                // Only scolarité groups whose owning establishment is the destinataire are
                // unlinked. Those of the source or of other partners stay.
                for (GroupeScolariteDto groupeScolariteDto : listeGroupesScol) {
                    // si on trouve une association avec le groupe scol, le groupe admin, on supprime la relation
                    if (idEtabDestinataire.equals(groupeScolariteDto.getEtablissementDto().getEtablissementId())) {
                        RelGroupeScolariteAdminDto rel = new RelGroupeScolariteAdminDto();
                        rel.setGroupeAdminDto(groupeEtenduANettoyer);
                        rel.setGroupeScolariteDto(groupeScolariteDto);
                        LOGGER.debug("Suppression de la relation du groupe scolarite : " + groupeScolariteDto.getGroupeScolariteId() + " avec le groupe etendu : " + groupeEtenduANettoyer.getGroupeAdminId());
                        groupeBusiness.supprimerRelationGrpScolariteAdminParGroupeScolarite(rel);
                    }
                }

                //Les groupes partenaires de l'etab destinataire
                List<GroupeScolariteDto> listeGroupesPartenaires = groupeBusiness.getListeGroupesPartenairesParGroupeAdmin(groupeEtenduANettoyer, null);
                // Partner groups owned by the destinataire are removed through
                // supprimerRelationGrpAdminPartenaire. Others are kept.
                LOGGER.debug("Nombre de groupes partenaires pour le groupe etendu " + groupeEtenduANettoyer.getGroupeAdminId() + " : " + listeGroupesPartenaires.size());
                for (GroupeScolariteDto groupePartenaire : listeGroupesPartenaires) {
                    // si on trouve une association avec le groupe scol, le groupe admin, on supprime la relation
                    if (idEtabDestinataire.equals(groupePartenaire.getEtablissementDto().getEtablissementId())) {
                        RelGroupeScolariteAdminDto rel = new RelGroupeScolariteAdminDto();
                        rel.setGroupeAdminDto(groupeEtenduANettoyer);
                        rel.setGroupeScolariteDto(groupePartenaire);
                        LOGGER.debug("Suppression du groupe partenaire : " + groupePartenaire.getGroupeScolariteId() + " avec le groupe etendu : " + groupeEtenduANettoyer.getGroupeAdminId());

                        groupeBusiness.supprimerRelationGrpAdminPartenaire(rel);
                    }
                }

                // et les utilisateurs
                List<UtilisateurDto> listeUser = groupeBusiness.getListeUtilisateursNoeud(groupeEtenduANettoyer, null);
                // Each user costs one establishment lookup, scoped by "UT" and the porteur code of
                // the establishment passed to sauvegardePartenariats.
                LOGGER.debug("Nombre d'utilisateurs pour le groupe etendu " + groupeEtenduANettoyer.getGroupeAdminId() + " : " + listeUser.size());
                for (UtilisateurDto utilisateurDto : listeUser) {
                    List<Long> listeIdEtabUser = groupeScolariteBusiness.getEtablissementIdListParUtilisateurId(utilisateurDto.getUtilisateurId(), "UT", codePorteur);
                    // on ne supprime l'utilisateur que s'il n'est rattaché à aucun des établissements partenaires de l'établissement source.
                    if (listeIdEtabUser.contains(idEtabDestinataire)) {
                        // Becomes true as soon as any of the user's establishments is still a
                        // partner of the source. The loop keeps scanning, which leaves the result
                        // unchanged.
                        boolean resteDansLeGroupeEtendu = false;
                        for (Long idEtabUser : listeIdEtabUser) {
                            if (listeIdEtabPartenaire.contains(idEtabUser)) {
                                resteDansLeGroupeEtendu = true;
                            }
                        }
                        // Example: source 3, destinataire 7, remaining partners [9]. A user
                        // attached to [7] loses the link, and a user attached to [7, 9] keeps it.
                        if (!resteDansLeGroupeEtendu) {
                            RelGroupeAdminUtilisateurDto relUser = new RelGroupeAdminUtilisateurDto();
                            relUser.setGroupeAdminDto(groupeEtenduANettoyer);
                            relUser.setUtilisateurDto(utilisateurDto);
                            LOGGER.debug("Suppression de la relation de l'utilisateur : " + utilisateurDto.getUtilisateurId() + " avec le groupe etendu : " + groupeEtenduANettoyer.getGroupeAdminId());
                            groupeBusiness.supprimerRelationGrpAdminUtilisateurParUtilisateur(relUser);
                        }
                    }
                }
            }


        } catch (ServiceFonctionnelleException sfe) {
            // Functional errors stop this direction only. sauvegardePartenariats then makes the
            // reverse call and goes on to the next deleted partnership.
            LOGGER.error("supprimerRelationEntreEtabSourceEtabDestinataire", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("supprimerRelationEntreEtabSourceEtabDestinataire", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("supprimerRelationEntreEtabSourceEtabDestinataire", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the cible establishment that a partnership was deleted. Recipients are the cible's
     * administrators and directeurs, and the body uses the demandeur name together with a commune
     * label taken from the DTO.
     */
    private void envoyerMailSuppressionPartenariatReceveur(
            PartenariatDto partenariatDto, PorteurDto porteurDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {

            String nomEtabStr = partenariatDto.getNomDemandeurEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariatDto.getCommuneCibleEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();
            // Recipients are looked up from the cible establishment, deduplicated by address in
            // the same way as the other mail helpers.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness
                            .getAdministrateurListParEtablissement(partenariatDto
                                    .getCibleEtabId());
            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariatDto
                            .getCibleEtabId());
            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariatDto.getNomCibleEtabStr());
            }

            emailApplicatifUtils
                    .envoyerMailSuppressionPartenariatReceveur(
                            adresseDestinataireStrList,
                            adresseExpediteurStr, nomPorteurStr, nomEtabStr, villeEtabStr);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailSuppressionPartenariatReceveur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailSuppressionPartenariatReceveur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailSuppressionPartenariatReceveur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the requesting establishment that a partnership request was cancelled. The body names
     * the cible and the person passed in as the one who cancelled it.
     */
    private void envoyerMailAnnulationPartenariatDemandeur(
            PartenariatDto partenariatDto, PorteurDto porteurDto, PersonneDto demandeurPersonneDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            String nomEtabStr = partenariatDto.getNomCibleEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariatDto.getCommuneCibleEtabStr());

            String nomPorteurStr = porteurDto.getNom();

            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // Recipients are the demandeur's administrators and directeurs, the side whose request
            // was cancelled.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness
                            .getAdministrateurListParEtablissement(partenariatDto
                                    .getDemandeurEtabId());

            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariatDto
                            .getDemandeurEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariatDto.getNomDemandeurEtabStr());
            }

            // The person's names are formatted only after the recipient check, so an empty list
            // fails before the person's fields are read.
            String prenomDemandeur = StringUtilsENT.formatePrenom(demandeurPersonneDto.getPrenom());
            String nomDemandeur = StringUtilsENT.formatePrenom(demandeurPersonneDto.getNomUsage());

            emailApplicatifUtils
                    .envoyerMailAnnulationPartenariatDemandeur(
                            adresseDestinataireStrList,
                            adresseExpediteurStr,
                            nomPorteurStr,
                            nomEtabStr,
                            villeEtabStr,
                            prenomDemandeur,
                            nomDemandeur
                    );
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailAnnulationPartenariatDemandeur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailAnnulationPartenariatDemandeur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailAnnulationPartenariatDemandeur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the cible establishment that a request addressed to it was cancelled, naming the
     * demandeur and the person who cancelled it.
     */
    private void envoyerMailAnnulationPartenariatReceveur(
            PartenariatDto partenariatDto, PorteurDto porteurDto, PersonneDto demandeurPersonneDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            String nomEtabStr = partenariatDto.getNomDemandeurEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariatDto.getCommuneDemandeurEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();
            // Recipients come from the cible establishment, the mirror of
            // envoyerMailAnnulationPartenariatDemandeur.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness
                            .getAdministrateurListParEtablissement(partenariatDto
                                    .getCibleEtabId());

            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariatDto
                            .getCibleEtabId());
            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariatDto.getNomCibleEtabStr());
            }

            String prenomDemandeur = StringUtilsENT.formatePrenom(demandeurPersonneDto.getPrenom());
            String nomDemandeur = StringUtilsENT.formatePrenom(demandeurPersonneDto.getNomUsage());

            emailApplicatifUtils
                    .envoyerMailAnnulationPartenariatReceveur(
                            adresseDestinataireStrList,
                            adresseExpediteurStr,
                            nomPorteurStr,
                            nomEtabStr,
                            villeEtabStr,
                            prenomDemandeur,
                            nomDemandeur);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailAnnulationPartenariatReceveur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailAnnulationPartenariatReceveur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailAnnulationPartenariatReceveur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Tells the requesting establishment that a partnership was deleted, naming the cible and its
     * town. Recipients come from the demandeur establishment.
     */
    private void envoyerMailSuppressionPartenariatDemandeur(
            PartenariatDto partenariatDto, PorteurDto porteurDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            String nomEtabStr = partenariatDto.getNomCibleEtabStr();
            String villeEtabStr = StringUtilsENT.formatePrenom(partenariatDto.getCommuneCibleEtabStr());
            String nomPorteurStr = porteurDto.getNom();
            String adresseExpediteurStr = porteurDto.getEmailProjet();

            // Lookups use the demandeur id, so together with
            // envoyerMailSuppressionPartenariatReceveur both sides of a deletion are mailed.
            List<PersonneDto> adminLocauxPersonneDtoList =
                    personneBusiness
                            .getAdministrateurListParEtablissement(partenariatDto
                                    .getDemandeurEtabId());

            List<PersonneDto> directeurPersonneDtoList =
                    persEducNatBusiness.getDirecteur(partenariatDto
                            .getDemandeurEtabId());

            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
            for (PersonneDto personneDto : directeurPersonneDtoList) {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }

            if (adresseDestinataireStrList.isEmpty()) {
                throw new ServiceFonctionnelleException("",
                        "Pas d'adresse destinataire dans les admin locaux et le directeur de " + partenariatDto.getNomDemandeurEtabStr());
            }

            emailApplicatifUtils
                    .envoyerMailSuppressionPartenariatDemandeur(
                            adresseDestinataireStrList,
                            adresseExpediteurStr, nomPorteurStr, nomEtabStr, villeEtabStr);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error("envoyerMailSuppressionPartenariatDemandeur", sfe);
        } catch (ServiceTechniqueException ste) {
            LOGGER.error("envoyerMailSuppressionPartenariatDemandeur", ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error("envoyerMailSuppressionPartenariatDemandeur", e);
            throw new ServiceTechniqueException();
        }
    }

    /**
     * Envoi des mails de partenariat selon le cas (ajout, acceptation, refus, suppression, annulation)
     *
     * @param partenariatDtos
     * @param cas
     * @throws Exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public void mailSauvegarde(
            List<PartenariatDto> partenariatDtos, String cas) throws Exception {

        // Chooses the mail pair from the case string. Any value other than the five handled ones
        // sends nothing, and a null cas throws a NullPointerException. Unlike the other RPC
        // methods, exceptions here leave the method without being wrapped.
        if (cas.equals("MAIL_AJOUTER")) {

            // The demandeur establishment and its recipient list are resolved from the first
            // partnership only and reused for the rest of the batch. Every element is therefore
            // labelled and mailed as coming from the first element's demandeur.
            EtablissementDto demandeurEtablissementDto = null;
            List<String> adresseDestinataireStrList = new ArrayList<String>();

            for (PartenariatDto partenariatDto : partenariatDtos) {

                // Resolved through getEtablissementAvecReferencesDto so that the commune label is
                // already loaded, with no separate commune lookup.
                if (demandeurEtablissementDto == null) {
                    demandeurEtablissementDto =
                            etablissementBusiness.getEtablissementAvecReferencesDto(partenariatDto.getDemandeurEtabId());
                    partenariatDto.setCommuneDemandeurEtabStr(demandeurEtablissementDto.getCommuneDto().getLibelle());
                    partenariatDto.setNomDemandeurEtabStr(demandeurEtablissementDto.getNomCourant());
                    List<PersonneDto> adminLocauxPersonneDtoList =
                            personneBusiness.getAdministrateurListParEtablissement(partenariatDto.getDemandeurEtabId());
                    List<PersonneDto> directeurPersonneDtoList = persEducNatBusiness.getDirecteur(partenariatDto.getDemandeurEtabId());
                    for (PersonneDto personneDto : adminLocauxPersonneDtoList) {
                        if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                            adresseDestinataireStrList.add(personneDto.getEmail());
                        }
                    }
                    for (PersonneDto personneDto : directeurPersonneDtoList) {
                        if (!adresseDestinataireStrList.contains(personneDto.getEmail())) {
                            adresseDestinataireStrList.add(personneDto.getEmail());
                        }
                    }
                }

                // The labels are set again on every partnership, including the first. The mail
                // helpers read these fields, so they must be filled before the two send calls
                // below.
                if (demandeurEtablissementDto != null) {
                    partenariatDto.setCommuneDemandeurEtabStr(demandeurEtablissementDto.getCommuneDto().getLibelle());
                    partenariatDto.setNomDemandeurEtabStr(demandeurEtablissementDto.getNomCourant());
                    // When the establishment's commune label is null or empty, a label is fetched
                    // through referentielAnnuaireBusiness.getCommuneCompletParId with the
                    // demandeur establishment id as argument.
                    if (partenariatDto.getCommuneDemandeurEtabStr() == null || "".equals(partenariatDto.getCommuneDemandeurEtabStr())) {
                        partenariatDto.setCommuneDemandeurEtabStr(
                                referentielAnnuaireBusiness.getCommuneCompletParId(partenariatDto.getDemandeurEtabId()).getLibelle());
                    }
                }

                // The porteur used for the sender address comes from each element's cible
                // establishment, so it is looked up again for every partnership.
                EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(partenariatDto.getCibleEtabId());
                String codePorteur = etablissementDto.getPorteurDto().getCode();
                PorteurDto porteurDto = etablissementBusiness.getPorteurDto(codePorteur);
                // The current user is treated as the creator for every mail of the batch and is
                // looked up within the cible's porteur.
                Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
                PersonneDto createurPersonneDto = personneBusiness.getPersonneDto(new Long(personneId), codePorteur);
                // The demandeur confirmation is sent before the cible notification. Each helper
                // swallows its own functional errors, so a missing recipient on one side does not
                // block the other.
                envoyerMailDemandePartenariatDemandeur(partenariatDto, adresseDestinataireStrList, porteurDto, createurPersonneDto);
                envoyerMailDemandePartenariatReceveur(partenariatDto, porteurDto, createurPersonneDto);
            }
        }

        // Acceptance and refusal share the porteur lookup and differ only in which helper pair is
        // called for each element.
        if (cas.equals("MAIL_ACCEPTER")
                || cas.equals("MAIL_REFUSER")) {

            EtablissementDto cibleEtablissementDto = null;
            List<String> adresseDestinataireStrList = new ArrayList<String>();
            PorteurDto porteurDto = null;

            for (PartenariatDto partenariatDto : partenariatDtos) {

                // cibleEtablissementDto is never assigned in this branch, so the condition holds
                // on every pass and the porteur is looked up again from each element's demandeur.
                if (cibleEtablissementDto == null) {
                    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(partenariatDto.getDemandeurEtabId());
                    String codePorteur = etablissementDto.getPorteurDto().getCode();
                    porteurDto = etablissementBusiness.getPorteurDto(codePorteur);
                }

                // For each partnership the demandeur mail goes first, then the cible mail, so one
                // batch sends two mails per element.
                if (cas.equals("MAIL_ACCEPTER")) {
                    envoyerMailAcceptationPartenariatDemandeur(partenariatDto, porteurDto);
                    envoyerMailAcceptationPartenariatReceveur(partenariatDto, porteurDto);
                } else if (cas.equals("MAIL_REFUSER")) {
                    envoyerMailRefusPartenariatDemandeur(partenariatDto, porteurDto);
                    envoyerMailRefusPartenariatReceveur(partenariatDto, porteurDto);
                }

            }
        }


        // Spelled "MAIL_SUPRIMER", and the client must send exactly that string. This if is
        // separate from the accept/refuse block, while the annulation case below is its else
        // branch.
        if (cas.equals("MAIL_SUPRIMER")) {

            EtablissementDto EtablissementDto = null;
            PorteurDto porteurDto = null;

            for (PartenariatDto partenariatDto : partenariatDtos) {

                // The local variable named EtablissementDto stays null, so the porteur is resolved
                // again for every element from that element's demandeur.
                if (EtablissementDto == null) {

                    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(partenariatDto.getDemandeurEtabId());
                    String codePorteur = etablissementDto.getPorteurDto().getCode();
                    porteurDto = etablissementBusiness.getPorteurDto(codePorteur);
                }

                // Demandeur mail first, then cible mail. Neither helper lets a functional error
                // escape, so a missing recipient does not stop the loop.
                envoyerMailSuppressionPartenariatDemandeur(partenariatDto, porteurDto);

                envoyerMailSuppressionPartenariatReceveur(partenariatDto, porteurDto);

            }
        } else if (cas.equals("MAIL_ANNULER")) {

            // Like the deletion case, this local variable is never assigned, so the porteur is
            // re-read for every partnership from the demandeur establishment.
            EtablissementDto EtablissementDto = null;
            PorteurDto porteurDto = null;

            for (PartenariatDto partenariatDto : partenariatDtos) {

                if (EtablissementDto == null) {
                    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(partenariatDto.getDemandeurEtabId());
                    String codePorteur = etablissementDto.getPorteurDto().getCode();
                    porteurDto = etablissementBusiness.getPorteurDto(codePorteur);
                }

                // The canceller is the current user and is recorded on the DTO as modifier. That
                // field is not saved here: this method only sends mail.
                Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
                partenariatDto.setModificateurId(personneId);
                // The person is looked up within the porteur resolved just above, so a null
                // porteur fails with a NullPointerException that leaves mailSauvegarde unwrapped.
                PersonneDto annuleurPersonneDto =
                        personneBusiness.getPersonneDto(new Long(personneId), porteurDto.getCode());
                // Both annulation helpers get the same person as the one who cancelled. The
                // demandeur side is mailed first, then the cible side.
                envoyerMailAnnulationPartenariatDemandeur(partenariatDto, porteurDto, annuleurPersonneDto);
                envoyerMailAnnulationPartenariatReceveur(partenariatDto, porteurDto, annuleurPersonneDto);
            }
        }
    }


    /**
     * Setter used by the container. etablissementBusiness backs every listing and mail method, so
     * none of them works until it is set.
     */
    public void setEtablissementBusiness(
            EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    /**
     * The single persistence collaborator: every read and write of partnerships passes through the
     * instance injected here.
     */
    public void setPartenariatAdminBusiness(
            PartenariatAdminBusiness partenariatAdminBusiness) {
        this.partenariatAdminBusiness = partenariatAdminBusiness;
    }

    public void setEmailApplicatifUtils(
            EmailApplicatifUtils emailApplicatifUtils) {
        this.emailApplicatifUtils = emailApplicatifUtils;
    }

    public void setReferentielAnnuaireBusiness(
            ReferentielBusiness referentielAnnuaireBusiness) {
        this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
    }

    /**
     * Without this setter the logo URL step fails, and both establishment-list methods return a
     * ServiceTechniqueException.
     */
    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    /**
     * Required only by getListesEtabNonPartenaire, where it filters candidates through
     * isEtablissement.
     */
    public void setEtablissementAdminBusiness(EtablissementAdminBusiness etablissementAdminBusiness) {
        this.etablissementAdminBusiness = etablissementAdminBusiness;
    }
}
