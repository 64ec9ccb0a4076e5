/*
 * Builds the list of establishments a user may search resources in, from the rights profile held
 * by the parent action, and exposes it to the view together with the search criteria. Two builders
 * walk the user's establishments, one against the access id list and one against the manager id
 * list. Both merge establishments that belong to a cité scolaire into a single entry renamed with
 * that prefix, and fetch the cité itself through the portal establishment service when needed.
 * Each builder also preselects the establishment when only one remains, and flags the selector as
 * hidden when at most one remains. getNomAuteur resolves an author name for display.
 */
package org.valnorex.services.ressources.actions.reference;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.dto.ressources.CriteresRechercheRessourceDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 * Classe de base des actions implémentant une recherche de ressources
 */
public class RechercheAction extends Action {

	private static final long serialVersionUID = 1456535142203730160L;

	private static final Logger LOGGER = Logger.getLogger(RechercheAction.class);

	private PersonnePortailBusiness personnePortailBusiness;

    protected EtablissementPortailBusiness etablissementPortailBusiness;

	protected DroitsBusiness droitsBusiness;

	private List<EtablissementDto> etablissementDtoList = new ArrayList<>();

	private CriteresRechercheRessourceDto criteresRechercheRessourceDto = new CriteresRechercheRessourceDto();

	/**
	 * Set to true by the builders when at most one establishment is offered; they never reset it
	 * to false.
	 */
	private boolean cacheEtablissements = false;

	/**
	 * Only stored and read back through its accessors; the builders test the profile's own cité
	 * scolaire flag instead.
	 */
	private boolean citeScolaireBln=false;


	public String creerListeEtablissements() {
		try {

			// A profile with no establishments ends here with the sansEtab outcome, before the
			// list or the criteria are touched.
			if (getUtilisateur().getEtabDtoList() == null || getUtilisateur().getEtabDtoList().size() == 0){
				return "sansEtab";
			}
			etablissementDtoList = new ArrayList<>();
			// Only the ids of cités scolaires are recorded: an entry whose own id is granted and
			// that has a rattachement structure, or a rattachement structure fetched below.
			List<Long> idCiteScolaireAjouteList = new ArrayList<>(); // pour eviter l'ajout en double dans le cas ou l'utilisateur est rattache a une cite et a un etablissement de cette cite
		    for (EtablissementDto etabUtilisateurDto : getUtilisateur().getEtabDtoList()) {
                // Worked case: establishments A (id 1, no rattachement) and B (id 2, rattachement
                // 10), granted ids {1, 10}, on a cité scolaire profile. A is granted and added as
                // is. B is not granted, but 10 is granted and not yet recorded, so structure 10 is
                // fetched, renamed and added once, giving two entries.
                if (getUtilisateur().getEtabAccesIdList().contains(etabUtilisateurDto.getEtablissementId())) {
    				if (!idCiteScolaireAjouteList.contains(etabUtilisateurDto.getEtablissementId())) {

    					// This is the same reference as the profile entry, so the renaming below
    					// changes the establishment held in the user's list.
    					EtablissementDto etabtCiteScolaire = etabUtilisateurDto;
    					etablissementDtoList.add(etabtCiteScolaire);
    	                if (etabUtilisateurDto.getStructureRattachementFct() != null) {
                            etabUtilisateurDto.setNomCourant("Cit\u00e9 scolaire " + etabtCiteScolaire.getNomCourant());
                            idCiteScolaireAjouteList.add(etabUtilisateurDto.getEtablissementId());
    				    }
    				}
    			} else if (getUtilisateur().getCiteScolaireBln()) {
                    // An establishment that is not granted still leads to its cité when the
                    // profile is a cité scolaire and the cité's id is granted. The recorded id
                    // stops a second member of the same cité from adding it again.
                    if (   getUtilisateur().getEtabAccesIdList().contains(etabUtilisateurDto.getStructureRattachementFct())
                    && !idCiteScolaireAjouteList.contains(etabUtilisateurDto.getStructureRattachementFct())) {

                        EtablissementDto etabRattachementCiteScolaire = etablissementPortailBusiness.getEtablissementDto(etabUtilisateurDto.getStructureRattachementFct());
                        etabRattachementCiteScolaire.setNomCourant("Cit\u00e9 scolaire " + etabRattachementCiteScolaire.getNomCourant());
                        etablissementDtoList.add(etabRattachementCiteScolaire);
                        idCiteScolaireAjouteList.add(etabUtilisateurDto.getStructureRattachementFct());
                    }
                }
		    }

			// With exactly one entry it is preselected in the search criteria; with zero or one
			// entry the selector is hidden.
			if (etablissementDtoList.size() == 1) {
				criteresRechercheRessourceDto.setEtablissementIdLng(etablissementDtoList.get(
						0).getEtablissementId());
			}
			if (etablissementDtoList.size() <= 1) {
				cacheEtablissements = true;
			}
			return SUCCESS;
		}
		catch (Exception e) {
			// Any failure, including one from the portal lookup, is logged and ends in the error
			// outcome; the list may then be only partly built.
			LOGGER.error(e.getMessage(),e);
			return "error";
		}

	}

