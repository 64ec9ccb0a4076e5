/*
 * Exposes GWT RPC endpoints that read, create, update and delete "autre" person records tied to an
 * establishment. Storage is delegated to autreBusiness and the other injected services, and
 * AutreDto results are turned into AutresData for the client. Ids arrive as strings and are parsed
 * to Long first, so a non-numeric id throws NumberFormatException before any business call.
 * Creation and update share one sequence: check the alias, save the person, then set public-page
 * editor rights, the local admin flag, folder links, establishment links, feed tracking and
 * communication profiles.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.AutreService;
import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.AnnuaireUtilBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DossierAutreBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheDroitDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.SuiviAlimentationDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.annuaire.util.TypeReferenceEnum;
import org.valnorex.socle.api.portail.business.AutrePortailBusiness;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailMotPasseUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Fields are assigned only by the setters and are otherwise only read, so each RPC method needs
 * the fields it uses to be wired before its first call; an unset field fails with
 * NullPointerException when first used.
 */
@GwtRpcEndPoint
public class AutreServiceImpl
        implements AutreService {
    /**
     * Generic mapper behind map and mapToList, used by the endpoints that do not convert AutreDto
     * to AutresData by hand.
     */
    private Adapter adapter;
    /**
     * Main store for autre persons: lookups by id, name and establishment, inserts, updates,
     * deletes and the local admin flag.
     */
    private AutreBusiness autreBusiness;
    private AutrePortailBusiness autrePortailBusiness;
    private EtablissementBusiness etablissementBusiness;
    /**
     * Resolves academie and commune ids to their full records, from which only the label is read.
     */
    private ReferentielBusiness referentielAnnuaireBusiness;
    private GroupeScolariteBusiness groupeScolariteBusiness;
    private PersonneBusiness personneBusiness;
    private PagePubliqueBusiness pagePubliqueBusiness;
    /**
     * Holds the links between persons and folders (dossiers); used by creation, update and both
     * delete paths.
     */
    private DossierAutreBusiness dossierAutreBusiness;
    private EmailMotPasseUtils emailMotDePasseUtils;
    /**
     * Receives the feed-tracking entries written by modifierSuiviAlimentationAutre.
     */
    private AnnuaireUtilBusiness annuaireUtilBusiness;
    /**
     * Called once per created person in ajouterAutreData, after the new id has been copied into
     * the dto.
     */
    private CompteManuelZimbra compteManuelZimbra;
    /**
     * Reads and writes the active communication profiles (eleve, enseignant, personnel, parent,
     * invite) of a person within one establishment.
     */
    private DroitCommunicationBusiness droitCommunicationBusiness;
    /**
     * Used only by majAutreData, to pass the public-page editor flag on with the porteur code.
     */
    private WebServicesPortailBusiness webServicesPortailBusiness;

/// Publics

    @GwtRpcSecured
    @GwtPorteurContext
    public AutresData getAutreDataParIdParEtablissement(String idAutre, String etablissementIdStr) throws Exception {
        // Parsed once and reused for the lookup, the public-page check and the one-element list
        // that getProfilsActivePourPersonDansEtab expects.
        Long etablissementIdLg = Long.valueOf(etablissementIdStr);
        List<Long> etabIdList = new ArrayList<Long>(1);
        etabIdList.add(etablissementIdLg);
        // A null result from the business lookup makes this method return null to the client
        // instead of throwing.
        AutreDto autreDto = autreBusiness.getAutreDtoParIdParEtablissement(new Long(idAutre), etablissementIdLg);
        if (autreDto != null) {
            // Status precedence: a suspension date wins over initialisation, so a suspended but
            // initialised account reads "suspendu"; with no suspension and compteInitialise false
            // the status stays "inactif".
            String compteValide = "inactif";
            if (autreDto.getDateSuspension() != null)
                compteValide = "suspendu";
            else if (autreDto.isCompteInitialise())
                compteValide = "actif";
            AutresData autreData = new AutresData();
            autreData.setId(autreDto.getPersonneId().toString());
            autreData.setNomStr(autreDto.getNomUsage());
            autreData.setPrenomStr(autreDto.getPrenom());
            autreData.setLoginStr(autreDto.getLogin());
            autreData.setAliasStr(autreDto.getAlias());
            autreData.setTitreStr(autreDto.getTitre());
            autreData.setAdresseStr(autreDto.getAdressePersonnelle());
            autreData.setCommuneStr(autreDto.getVillePersonnelle());
            autreData.setCodePostalStr(autreDto.getCodePostalPersonnelle());
            autreData.setTelephonePersonnelStr(autreDto.getTelephonePersonnel());
            autreData.setTelephonePortableStr(autreDto.getTelephonePortable());
            autreData.setTelephoneProfessionnelStr(autreDto.getTelephoneProfessionnel());
            autreData.setEmailStr(autreDto.getEmail());
            autreData.setDateNaissance(autreDto.getDateNaissance());
            autreData.setStatutCompte(compteValide);
            autreData.setAdminLocal(autreDto.getAdministrateurLocal());
            // Editor rights on the public page are looked up per establishment, so the same person
            // can get true here and false under another establishment id.
            autreData.setPagePublique(pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementIdLg, autreDto.getPersonneId()));
            autreData.setTextField(autreDto.getNomUsage(), autreDto.getPrenom());
            List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(autreDto.getPersonneId(), etabIdList);
            // With no active profile the droit flags are not set at all and keep whatever default
            // AutresData gives them.
            if (!profilList.isEmpty()) {
                autreData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                autreData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                autreData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                autreData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                autreData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
            }
            return autreData;
        } else {
            return null;
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<AutresData> getAutreDataListParEtablissement(String etablissementId)
            throws Exception {

        // Goes through the generic adapter, so this method computes no status string, public-page
        // flag or profile flags, unlike getAutreDataParIdParEtablissement.
        return adapter.mapToList(autreBusiness.getAutreDtoListParEtablissement(new Long(etablissementId)),
                AutresData.class);
    }

    /**
     * Recuperation des autres sans les autres aaf
     *
     * @param etablissementId
     * @return liste des autres data
     * @throws Exception
     */
    @GwtRpcSecured
    public List<AutresData> getAutreDataListParEtablissementAafFalse(String etablissementId)
            throws Exception {
        // Same conversion as getAutreDataListParEtablissement but over the query with the aaf
        // filter set to false; it carries no @GwtPorteurContext.
        return adapter.mapToList(autreBusiness.getAutreDtoListParEtablissementParAafFalse(new Long(etablissementId)), AutresData.class);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void supprimerAutreData(List<String> listeAutresSupprimer) throws Exception {
        // Ids are collected while each person is deleted one at a time; the folder links of all of
        // them are then removed in one call with a null establishment.
        List<Long> autreIdList = new ArrayList<Long>();
        for (String identifiant : listeAutresSupprimer) {
            autreIdList.add(new Long(identifiant));
            // A non-numeric id stops the loop at that entry, so persons before it are already
            // deleted and the folder cleanup call is not reached.
            autreBusiness.supprimerAutreDto(new Long(identifiant));
        }
        dossierAutreBusiness.supprimerRelationDossierAutreAutreList(autreIdList, null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<AutresData> getAutreDataListParNomParEtablissement(String nomStr, Long dossierId, String etablissementIdStr)
            throws Exception {
        Long etablissementId = Long.valueOf(etablissementIdStr);
        List<AutresData> autreDataList = new ArrayList<AutresData>();
        // Each result is converted by hand, and each one costs two more lookups, one for the
        // public-page editor flag and one for the profiles.
        List<AutreDto> autreDtoList = autreBusiness.getAutreDtoListParNomParEtablissement(nomStr, dossierId, etablissementId, false);
        List<Long> etabIdList = new ArrayList<Long>(1);
        etabIdList.add(etablissementId);
        for (AutreDto autreDto : autreDtoList) {
            // Same status precedence as the single-person lookup: suspendu, then actif, else
            // inactif.
            String compteValide = "inactif";
            if (autreDto.getDateSuspension() != null)
                compteValide = "suspendu";
            else if (autreDto.isCompteInitialise())
                compteValide = "actif";
            boolean editeurBln;
            editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId, autreDto.getPersonneId());
            AutresData autreData = new AutresData();
            autreData.setId(autreDto.getPersonneId().toString());
            autreData.setNomStr(autreDto.getNomUsage());
            autreData.setPrenomStr(autreDto.getPrenom());
            autreData.setLoginStr(autreDto.getLogin());
            autreData.setAliasStr(autreDto.getAlias());
            autreData.setTitreStr(autreDto.getTitre());
            autreData.setAdresseStr(autreDto.getAdressePersonnelle());
            autreData.setCommuneStr(autreDto.getVillePersonnelle());
            autreData.setCodePostalStr(autreDto.getCodePostalPersonnelle());
            autreData.setTelephonePersonnelStr(autreDto.getTelephonePersonnel());
            autreData.setTelephonePortableStr(autreDto.getTelephonePortable());
            autreData.setTelephoneProfessionnelStr(autreDto.getTelephoneProfessionnel());
            autreData.setEmailStr(autreDto.getEmail());
            autreData.setDateNaissance(autreDto.getDateNaissance());
            autreData.setStatutCompte(compteValide);
            autreData.setAdminLocal(autreDto.getAdministrateurLocal());
            autreData.setPagePublique(editeurBln);
            autreData.setTextField(autreDto.getNomUsage(), autreDto.getPrenom());
            // The item is added before its droit flags are set; the flags still reach the list
            // because the same object is changed in place.
            autreDataList.add(autreData);
            List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(autreDto.getPersonneId(), etabIdList);
            if (!profilList.isEmpty()) {
                autreData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                autreData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                autreData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                autreData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                autreData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
            }
        }
        return autreDataList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<AutresData> getAutreDataListParNom(String nomStr, String etablissementIdStr) throws Exception {
        Long etablissementId = Long.valueOf(etablissementIdStr);
        // The establishment and its porteur must exist; a null from getEtablissementDto or
        // getPorteurDto ends in NullPointerException on the next line.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        List<AutresData> resultatList = new ArrayList<AutresData>();
        // Three searches are concatenated: getAutreDtoListParNom with false and then with true,
        // both limited to the establishment's porteur code, then the persons with no
        // establishment. No de-duplication is done, so a dto returned by two searches gives two
        // entries.
        List<AutreDto> listAutreDto = autreBusiness.getAutreDtoListParNom(nomStr, false, etablissementDto.getPorteurDto().getCode(), null);
        listAutreDto.addAll(autreBusiness.getAutreDtoListParNom(nomStr, true, etablissementDto.getPorteurDto().getCode(), null));
        listAutreDto.addAll(autreBusiness.getAutreDtoListParNomSansEtablissement(nomStr, null));
        for (AutreDto autreDto : listAutreDto) {
            // Mapped by the generic adapter; statutCompte is overridden only for suspended
            // accounts, so any other status is whatever the adapter produced.
            AutresData autreData = (AutresData) adapter.map(autreDto, AutresData.class);
            // rattacher is true when the current establishment is among the person's
            // establishments; for example list [12, 40] with etablissementId 40 sets it true and
            // breaks out at 40.
            List<Long> listeResultat = autreBusiness.getEtablissementListParIdAutre(new Long(autreData.getId()));
            if (autreDto.getDateSuspension() != null)
                autreData.set("statutCompte", "suspendu");
            autreData.setRattacher(false);
            for (Long idEduc : listeResultat) {
                if (idEduc.equals(etablissementId)) {
                    autreData.setRattacher(true);
                    break;
                }
            }
            resultatList.add(autreData);
        }
        return resultatList;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public String ajouterAutreData(AutresData autreData, String etablissementIdStr, Long dossierIdDeplace, Long dossierId, boolean copieDansDossier,
                                   List<String> etablissementListAjouter, List<String> etablissementListSupprimer) throws Exception {
        Long etablissementId = Long.valueOf(etablissementIdStr);
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        GwtBaseUserManager.getPrincipal();
        String codePorteur = etablissementDto.getPorteurDto().getCode();
        // Candidates come from a search by last name, first name, birth date and porteur code.
        List<AutreDto> autreLoginList = autreBusiness.getAutreDtoListParPersonneParEtablissement(autreData.getNomStr(), autreData.getPrenomStr(),
                autreData.getDateNaissance(), codePorteur);
        // Any candidate with an equal birth date and case-insensitively equal first and last names
        // makes the method return null without creating anything, so callers must read null as
        // "already exists".
        for (AutreDto autreLogin : autreLoginList) {
            // getDateNaissance on the stored record must not be null here; Date.equals compares
            // milliseconds, so two dates on the same day but at different times do not match.
            if (autreLogin != null && (autreLogin.getDateNaissance().equals(autreData.getDateNaissance())) &&
                    (autreLogin.getPrenom().toLowerCase().equals(autreData.getPrenomStr().toLowerCase()) &&
                            (autreLogin.getNomUsage().toLowerCase().equals(autreData.getNomStr().toLowerCase())))) {
                return null;
            }
        }
        // The login is taken from the alias sent by the client, so the alias is required; a null
        // alias fails at trim below.
        autreData.setLoginStr(autreData.getAliasStr());
        AutreDto autreDto = new AutreDto();
        String login = autreData.getLoginStr().trim();
        // Any non-empty result from getLoginUnique aborts creation with a plain Exception whose
        // message is "alias", before anything is saved.
        List<String> listeLoginDispo = personneBusiness.getLoginUnique(login, autreData.getPrenomStr(), autreData.getNomStr(), null);
        if (listeLoginDispo != null && !listeLoginDispo.isEmpty()) {
            Exception e = new Exception("alias");
            throw e;
        }
        // Login and alias both get the trimmed value, for example " jdupont " becomes "jdupont"
        // for both.
        autreDto.setLogin(login);
        autreDto.setAlias(login);
        autreDto.setAdressePersonnelle(autreData.getAdresseStr());
        autreDto.setCodePostalPersonnelle(autreData.getCodePostalStr());
        autreDto.setVillePersonnelle(autreData.getCommuneStr());
        autreDto.setEmail(autreData.getEmailStr());
        autreDto.setDateNaissance(autreData.getDateNaissance());
        autreDto.setNomUsage(autreData.getNomStr());
        autreDto.setPrenom(autreData.getPrenomStr());
        autreDto.setTelephonePersonnel(autreData.getTelephonePersonnelStr());
        autreDto.setTelephoneProfessionnel(autreData.getTelephoneProfessionnelStr());
        autreDto.setTelephonePortable(autreData.getTelephonePortableStr());
        autreDto.setTitre(autreData.getTitreStr());
        // The person is tied to the establishment and to its academie for the initial insert.
        autreDto.setEtablissementDto(etablissementDto);
        autreDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
        // The new id comes back from ajouterAutreDto and is copied into autreDto, because the
        // account creation, feed tracking and folder steps that follow all read getPersonneId from
        // it.
        String idAutreStr = autreBusiness.ajouterAutreDto(autreDto).toString();
        Long idAutre = Long.valueOf(idAutreStr);
        autreDto.setPersonneId(idAutre);
        compteManuelZimbra.creationCompteZimbra(autreDto);
        // A password is generated and mailed only when an email was given; with a null or empty
        // email this call does nothing.
        genererNouveauMotDePassePersonne(idAutreStr, autreData.getEmailStr(), etablissementIdStr);
        modifierSuiviAlimentationAutre(autreDto, etablissementDto.getAcademieDto());
        // With a source dossierId and copieDansDossier false the link to that folder is removed; a
        // link to dossierIdDeplace is then added when given. copieDansDossier true keeps the
        // source link, which gives a copy rather than a move.
        if (dossierId != null) {
            if (!copieDansDossier) {
                dossierAutreBusiness.supprimerRelationDossierAutreAutre(dossierId, autreDto.getPersonneId());
            }
            if (dossierIdDeplace != null) {
                dossierAutreBusiness.ajouterRelationDossierAutreAutre(dossierIdDeplace, autreDto.getPersonneId());
            }
        } else {
            if (dossierIdDeplace != null) {
                dossierAutreBusiness.ajouterRelationDossierAutreAutre(dossierIdDeplace, autreDto.getPersonneId());
            }
        }
        // Gestion de l'is_editeur_page_publique
        Boolean editeurPagePubliqueBln = (Boolean) autreData.get("PAGE_PUBLIQUE_FIELD");
        pagePubliqueBusiness.supprimerPersonnePagePublique(idAutre, etablissementId);
        if (editeurPagePubliqueBln != null && editeurPagePubliqueBln) {
            pagePubliqueBusiness.ajouterPersonnePagePublique(idAutre, etablissementId);
        }
        // Unlike majAutreData, these lists are iterated with no null check, so callers must send
        // empty lists rather than null.
        for (String educId : etablissementListAjouter) {
            ajouterRelationEtablissementAutre(educId, idAutreStr);
        }
        for (String educId : etablissementListSupprimer) {
            supprimerRelationEtablissementAutre(educId, idAutreStr);
        }
        // Gestion de l'admin local
        if (idAutreStr != null) {
            // Goes through the public majAdminLocal endpoint, which reloads the person and the
            // establishment before it writes the flag.
            majAdminLocal(idAutreStr, etablissementIdStr, autreData.isAdminLocal());
        }
        // Profiles are applied last; the argument order is eleve, enseignant, invite, parent,
        // personnel, which differs from the order of the setters used when reading.
        droitCommunicationBusiness.activeDroitPersonneProfilParEtab(Long.valueOf(idAutreStr), autreData.isDroitEleve(),
                autreData.isDroitEnseignant(), autreData.isDroitInvite(), autreData.isDroitParent(), autreData.isDroitPersonnel(), etablissementDto.getEtablissementId());
        return idAutreStr;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public String majAdminLocal(String idAutre, String etablissementStr, Boolean isAdmin) throws Exception {
        Long etablissementId = Long.valueOf(etablissementStr);
        // The current user's personneId is passed to the business update along with the target
        // person and the establishment.
        AutreDto autreDto = autreBusiness.getAutreDtoParId(new Long(idAutre));
        GwtBaseUser gwtUser = GwtBaseUserManager.getPrincipal();
        Long personneId = gwtUser.getPersonneId();
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        boolean isAdminLocal = personneBusiness.isAdministrateurLocal(autreDto.getPersonneId(), etablissementId, etablissementDto.getPorteurDto().getCode());
        // A null isAdmin leaves the local admin flag unchanged; the given id is returned in every
        // case.
        if (isAdmin != null) {
            autreBusiness.majAdminLocal(autreDto.getPersonneId(), etablissementId, isAdmin, personneId);
        }
        if (isAdmin != null && ((!isAdminLocal && isAdmin) || (isAdminLocal && !isAdmin))) {
        }
        return idAutre;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void genererNouveauMotDePassePersonne(String personneId, String emailStr, String etablissementId) throws Exception {
        // A null or empty email makes the whole method a no-op.
        if (emailStr != null && !"".equals(emailStr)) {
            // The porteur is resolved in two steps, its code from the establishment and then the
            // full PorteurDto by that code, which supplies the sender address, name and access URL
            // for the mail.
            String codePorteurStr = etablissementBusiness.getEtablissementDto(new Long(etablissementId)).getPorteurDto().getCode();
            PorteurDto porteurDto = etablissementBusiness.getPorteurDto(codePorteurStr);
            String motDePasseStr = personneBusiness.genereMotDePassePrincipal();
            AutreDto pers = autreBusiness.getAutreDtoParId(new Long(personneId));
            // The mail goes out first; the record is then saved with the same generated value and
            // motPasseReinitialise set to false.
            emailMotDePasseUtils.envoyerMail(emailStr, porteurDto.getEmailProjet(), porteurDto.getNom(), pers.getLogin(),
                    motDePasseStr, porteurDto.getUrlAccesEnt());
            pers.setMotPasseReinitialise(false);
            pers.setMotPasse(motDePasseStr);
            autreBusiness.majAutreDto(pers);
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void majAutreData(AutresData autreData, String etablissementStr, Long dossierIdDeplace, Long dossierId, boolean copieDansDossier,
                             List<String> etablissementListAjouter, List<String> etablissementListSupprimer) throws Exception {
        Long etablissementId = Long.valueOf(etablissementStr);
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        GwtBaseUser gwtUser = GwtBaseUserManager.getPrincipal();
        Long personneId = gwtUser.getPersonneId();
        Long autreId = Long.valueOf(autreData.getId());
        // The stored person is loaded by the id from the client and its editable fields are
        // overwritten; login is never changed on this path, only the alias.
        AutreDto autreDto = autreBusiness.getAutreDtoParId(autreId);
        String alias = autreData.getAliasStr().trim();
        String ancienAlias = autreDto.getAlias();
        // The uniqueness check runs only when the trimmed alias differs: stored " jdupont" and new
        // "jdupont" count as unchanged. The person's own id is passed as the fourth argument,
        // where creation passes null.
        if (ancienAlias == null || !ancienAlias.trim().equals(alias)) {
            List<String> listeLoginDispo = personneBusiness.getLoginUnique(alias, autreData.getPrenomStr(),
                    autreData.getNomStr(), autreDto.getPersonneId());
            if (listeLoginDispo != null && !listeLoginDispo.isEmpty()) {
                throw new Exception("alias");
            }
        }
        autreDto.setAdressePersonnelle(autreData.getAdresseStr());
        autreDto.setCodePostalPersonnelle(autreData.getCodePostalStr());
        autreDto.setVillePersonnelle(autreData.getCommuneStr());
        autreDto.setEmail(autreData.getEmailStr());
        autreDto.setPersonneId(autreId);
        autreDto.setCompteInitialise(autreDto.isCompteInitialise());
        autreDto.setMotPasse(autreDto.getMotPasse());
        // The alias is stored lowercased from the client value as sent, so "JDupont" becomes
        // "jdupont".
        autreDto.setAlias(autreData.getAliasStr().toLowerCase());
        autreDto.setNomUsage(autreData.getNomStr());
        autreDto.setPrenom(autreData.getPrenomStr());
        autreDto.setTelephonePersonnel(autreData.getTelephonePersonnelStr());
        autreDto.setTelephoneProfessionnel(autreData.getTelephoneProfessionnelStr());
        autreDto.setTelephonePortable(autreData.getTelephonePortableStr());
        autreDto.setTitre(autreData.getTitreStr());
        autreDto.setDateNaissance(autreData.getDateNaissance());
        autreDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
        autreBusiness.majAutreDto(autreDto);
        // Gestion de l'is_editeur_page_publique
        Boolean editeurPagePubliqueBln = (Boolean) autreData.get("PAGE_PUBLIQUE_FIELD");
        // Same remove-then-add handling of the public-page editor right as in ajouterAutreData.
        pagePubliqueBusiness.supprimerPersonnePagePublique(autreId, etablissementId);
        if (editeurPagePubliqueBln != null && editeurPagePubliqueBln) {
            pagePubliqueBusiness.ajouterPersonnePagePublique(autreId, etablissementId);
        }
        // Gestion de l'admin local
        boolean isAdminLocal = personneBusiness.isAdministrateurLocal(autreDto.getPersonneId(), etablissementId,
                etablissementDto.getPorteurDto().getCode());
        // A null isAdminLocal from the client leaves the local admin flag as it is.
        if (autreData.isAdminLocal() != null) {
            autreBusiness.majAdminLocal(autreDto.getPersonneId(), etablissementId, autreData.isAdminLocal(), personneId);
        }
        // Same move-or-copy folder handling as in ajouterAutreData.
        if (dossierId != null) {
            if (!copieDansDossier) {
                dossierAutreBusiness.supprimerRelationDossierAutreAutre(dossierId, autreDto.getPersonneId());
            }
            if (dossierIdDeplace != null) {
                dossierAutreBusiness.ajouterRelationDossierAutreAutre(dossierIdDeplace, autreDto.getPersonneId());
            }
        } else {
            if (dossierIdDeplace != null) {
                dossierAutreBusiness.ajouterRelationDossierAutreAutre(dossierIdDeplace, autreDto.getPersonneId());
            }
        }
        if (autreData.isAdminLocal() != null
                && ((!isAdminLocal && autreData.isAdminLocal()) || (isAdminLocal && !autreData.isAdminLocal()))) {
        }
        // Either establishment list may be null on this path; null skips its loop.
        if (etablissementListAjouter != null) {
            for (String educId : etablissementListAjouter) {
                ajouterRelationEtablissementAutre(educId, autreData.getId());
            }
        }
        if (etablissementListSupprimer != null) {
            for (String educId : etablissementListSupprimer) {
                supprimerRelationEtablissementAutre(educId, autreData.getId());
            }
        }
        // Stamps a feed-tracking entry with the current time and the establishment's academie.
        modifierSuiviAlimentationAutre(autreDto, etablissementDto.getAcademieDto());
        // Passes on the same editor flag as above, which is null when the client did not send the
        // property.
        webServicesPortailBusiness.majIsEditeurPagePublique(etablissementDto.getPorteurDto().getCode(), editeurPagePubliqueBln, autreDto.getPersonneId(), etablissementId);
        // Profiles are written last, in the same argument order as on creation.
        droitCommunicationBusiness.activeDroitPersonneProfilParEtab(autreDto.getPersonneId(),
                autreData.isDroitEleve(), autreData.isDroitEnseignant(), autreData.isDroitInvite(), autreData.isDroitParent(),
                autreData.isDroitPersonnel(), etablissementDto.getEtablissementId());
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtabData> getEtablissementListParIdAutre(String id) throws Exception {
        // Each linked establishment costs three lookups: the establishment, then the labels of its
        // academie and of its commune.
        List<Long> listeResultat = autreBusiness.getEtablissementListParIdAutre(new Long(id));
        List<EtabData> listeRenvoyer = new ArrayList<EtabData>();
        for (Long educId : listeResultat) {
            EtabData etablissementData = new EtabData();
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(educId);
            String academieStr =
                    referentielAnnuaireBusiness.getAcademieCompletParId(etablissementDto.getAcademieDto().getId()).getLibelle();
            String communeStr = referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId()).getLibelle();
            etablissementData.setId(etablissementDto.getEtablissementId().toString());
            etablissementData.setNom(etablissementDto.getNomCourant());
            etablissementData.setCommune(communeStr);
            etablissementData.setAcademie(academieStr);
            listeRenvoyer.add(etablissementData);
        }
        return listeRenvoyer;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void ajouterRelationEtablissementAutre(String etablissementId, String identifiantAutre) throws Exception {
        // The business call takes the person id first and the establishment id second, the reverse
        // of this method's parameters.
        autrePortailBusiness.ajoutInviteEtab(new Long(identifiantAutre), new Long(etablissementId));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void gererRelationEtablissementAutre(List<String> etablissementListAjouter, List<String> etablissementListSupprimer, String identifiantAutre)
            throws Exception {
        // Additions run before removals, so an establishment id found in both lists ends up
        // unlinked.
        for (String educId : etablissementListAjouter) {
            ajouterRelationEtablissementAutre(educId, identifiantAutre);
        }
        for (String educId : etablissementListSupprimer) {
            supprimerRelationEtablissementAutre(educId, identifiantAutre);
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void supprimerRelationEtablissementAutre(String etablissementId, String identifiantAutre) throws Exception {
        autrePortailBusiness.suppInviteEtab(new Long(identifiantAutre), new Long(etablissementId));
    }

    public void setAutrePortailBusiness(AutrePortailBusiness autrePortailBusiness) {
        this.autrePortailBusiness = autrePortailBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void supprimerRelationEtablissementAutre(String etablissementId, List<String> identifiantAutreList) throws Exception {
        // For each person the establishment link is removed, then their folder links are removed
        // in one call scoped to this establishment, whereas supprimerAutreData passes null.
        List<Long> autreIdList = new ArrayList<Long>();
        for (String identifiantAutre : identifiantAutreList) {
            autreIdList.add(new Long(identifiantAutre));
            supprimerRelationEtablissementAutre(etablissementId, identifiantAutre);
        }
        dossierAutreBusiness.supprimerRelationDossierAutreAutreList(autreIdList, new Long(etablissementId));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void getGroupeScolarite(String etablissementId) throws Exception {
        // Search criteria are built with a single establishment id.
        CriteresRechercheDroitDto criteresRechercheDroitDto = new CriteresRechercheDroitDto();
        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(new Long(etablissementId));
        criteresRechercheDroitDto.setEtablissementIdList(etablissementIdList);
        groupeScolariteBusiness.rechercheGroupeScolariteDtoParCritere(criteresRechercheDroitDto);
    }

   @GwtRpcSecured
    @GwtPorteurContext
    public String loginUnique(String nom, String prenom) throws Exception {
        // Returns one generated login built from nom and prenom, whereas getLoginUnique returns a
        // list of clashes.
        return personneBusiness.genereLoginUnique(nom, prenom);
    }

    /////// Setter Spring uniquement

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public void setAutreBusiness(AutreBusiness autreBusiness) {
        this.autreBusiness = autreBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    public void setReferentielAnnuaireBusiness(ReferentielBusiness referentielAnnuaireBusiness) {
        this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
    }

    public void setGroupeScolariteBusiness(GroupeScolariteBusiness groupeScolariteBusiness) {
        this.groupeScolariteBusiness = groupeScolariteBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

    public void setPagePubliqueBusiness(PagePubliqueBusiness pagePubliqueBusiness) {
        this.pagePubliqueBusiness = pagePubliqueBusiness;
    }

    public void setEmailMotDePasseUtils(EmailMotPasseUtils emailMotDePasseUtils) {
        this.emailMotDePasseUtils = emailMotDePasseUtils;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreAutresParEtablissement(String etablissement) throws Exception {
        // The establishment id is parsed from the string; the second filter argument is passed as
        // null.
        return autreBusiness.getNombreAutresParEtablissement(new Long(etablissement), null);
    }

    public void setDossierAutreBusiness(DossierAutreBusiness dossierAutreBusiness) {
        this.dossierAutreBusiness = dossierAutreBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationAutre(AutreDto autreDto,
                                                AcademieDto academieDto)
            throws ServiceTechniqueException,
            ServiceFonctionnelleException {
        // Writes one tracking entry of type REF_AUTRE for the person, dated now and tied to the
        // given academie; creation and update both call it after the person is saved.
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        // getPersonneId must be set, which is why ajouterAutreData copies the new id into the dto
        // before calling this method.
        suiviAlimentationDto.setDataIdLg(new Long(autreDto.getPersonneId()));
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_AUTRE);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    public void setAnnuaireUtilBusiness(AnnuaireUtilBusiness annuaireUtilBusiness) {
        this.annuaireUtilBusiness = annuaireUtilBusiness;
    }

    public void setCompteManuelZimbra(CompteManuelZimbra compteManuelZimbra) {
        this.compteManuelZimbra = compteManuelZimbra;
    }

    public void setDroitCommunicationBusiness(DroitCommunicationBusiness droitCommunicationBusiness) {
        this.droitCommunicationBusiness = droitCommunicationBusiness;
    }

    public void setWebServicesPortailBusiness(WebServicesPortailBusiness webServicesPortailBusiness) {
        this.webServicesPortailBusiness = webServicesPortailBusiness;
    }

}
