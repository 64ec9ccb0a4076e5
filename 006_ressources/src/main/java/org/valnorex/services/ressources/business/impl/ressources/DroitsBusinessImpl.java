/*
 * Works out what a user may do with bookable resources and stores the rights that control it.
 * getDroitsUtilisateur builds a UtilisateurDto from portal data: linked establishments, person
 * profiles, reservation-service settings, service-manager status and validator status.
 * isGestionnaireService later reads the manager list from that DTO without calling the portal
 * again. Other methods report which profiles the reservation-service settings of an establishment
 * allow to access, manage or validate. The remaining methods read or rewrite, through DroitsDao,
 * the profile rights of resource types and the validators of types and resources. The
 * collaborators are injected through setters and must be set before the methods that use them are
 * called.
 */
package org.valnorex.services.ressources.business.impl.ressources;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.business.reference.Business;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.dao.ressources.DroitsDao;
import org.valnorex.services.ressources.dao.ressources.RessourcesDao;
import org.valnorex.services.ressources.dto.ressources.RessourceDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.utils.ConstantesRessources;
import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.GestionnaireServicePortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Implémentation {@link org.valnorex.services.ressources.business.ressources.DroitsBusiness}
 *
 * @see org.valnorex.services.ressources.business.ressources.DroitsBusiness
 */
public class DroitsBusinessImpl extends Business implements DroitsBusiness {

    /**
     * Functional errors are logged at info level and technical or unexpected ones at error level,
     * and the methods below follow this split.
     */
    private static final Logger LOGGER = Logger.getLogger(DroitsBusinessImpl.class);

    /**
     * Tells whether a user manages a named portal service in a list of establishments, and so
     * decides which ids go into the manager list.
     */
    private GestionnaireServicePortailBusiness gestionnaireServicePortailBusiness;

    /**
     * Gives the establishments a user is linked to, looked up by user id, role and carrier code.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    /**
     * Returns the reservation-service settings of one establishment. A null result is handled as
     * "no settings", so no profile gets access, management or validation rights from it.
     */
    private AccesGestionServicePortailBusiness accesGestionServicePortailBusiness;

    /**
     * Lists the active services of an establishment. It is used only for users whose role is not
     * "UT".
     */
    private ServiceCategoriePortailBusiness serviceCategoriePortailBusiness;

    /**
     * Loads the PersonneDto whose per-establishment profiles are matched against the access
     * settings and type rights.
     */
    private PersonnePortailBusiness personnePortailBusiness;

    /**
     * Reads and writes the profile rights of types and the validator lists of types and resources.
     */
    private DroitsDao droitsDao;

    private RessourcesDao ressourcesDao;

    /**
     * Resolves one establishment and the ids grouped with it, for the validator-profile lookup.
     */
    private EtablissementPortailBusiness etablissementPortailBusiness;

