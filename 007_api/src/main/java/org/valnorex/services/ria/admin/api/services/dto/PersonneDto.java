package org.valnorex.services.ria.admin.api.services.dto;

import java.io.Serializable;
import java.util.Date;

public class PersonneDto implements Serializable {

    private static final long serialVersionUID = -6977352440665449238L;

    // Id de la personne
    protected Long personneId;

    // Nom Usage de la personne
    protected String nomUsage;

    // Prenom de la personne
    protected String prenom;

    // Autres prenoms de la personne
    protected String prenomsAutre;

    // Sexe de la personne
    protected String sexe;

    // Civilite de la personne
    protected String civilite;

    // Telephone professionnel de la personne
    protected String telephoneProfessionnel;

    // Telephone Personnel de la personne
    protected String telephonePersonnel;

    // Telephone Portable de la personne
    protected String telephonePortable;

    // Titre de la personne comme Dr ou Pr..
    protected String titre;

    // Fax de la personne
    protected String fax;

    // Url de la photo
    protected String photo;

    // email de la personne
    protected String email;

    // Numero du Bureau de la personne
    protected String numeroBureau;

    // Adresse personnelle de la personne
    protected String adressePersonnelle;

    // CodePostal
    protected String codePostalPersonnelle;

    // Ville personnelle
    protected String villePersonnelle;

    // Pays personnelle
    protected String paysPersonnelle;

    // Date de Naissance
    protected Date dateNaissance;

    // Id Alias (identifiant) de la personne
    protected String alias;

    // Login de la personne
    protected String login;

    // Mot de passe de la personne
    protected String motPasse;

    // Si la personne a donnée l'autorisation de visibilité aux eleves
    protected int persoDataVisibleEleve;

    // Si la personne a donnée l'autorisation de visibilité aux Enseignants
    protected int persoDataVisibleEnseignant;

    // Si la personne a donnée l'autorisation de visibilité aux personnels
    // responsables d'éléves
    protected int persoDataVisiblePersreleleve;

    // Si la personne a donnée l'autorisation de visibilité aux non enseignants
    protected int persoDataVisibleNonEnseign;

    // Si la personne a donnée l'autorisation de visibilité aux invités
    protected int persoDataVisibleInvite;

    // Si le compte a été initialisé
    protected boolean compteInitialise;

    // Question secrete de la personne à stocker en base
    protected String questionSecrete;

    // Reponse secrete de la personne à stocker en base
    protected String reponseSecrete;

    // Date de fin de blocage du compte
    protected Date dateFinBlocageCompte;

    // Derniere Connexion de la personne
    protected Date dateDerniereConnexion;

    // Connexion de la personne
    protected Date dateConnexion;

    // Si le mot de passe a été reinitialise
    protected boolean motPasseReinitialise;

    // Date de suppression
    protected Date dateSuppression;

    // Date de suspension
    protected Date dateSuspension;

    /**
     * Never null after default construction, but the setter accepts null, so readers must not
     * assume it is set.
     */
    protected EtablissementBaseModel etablissementData;

    /**
     * Constructeur
     * 
     */
    public PersonneDto() {
        // Preallocated so callers can fill the establishment data without creating it first.
        this.etablissementData = new EtablissementBaseModel();
    }

    public String getMotPasse() {
        return motPasse;
    }

    public String getLogin() {
        return login;
    }

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

    public String getNomUsage() {
        return nomUsage;
    }

    public void setNomUsage(String nomUsage) {
        this.nomUsage = nomUsage;
    }

    public String getTelephoneProfessionnel() {
        return telephoneProfessionnel;
    }

    public void setTelephoneProfessionnel(String telephoneProfessionnel) {
        this.telephoneProfessionnel = telephoneProfessionnel;
    }

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    public String getTelephonePersonnel() {
        return telephonePersonnel;
    }

