package org.valnorex.socle.api.admin.business;

import java.util.List;
import java.util.Set;

import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.admin.dto.DemandeRechercheDto;
import org.valnorex.socle.api.admin.dto.SuiviObservationsDto;
import org.valnorex.socle.api.admin.dto.SuiviStatusDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier DemandeBusiness.
 */
public interface DemandeBusiness {

	/** Retourne demande id suivant. */
	String getDemandeIdSuivant()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne demande dto. */
	org.valnorex.socle.api.admin.dto.DemandeDto getDemandeDto(Long demandeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne demande dto par criteres. */
	List<DemandeDto> getDemandeDtoParCriteres(DemandeRechercheDto demandeRechercheDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne nombre total demande par critere. */
	int getNombreTotalDemandeParCritere(DemandeRechercheDto demandeRechercheDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Save demande dto. */
	Long saveDemandeDto(DemandeDto demandeAdmin)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer fichier. */
	void supprimerFichier(Long fichierId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne suivi observation dto list. */
	List<SuiviObservationsDto> getSuiviObservationDtoList(Long demandeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Set observation dto. */
	void setObservationDto(SuiviObservationsDto suiviObservationsDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne suivi status list. */
	List<SuiviStatusDto> getSuiviStatusList(Long demandeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Set suivi status. */
	void setSuiviStatus(SuiviStatusDto suiviStatusDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne demande dto journal. */
	List<DemandeDto> getDemandeDtoJournal(DemandeRechercheDto demandeRechercheDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
