package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier WebServicesPortailBusiness.
 */
public interface WebServicesPortailBusiness {

	/** Acces communication. */
	void accesCommunication(long serviceId, String codePorteurConnecte, long idEtablissement, List<String> profilsConsultation, List<String> profilsGestionnaire, long idGestionnaireParDefaut)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj xiti. */
	void majXiti(Long etablissementId, Long codeCollectivite, Long identifiantXiti)
			throws java.rmi.RemoteException;

	/** Maj is editeur page publique. */
	void majIsEditeurPagePublique(String codePorteur, boolean editeurBln, Long idPersonne, Long idEtablissement)
			throws java.rmi.RemoteException;

	/** Suppression logique utilisateur. */
	void suppressionLogiqueUtilisateur(Long personneId, String dateSuppression)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj page publique etablissement. */
	void majPagePubliqueEtablissement(String porteurStr, Long idEtablissement, Long codeCouleur, Long codeLayout, Long[] idEditeurs, String url, Long[] servicesActives)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj service etablissement. */
	void majServiceEtablissement(String porteurStr, String etablissementStr, String serviceIdStr, boolean activationBln)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
