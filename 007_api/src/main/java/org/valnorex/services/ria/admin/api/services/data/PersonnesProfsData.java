/*
 * Holds one teacher or staff member's data as a GXT BaseModel: scalar values go into the
 * string-keyed property map, while six relation lists and one establishment model are plain fields
 * reachable only through their getters. Two setters compose display strings, "text" for the person
 * and "TEXT_RATTACHEMENT_FIELD" with the birth date added. toString returns "text", so
 * setTextField must run before the model is shown through toString. setAdminLocal and
 * setStatutAdmin both write "adminLocal", and profile and contact flags read a missing value as
 * false.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class PersonnesProfsData extends BaseModel {
  /**
   * Same value as in ParentsData; changing it breaks deserialization of instances serialized
   * earlier.
   */
  private static final long serialVersionUID = -6053556829325501423L;
  /**
   * All six relation lists start null, so their getters return null until a setter is called;
   * callers must check before iterating.
   */
  private List<RelDisciplineFonctionEtablissementPersEducNatData>
      relDisciplineFonctionEtablissementPersEducNatDataList = null;
  private List<RelMefEtablissementEnseignantData>
      relMefEtablissementEnseignantDataList = null;
  private List<RelClasseEnseignantData>
      relClasseEnseignantDataList = null;
  private List<RelMatiereEtablissementEnseignantData>
      relMatiereEtablissementEnseignantDataList = null;
  private List<RelCatDisciplineEnseignantData>
   relCatDisciplineEnseignantDataList = null;
  private List<RelGroupeEnseignantData>
   relGroupeEnseignantDataList = null;
  /**
   * The only object field created up front, so getEtablissementData is non-null unless it is set
   * to null.
   */
  private EtablissementBaseModel etablissementData = new
      EtablissementBaseModel();

  /**
   * Leaves every property key unset, so getters that cast a stored value return null until their
   * setter runs.
   */
  public PersonnesProfsData()
     {
     }

     public void setTextField(String nomStr, String prenomStr,
                              String loginStr)
     {
         // Example: "Nom", "Prenom", "login1" gives "Nom Prenom login1", the value toString later
         // returns.
         String text = nomStr + " " + prenomStr + " " + loginStr;
         set("text", text);

     }

    public void setTextRattachementField(String nomStr, String prenomStr,
                                           String loginStr, String dateNaissanceStr)
    {
        // Joins four parts by single spaces under a key separate from "text", so setting one
        // leaves the other unchanged; a null part appears as "null".
        String text = nomStr + " " + prenomStr + " " +
          loginStr + " " + dateNaissanceStr;
        set("TEXT_RATTACHEMENT_FIELD", text);

    }

    /**
     * setPost and getPost share the key "poste".
     */
    public void setPost(String nom)
     { set("poste", nom); }

     public void setMatiereEnseigneStr(String matiereEnseigneStr)
     {
         set("MATIERES_ENSEIGNEES", matiereEnseigneStr);
     }

     // champ disciplines
    public void setDisciplines(String matiereEnseigneStr)
    {
        set("discipline", matiereEnseigneStr);
    }

    /**
     * Reads "MATIERES_ENSEIGNEES", written by setMatiereEnseigneStr; setDisciplines writes the
     * separate key "discipline".
     */
    public String getMatiereEnseigneStr()
     {
         return (String) get("MATIERES_ENSEIGNEES");
     }

     public String getPost()
     { return (String) get("poste"); }

     /**
      * Same key as setStatutAdmin, so whichever runs last decides what getAdminLocal and
      * getStatutAdmin both return.
      */
     public void setAdminLocal(String nom)
     { set("adminLocal", nom); }

     public String getAdminLocal()
     { return (String) get("adminLocal"); }

     public void setNom(String nom)
     { set("nom", nom); }

     public void setPrenom(String nom)
     { set("prenom", nom); }

     public String getNom()
     { return (String) get("nom"); }

     public String toString() {
         // Returns null if setTextField was never called; setNom does not fill "text" in this
         // class.
         return (String) get("text");
     }

     public String getPrenom()
     { return (String) get("prenom"); }

     public String getRattachement()
     {
         return (String) get("rattachement");
     }


     public void setRattachement(String rattachement)
     {
         set("rattachement", rattachement);
     }

    public String getLogin()
     {
         return (String) get("login");
     }

     public void setLogin(String login)
     {
         set("login", login);
     }

    public String getAlias()
     {
         return (String) get("alias");
     }

     public void setAlias(String alias)
     {
         set("alias", alias);
     }

     /**
      * The three telephone pairs map 1 to telephone_personnel, 2 to telephone_portable and 3 to
      * telephone_professionnel.
      */
     public String getTelephone1() { return (String) get("telephone_personnel");
     }

     public void setTelephone1(String telephone1)
     {
         set("telephone_personnel", telephone1);
     }

     public String getTelephone2()
     {
         return (String) get("telephone_portable");
     }

     public void setTelephone3(String telephone2)
     {
         set("telephone_professionnel", telephone2);
     }

    public String getTelephone3()
     {
         return (String) get("telephone_professionnel");
     }

     public void setTelephone2(String telephone2)
     {
         set("telephone_portable", telephone2);
     }

     public String getMail()
     {
         return (String) get("mail");
     }

     public void setMail(String mail)
     {
         set("mail", mail);
     }

     public void setStatutAdmin(String statutCompte)
     { set("adminLocal", statutCompte); }

    public String getStatutAdmin() { return (String) get("adminLocal"); }

     public String getStatutCompte()
     {
         return (String) get("statutCompte");
     }

     public void setStatutCompte(String statutCompte)
     {
         set("statutCompte", statutCompte);
     }


     public String getId()
     { return (String) get("id"); }

    /**
     * Parses the String id: "42" gives 42L; an unset, empty or non-numeric id throws
     * NumberFormatException.
     */
    public Long getIdLong()
    { return new Long((String) get("id")); }

     public void setId(String id)
     {
         set("id", id);
     }

    /**
     * True only when the stored value is true; a missing value or false returns false.
     */
    public boolean isContactMail()
    {
        return Boolean.TRUE.equals(get("contactMail"));
    }

    /**
     * The primitive is autoboxed, so after any call the stored value is a Boolean, never null.
     */
    public void setContactMail(boolean contactMail)
    {
        set("contactMail", contactMail);
    }

    /**
     * Value test, like isContactMail; storing false reads as false.
     */
    public boolean isContactTelephone()
    {
        return Boolean.TRUE.equals(get("contactTelephone"));
    }

    public void setContactTelephone(boolean contactTelephone)
    {
        set("contactTelephone", contactTelephone);
    }



    /**
     * Returns the Date stored under "dateNaissance", the same key ParentsData and
     * PersonneSupprimeeData use for the birth date.
     */
    public Date getDateNaissanceStr() {
      return (Date) get("dateNaissance");
    }


    public void setDateNaissanceStr(Date dateNaissance) {
      set("dateNaissance", dateNaissance);
    }

    /**
     * Wraps the primitive in a new Boolean under "SCOLARITE"; no getter for it is declared in this
     * class.
     */
    public void setScolariteBln(boolean scolariteBln) {
      set("SCOLARITE", new Boolean(scolariteBln));

    }
  /**
   * Autoboxes into the same PAGE_PUBLIQUE_FIELD key that ParentsData.setPagePublique writes.
   */
  public void setPagePubliqueBln(boolean editeurPBBln) {
        set("PAGE_PUBLIQUE_FIELD", editeurPBBln);

    }


  public String getPersDemandeurArchive()
  {
    return (String) get("persDemandeurArchive");
  }

  public void setPersDemandeurArchive(String persDemandeurArchive)
  {
    set("persDemandeurArchive", persDemandeurArchive);
  }

  public Boolean getCompteAAF()
  {
    // Returns null when unset, unlike the Droit and contact getters that fall back to false.
    return (Boolean)get("compteAAF");
  }

  public void setCompteAAF(Boolean compteAAF)
  {
    set("compteAAF", compteAAF);
  }

    public List<RelDisciplineFonctionEtablissementPersEducNatData>
      getRelDisciplineFonctionEtablissementPersEducNatDataList()
    {
        // Returns the held list itself, not a copy, so caller edits change this model; the other
        // list getters behave the same way.
        return relDisciplineFonctionEtablissementPersEducNatDataList;
    }

    public void setRelDisciplineFonctionEtablissementPersEducNatDataList(
      List<RelDisciplineFonctionEtablissementPersEducNatData>
        disciplineFonctionEtablissementPersEducNatDataList)
    {
        // Stores the given reference unchanged; null is accepted and resets the field.
        this.relDisciplineFonctionEtablissementPersEducNatDataList =
          disciplineFonctionEtablissementPersEducNatDataList;
    }

    public List<RelMefEtablissementEnseignantData>
      getRelMefEtablissementEnseignantDataList()
    {
        return relMefEtablissementEnseignantDataList;
    }

    public void setRelMefEtablissementEnseignantDataList(
      List<RelMefEtablissementEnseignantData>
        relMefEtablissementEnseignantDataList)
    {
        this.relMefEtablissementEnseignantDataList =
          relMefEtablissementEnseignantDataList;
    }


    public List<RelClasseEnseignantData> getRelClasseEnseignantDataList()
    {
      return relClasseEnseignantDataList;
    }

    public void setRelClasseEnseignantDataList(
      List<RelClasseEnseignantData> relClasseEnseignantDataList)
    {
      this.relClasseEnseignantDataList = relClasseEnseignantDataList;
    }

    public List<RelMatiereEtablissementEnseignantData>
      getRelMatiereEtablissementEnseignantDataList()
    {
        return relMatiereEtablissementEnseignantDataList;
    }

    public void setRelMatiereEtablissementEnseignantDataList(
      List<RelMatiereEtablissementEnseignantData>
        relMatiereEtablissementEnseignantDataList)
    {
        this.relMatiereEtablissementEnseignantDataList =
          relMatiereEtablissementEnseignantDataList;
    }

    public List<RelCatDisciplineEnseignantData>
     getRelCatDisciplineEnseignantDataList()
    {
        return relCatDisciplineEnseignantDataList;
    }

    public void setRelCatDisciplineEnseignantDataList(
      List<RelCatDisciplineEnseignantData>
        relCatDisciplineEnseignantDataList)
    {
        this.relCatDisciplineEnseignantDataList =
          relCatDisciplineEnseignantDataList;
    }


    public List<RelGroupeEnseignantData>
     getRelGroupeEnseignantDataList()
    {
        return relGroupeEnseignantDataList;
    }

    public void setRelGroupeEnseignantDataList(
      List<RelGroupeEnseignantData>
      relGroupeEnseignantDataList
    )
    {
        // Keeps the caller's list reference, so later changes to it by the caller appear here.
        this.relGroupeEnseignantDataList = relGroupeEnseignantDataList;
    }

    public EtablissementBaseModel getEtablissementData()
    {
        return etablissementData;
    }

    public void setEtablissementData(
      EtablissementBaseModel etablissementData)
    {
        // Replaces the default empty model; passing null makes getEtablissementData return null.
        this.etablissementData = etablissementData;
    }

    /* PROFILS */

    public Boolean isDroitEleve()
    {
        // Boolean.TRUE.equals returns false for null, false or a non-Boolean value, so the five
        // Droit getters never return null.
        Object droitEleve = get("droitEleve");
        return Boolean.TRUE.equals(droitEleve);
    }
    public void setDroitEleve(Boolean droitEleve)
    {
        set("droitEleve", droitEleve);
    }

    public Boolean isDroitEnseignant()
    {
        Object droitEnseignant = get("droitEnseignant");
        return Boolean.TRUE.equals(droitEnseignant);
    }
    public void setDroitEnseignant(Boolean droitEnseignant)
    {
        set("droitEnseignant", droitEnseignant);
    }

    public Boolean isDroitInvite()
    {
        Object droitInvite = get("droitInvite");
        return Boolean.TRUE.equals(droitInvite);
    }
    public void setDroitInvite(Boolean droitInvite)
    {
        set("droitInvite", droitInvite);
    }

    public Boolean isDroitParent()
    {
        Object droitParent = get("droitParent");
        return Boolean.TRUE.equals(droitParent);
    }
    public void setDroitParent(Boolean droitParent)
    {
        set("droitParent", droitParent);
    }

    public Boolean isDroitPersonnel()
    {
        Object droitPersonnel = get("droitPersonnel");
        return Boolean.TRUE.equals(droitPersonnel);
    }
    public void setDroitPersonnel(Boolean droitPersonnel)
    {
        set("droitPersonnel", droitPersonnel);
    }

}
