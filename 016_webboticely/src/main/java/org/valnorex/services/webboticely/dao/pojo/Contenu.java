package org.valnorex.services.webboticely.dao.pojo;

import java.util.Date;
import org.valnorex.services.webboticely.dao.reference.Pojo;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Contenu placé dans une zone d'une page.
 * Propriétés nommées comme celles du DTO, pour la copie par l'adaptateur.
 */
public class Contenu extends Pojo {

    private static final long serialVersionUID = 1L;

    private Long idLg;
    private Page pageDto;
    private Zone zoneDto;
    private TypeContenu typeContenuDto;
    private String contenuStr;
    private Long ordreLg;
    private Boolean publieBln;
    private Long versionLg;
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

    public Page getPageDto() {
        return pageDto;
    }

    public void setPageDto(Page pageDto) {
        this.pageDto = pageDto;
    }

    public Zone getZoneDto() {
        return zoneDto;
    }

    public void setZoneDto(Zone zoneDto) {
        this.zoneDto = zoneDto;
    }

    public TypeContenu getTypeContenuDto() {
        return typeContenuDto;
    }

    public void setTypeContenuDto(TypeContenu typeContenuDto) {
        this.typeContenuDto = typeContenuDto;
    }

    public String getContenuStr() {
        return contenuStr;
    }

    public void setContenuStr(String contenuStr) {
        this.contenuStr = contenuStr;
    }

    public Long getOrdreLg() {
        return ordreLg;
    }

    public void setOrdreLg(Long ordreLg) {
        this.ordreLg = ordreLg;
    }

    public Boolean getPublieBln() {
        return publieBln;
    }

    public void setPublieBln(Boolean publieBln) {
        this.publieBln = publieBln;
    }

    public Long getVersionLg() {
        return versionLg;
    }

    public void setVersionLg(Long versionLg) {
        this.versionLg = versionLg;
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
