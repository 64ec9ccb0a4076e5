package org.valnorex.socle.api.annuaire.dto;

import java.util.Date;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.reference.Dto;

/**
 * Ligne d'export d'un parent.
 */
public class ExportParentDto extends Dto {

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

    private String codePostal;

    public String getCodePostal() {
        return codePostal;
    }

    public void setCodePostal(String codePostal) {
        this.codePostal = codePostal;
    }

    private Date dateNaissance;

    public Date getDateNaissance() {
        return dateNaissance;
    }

    public void setDateNaissance(Date dateNaissance) {
        this.dateNaissance = dateNaissance;
    }

    private List<ExportParentEleveDto> eleveList;

    public List<ExportParentEleveDto> getEleveList() {
        return eleveList;
    }

    public void setEleveList(List<ExportParentEleveDto> eleveList) {
        this.eleveList = eleveList;
    }

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    private String ville;

    public String getVille() {
        return ville;
    }

    public void setVille(String ville) {
        this.ville = ville;
    }

    private boolean compteInitialise;

    public boolean isCompteInitialise() {
        return compteInitialise;
    }

    public void setCompteInitialise(boolean compteInitialise) {
        this.compteInitialise = compteInitialise;
    }

}
