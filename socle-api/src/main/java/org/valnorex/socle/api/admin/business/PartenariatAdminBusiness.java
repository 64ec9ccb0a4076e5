package org.valnorex.socle.api.admin.business;

import java.util.List;

import org.valnorex.socle.api.admin.dto.PartenariatDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PartenariatAdminBusiness.
 */
public interface PartenariatAdminBusiness {

	/** Retourne listes partenariats. */
	List<PartenariatDto> getListesPartenariats(Long etabId, Long typePartenariat)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajouter partenariat. */
	void ajouterPartenariat(PartenariatDto partenariatDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne listes partenariats entre deux etab. */
	List<PartenariatDto> getListesPartenariatsEntreDeuxEtab(Long etablissementId, Long cibleEtabId, Long typePartenariat)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer tous les partenariats par etablissement. */
	void supprimerTousLesPartenariatsParEtablissement(Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier partenariat. */
	void modifierPartenariat(PartenariatDto partenariatDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer partenariat. */
	void supprimerPartenariat(List<PartenariatDto> partenariatDtoList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
