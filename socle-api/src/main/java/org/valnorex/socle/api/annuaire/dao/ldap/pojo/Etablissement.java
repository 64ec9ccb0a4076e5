package org.valnorex.socle.api.annuaire.dao.ldap.pojo;

import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.dao.pojo.Pojo;

/**
 * Etablissement de l'annuaire, repéré par son identifiant et son nom distingué (dn).
 */
public class Etablissement extends Pojo {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long etablissementId;

    private String dn;

    public Long getEtablissementId() {
        return etablissementId;
    }

    /**
     * Fixe l'identifiant et en déduit le dn de l'établissement.
     */
    public void setEtablissementId(Long etablissementId) throws DaoTechniqueException {
        // A null id is refused before any field changes, so the previous id and dn stay as they
        // were.
        if (etablissementId == null) {
            throw new DaoTechniqueException("Identifiant d'établissement absent", null);
        }
        this.etablissementId = etablissementId;
        // The dn is rebuilt on every set and has no setter, so it always matches the id. For
        // example, 42 gives "ENTStructureId=42, ou=structures, dc=ent,dc=fr".
        this.dn = "ENTStructureId=" + etablissementId + ", ou=structures, dc=ent,dc=fr";
    }

    public String getDn() {
        return dn;
    }
}
