/*
 * Describes an establishment: postal and contact details, identifiers as a Long id and a UAI
 * string, and links to its academy, commune and porteur as nested DTOs. A second academy and a
 * second porteur-typed link are held in the virtuel fields beside the main ones. Every field is
 * nullable and set independently; no setter validates, copies or derives anything, so nested DTOs
 * are shared with the caller.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Etablissement.
 */
public class EtablissementDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * The main academy link; virtuelAcademieDto below uses the same type and is set separately, so
     * the two may hold different academies or only one may be set.
     */
    private AcademieDto academieDto;

    public AcademieDto getAcademieDto() {
        return academieDto;
    }

    public void setAcademieDto(AcademieDto academieDto) {
        this.academieDto = academieDto;
    }

    private String adressePlus;

    public String getAdressePlus() {
        return adressePlus;
    }

    public void setAdressePlus(String adressePlus) {
        this.adressePlus = adressePlus;
    }

    /**
     * Kept as a String, so leading zeros survive and no numeric range applies.
     */
    private String codePostal;

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    /**
     * Not derived from codePostal, and nothing here checks that the commune and the postal code
     * match.
     */
    private CommuneDto communeDto;

    public CommuneDto getCommuneDto() {
        return communeDto;
    }

    public void setCommuneDto(CommuneDto communeDto) {
        this.communeDto = communeDto;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Boxed Long that stays null until set; GroupeAdminDto and GroupeScolariteDto each embed a
     * whole EtablissementDto rather than only this id.
     */
    private Long etablissementId;

    public Long getEtablissementId() {
        return etablissementId;
    }

    public void setEtablissementId(Long etablissementId) {
        this.etablissementId = etablissementId;
    }

    private String fax;

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    private String nomCourant;

    public String getNomCourant() {
        return nomCourant;
    }

    public void setNomCourant(String nomCourant) {
        this.nomCourant = nomCourant;
    }

    private PorteurDto porteurDto;

    public PorteurDto getPorteurDto() {
        return porteurDto;
    }

    public void setPorteurDto(PorteurDto porteurDto) {
        this.porteurDto = porteurDto;
    }

    private String siteWeb;

    public String getSiteWeb() {
        return siteWeb;
    }

    public void setSiteWeb(String siteWeb) {
        this.siteWeb = siteWeb;
    }

    /**
     * Stored as a plain Long, not as a DTO, so this bean gives no details of the structure it
     * points to.
     */
    private Long structureRattachementFct;

    public Long getStructureRattachementFct() {
        return structureRattachementFct;
    }

    public void setStructureRattachementFct(Long structureRattachementFct) {
        this.structureRattachementFct = structureRattachementFct;
    }

    private String telephone;

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    private String typeStructure;

    public String getTypeStructure() {
        return typeStructure;
    }

    public void setTypeStructure(String typeStructure) {
        this.typeStructure = typeStructure;
    }

    /**
     * Held as a free String with no format check in this class.
     */
    private String uai;

    public String getUai() {
        return uai;
    }

    public void setUai(String uai) {
        this.uai = uai;
    }

    private AcademieDto virtuelAcademieDto;

    public AcademieDto getVirtuelAcademieDto() {
        return virtuelAcademieDto;
    }

    public void setVirtuelAcademieDto(AcademieDto virtuelAcademieDto) {
        this.virtuelAcademieDto = virtuelAcademieDto;
    }

    /**
     * Typed PorteurDto, the same type as porteurDto above, and set independently of it, so the two
     * can differ.
     */
    private PorteurDto virtuelCollectiviteDto;

    public PorteurDto getVirtuelCollectiviteDto() {
        return virtuelCollectiviteDto;
    }

    public void setVirtuelCollectiviteDto(PorteurDto virtuelCollectiviteDto) {
        this.virtuelCollectiviteDto = virtuelCollectiviteDto;
    }

}
