/*
 * Flattened description of a scolarité group. For the class, discipline, teaching group and MEF it
 * keeps a label string and a Long id side by side, plus the group's own id, an establishment, a
 * porteur, a type, a title, a filière and a function. Every field is nullable and set
 * independently, and nothing ties a label to its id.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Groupe de scolarité (classe, groupe d'enseignement…).
 */
public class GroupeScolariteDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * The label of this label-and-id pair; classeId below is not checked against it. The
     * discipline, teaching-group and MEF pairs work the same way.
     */
    private String classe;

    public String getClasse() {
        return classe;
    }

    public void setClasse(String classe) {
        this.classe = classe;
    }

    /**
     * Boxed Long, so a group not tied to a class leaves it null.
     */
    private Long classeId;

    public Long getClasseId() {
        return classeId;
    }

    public void setClasseId(Long classeId) {
        this.classeId = classeId;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private String discipline;

    public String getDiscipline() {
        return discipline;
    }

    public void setDiscipline(String discipline) {
        this.discipline = discipline;
    }

    private Long disciplineId;

    public Long getDisciplineId() {
        return disciplineId;
    }

    public void setDisciplineId(Long disciplineId) {
        this.disciplineId = disciplineId;
    }

    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    /**
     * A plain label here, whereas EleveDto links to a full FiliereDto.
     */
    private String filiere;

    public String getFiliere() {
        return filiere;
    }

    public void setFiliere(String filiere) {
        this.filiere = filiere;
    }

    private String fonction;

    public String getFonction() {
        return fonction;
    }

    public void setFonction(String fonction) {
        this.fonction = fonction;
    }

    private String groupeEnseignement;

    public String getGroupeEnseignement() {
        return groupeEnseignement;
    }

    public void setGroupeEnseignement(String groupeEnseignement) {
        this.groupeEnseignement = groupeEnseignement;
    }

    private Long groupeEnseignementId;

    public Long getGroupeEnseignementId() {
        return groupeEnseignementId;
    }

    public void setGroupeEnseignementId(Long groupeEnseignementId) {
        this.groupeEnseignementId = groupeEnseignementId;
    }

    /**
     * The group's own identifier, separate from classeId and groupeEnseignementId, which point to
     * related entries; all three can be set at once.
     */
    private Long groupeScolariteId;

    public Long getGroupeScolariteId() {
        return groupeScolariteId;
    }

    public void setGroupeScolariteId(Long groupeScolariteId) {
        this.groupeScolariteId = groupeScolariteId;
    }

    private String mef;

    public String getMef() {
        return mef;
    }

    public void setMef(String mef) {
        this.mef = mef;
    }

    private Long mefId;

    public Long getMefId() {
        return mefId;
    }

    public void setMefId(Long mefId) {
        this.mefId = mefId;
    }

    private String titre;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    /**
     * A free String rather than an enum, so any value is accepted and callers that branch on it
     * compare strings.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * EtablissementDto, nested above, also has a porteurDto; the two are stored separately and can
     * differ.
     */
    private PorteurDto porteurDto;

    public PorteurDto getPorteurDto() {
        return porteurDto;
    }

    public void setPorteurDto(PorteurDto porteurDto) {
        this.porteurDto = porteurDto;
    }

}
