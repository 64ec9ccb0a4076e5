/*
 * Holds resource search criteria: an establishment id, a resource id and a resource type id. The
 * establishment id can also be set from text.
 */
package org.valnorex.services.ressources.dto.ressources;

import org.valnorex.services.ressources.dto.reference.Dto;

public class CriteresRechercheRessourceDto extends Dto {

    private static final long serialVersionUID = -2482956517203105205L;

    private Long etablissementIdLng;
    /**
     * Starts at 0 rather than null, so a reader gets a value even when no resource id was set.
     */
    private Long ressourceIdLng = new Long(0);
    private Long ressourceTypeIdLng;

    public Long getEtablissementIdLng() {
        return etablissementIdLng;
    }


    public void setEtablissementIdLng(Long etablissementIdLng) {
        this.etablissementIdLng = etablissementIdLng;
    }

    /**
     * Parses the text with new Long(String), so null or non-numeric text throws
     * NumberFormatException and the field keeps its previous value.
     */
    public void setEtablissementIdLng(String etablissementIdStr){
        this.etablissementIdLng = new Long(etablissementIdStr);
    }


    public Long getRessourceIdLng() {
        return ressourceIdLng;
    }


    public void setRessourceIdLng(Long ressourceIdLng) {
        this.ressourceIdLng = ressourceIdLng;
    }


    public Long getRessourceTypeIdLng() {
        return ressourceTypeIdLng;
    }


    public void setRessourceTypeIdLng(Long ressourceTypeIdLng) {
        this.ressourceTypeIdLng = ressourceTypeIdLng;
    }
}
