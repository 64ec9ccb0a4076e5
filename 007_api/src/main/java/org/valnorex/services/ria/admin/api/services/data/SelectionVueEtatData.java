/*
 * Pairs a view name with a state string, and optionally with one person object of four kinds, all
 * stored in the BaseModel property map. The name sits under nom, the state under etat, and the
 * person objects under AUTRE, ELEVE, PROF and PARENT. Each has a typed getter that casts the
 * stored value. toString returns the name, so the object shows its label wherever it is turned
 * into text.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

public class SelectionVueEtatData extends BaseModel
{

    private static final long  serialVersionUID = -1490667164737891792L;

    /**
     * setEtat accepts any string, not just these four. The no-argument constructor picks
     * ETAT_CONSULTER.
     */
    public static String       ETAT_AJOUTER     = "etat_ajouter";
    public static String       ETAT_MODIFIER    = "etat_modifier";
    public static String       ETAT_CONSULTER   = "etat_consulter";
    public static String       ETAT_RATTACHER   = "etat_rattacher";
    /**
     * The accessors below keep these objects in the property map, not in these public fields, so
     * the fields hold only what is assigned to them directly.
     */
    public AutresData      autresData       = null;
    public EleveData   eleveData        = null;
    public PersonnesProfsData personnesProfsData = null;
    public ParentsData parentsData = null;

    public SelectionVueEtatData(String selectionVue, String etat)
    {
        set("nom", selectionVue);
        set("etat", etat);
    }

    public SelectionVueEtatData()
    {
        set("nom", "");
        set("etat", SelectionVueEtatData.ETAT_CONSULTER);
    }

    public void setEtat(String etat)
    {
        set("etat", etat);
    }

    public String getEtat()
    {
        return (String) get("etat");
    }

    public String getLabel()
    {
        return (String) get("nom");
    }

    public void setLabel(String label)
    {
        set("nom", label);
    }

    @Override
    public String toString()
    {
        if (this == null) return "null";
        // Returns the text "null" when no name is stored, so callers never receive a null
        // reference.
        if (get("nom") == null) return "null";
        return (String) get("nom");
    }

    public AutresData getAutreData()
    {
        return (AutresData) get("AUTRE");
    }

    public void setAutreData(AutresData autresData)
    {
        set("AUTRE", autresData);
    }

    public EleveData getEleveData()
    {
        return (EleveData) get("ELEVE");
    }

    public void setEleveData(EleveData elevesData)
    {
        set("ELEVE", elevesData);
    }

    public PersonnesProfsData getPersonnesProfsData()
    {
        return (PersonnesProfsData) get("PROF");
    }

    public void setPersonnesProfsData(PersonnesProfsData personnesProfsData)
    {
        set("PROF", personnesProfsData);
    }
    public ParentsData getParentsData()
    {
        return (ParentsData) get("PARENT");
    }

    public void setParentsData(ParentsData persPruRelationData)
    {
        set("PARENT", persPruRelationData);
    }
}
