/*
 * Serves the admin-team management screen over GWT RPC: it lists the administrators the signed-in
 * user may see, creates or updates admin accounts, regenerates and mails passwords, toggles
 * logical deletion, lists porteurs and reports who created a local admin. Client objects
 * (AdminSearchForm, AdminData) are turned into annuaire DTOs, either through the injected adapter
 * or by copying fields by hand, and passed to the business services; the results are mapped back
 * into client data objects. The connected user from GwtBaseUserManager scopes every listing
 * through their academy, porteur codes and profile id. Collaborators arrive through setters and
 * are used without null checks, so they must be injected before the methods that use them are
 * called. Passwords are generated in clear, mailed in clear, then stored as MD5 hashes.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.gestionAdmin.AdminSearchForm;
import org.valnorex.services.ria.admin.api.services.AdminService;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.AdminData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.annuaire.business.AdministrateurBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.AdminCreateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurRechercheDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.ProfilAdministrateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.gestion.business.PersonneGestionBusiness;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.EmailMotPasseUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Implémentation serveur des opérations
 * liées à la gestion des membres de l'équipe admin.
 */
@GwtRpcEndPoint
public class AdminServiceImpl
        extends RemoteServiceServlet
        implements AdminService {

    /**
     * Converts client forms and annuaire DTOs in both directions; used for the search criteria and
     * for admin profiles.
     */
    private Adapter adapter;
    private PersonneBusiness personneBusiness;
    /**
     * Sends the account mails that carry the clear password.
     */
    private EmailMotPasseUtils emailMotDePasseUtils;
    private static final Logger LOGGER = Logger.getLogger(AdminService.class);
    /**
     * Creates the mail account after every admin save, both for creation and for update.
     */
    private CompteManuelZimbra compteManuelZimbra;
    /**
     * Resolves an academy id to its full record when admins are listed.
     */
    private ReferentielBusiness referentielAnnuaireBusiness;


    /**
     * Modifie le wsZimbra
     *
     * @param compteManuelZimbra
     */
    public void setCompteManuelZimbra(CompteManuelZimbra compteManuelZimbra) {
        this.compteManuelZimbra = compteManuelZimbra;
    }

    /**
     * Injecteur
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Injecteur
     */
    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    /**
     * Exposes the constant declared further down with the other fields.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * Injecteur
     */
    public void setAdministrateurBusiness(AdministrateurBusiness administrateurBusiness) {
        this.administrateurBusiness = administrateurBusiness;
    }

    /**
     * Retourne la liste courante des adminData
     *
     * @return la liste des administrateur
     * @throws Exception en cas de problème de communication
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<AdminData> getListAdministrateur(AdminSearchForm adminSearchForm)
            throws Exception {
        GwtBaseUser gwtUser = GwtBaseUserManager.getPrincipal();
        // Profile 0 is kept when the user has no profile or an empty one, so the range filter
        // below then accepts every profile id from 0 up to but excluding 7.
        Integer profilId = new Integer(0);
        if (gwtUser.getProfil() != null && !"".equals(gwtUser.getProfil())) {
            // A non-numeric profile string makes this throw NumberFormatException, which leaves
            // the RPC call.
            profilId = new Integer(gwtUser.getProfil());
        }
        // Si l'id de l'académie est à 0 ou si l'utilisateur est rattaché à une académie, on contrôle l'accès
        if ((adminSearchForm.getAcademieId() == null) || (adminSearchForm.getAcademieId().intValue() <= 0)
                || (gwtUser.getAcademieId() != null && gwtUser.getAcademieId().intValue() > 0)) {

            // Worked cases: form academy 0 and user academy 3 gives 3; form 5 and user 3 also
            // gives 3; form 5 and a user with no academy keeps 5. This must happen before the
            // adapter copies the form.
            adminSearchForm.setAcademieId(gwtUser.getAcademieId());
        }
        AdministrateurRechercheDto recherche = (AdministrateurRechercheDto) adapter.map(adminSearchForm, AdministrateurRechercheDto.class);
        // A user tied to specific porteurs only searches those; a user with none searches across
        // every porteur known to the establishment service.
        if (gwtUser.getCodesPorteurs() != null && gwtUser.getCodesPorteurs().size() > 0) { // Filtre sur les porteurs de l'utilisateur
            recherche.setCodePorteur(gwtUser.getCodesPorteurs());
        } else {  // Filtre sur tous les porteurs
            List<PorteurDto> porteurDtoList = etablissementBusiness.getListPorteurDto();
            List<String> codePorteurList = new ArrayList<String>();
            for (PorteurDto porteurDto : porteurDtoList) {
                codePorteurList.add(porteurDto.getCode());
            }
            recherche.setCodePorteur(codePorteurList);
        }

        // The search is scoped by the built criteria, the fixed value 7 and the porteur of the
        // current session.
        List<AdministrateurDto> adminDtoList = personneGestionBusiness.getAdministrateurDtoList(recherche, Integer.parseInt("7"),MethodeCommune.getCodePorteurConnecte());
        List<AdminData> list = new ArrayList<AdminData>();

        // Each result gets either an academy or a porteur list, never both. Admins without an
        // academy trigger one extra lookup by login to read their porteur codes, then one porteur
        // lookup per code to take its name as the label.
        for (AdministrateurDto administrateurDto : adminDtoList) {
            List<ProfilDto> porteur = new ArrayList<ProfilDto>();
            AcademieData academieData = new AcademieData();
            AcademieDto academie;

            if (administrateurDto.getAcademieId() != null && administrateurDto.getAcademieId().intValue() > 0) {
                academie = referentielAnnuaireBusiness.getAcademieCompletParId(new Long(administrateurDto.getAcademieId().toString()));
            } else {
                academie = null;
                List<String> listCodePorteur = administrateurBusiness.getAdministrateurDtoParLogin(administrateurDto.getLogin()).getCodesPorteurs();
                for (String string : listCodePorteur) {
                    ProfilDto profilDto = new ProfilDto();
                    profilDto.setId(string);
                    profilDto.setLabel(etablissementBusiness.getPorteurDto(string).getNom());
                    porteur.add(profilDto);
                }
            }

            // Id -1 with an empty label tells the client that the admin has no academy.
            if (academie != null) {
                academieData.setLabel(academie.getLibelle());
                academieData.setId(Integer.parseInt(academie.getId().toString()));
            } else {
                academieData.setLabel("");
                academieData.setId(-1);
            }
            // On ne garde que les profils compris entre celui de l'utilisateur et le profil 7 (exclu)
            if ((administrateurDto.getProfilAdministrateurDto().getProfilAdministrateurId() >= profilId) && (administrateurDto.getProfilAdministrateurDto().getProfilAdministrateurId() < 7L)) {
                // Example: with a user profile of 3, admins with profiles 0 to 2 and 7 are
                // skipped, and 3 to 6 are returned. A non-null deletion date marks the entry as
                // logically deleted.
                boolean suppLog = false;
                if (administrateurDto.getDateSuppression() != null) {
                    suppLog = true;
                }
                AdminData adminData = new AdminData();
                adminData.setId(administrateurDto.getPersonneId().toString());
                adminData.setNom(administrateurDto.getNomUsage());
                adminData.setPrenom(administrateurDto.getPrenom());
                adminData.setLogin(administrateurDto.getLogin());
                adminData.setInformation(administrateurDto.getInformation());
                adminData.setMail(administrateurDto.getEmail());
                adminData.setTelephonePersonnel(administrateurDto.getTelephonePersonnel());
                adminData.setTelephonePortable(administrateurDto.getTelephonePortable());
                // The stored hash is never sent back to the client.
                adminData.setMotDePasse(null);
                adminData.setAcademie(academieData);
                adminData.setPorteur(porteur);
                adminData.setSuppLogique(suppLog);

                // The profile is mapped by the adapter rather than copied by hand like the other
                // fields.
                adminData.setProfil((ProfilAdminData) adapter.map(administrateurDto.getProfilAdministrateurDto(), ProfilAdminData.class));

                list.add(adminData);

            }
        }
        return list;
    }

    /**
     * Methode d'implémentation de la gestion des mot de passe.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public boolean genereNouveauMotDePasse(String personneId, String emailStr, String etabId) throws Exception {
        // Returns false without any change when the email is null or the id is the empty string; a
        // null id goes on to the lookups.
        if (emailStr == null || "".equals(personneId)) {
            return false;
        }

        // The porteur of the session is only used in the non-admin branch, as sender, title and
        // URL of the mail.
        PorteurDto porteurDto = etablissementBusiness.getPorteurDto(MethodeCommune.getCodePorteurConnecte());
        // One clear password is generated, mailed, then hashed before storage, so the mail must be
        // sent before the value is overwritten.
        String motDePasseStr = personneBusiness.genereMotDePassePrincipal();
        // The id is first looked up as an administrator; a null result means it is treated as
        // education staff attached to the given establishment.
        AdministrateurDto pers = administrateurBusiness.getAdministrateurDtoParId(personneId);
        if (pers != null) {
            List<String> listCodePorteur = pers.getCodesPorteurs();
            List<String> listTitre = new ArrayList<String>();
            List<String> listUrl = new ArrayList<String>();
            String emailExpe = "";
            // With several porteurs, the sender ends up being the project mail of the last one;
            // with none, it stays empty and the title and URL lists stay empty too.
            for (String codePorteur : listCodePorteur) {
                PorteurDto porteurDtoTmp = etablissementBusiness.getPorteurDto(codePorteur);
                emailExpe = porteurDtoTmp.getEmailProjet();

                listTitre.add(porteurDtoTmp.getNom());
                listUrl.add(porteurDtoTmp.getUrlAccesEnt());
            }
            // If sending fails, the exception leaves the method before the new hash is saved, so
            // the old password stays valid.
            emailMotDePasseUtils.envoyerMailAdmin(pers.getEmail(), emailExpe, listTitre, pers.getLogin(), motDePasseStr, listUrl);
            // cryptage du mdp
            motDePasseStr = CryptageUtils.md5(motDePasseStr);
            pers.setMotPasse(motDePasseStr);
            administrateurBusiness.saveOrUpdateAdministrateur(pers);

        } else {
            // In this branch any failure, including a non-numeric etabId or a missing person, is
            // logged and reported as false instead of being thrown.
            PersEducNatDto persEducNatDto = null;
            try {
                // Identification de l'etablissement
                EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etabId));
                // Identification de la personne
                persEducNatDto = persEducNatBusiness.getPersEducNatDto(new Long(personneId), etablissementDto.getPorteurDto().getCode());
                // Read before the update because it decides whether the discipline list is cleaned
                // below.
                boolean isEnseignant = persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT, null);
                // Envoi dun email d'initialisation du mot de passe
                emailMotDePasseUtils.envoyerMailAdmin(persEducNatDto.getEmail(), porteurDto.getEmailProjet(), porteurDto.getNom(), persEducNatDto.getLogin(), motDePasseStr, porteurDto.getUrlAccesEnt());

                // cryptage du mdp
                motDePasseStr = CryptageUtils.md5(motDePasseStr);
                persEducNatDto.setMotPasse(motDePasseStr);
                // Mise a jour de la personne dans la base de donnees
                if (!isEnseignant) {
                    // For non-teachers, an empty discipline and function list is replaced by null
                    // before the update; teachers keep theirs as is.
                    if (persEducNatDto.getRelDisciplineFonctionEtablissementPersEducNatDtoList().size() == 0) {
                        persEducNatDto.setRelDisciplineFonctionEtablissementPersEducNatDtoList(null);
                    }
                }
                persEducNatBusiness.majPersEducNatDto(persEducNatDto);
            } catch (Exception e) {
                LOGGER.error(e.getMessage());
                return false;
            }
        }
        return true;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public String saveOrUpdateAdministrateur(AdminData administrateurData) throws Exception {
        // Holds the clear password only for a creation; on an update it stays empty and no mail is
        // sent.
        String mdp = "";
        AdministrateurDto adminDto = new AdministrateurDto();
        // The list starts from a new, empty DTO, so only the porteurs added below or the session
        // fallback end up on the account.
        List<String> codesPorteurs = adminDto.getCodesPorteurs();

        if (codesPorteurs == null) {
            codesPorteurs = new ArrayList<String>();
        }
        // A null id means creation: the hash goes both into the client object and into the DTO. On
        // an update the DTO carries no password.
        if (administrateurData.getId() == null) {
            String motDePasseStr = personneBusiness.genereMotDePassePrincipal();
            mdp = motDePasseStr;
            motDePasseStr = CryptageUtils.md5(motDePasseStr);
            administrateurData.setMotDePasse(motDePasseStr);
            adminDto.setMotPasse(motDePasseStr);
        }
        //Creation de l'adminDto
        if (new Long(administrateurData.getAcademie().getId()) > 0) {
            adminDto.setAcademieId(new Integer(administrateurData.getAcademie().getId()));
        } else {
            adminDto.setAcademieId(null);
            List<ProfilDto> list = administrateurData.getPorteur();
            if (list != null) {
                for (ProfilDto profilDto : list) {
                    codesPorteurs.add(profilDto.getId());
                }
            }
        }
        // Only a non-empty id is parsed into the person id, so an empty id gets neither a new
        // password above nor a person id here.
        if (administrateurData.getId() != null && administrateurData.getId().length() > 0) {
            adminDto.setPersonneId(new Long(administrateurData.getId()));
        }

        adminDto.setInformation(administrateurData.getInformation());
        adminDto.setLogin(administrateurData.getLogin());
        // The alias is always set equal to the login.
        adminDto.setAlias(administrateurData.getLogin());
        adminDto.setEmail(administrateurData.getMail());

        adminDto.setNomUsage(administrateurData.getNom());
        adminDto.setPrenom(administrateurData.getPrenom());

        // With no profile sent by the client, an empty profile object is still attached to the
        // DTO.
        ProfilAdministrateurDto profil = new ProfilAdministrateurDto();
        if (administrateurData.getProfil() != null) {
            profil.setProfilAdministrateurId(new Long(administrateurData.getProfil().getClefInt().toString()));
            profil.setLibelle(administrateurData.getProfil().getProfilAdminStr());
        }
        adminDto.setProfilAdministrateur(profil);
        adminDto.setProfilAdministrateurDto(profil);
        adminDto.setCompteInitialise(true);
        adminDto.setTelephonePersonnel(administrateurData.getTelephonePersonnel());
        adminDto.setTelephonePortable(administrateurData.getTelephonePortable());
        // When nothing was added, for example for an academy admin, the account is tied to the
        // porteur of the current session.
        if (codesPorteurs == null || codesPorteurs.size() <= 0) {
            codesPorteurs.add(MethodeCommune.getCodePorteurConnecte());
        }
        adminDto.setCodesPorteurs(codesPorteurs);
        // The uniqueness check runs before any write; a non-empty result aborts the call with the
        // message "alias", and nothing is saved.
        List<String> listLogin = personneBusiness.getLoginUnique(adminDto.getLogin(), adminDto.getPrenom(), adminDto.getNomUsage(), adminDto.getPersonneId());
        if ((listLogin != null) && (listLogin.size() > 0)) {
            throw (new Exception("alias"));
        }
        // The mail account is created only after a successful save. If that step throws, the save
        // stands but no password mail is sent.
        String resultat = administrateurBusiness.saveOrUpdateAdministrateur(adminDto);
        compteManuelZimbra.creationCompteZimbra(adminDto);
        if (administrateurData.getId() == null) {
            // The admin is reread by login so that the mail lists the porteur codes as they were
            // stored, not as they were sent.
            List<String> listCodePorteur = administrateurBusiness.getAdministrateurDtoParLogin(administrateurData.getLogin()).getCodesPorteurs();
            List<String> listTitre = new ArrayList<String>();
            List<String> listUrl = new ArrayList<String>();
            String emailExpe = "";
            for (String codePorteur : listCodePorteur) {
                PorteurDto porteurDtoTmp = etablissementBusiness.getPorteurDto(codePorteur);
                listTitre.add(porteurDtoTmp.getNom());
                emailExpe = porteurDtoTmp.getEmailProjet();
                listUrl.add(porteurDtoTmp.getUrlAccesEnt());
            }
            // Envoi dun email d'initialisation du mot de passe
            emailMotDePasseUtils.envoyerMailAdmin(administrateurData.getMail(), emailExpe, listTitre, administrateurData.getLogin(), mdp, listUrl);
        }
        return resultat;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<String> getLoginDisponible(String id, String nom, String prenom, String login) throws Exception {
        // Parameters are passed on in a different order (login, prenom, nom, id). A null or empty
        // id becomes null; a non-numeric one throws NumberFormatException.
        return personneBusiness.getLoginUnique(login, prenom, nom, (id != null && id.length() > 0) ? Long.valueOf(id) : null);
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ProfilDto> getListPorteur() throws Exception {
        // The empty prefix matches every porteur name, so only the user's porteur restriction
        // applies.
        return getListPorteur("");
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<ProfilDto> getListPorteur(String nom) throws Exception {
        // A user with no porteur codes, or a null list, may see every porteur; otherwise only the
        // porteurs whose code is in that list.
        List<String> listPorteurAutorise = GwtBaseUserManager.getPrincipal().getCodesPorteurs();
        List<ProfilDto> profilList = new ArrayList<ProfilDto>();
        List<PorteurDto> listePorteur = etablissementBusiness.getListPorteurDto();
        for (PorteurDto porteurDto : listePorteur) {
            boolean porteurAutorise = false;
            if (listPorteurAutorise != null && listPorteurAutorise.size() > 0) {
                for (String porteurDtoAutorise : listPorteurAutorise) {
                    if (porteurDtoAutorise.equals(porteurDto.getCode())) {
                        porteurAutorise = true;
                    }
                }
            } else {
                porteurAutorise = true;
            }
            // The name filter is a case-insensitive prefix match: "nord" matches a porteur named
            // "Nord Est" but not "Grand Nord".
            if (porteurDto.getNom().toLowerCase().startsWith(nom.toLowerCase()) && porteurAutorise) {
                ProfilDto profilDto = new ProfilDto();
                profilDto.setId(porteurDto.getCode());
                profilDto.setLabel(porteurDto.getNom());
                profilList.add(profilDto);
            }
        }
        return profilList;
    }

    /**
     * Toggles the state: an admin without a deletion date is logically deleted, and an already
     * deleted one is reactivated.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public void supprimerAjouterAdministrateurParId(String idAdmin) throws Exception {
        AdministrateurDto adminDto = administrateurBusiness.getAdministrateurDtoParId(idAdmin);
        if (adminDto.getDateSuppression() == null) {
            administrateurBusiness.suppLogiqueAdministrateurDto(new Long(idAdmin));
        } else {
            administrateurBusiness.reactiverAdministrateurDto(new Long(idAdmin));
        }
    }

    /**
     * Injecteur
     */
    public void setPersonneGestionBusiness(PersonneGestionBusiness personneGestionBusiness) {
        this.personneGestionBusiness = personneGestionBusiness;
    }

    /**
     * Injecteur
     */
    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

    /**
     * Injection the business with Spring.
     *
     * @param referentielAnnuaireBusiness . the referentielAnnuaireBusiness to set
     */
    public void setReferentielAnnuaireBusiness(
            ReferentielBusiness referentielAnnuaireBusiness) {
        this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
    }

    /**
     * Injecteur
     */
    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    /**
     * Injecteur
     */
    public void setEmailMotDePasseUtils(EmailMotPasseUtils emailMotDePasseUtils) {
        this.emailMotDePasseUtils = emailMotDePasseUtils;
    }
    /**
     * Serial id of this servlet class, returned by the static getter above.
     */
    private static final long serialVersionUID = -3362307187046582652L;
    /**
     * Reads and saves admins, handles deletion and reactivation, and finds admin creators.
     */
    private AdministrateurBusiness administrateurBusiness;
    /**
     * Source of porteur and establishment records, used for codes, names, project mails and access
     * URLs.
     */
    private EtablissementBusiness etablissementBusiness;
    /**
     * Loads and updates the education staff whose password is reset when the id is not an
     * administrator.
     */
    private PersEducNatBusiness persEducNatBusiness;
    /**
     * Runs the filtered admin search behind the listing.
     */
    private PersonneGestionBusiness personneGestionBusiness;

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public String getAdminCreateur(String idAdminLocal, String etablissementId) throws Exception {
        // Recuperation de l'admincreateur dans la table admin_createur
        AdminCreateurDto adminCreateurDto = administrateurBusiness.getAdminCreateurDto(new Long(idAdminLocal), new Long(etablissementId));
        // Returns an empty string when there is no creator record, when it has no person id, or
        // when the person cannot be found. Non-numeric ids throw NumberFormatException.
        if (adminCreateurDto != null && adminCreateurDto.getPersonneId() != null) {
            PersonneDto personneDto = personneBusiness.getPersonneDto(adminCreateurDto.getPersonneId(), null);
            if (personneDto != null) {
                // The result is the formatted name followed by a space and, when a creation date
                // exists, that date in dd/MM/yyyy form; without a date the trailing space remains.
                String resultat = personneDto.getNomPrenomFormates() + " ";
                if(adminCreateurDto.getDateCreation()!=null){
                    resultat += new SimpleDateFormat("dd/MM/yyyy").format(adminCreateurDto.getDateCreation());
                }
                return resultat;
            }
        }
        return "";
    }

}
