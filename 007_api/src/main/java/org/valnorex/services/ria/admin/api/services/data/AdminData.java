/*
 * Holds an administrator as a GXT BaseModel for GWT-RPC transfer: String identity fields, an
 * AcademieData, a ProfilAdminData, a list of ProfilDto porteurs and a logical-deletion flag, all
 * kept in the model's property map.
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

/**
 * Administrateur : identité, profil d'administration, académie et porteurs.
 */
public class AdminData extends BaseModel {

    private static final long serialVersionUID = 1L;

    /* Types rangés dans la map du modèle : déclarés ici pour que GWT-RPC les sérialise. */
    @SuppressWarnings("unused")
    private AcademieData academieRpc;
    @SuppressWarnings("unused")
    private ProfilAdminData profilRpc;
    /**
     * A single ProfilDto field covers the list stored under "porteur": what counts is that
     * ProfilDto is a type reachable from this class when GWT-RPC builds its serialization rules.
     */
    @SuppressWarnings("unused")
    private ProfilDto porteurRpc;

    public String getId() {
        return get("id");
    }

    public void setId(String id) {
        set("id", id);
    }

    /**
     * Keys here differ from AdminBeanModel. This class uses "login", "motDePasse",
     * "telephonePersonnel" and "telephonePortable", where AdminBeanModel stores "alias",
     * "mot_de_passe", "telephone_personnel" and "telephone_portable". Copying one map into the
     * other unchanged puts values under keys the other class does not read.
     */
    public String getLogin() {
        return get("login");
    }

    public void setLogin(String login) {
        set("login", login);
    }

    public String getNom() {
        return get("nom");
    }

    public void setNom(String nom) {
        set("nom", nom);
    }

    public String getPrenom() {
        return get("prenom");
    }

    public void setPrenom(String prenom) {
        set("prenom", prenom);
    }

    public String getMail() {
        return get("mail");
    }

    public void setMail(String mail) {
        set("mail", mail);
    }

    public String getMotDePasse() {
        return get("motDePasse");
    }

    public void setMotDePasse(String motDePasse) {
        set("motDePasse", motDePasse);
    }

    public String getInformation() {
        return get("information");
    }

    public void setInformation(String information) {
        set("information", information);
    }

    public String getTelephonePersonnel() {
        return get("telephonePersonnel");
    }

    public void setTelephonePersonnel(String telephonePersonnel) {
        set("telephonePersonnel", telephonePersonnel);
    }

    public String getTelephonePortable() {
        return get("telephonePortable");
    }

    public void setTelephonePortable(String telephonePortable) {
        set("telephonePortable", telephonePortable);
    }

    public AcademieData getAcademie() {
        return get("academie");
    }

    public void setAcademie(AcademieData academie) {
        set("academie", academie);
    }

    public ProfilAdminData getProfil() {
        return get("profil");
    }

    public void setProfil(ProfilAdminData profil) {
        set("profil", profil);
    }

    public List<ProfilDto> getPorteur() {
        return get("porteur");
    }

    public void setPorteur(List<ProfilDto> porteur) {
        set("porteur", porteur);
    }

    /**
     * Reads false when the flag is unset or null, so a new AdminData counts as not logically
     * deleted.
     */
    public boolean isSuppLogique() {
        return Boolean.TRUE.equals(get("suppLogique"));
    }

    public void setSuppLogique(Boolean suppLogique) {
        set("suppLogique", suppLogique);
    }
}
