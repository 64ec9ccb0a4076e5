/*
 * Carries the ENT details of the person linked to a contact: a mail address, home, mobile and
 * internal phone numbers, and a photo string. Each is a plain field with a getter and a setter,
 * and nothing is validated or defaulted, so any value may be null until set.
 * ContactBusiness.getPersonneRattacheEnt returns this type.
 */
package org.valnorex.services.webcarnetadresses.dto;

import org.valnorex.services.webcarnetadresses.dto.reference.Dto;

/**
 * Données fournies par l'ENT pour la personne rattachée à un contact.
 */
public class PersonneEntRattacheContactDto extends Dto {

    private static final long serialVersionUID = 1L;

    private String adresseMailEnt;
    private String telephoneDomicileEnt;
    private String telephonePortableEnt;
    private String telephoneInterneEnt;
    /**
     * Held as text, like the photoStr parameters that the ContactBusiness photo URL methods take.
     */
    private String photoStr;

    public String getAdresseMailEnt() {
        return adresseMailEnt;
    }

    public void setAdresseMailEnt(String adresseMailEnt) {
        this.adresseMailEnt = adresseMailEnt;
    }

    public String getTelephoneDomicileEnt() {
        return telephoneDomicileEnt;
    }

    public void setTelephoneDomicileEnt(String telephoneDomicileEnt) {
        this.telephoneDomicileEnt = telephoneDomicileEnt;
    }

    public String getTelephonePortableEnt() {
        return telephonePortableEnt;
    }

    public void setTelephonePortableEnt(String telephonePortableEnt) {
        this.telephonePortableEnt = telephonePortableEnt;
    }

    public String getTelephoneInterneEnt() {
        return telephoneInterneEnt;
    }

    public void setTelephoneInterneEnt(String telephoneInterneEnt) {
        this.telephoneInterneEnt = telephoneInterneEnt;
    }

    public String getPhotoStr() {
        return photoStr;
    }

    public void setPhotoStr(String photoStr) {
        this.photoStr = photoStr;
    }
}
