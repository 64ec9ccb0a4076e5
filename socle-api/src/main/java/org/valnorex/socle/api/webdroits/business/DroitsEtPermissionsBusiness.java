package org.valnorex.socle.api.webdroits.business;

import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.GestionDroitsDto;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.api.webdroits.dto.ResultatRechercheDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

/**
 * Services métier DroitsEtPermissionsBusiness.
 */
public interface DroitsEtPermissionsBusiness {

	/** Supprime droit sur entite. */
	void supprimeDroitSurEntite(Long siteIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne gestion droits dto. */
	GestionDroitsDto getGestionDroitsDto(UtilisateurDto utilisateurDto, String typeUserStr, Long utilisateurId, List<Long> groupeIdList, Long entiteId, boolean pagePubliqueBln)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprimer histo groupe par annee. */
	void supprimerHistoGroupeParAnnee(int annee)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne entite id list par porteur. */
	List<Long> getEntiteIdListParPorteur(String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Historiser groupes entite. */
	void historiserGroupesEntite(Long entiteIdATraiter, String codePorteurStr, int anneeEnCours)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne rel groupe dto par data id. */
	List<RelGroupeDto> getRelGroupeDtoParDataId(Long sessionId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne rel utilisateur dto par data id. */
	List<RelUtilisateurDto> getRelUtilisateurDtoParDataId(Long sessionId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne rel etablissement dto par data id. */
	List<RelEtablissementDto> getRelEtablissementDtoParDataId(Long dataId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajoute droit groupe pour page public. */
	List<RelGroupeDto> ajouteDroitGroupePourPagePublic(Long etablissementId, List<RelGroupeDto> relGroupeDtoLst, Long entiteId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Modifier droits et permissions par data id. */
	void modifierDroitsEtPermissionsParDataId(Long sessionId, List<RelUtilisateurDto> relUtilisateurDtoList, List<RelGroupeDto> relGroupeDtoList, List<RelEtablissementDto> relEtablissementDtoList, String prefixeIndexationStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne les entités de l'application en attente de suppression physique. */
	List<Long> getEntiteIdListEnAttenteSuppression(NomAppliEnum nomAppliEnum)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne les personnes en attente de suppression physique. */
	List<Long> getPersonneIdListEnAttenteSuppression()
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne, pour chaque entité de l'application créée par la personne, son nouveau créateur. */
	Map<Long, Long> getNouveauCreateurParEntite(NomAppliEnum nomAppliEnum, Long personneIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supprime les droits de la personne sur les entités de l'application. */
	void supprimeDroitsPersonne(NomAppliEnum nomAppliEnum, Long personneIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne utilisateurs par critere. */
	ResultatRechercheDto getUtilisateursParCritere(UtilisateurDto utilisateurDtoConnecte, CriteresRechercheDto criteresRechercheUtilisateurDto, List<RelUtilisateurDto> relUtilisateurDtoLst, Long entiteId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajoute droits pour creation entite. */
	void ajouteDroitsPourCreationEntite(Long newSessionId, Long id, String typeStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne profil cible lst. */
	List<ProfilEnum> getProfilCibleLst(boolean profilUtilisateurBln, Long id, List<Long> etabSelectionneIdList, String typeRechercheStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne groupes par critere. */
	ResultatRechercheDto getGroupesParCritere(UtilisateurDto utilisateurDto, CriteresRechercheDto criteresRechercheGroupeDto, List<RelGroupeDto> relGroupeDtoLst, Long entiteId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique autorise creation. */
	boolean isAutoriseCreation(String typeUserStr, Long utilisateurId, String webappStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique autorise lecture. */
	boolean isAutoriseLecture(NomAppliEnum nomAppliEnum, String typeUserStr, Long utilisateurId, List<Long> groupeIdList, Long entiteId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique autorise ecriture. */
	boolean isAutoriseEcriture(NomAppliEnum nomAppliEnum, String typeUserStr, Long utilisateurId, List<Long> groupeIdList, Long entiteId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retirer personnes sans acces service. */
	List<org.valnorex.socle.api.annuaire.dto.UtilisateurDto> retirerPersonnesSansAccesService(List<org.valnorex.socle.api.annuaire.dto.UtilisateurDto> resultatRechercheUtilisateur, ServiceEnum serviceEnum, List<Long> etablissementIdList, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
