package org.valnorex.socle.core.dto;

import java.io.Serializable;

/**
 * Classe de base de tous les DTO du socle et des modules.
 */
public class Dto implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy, so a cloned subclass shares its lists and dates with the original; copy
        // them by hand if the clone must change them alone.
        return super.clone();
    }
}
