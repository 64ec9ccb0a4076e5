/*
 * Describes a distribution list as a serializable bean: its identifier, label, creator identifier
 * and owning code as a string, plus two lists, one of member persons and one of list-to-user
 * relation beans. The accessors store and return the list references themselves, so a caller that
 * changes a returned list changes this object's state. Both lists stay null until they are set.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Liste de diffusion.
 */
public class ListeDiffusionDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String codePorteurStr;

    public String getCodePorteurStr() {
        return codePorteurStr;
    }

    public void setCodePorteurStr(String codePorteurStr) {
        this.codePorteurStr = codePorteurStr;
    }

    private Long createurId;

    public Long getCreateurId() {
        return createurId;
    }

    public void setCreateurId(Long createurId) {
        this.createurId = createurId;
    }

    private String libelleStr;

    public String getLibelleStr() {
        return libelleStr;
    }

    public void setLibelleStr(String libelleStr) {
        this.libelleStr = libelleStr;
    }

    private Long listeId;

    public Long getListeId() {
        return listeId;
    }

    public void setListeId(Long listeId) {
        this.listeId = listeId;
    }

    /**
     * Members are typed as PersonneDto, so instances of its subclasses, such as PersEducNatDto,
     * can be stored here too.
     */
    private List<PersonneDto> membreList;

    public List<PersonneDto> getMembreList() {
        return membreList;
    }

    public void setMembreList(List<PersonneDto> membreList) {
        this.membreList = membreList;
    }

    private List<RelListeDiffusionUtilisateurDto> relListeDiffusionUtilisateurDtoList;

    public List<RelListeDiffusionUtilisateurDto> getRelListeDiffusionUtilisateurDtoList() {
        return relListeDiffusionUtilisateurDtoList;
    }

    public void setRelListeDiffusionUtilisateurDtoList(List<RelListeDiffusionUtilisateurDto> relListeDiffusionUtilisateurDtoList) {
        this.relListeDiffusionUtilisateurDtoList = relListeDiffusionUtilisateurDtoList;
    }

}
