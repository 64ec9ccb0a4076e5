/*
 * Static helpers shared by the admin server code: password regeneration with email delivery,
 * role-based listing of the establishments visible to the connected user, mapping a person or an
 * archived profile string to a ProfilDto, CSV cell formatting, and reading XML child text. The
 * services they call are held in static fields. Those fields are filled through instance setters,
 * so a container must create one instance and call the setters before any static method runs. The
 * connected user comes from GwtBaseUserManager.getPrincipal(), and the porteur code comes from a
 * request header.
 */
package org.valnorex.services.ria.admin.serveur;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.EmailMotPasseUtils;
import org.valnorex.socle.core.utils.LibelleUtils;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;
import org.valnorex.socle.fmk.ria.serveur.util.RequestUtil;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MethodeCommune {

    /**
     * Resolves label keys into display text for every ProfilDto built here; it stays null until
     * setLibelleUtils is called.
     */
    private static LibelleUtils libelleUtils;

    /**
     * Every business field is static and is written only by the instance setters further down; a
     * static method that runs before that wiring hits a NullPointerException on first use.
     */
    private static EleveBusiness eleveBusiness;
    private static PersRelationBusiness persRelationBusiness;
    private static PersEducNatBusiness persEducNatBusiness;

    private static PersonneBusiness personneBusiness;

    private static AutreBusiness autreBusiness;

    private static DroitGroupePortailBusiness droitGroupePortailBusiness;

    private static EtablissementBusiness etablissementBusiness;

    private static EmailMotPasseUtils emailMotDePasseUtils;

    /**
     * Builds the result by repeatedly cutting the phrase at the first occurrence of find,
     * appending the prefix plus the replacement, and continuing on the remainder. Example: phrase
     * "a-b-c", find "-", replacement "+" gives "a+" with remainder "b-c", then "b+" with remainder
     * "c", then appends "c" to give "a+b+c". Inserted replacement text is never rescanned, because
     * the search goes on in the untouched remainder.
     */
    public static String remplaceMotDansPhrase(String phrase, String find, String replacement) {
        String messageStr = "";
        while (phrase.indexOf(find) >= 0) {
            messageStr += phrase.substring(0, phrase.indexOf(find)) + replacement;
            phrase = phrase.substring(phrase.indexOf(find) + find.length(), phrase.length());
        }
        messageStr += phrase;
        return messageStr;
    }

    /**
     * Générer un nouveau mot de passe pour l'utilisateur concerné + envoi d'un mail
     *
     * @param personneId
     * @param type
     * @param scolariteBln
     * @param etablissementId
     * @throws Exception
     */
    public static void genereNouveauMotDePasse(String personneId, int type, boolean scolariteBln, String etablissementId) throws Exception {
        // Looks up the establishment, takes its porteur code and loads the PorteurDto for that
        // code; its code, project email, name and access URL feed the person lookup and the mail
        // below.
        PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etablissementBusiness.getEtablissementDto(new Long(etablissementId)).getPorteurDto().getCode());
        // The same scolariteBln flag later picks the mail template and, for types 3 and 4, which
        // password field is written.
        String motDePasseStr = (!scolariteBln) ? personneBusiness.genereMotDePassePrincipal() : personneBusiness.genereMotDePasseSecondaire();
        PersonneDto personne = personneBusiness.getPersonneDto(new Long(personneId), porteurDto.getCode());

        // A person with a null or empty email gets nothing: no mail is sent, no record is updated,
        // and the generated password is dropped without any error.
        if ((personne.getEmail() != null) && (personne.getEmail().length() > 0)) {
            //ENVOIE DU NOUVEAU MOT DE PASSE
            if (!scolariteBln) {
                // The plain password is mailed before it is hashed; after the next reassignment
                // only the digest is left, so mailing must stay ahead of it.
                emailMotDePasseUtils.envoyerMail(personne.getEmail(), porteurDto.getEmailProjet(), porteurDto.getNom(), personne.getAlias(), motDePasseStr, porteurDto.getUrlAccesEnt());
            } else {
                emailMotDePasseUtils.envoyerMailScolarite(personne.getEmail(), porteurDto.getEmailProjet(), porteurDto.getNom(), motDePasseStr);
            }
            // Only the CryptageUtils.md5 result of the password is stored; the clear value exists
            // only in the mail.
            motDePasseStr = CryptageUtils.md5(motDePasseStr);
            //MISE A JOUR DU MOT DE PASSE
            if (type == 1) {
                // For types 1, 2 and 5 the digest always goes into the main password field and the
                // reset flag is set, whatever scolariteBln says.
                EleveDto pers = eleveBusiness.getEleveDto(new Long(personneId));

                pers.setMotPasse(motDePasseStr);
                pers.setMotPasseReinitialise(true);
                eleveBusiness.majEleveDto(pers);
            } else if (type == 3) {
                PersEducNatDto pers = persEducNatBusiness.getPersEducNatDto(new Long(personneId), porteurDto.getCode());
                if (!scolariteBln) {
                    pers.setMotPasse(motDePasseStr);
                    pers.setMotPasseReinitialise(true);
                } else {
                    // The secondary path writes secondPassword and puts the failed-identification
                    // counter back to 0 instead of setting the reset flag.
                    pers.setSecondPassword(motDePasseStr);
                    pers.setNombreIdentificationKO(0);
                }

                persEducNatBusiness.majPersEducNatDto(pers);

            } else if (type == 2) {
                PersRelationDto pers = persRelationBusiness.getPersRelationDto(new Long(personneId));
                pers.setMotPasseReinitialise(true);
                pers.setMotPasse(motDePasseStr);

                persRelationBusiness.majPersRelationDto(pers);

            } else if (type == 4) {
                // Same field handling as type 3, plus the list normalization below before saving.
                PersEducNatDto pers = persEducNatBusiness.getPersEducNatDto(new Long(personneId), porteurDto.getCode());
                if (!scolariteBln) {
                    pers.setMotPasse(motDePasseStr);
                    pers.setMotPasseReinitialise(true);
                } else {
                    pers.setSecondPassword(motDePasseStr);
                    pers.setNombreIdentificationKO(0);
                }
                //une liste vide est remplacee par null
                if ((pers.getRelDisciplineFonctionEtablissementPersEducNatDtoList() != null) && ((pers.getRelDisciplineFonctionEtablissementPersEducNatDtoList().size()) == 0)) {
                    // A null list or a non-empty list is passed to the update unchanged.
                    pers.setRelDisciplineFonctionEtablissementPersEducNatDtoList(null);
                }
                persEducNatBusiness.majPersEducNatDto(pers);
            } else if (type == 5) {
                AutreDto pers = autreBusiness.getAutreDtoParId(new Long(personneId));
                pers.setMotPasseReinitialise(true);
                pers.setMotPasse(motDePasseStr);
                autreBusiness.majAutreDto(pers);
            }
        }
    }

    /**
     * Récupérer l'id de tous les établissements demandés.
     *
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    public static List<Long> getEtablissementParUser() throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Delegates with an empty prefix, so no name filter applies, then keeps only the ids in
        // the order the list returned them.
        List<Long> listFinal = new ArrayList<Long>();
        List<EtablissementDto> listEtablissement = getEtablissementParUser("");
        for (EtablissementDto etablissementDto : listEtablissement) {
            listFinal.add(etablissementDto.getEtablissementId());
        }
        return listFinal;
    }

    /**
     * Etablissement avec filtre pour le user. Admin : par rapport au porteur Admin local : par rapport a son établissement Admin Academie : By Academie
     */
    public static List<EtablissementDto> getEtablissementParUser(String debutNomStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        GwtBaseUser gwtBaseUser = GwtBaseUserManager.getPrincipal();
        String[] arrayUser = gwtBaseUser.getRoles();

        List<EtablissementDto> listEtablissement = new ArrayList<EtablissementDto>();
        // Roles are read in array order. Roles that match no branch leave the list untouched, so a
        // user with none of the four roles gets an empty list. The ROLE_ADMIN_LOCAL, academy and
        // accompagnement branches, and ROLE_ADMIN without porteur codes, replace the list built so
        // far. ROLE_ADMIN with porteur codes appends to it instead.
        for (int i = 0; i < arrayUser.length; i++) {
            if (arrayUser[i].equals("ROLE_ADMIN")) {
                List<String> listCodePorteur = gwtBaseUser.getCodesPorteurs();
                // With porteur codes, one query runs per code and the results are concatenated;
                // without codes, a single query runs with a null porteur code.
                if ((listCodePorteur != null) && listCodePorteur.size() > 0) {
                    for (String codePorteur : listCodePorteur) {
                        // A null or empty prefix means no name filter.
                        if ((debutNomStr != null) && (debutNomStr.length() > 0)) {
                            listEtablissement.addAll(etablissementBusiness.getEtablissementDtoListParNom(debutNomStr, codePorteur));
                        } else {
                            listEtablissement.addAll(etablissementBusiness.getEtablissementDtoList(codePorteur));
                        }
                    }
                } else {
                    if ((debutNomStr != null) && (debutNomStr.length() > 0)) {
                        listEtablissement = etablissementBusiness.getEtablissementDtoListParNom(debutNomStr, null);
                    } else {
                        listEtablissement = etablissementBusiness.getEtablissementDtoList(null);
                    }
                }
            }
            else if (arrayUser[i].equals("ROLE_ADMIN_LOCAL")) {
                // Local admins get establishments through portal group rights under "AL", scoped
                // by the porteur code from the request header. This branch and the academy branch
                // ignore debutNomStr.
                listEtablissement = droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(gwtBaseUser.getPersonneId(), "AL", getCodePorteurConnecte());
            }
            else if (arrayUser[i].equals("ROLE_ADMIN_ACADEMIE") || arrayUser[i].equals("ROLE_ADMIN_ACCOMPAGNEMENT")) {
                // Academy and accompagnement admins both get every establishment of the
                // principal's academy, whatever the name prefix.
                listEtablissement = etablissementBusiness.getEtablissementDtoListByAcademieCommune(new Long(gwtBaseUser.getAcademieId().intValue()), null, null);
            }
        }
        return listEtablissement;
    }

    /**
     * Récupérer les établissement par nom
     *
     * @param debutNomStr
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    public static List<EtablissementDto> getEtablissementParNom(String debutNomStr) throws ServiceTechniqueException, ServiceFonctionnelleException {

        GwtBaseUser gwtBaseUser = GwtBaseUserManager.getPrincipal();
        String[] arrayUser = gwtBaseUser.getRoles();

        // Follows the same role walk as getEtablissementParUser, except that debutNomStr is always
        // passed to the name query and the result is capped.
        List<EtablissementDto> listEtablissement = new ArrayList<EtablissementDto>();
        for (int i = 0; i < arrayUser.length; i++) {
            if (arrayUser[i].equals("ROLE_ADMIN")) {
                List<String> listCodePorteur = gwtBaseUser.getCodesPorteurs();
                if ((listCodePorteur != null) && listCodePorteur.size() > 0) {
                    for (String codePorteur : listCodePorteur) {
                        listEtablissement.addAll(etablissementBusiness.getEtablissementDtoListParNom(debutNomStr, codePorteur));
                    }
                } else {
                    listEtablissement = etablissementBusiness.getEtablissementDtoListParNom(debutNomStr, null);
                }
            } else if (arrayUser[i].equals("ROLE_ADMIN_LOCAL")) {
                // Here local admins are filtered by name within their porteur codes rather than
                // through group rights; getCodesPorteurs must not return null, or the loop throws.
                List<String> list = gwtBaseUser.getCodesPorteurs();
                for (String codePorteur : list) {
                    listEtablissement = etablissementBusiness.getEtablissementDtoListParNom(debutNomStr, codePorteur);
                }
            }  else if (arrayUser[i].equals("ROLE_ADMIN_ACADEMIE") || arrayUser[i].equals("ROLE_ADMIN_ACCOMPAGNEMENT")) {
                listEtablissement = etablissementBusiness.getEtablissementDtoListByAcademieCommune(new Long(gwtBaseUser.getAcademieId().intValue()), null, null);
            }

            // The cap runs after every role iteration. A 120-entry list keeps its first 75 entries
            // as a subList view backed by the longer list, and a later ROLE_ADMIN append with
            // porteur codes then goes into that view.
            if(listEtablissement.size() > 75) {
                listEtablissement = listEtablissement.subList(0, 75);
            }
        }
        return listEtablissement;
    }

    /**
     * Récupérer le ProfilDto via le PersonneId
     *
     * @param id
     * @return
     * @throws Exception
     */
    public static ProfilDto getProfilDtoParPersonneIdParEtablissement(Long id, Long etablissementId) throws Exception {
        // Uses the PorteurDto embedded in the establishment directly, without reloading it by code
        // as genereNouveauMotDePasse does.
        PorteurDto porteurDto = etablissementBusiness.getEtablissementDto(etablissementId).getPorteurDto();

        ProfilDto profilDto = new ProfilDto();

        PersonneDto personneDto = personneBusiness.getPersonneDto(id, porteurDto.getCode());
        // Profiles are tested in a fixed priority (eleve, enseignant, invite, personnel, parent),
        // and the first one the person holds in etablissementId wins; a person who is both
        // personnel and parent gets personnel. The method returns null when the person is not
        // found or holds none of the five.
        if (personneDto != null) {
            if ((personneDto.isProfilEtab(ProfilEnum.PROFIL_ELEVE, etablissementId))) {
                profilDto.setId(ProfilEnum.PROFIL_ELEVE.getProfilStr());
                profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_ELEVE.getClefLibelleStr()));
                return profilDto;
            } else if ((personneDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT, etablissementId))) {
                profilDto = new ProfilDto();
                profilDto.setId(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
                profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_ENSEIGNANT.getClefLibelleStr()));
                return profilDto;

            } else if ((personneDto.isProfilEtab(ProfilEnum.PROFIL_INVITE, etablissementId))) {
                profilDto = new ProfilDto();
                profilDto.setId(ProfilEnum.PROFIL_INVITE.getProfilStr());
                profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_INVITE.getClefLibelleStr()));
                return profilDto;

            } else if ((personneDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL, etablissementId))) {
                profilDto = new ProfilDto();
                profilDto.setId(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
                profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_PERSONNEL.getClefLibelleStr()));
                return profilDto;

            } else if ((personneDto.isProfilEtab(ProfilEnum.PROFIL_PARENT, etablissementId))) {
                profilDto = new ProfilDto();
                profilDto.setId(ProfilEnum.PROFIL_PARENT.getProfilStr());
                profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_PARENT.getClefLibelleStr()));
                return profilDto;
            }
        }

        return null;
    }

    /**
     * Récupérer le profilDto par profilArchiver
     *
     * @param profilArchiverStr
     * @return
     * @throws Exception
     */
    public static ProfilDto getProfilDtoParProfilArchiverStr(String profilArchiverStr) throws Exception {

        ProfilDto profilDto = new ProfilDto();
        // profilArchiverStr must be non-null. Only the ends of the whole string are trimmed;
        // tokens after the split keep inner spaces, so a token with a leading blank matches
        // nothing.
        profilArchiverStr = profilArchiverStr.trim();
        String[] profilArchiveString = profilArchiverStr.split(",");
        // Tokens are scanned left to right, and the first token that matches any profile decides
        // the result. Each token is compared without case against the enum strings in the same
        // priority as above. Personnel and parent also accept the literal "PERSONNEL" or "PARENT".
        for (String profilArchive : profilArchiveString) {
            if (profilArchive != null) {

                if (profilArchive.equalsIgnoreCase(ProfilEnum.PROFIL_ELEVE.getProfilStr())) {
                    profilDto.setId(ProfilEnum.PROFIL_ELEVE.getProfilStr());
                    profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_ELEVE.getClefLibelleStr()));
                    return profilDto;

                } else if (profilArchive.equalsIgnoreCase(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
                    profilDto = new ProfilDto();
                    profilDto.setId(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
                    profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_ENSEIGNANT.getClefLibelleStr()));
                    return profilDto;

                } else if (profilArchive.equalsIgnoreCase(ProfilEnum.PROFIL_INVITE.getProfilStr())) {
                    profilDto = new ProfilDto();
                    profilDto.setId(ProfilEnum.PROFIL_INVITE.getProfilStr());
                    profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_INVITE.getClefLibelleStr()));
                    return profilDto;

                } else if (profilArchive.equalsIgnoreCase(ProfilEnum.PROFIL_PERSONNEL.getProfilStr()) || profilArchive.equalsIgnoreCase("PERSONNEL")) {
                    profilDto = new ProfilDto();
                    profilDto.setId(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
                    profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_PERSONNEL.getClefLibelleStr()));
                    return profilDto;

                } else if (profilArchive.equalsIgnoreCase(ProfilEnum.PROFIL_PARENT.getProfilStr()) || profilArchive.equalsIgnoreCase("PARENT")) {
                    profilDto = new ProfilDto();
                    profilDto.setId(ProfilEnum.PROFIL_PARENT.getProfilStr());
                    profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_PARENT.getClefLibelleStr()));
                    return profilDto;
                }
            }
        }

        // When no token matches, the method returns a DTO with empty id and label rather than
        // null, unlike the lookup by person.
        profilDto.setId("");
        profilDto.setLabel("");

        return profilDto;
    }

    /**
     * Générer la liste des profil possibles
     *
     * @return
     */
    public static List<ProfilDto> getListeProfil() {
        // Returns the five profiles in the same order as the priority used by both lookups; labels
        // are resolved again through libelleUtils on every call.
        List<ProfilDto> listProfilDto = new ArrayList<ProfilDto>();

        ProfilDto profilDto = new ProfilDto();
        profilDto.setId(ProfilEnum.PROFIL_ELEVE.getProfilStr());
        profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_ELEVE.getClefLibelleStr()));
        listProfilDto.add(profilDto);

        profilDto = new ProfilDto();
        profilDto.setId(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr());
        profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_ENSEIGNANT.getClefLibelleStr()));
        listProfilDto.add(profilDto);

        profilDto = new ProfilDto();
        profilDto.setId(ProfilEnum.PROFIL_INVITE.getProfilStr());
        profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_INVITE.getClefLibelleStr()));
        listProfilDto.add(profilDto);

        profilDto = new ProfilDto();
        profilDto.setId(ProfilEnum.PROFIL_PERSONNEL.getProfilStr());
        profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_PERSONNEL.getClefLibelleStr()));
        listProfilDto.add(profilDto);

        profilDto = new ProfilDto();
        profilDto.setId(ProfilEnum.PROFIL_PARENT.getProfilStr());
        profilDto.setLabel(libelleUtils.getLibelleParClef(ProfilEnum.PROFIL_PARENT.getClefLibelleStr()));
        listProfilDto.add(profilDto);

        return listProfilDto;
    }

    /**
     * Récuperer le code porteur sur le header de la requête côté serveur
     *
     * @return
     */
    public static String getCodePorteurConnecte() {
        // The porteur code is read from the "ENT_PORTEUR" header of the request being served, so
        // this only makes sense inside a request thread.
        return RequestUtil.getHeader("ENT_PORTEUR");
    }

    /**
     * The setters are instance methods that write static fields, so one wired instance serves
     * every static caller; setters called on a second instance overwrite the services for all
     * callers.
     */
    public void setEleveBusiness(EleveBusiness eleveBusiness) {
        MethodeCommune.eleveBusiness = eleveBusiness;
    }

    public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness) {
        MethodeCommune.persRelationBusiness = persRelationBusiness;
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        MethodeCommune.persEducNatBusiness = persEducNatBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        MethodeCommune.personneBusiness = personneBusiness;
    }

    public void setAutreBusiness(AutreBusiness autreBusiness) {
        MethodeCommune.autreBusiness = autreBusiness;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        MethodeCommune.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        MethodeCommune.etablissementBusiness = etablissementBusiness;
    }

    public void setEmailMotDePasseUtils(EmailMotPasseUtils emailMotDePasseUtils) {
        MethodeCommune.emailMotDePasseUtils = emailMotDePasseUtils;
    }

    public LibelleUtils getLibelleUtils() {
        return libelleUtils;
    }

    public void setLibelleUtils(LibelleUtils libelleUtils) {
        MethodeCommune.libelleUtils = libelleUtils;
    }
    /**
     * Element must be non-null. Returns the trimmed value wrapped in double quotes and followed by
     * ";". When the value looks like a class code, an "=" prefix is added so a spreadsheet
     * evaluates it as a text formula instead of turning it into a date or number. Examples: 3-1
     * becomes ="3-1"; and Maths becomes "Maths";.
     */
    public static String gestionElementCSV(String element){
        StringBuffer elemBuffer = new StringBuffer("");
        String guillemet ="\"";
        String separateur =";";
        String egal = "=";
        if(formatClasseExcel(element.trim()) || formatClasseDate(element.trim())){
        	elemBuffer.append(egal);
        }

    	 	elemBuffer.append(guillemet);
         	elemBuffer.append(element.trim());
     	elemBuffer.append(guillemet);
     	elemBuffer.append(separateur);


        return elemBuffer.toString();
    }

    //gestion Excel (classe au format 3-1)
    private static boolean formatClasseDate(String element) {
		// Needs length 3 or 4 and a match on one digit from 1 to 6, a hyphen, then digits. "3-1"
		// and "6-12" pass; "3-123" fails on length and "7-1" fails on its first digit.
		if(element!= null && element.length()>=3 && element.length()<=4){
			if(element.matches("^[1-6]-([0-9]+)$")){
				return true;
			}
		}
		return false;
	}



  //gestion Excel (classe au format 3E1)
    private static boolean formatClasseExcel(String element) {
		// Same length rule, with E or e in place of the hyphen: "3E1" and "5e12" pass, "3E123"
		// does not.
		if(element!= null && element.length()>=3 && element.length()<=4){
			if(element.matches("^[1-6][E|e]([0-9]+)$")){
				return true;
			}
		}
		return false;
	}

    /**
     * Renvoie le contenu de l element enfant identifié par son nom
     * Si il y a plusieurs element avec le meme nom, on ne retourne que le premier
     * @param el Element xml en cours de traitement
     * @param childElement Nom de l element enfant dont on veut recuperer la valeur
     * @return Contenu de l element ou null si non trouve
     */
    public static String getChildElementContent(Element el, String childElement){
    	// getElementsByTagName searches every descendant in document order, not only direct
    	// children, so a deeper element that comes first is the one returned. getTextContent joins
    	// the text of all its descendants.
    	NodeList nl = el.getElementsByTagName(childElement);
    	if(nl.getLength() > 0){
    		Element e = (Element) nl.item(0);
    		return e.getTextContent();
    	} else {
    		return null;
    	}
    }
}
