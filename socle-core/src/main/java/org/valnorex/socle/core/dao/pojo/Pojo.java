package org.valnorex.socle.core.dao.pojo;

import java.io.Serializable;

/**
 * Classe de base de tous les objets persistants (POJO) lus et écrits par les DAO.
 */
public class Pojo implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy: fields that refer to objects are shared between the original and the
        // clone.
        return super.clone();
    }
}
