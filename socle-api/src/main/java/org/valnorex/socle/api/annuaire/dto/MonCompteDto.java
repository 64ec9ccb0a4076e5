/*
 * Extends PersonneProfilsDto, which supplies the person identifier and per-establishment profile
 * relations, with the account settings the class description names: contact details, a photo
 * reference, the password and a secret question and answer. Each added field is a String stored
 * and returned unchanged, with no validation or trimming, so any format check must happen before
 * the setter is called.
 */
package org.valnorex.socle.api.annuaire.dto;

/**
 * Compte de l'utilisateur connecté (mot de passe, question secrète).
 */
public class MonCompteDto extends PersonneProfilsDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private String motPasse;

    public String getMotPasse() {
        return motPasse;
    }

    public void setMotPasse(String motPasse) {
        this.motPasse = motPasse;
    }

    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /**
     * The question and its answer are independent fields. Nothing here keeps them consistent, so a
     * caller updating one must set the other as well.
     */
    private String questionSecrete;

    public String getQuestionSecrete() {
        return questionSecrete;
    }

    public void setQuestionSecrete(String questionSecrete) {
        this.questionSecrete = questionSecrete;
    }

    private String reponseSecrete;

    public String getReponseSecrete() {
        return reponseSecrete;
    }

    public void setReponseSecrete(String reponseSecrete) {
        this.reponseSecrete = reponseSecrete;
    }

    private String telephoneInterne;

    public String getTelephoneInterne() {
        return telephoneInterne;
    }

    public void setTelephoneInterne(String telephoneInterne) {
        this.telephoneInterne = telephoneInterne;
    }

    /**
     * Holds its own copy, unconnected to the same-named field of PersonneDto. Filling one bean
     * does not update the other.
     */
    private String telephoneProfessionnel;

    public String getTelephoneProfessionnel() {
        return telephoneProfessionnel;
    }

    public void setTelephoneProfessionnel(String telephoneProfessionnel) {
        this.telephoneProfessionnel = telephoneProfessionnel;
    }

}
