/*
 * Models one directory person on top of VisibiliteParProfilDto: identity, personal address and
 * phones, account state and dates, establishment links and profile queries. The query methods read
 * the person's profile relation list through getRelPersonneProfilDtoList, which this class does
 * not declare. getProfilListParEtab, isProfilEtab and isProfilEtabList build on
 * getProfilListParEtabList, which filters relations by the id of each relation's EtablissementDto.
 * isProfilPourAuMoinsUnEtab scans the whole list. None of them caches or modifies the relations,
 * so each result reflects the list set at the time of the call.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.util.ProfilEnum;

/**
 * Personne de l'annuaire : identité, contact, compte et profils par établissement.
 */
public class PersonneDto extends VisibiliteParProfilDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String adressePersonnelle;

    public String getAdressePersonnelle() {
        return adressePersonnelle;
    }

    public void setAdressePersonnelle(String adressePersonnelle) {
        this.adressePersonnelle = adressePersonnelle;
    }

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    private String codePostalPersonnelle;

    public String getCodePostalPersonnelle() {
        return codePostalPersonnelle;
    }

    public void setCodePostalPersonnelle(String codePostalPersonnelle) {
        this.codePostalPersonnelle = codePostalPersonnelle;
    }

    /**
     * Date is mutable and these getters return the stored instance, so a caller that changes a
     * returned Date changes this object too. The same holds for every Date field below.
     */
    private Date dateNaissance;

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Date dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    private Date dateSuspension;

    public Date getDateSuspension() {
        return dateSuspension;
    }

    public void setDateSuspension(Date dateSuspension) {
        this.dateSuspension = dateSuspension;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * A single establishment reference, distinct from etablissementAccessibleList and from the
     * establishments on the profile relations. The query methods below never read this field.
     */
    private EtablissementDto etablissementDto;

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }

    private String login;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    private String motPasse;

    public String getMotPasse() {
        return motPasse;
    }

    public void setMotPasse(String motPasse) {
        this.motPasse = motPasse;
    }

    /**
     * nomPrenomFormates, nomAffichage and nomCanonique are stored separately, and none of them is
     * computed here from nomUsage or prenom. Changing a name leaves them stale until the caller
     * resets them.
     */
    private String nomPrenomFormates;

    public String getNomPrenomFormates() {
        return nomPrenomFormates;
    }

    public void setNomPrenomFormates(String nomPrenomFormates) {
        this.nomPrenomFormates = nomPrenomFormates;
    }

    private String nomUsage;

    public String getNomUsage() {
        return nomUsage;
    }

    public void setNomUsage(String nomUsage) {
        this.nomUsage = nomUsage;
    }

    private String prenom;

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    private String telephonePersonnel;

    public String getTelephonePersonnel() {
        return telephonePersonnel;
    }

    public void setTelephonePersonnel(String telephonePersonnel) {
        this.telephonePersonnel = telephonePersonnel;
    }

    private String telephonePortable;

    public String getTelephonePortable() {
        return telephonePortable;
    }

    public void setTelephonePortable(String telephonePortable) {
        this.telephonePortable = telephonePortable;
    }

    private String telephoneProfessionnel;

    public String getTelephoneProfessionnel() {
        return telephoneProfessionnel;
    }

    public void setTelephoneProfessionnel(String telephoneProfessionnel) {
        this.telephoneProfessionnel = telephoneProfessionnel;
    }

    private String titre;

    public String getTitre() {
        return titre;
    }

    public void setTitre(String titre) {
        this.titre = titre;
    }

    private String villePersonnelle;

    public String getVillePersonnelle() {
        return villePersonnelle;
    }

    public void setVillePersonnelle(String villePersonnelle) {
        this.villePersonnelle = villePersonnelle;
    }

    /**
     * compteInitialise, motPasseReinitialise and compteAAF are primitives, so each reads false on
     * a new instance and cannot express an unknown state.
     */
    private boolean compteInitialise;

    public boolean isCompteInitialise() {
        return compteInitialise;
    }

    public void setCompteInitialise(boolean compteInitialise) {
        this.compteInitialise = compteInitialise;
    }

    private boolean motPasseReinitialise;

    public boolean isMotPasseReinitialise() {
        return motPasseReinitialise;
    }

    public void setMotPasseReinitialise(boolean motPasseReinitialise) {
        this.motPasseReinitialise = motPasseReinitialise;
    }

    private Date dateConnexion;

    public Date getDateConnexion() {
        return dateConnexion;
    }

    public void setDateConnexion(Date dateConnexion) {
        this.dateConnexion = dateConnexion;
    }

    /**
     * Set independently of dateConnexion. This class does not shift one value into the other when
     * a new connection is recorded.
     */
    private Date dateDerniereConnexion;

    public Date getDateDerniereConnexion() {
        return dateDerniereConnexion;
    }

    public void setDateDerniereConnexion(Date dateDerniereConnexion) {
        this.dateDerniereConnexion = dateDerniereConnexion;
    }

    private Date dateSuppression;

    public Date getDateSuppression() {
        return dateSuppression;
    }

    public void setDateSuppression(Date dateSuppression) {
        this.dateSuppression = dateSuppression;
    }

    private String emailEnt;

    public String getEmailEnt() {
        return emailEnt;
    }

    public void setEmailEnt(String emailEnt) {
        this.emailEnt = emailEnt;
    }

    private List<EtablissementDto> etablissementAccessibleList;

    public List<EtablissementDto> getEtablissementAccessibleList() {
        return etablissementAccessibleList;
    }

    public void setEtablissementAccessibleList(List<EtablissementDto> etablissementAccessibleList) {
        this.etablissementAccessibleList = etablissementAccessibleList;
    }

    private String nomAffichage;

    public String getNomAffichage() {
        return nomAffichage;
    }

    public void setNomAffichage(String nomAffichage) {
        this.nomAffichage = nomAffichage;
    }

    private String nomCanonique;

    public String getNomCanonique() {
        return nomCanonique;
    }

    public void setNomCanonique(String nomCanonique) {
        this.nomCanonique = nomCanonique;
    }

    private String paysPersonnelle;

    public String getPaysPersonnelle() {
        return paysPersonnelle;
    }

    public void setPaysPersonnelle(String paysPersonnelle) {
        this.paysPersonnelle = paysPersonnelle;
    }

    private String photo;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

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

    private boolean compteAAF;

    public boolean isCompteAAF() {
        return compteAAF;
    }

    public void setCompteAAF(boolean compteAAF) {
        this.compteAAF = compteAAF;
    }

    /**
     * An administrator profile kept apart from the per-establishment profile relations. The query
     * methods ignore it, so a person can hold one without matching any ProfilEnum.
     */
    private ProfilAdministrateurDto profilAdministrateur;

    public ProfilAdministrateurDto getProfilAdministrateur() {
        return profilAdministrateur;
    }

    public void setProfilAdministrateur(ProfilAdministrateurDto profilAdministrateur) {
        this.profilAdministrateur = profilAdministrateur;
    }

    private String nomPatronymique;

    public String getNomPatronymique() {
        return nomPatronymique;
    }

    public void setNomPatronymique(String nomPatronymique) {
        this.nomPatronymique = nomPatronymique;
    }

    /**
     * Profils de la personne dans l'établissement donné.
     */
    public List<ProfilEnum> getProfilListParEtab(Long etablissementId) {
        // Deduplicates profiles: relations with the same ProfilEnum in this establishment add it
        // only once, in order of first appearance. Example: relations [A, B, A] for establishment
        // 5 yield [A, B]. A null etablissementId is wrapped in a singleton list, so it matches
        // only relations whose establishment id is itself null.
        List<ProfilEnum> profils = new ArrayList<ProfilEnum>();
        for (RelPersonneProfilDto rel : getProfilListParEtabList(Collections.singletonList(etablissementId))) {
            // contains accepts null, so relations carrying a null profile add null to the result
            // once.
            if (!profils.contains(rel.getProfilEnum())) {
                profils.add(rel.getProfilEnum());
            }
        }
        return profils;
    }

    /**
     * Relations personne-profil de la personne dans les établissements donnés.
     */
    public List<RelPersonneProfilDto> getProfilListParEtabList(List<Long> etablissementIdList) {
        // Returns a new list, empty rather than null when the relation list or etablissementIdList
        // is null. An empty id list also gives an empty result.
        List<RelPersonneProfilDto> rels = new ArrayList<RelPersonneProfilDto>();
        if (getRelPersonneProfilDtoList() != null && etablissementIdList != null) {
            for (RelPersonneProfilDto rel : getRelPersonneProfilDtoList()) {
                // Relations without an establishment are skipped. Ids are matched with contains,
                // that is by equals. The result keeps relation order and keeps duplicates, so two
                // relations with the same profile in establishment 5 both appear.
                if (rel.getEtablissementDto() != null
                        && etablissementIdList.contains(rel.getEtablissementDto().getEtablissementId())) {
                    rels.add(rel);
                }
            }
        }
        return rels;
    }

    /**
     * Vrai si la personne a ce profil dans l'établissement donné.
     */
    public boolean isProfilEtab(ProfilEnum profilEnum, Long etablissementId) {
        // Gives false when the person holds the profile only in another establishment, and also
        // whenever the relation list is null.
        return getProfilListParEtab(etablissementId).contains(profilEnum);
    }

    /**
     * Vrai si la personne a ce profil dans l'un des établissements donnés.
     */
    public boolean isProfilEtabList(ProfilEnum profilEnum, List<Long> etablissementIdList) {
        // Stops at the first matching relation, comparing profiles by reference. A null profilEnum
        // matches a relation whose profile is null.
        for (RelPersonneProfilDto rel : getProfilListParEtabList(etablissementIdList)) {
            if (rel.getProfilEnum() == profilEnum) {
                return true;
            }
        }
        return false;
    }

    /**
     * Vrai si la personne a ce profil dans au moins un établissement.
     */
    public boolean isProfilPourAuMoinsUnEtab(ProfilEnum profilEnum) {
        // Unlike the other queries, this one ignores establishments entirely, so relations whose
        // EtablissementDto is null still count.
        if (getRelPersonneProfilDtoList() != null) {
            for (RelPersonneProfilDto rel : getRelPersonneProfilDtoList()) {
                if (rel.getProfilEnum() == profilEnum) {
                    return true;
                }
            }
        }
        return false;
    }

    private AcademieDto academieSuiviDto;

    public AcademieDto getAcademieSuiviDto() {
        return academieSuiviDto;
    }

    public void setAcademieSuiviDto(AcademieDto academieSuiviDto) {
        this.academieSuiviDto = academieSuiviDto;
    }

}