    /**
     * Builds the full rights profile of one user, one establishment at a time, and fills the
     * access list, the manager list and the flags of the returned DTO. Every exception, including
     * functional ones from the collaborators, reaches the caller as a ServiceTechniqueException,
     * because the catch below handles the generic Exception type.
     */
    public UtilisateurDto getDroitsUtilisateur(Long utilisateurIdLg,
                                               String roleStr,
                                               String codePorteurStr)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {

            // A new DTO is created on every call. The admin flag depends only on the role string,
            // through UtilisateurUtils.
            UtilisateurDto utilisateurDto = new UtilisateurDto();
            utilisateurDto.setIdLg(utilisateurIdLg);
            utilisateurDto.setRoleStr(roleStr);
            utilisateurDto.setCodePorteurStr(codePorteurStr);
            utilisateurDto.setAdminBln(UtilisateurUtils.isUtilisateurConnecteAdministrateur(roleStr));
            // If this list comes back null or empty, the loop and the validator check are skipped.
            // The DTO then carries only identity, person, admin flag and empty lists.
            utilisateurDto.setEtabDtoList(droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(
                utilisateurIdLg, roleStr, codePorteurStr));

            // The loop below reads per-establishment profiles from this person for role "UT". A
            // null person would then raise a NullPointerException, which the catch turns into a
            // technical exception.
            PersonneDto personneDto = personnePortailBusiness.getPersonneDto(utilisateurIdLg, codePorteurStr);

            utilisateurDto.setPersonneDto(personneDto);

            if (utilisateurDto.getEtabDtoList() != null && utilisateurDto.getEtabDtoList().size() != 0) {
                for (EtablissementDto etabDto : utilisateurDto.getEtabDtoList()) {

                    // An establishment with an attachment structure sets the grouped-structure
                    // flag. No later establishment can clear it again.
                    if (etabDto.getStructureRattachementFct() != null)
                        utilisateurDto.setCiteScolaireBln(true);

                    // Verification du parametrage sur utilisateur
                    Boolean isAccesReservation = false;

                    // For role "UT" access comes from the per-profile settings of the reservation
                    // service in this establishment. Any other role gets access when the
                    // establishment has the active reservation service (ID_SERVICE_RESERVATION).
                    if ("UT".equals(utilisateurDto.getRoleStr())) {
                        // The settings are read for each establishment because access flags are
                        // configured per establishment.
                        AccesGestionServiceDto gestionRessourcesDto =
                            accesGestionServicePortailBusiness.getParametragePourService(
                                etabDto.getEtablissementId(),
                                ServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId());

                        // These are the profiles the person holds in this establishment only. They
                        // are matched one by one against the enabled flags.
                        List<ProfilEnum> profilList = personneDto.getProfilListParEtab(etabDto.getEtablissementId());
                        // Null settings leave access false, so this establishment adds nothing to
                        // the access list.
                        if (gestionRessourcesDto != null) {
                            // One matching profile is enough. For example, a person who is both
                            // ENSEIGNANT and PERSONNE_REL_ELEVE gets access if either the teacher
                            // flag or the parent flag is set. Profile strings other than the five
                            // tested here never grant access.
                            for (ProfilEnum profilEnum : profilList) {
                                if ("ELEVE".equals(profilEnum.getProfilStr())) {
                                    if (gestionRessourcesDto.isEleveAccesBln())
                                        isAccesReservation = true;
                                } else {
                                    if ("ENSEIGNANT".equals(profilEnum.getProfilStr())) {
                                        if (gestionRessourcesDto.isEnseignantAccesBln())
                                            isAccesReservation = true;
                                    } else {
                                        if ("PERSONNEL_NON_ENSEIGNANT".equals(profilEnum.getProfilStr())) {
                                            if (gestionRessourcesDto.isPersonnelAccesBln())
                                                isAccesReservation = true;
                                        } else {
                                            if ("PERSONNE_REL_ELEVE".equals(profilEnum.getProfilStr())) {
                                                if (gestionRessourcesDto.isParentAccesBln())
                                                    isAccesReservation = true;
                                            } else {
                                                if ("INVITE".equals(profilEnum.getProfilStr())) {
                                                    if (gestionRessourcesDto.isAutreAccesBln())
                                                        isAccesReservation = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // The establishment id is passed as a string, together with the user's
                        // carrier code.
                        List<ServiceAutreDto> serviceAutreDtoList = serviceCategoriePortailBusiness.getListServiceActifParEtablissement(
                            String.valueOf(etabDto.getEtablissementId()), utilisateurDto.getCodePorteurStr());
                        // The loop does not stop at the first match. Any listed service that
                        // matches the reservation id sets access.
                        for (ServiceAutreDto serviceAutreDto : serviceAutreDtoList) {
                            if (serviceAutreDto.getIdInt() == ConstantesRessources.ID_SERVICE_RESERVATION) {
                                isAccesReservation = true;
                            }
                        }
                    }

                    // An establishment without an attachment structure adds its own id, without a
                    // duplicate check. A grouped establishment adds its structure id only once.
                    // For example, establishments 3 and 4 that both belong to structure 7 add the
                    // single entry 7.
                    if (isAccesReservation && etabDto.getStructureRattachementFct() == null)
                        utilisateurDto.getEtabAccesIdList().add(etabDto.getEtablissementId());
                    else if (isAccesReservation && !utilisateurDto.getEtabAccesIdList().contains(etabDto.getStructureRattachementFct()))
                        utilisateurDto.getEtabAccesIdList().add(etabDto.getStructureRattachementFct());

                    // A one-element list makes the manager check apply to this establishment
                    // alone, so the manager list can be filled per establishment.
                    List<Long> etabIdList = new ArrayList<Long>();
                    etabIdList.add(etabDto.getEtablissementId());
                    // This string is the service name checked on the portal. Changing it changes
                    // which managers are recognised.
                    if (gestionnaireServicePortailBusiness.isGestionnaireService(utilisateurDto.getIdLg(),
                        etabIdList, "web-gestion-ressources", codePorteurStr, roleStr)) {
                        // The same rule as the access list applies here: the own id is added
                        // unconditionally, and a structure id is added once per structure.
                        if (etabDto.getStructureRattachementFct() == null) {
                            utilisateurDto.getEtabGestionnaireIdList().add(etabDto.getEtablissementId());
                        } else {
                            if (!utilisateurDto.getEtabGestionnaireIdList().contains(
                                etabDto.getStructureRattachementFct()))
                                utilisateurDto.getEtabGestionnaireIdList().add(etabDto.getStructureRattachementFct());
                        }
                        // Managing at least one establishment is enough to set the manager flag
                        // for the whole user.
                        utilisateurDto.setGestionnaireBln(true);

                    }
                }

                // verification du role de validateur
                if (this.isValideur(utilisateurIdLg, utilisateurDto.getEtabAccesIdList())
                    || utilisateurDto.getGestionnaireBln()) {
                    // The user becomes a validator if DroitsDao reports them as one for the
                    // collected access ids, or if they are a manager. isValideur is evaluated
                    // first, so the DAO is queried even for managers.
                    utilisateurDto.setValideurBln(true);
                }
            }

            // The returned DTO is what isGestionnaireService and isTypeAutorisePourUtilisateur
            // expect to receive later.
            return utilisateurDto;
        } catch (Exception e) {
            // The message and cause are kept when the exception is wrapped, so the original stack
            // trace stays available.
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Turns the access flags of the reservation-service settings into profile names, in the fixed
     * order INVITE, ELEVE, PERSONNE_REL_ELEVE, ENSEIGNANT, PERSONNEL_NON_ENSEIGNANT. For example,
     * settings with only the pupil and teacher flags set give [ELEVE, ENSEIGNANT]. With no
     * settings, the list is empty.
     */
    public List<String> getProfilAccesWebAppListByEtablissement(Long etablissementId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            List<String> profilAccesList = new ArrayList<String>();

            AccesGestionServiceDto gestionRessource =
                accesGestionServicePortailBusiness.getParametragePourService(etablissementId,
                    ServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId());

            if (gestionRessource != null) {
                if (gestionRessource.isAutreAccesBln())
                    profilAccesList.add("INVITE");
                if (gestionRessource.isEleveAccesBln())
                    profilAccesList.add("ELEVE");
                if (gestionRessource.isParentAccesBln())
                    profilAccesList.add("PERSONNE_REL_ELEVE");
                if (gestionRessource.isEnseignantAccesBln())
                    profilAccesList.add("ENSEIGNANT");
                if (gestionRessource.isPersonnelAccesBln())
                    profilAccesList.add("PERSONNEL_NON_ENSEIGNANT");
            }
            return profilAccesList;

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
     * Works like the access-profile method but reads the management flags. The profile order is
     * the same and the list is empty when there are no settings.
     */
    public List<String> getProfilGestionWebAppListByEtablissement(Long etablissementId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            List<String> profilGestionList = new ArrayList<String>();

            AccesGestionServiceDto gestionRessource =
                accesGestionServicePortailBusiness.getParametragePourService(etablissementId,
                    ServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId());

            if (gestionRessource != null) {
                if (gestionRessource.isAutreGestionBln())
                    profilGestionList.add("INVITE");
                if (gestionRessource.isEleveGestionBln())
                    profilGestionList.add("ELEVE");
                if (gestionRessource.isParentGestionBln())
                    profilGestionList.add("PERSONNE_REL_ELEVE");
                if (gestionRessource.isEnseignantGestionBln())
                    profilGestionList.add("ENSEIGNANT");
                if (gestionRessource.isPersonnelGestionBln())
                    profilGestionList.add("PERSONNEL_NON_ENSEIGNANT");
            }
            return profilGestionList;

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
     * Collects the validator profiles enabled in an establishment, or in all establishments
     * grouped with it. Only teacher and staff profiles can appear. Nothing is deduplicated: two
     * grouped establishments that both enable teacher validation give PROFIL_ENSEIGNANT twice.
     */
    public List<ProfilEnum> getProfilValideurWebAppListByEtablissement(Long etablissementId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {

            List<ProfilEnum> profilGestionList = new ArrayList<ProfilEnum>();
            boolean isCiteScolaireBln = false;

            // A null establishment from the portal causes a NullPointerException here, which the
            // generic catch turns into a technical exception.
            if (etablissementPortailBusiness.getEtablissementDto(etablissementId).getStructureRattachementFct() != null)
                isCiteScolaireBln = true;

            List<Long> idsEtablissementIdList = new ArrayList<Long>();

            if (isCiteScolaireBln) {
                // The whole list is replaced by the portal's list of grouped ids. Whether that
                // list includes the starting establishment depends on the portal.
                idsEtablissementIdList = etablissementPortailBusiness.getIdsCiteScolaireById(etablissementId);
            } else {
                idsEtablissementIdList.add(etablissementId);
            }

            for (Long idEtablissement : idsEtablissementIdList) {
                AccesGestionServiceDto gestionRessource =
                    accesGestionServicePortailBusiness.getParametragePourService(idEtablissement,
                        ServiceEnum.SERVICE_RESERVATION_MATERIEL.getServiceId());

                // Each establishment is checked on its own. An establishment without settings is
                // only logged and adds no profile.
                if (null != gestionRessource) {
                    LOGGER.info("SERVICE Reservation de Materiel actif pour l'etablissement id : " + idEtablissement);
                    if (gestionRessource.isEnseignantValidateurBln())
                        profilGestionList.add(ProfilEnum.PROFIL_ENSEIGNANT);
                    if (gestionRessource.isPersonnelValidateurBln())
                        profilGestionList.add(ProfilEnum.PROFIL_PERSONNEL);
                } else {
                    LOGGER.info("SERVICE Reservation de Materiel inactif pour l'etablissement id : " + idEtablissement);
                }
            }
            return profilGestionList;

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
     * Returns the profile names that have rights on a type, straight from DroitsDao. Functional
     * DAO errors keep their error code, and technical ones are wrapped with their cause.
     */
    public List<String> getProfilDroitTypeListByTypeRessource(Long typeId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            return droitsDao.getProfilDroitListByTypeId(typeId);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Returns the rights of a type restricted to one establishment, the same data that
     * modifierDroitType rewrites.
     */
    public List<String> getProfilDroitTypeListByTypeRessourceEtablissementId(Long typeId, Long etablissementId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            return droitsDao.getProfilDroitListByTypeIdEtablissementId(typeId, etablissementId);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Decides whether a user may use a resource type. Admins are allowed at once, without any DAO
     * call. Otherwise the user is allowed if any of their profiles appears in the type's profile
     * list. For example, list [ENSEIGNANT] with a user who is ENSEIGNANT in that establishment
     * gives true.
     */
    public boolean isTypeAutorisePourUtilisateur(UtilisateurDto utilisateurDto, TypeRessourcesDto typeDto)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {

        try {

            boolean typeAutorise = false;

            if (utilisateurDto.getAdminBln()) {
                typeAutorise = true;
            } else {
                LOGGER.debug("Type de ressource appartient a un cite scolaire : typeDto.getIsCiteScolaireBln()"
                    + typeDto.getIsCiteScolaireBln() + " , typeDto.getIdLng() : " + typeDto.getIdLng());
                // For a grouped-structure type, the rights are reloaded from the DAO for every
                // establishment of the user. For other types, the profile list already on typeDto
                // is used.
                if (typeDto.getIsCiteScolaireBln()) {
                    LOGGER.debug("DEBUT : boucle sur listEtabAcces de l'utilisateur : utilisateurDto.getIdLg()"
                        + utilisateurDto.getIdLg());
                    for (EtablissementDto etabDto : utilisateurDto.getEtabDtoList()) {
                        // This overwrites the profile list of the caller's typeDto. After the loop
                        // it holds the list of the user's last establishment. A null establishment
                        // list on the user raises a NullPointerException that is wrapped as
                        // technical.
                        typeDto.setProfilList(droitsDao.getProfilDroitListByTypeIdEtablissementId(typeDto.getIdLng(),
                            etabDto.getEtablissementId()));
                        LOGGER.debug("Liste des les profils autorises pour l'etab etabDto.getEtablissementId() : "
                            + etabDto.getEtablissementId() + " , pour le type de ressource typeDto.getIdLng() : "
                            + typeDto.getIdLng() + " -> typeDto.getProfilList() : " + typeDto.getProfilList());
                        List<ProfilEnum> listeProfilsUtilisateur = utilisateurDto.getPersonneDto().getProfilListParEtab(
                            etabDto.getEtablissementId());

                        for (ProfilEnum profilEnum : listeProfilsUtilisateur) {
                            LOGGER.debug("Liste des profils autorises pour l'etab etabDto.getEtablissementId() : "
                                + etabDto.getEtablissementId() + " , pour l'utilisateur utilisateurDto.getIdLg()"
                                + utilisateurDto.getIdLg() + " -> profilEnum.getProfilStr() : "
                                + profilEnum.getProfilStr());
                            // The loop never stops early and never resets the result, so one match
                            // in any establishment makes the type allowed.
                            if (typeDto.getProfilList().contains(profilEnum.getProfilStr())) {
                                typeAutorise = true;
                            }
                        }
                    }
                    LOGGER.debug("FIN : boucle sur listEtabAcces de l'utilisateur : utilisateurDto.getIdLg()"
                        + utilisateurDto.getIdLg());
                } else {
                    LOGGER.info("Liste des les profils autorises pour l'etab typeDto.getEtablissementIdLng() : "
                        + typeDto.getEtablissementIdLng() + " , pour le type de ressource typeDto.getIdLng() : "
                        + typeDto.getIdLng() + " -> typeDto.getProfilList() : " + typeDto.getProfilList());
                    // This branch expects the caller to have loaded typeDto's profile list and
                    // establishment id beforehand. Only the profiles the user holds in that
                    // establishment are compared.
                    List<ProfilEnum> listeProfilsUtilisateur = utilisateurDto.getPersonneDto().getProfilListParEtab(
                        typeDto.getEtablissementIdLng());

                    for (ProfilEnum profilEnum : listeProfilsUtilisateur) {
                        if (typeDto.getProfilList().contains(profilEnum.getProfilStr())) {
                            LOGGER.info("Liste des profils autorises pour l'etab etabDto.getEtablissementId() : "
                                + typeDto.getEtablissementIdLng() + " , pour l'utilisateur utilisateurDto.getIdLg()"
                                + utilisateurDto.getIdLg() + " -> profilEnum.getProfilStr() : "
                                + profilEnum.getProfilStr());
                            typeAutorise = true;
                        }
                    }
                }
            }
            return typeAutorise;
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Rewrites the profile rights of a type for each establishment in idsCiteScolaireList. Each
     * droit list holds positions into that list as decimal strings. For example, ids [10, 20],
     * pupil ["1"] and teacher ["0", "1"] give 10 → [ENSEIGNANT] and 20 → [ELEVE, ENSEIGNANT]. A
     * position absent from every list clears that establishment.
     */
    @ModuleTransactional
    public void modifierDroitsTypeRessPourProfils(TypeRessourcesDto typeRessourceDto,
                                                  List<Long> idsCiteScolaireList,
                                                  List<String> droitEleveList,
                                                  List<String> droitEnseignantList,
                                                  List<String> droitInviteList,
                                                  List<String> droitParentList,
                                                  List<String> droitPersonnelStrList)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {

        // There is no try block, so exceptions from modifierDroitType reach the caller unchanged.
        // A null list argument raises a plain NullPointerException.
        for (int i = 0; i < idsCiteScolaireList.size(); i++) {
            List<String> droitTypeList = new ArrayList<String>();
            if (droitEleveList.contains(String.valueOf(i)))
                droitTypeList.add("ELEVE");
            if (droitEnseignantList.contains(String.valueOf(i)))
                droitTypeList.add("ENSEIGNANT");
            if (droitInviteList.contains(String.valueOf(i)))
                droitTypeList.add("INVITE");
            if (droitParentList.contains(String.valueOf(i)))
                droitTypeList.add("PERSONNE_REL_ELEVE");
            if (droitPersonnelStrList.contains(String.valueOf(i)))
                droitTypeList.add("PERSONNEL_NON_ENSEIGNANT");

            this.modifierDroitType(typeRessourceDto, droitTypeList, idsCiteScolaireList.get(i));
        }
    }

    /**
     * Replaces the rights of one type in one establishment. All existing rows are deleted, then
     * one row is inserted per profile string, duplicates included. An empty list just clears the
     * rights.
     */
    @ModuleTransactional
    public void modifierDroitType(TypeRessourcesDto typeRessource,
                                  List<String> profilDroitTypeList,
                                  Long etablissementIdLg)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {

            // The check runs before the delete, so null input changes nothing. The exception
            // thrown here is caught by the generic catch below and rewrapped with the same
            // message.
            if (profilDroitTypeList == null || typeRessource == null)
                throw new ServiceTechniqueException("Arguments null");

            // The delete must come before the inserts. Without it, old profiles would stay next to
            // the new ones.
            droitsDao.deleteDroitTypeByTypeIdEtabId(typeRessource.getIdLng(), etablissementIdLg);

            for (String newProfilDroitType : profilDroitTypeList) {
                droitsDao.insertDroitType(typeRessource.getIdLng(), newProfilDroitType, etablissementIdLg);
            }

        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Replaces the validators of a type. All rows for the type are deleted first, then each user
     * with write rights who is not marked as creator is inserted. For example, the entries
     * (creator, write), (non-creator, write) and (non-creator, read-only) insert only the second
     * user. A null or empty list just clears the validators.
     */
    @ModuleTransactional
    public void modifierDroitsUtilisateurPourTypeId(List<RelUtilisateurDto> relUtilisateurDtoLst, Long dataId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode");

            droitsDao.deleteValideurTypeByTypeId(dataId);

            if (relUtilisateurDtoLst != null && relUtilisateurDtoLst.size() > 0) {
                for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                    // Null flags on an entry would fail on unboxing and be wrapped as a technical
                    // exception.
                    if (!relUtilisateurDto.getIndCreateurBln() && relUtilisateurDto.getEcritureBln()) {
                        droitsDao.insertValideurType(dataId, relUtilisateurDto.getUtilisateurId());
                    }
                }
            }
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Does the same delete-then-insert for the validators of one resource, with the same filter on
     * the creator and write flags.
     */
    @ModuleTransactional
    public void modifierDroitsUtilisateurPourRessourceId(List<RelUtilisateurDto> relUtilisateurDtoLst, Long dataId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode");

            droitsDao.deleteValideurRessourceByRessourceId(dataId);

            if (relUtilisateurDtoLst != null && relUtilisateurDtoLst.size() > 0) {
                for (RelUtilisateurDto relUtilisateurDto : relUtilisateurDtoLst) {
                    if (!relUtilisateurDto.getIndCreateurBln() && relUtilisateurDto.getEcritureBln()) {
                        droitsDao.insertValideurRessource(dataId, relUtilisateurDto.getUtilisateurId());
                    }
                }
            }
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Returns the ids of the users recorded as validators of a type, the rows written by
     * modifierDroitsUtilisateurPourTypeId and ajouterCreateurTypeRessource.
     */
    public List<Long> getValidateurTypeList(Long typeIdLg)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            return droitsDao.getValidateurIdListByTypeId(typeIdLg);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Returns the ids of the users recorded as validators of the resource, read from DroitsDao by
     * resource id.
     */
    public List<Long> getValidateurRessourceList(Long ressourceIdLg, Long typeIdLg)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            List<Long> listValideurRessource = droitsDao.getValidateurIdListByRessourceId(ressourceIdLg);
            return listValideurRessource;
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Asks DroitsDao whether the user validates in any of the given establishments.
     * getDroitsUtilisateur calls it with the access list it has just built.
     */
    public boolean isValideur(Long utilisateurIdLg, List<Long> etablissementIdList)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            return droitsDao.isValideur(utilisateurIdLg, etablissementIdList);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Records the creator of a type as one of its validators, with the same DAO insert that the
     * validator rewrite uses.
     */
    @ModuleTransactional
    public void ajouterCreateurTypeRessource(TypeRessourcesDto typeRessource,
                                             Long createurId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            droitsDao.insertValideurType(typeRessource.getIdLng(), createurId);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Records the creator of a resource as one of its validators.
     */
    @ModuleTransactional
    public void ajouterCreateurRessource(RessourceDto ressourceDto,
                                         Long createurId)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
            droitsDao.insertValideurRessource(ressourceDto.getIdLng(), createurId);
        } catch (DaoFonctionnelleException dfe) {
            LOGGER.info(dfe.getMessage());
            throw new ServiceFonctionnelleException(dfe.getErrorCode(), dfe.getMessage());
        } catch (DaoTechniqueException dte) {
            LOGGER.error(dte.getMessage());
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Checks only the manager list stored in the DTO by getDroitsUtilisateur and makes no portal
     * call. A null id gives false. For a grouped establishment that list holds the structure id,
     * so that id must be passed.
     */
    public boolean isGestionnaireService(UtilisateurDto utilisateurDto, Long etablissementIdLg)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {

        if (etablissementIdLg != null)
            return utilisateurDto.getEtabGestionnaireIdList().contains(etablissementIdLg);

        return false;
    }

    public void setGestionnaireServicePortailBusiness(GestionnaireServicePortailBusiness gestionnaireServicePortailBusiness) {
        this.gestionnaireServicePortailBusiness = gestionnaireServicePortailBusiness;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setDroitsDao(DroitsDao droitsDao) {
        this.droitsDao = droitsDao;
    }

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    public void setAccesGestionServicePortailBusiness(AccesGestionServicePortailBusiness accesGestionServicePortailBusiness) {
        this.accesGestionServicePortailBusiness = accesGestionServicePortailBusiness;
    }

    public void setServiceCategoriePortailBusiness(ServiceCategoriePortailBusiness serviceCategoriePortailBusiness) {
        this.serviceCategoriePortailBusiness = serviceCategoriePortailBusiness;
    }

    public RessourcesDao getRessourcesDao() {
        return ressourcesDao;
    }

    public void setRessourcesDao(RessourcesDao ressourcesDao) {
        this.ressourcesDao = ressourcesDao;
    }

    public EtablissementPortailBusiness getEtablissementPortailBusiness() {
        return etablissementPortailBusiness;
    }

    public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness) {
        this.etablissementPortailBusiness = etablissementPortailBusiness;
    }

}
