/*
 * Links a class to a teacher, adding two role flags, the establishment, a MefData list and a
 * subject, all held as plain fields outside the BaseModel property map. Each new instance builds
 * empty ClasseData, PersonnesProfsData and EtablissementBaseModel objects, while relId, lstMefData
 * and matiereData stay null until set.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class RelClasseEnseignantData extends BaseModel {

    private static final long serialVersionUID = 3922119013952631712L;

    /**
     * The field initializers declared below still run before this empty body, so the default
     * objects are in place after construction.
     */
    public RelClasseEnseignantData() { }

    private Long relId;
    private ClasseData classeData = new ClasseData();
    private PersonnesProfsData persEducNatData = new PersonnesProfsData();
    /**
     * Both role flags are primitives, so they default to false and can never be null.
     */
    private boolean professeurEnseignement;
    private boolean professeurPrincipal;
  private EtablissementBaseModel etablissementData =
    new EtablissementBaseModel();
  private List<MefData> lstMefData;

  /**
   * Unlike classeData, this starts null, so getMatiereData returns null until setMatiereData runs.
   */
  private MatiereData matiereData;

    // Getters and Setters

    public Long getRelId() {
        return relId;
    }

    public void setRelId(Long relId) {
        this.relId = relId;
    }

    public boolean isProfesseurEnseignement() {
        return professeurEnseignement;
    }

    public void setProfesseurEnseignement(boolean professeurEnseignement) {
        this.professeurEnseignement = professeurEnseignement;
    }

    public boolean isProfesseurPrincipal() {
        return professeurPrincipal;
    }

    public void setProfesseurPrincipal(boolean professeurPrincipal) {
        this.professeurPrincipal = professeurPrincipal;
    }

    public ClasseData getClasseData() {
        return classeData;
    }

    public void setClasseData(ClasseData classeData) {
        this.classeData = classeData;
    }

    public PersonnesProfsData getPersEducNatData() {
        return persEducNatData;
    }

    public void setPersEducNatData(PersonnesProfsData persEducNatData) {
        this.persEducNatData = persEducNatData;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(
      EtablissementBaseModel etablissementData)
    {
        this.etablissementData = etablissementData;
    }

    public List<MefData> getLstMefData()
    {
        return lstMefData;
    }

    public void setLstMefData(List<MefData> lstMefData)
    {
        // Stores the caller's list reference as is; null resets it.
        this.lstMefData = lstMefData;
    }

    public MatiereData getMatiereData() {
        return matiereData;
    }

    public void setMatiereData(MatiereData matiereData) {
        this.matiereData = matiereData;
    }
}
