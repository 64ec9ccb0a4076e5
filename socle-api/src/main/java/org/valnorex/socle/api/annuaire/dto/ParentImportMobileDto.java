/*
 * Holds one parent row read from a mobile-number import file, together with the identifiers used
 * to match it to existing people and a child scope. setInformations fills the row fields from the
 * raw strings read from the file and normalises the SMS consent and the parentIdENT identifier.
 * enfantIdScope and parentIdLDAP are set separately through their own setters.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Parent lu dans un fichier d'import des numéros mobiles.
 */
public class ParentImportMobileDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private Long enfantIdScope;

    public Long getEnfantIdScope() {
        return enfantIdScope;
    }

    public void setEnfantIdScope(Long enfantIdScope) {
        this.enfantIdScope = enfantIdScope;
    }

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    private Long parentIdENT;

    public Long getParentIdENT() {
        return parentIdENT;
    }

    public void setParentIdENT(Long parentIdENT) {
        this.parentIdENT = parentIdENT;
    }

    private Long parentIdLDAP;

    public Long getParentIdLDAP() {
        return parentIdLDAP;
    }

    public void setParentIdLDAP(Long parentIdLDAP) {
        this.parentIdLDAP = parentIdLDAP;
    }

    private String prenom;

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    private boolean acceptSMS;

    public boolean isAcceptSMS() {
        return acceptSMS;
    }

    public void setAcceptSMS(boolean acceptSMS) {
        this.acceptSMS = acceptSMS;
    }

    /**
     * Renseigne le parent lu dans le fichier d'import ; ACCEPTE_SMS vaut "1", "true" ou "oui" pour accepter.
     */
    public void setInformations(String nom, String prenom, String mobile, String sms, String personneId) {
        this.nom = nom;
        this.prenom = prenom;
        this.mobile = mobile;
        // Consent is true only for "1", "true" or "oui" after trimming, with the two words
        // compared case-insensitively. Null, empty or any other value, such as "yes" or "0", gives
        // false. Example: " OUI " trims to "OUI" and matches.
        this.acceptSMS = sms != null && ("1".equals(sms.trim()) || "true".equalsIgnoreCase(sms.trim()) || "oui".equalsIgnoreCase(sms.trim()));
        // A null or blank identifier yields null. Otherwise the trimmed text is parsed, so " 42 "
        // gives 42. A non-numeric value such as "abc" makes Long.valueOf throw
        // NumberFormatException, and by then nom, prenom, mobile and acceptSMS have already been
        // overwritten.
        this.parentIdENT = personneId == null || personneId.trim().length() == 0 ? null : Long.valueOf(personneId.trim());
    }

}
