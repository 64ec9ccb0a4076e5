package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Groupe administratif (arbre des groupes étendus).
 */
public class GroupeAdminDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    private Long groupeAdminId;

    public Long getGroupeAdminId() {
        return groupeAdminId;
    }

    public void setGroupeAdminId(Long groupeAdminId) {
        this.groupeAdminId = groupeAdminId;
    }

    /** identifiant du groupe, lu par les arbres de la console (idString) */
    public String getIdString() {
        // A null id gives null rather than the text "null", so a missing id stays missing. 42L
        // gives "42".
        return groupeAdminId == null ? null : groupeAdminId.toString();
    }

    /** libellé du groupe, lu par les arbres de la console (libelleStr) */
    public String getLibelleStr() {
        // Returns the same value as getLibelle and getClasseStr, so renaming or changing libelle
        // affects all three readers.
        return libelle;
    }

    /** libellé du groupe, lu par les onglets « Groupes » d'une personne (classeStr) */
    public String getClasseStr() {
        return libelle;
    }

    private String libelle;

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    /**
     * The parent is linked by id only, and null is allowed. Nothing here checks that the parent
     * exists.
     */
    private Long groupeAdminPereId;

    public Long getGroupeAdminPereId() {
        return groupeAdminPereId;
    }

    public void setGroupeAdminPereId(Long groupeAdminPereId) {
        this.groupeAdminPereId = groupeAdminPereId;
    }

    private boolean groupeLocal;

    /**
     * A boolean read through a get prefix rather than is. Bean tools still expose it as the
     * property groupeLocal.
     */
    public boolean getGroupeLocal() {
        return groupeLocal;
    }

    public void setGroupeLocal(boolean groupeLocal) {
        this.groupeLocal = groupeLocal;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