    /**
     * Same algorithm as creerListeEtablissements, except that establishments are kept only when
     * their id, or their cité's id, is in the manager id list rather than the access list.
     */
    public String creerListeEtablissementsGestionnaire() {
        try {

            if (getUtilisateur().getEtabDtoList() == null || getUtilisateur().getEtabDtoList().size() == 0){
                return "sansEtab";
            }
            etablissementDtoList = new ArrayList<>();
            List<Long> idCiteScolaireAjouteList = new ArrayList<>(); // pour eviter l'ajout en double dans le cas ou l'utilisateur est rattache a une cite et a un etablissement de cette cite
            for (EtablissementDto etabDto : getUtilisateur().getEtabDtoList()) {
                if (getUtilisateur().getEtabGestionnaireIdList().contains(etabDto.getEtablissementId())) {
                    if (!idCiteScolaireAjouteList.contains(etabDto.getEtablissementId())) {

                        EtablissementDto etabtCiteScolaire = etabDto;
                        etablissementDtoList.add(etabtCiteScolaire);
                        if (etabDto.getStructureRattachementFct() != null) {
                            etabDto.setNomCourant("Cit\u00e9 scolaire " + etabtCiteScolaire.getNomCourant());
                            idCiteScolaireAjouteList.add(etabDto.getEtablissementId());
                        }
                    }
                } else if (getUtilisateur().getCiteScolaireBln()) {
                    if (   getUtilisateur().getEtabGestionnaireIdList().contains(etabDto.getStructureRattachementFct())
                    && !idCiteScolaireAjouteList.contains(etabDto.getStructureRattachementFct())) {

                        EtablissementDto etabRattachementCiteScolaire = etablissementPortailBusiness.getEtablissementDto(etabDto.getStructureRattachementFct());
                        etabRattachementCiteScolaire.setNomCourant("Cit\u00e9 scolaire " + etabRattachementCiteScolaire.getNomCourant());
                        etablissementDtoList.add(etabRattachementCiteScolaire);
                        idCiteScolaireAjouteList.add(etabDto.getStructureRattachementFct());
                    }
                }
            }

            if (etablissementDtoList.size() == 1) {
                criteresRechercheRessourceDto.setEtablissementIdLng(etablissementDtoList.get(
                        0).getEtablissementId());
            }
            if (etablissementDtoList.size() <= 1) {
                cacheEtablissements = true;
            }
            return SUCCESS;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
            return "error";
        }

    }

	public PersonnePortailBusiness getPersonnePortailBusiness() {
		return personnePortailBusiness;
	}

	public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
		this.personnePortailBusiness = personnePortailBusiness;
	}

	public List<EtablissementDto> getEtablissementDtoList() {
		return etablissementDtoList;
	}

	public void setEtablissementDtoList(List<EtablissementDto> etablissementDtoList) {
		this.etablissementDtoList = etablissementDtoList;
	}

	public CriteresRechercheRessourceDto getCriteresRechercheRessourceDto() {
		return criteresRechercheRessourceDto;
	}

	public void setCriteresRechercheRessourceDto(
			CriteresRechercheRessourceDto criteresRechercheRessourceDto) {
		this.criteresRechercheRessourceDto = criteresRechercheRessourceDto;
	}

	public boolean isCacheEtablissements() {
		return cacheEtablissements;
	}

	public void setCacheEtablissements(boolean cacheEtablissements) {
		this.cacheEtablissements = cacheEtablissements;
	}

	public void setCiteScolaireBln(boolean citeScolaireBln) {
		this.citeScolaireBln = citeScolaireBln;
	}

	public boolean isCiteScolaireBln() {
		return citeScolaireBln;
	}

	/**
	 * Retourne les nom prenom de l'auteur de la ressource si possible
	 *
	 * @param auteurId l'identifiant de l'auteur
	 * @return les nom prenom de l'auteur de la ressource si possible
	 */
	public String getNomAuteur(Long auteurId) {
		// Looks the author up with the connected porteur code. Returns null when no person is
		// found or when any exception is raised, so callers must accept a missing name.
		try {
			PersonneDto personneDto = personnePortailBusiness
															  .getPersonneDto(auteurId,
																			  UtilisateurUtils.getCodePorteurConnecte());
			if (personneDto == null) {
				return null;
			}
			else {
				return personneDto.getNomPrenomFormates();
			}
		}
		catch (Exception e) {
		   return null;
		}
	}

	public void setEtablissementPortailBusiness(
			EtablissementPortailBusiness etablissementPortailBusiness) {
		this.etablissementPortailBusiness = etablissementPortailBusiness;
	}

	public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
		this.droitsBusiness = droitsBusiness;
	}


}
