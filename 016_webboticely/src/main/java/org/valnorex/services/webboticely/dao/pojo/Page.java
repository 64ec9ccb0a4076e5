package org.valnorex.services.webboticely.dao.pojo;

import java.util.Date;
import org.valnorex.services.webboticely.dao.reference.Pojo;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Page d'un site, rangée sous une page parente (niveau 0 ou 1) et construite sur un modèle.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Page extends Pojo {

    private static final long serialVersionUID = 1L;

    private Long idLg;
    private Page parentDto;
    private Site siteDto;
    private Modele modeleDto;
    private String titreStr;
    private Long niveauLg;
    private Long ordreLg;
    private Boolean publieeBln;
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

    public Page getParentDto() {
        return parentDto;
    }

    public void setParentDto(Page parentDto) {
        this.parentDto = parentDto;
    }

    public Site getSiteDto() {
        return siteDto;
    }

    public void setSiteDto(Site siteDto) {
        this.siteDto = siteDto;
    }

    public Modele getModeleDto() {
        return modeleDto;
    }

    public void setModeleDto(Modele modeleDto) {
        this.modeleDto = modeleDto;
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

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Boolean getPublieeBln() {
        return publieeBln;
    }

    public void setPublieeBln(Boolean publieeBln) {
        this.publieeBln = publieeBln;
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
