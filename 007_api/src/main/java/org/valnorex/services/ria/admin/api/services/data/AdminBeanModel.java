package org.valnorex.services.ria.admin.api.services.data;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

import com.extjs.gxt.ui.client.data.BeanModel;

/**
 * Administrateur tel que le formulaire le lit et l'écrit : propriétés "id", "alias", "nom",
 * "prenom", "mail", "mot_de_passe", "information", "telephone_personnel", "telephone_portable",
 * "academie" (AcademieData), "profil" (ProfilAdminBeanModel) et "porteur" (liste de ProfilDto).
 */
public class AdminBeanModel extends BeanModel {

    private static final long serialVersionUID = 1L;

    public AdminBeanModel() {
    }

    /**
     * Les champs téléphone du formulaire se nomment "telephonePersonnel" et "telephonePortable" :
     * leur valeur est rangée sous "telephone_personnel" et "telephone_portable".
     */
    @Override
    public <X> X set(String name, X value) {
        // Every write goes through this redirect. A value given under the camel-case name can only
        // be read back under the underscore name.
        if ("telephonePersonnel".equals(name)) {
            return super.set("telephone_personnel", value);
        }
        if ("telephonePortable".equals(name)) {
            return super.set("telephone_portable", value);
        }
        return super.set(name, value);
    }

    /**
     * Returns the list stored under "porteur" as it is. It is null until setPorteurList or a form
     * write stores one.
     */
    public List<ProfilDto> getPorteurList() {
        return get("porteur");
    }

    public void setAcademieData(AcademieData academie) {
        set("academie", academie);
    }

    public void setProfilAdminBeanModel(ProfilAdminBeanModel profil) {
        set("profil", profil);
    }

    /**
     * Here the id is stored as a String.
     */
    public void setIdStr(String valeur) {
        set("id", valeur);
    }

    public void setNomStr(String valeur) {
        set("nom", valeur);
    }

    public void setPrenomStr(String valeur) {
        set("prenom", valeur);
    }

    public void setLoginStr(String valeur) {
        set("alias", valeur);
    }

    public void setInformationStr(String valeur) {
        set("information", valeur);
    }

    public void setMailStr(String valeur) {
        set("mail", valeur);
    }

    public void setTelephone1Str(String valeur) {
        set("telephone_personnel", valeur);
    }

    public void setTelephone2Str(String valeur) {
        set("telephone_portable", valeur);
    }

    public void setMotDePasseStr(String valeur) {
        set("mot_de_passe", valeur);
    }

    public void setPorteurList(List<ProfilDto> porteurs) {
        set("porteur", porteurs);
    }

    /** Nom et prénom : ce modèle n'enveloppe pas de bean, les listes le trient sur ce libellé. */
    @Override
    public String toString() {
        // A missing name or first name prints as "null", because string concatenation writes a
        // null value that way.
        return get("nom") + " " + get("prenom");
    }
}
