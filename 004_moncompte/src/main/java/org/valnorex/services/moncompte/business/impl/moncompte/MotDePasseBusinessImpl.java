/*
 * Checks and changes the stored password and secret question/answer of a user account. Each method
 * loads the person through personnePortailBusiness by id and porteur code, then compares the MD5
 * digest of the value typed in with the stored digest, ignoring case. The update methods then map
 * the person to a MonCompteDto, set the new digest and pass it to the portal service that matches
 * the profile of the first profile relation. Every method handles errors the same way: functional
 * exceptions are logged at info and rethrown, technical ones are logged at error and rethrown, and
 * anything else is wrapped in ServiceTechniqueException. All collaborators are injected through
 * setters and must be set before any call.
 */
package org.valnorex.services.moncompte.business.impl.moncompte;

import org.valnorex.services.moncompte.business.moncompte.MotDePasseBusiness;
import org.valnorex.services.moncompte.business.reference.Business;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.portail.business.AdministrateurPortailBusiness;
import org.valnorex.socle.api.portail.business.AutrePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.PersEducNatPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

public class MotDePasseBusinessImpl extends Business implements MotDePasseBusiness {

    private static final Logger LOGGER =
            Logger.getLogger(MotDePasseBusinessImpl.class);

    /**
     * Loads the PersonneDto whose stored digests every check in this class compares against.
     */
    private PersonnePortailBusiness personnePortailBusiness;
    /**
     * Profile-specific services that save a MonCompteDto: pupil, education staff, parent, guest
     * and administrator.
     */
    private ElevePortailBusiness elevePortailBusiness;
    private PersEducNatPortailBusiness persEducNatPortailBusiness;
    private PersRelationPortailBusiness persRelationPortailBusiness;
    private AutrePortailBusiness autrePortailBusiness;
    private AdministrateurPortailBusiness administrateurPortailBusiness;
    /**
     * Turns a PersonneDto into the MonCompteDto that the profile services save; it can also be
     * injected through setAdapter.
     */
    public Adapter adapter;

