package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneBean;
import org.valnorex.socle.api.annuaire.dto.PersonneDonneesPersoDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PersonneSupprimeeDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PersonnePortailBusiness.
 */
public interface PersonnePortailBusiness {

	/** Retourne personne dto. */
	PersonneDto getPersonneDto(Long personneId, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche person annuaire. */
	List<PersonneBean> recherchePersonAnnuaire(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto, PersonneDto personneDtoUtilisateur, String utilisateurConnecteType)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Construire personne bean. */
	List<PersonneBean> construirePersonneBean(Object personne)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne personne supprimee from id. */
	PersonneSupprimeeDto getPersonneSupprimeeFromId(Long utilisateurIdLg)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personne presente. */
	boolean isPersonnePresente(Long personneId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne personne dto list. */
	List<PersonneDto> getPersonneDtoList(List<Long> utilisateurIdListe, String aCodePorteurSt)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne donnees perso by id. */
	PersonneDonneesPersoDto getDonneesPersoById(long personneId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne donnees perso by login. */
	PersonneDonneesPersoDto getDonneesPersoByLogin(String id)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique administrateur local. */
	boolean isAdministrateurLocal(long utilisateurId, String codePorteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne etablissement dto rattachement. */
	EtablissementDto getEtablissementDtoRattachement(Long personneId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personne autorisee sur porteur. */
	boolean isPersonneAutoriseeSurPorteur(Long personneId, String typeStr, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne login unique. */
	List<String> getLoginUnique(String alias, String prenom, String nomUsage, Long personneIdLong)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique groupe accessible. */
	boolean isGroupeAccessible(Long personneId, Long groupeId, String porteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Indique personne accessible. */
	boolean isPersonneAccessible(Long personneId, Long personneCibleId, String porteur)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
