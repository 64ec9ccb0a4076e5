package org.valnorex.socle.api.admin.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.business.DemandeBusiness;
import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.admin.dto.DemandeRechercheDto;
import org.valnorex.socle.api.admin.dto.SuiviObservationsDto;
import org.valnorex.socle.api.admin.dto.SuiviStatusDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Demandes d'assistance traitées par la console d'administration : recherche paginée, lecture,
 * enregistrement, pièce jointe, observations et suivis des statuts.
 */
public class DemandeBusinessImpl extends DemandesBusiness implements DemandeBusiness {

	public String getDemandeIdSuivant() throws ServiceFonctionnelleException, ServiceTechniqueException {
		// The next number comes from the store as a Long and is returned as text. The query takes
		// no parameter.
		return String.valueOf(this.<Long>objet("getDemandeIdSuivant", null));
	}

	public DemandeDto getDemandeDto(Long demandeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		return objet("getDemandeDto", demandeId);
	}

	/**
	 * Demandes des établissements de la recherche, de l'état (tous si allEtat) et du type cherchés,
	 * reçues entre les dates données ; une page de length lignes à partir de offset si length &gt; 0.
	 */
	public List<DemandeDto> getDemandeDtoParCriteres(DemandeRechercheDto demandeRechercheDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// With no establishment to search, an empty list is returned without running the query.
		if (demandeRechercheDto.getEtablissementList() == null || demandeRechercheDto.getEtablissementList().isEmpty()) {
			return new java.util.ArrayList<DemandeDto>();
		}
		return liste("getDemandeListParCriteres", demandeRechercheDto);
	}

	public int getNombreTotalDemandeParCritere(DemandeRechercheDto demandeRechercheDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// This is the same guard as the list search, so the count and the page agree when no
		// establishment is given.
		if (demandeRechercheDto.getEtablissementList() == null || demandeRechercheDto.getEtablissementList().isEmpty()) {
			return 0;
		}
		return this.<Integer>objet("countDemandeParCriteres", demandeRechercheDto);
	}

	/**
	 * Crée la demande (numérotée ici si elle ne l'est pas) ou met à jour celle qui existe.
	 * @return l'identifiant de la demande
	 */
	public Long saveDemandeDto(DemandeDto demandeAdmin) throws ServiceFonctionnelleException, ServiceTechniqueException {
		if (demandeAdmin.getId() == null) {
			// The id is assigned before saving so that the same value is used for the update or
			// the insert and is then returned.
			demandeAdmin.setId(Long.valueOf(getDemandeIdSuivant()));
		}
		if (demandeAdmin.getEtablissement() == null && demandeAdmin.getEtablissementDto() != null
				&& demandeAdmin.getEtablissementDto().getIdInt() != null) {
			// When only the DTO is set, the establishment is taken from the DTO's id, as text.
			demandeAdmin.setEtablissement(demandeAdmin.getEtablissementDto().getIdInt().toString());
		}
		// The update runs first. The insert runs only when no row changed, which is what happens
		// for a freshly numbered demande.
		if (maj("updateDemande", demandeAdmin) == 0) {
			maj("insertDemande", demandeAdmin);
		}
		return demandeAdmin.getId();
	}

	/** Oublie la pièce jointe de la demande. */
	public void supprimerFichier(Long fichierId) throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("supprimerFichier", fichierId);
	}

	public List<SuiviObservationsDto> getSuiviObservationDtoList(Long demandeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getObservationList", demandeId);
	}

	/** Ajoute une observation à la demande. */
	public void setObservationDto(SuiviObservationsDto suiviObservationsDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		maj("insertObservation", suiviObservationsDto);
	}

	public List<SuiviStatusDto> getSuiviStatusList(Long demandeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		return liste("getSuiviStatutList", demandeId);
	}

	/** Modifie le suivi s'il a un identifiant, sinon l'ajoute à la demande. */
	public void setSuiviStatus(SuiviStatusDto suiviStatusDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
		// An empty id counts as no id. The update is tried only with an id, and the insert runs
		// when it changed no row.
		if (suiviStatusDto.getId() == null || suiviStatusDto.getId().length() == 0
				|| maj("updateSuiviStatut", suiviStatusDto) == 0) {
			maj("insertSuiviStatut", suiviStatusDto);
		}
	}

	/** Demandes de tous états des établissements de la recherche reçues depuis receptionDu. */
	public List<DemandeDto> getDemandeDtoJournal(DemandeRechercheDto demandeRechercheDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException {
		// These setters change the caller's search object. Per the search contract, a length of 0
		// disables paging.
		demandeRechercheDto.setIdEtat(null);
		demandeRechercheDto.setLength(0);
		return getDemandeDtoParCriteres(demandeRechercheDto);
	}
}
