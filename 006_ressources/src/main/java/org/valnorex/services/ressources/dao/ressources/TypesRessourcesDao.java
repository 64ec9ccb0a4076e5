/*
 * Declares reads, insert, update and delete for TypeRessources by establishment, profile, type or
 * validator id, plus a no-argument Long read. Every method throws both checked DAO exceptions.
 */
package org.valnorex.services.ressources.dao.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.TypeRessources;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface TypesRessourcesDao {

	public List<TypeRessources> getTypesRessourcesListByEtablissement(Long id) throws DaoTechniqueException, DaoFonctionnelleException;

	/**
	 * Profiles come as a list of ProfilEnum here, whereas DroitsDao.getTypeListVisible takes a
	 * single profile as a String.
	 */
	public List<TypeRessources> getTypesRessourcesListByProfil(Long idEtab, List<ProfilEnum> profils) throws DaoTechniqueException, DaoFonctionnelleException;
	
	public TypeRessources getTypeRessourcesById(Long typeId) throws DaoTechniqueException, DaoFonctionnelleException;

	public void insertTypeRessources(TypeRessources typeRessources) throws DaoTechniqueException, DaoFonctionnelleException;

	public void updateTypeRessources(TypeRessources typeRessources) throws DaoTechniqueException, DaoFonctionnelleException;

	/**
	 * Takes only the type id, while insert and update take the whole TypeRessources object.
	 */
	public void deleteTypeRessources(Long typeId) throws DaoTechniqueException,	DaoFonctionnelleException;
	
	List<TypeRessources> getTypeRessourcesByDernierValidateurId(
			Long validateurId) throws DaoTechniqueException, DaoFonctionnelleException;
	
	Long getNextVal() throws DaoTechniqueException, DaoFonctionnelleException;

}
