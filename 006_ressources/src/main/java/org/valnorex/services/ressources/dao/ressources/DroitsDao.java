/*
 * Declares data access for the links between resource types, profiles, establishments and
 * validator ids: queries returning id lists, profile strings or TypeRessources, plus inserts and
 * deletes for each link. Every method declares both DaoTechniqueException and
 * DaoFonctionnelleException, so callers must catch or rethrow both checked exceptions.
 */
package org.valnorex.services.ressources.dao.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.TypeRessources;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface DroitsDao {

	
	/**
	 * Returns a primitive boolean, so a result is always produced unless one of the exceptions is
	 * thrown; the validator is a single id while the type ids come as a list.
	 */
	public boolean isValideur(Long validateurId, List<Long> typeIds) throws DaoTechniqueException, DaoFonctionnelleException;
	
	public List<Long> getValidateurIdListByTypeId(Long typeId) throws DaoTechniqueException, DaoFonctionnelleException;

	public List<Long>getValidateurIdListByRessourceId(Long ressourceId) throws DaoTechniqueException, DaoFonctionnelleException;
	
	public List<String> getProfilDroitListByTypeId(Long typeId) throws DaoTechniqueException, DaoFonctionnelleException;

	/**
	 * Narrows getProfilDroitListByTypeId by an extra establishment id; both return profiles as
	 * plain Strings, not ProfilEnum values.
	 */
	public List<String> getProfilDroitListByTypeIdEtablissementId(Long typeId, Long etablissementId) throws DaoTechniqueException, DaoFonctionnelleException;
	
	public List<TypeRessources> getTypeListValidateur(Long validateurId, Long etablissementId) throws DaoTechniqueException, DaoFonctionnelleException;	
	
	public List<TypeRessources> getTypeListVisible(String profil, Long etablissementId) throws DaoTechniqueException, DaoFonctionnelleException;	

	public void insertDroitType(Long typeId, String profil, Long etablissementId) throws DaoFonctionnelleException, DaoTechniqueException;	
	
	public void insertValideurType(Long validateurId, Long typeId) throws DaoFonctionnelleException, DaoTechniqueException;	

	public void insertValideurRessource(Long validateurId, Long ressourceId) throws DaoFonctionnelleException, DaoTechniqueException;	
	
	/**
	 * Takes the same (typeId, profil, etablissementId) triple as insertDroitType;
	 * deleteDroitTypeByTypeIdEtabId drops the profil and deleteDroitTypeByTypeId drops both.
	 */
	public void deleteDroitType(Long typeId, String profil, Long etablissementId) throws DaoFonctionnelleException, DaoTechniqueException;

	public void deleteDroitTypeByTypeId(Long typeId) throws DaoFonctionnelleException, DaoTechniqueException;

	public void deleteValideurType(Long validateurId, Long typeId) throws DaoFonctionnelleException, DaoTechniqueException;
	
	public void deleteValideurTypeByTypeId(Long typeId) throws DaoFonctionnelleException, DaoTechniqueException;
	
	public void deleteValideurRessourceByTypeId(Long typeId) throws DaoFonctionnelleException, DaoTechniqueException;
	
	public void deleteValideurRessourceByRessourceId(Long ressourceId) throws DaoFonctionnelleException, DaoTechniqueException;
	
	public void deleteDroitTypeByTypeIdEtabId(Long typeId,Long etabId) throws DaoFonctionnelleException, DaoTechniqueException;		
	
	
}
