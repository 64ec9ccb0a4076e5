/*
 * Declares one no-argument read returning a list of Etat, throwing the same two checked DAO
 * exceptions.
 */
package org.valnorex.services.ressources.dao.ressources;

import java.util.List;

import org.valnorex.services.ressources.dao.pojo.ressources.Etat;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

public interface EtatDao {

    List<Etat> getListeEtats() throws DaoTechniqueException,
            DaoFonctionnelleException;

}
