/*
 * Serializable user record kept in the HTTP session for the GWT-RPC services. Login and roles are
 * set only by the constructors, and the other context fields through setters. hasRole is its only
 * logic.
 */
package org.valnorex.socle.fmk.ria.serveur.util;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Utilisateur connecté aux services GWT-RPC : identifiant, rôles et informations de contexte.
 */
public class GwtBaseUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private String login;
    private Long personneId;
    /**
     * The array is stored and returned as given, so a caller changing its contents changes what
     * hasRole answers; null means no role.
     */
    private String[] roles;
    private Integer academieId;
    private String profil;
    private String type;
    private String encryptedPassword;
    private Date dateDerniereConnexion;
    /**
     * The list is kept by reference and stays null until set.
     */
    private List<String> codesPorteurs;

    public GwtBaseUser(String login, String[] roles) {
        this.login = login;
        this.roles = roles;
    }

    /**
     * Differs from the two-argument constructor only by setting personneId; otherwise that field
     * stays null.
     */
    public GwtBaseUser(String login, Long personneId, String[] roles) {
        this(login, roles);
        this.personneId = personneId;
    }

    /**
     * @param role rôle cherché
     * @return true si l'utilisateur a ce rôle
     */
    public boolean hasRole(String role) {
        // Exact, case-sensitive linear scan: null roles or a null argument give false, and null
        // entries are skipped. For example, roles {"X"} answer true for "X" and false for "x".
        if (roles != null) {
            for (String r : roles) {
                if (r != null && r.equals(role)) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getLogin() {
        return login;
    }

    public String[] getRoles() {
        return roles;
    }

    public Long getPersonneId() {
        return personneId;
    }

    public void setPersonneId(Long personneId) {
        this.personneId = personneId;
    }

    public Integer getAcademieId() {
        return academieId;
    }

    public void setAcademieId(Integer academieId) {
        this.academieId = academieId;
    }

    public String getProfil() {
        return profil;
    }

    public void setProfil(String profil) {
        this.profil = profil;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getEncryptedPassword() {
        return encryptedPassword;
    }

    public void setEncryptedPassword(String encryptedPassword) {
        this.encryptedPassword = encryptedPassword;
    }

    public Date getDateDerniereConnexion() {
        return dateDerniereConnexion;
    }

    public void setDateDerniereConnexion(Date dateDerniereConnexion) {
        this.dateDerniereConnexion = dateDerniereConnexion;
    }

    public List<String> getCodesPorteurs() {
        return codesPorteurs;
    }

    public void setCodesPorteurs(List<String> codesPorteurs) {
        this.codesPorteurs = codesPorteurs;
    }
}
