/*
 * Holds one parent account's data as a GXT BaseModel: most values live in the model's string-keyed
 * property map through set and get. Each getter casts whatever was stored under its key and
 * returns null if nothing was. Two values, the relation list and the establishment model, are
 * plain fields instead, so they are not reachable by property name. setTextField builds a combined
 * display string under "text", and the Droit getters turn missing profile flags into false.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;

public class ParentsData extends BaseModel
{
    /**
     * Changing this value makes instances serialized earlier fail to deserialize into this class.
     */
    private static final long serialVersionUID = -6053556829325501423L;

    /**
     * Null until set; kept as a field rather than in the property map, so get with a property name
     * never returns it.
     */
    private List<RelDisciplineFonctionEtablissementPersRelEleveData>
      relDisciplineFonctionEtablissementPersRelEleveDataList = null;

    /**
     * Starts as a new empty model, so getEtablissementData returns non-null unless
     * setEtablissementData is given null.
     */
    private EtablissementBaseModel etablissementData =
      new EtablissementBaseModel();

    public void setTextField(String nomStr, String prenomStr, String loginStr)
    {
        // Joins the three parts with single spaces; Java turns a null part into the text "null",
        // so "Nom", null, "login1" gives "Nom null login1".
        String text = nomStr + " " + prenomStr + " " + loginStr;
        set("text", text);
    }

    /**
     * Writes the PAGE_PUBLIQUE_FIELD key, the same key PersonnesProfsData.setPagePubliqueBln
     * writes.
     */
    public void setPagePublique(Boolean editeurPBBln)
    {
        set("PAGE_PUBLIQUE_FIELD", editeurPBBln);
    }


    public String getId()
    {
        // The cast throws ClassCastException if something other than a String was stored under
        // "id".
        return (String) get("id");
    }

    public void setId(String idStr)
    {
        set("id", idStr);
    }

    public Date getDateNaissance()
    {
        return (Date) get("dateNaissance");
    }

    public void setDateNaissance(Date dateNaissance)
    {
        set("dateNaissance", dateNaissance);
    }

    public void setPrenom(String prenom)
    { set("prenom", prenom); }

    public String getPrenom() { return (String) get("prenom"); }

    public void setNom(String nom)
    { set("nom", nom); }

    public String getNom()
    { return (String) get("nom"); }

    public String toString() {
        // Returns the stored name, or null when none has been set.
        return (String) getNom();
    }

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

    public String getAdresse()
    {
        return (String) get("adresse");
    }

    public void setAdresse(String adresse)
    {
        set("adresse", adresse);
    }

    public String getCodePostal()
    {
        return (String) get("codePostal");
    }

    public void setCodePostal(String codePostal)
    {
        set("codePostal", codePostal);
    }

    public String getCommune()
    {
        return (String) get("commune");
    }

    public void setCommune(String commune)
    {
        set("commune", commune);
    }

    /**
     * Each of the three telephone pairs maps to its own key: 1 to telephone_personnel, 2 to
     * telephone_portable, 3 to telephone_professionnel.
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

    public void setTelephone2(String telephone2)
    {
        set("telephone_portable", telephone2);
    }

    public String getTelephone3()
    {
        return (String) get("telephone_professionnel");
    }

    public void setTelephone3(String telephone2)
    {
        set("telephone_professionnel", telephone2);
    }

    public String getMail()
    {
        return (String) get("mail");
    }

    public void setMail(String mail)
    {
        set("mail", mail);
    }

    public String getStatutCompte()
    {
        return (String) get("statutCompte");
    }

    public void setStatutCompte(String statutCompte)
    {
        set("statutCompte", statutCompte);
    }


    /**
     * Returns the stored Boolean as is, so it is null when unset, unlike the Droit getters below
     * that fall back to false.
     */
    public Boolean getCompteAAF()
    {
        return (Boolean)get("compteAAF");
    }

    public void setCompteAAF(Boolean compteAAF)
    {
        set("compteAAF", compteAAF);
    }

    public List<RelDisciplineFonctionEtablissementPersRelEleveData>
    getRelDisciplineFonctionEtablissementPersRelEleveDataList()
    {
        // Returns the held list itself, not a copy, so changes made by the caller show up in this
        // model.
        return relDisciplineFonctionEtablissementPersRelEleveDataList;
    }

    public void setRelDisciplineFonctionEtablissementPersRelEleveDataList(
      List<RelDisciplineFonctionEtablissementPersRelEleveData>
        relDisciplineFonctionEtablissementPersRelEleveDataList)
    {
        // Keeps the caller's list reference without copying it; null is accepted and resets the
        // field.
        this.relDisciplineFonctionEtablissementPersRelEleveDataList =
          relDisciplineFonctionEtablissementPersRelEleveDataList;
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

    /* PROFILS */

    public Boolean isDroitEleve()
    {
        // Boolean.TRUE.equals maps null, false or a non-Boolean value to false, so this never
        // returns null; the other four Droit getters follow the same rule.
        Object droitEleve = get("droitEleve");
        return Boolean.TRUE.equals(droitEleve);
    }
    /**
     * Passing null has the same effect as false, since the getter reads both as false.
     */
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