    public void setTelephonePersonnel(String telephonePersonnel) {
        this.telephonePersonnel = telephonePersonnel;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephonePortable() {
        return telephonePortable;
    }

    public void setTelephonePortable(String telephonePortable) {
        this.telephonePortable = telephonePortable;
    }

    public String getNumeroBureau() {
        return numeroBureau;
    }

    public void setNumeroBureau(String numeroBureau) {
        this.numeroBureau = numeroBureau;
    }

    public String getPrenomsAutre() {
        return prenomsAutre;
    }

    public void setPrenomsAutre(String prenomsAutre) {
        this.prenomsAutre = prenomsAutre;
    }

    public String getAdressePersonnelle() {
        return adressePersonnelle;
    }

    public void setAdressePersonnelle(String adressePersonnelle) {
        this.adressePersonnelle = adressePersonnelle;
    }

    public String getCodePostalPersonnelle() {
        return codePostalPersonnelle;
    }

    public void setCodePostalPersonnelle(String codePostalPersonnelle) {
        this.codePostalPersonnelle = codePostalPersonnelle;
    }

    public String getVillePersonnelle() {
        return villePersonnelle;
    }

    public void setVillePersonnelle(String villePersonnelle) {
        this.villePersonnelle = villePersonnelle;
    }

    public String getPaysPersonnelle() {
        return paysPersonnelle;
    }

    public void setPaysPersonnelle(String paysPersonnelle) {
        this.paysPersonnelle = paysPersonnelle;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Date dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    /**
     * The password, secret question and secret answer are held as plain fields and go with this
     * object wherever it is serialized.
     */
    public void setMotPasse(String motPasse) {
        this.motPasse = motPasse;

    }

    public void setLogin(String login) {
        this.login = login;

    }

    /**
     * Both booleans default to false on a new instance until they are set explicitly.
     */
    public boolean isCompteInitialise() {
        return compteInitialise;
    }

    public void setCompteInitialise(boolean compteInitialise) {
        this.compteInitialise = compteInitialise;
    }

    public String getQuestionSecrete() {
        return questionSecrete;
    }

    public void setQuestionSecrete(String questionSecrete) {
        this.questionSecrete = questionSecrete;
    }

    public String getReponseSecrete() {
        return reponseSecrete;
    }

    public void setReponseSecrete(String reponseSecrete) {
        this.reponseSecrete = reponseSecrete;
    }

    public int getPersoDataVisibleEleve() {
        return persoDataVisibleEleve;
    }

    public void setPersoDataVisibleEleve(int persoDataVisibleEleve) {
        this.persoDataVisibleEleve = persoDataVisibleEleve;
    }

    public int getPersoDataVisibleEnseignant() {
        return persoDataVisibleEnseignant;
    }

    public void setPersoDataVisibleEnseignant(int persoDataVisibleEnseignant) {
        this.persoDataVisibleEnseignant = persoDataVisibleEnseignant;
    }

    public int getPersoDataVisiblePersreleleve() {
        return persoDataVisiblePersreleleve;
    }

    public void setPersoDataVisiblePersreleleve(int persoDataVisiblePersreleleve) {
        this.persoDataVisiblePersreleleve = persoDataVisiblePersreleleve;
    }

    public int getPersoDataVisibleNonEnseign() {
        return persoDataVisibleNonEnseign;
    }

    public void setPersoDataVisibleNonEnseign(int persoDataVisibleNonEnseign) {
        this.persoDataVisibleNonEnseign = persoDataVisibleNonEnseign;
    }

    /**
     * All Date fields are passed by reference; changing the Date returned by a getter changes this
     * DTO.
     */
    public Date getDateFinBlocageCompte() {
        return dateFinBlocageCompte;
    }

    public void setDateFinBlocageCompte(Date dateFinBlocageCompte) {
        this.dateFinBlocageCompte = dateFinBlocageCompte;
    }

    public Date getDateDerniereConnexion() {
        return dateDerniereConnexion;
    }

    public void setDateDerniereConnexion(Date dateDerniereConnexion) {
        this.dateDerniereConnexion = dateDerniereConnexion;
    }

    public Date getDateConnexion() {
        return dateConnexion;
    }

    public void setDateConnexion(Date dateConnexion) {
        this.dateConnexion = dateConnexion;
    }

    public boolean isMotPasseReinitialise() {
        return motPasseReinitialise;
    }

    public void setMotPasseReinitialise(boolean motPasseReinitialise) {
        this.motPasseReinitialise = motPasseReinitialise;
    }

    public int getPersoDataVisibleInvite() {
        return persoDataVisibleInvite;
    }

    public void setPersoDataVisibleInvite(int persoDataVisibleInvite) {
        this.persoDataVisibleInvite = persoDataVisibleInvite;
    }

    public Date getDateSuppression() {
        return dateSuppression;
    }

    public void setDateSuppression(Date dateSuppression) {
        this.dateSuppression = dateSuppression;
    }

    public Date getDateSuspension() {
        return dateSuspension;
    }

    public void setDateSuspension(Date dateSuspension) {
        this.dateSuspension = dateSuspension;
    }

    public EtablissementBaseModel getEtablissementData() {
        return etablissementData;
    }

    public void setEtablissementData(EtablissementBaseModel etablissementData) {
        this.etablissementData = etablissementData;
    }

}
