/*
 * Carries five Integer counts, one per person category, as GXT tree-model properties keyed by the
 * ConstantesData constants ELEVE, PROF, PERS, PARENT and AUTRE. Each getter and setter reads or
 * writes exactly one of these keys, so the values are shared with any code that accesses the same
 * keys directly.
 */
package org.valnorex.services.ria.chat.api.services.data;

import com.extjs.gxt.ui.client.data.BaseTreeModel;

import java.io.Serializable;

public class UtilisateurData extends BaseTreeModel implements Serializable
{
    private static final long serialVersionUID = -643365422086533994L;

    // Pour sérialisation
    public UtilisateurData()
    {
        // No count is set here, so every getter returns null until a value is stored.
        super();
    }

    /**
     * Constructeur principal
     *
     * @param eleve         eleve
     * @param enseignant    enseignant
     * @param personnel     personnel
     * @param parent        parent
     * @param autre         autre
     */
    public UtilisateurData(Integer eleve,
            Integer enseignant, Integer personnel, Integer parent,
            Integer autre){
        // The arguments come in the order eleve, enseignant, personnel, parent, autre; for
        // example, UtilisateurData(3, 1, 0, 2, 0) stores 1 under "PROF" and 2 under "PARENT".
        super();
        set(ConstantesData.ELEVE,eleve);
        set(ConstantesData.PROF,enseignant);
        set(ConstantesData.PERS,personnel);
        set(ConstantesData.PARENT,parent);
        set(ConstantesData.AUTRE,autre);
    }

    public Integer getEleve()
    {
        // A key that was never set yields null, and unboxing that result into an int throws a
        // NullPointerException.
        return get(ConstantesData.ELEVE);
    }

    public void setEleve(Integer eleve)
    {
        set(ConstantesData.ELEVE,eleve);
    }

    public Integer getEnseignant()
    {
        return get(ConstantesData.PROF);
    }

    public void setEnseignant(Integer enseignant)
    {
         set(ConstantesData.PROF,enseignant);
    }

    public Integer getPersonnel()
    {
        return get(ConstantesData.PERS);
    }

    public void setPersonnel(Integer personnel)
    {
        set(ConstantesData.PERS,personnel);
    }

    public Integer getParents()
    {
        // getParents and setParents use the singular key "PARENT".
        return get(ConstantesData.PARENT);
    }

    public void setParents(Integer parents)
    {
        set(ConstantesData.PARENT,parents);
    }

    public Integer getAutre()
    {
        return get(ConstantesData.AUTRE);
    }

    public void setAutre(Integer autre)
    {
        set(ConstantesData.AUTRE,autre);
    }
}
