package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.dto.CriteresPortailRechercheDroitDto;
import org.valnorex.socle.api.portail.dto.GroupePortailDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier DroitGroupePortailBusiness.
 */
public interface DroitGroupePortailBusiness {

	/** Retourne etablissement id list par groupe et ou personne list. */
	List<Long> getEtablissementIdListParGroupeEtOuPersonneList(List<Long> personneIdList, List<Long> groupeIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne etablissement dto list par utilisateur id. */
	List<EtablissementDto> getEtablissementDtoListParUtilisateurId(Long personneId, String role, String codePorteurProjetStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne filiere dto lst par etablissement id. */
	List<FiliereDto> getFiliereDtoLstParEtablissementId(Long userId, List<Long> etablissementIdLst, ProfilEnum profilCibleEnum, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne fonction dto list visible par personne id etablissement id list. */
	List<FonctionDto> getFonctionDtoListVisibleParPersonneIdEtablissementIdList(Long userId, List<Long> etablissementIdLst, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne etablissement id list par utilisateur id. */
	List<Long> getEtablissementIdListParUtilisateurId(Long userId, String typeUserStr, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne filiere dto lst par etablissement id. */
	List<FiliereDto> getFiliereDtoLstParEtablissementId(List<Long> etabSelectionneIdList)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique groupe existant. */
	boolean isGroupeExistant(Long groupeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne etab dto list avec cite scol pour droit de comm. */
	List<EtablissementDto> getEtabDtoListAvecCiteScolPourDroitDeComm(long utilisateurId, String typeUtilisateur, String codePorteur, boolean avecCiteScolaireBln)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Count groupe portail dto par critere. */
	int countGroupePortailDtoParCritere(CriteresPortailRechercheDroitDto criteresDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche groupe portail dto par critere. */
	List<GroupePortailDto> rechercheGroupePortailDtoParCritere(CriteresPortailRechercheDroitDto criteresDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche utilisateur portail dto par critere. */
	List<UtilisateurDto> rechercheUtilisateurPortailDtoParCritere(CriteresPortailRechercheDroitDto criteresDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personnel de direction. */
	boolean isPersonnelDeDirection(Long personneId, List<Long> etablissementIdList, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personnel vie scolaire. */
	boolean isPersonnelVieScolaire(Long personneId, List<Long> etablissementIdList, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique documentaliste. */
	boolean isDocumentaliste(Long id, List<Long> etabIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personnel orientation. */
	boolean isPersonnelOrientation(Long id, List<Long> etabIdList, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne personne dto list by group. */
	List<PersonneDto> getPersonneDtoListByGroup(Long groupeId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne les profils que l'utilisateur peut chercher dans ces établissements. */
	List<ProfilEnum> getProfilCibleLst(boolean administrateurBln, Long userId, List<Long> etablissementIdLst,
			boolean droitsConsultationBln, String codePorteur) throws ServiceFonctionnelleException, ServiceTechniqueException;
}
