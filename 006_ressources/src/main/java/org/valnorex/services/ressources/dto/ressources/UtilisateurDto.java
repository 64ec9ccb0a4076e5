/*
 * Holds an application user's identity and rights. These are an id, roleStr and codePorteurStr,
 * the Boolean flags adminBln, valideurBln, citeScolaireBln and gestionnaireBln, establishments as
 * EtablissementDto objects, two lists of establishment ids and the linked PersonneDto. Unlike the
 * other classes here, it extends no Dto. Every accessor passes values straight through with no
 * checks or copies.
 */
package org.valnorex.services.ressources.dto.ressources;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;

/**
 * Utilisateur de l'application avec ses attributs
 */
public class UtilisateurDto {

    private Long          idLg;
    private String        roleStr;
    private String        codePorteurStr;
    /**
     * The flags start as false rather than null, so unboxing them in a condition works until a
     * setter stores null.
     */
    private Boolean       adminBln             = false;
    private Boolean       valideurBln          = false;
    private Boolean       citeScolaireBln      = false;
    private Boolean       gestionnaireBln      = false;
    /**
     * The three lists start empty. Each setter stores the caller's list itself, so later changes
     * by either side show up in both.
     */
    private List<EtablissementDto> etabDtoList = new ArrayList<EtablissementDto>();

    /**
     * These id lists are kept apart from etabDtoList, and nothing here keeps them in step with its
     * EtablissementDto entries.
     */
    private List<Long>    etabAccesIdList      = new ArrayList<Long>();
    private List<Long>    etabGestionnaireIdList = new ArrayList<Long>();
    /**
     * Stays null until setPersonneDto is called.
     */
    private PersonneDto   personneDto;


    public Long getIdLg() {
        return idLg;
    }


    public void setIdLg(Long idLg) {
        this.idLg = idLg;
    }


    public String getRoleStr() {
        return roleStr;
    }


    public void setRoleStr(String roleStr) {
        this.roleStr = roleStr;
    }


    public String getCodePorteurStr() {
        return codePorteurStr;
    }


    public void setCodePorteurStr(String codePorteurStr) {
        this.codePorteurStr = codePorteurStr;
    }


    public Boolean getAdminBln() {
        return adminBln;
    }


    public void setAdminBln(Boolean adminBln) {
        this.adminBln = adminBln;
    }


    public Boolean getValideurBln() {
        return valideurBln;
    }


    public void setValideurBln(Boolean valideurBln) {
        this.valideurBln = valideurBln;
    }


    public Boolean getGestionnaireBln() {
        return gestionnaireBln;
    }


    public void setGestionnaireBln(Boolean gestionnaireBln) {
        this.gestionnaireBln = gestionnaireBln;
    }


    public List<Long> getEtabAccesIdList() {
        return etabAccesIdList;
    }


    public void setEtabAccesIdList(List<Long> etabAccesIdList) {
        this.etabAccesIdList = etabAccesIdList;
    }


    public List<EtablissementDto> getEtabDtoList() {
        return etabDtoList;
    }


    public void setEtabDtoList(List<EtablissementDto> etabDtoList) {
        this.etabDtoList = etabDtoList;
    }


    public List<Long> getEtabGestionnaireIdList() {
        return etabGestionnaireIdList;
    }


    public void setEtabGestionnaireIdList(List<Long> etabGestionnaireIdList) {
        this.etabGestionnaireIdList = etabGestionnaireIdList;
    }


    public PersonneDto getPersonneDto() {
        return personneDto;
    }


    public void setPersonneDto(PersonneDto personneDto) {
        this.personneDto = personneDto;
    }


    public void setCiteScolaireBln(Boolean citeScolaireBln) {
        this.citeScolaireBln = citeScolaireBln;
    }


    public Boolean getCiteScolaireBln() {
        return citeScolaireBln;
    }

}
