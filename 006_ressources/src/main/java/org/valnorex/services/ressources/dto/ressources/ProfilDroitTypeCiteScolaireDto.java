/*
 * Groups, for one establishment, its id and name with two string lists, profilDroitTypeList and
 * profilAccesWebAppList. The getters and setters pass values straight through with no checks or
 * copies.
 */
package org.valnorex.services.ressources.dto.ressources;

import java.util.List;

import org.valnorex.services.ressources.dto.reference.Dto;

public class ProfilDroitTypeCiteScolaireDto extends Dto {

    private static final long serialVersionUID = 2417380854938832115L;

    private Long etablissementId;
    private String nomEtablissement;
    /**
     * Both lists stay null until set; the setter stores the reference given, so the caller and
     * this object share one list and later changes by either side show in both.
     */
    private List<String> profilDroitTypeList;
    private List<String> profilAccesWebAppList;

    public void setEtablissementId(Long etablissementId) {
        this.etablissementId = etablissementId;
    }

    public Long getEtablissementId() {
        return etablissementId;
    }

    public void setNomEtablissement(String nomEtablissement) {
        this.nomEtablissement = nomEtablissement;
    }

    public String getNomEtablissement() {
        return nomEtablissement;
    }

    public void setProfilDroitTypeList(List<String> profilDroitTypeList) {
        this.profilDroitTypeList = profilDroitTypeList;
    }

    public List<String> getProfilDroitTypeList() {
        return profilDroitTypeList;
    }

    public void setProfilAccesWebAppList(List<String> profilAccesWebAppList) {
        this.profilAccesWebAppList = profilAccesWebAppList;
    }

    public List<String> getProfilAccesWebAppList() {
        return profilAccesWebAppList;
    }
}
