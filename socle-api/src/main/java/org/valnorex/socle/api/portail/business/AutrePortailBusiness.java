package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier AutrePortailBusiness.
 */
public interface AutrePortailBusiness {

	/** Recherche invite dto list. */
	List<AutreDto> rechercheInviteDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche nombre invite. */
	Integer rechercheNombreInvite(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj visibilite infos personnelles. */
	void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne autre dto par id. */
	AutreDto getAutreDtoParId(Long uid)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj mon compte invite. */
	void majMonCompteInvite(MonCompteDto monCompteDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Ajout invite etab. */
	void ajoutInviteEtab(Long personneId, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Supp invite etab. */
	void suppInviteEtab(Long personneId, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
