/*
 * Extends PersonneDto with the student-only part of a directory record: birth place, account
 * blocking date, contact channels, single links to reference DTOs (filière, MEF, formation levels,
 * régime, spécialité), and lists of relation DTOs tying the student to classes, groups, matières,
 * disciplines and linked persons. It is a plain mutable bean: each setter stores its argument as
 * given, with no validation, no copying and no derived value, and no field is computed from
 * another. Reference fields read back null until set, while the five primitive booleans at the end
 * start as false.
 */
package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.util.ProfilEnum;

/**
 * Elève de l'annuaire.
 */
public class EleveDto extends PersonneDto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String civilite;

    public String getCivilite() {
        return civilite;
    }

    public void setCivilite(String civilite) {
        this.civilite = civilite;
    }

    /**
     * java.util.Date is mutable and the getter hands back the same instance the setter received,
     * so a caller that changes the returned date also changes the value held here.
     */
    private Date dateFinBlocageCompte;

    public Date getDateFinBlocageCompte() {
        return dateFinBlocageCompte;
    }

    public void setDateFinBlocageCompte(Date dateFinBlocageCompte) {
        this.dateFinBlocageCompte = dateFinBlocageCompte;
    }

    private String delegueAutres;

    public String getDelegueAutres() {
        return delegueAutres;
    }

    public void setDelegueAutres(String delegueAutres) {
        this.delegueAutres = delegueAutres;
    }

    private String departementNaissance;

    public String getDepartementNaissance() {
        return departementNaissance;
    }

    public void setDepartementNaissance(String departementNaissance) {
        this.departementNaissance = departementNaissance;
    }

    /**
     * Kept apart from emailRedirection below; nothing in this class chooses between the two
     * addresses or falls back from one to the other.
     */
    private String emailAaf;

    public String getEmailAaf() {
        return emailAaf;
    }

    public void setEmailAaf(String emailAaf) {
        this.emailAaf = emailAaf;
    }

    private String emailRedirection;

    public String getEmailRedirection() {
        return emailRedirection;
    }

    public void setEmailRedirection(String emailRedirection) {
        this.emailRedirection = emailRedirection;
    }

    private String fax;

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    private FiliereDto filiereDto;

    public FiliereDto getFiliereDto() {
        return filiereDto;
    }

    public void setFiliereDto(FiliereDto filiereDto) {
        this.filiereDto = filiereDto;
    }

    /**
     * Held as a Long here, whereas ExportEleveDto keeps idSconet as a String, so mapping between
     * the two needs a conversion that handles null before calling toString.
     */
    private Long idSconet;

    public Long getIdSconet() {
        return idSconet;
    }

    public void setIdSconet(Long idSconet) {
        this.idSconet = idSconet;
    }

    private Long jointure;

    public Long getJointure() {
        return jointure;
    }

    public void setJointure(Long jointure) {
        this.jointure = jointure;
    }

    /**
     * Stored by reference: later changes made through the caller's list, or through the list
     * returned by the getter, show up in this bean. A null list and an empty list are both
     * accepted and are not told apart here. The same holds for every list field below.
     */
    private List<LienPersonneEleveDto> lienPersonneEleveDtoList;

    public List<LienPersonneEleveDto> getLienPersonneEleveDtoList() {
        return lienPersonneEleveDtoList;
    }

    public void setLienPersonneEleveDtoList(List<LienPersonneEleveDto> lienPersonneEleveDtoList) {
        this.lienPersonneEleveDtoList = lienPersonneEleveDtoList;
    }

    /**
     * The MEF appears twice, as this reference DTO and as the mefRattachement string below; they
     * are set separately and nothing keeps them in step.
     */
    private MefDto mefDto;

    public MefDto getMefDto() {
        return mefDto;
    }

    public void setMefDto(MefDto mefDto) {
        this.mefDto = mefDto;
    }

    private String mefRattachement;

    public String getMefRattachement() {
        return mefRattachement;
    }

    public void setMefRattachement(String mefRattachement) {
        this.mefRattachement = mefRattachement;
    }

    /**
     * Two formation-level references, this one and niveauFormationDto below, are set
     * independently, so either can be present without the other.
     */
    private NiveauFormationDiplomeDto niveauFormationDiplomeDto;

    public NiveauFormationDiplomeDto getNiveauFormationDiplomeDto() {
        return niveauFormationDiplomeDto;
    }

    public void setNiveauFormationDiplomeDto(NiveauFormationDiplomeDto niveauFormationDiplomeDto) {
        this.niveauFormationDiplomeDto = niveauFormationDiplomeDto;
    }

    private NiveauFormationDto niveauFormationDto;

    public NiveauFormationDto getNiveauFormationDto() {
        return niveauFormationDto;
    }

    public void setNiveauFormationDto(NiveauFormationDto niveauFormationDto) {
        this.niveauFormationDto = niveauFormationDto;
    }

    private String numeroBureau;

    public String getNumeroBureau() {
        return numeroBureau;
    }

    public void setNumeroBureau(String numeroBureau) {
        this.numeroBureau = numeroBureau;
    }

    private String paysNaissance;

    public String getPaysNaissance() {
        return paysNaissance;
    }

    public void setPaysNaissance(String paysNaissance) {
        this.paysNaissance = paysNaissance;
    }

    private String prenomsAutre;

    public String getPrenomsAutre() {
        return prenomsAutre;
    }

    public void setPrenomsAutre(String prenomsAutre) {
        this.prenomsAutre = prenomsAutre;
    }

    private RegimeDto regimeDto;

    public RegimeDto getRegimeDto() {
        return regimeDto;
    }

    public void setRegimeDto(RegimeDto regimeDto) {
        this.regimeDto = regimeDto;
    }

    /**
     * Class memberships are a list, so a student can be linked to several classes, or to none when
     * the list is null or empty.
     */
    private List<RelClasseEleveDto> relClasseEleveDtoList;

    public List<RelClasseEleveDto> getRelClasseEleveDtoList() {
        return relClasseEleveDtoList;
    }

    public void setRelClasseEleveDtoList(List<RelClasseEleveDto> relClasseEleveDtoList) {
        this.relClasseEleveDtoList = relClasseEleveDtoList;
    }

    private List<RelDisciplineFonctionEtablissementEleveDto> relDisciplineFonctionEtablissementEleveDtoList;

    public List<RelDisciplineFonctionEtablissementEleveDto> getRelDisciplineFonctionEtablissementEleveDtoList() {
        return relDisciplineFonctionEtablissementEleveDtoList;
    }

    public void setRelDisciplineFonctionEtablissementEleveDtoList(List<RelDisciplineFonctionEtablissementEleveDto> relDisciplineFonctionEtablissementEleveDtoList) {
        this.relDisciplineFonctionEtablissementEleveDtoList = relDisciplineFonctionEtablissementEleveDtoList;
    }

    private List<RelGroupeEleveDto> relGroupeEleveDtoList;

    public List<RelGroupeEleveDto> getRelGroupeEleveDtoList() {
        return relGroupeEleveDtoList;
    }

    public void setRelGroupeEleveDtoList(List<RelGroupeEleveDto> relGroupeEleveDtoList) {
        this.relGroupeEleveDtoList = relGroupeEleveDtoList;
    }

    private List<RelMatiereEleveDto> relMatiereEleveDtoList;

    public List<RelMatiereEleveDto> getRelMatiereEleveDtoList() {
        return relMatiereEleveDtoList;
    }

    public void setRelMatiereEleveDtoList(List<RelMatiereEleveDto> relMatiereEleveDtoList) {
        this.relMatiereEleveDtoList = relMatiereEleveDtoList;
    }

    private String sexe;

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    private SpecialiteDto specialiteDto;

    public SpecialiteDto getSpecialiteDto() {
        return specialiteDto;
    }

    public void setSpecialiteDto(SpecialiteDto specialiteDto) {
        this.specialiteDto = specialiteDto;
    }

    private String statut;

    public String getStatut() {
        return statut;
    }

    public void setStatut(String statut) {
        this.statut = statut;
    }

    /**
     * A list of ProfilEnum values rather than a single profile; duplicates and null entries are
     * not prevented here.
     */
    private List<ProfilEnum> typeProfil;

    public List<ProfilEnum> getTypeProfil() {
        return typeProfil;
    }

    public void setTypeProfil(List<ProfilEnum> typeProfil) {
        this.typeProfil = typeProfil;
    }

    private String villeNaissance;

    public String getVilleNaissance() {
        return villeNaissance;
    }

    public void setVilleNaissance(String villeNaissance) {
        this.villeNaissance = villeNaissance;
    }

    /**
     * Primitive boolean, so a student built without calling the setter reads as false, and
     * "unknown" cannot be told apart from "no". The is-prefixed getters expose these flags as bean
     * properties named boursier, delegueClasse, majeur, majeurAnticipe and transport.
     */
    private boolean boursier;

    public boolean isBoursier() {
        return boursier;
    }

    public void setBoursier(boolean boursier) {
        this.boursier = boursier;
    }

    /**
     * Independent of the delegueAutres string above; setting one does not touch the other.
     */
    private boolean delegueClasse;

    public boolean isDelegueClasse() {
        return delegueClasse;
    }

    public void setDelegueClasse(boolean delegueClasse) {
        this.delegueClasse = delegueClasse;
    }

    /**
     * majeur and majeurAnticipe are separate flags with no rule between them, so any combination
     * of the two, including both true, can be stored.
     */
    private boolean majeur;

    public boolean isMajeur() {
        return majeur;
    }

    public void setMajeur(boolean majeur) {
        this.majeur = majeur;
    }

    private boolean majeurAnticipe;

    public boolean isMajeurAnticipe() {
        return majeurAnticipe;
    }

    public void setMajeurAnticipe(boolean majeurAnticipe) {
        this.majeurAnticipe = majeurAnticipe;
    }

    private boolean transport;

    public boolean isTransport() {
        return transport;
    }

    public void setTransport(boolean transport) {
        this.transport = transport;
    }

}
