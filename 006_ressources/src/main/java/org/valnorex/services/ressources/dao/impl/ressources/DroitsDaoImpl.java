/*
 * Reads and writes access rights and validator assignments through named iBatis statements in the
 * droits namespace, using the sqlMapClient inherited from IbatisDaoImpl. Each method logs a debug
 * line on entry and packs its arguments, either as a single value or as a map whose keys are the
 * names the mapped statement reads. It then runs one query, insert or delete. Any exception raised
 * inside the try, including a failed cast or unboxing, is logged at error level and rethrown as
 * DaoTechniqueException with the same message and cause. The class keeps no state beyond the
 * static logger, and no method opens or commits a transaction.
 */
package org.valnorex.services.ressources.dao.impl.ressources;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ressources.dao.pojo.ressources.TypeRessources;
import org.valnorex.services.ressources.dao.reference.IbatisDaoImpl;
import org.valnorex.services.ressources.dao.ressources.DroitsDao;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Every statement id used here starts with droits., so renaming a statement in the mapping must be
 * mirrored in the matching string below.
 */
public class DroitsDaoImpl extends IbatisDaoImpl implements DroitsDao {

	/**
	 * Shared by all instances; each method writes its entry trace and, on failure, the error with
	 * its cause here.
	 */
	private static final Logger LOGGER = Logger
			.getLogger(DroitsDaoImpl.class);

	/**
	 * Tells whether the user is a validator for at least one of the given establishments:
	 * droits.isValideur returns a count, and any count above zero gives true, so a count of 3
	 * yields true and 0 yields false.
	 */
	@Override
	public boolean isValideur(Long utilisateurIdLg,
			List<Long> etablissementIdList) throws DaoTechniqueException,
			DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            // The map keys must match the parameter names read by droits.isValideur. The list is
            // stored as is, so the mapped statement decides what an empty or null list means.
            HashMap<String, Object> params = new HashMap<>();
			params.put("utilisateurIdLg", utilisateurIdLg);
			params.put("etablissementIdList", etablissementIdList);
			// The result is cast to Integer and unboxed. If the statement yields null or another
			// type, the NullPointerException or ClassCastException is caught below and reported as
			// DaoTechniqueException.
			int l = (Integer) sqlMapClient.queryForObject(
					"droits.isValideur", params);

