/*
 * Holds two independent on/off switches, one for image uploads and one for attachment uploads,
 * each read and set through its own accessor pair.
 */
package org.valnorex.socle.core.dto.uploads;

import org.valnorex.socle.core.dto.Dto;

/**
 * Dépôts permis dans un éditeur : images et pièces jointes.
 */
public class UploadsDto extends Dto {

    private static final long serialVersionUID = 1L;

    /**
     * Both are primitive booleans, so a fresh instance has every upload disabled until a setter
     * turns one on.
     */
    private boolean uploadImageActif;
    private boolean uploadPJActif;

    public boolean isUploadImageActif() {
        return uploadImageActif;
    }

    public void setUploadImageActif(boolean uploadImageActif) {
        this.uploadImageActif = uploadImageActif;
    }

    public boolean isUploadPJActif() {
        return uploadPJActif;
    }

    public void setUploadPJActif(boolean uploadPJActif) {
        this.uploadPJActif = uploadPJActif;
    }
}
