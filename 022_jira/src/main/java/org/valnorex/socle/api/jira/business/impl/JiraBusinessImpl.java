/*
 * Implements the Jira business interface by passing each operation to JiraService and turning the
 * Remote* web-service objects it returns into DTOs through the Adapter. Array lookups convert one
 * element at a time and return null, not an empty array, when the service returns null. Every
 * method except creationDemande handles errors the same way: the two service exceptions pass
 * through unchanged, and any other exception is logged and rewrapped as a
 * ServiceFonctionnelleException. User creation is the only multi-step flow: it finds a free login
 * through getUtilisateur, creates the Jira user, adds it to groups, then records the login and the
 * encrypted password through JiraAdministrationBusiness. The collaborators are set through setters
 * and are used without null checks.
 */
package org.valnorex.socle.api.jira.business.impl;

import java.io.File;

import org.valnorex.socle.api.admin.business.JiraAdministrationBusiness;
import org.valnorex.socle.api.jira.business.JiraBusiness;
import org.valnorex.socle.api.jira.business.reference.Business;
import org.valnorex.socle.api.jira.dto.CommentaireDto;
import org.valnorex.socle.api.jira.dto.DemandeDto;
import org.valnorex.socle.api.jira.dto.NamedObjectDto;
import org.valnorex.socle.api.jira.dto.PieceJointeDto;
import org.valnorex.socle.api.jira.dto.UtilisateurDto;
import org.valnorex.socle.api.jira.service.JiraService;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.wsjiraclient.RemoteAttachment;
import org.valnorex.socle.wsjiraclient.RemoteComment;
import org.valnorex.socle.wsjiraclient.RemoteIssue;
import org.valnorex.socle.wsjiraclient.RemoteNamedObject;
import org.valnorex.socle.wsjiraclient.RemoteUser;

public class JiraBusinessImpl extends Business implements JiraBusiness
{
    private static final Logger LOGGER = Logger.getLogger(JiraBusinessImpl.class);
    /**
     * Converts each Remote* object returned by the service into the requested DTO class; every
     * mapping method depends on it.
     */
    private Adapter adapter;
    private JiraService jiraService;
    /**
     * Used only by creationUtilisateur, to record the login actually created and its encrypted
     * password against the caller's user id.
     */
    private JiraAdministrationBusiness jiraAdministrationBusiness;
    /**
     * Read only by recupererLoginDispo, for the NOMBRE_ESSAI_LOGIN_MAX property.
     */
    private ConfigAppli configAppli;