			return (l > 0);
		} catch (Exception e) {
			// Logging before wrapping keeps the original stack trace in the log as well as in the
			// cause of the new exception.
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Passes the type id directly as the only parameter and returns the list the statement yields.
	 * List<Long> is not checked at runtime, so elements of another type fail only when a caller
	 * reads them, outside this try.
	 */
	@Override
	public List<Long> getValidateurIdListByTypeId(Long typeIdLg)
			throws DaoTechniqueException, DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			return sqlMapClient.queryForList(
					"droits.getValidateurIdListByTypeId", typeIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Same pattern as the type-based lookup but keyed on a resource id, so validators attached to
	 * one resource come from a separate statement.
	 */
	@Override
	public List<Long> getValidateurIdListByRessourceId(Long ressourceIdLg)
			throws DaoTechniqueException, DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			return sqlMapClient.queryForList(
					"droits.getValidateurIdListByRessourceId", ressourceIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Returns the profile strings that hold rights on a type, with no establishment in the
	 * parameter.
	 */
	@Override
	public List<String> getProfilDroitListByTypeId(Long typeIdLg)
			throws DaoTechniqueException, DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			return sqlMapClient.queryForList(
					"droits.getProfilDroitListByTypeId", typeIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Narrows the profile lookup to one establishment. The key here is etablissementId, while the
	 * delete by type and establishment binds etablissementIdLg, so each key follows its own
	 * statement.
	 */
	@Override
	public List<String> getProfilDroitListByTypeIdEtablissementId(
			Long typeIdLg, Long etablissementId)
			throws DaoTechniqueException, DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            HashMap<String, Object> params = new HashMap<>();
			params.put("typeIdLg", typeIdLg);
			params.put("etablissementId", etablissementId);
			return sqlMapClient
					.queryForList(
							"droits.getProfilDroitListByTypeIdEtablissementId",
							params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Lists the resource types the user validates in an establishment. The statement reads the key
	 * valideurIdLg, so the user id is stored under that name rather than utilisateurIdLg.
	 */
	@Override
	public List<TypeRessources> getTypeListValidateur(
			Long utilisateurIdLg, Long etablissementIdLg)
			throws DaoTechniqueException, DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Long> params = new HashMap<String, Long>();
			params.put("valideurIdLg", utilisateurIdLg);
			params.put("etablissementIdLg", etablissementIdLg);
			return sqlMapClient.queryForList(
					"droits.getTypeListValidateur", params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Lists the types visible to a profile in an establishment. The profile arrives already as
	 * text, unlike the profile lookup in TypesRessourcesDaoImpl, which converts ProfilEnum values
	 * first.
	 */
	@Override
	public List<TypeRessources> getTypeListVisible(String profilStr,
			Long etablissementIdLg) throws DaoTechniqueException,
			DaoFonctionnelleException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Object> params = new HashMap<>();
			params.put("profilStr", profilStr);
			params.put("etablissementIdLg", etablissementIdLg);
			return sqlMapClient.queryForList(
					"droits.getTypeListVisible", params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Grants a profile a right on a type within an establishment by inserting one row, and ignores
	 * the value that insert returns. Whether a duplicate grant fails is decided by the database,
	 * and such a failure surfaces as DaoTechniqueException.
	 */
	@Override
	public void insertDroitType(Long typeIdLg, String profilStr,
			Long etablissementProfilLg) throws DaoFonctionnelleException,
			DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Object> params = new HashMap<>();
			params.put("typeIdLg", typeIdLg);
			params.put("profilStr", profilStr);
			params.put("etablissementProfilLg", etablissementProfilLg);
			this.sqlMapClient.insert("droits.insertDroitType",
					params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Registers the user as validator of a type. It binds the same typeIdLg and valideurIdLg keys
	 * as deleteValideurType.
	 */
	@Override
	public void insertValideurType(Long typeIdLg, Long utilisateurIdLg)
			throws DaoFonctionnelleException, DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Long> params = new HashMap<String, Long>();
			params.put("typeIdLg", typeIdLg);
			params.put("valideurIdLg", utilisateurIdLg);
			this.sqlMapClient.insert("droits.insertValideurType",
					params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Registers a validator on a single resource rather than on its whole type.
	 */
	@Override
	public void insertValideurRessource(Long ressourceIdLg,
			Long utilisateurIdLg) throws DaoFonctionnelleException,
			DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Long> params = new HashMap<String, Long>();
			params.put("ressourceIdLg", ressourceIdLg);
			params.put("valideurIdLg", utilisateurIdLg);
			this.sqlMapClient.insert("droits.insertValideurRessource",
					params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Removes the grant identified by the same three values insertDroitType stores, so the caller
	 * must pass exactly the type, profile and establishment used at insertion. The row count that
	 * delete returns is ignored, so removing a grant that does not exist completes silently.
	 */
	@Override
	public void deleteDroitType(Long typeIdLg, String profilStr,
			Long etablissementProfilLg) throws DaoFonctionnelleException,
			DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Object> params = new HashMap<>();
			params.put("typeIdLg", typeIdLg);
			params.put("profilStr", profilStr);
			params.put("etablissementProfilLg", etablissementProfilLg);
			this.sqlMapClient.delete("droits.deleteDroitType", params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}

	}

	/**
	 * Removes every profile grant on a type in one call, whatever the establishment, by passing
	 * the type id alone.
	 */
	@Override
	public void deleteDroitTypeByTypeId(Long typeIdLg)
			throws DaoFonctionnelleException, DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			this.sqlMapClient.delete("droits.deleteDroitTypeByTypeId",
					typeIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}

	}

    /**
     * Removes the grants on a type for one establishment only. The establishment goes under the
     * key etablissementIdLg.
     */
    public void deleteDroitTypeByTypeIdEtabId(Long typeIdLg, Long etablissementId)
            throws DaoFonctionnelleException,
            DaoTechniqueException {
        LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
        try {
            Map<String, Object> params = new HashMap<>();
			params.put("typeIdLg", typeIdLg);
			params.put("etablissementIdLg", etablissementId);
            this.sqlMapClient.delete("droits.deleteDroitTypeByTypeIdEtabId",
                    params);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }


    /**
     * Removes one user from the validators of a type, using the same keys as insertValideurType.
     */
    @Override
	public void deleteValideurType(Long typeIdLg, Long utilisateurIdLg)
			throws DaoFonctionnelleException, DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
            Map<String, Long> params = new HashMap<String, Long>();
			params.put("typeIdLg", typeIdLg);
			params.put("valideurIdLg", utilisateurIdLg);
			this.sqlMapClient.delete("droits.deleteValideurType",
					params);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}

	}

	/**
	 * Removes all type-level validators of a type at once.
	 */
	@Override
	public void deleteValideurTypeByTypeId(Long typeIdLg)
			throws DaoFonctionnelleException, DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			this.sqlMapClient.delete("droits.deleteValideurTypeByTypeId",
					typeIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}

	}

	/**
	 * Clears resource-level validator assignments given only a type id; the mapped statement sets
	 * which rows match.
	 */
	@Override
	public void deleteValideurRessourceByTypeId(Long typeIdLg)
			throws DaoFonctionnelleException, DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			this.sqlMapClient.delete(
					"droits.deleteValideurRessourceByTypeId", typeIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}

	}

	/**
	 * Clears every validator assigned to one resource.
	 */
	@Override
	public void deleteValideurRessourceByRessourceId(
			Long ressourceIdLg) throws DaoFonctionnelleException,
			DaoTechniqueException {

		LOGGER.debug("Entr\ufffde dans la m\ufffdthode.");
		try {
			this.sqlMapClient.delete(
					"droits.deleteValideurRessourceByRessourceId",
					ressourceIdLg);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new DaoTechniqueException(e.getMessage(), e);
		}

	}

}
