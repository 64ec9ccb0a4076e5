/*
 * Contact card holding identity, role, carrier code, mails, phones, photo and two addresses, plus
 * person, creator and import-flag fields. Both addresses start as empty ContactAdresseDto objects,
 * so a new card returns non-null addresses and callers can fill their fields directly. All other
 * fields start null.
 */
package org.valnorex.socle.api.annuaire.dto;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Fiche d'un contact.
 */
public class ContactFicheDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    /**
     * Created up front so that getAdresseDomicile().setRue(...) works on a fresh card. The setter
     * still accepts null, and after that the same call throws NullPointerException.
     */
    private ContactAdresseDto adresseDomicile = new ContactAdresseDto();

    public ContactAdresseDto getAdresseDomicile() {
        return adresseDomicile;
    }

    /**
     * Replaces the whole address object and does not merge it with the previous one.
     */
    public void setAdresseDomicile(ContactAdresseDto adresseDomicile) {
        this.adresseDomicile = adresseDomicile;
    }

    /**
     * Same eager default as adresseDomicile, here for the work address.
     */
    private ContactAdresseDto adressePro = new ContactAdresseDto();

    public ContactAdresseDto getAdressePro() {
        return adressePro;
    }

    public void setAdressePro(ContactAdresseDto adressePro) {
        this.adressePro = adressePro;
    }

    private String codePorteurStr;

    public String getCodePorteurStr() {
        return codePorteurStr;
    }

    public void setCodePorteurStr(String codePorteurStr) {
        this.codePorteurStr = codePorteurStr;
    }

    /**
     * Identifies the card itself, separately from the personneId and createurId fields.
     */
    private Long ficheId;

    public Long getFicheId() {
        return ficheId;
    }

    public void setFicheId(Long ficheId) {
        this.ficheId = ficheId;
    }

    private String mailPersoStr;

    public String getMailPersoStr() {
        return mailPersoStr;
    }

    public void setMailPersoStr(String mailPersoStr) {
        this.mailPersoStr = mailPersoStr;
    }

    private String mailProStr;

    public String getMailProStr() {
        return mailProStr;
    }

    public void setMailProStr(String mailProStr) {
        this.mailProStr = mailProStr;
    }

    private String nomStr;

    public String getNomStr() {
        return nomStr;
    }

    public void setNomStr(String nomStr) {
        this.nomStr = nomStr;
    }

    /**
     * personneId and createurId are Long objects, so either one can stay null when unknown.
     */
    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

    private String photoStr;

    public String getPhotoStr() {
        return photoStr;
    }

    public void setPhotoStr(String photoStr) {
        this.photoStr = photoStr;
    }

    private String prenomStr;

    public String getPrenomStr() {
        return prenomStr;
    }

    public void setPrenomStr(String prenomStr) {
        this.prenomStr = prenomStr;
    }

    private String roleStr;

    public String getRoleStr() {
        return roleStr;
    }

    public void setRoleStr(String roleStr) {
        this.roleStr = roleStr;
    }

    private String telephoneDomicileStr;

    public String getTelephoneDomicileStr() {
        return telephoneDomicileStr;
    }

    public void setTelephoneDomicileStr(String telephoneDomicileStr) {
        this.telephoneDomicileStr = telephoneDomicileStr;
    }

    /**
     * The home, mobile and work numbers are free strings with no format check.
     */
    private String telephoneMobileStr;

    public String getTelephoneMobileStr() {
        return telephoneMobileStr;
    }

    public void setTelephoneMobileStr(String telephoneMobileStr) {
        this.telephoneMobileStr = telephoneMobileStr;
    }

    private String telephoneProStr;

    public String getTelephoneProStr() {
        return telephoneProStr;
    }

    public void setTelephoneProStr(String telephoneProStr) {
        this.telephoneProStr = telephoneProStr;
    }

    private Long createurId;

    public Long getCreateurId() {
        return createurId;
    }

    public void setCreateurId(Long createurId) {
        this.createurId = createurId;
    }

    /**
     * A Boolean object, so it has three states: null when never set, true or false. Unboxing a
     * null value into a boolean throws NullPointerException.
     */
    private Boolean importeBln;

    public Boolean getImporteBln() {
        return importeBln;
    }

    public void setImporteBln(Boolean importeBln) {
        this.importeBln = importeBln;
    }

}
