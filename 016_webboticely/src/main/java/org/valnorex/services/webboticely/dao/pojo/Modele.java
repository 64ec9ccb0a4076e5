package org.valnorex.services.webboticely.dao.pojo;

import java.util.Date;
import org.valnorex.services.webboticely.dao.reference.Pojo;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Modèle de page : ensemble de zones.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Modele extends Pojo {

    private static final long serialVersionUID = 1L;

    private Long idLg;
    private String titreStr;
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

    public String getTitreStr() {
        return titreStr;
    }

    public void setTitreStr(String titreStr) {
        this.titreStr = titreStr;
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
