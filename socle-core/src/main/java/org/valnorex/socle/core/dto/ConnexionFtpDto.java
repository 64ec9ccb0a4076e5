package org.valnorex.socle.core.dto;

/**
 * Paramètres d'une connexion à un serveur FTP et identifiant de la session ouverte.
 */
public class ConnexionFtpDto extends Dto {

    private static final long serialVersionUID = 1L;

    /** adresse du serveur */
    private String adresseConnexion;
    /** port du serveur */
    private int port;
    private String login;
    private String motDePasse;
    /** "FTP", "FTPS" (TLS implicite) ou "FTPES" (TLS explicite) */
    private String typeConnexion;
    private String nomEtablissement;
    /** identifiant de la session FTP ouverte, renseigné à la connexion */
    private String ftpClientId;
    /** protocole de sécurité des connexions FTPS / FTPES ("TLS" par défaut) */
    private String securite;
    /** répertoire courant juste après la connexion */
    private String repertoireRacineUtilisateur;

    public String getAdresseConnexion() {
        return adresseConnexion;
    }

    public void setAdresseConnexion(String adresseConnexion) {
        this.adresseConnexion = adresseConnexion;
    }

    /**
     * Primitive int, so 0 when never set; no range check is made here.
     */
    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }

    /**
     * Any string is accepted; nothing here checks it against the three values listed above.
     */
    public String getTypeConnexion() {
        return typeConnexion;
    }

    public void setTypeConnexion(String typeConnexion) {
        this.typeConnexion = typeConnexion;
    }

    public String getNomEtablissement() {
        return nomEtablissement;
    }

    public void setNomEtablissement(String nomEtablissement) {
        this.nomEtablissement = nomEtablissement;
    }

    /**
     * Null until a session has been opened and the id written back here.
     */
    public String getFtpClientId() {
        return ftpClientId;
    }

    public void setFtpClientId(String ftpClientId) {
        this.ftpClientId = ftpClientId;
    }

    /**
     * Returns null when never set: the "TLS" default is not applied by this class.
     */
    public String getSecurite() {
        return securite;
    }

    public void setSecurite(String securite) {
        this.securite = securite;
    }

    /**
     * Null until set after connecting; nothing here keeps it in step with later directory changes.
     */
    public String getRepertoireRacineUtilisateur() {
        return repertoireRacineUtilisateur;
    }

    public void setRepertoireRacineUtilisateur(String repertoireRacineUtilisateur) {
        this.repertoireRacineUtilisateur = repertoireRacineUtilisateur;
    }
}
