/*
 * Ties a ClasseData, a MatiereData and a PersonnesProfsData together within an establishment, with
 * two boolean role flags and three lists of MefData, MatiereData and ClasseData. Every value is a
 * plain Java field behind its own getter and setter, not an entry in the property map that
 * BaseModel exposes through get and set. Code that reads this object by property name therefore
 * finds none of them. Each object field and list starts as a fresh empty instance, so getters
 * return non-null until a setter is passed null.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelClasseMatiereEnseignantData extends BaseModel
{
    private static final long serialVersionUID = 3922119013952631712L;
    /**
     * This is the only object field with no initial value, so it reads null until setRelId is
     * called.
     */
    private Long              relId;
    private ClasseData        classeData        = new ClasseData();
    private PersonnesProfsData persEducNatData  = new PersonnesProfsData();
    private MatiereData       matiereData       = new MatiereData();
    private boolean           professeurEnseignement;
    private boolean           professeurPrincipal;
    private EtablissementBaseModel etablissementData = new EtablissementBaseModel();
    private FiliereData       filiereData       = new FiliereData();
    /**
     * The three lists start empty rather than null, so callers can add to them straight away
     * without a null check.
     */
    private List<MefData>     mefData           = new ArrayList<MefData>();
    private List<MatiereData> matieresData      = new ArrayList<MatiereData>();
    private List<ClasseData>  classesData       = new ArrayList<ClasseData>();

    public Long getRelId()
    {
        return relId;
    }

    public void setRelId(Long relId)
    {
        this.relId = relId;
    }

    public boolean isProfesseurEnseignement()
    {
        return professeurEnseignement;
    }

    public void setProfesseurEnseignement(boolean professeurEnseignement)
    {
        this.professeurEnseignement = professeurEnseignement;
    }

    public boolean isProfesseurPrincipal()
    {
        return professeurPrincipal;
    }

    public void setProfesseurPrincipal(boolean professeurPrincipal)
    {
        this.professeurPrincipal = professeurPrincipal;
    }

    public ClasseData getClasseData()
    {
        return classeData;
    }

    public void setClasseData(ClasseData classeData)
    {
        this.classeData = classeData;
    }

    public FiliereData getFiliereData()
    {
        return filiereData;
    }

    public void setFiliereData(FiliereData filiereData)
    {
        this.filiereData = filiereData;
    }

    public PersonnesProfsData getPersEducNatData()
    {
        return persEducNatData;
    }

    public void setPersEducNatData(PersonnesProfsData persEducNatData)
    {
        this.persEducNatData = persEducNatData;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementBaseModel etablissementData)
    {
        this.etablissementData = etablissementData;
    }

    public MatiereData getMatiereData()
    {
        return matiereData;
    }

    public void setMatiereData(MatiereData matiereData)
    {
        this.matiereData = matiereData;
    }

    public List<MefData> getMefData()
    {
        // Returns the stored list itself, not a copy, so adding to or removing from the result
        // changes this object.
        return mefData;
    }

    public void setMefData(List<MefData> mefData)
    {
        // Stores the given list by reference; passing null makes later calls to getMefData return
        // null.
        this.mefData = mefData;
    }

    public List<MatiereData> getMatieresData()
    {
        return matieresData;
    }

    public void setMatieresData(List<MatiereData> matieresData)
    {
        this.matieresData = matieresData;
    }

    public List<ClasseData> getClassesData()
    {
        return classesData;
    }

    public void setClassesData(List<ClasseData> classesData)
    {
        this.classesData = classesData;
    }

}
