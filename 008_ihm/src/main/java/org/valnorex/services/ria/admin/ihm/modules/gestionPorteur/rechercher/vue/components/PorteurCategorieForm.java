/*
 * Pairs two profile objects, a carrier and a category, behind plain getters and setters with no
 * checks, so either may be null.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.components;

import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

public class PorteurCategorieForm {

    private ProfilDto porteurDto;
    private ProfilDto categorieDto;

    /**
     * Takes the category first and the carrier second, the reverse of the field order, so callers
     * must keep this argument order.
     */
    public PorteurCategorieForm(ProfilDto categorie, ProfilDto porteur) {
        this.porteurDto = porteur;
        this.categorieDto = categorie;
    }

    public ProfilDto getPorteurDto() {
        return porteurDto;
    }

    public void setPorteurDto(ProfilDto porteurDto) {
        this.porteurDto = porteurDto;
    }

    public ProfilDto getCategorieDto() {
        return categorieDto;
    }

    public void setCategorieDto(ProfilDto categorieDto) {
        this.categorieDto = categorieDto;
    }

}
