package org.valnorex.services.webftp.dao.pojo;

import org.valnorex.socle.api.admin.dto.ServeurFTPDto;
import org.valnorex.socle.core.dao.pojo.Pojo;

/**
 * Identifiants FTP enregistrés d'un utilisateur pour un serveur (table identifiant_utilisateur_ftp).
 */
public class IdentifiantUtilisateur extends Pojo {

    private static final long serialVersionUID = 1L;

    private Long utilisateurId;

    private String identifiant;

    /** mot de passe chiffré */
    private String motDePasse;

    /** serveur FTP du portail (seul serveurId est lu et écrit ici) */
    private ServeurFTPDto serveurFTP;

    public Long getUtilisateurId() {
        return utilisateurId;
    }

    public void setUtilisateurId(Long utilisateurId) {
        this.utilisateurId = utilisateurId;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }

    public ServeurFTPDto getServeurFTP() {
        return serveurFTP;
    }

    /**
     * This setter and setServeurFTPDto write the same field. Calling both keeps only the server
     * passed last.
     */
    public void setServeurFTP(ServeurFTPDto serveurFTP) {
        this.serveurFTP = serveurFTP;
    }

    /** même serveur, sous le nom du DTO (copie par l'adaptateur) */
    public ServeurFTPDto getServeurFTPDto() {
        return serveurFTP;
    }

    /**
     * This writes serveurFTP, so getServeurFTP returns the server given here.
     */
    public void setServeurFTPDto(ServeurFTPDto serveurFTPDto) {
        this.serveurFTP = serveurFTPDto;
    }
}
