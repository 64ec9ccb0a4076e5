/*
 * Manages the links between a parent account and the pupils it is responsible for. Adding a link
 * resolves an activation code against the parent's last name, first name and postal code. It
 * refuses no match, duplicate parent accounts (reporting an incident), an already validated
 * relation, a pupil outside the porteur, or a code that belongs to another parent. It then
 * validates both the relation and the code and appends the pupil to the caller's list. Removing
 * picks a pupil by index, refuses to empty the list, invalidates the relation and the optional
 * code, and returns the same list. Errors are logged and rethrown or wrapped as in the other
 * account services.
 */
package org.valnorex.services.moncompte.business.impl.moncompte;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.moncompte.actions.moncompte.model.EleveDtoAvecCodeActivation;
import org.valnorex.services.moncompte.business.moncompte.SelectionEleveBusiness;
import org.valnorex.services.moncompte.business.reference.Business;
import org.valnorex.socle.api.annuaire.business.transactions.AnnuaireTransactional;
import org.valnorex.socle.api.annuaire.dto.CodeActivationParentDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.GestionIncidentPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class SelectionEleveBusinessImpl extends Business implements SelectionEleveBusiness {

    private static final Logger LOGGER =
            Logger.getLogger(SelectionEleveBusinessImpl.class);

    private PersonnePortailBusiness personnePortailBusiness;
    private ElevePortailBusiness elevePortailBusiness;
    private PersRelationPortailBusiness persRelationPortailBusiness;
    private DroitGroupePortailBusiness droitGroupePortailBusiness;
    /**
     * Receives the multiple-account incident reports raised by the emettreIncident overloads.
     */
    private GestionIncidentPortailBusiness gestionIncidentPortailBusiness;

    /**
     * @return the gestionIncidentPortailBusiness
     */
    public GestionIncidentPortailBusiness getGestionIncidentPortailBusiness() {
        return gestionIncidentPortailBusiness;
    }

    /**
     * @param gestionIncidentPortailBusiness the gestionIncidentPortailBusiness to set
     */
    public void setGestionIncidentPortailBusiness(
            GestionIncidentPortailBusiness gestionIncidentPortailBusiness) {
        this.gestionIncidentPortailBusiness = gestionIncidentPortailBusiness;
    }

    private Adapter adapter;

    /**
     * Delegates straight to the pupil service and applies only the shared logging and exception
     * wrapping.
     */
    public List<EleveDto> getEleveDtoListParParent(Long id, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return elevePortailBusiness.getEleveDtoListParParent(id, codePorteurStr);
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
     * Like getEleveDtoListParParent, but returns the pupils the pupil service counts as selected
     * for that parent.
     */
    public List<EleveDto> getEleveDtoSelectionneListParParent(Long id, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return elevePortailBusiness.getEleveDtoSelectionneListParParent(id, codePorteurStr);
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

    @AnnuaireTransactional
    public List<EleveDto> ajouterLienEleveParent(List<EleveDto> eleveDtoList,
                                                 String codeActivation, Long persRelationId, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {



            // The parent's own last name, first name and postal code narrow the activation code
            // lookup to that person.
            PersRelationDto parent = persRelationPortailBusiness.getPersRelationDto(persRelationId);

            List<CodeActivationParentDto> listeCodeActivations =
                    persRelationPortailBusiness.getCodeActivationParentListParCodeActivation(
                            codeActivation,
                            parent.getNomUsage(),
                            parent.getPrenom(),
                            parent.getCodePostalPersonnelle());

            // An empty result means the code does not match this parent's identity.
            if (listeCodeActivations.isEmpty()) {
                throw new ServiceFonctionnelleException("indentiantIncorecte", "erreur fonctionnelle l'identifiant de l'eleve est incorrecte");
            }

            // Several matches mean one person holds several accounts. For example, matches with
            // parent ids 10 and 11 report an incident listing [10, 11] and then throw
            // "compteParentDoublon".
            if (listeCodeActivations.size() > 1) {

                emettreIncident(codeActivation, parent, listeCodeActivations);

                throw new
                        ServiceFonctionnelleException("compteParentDoublon", "Votre compte a \ufffdt\ufffd cr\ufffd\ufffd en double. Veuillez vous rapprocher de votre \ufffdtablissement scolaire.");
            }


            // From here on, exactly one activation record matched.
            CodeActivationParentDto codeActivationParent = listeCodeActivations.get(0);

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Identifiant du parent identifi\ufffd suite au filtre" + codeActivationParent.getParentId());
            }

            // A relation that was already validated cannot be added again, so the same code cannot
            // be reused.
            if (codeActivationParent.isRelationValidee()) {
                throw new ServiceFonctionnelleException("relationDejaValidee", "La relation avec l'\ufffdl\ufffdve a d\ufffdj\ufffd \ufffdt\ufffd valid\ufffde.");
            }

            EleveDto eleveDto =
                    elevePortailBusiness.getEleveDto(codeActivationParent.getEleveId());


            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Verification du porteur - code porteur actuel" +codePorteurStr);
            }
            // The pupil's person must be allowed on the current porteur. "UT" is passed to the
            // check as it stands.
            boolean verifPorteur =
                    personnePortailBusiness.isPersonneAutoriseeSurPorteur(
                            eleveDto.getPersonneId(), "UT", codePorteurStr);

            if (!verifPorteur) {
                throw new ServiceFonctionnelleException("indentiantIncorecte", "erreur fonctionnelle l'eleve n'appartient pas au porteur");
            }

            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Identifiant du parent courant" +persRelationId);
            }

            // A null persRelationId skips this check. If the code's parent differs from the
            // current one, for example current 10 and code owner 11, an incident listing [11, 10]
            // is raised before the duplicate error.
            if (persRelationId != null && persRelationId.longValue() != codeActivationParent.getParentId().longValue()){

                emettreIncident(parent, codeActivationParent.getParentId(), codeActivation);

                throw new
                        ServiceFonctionnelleException("compteParentDoublon", "Votre compte a \ufffdt\ufffd cr\ufffd\ufffd en double. Veuillez vous rapprocher de votre \ufffdtablissement scolaire.");
            }

            // The relation is validated before the code. Both happen before the list changes, so
            // on failure the caller's list is left as it was.
            majValidationRelationParentEnfantAjoutOuSupprimer(persRelationId,
                    eleveDto, true, codePorteurStr);

            // On valide le code d'activation suite à la confirmation
            // du lien Responsable / Eleve
            persRelationPortailBusiness.validerCodeActivation(codeActivationParent.getCodeActivation(), codeActivationParent.getParentId());


            // The wrapper carries the activation code so that a later removal can pass it back to
            // supprimerLienEleveParent.
            EleveDtoAvecCodeActivation eleveDtoAvecCodeActivation =
                    new EleveDtoAvecCodeActivation(eleveDto);
            eleveDtoAvecCodeActivation.setCodeActivation(codeActivationParent.getCodeActivation());


            eleveDtoList.add(eleveDtoAvecCodeActivation);
            return eleveDtoList;
        }  catch (ServiceFonctionnelleException sfe) {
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
     * Reports duplicate accounts for one code. The id list holds the parentId of every matched
     * record, in lookup order.
     */
    private void emettreIncident(String codeActivation, PersRelationDto parent,
                                 List<CodeActivationParentDto> listeCodeActivations) throws ServiceTechniqueException, ServiceFonctionnelleException {

        LOGGER.debug("Cas d'un multi compte : Un m\ufffdme parent physique poss\ufffdde plusieurs comptes associ\ufffds au m\ufffdme \ufffdl\ufffdve");

        List<Long> idsDoublons = new ArrayList<Long>(listeCodeActivations.size());

        for(CodeActivationParentDto codeActivationCourant : listeCodeActivations){
            idsDoublons.add(codeActivationCourant.getParentId());
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("L\ufffdv\ufffde d'un incident pour le code activation");
        }

        gestionIncidentPortailBusiness.signalementMultipleParent(parent.getNomUsage(),
                parent.getPrenom(), parent.getVillePersonnelle(), parent.getCodePostalPersonnelle(),
                codeActivation, idsDoublons);
    }


    /**
     * Reports a code owned by another account of the same person. The list holds the code owner's
     * id first and the current parent's personneId second.
     */
    private void emettreIncident(PersRelationDto parent, Long identifantParent, String codeActivation) throws ServiceTechniqueException, ServiceFonctionnelleException{

        LOGGER.debug("Cas d'un multi compte : Plusieurs comptes d'une m\ufffdme personne physique sont associ\ufffds \ufffd des \ufffdl\ufffdves diff\ufffdrents");

        final int TAILLE_BOUBLONS = 2;

        List<Long>idsDoublons = new ArrayList<Long>(TAILLE_BOUBLONS);

        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("Ajout d'un identifiant parent dans la liste des doublons :" + identifantParent);
        }
        idsDoublons.add(identifantParent);

        if(LOGGER.isDebugEnabled()) {
            LOGGER.debug("Ajout d'un identifiant parent dans la liste des doublons :" + parent.getPersonneId());
        }
        idsDoublons.add(parent.getPersonneId());

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("L\ufffdv\ufffde d'un incident pour le code activation");
        }

        gestionIncidentPortailBusiness.signalementMultipleParent(parent.getNomUsage(),
                parent.getPrenom(), parent.getVillePersonnelle(), parent.getCodePostalPersonnelle(),
                codeActivation, idsDoublons);
    }


    /**
     * Removes the pupil at eleveIndiceStr from the selection. It invalidates the relation, and the
     * activation code when one is given, then removes that pupil from eleveDtoList and returns the
     * same list.
     */
    @AnnuaireTransactional
    public List<EleveDto> supprimerLienEleveParent(List<EleveDto> eleveDtoList,
                                                   String eleveIndiceStr, Long personneParentIdLong, String codePorteurStr, String codeActivation)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {

            // A non-numeric index throws NumberFormatException, and an out-of-range index throws
            // IndexOutOfBoundsException on the next line. Both are wrapped as technical errors.
            int eleveIndiceInt = Integer.parseInt(eleveIndiceStr);

            EleveDto eleveDto = eleveDtoList.get(eleveIndiceInt);

            //vérifie qu'il reste des eleves dans la liste
            if (eleveDtoList.size() <= 1) {
                throw new ServiceFonctionnelleException("listeVide", "La liste ne peut \ufffdtre vide");
            }

            // Invalide la relation entre le responsable et l'éleve
            majValidationRelationParentEnfantAjoutOuSupprimer(personneParentIdLong, eleveDto, false, codePorteurStr);

            //invalider le code
            if (codeActivation != null) {
                // A null codeActivation skips this step, so only the relation is invalidated.
                persRelationPortailBusiness
                        .invaliderCodeActivation(codeActivation, personneParentIdLong);
            }

            // Removes the first element that equals eleveDto, using the element's equals method.
            eleveDtoList.remove(eleveDto);

            return eleveDtoList;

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
     * Sets the parent–pupil relation's validation flag to ajout: true when adding, false when
     * removing. Any exception other than the two service exceptions is wrapped, so only those two
     * types reach callers.
     */
    private void majValidationRelationParentEnfantAjoutOuSupprimer(
            Long parentId, EleveDto eleveDto, boolean ajout, String codePorteurStr) throws Exception {

        try {

            persRelationPortailBusiness
                    .majValidationRelationPersonneEleve(parentId, eleveDto.getPersonneId(), ajout, codePorteurStr);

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

    public ElevePortailBusiness getElevePortailBusiness() {
        return elevePortailBusiness;
    }

    public void setElevePortailBusiness(
            ElevePortailBusiness elevePortailBusiness) {
        this.elevePortailBusiness = elevePortailBusiness;
    }

    public PersRelationPortailBusiness getPersRelationPortailBusiness() {
        return persRelationPortailBusiness;
    }

    public void setPersRelationPortailBusiness(PersRelationPortailBusiness persRelationPortailBusiness) {
        this.persRelationPortailBusiness = persRelationPortailBusiness;
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public DroitGroupePortailBusiness getDroitGroupePortailBusiness() {
        return droitGroupePortailBusiness;
    }

    /**
     * Set through the same injection as the other services.
     */
    public void setDroitGroupePortailBusiness(
            DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }


}
