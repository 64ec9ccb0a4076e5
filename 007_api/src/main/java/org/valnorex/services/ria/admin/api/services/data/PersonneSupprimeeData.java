/*
 * Holds the data of a deleted person as a GXT BaseModel, with every value kept in the string-keyed
 * property map. The "text" display property has two writers, setTextField and setNom, so whichever
 * call runs later wins. The login accessors read and write the "alias" key, and the date of birth
 * is stored as a Date but passed to setTextField as a ready-made string.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;

import java.util.Date;

public class PersonneSupprimeeData extends BaseModel
{
    /**
     * Changing this value makes instances serialized earlier fail to deserialize into this class.
     */
    private static final long serialVersionUID = -828909697420298058L;

    public void setTextField(String nomStr, String prenomStr,
                             String dateNaissance)
    {
        // Joins the parts with single spaces: "Nom", "Prenom", null gives "Nom Prenom null",
        // because Java writes a null part as the text "null".
        String text = nomStr + " " + prenomStr + " " + dateNaissance;
        set("text", text);
    }

    public void setDateNaissance(Date dateNaissance)
    {
        set("dateNaissance", dateNaissance);
    }

    /**
     * Stores the Integer under "count"; no getter for it is declared in this class.
     */
    public void setCount(Integer count)
    {
        set("count", count);
    }

    public String getId()
    {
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

    public void setPrenom(String prenomStr)
    { set("prenom", prenomStr); }

    /**
     * Also overwrites "text" with the bare name, replacing any string setTextField built; call
     * setTextField after setNom to keep the combined text.
     */
    public void setNom(String nom)
    { set("nom", nom);
      set("text", nom);
    }

    public String getNom()
    { return (String) get("nom"); }

    public String toString() {
        return (String) getNom();
    }

    public String getAge()
    {
        // Age is held as a String, not a number, so callers must format or parse it themselves.
        return (String) get("age");
    }

    public void setAge(String age)
    {
        set("age", age);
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
        // Reads the "alias" key, so the value stored by setLogin is the same one any reader of
        // "alias" sees.
        return (String) get("alias");
    }

    public void setLogin(String login)
    {
        set("alias", login);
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
     * Only two telephone pairs exist here, keyed telephone_personnel and telephone_portable.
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

    public String getMail()
    {
        return (String) get("mail");
    }

    public void setMail(String mail)
    {
        set("mail", mail);
    }

    public String getProfil()
    {
        return (String) get("profil");
    }

    public void setProfil(String profil)
    {
        set("profil", profil);
    }

    public String getStatutCompte()
    {
        return (String) get("statutCompte");
    }

    public void setStatutCompte(String statutCompte)
    {
        set("statutCompte", statutCompte);
    }

}