    /**
     * {@inheritDoc}
     */
    public boolean ajoutPieceJointePourDemande(String issueKey, String... filePaths) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        // The two service exceptions are caught first and rethrown as they are, so only other
        // exceptions reach the last catch, where they are logged and rewrapped; the methods below
        // repeat this pattern.
        try
        {
            return jiraService.ajouterPieceJointePourDemande(issueKey, filePaths);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            // The new exception receives an empty first argument, e's message and e's cause; e
            // itself is kept only in the log entry above.
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean ajoutCommentaire(String issueKey, String comment) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // The boolean comes straight from the service; this layer adds no check of its own.
            return jiraService.ajouterCommentaire(issueKey, comment);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DemandeDto creationDemande(String projectKey, String reporter, String summary, String description, String functionality, String declarationMethod,String userIntel) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        // This call is outside the try, so any exception from creating the issue propagates
        // unlogged and unwrapped; only a failure while mapping the issue is caught below.
        RemoteIssue issue = jiraService.creationDemande(projectKey, reporter, summary, description, functionality, declarationMethod,userIntel);
        try
        {
            return adapter.map(issue, DemandeDto.class);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DemandeDto creationDemandeAvecPiecesJointes(String projectKey, String reporter, String summary, String description, String functionality, String declarationMethod,String userIntel, String... filePaths) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Unlike creationDemande, the creation call is inside the try, so non-service failures
            // during creation with attachments are also logged and wrapped.
            RemoteIssue issue = jiraService.creationDemandeAvecPieceJointe(projectKey, reporter, summary, description, functionality, declarationMethod,userIntel, filePaths);
            return adapter.map(issue, DemandeDto.class);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DemandeDto creationDemandeAvecPiecesJointesBase64(String projectKey, String reporter, String summary, String description, String functionality, String declarationMethod,String userIntel, String... filePaths) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Same flow as creationDemandeAvecPiecesJointes but through the service's Base64
            // variant; the path arguments are passed on untouched.
            RemoteIssue issue = jiraService.creationDemandeAvecPieceJointeBase64(projectKey, reporter, summary, description, functionality, declarationMethod,userIntel, filePaths);
            return adapter.map(issue, DemandeDto.class);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }


    /**
     * {@inheritDoc}
     */
    public UtilisateurDto creationUtilisateur(String username, String password, String fullName, String email, Long userId, String... nomGroupes) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            LOGGER.debug("creation du compte [" + username + "; " + fullName + "; " + email + "]");
            // May return a suffixed login: if username abc is taken and abc1 is free, login is
            // abc1, and that value, not username, is used from here on.
            String login = recupererLoginDispo(username);
            if (login == null)
            {
                // Thrown as a ServiceTechniqueException, so the catch below rethrows it unchanged
                // instead of rewrapping it.
                throw new ServiceTechniqueException("Le login " + username + "n'a pas de  login dispo sur jira");
            }

            // The user must exist before groups are added, hence this order; if adding to groups
            // fails, this method does not remove the user created here.
            RemoteUser utilisateur = jiraService.creationUtilisateur(login, password, fullName, email);
            jiraService.ajouterUtilisateurAuGroupe(utilisateur, nomGroupes);

            UtilisateurDto result = adapter.map(utilisateur, UtilisateurDto.class);
            // The plain password is set on the returned DTO for the caller, while only its
            // encrypted form is stored below.
            result.setPassword(password);

            if (result != null)
            {
                // The encrypted password is recorded against userId together with the login
                // actually created, which may differ from username.
                String passwordCrypte = CryptageUtils.encrypte(password);
                jiraAdministrationBusiness.ajouterLoginJiraParIdentifiant(userId, login, passwordCrypte);
            }

            return result;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * Returns the login if it is free on Jira, otherwise the first free login made of
     * the login followed by a counter, or null if none is free within the configured limit.
     */
    private String recupererLoginDispo(String login) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // A null DTO from getUtilisateur means the login is free; the base login is checked
            // first and returned unchanged when free.
            UtilisateurDto user = getUtilisateur(login);
            // Defaults to 100; a non-empty NOMBRE_ESSAI_LOGIN_MAX overrides it, and a non-numeric
            // value makes parseInt throw, which the generic catch wraps.
            int limit = 100;
            String limiteNombreEssaiLoginStr = configAppli.getProprieteStr("NOMBRE_ESSAI_LOGIN_MAX");
            if (limiteNombreEssaiLoginStr != null && !limiteNombreEssaiLoginStr.isEmpty()) limit = Integer.parseInt(limiteNombreEssaiLoginStr);
            if (user != null)
            {
                // Suffixes run from 1 to limit - 1, so the default tries abc1 through abc99 with
                // one Jira lookup each, and a limit of 1 or less tries none. E.g. abc and abc1
                // taken, abc2 free: returns abc2 after three lookups.
                for (int i = 1; i < limit; i++)
                {
                    String loginTemp = login + String.valueOf(i);
                    UtilisateurDto userTemp = getUtilisateur(loginTemp);
                    if (userTemp == null)
                    {
                        return loginTemp;
                    }
                }
                // Null tells creationUtilisateur that no login is free, and it turns that into a
                // ServiceTechniqueException.
                return null;
            }
            else return login;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public PieceJointeDto[] getPiecesJointesDemande(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Stays null when the service returns null, so callers get null rather than an empty
            // array; an empty service array gives an empty result.
            PieceJointeDto[] result = null;

            RemoteAttachment[] remoteAttachments = jiraService.getPiecesJointesPourDemande(issueKey);
            if (remoteAttachments != null)
            {
                result = new PieceJointeDto[remoteAttachments.length];
                for (int i = 0; i < remoteAttachments.length; i++)
                {
                    result[i] = adapter.map(remoteAttachments[i], PieceJointeDto.class);
                    // Each attachment needs a second service call to fetch its file; a failure on
                    // any one aborts the method, so no partial array is returned.
                    File file = jiraService.getPiecesJointes(remoteAttachments[i]);                    
                    result[i].setFile(file);
                }
            }
            return result;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public NamedObjectDto[] getActionsDisponibles(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Same null-in, null-out rule as the attachments; elements keep the service's order
            // because they are mapped index by index.
            NamedObjectDto[] result = null;
            RemoteNamedObject[] remoteNamedObjects = jiraService.getActionsDisponibles(issueKey);
            if (remoteNamedObjects != null)
            {
                result = new NamedObjectDto[remoteNamedObjects.length];
                for (int i = 0; i < remoteNamedObjects.length; i++)
                {
                    result[i] = adapter.map(remoteNamedObjects[i], NamedObjectDto.class);
                }
            }
            return result;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public CommentaireDto[] getCommentaires(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Null from the service gives null here, and an empty array gives an empty result;
            // comments are mapped in the service's order.
            CommentaireDto[] result = null;
            RemoteComment[] remoteComments = jiraService.getCommentaires(issueKey);
            if (remoteComments != null)
            {
                result = new CommentaireDto[remoteComments.length];
                for (int i = 0; i < remoteComments.length; i++)
                {
                    result[i] = adapter.map(remoteComments[i], CommentaireDto.class);
                }
            }
            return result;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DemandeDto getDemande(String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // No null test here, unlike the array methods, so what the adapter does with a missing
            // issue decides the result.
            return adapter.map(jiraService.getDemande(issueKey), DemandeDto.class);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public DemandeDto[] getDemandeUtilisateur(String userLogin) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            DemandeDto[] result = null;
            RemoteIssue[] remoteIssues = jiraService.getDemandeUtilisateur(userLogin);
            if (remoteIssues != null)
            {
                result = new DemandeDto[remoteIssues.length];
                // result.length equals remoteIssues.length, so each remote issue is mapped once,
                // in order.
                for (int i = 0; i < result.length; i++)
                {
                    result[i] = adapter.map(remoteIssues[i], DemandeDto.class);
                }
            }
            return result;
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public UtilisateurDto getUtilisateur(String userLogin) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // recupererLoginDispo treats a null from this method as a free login, so its loop
            // depends on this result.
            return adapter.map(jiraService.getUtilisateur(userLogin), UtilisateurDto.class);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean isConnexionOk(String userLoginStr, String mdpStr) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Credentials go straight to the service; this method neither stores nor logs them.
            return jiraService.isConnexionOk(userLoginStr, mdpStr);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * {@inheritDoc}
     */
    public boolean evolutionFluxTravail(String issueKey, String actionId) throws ServiceFonctionnelleException, ServiceTechniqueException
    {
        try
        {
            // Passes the action id to the service's workflow progression and returns its boolean
            // unchanged.
            return jiraService.progressWorkflowAction(issueKey, actionId);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            throw sfe;
        }
        catch (ServiceTechniqueException ste)
        {
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        }
    }

    /**
     * These setters inject the collaborators; no method checks them for null, so each must be set
     * before the methods that use it run.
     */
    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
    }

    public void setJiraService(JiraService jiraService)
    {
        this.jiraService = jiraService;
    }

    public void setJiraAdministrationBusiness(JiraAdministrationBusiness jiraAdministrationBusiness)
    {
        this.jiraAdministrationBusiness = jiraAdministrationBusiness;
    }

	/**
	 * Exposes the injected service to other callers.
	 */
	public JiraService getJiraService()
	{
		return jiraService;
	}

    public ConfigAppli getConfigAppli()
    {
        return configAppli;
    }

    public void setConfigAppli(ConfigAppli configAppli)
    {
        this.configAppli = configAppli;
    }
}
