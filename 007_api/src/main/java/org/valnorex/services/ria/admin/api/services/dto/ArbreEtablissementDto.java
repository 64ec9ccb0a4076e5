/*
 * Bundles the data for one establishment: a category list, a list of DossierAutreData, a
 * person-count DTO, the establishment model, counts of extended and local groups, a selected-page
 * string and three flags. It is a plain Serializable bean with direct fields. Each getter returns
 * the stored reference itself, so changes to a returned list show up in this object.
 */
package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.DossierAutreData;

public class ArbreEtablissementDto implements Serializable {

    private static final long serialVersionUID = -3981701108101372951L;
    /**
     * Stays null until set, because no empty list is created here as in CategorieDto and
     * ArbresGroupesDto, so callers must check for null.
     */
    private List<CategorieDto> categorieDto;
    private List<DossierAutreData> dossierAutreDataList;

    private NombrePersonneDto nombrePersonneDto;
    private EtablissementBaseModel etablissementBaseModel;
    /**
     * Boxed, so these counts stay null until set, and readers must tell that apart from 0.
     */
    private Long nombreGroupesEtendus;
    private Long nombreGroupesLocaux;
    
    /**
     * A free-form string that is neither checked nor constrained here.
     */
    private String selectionPage;
    /**
     * The explicit false matches the Java default that superAdminBln also receives.
     */
    private boolean pagePubliqueBln = false;
    private boolean groupeEtenduBln = false;
    private boolean superAdminBln; 


    public EtablissementBaseModel getEtablissementBaseModel() {
        return etablissementBaseModel;
    }

    public void setEtablissementBaseModel(EtablissementBaseModel etablissementBaseModel) {
        this.etablissementBaseModel = etablissementBaseModel;
    }

    public NombrePersonneDto getNombrePersonneDto() {
        return nombrePersonneDto;
    }

    public void setNombrePersonneDto(NombrePersonneDto nombrePersonneDto) {
        this.nombrePersonneDto = nombrePersonneDto;
    }

    public List<CategorieDto> getCategorieDto() {
        return categorieDto;
    }

    public void setCategorieDto(List<CategorieDto> categorieDto) {
        this.categorieDto = categorieDto;
    }

    public Long getNombreGroupesEtendus() {
        return nombreGroupesEtendus;
    }

    public void setNombreGroupesEtendus(Long nombreGroupesEtendus) {
        this.nombreGroupesEtendus = nombreGroupesEtendus;
    }

    public Long getNombreGroupesLocaux() {
        return nombreGroupesLocaux;
    }

    public void setNombreGroupesLocaux(Long nombreGroupesLocaux) {
        this.nombreGroupesLocaux = nombreGroupesLocaux;
    }

    public boolean isPagePubliqueBln() {
        return pagePubliqueBln;
    }

    public void setPagePubliqueBln(boolean pagePubliqueBln) {
        this.pagePubliqueBln = pagePubliqueBln;
    }

    public String getSelectionPage() {
        return selectionPage;
    }

    public void setSelectionPage(String selectionPage) {
        this.selectionPage = selectionPage;
    }

    public boolean isGroupeEtenduBln() {
        return groupeEtenduBln;
    }

    public void setGroupeEtenduBln(boolean groupeEtenduBln) {
        this.groupeEtenduBln = groupeEtenduBln;
    }

    public boolean isSuperAdminBln() {
        return superAdminBln;
    }

    public void setSuperAdminBln(boolean superAdminBln) {
        this.superAdminBln = superAdminBln;
    }

    public List<DossierAutreData> getDossierAutreDataList() {
        return dossierAutreDataList;
    }

    public void setDossierAutreDataList(List<DossierAutreData> dossierAutreDataList) {
        this.dossierAutreDataList = dossierAutreDataList;
    }
}
