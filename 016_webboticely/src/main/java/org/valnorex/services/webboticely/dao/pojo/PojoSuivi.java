/*
 * Gathers the tracking properties shared by Contenu, Modele, Page, Site and Zone: id, creation and
 * modification dates, creator and modifier as PersonneDto objects, and the archived modifier name.
 * Only the modifier's archived name lives here. Contenu, Modele, Page and Zone each declare their
 * own auteurCreationArchiveStr, and Site does not.
 */
package org.valnorex.services.webboticely.dao.pojo;

import java.util.Date;
import org.valnorex.services.webboticely.dao.reference.Pojo;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Identifiant, dates et auteurs de création et de modification, communs aux objets d'un site.
 */
public abstract class PojoSuivi extends Pojo {

    private static final long serialVersionUID = 1L;

    /**
     * The id is a Long, not a long, so a new object has a null id until one is set.
     */
    private Long idLg;
    /**
     * Date is mutable and the getters return the stored instance, so changing a returned date
     * changes this object.
     */
    private Date creationDate;
    private Date modificationDate;
    private PersonneDto createurDto;
    private PersonneDto modificateurDto;
    private String auteurModificationArchiveStr;

    public Long getIdLg() {
        return idLg;
    }

    public void setIdLg(Long idLg) {
        this.idLg = idLg;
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

    public String getAuteurModificationArchiveStr() {
        return auteurModificationArchiveStr;
    }

    public void setAuteurModificationArchiveStr(String auteurModificationArchiveStr) {
        this.auteurModificationArchiveStr = auteurModificationArchiveStr;
    }
}
