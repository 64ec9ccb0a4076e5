package org.valnorex.socle.api.jira.business;

import org.valnorex.socle.api.jira.dto.CommentaireDto;
import org.valnorex.socle.api.jira.dto.DemandeDto;
import org.valnorex.socle.api.jira.dto.NamedObjectDto;
import org.valnorex.socle.api.jira.dto.PieceJointeDto;
import org.valnorex.socle.api.jira.dto.UtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Business operations on Jira issues, comments, attachments, workflow actions and users. Every
 * method reports failures as ServiceFonctionnelleException or ServiceTechniqueException.
 */
public interface JiraBusiness
{
    /**
     * Ajoute une demande.
     *
     * @param projectKey
     * @param reporter
     * @param summary
     * @param description
     * @param functionality
     * @param declarationMethod
     * @param userIntel
     * @return le dto de la demande créée
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    DemandeDto creationDemande(String projectKey, String reporter, String summary, String description, String functionality, String declarationMethod, String userIntel) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Ajoute une demande.
     *
     * @param projectKey
     * @param reporter
     * @param summary
     * @param description
     * @param functionality
     * @param declarationMethod
     * @param userIntel
     * @param pjFilePaths
     * @return le dto de la demande créée
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    DemandeDto creationDemandeAvecPiecesJointes(String projectKey, String reporter, String summary, String description, String functionality, String declarationMethod,String userIntel, String... pjFilePaths) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Ajoute une demande.
     *
     * @param projectKey
     * @param reporter
     * @param summary
     * @param description
     * @param functionality
     * @param declarationMethod
     * @param userIntel
     * @param pjFilePaths
     * @return le dto de la demande créée
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    DemandeDto creationDemandeAvecPiecesJointesBase64(String projectKey, String reporter, String summary, String description, String functionality, String declarationMethod,String userIntel, String... pjFilePaths) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Ajoute une pièce jointe pour une demande JIRA.
     *
     * @param issueKey
     * @param pjFilePaths
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    boolean ajoutPieceJointePourDemande(String issueKey, String... pjFilePaths) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Ajoute un commentaire à une demande JIRA.
     *
     * @param issueKey
     * @param comment
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    boolean ajoutCommentaire(String issueKey, String comment) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Retourne le dto d'un utilisateur jira.
     *
     * @param userLogin
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    UtilisateurDto getUtilisateur(String userLogin) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Permet de controler la connexion à Jira avec les informations utilisateur.
     *
     * @param userStr
     * @param mdpStr
     * @return
     * @throws ServiceFonctionnelleException
     * @throws ServiceTechniqueException
     */
    boolean isConnexionOk(String userStr, String mdpStr) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Creates the Jira account, adds it to each named group and records the login and encrypted
     * password against userId. The login may carry a numeric suffix when the username is taken.
     */
    UtilisateurDto creationUtilisateur(String username, String password, String fullName, String email, Long userId, String... nomGroupes) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Moves the issue through the workflow action actionId, which can be taken from
     * getActionsDisponibles.
     */
    boolean evolutionFluxTravail(String issueKey, String actionId) throws ServiceFonctionnelleException, ServiceTechniqueException;

    DemandeDto getDemande(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Issues of the given user. The result may be null when the service returns none.
     */
    DemandeDto[] getDemandeUtilisateur(String userLogin) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * Attachment metadata with each file fetched. The result may be null.
     */
    PieceJointeDto[] getPiecesJointesDemande(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException;

    CommentaireDto[] getCommentaires(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException;

    NamedObjectDto[] getActionsDisponibles(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException;
}
