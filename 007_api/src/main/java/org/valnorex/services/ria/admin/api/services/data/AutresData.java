/*
 * Holds a person of type « autre » as a GXT BaseModel: identity, birth date, postal and telephone
 * details, account state and per-profile rights, each under its own name in the property map.
 * Flags come in two kinds. The droit and pagePublique getters return primitive booleans that read
 * false when unset, while compteAAF, rattacher and adminLocal return the boxed value, which may be
 * null. setTextField fills the "text" key with the nom, a space and the prenom, so a null prenom
 * gives the nom followed by " null".
 */
package org.valnorex.services.ria.admin.api.services.data;

import com.extjs.gxt.ui.client.data.BaseModel;
import java.util.Date;

/**
 * Personne de type « autre » d'un établissement : identité, coordonnées et droits.
 */
public class AutresData extends BaseModel {

    private static final long serialVersionUID = 1L;

    public String getId() {
        return get("id");
    }

    public void setId(String id) {
        set("id", id);
    }

    /**
     * Login and alias are two separate keys; setting one leaves the other unchanged.
     */
    public String getLoginStr() {
        return get("loginStr");
    }

    public void setLoginStr(String loginStr) {
        set("loginStr", loginStr);
    }

    public String getAliasStr() {
        return get("aliasStr");
    }

    public void setAliasStr(String aliasStr) {
        set("aliasStr", aliasStr);
    }

    public String getNomStr() {
        return get("nomStr");
    }

    public void setNomStr(String nomStr) {
        set("nomStr", nomStr);
    }

    public String getPrenomStr() {
        return get("prenomStr");
    }

    public void setPrenomStr(String prenomStr) {
        set("prenomStr", prenomStr);
    }

    public String getTitreStr() {
        return get("titreStr");
    }

    public void setTitreStr(String titreStr) {
        set("titreStr", titreStr);
    }

    public Date getDateNaissance() {
        return get("dateNaissance");
    }

    public void setDateNaissance(Date dateNaissance) {
        set("dateNaissance", dateNaissance);
    }

    public String getAdresseStr() {
        return get("adresseStr");
    }

    public void setAdresseStr(String adresseStr) {
        set("adresseStr", adresseStr);
    }

    public String getCodePostalStr() {
        return get("codePostalStr");
    }

    public void setCodePostalStr(String codePostalStr) {
        set("codePostalStr", codePostalStr);
    }

    public String getCommuneStr() {
        return get("communeStr");
    }

    public void setCommuneStr(String communeStr) {
        set("communeStr", communeStr);
    }

    public String getEmailStr() {
        return get("emailStr");
    }

    public void setEmailStr(String emailStr) {
        set("emailStr", emailStr);
    }

    public String getTelephonePersonnelStr() {
        return get("telephonePersonnelStr");
    }

    public void setTelephonePersonnelStr(String telephonePersonnelStr) {
        set("telephonePersonnelStr", telephonePersonnelStr);
    }

    /**
     * Personnel, portable and professionnel telephone numbers are three distinct keys.
     */
    public String getTelephonePortableStr() {
        return get("telephonePortableStr");
    }

    public void setTelephonePortableStr(String telephonePortableStr) {
        set("telephonePortableStr", telephonePortableStr);
    }

    public String getTelephoneProfessionnelStr() {
        return get("telephoneProfessionnelStr");
    }

    public void setTelephoneProfessionnelStr(String telephoneProfessionnelStr) {
        set("telephoneProfessionnelStr", telephoneProfessionnelStr);
    }

    /**
     * Returned boxed as stored, so null, TRUE and FALSE are three distinct states.
     */
    public Boolean getCompteAAF() {
        return get("compteAAF");
    }

    public void setCompteAAF(Boolean compteAAF) {
        set("compteAAF", compteAAF);
    }

    public String getStatutCompte() {
        return get("statutCompte");
    }

    public void setStatutCompte(String statutCompte) {
        set("statutCompte", statutCompte);
    }

    public boolean isPagePublique() {
        return Boolean.TRUE.equals(get("pagePublique"));
    }

    public void setPagePublique(Boolean pagePublique) {
        set("pagePublique", pagePublique);
    }

    /** Rattachement demandé ; null si non renseigné. */
    public Boolean isRattacher() {
        // No Boolean.TRUE comparison is made here, unlike the droit flags. Testing the result
        // directly in a condition unboxes it and throws NullPointerException in the unset case.
        return get("rattacher");
    }

    public void setRattacher(Boolean rattacher) {
        set("rattacher", rattacher);
    }

    /**
     * The five droit flags read false when unset, so a fresh AutresData grants none of the eleve,
     * enseignant, parent, personnel or invite rights.
     */
    public boolean isDroitEleve() {
        return Boolean.TRUE.equals(get("droitEleve"));
    }

    public void setDroitEleve(Boolean droitEleve) {
        set("droitEleve", droitEleve);
    }

    public boolean isDroitEnseignant() {
        return Boolean.TRUE.equals(get("droitEnseignant"));
    }

    public void setDroitEnseignant(Boolean droitEnseignant) {
        set("droitEnseignant", droitEnseignant);
    }

    public boolean isDroitParent() {
        return Boolean.TRUE.equals(get("droitParent"));
    }

    public void setDroitParent(Boolean droitParent) {
        set("droitParent", droitParent);
    }

    public boolean isDroitPersonnel() {
        return Boolean.TRUE.equals(get("droitPersonnel"));
    }

    public void setDroitPersonnel(Boolean droitPersonnel) {
        set("droitPersonnel", droitPersonnel);
    }

    public boolean isDroitInvite() {
        return Boolean.TRUE.equals(get("droitInvite"));
    }

    public void setDroitInvite(Boolean droitInvite) {
        set("droitInvite", droitInvite);
    }

    /** Administrateur local ; nul quand l'écran ne l'a pas renseigné. */
    public Boolean isAdminLocal() {
        // Same unboxing risk as isRattacher when used directly in a condition.
        return get("adminLocal");
    }

    /**
     * Both setAdminLocal overloads write the same key. The String one below goes through
     * Boolean.valueOf, which stores TRUE only for "true" in any letter case; every other text,
     * null included, stores FALSE, so "1" or "yes" becomes FALSE.
     */
    public void setAdminLocal(Boolean adminLocal) {
        set("adminLocal", adminLocal);
    }

    /** Administrateur local donné en texte ("true" ou "false"). */
    public void setAdminLocal(String adminLocal) {
        set("adminLocal", Boolean.valueOf(adminLocal));
    }

    /** Libellé affiché ("text") : nom et prénom. */
    public void setTextField(String nomStr, String prenomStr) {
        set("text", nomStr + " " + prenomStr);
    }
}
