package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Ligne d'export d'un élève.
 */
public class ExportEleveDto extends Dto {

    /** marqueur de serialisation */
    private static final long serialVersionUID = 1L;

    private String alias;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    private List<String> classeList;

    public List<String> getClasseList() {
        return classeList;
    }

    public void setClasseList(List<String> classeList) {
        this.classeList = classeList;
    }

    private Date dateNaissance;

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Date dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    private List<String> filiereList;

    public List<String> getFiliereList() {
        return filiereList;
    }

    public void setFiliereList(List<String> filiereList) {
        this.filiereList = filiereList;
    }

    private List<String> groupEnseignementList;

    public List<String> getGroupEnseignementList() {
        return groupEnseignementList;
    }

    public void setGroupEnseignementList(List<String> groupEnseignementList) {
        this.groupEnseignementList = groupEnseignementList;
    }

    private String idSconet;

    public String getIdSconet() {
        return idSconet;
    }

    public void setIdSconet(String idSconet) {
        this.idSconet = idSconet;
    }

    private List<String> mefList;

    public List<String> getMefList() {
        return mefList;
    }

    public void setMefList(List<String> mefList) {
        this.mefList = mefList;
    }

    private String motPasse;

    public String getMotPasse() {
        return motPasse;
    }

    public void setMotPasse(String motPasse) {
        this.motPasse = motPasse;
    }

    private String nom;

    public String getNom() {
        return nom;
    }

    public void setNom(String nom) {
        this.nom = nom;
    }

    private Long personneId;

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

    private String prenom;

    public String getPrenom() {
        return prenom;
    }

    public void setPrenom(String prenom) {
        this.prenom = prenom;
    }

    private String sexe;

    public String getSexe() {
        return sexe;
    }

    public void setSexe(String sexe) {
        this.sexe = sexe;
    }

    private boolean compteInitialise;

    public boolean isCompteInitialise() {
        return compteInitialise;
    }

    public void setCompteInitialise(boolean compteInitialise) {
        this.compteInitialise = compteInitialise;
    }

}
