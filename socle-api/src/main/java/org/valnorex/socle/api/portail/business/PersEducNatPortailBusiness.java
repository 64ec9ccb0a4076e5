package org.valnorex.socle.api.portail.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.CriteresRechercheAnnuaireDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.VisibiliteMonComptePersoDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier PersEducNatPortailBusiness.
 */
public interface PersEducNatPortailBusiness {

	/** Recherche pers educ nat dto list. */
	List<PersEducNatDto> recherchePersEducNatDtoList(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Recherche nombre pers educ nat. */
	Integer rechercheNombrePersEducNat(CriteresRechercheAnnuaireDto criteresRechercheAnnuaireDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne pers educ nat dto. */
	PersEducNatDto getPersEducNatDto(Long personneId, String codePorteurStr)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj visibilite infos personnelles. */
	void majVisibiliteInfosPersonnelles(VisibiliteMonComptePersoDto visibiliteMonComptePersoDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Retourne fonction dto list par pers educ etab. */
	List<FonctionDto> getFonctionDtoListParPersEducEtab(Long persEducId, Long etablissementId)
			throws ServiceFonctionnelleException, ServiceTechniqueException;

	/** Maj mon compte pers educ. */
	void majMonComptePersEduc(MonCompteDto monCompteDto)
			throws ServiceFonctionnelleException, ServiceTechniqueException;
}