    /**
     * Verifies the old password, then saves the MD5 digest of motDePasseVerifStr as the new
     * password through the service for the account's first profile. Throws "pasIdentique" and
     * saves nothing if the old password does not match.
     */
    public void majMotDePassePersonneDto(String motDePasseStr, String motDePasseVerifStr,
                                         String motDePasseAncienStr, Long personneIdLong, String codePorteurStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // If no person comes back, the getMotPasse call throws NullPointerException, which the
            // last catch wraps as ServiceTechniqueException.
            PersonneDto personneDto = personnePortailBusiness
                    .getPersonneDto(personneIdLong, codePorteurStr);

            //on vérifie que le login et l'ancien mdp sont bons
            if (!CryptageUtils.md5(motDePasseAncienStr)
                    .equalsIgnoreCase(personneDto.getMotPasse())) {
                // The "pasIdentique" key lets callers tell a wrong password apart from a technical
                // failure.
                throw new ServiceFonctionnelleException("pasIdentique", "erreur fonctionnelle le mot de passe est incorrecte");
            }

            // Building the update from the loaded person means the profile service gets the
            // account's current data with only the password digest replaced.
            MonCompteDto monCompteDto = adapter.map(personneDto, MonCompteDto.class);
            monCompteDto.setMotPasse(CryptageUtils.md5(motDePasseVerifStr));

            // With a null or empty profile relation list nothing is saved and the method returns
            // normally.
            if (monCompteDto.getRelPersonneProfilDtoList() != null && monCompteDto
                    .getRelPersonneProfilDtoList().size() > 0) {
                // Only the first relation picks the service. For example, a list [PROFIL_PARENT,
                // PROFIL_ELEVE] is saved through persRelationPortailBusiness.
                switch (((RelPersonneProfilDto) monCompteDto.getRelPersonneProfilDtoList().get(0)).getProfilEnum()) {
                    case PROFIL_ELEVE:
                        elevePortailBusiness.majMonCompteEleve(monCompteDto);
                        break;
                    // Teachers and other staff share the same education-staff update.
                    case PROFIL_ENSEIGNANT:
                    case PROFIL_PERSONNEL:
                        persEducNatPortailBusiness.majMonComptePersEduc(monCompteDto);
                        break;
                    case PROFIL_PARENT:
                        persRelationPortailBusiness.majMonComptePersRel(monCompteDto);
                        break;
                    case PROFIL_INVITE:
                        autrePortailBusiness.majMonCompteInvite(monCompteDto);
                        break;
                    case PROFIL_UTILISATEUR_ADMINISTRATEUR:
                        administrateurPortailBusiness.majMonCompteAdmin(monCompteDto);
                        break;
                    // Any profile not listed here reaches default, so nothing is saved and no
                    // error is raised.
                    default:
                        break;
                }
            }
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
     * Runs the same old-password check as majMotDePassePersonneDto without changing anything. It
     * returns normally on a match and throws "pasIdentique" otherwise.
     */
    public void ancienMotDePasseValable(String motDePasseAncienStr,
                                        Long personneIdLong, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            //on vérifie que le login et l'ancien mdp sont bons
            PersonneDto personneDto = personnePortailBusiness
                    .getPersonneDto(personneIdLong, codePorteurStr);
            if (!CryptageUtils.md5(motDePasseAncienStr)
                    .equalsIgnoreCase(personneDto.getMotPasse())) {
                throw new ServiceFonctionnelleException("pasIdentique", "erreur fonctionnelle le mot de passe est incorrecte");
            }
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
     * Sets a new secret question and the digest of its answer. The person is the connected user
     * whose id comes from UtilisateurUtils, and the saved account goes to the service for its
     * first profile.
     */
    public void majQuestionReponseSecreteMonCompteDto(Long peronneIdLong,
                                                      String questionString,
                                                      String reponseString, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            Long id = UtilisateurUtils.getUtilisateurConnecteId();

            PersonneDto personneDto =
                    personnePortailBusiness.getPersonneDto(id, codePorteurStr);
            MonCompteDto monCompteDto = adapter.map(personneDto, MonCompteDto.class);
            monCompteDto = adapter.map(personneDto, MonCompteDto.class);
            monCompteDto.setQuestionSecrete(questionString);
            // The answer is upper-cased before hashing, so "Paris" and "PARIS" give the same
            // digest. ancienneReponseSecreteValable relies on this same rule. A null answer throws
            // NullPointerException, which is wrapped as a technical error.
            monCompteDto.setReponseSecrete(CryptageUtils.md5(reponseString.toUpperCase()));

            if (monCompteDto.getRelPersonneProfilDtoList() != null && monCompteDto
                    .getRelPersonneProfilDtoList().size() > 0) {
                // Dispatches in the same way as the password update. No relations or an unlisted
                // profile means nothing is saved.
                switch (((RelPersonneProfilDto) monCompteDto.getRelPersonneProfilDtoList().get(0)).getProfilEnum()) {
                    case PROFIL_ELEVE:
                        elevePortailBusiness.majMonCompteEleve(monCompteDto);
                        break;
                    case PROFIL_ENSEIGNANT:
                    case PROFIL_PERSONNEL:
                        persEducNatPortailBusiness.majMonComptePersEduc(monCompteDto);
                        break;
                    case PROFIL_PARENT:
                        persRelationPortailBusiness.majMonComptePersRel(monCompteDto);
                        break;
                    case PROFIL_INVITE:
                        autrePortailBusiness.majMonCompteInvite(monCompteDto);
                        break;
                    case PROFIL_UTILISATEUR_ADMINISTRATEUR:
                        administrateurPortailBusiness.majMonCompteAdmin(monCompteDto);
                        break;
                    default:
                        break;
                }
            }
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
     * Checks an old secret answer by upper-casing and hashing it just as
     * majQuestionReponseSecreteMonCompteDto stored it, then comparing the result with the stored
     * digest while ignoring case.
     */
    public void ancienneReponseSecreteValable(
            String reponseSecreteAncienneStr, Long personneIdLong, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            //on vérifie que le login et la reponse secrete  sont bons
            PersonneDto personneDto = personnePortailBusiness
                    .getPersonneDto(personneIdLong, codePorteurStr);

            //on vérifie que le login  et la reponse secrete sont bons
            if (!CryptageUtils.md5(reponseSecreteAncienneStr.toUpperCase())
                    .equalsIgnoreCase(personneDto.getReponseSecrete())) {
                throw new ServiceFonctionnelleException("pasIdentique", "erreur fonctionnelle la reponse secrete est incorrecte");
            }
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

    public PersonnePortailBusiness getPersonnePortailBusiness() {
        return personnePortailBusiness;
    }

    public void setPersonnePortailBusiness(
            PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The setters for the profile services must all be called before an update reaches the
     * matching profile. Otherwise that profile's call fails and is wrapped as a technical error.
     */
    public void setElevePortailBusiness(ElevePortailBusiness elevePortailBusiness) {
        this.elevePortailBusiness = elevePortailBusiness;
    }

    public void setPersEducNatPortailBusiness(PersEducNatPortailBusiness persEducNatPortailBusiness) {
        this.persEducNatPortailBusiness = persEducNatPortailBusiness;
    }

    public void setPersRelationPortailBusiness(PersRelationPortailBusiness persRelationPortailBusiness) {
        this.persRelationPortailBusiness = persRelationPortailBusiness;
    }

    public void setAutrePortailBusiness(AutrePortailBusiness autrePortailBusiness) {
        this.autrePortailBusiness = autrePortailBusiness;
    }

    public void setAdministrateurPortailBusiness(AdministrateurPortailBusiness administrateurPortailBusiness) {
        this.administrateurPortailBusiness = administrateurPortailBusiness;
    }
}
