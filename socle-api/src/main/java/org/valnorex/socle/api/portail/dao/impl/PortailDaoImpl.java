package org.valnorex.socle.api.portail.dao.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.annuaire.dao.reference.IbatisDaoImpl;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Accès aux tables du portail par les requêtes "portail.*" (sqlmap/portail/portail-sqlmap.xml) :
 * personnes, établissements, groupes, services, listes de diffusion et demandes.
 */
@SuppressWarnings("unchecked")
public class PortailDaoImpl extends IbatisDaoImpl {

    private static final String NAMESPACE = "portail.";

    /**
     * @param clesValeurs clé1, valeur1, clé2, valeur2... ; les valeurs null ne sont pas mises
     * @return les critères d'une requête
     */
    public static Map<String, Object> criteres(Object... clesValeurs) {
        Map<String, Object> criteres = new HashMap<String, Object>();
        // Stepping by two pairs each key with the next value. A trailing key without a value is
        // ignored.
        for (int i = 0; i + 1 < clesValeurs.length; i += 2) {
            // Null values are skipped, so the key is missing rather than mapped to null.
            if (clesValeurs[i + 1] != null) {
                // Every key must be a String, or the cast throws ClassCastException.
                criteres.put((String) clesValeurs[i], clesValeurs[i + 1]);
            }
        }
        return criteres;
    }

    /**
     * @return l'identifiant de la requête : "portail." + nom, ou le nom s'il porte déjà son espace (ex. "annuaire.xxx")
     */
    private static String id(String requeteStr) {
        // A name with a dot is used as is, so queries from other namespaces can be called, for
        // example "annuaire.xxx".
        return requeteStr.indexOf('.') < 0 ? NAMESPACE + requeteStr : requeteStr;
    }

    /**
     * @return la liste des lignes de la requête
     */
    public <T> List<T> getListe(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            // Any failure from the SQL map client is wrapped into DaoTechniqueException.
            return sqlMapClient.queryForList(id(requeteStr), parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * @return la première ligne de la requête, null si aucune
     */
    public <T> T getObjet(String requeteStr, Object parametre) throws DaoTechniqueException {
        List<T> liste = getListe(requeteStr, parametre);
        // The whole list is fetched, and rows after the first are discarded.
        return liste.isEmpty() ? null : liste.get(0);
    }

    /**
     * @return le nombre compté par la requête
     */
    public long compter(String requeteStr, Object parametre) throws DaoTechniqueException {
        Number nombre = getObjet(requeteStr, parametre);
        // A query that returns no row counts as 0.
        return nombre == null ? 0 : nombre.longValue();
    }

    /**
     * Exécute une mise à jour (insert, update, delete).
     *
     * @return le nombre de lignes touchées
     */
    public int maj(String requeteStr, Object parametre) throws DaoTechniqueException {
        try {
            return sqlMapClient.update(id(requeteStr), parametre);
        } catch (Exception e) {
            throw new DaoTechniqueException(e.getMessage(), e);
        }
    }
}
