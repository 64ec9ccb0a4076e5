package org.valnorex.services.webftp.dto;

import org.valnorex.socle.api.admin.dto.ServeurFTPDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.dto.Dto;

/**
 * Identifiants FTP d'un utilisateur pour un serveur FTP de l'un de ses établissements.
 */
public class IdentifiantUtilisateurDto extends Dto {

    private static final long serialVersionUID = 1L;

    private Long utilisateurId;

    private String identifiant;

    /**
     * Unlike the field of the same name in the pojo, this one is not marked as encrypted.
     */
    private String motDePasse;

    /**
     * Created at once, so a nested form field such as serveurFTPDto.serveurId has an object to
     * write into. Setting null here takes that away.
     */
    private ServeurFTPDto serveurFTPDto = new ServeurFTPDto();

    /**
     * Has no default, unlike the server, and stays null until it is set.
     */
    private EtablissementDto etablissementDto;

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

    public ServeurFTPDto getServeurFTPDto() {
        return serveurFTPDto;
    }

    public void setServeurFTPDto(ServeurFTPDto serveurFTPDto) {
        this.serveurFTPDto = serveurFTPDto;
    }

    public EtablissementDto getEtablissementDto() {
        return etablissementDto;
    }

    public void setEtablissementDto(EtablissementDto etablissementDto) {
        this.etablissementDto = etablissementDto;
    }
}
