package org.valnorex.services.webboticely.dao.pojo;

import java.util.Date;
import org.valnorex.services.webboticely.dao.reference.Pojo;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Zone d'un modèle de page, recevant des contenus d'un type donné.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Zone extends Pojo {

    private static final long serialVersionUID = 1L;

    private Long idLg;
    private Zone parentDto;
    private Modele modeleDto;
    private TypeContenu typeContenuDto;
    private String titreStr;
    private Long niveauLg;
    private Long hauteurLg;
    private Long largeurLg;
    private Long marginLg;
    private Long paddingLg;
    private String alignementStr;
    private Long ordreLg;
    private Boolean verticaleBln;
    private Date creationDate;
    private Date modificationDate;
    private PersonneDto createurDto;
    private PersonneDto modificateurDto;
    private String auteurCreationArchiveStr;
    private String auteurModificationArchiveStr;

    public Long getIdLg() {
        return idLg;
    }

    public void setIdLg(Long idLg) {
        this.idLg = idLg;
    }

    public Zone getParentDto() {
        return parentDto;
    }

    public void setParentDto(Zone parentDto) {
        this.parentDto = parentDto;
    }

    public Modele getModeleDto() {
        return modeleDto;
    }

    public void setModeleDto(Modele modeleDto) {
        this.modeleDto = modeleDto;
    }

    public TypeContenu getTypeContenuDto() {
        return typeContenuDto;
    }

    public void setTypeContenuDto(TypeContenu typeContenuDto) {
        this.typeContenuDto = typeContenuDto;
    }

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
    }

    public Long getNiveauLg() {
        return niveauLg;
    }

    public void setNiveauLg(Long niveauLg) {
        this.niveauLg = niveauLg;
    }

    public Long getHauteurLg() {
        return hauteurLg;
    }

    public void setHauteurLg(Long hauteurLg) {
        this.hauteurLg = hauteurLg;
    }

    public Long getLargeurLg() {
        return largeurLg;
    }

    public void setLargeurLg(Long largeurLg) {
        this.largeurLg = largeurLg;
    }

    public Long getMarginLg() {
        return marginLg;
    }

    public void setMarginLg(Long marginLg) {
        this.marginLg = marginLg;
    }

    public Long getPaddingLg() {
        return paddingLg;
    }

    public void setPaddingLg(Long paddingLg) {
        this.paddingLg = paddingLg;
    }

    public String getAlignementStr() {
        return alignementStr;
    }

    public void setAlignementStr(String alignementStr) {
        this.alignementStr = alignementStr;
    }

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Boolean getVerticaleBln() {
        return verticaleBln;
    }

    public void setVerticaleBln(Boolean verticaleBln) {
        this.verticaleBln = verticaleBln;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public PersonneDto getCreateurDto() {
        return createurDto;
    }

    public void setCreateurDto(PersonneDto createurDto) {
        this.createurDto = createurDto;
    }

    public PersonneDto getModificateurDto() {
        return modificateurDto;
    }

    public void setModificateurDto(PersonneDto modificateurDto) {
        this.modificateurDto = modificateurDto;
    }

    public String getAuteurCreationArchiveStr() {
        return auteurCreationArchiveStr;
    }

    public void setAuteurCreationArchiveStr(String auteurCreationArchiveStr) {
        this.auteurCreationArchiveStr = auteurCreationArchiveStr;
    }

    public String getAuteurModificationArchiveStr() {
        return auteurModificationArchiveStr;
    }

    public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr) {
        this.auteurModificationArchiveStr = auteurModificationArchiveStr;
    }
}
