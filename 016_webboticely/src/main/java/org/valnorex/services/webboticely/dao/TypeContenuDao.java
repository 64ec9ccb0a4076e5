package org.valnorex.services.webboticely.dao;

import java.util.List;

import org.valnorex.services.webboticely.dao.pojo.TypeContenu;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Read-only access to content types; no filter is taken, so the whole list is returned.
 */
public interface TypeContenuDao {

      /**
     * Retourne la liste des types de contenus de page.
     *
     * @return une liste de types de contenus de page
     * @throws org.valnorex.socle.core.dao.exception.DaoTechniqueException
     * @throws org.valnorex.socle.core.dao.exception.DaoFonctionnelleException
     */
    public List<TypeContenu> getTypeContenuList()
            throws DaoTechniqueException, DaoFonctionnelleException;
}
