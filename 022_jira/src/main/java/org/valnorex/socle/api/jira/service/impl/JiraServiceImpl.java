/*
 * Wraps a JIRA server's SOAP API, plus one plain HTTP download, behind a service that creates
 * issues, comments, attachments, users and group memberships, and reads issues, comments,
 * attachments and available workflow actions. Most public methods first call initService. It
 * builds a fresh SOAP stub from the injected endpoint, logs in with the injected service account,
 * and stores the stub and token in two shared fields that the following call then uses. Remote
 * failures are logged and turned into ServiceFonctionnelleException or ServiceTechniqueException,
 * with a mapping that differs from method to method; a few methods only log some failures and
 * return null. Composite creation methods chain creationDemande, an attachment upload and
 * getDemande, so the issue they return already shows its attachments. Priority, issue type, custom
 * field ids and some field values come from ConfigAppli section api-jira, and every setter at the
 * bottom must have been called before any method is used.
 */
package org.valnorex.socle.api.jira.service.impl;

import com.googlecode.ehcache.annotations.Cacheable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.xml.rpc.ServiceException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.valnorex.socle.api.jira.reference.ChampPersonnaliseRef;
import org.valnorex.socle.api.jira.reference.PrioriteRef;
import org.valnorex.socle.api.jira.reference.TypeDemandeRef;
import org.valnorex.socle.api.jira.service.JiraService;
import org.valnorex.socle.api.jira.utils.Credentials;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.wsjiraclient.JiraSoapService;
import org.valnorex.socle.wsjiraclient.JiraSoapServiceServiceLocator;
import org.valnorex.socle.wsjiraclient.RemoteAttachment;
import org.valnorex.socle.wsjiraclient.RemoteAuthenticationException;
import org.valnorex.socle.wsjiraclient.RemoteComment;
import org.valnorex.socle.wsjiraclient.RemoteCustomFieldValue;
import org.valnorex.socle.wsjiraclient.RemoteException;
import org.valnorex.socle.wsjiraclient.RemoteFieldValue;
import org.valnorex.socle.wsjiraclient.RemoteGroup;
import org.valnorex.socle.wsjiraclient.RemoteIssue;
import org.valnorex.socle.wsjiraclient.RemoteNamedObject;
import org.valnorex.socle.wsjiraclient.RemotePermissionException;
import org.valnorex.socle.wsjiraclient.RemoteServerInfo;
import org.valnorex.socle.wsjiraclient.RemoteUser;
import org.valnorex.socle.wsjiraclient.RemoteValidationException;

/**
 * Implementation du service de l'API JIRA.
 *
 * @see JiraService
 **/
public class JiraServiceImpl
        implements JiraService {

    // attributs

    public static final Logger LOGGER = Logger.getLogger(JiraServiceImpl.class);

    // injections
    private ConfigAppli configAppli;

    /**
     * Adresse du service HTTP.
     */
    private String jiraHttpAddress;
    /**
     * Adresse du service SOAP.
     */
    private String jiraSoapServiceAddress;
    /**
     * Service SOAP de JIRA.
     */
    private JiraSoapService jiraSoapService;
    /**
     * ticket SOAP pour la session cliente.
     */
    private String authToken;
    /**
     * informations de connexion.
     */
    private Credentials credentials;
    /**
     * utilisateur affecte par defaut lors de l'affectation d'une nouvelle demande.
     */
    private String defaultAssignee;

    /**
     * {@inheritDoc}
     *
     * @see JiraService#isConnexionOk(String, String)
     */
    @Override
    public boolean isConnexionOk(String userLoginStr, String mdpStr) throws ServiceFonctionnelleException,
                                                                           ServiceTechniqueException {
        // Checks a user's own login and password against JIRA. initService first logs in with the
        // service account; a second login then uses the given pair, and its token is only tested,
        // never stored, so authToken keeps the service account's session.
        try {
            initService();
            String resultStr = jiraSoapService.login(userLoginStr, mdpStr);
            // A null token counts as a failed login, and any non-null token counts as success
            // whatever its content.
            if (resultStr == null) {
                return false;
            }
            return true;
        } catch (RemotePermissionException e) {
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteValidationException e) {
            LOGGER.error("donn\ufffdes non valides", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            // Wrong credentials are an expected outcome of this check, so this clause returns
            // false instead of throwing, while permission, validation and other remote errors
            // become ServiceTechniqueException.
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            return false;
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#ajouterPieceJointeBase64PourDemande(String, String...)
     */
    public boolean ajouterPieceJointeBase64PourDemande(String issueKey,
                                                       String... filePaths) throws ServiceFonctionnelleException,
                                                                                   ServiceTechniqueException {
        // filePaths must not be null: its length is read here, before the try block, so a null
        // array ends in a NullPointerException that is not wrapped. An empty array sends two empty
        // arrays to the server.
        LOGGER.debug("[" + filePaths.length + "] pieces jointes seront attach\ufffdes \ufffd la demande [" + issueKey + "]");
        boolean result = false;
        // The two arrays are parallel, so index i holds the name and the encoded content of
        // filePaths[i], and the SOAP call pairs them by position.
        String[] attachments = new String[filePaths.length];
        String[] fileNames = new String[filePaths.length];
        try {
            // Renews jiraSoapService and authToken, which the upload call below uses.
            initService();
            for (int i = 0; i < filePaths.length; i++) {
                String filePath = filePaths[i];
                File file = new File(filePath);
                // Each file is read whole into memory. A missing or unreadable file raises
                // IOException and stops the loop before the upload call, so none of the files is
                // attached.
                byte[] fileByte = FileUtils.readFileToByteArray(file);
                // encodeBase64 here produces unchunked output, so every 3 input bytes become 4
                // ASCII characters, and a 10-byte file gives ceil(10/3) times 4, which is 16
                // characters with padding. Because the output is pure ASCII, turning it into a
                // String with the platform charset on the next line keeps it unchanged.
                byte[] fileByte64 = Base64.encodeBase64(fileByte);
                String attachment = new String(fileByte64);
                // Only the last path element is sent as the attachment name, so
                // /tmp/export/rapport.pdf is attached as rapport.pdf.
                fileNames[i] = file.getName();
                attachments[i] = attachment;
            }
            // The boolean answered by the server is returned to the caller as it is.
            result = jiraSoapService.addBase64EncodedAttachmentsToIssue(authToken, issueKey, fileNames, attachments);
        } catch (RemotePermissionException e) {
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteValidationException e) {
            LOGGER.error("donn\ufffdes non valides", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (IOException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#ajouterPieceJointePourDemande(String, String...)
     */
    @Override
    public boolean ajouterPieceJointePourDemande(String issueKey,
                                                 String... filePaths) throws ServiceFonctionnelleException,
                                                                             ServiceTechniqueException {
        boolean result = false;
        // Jagged array with one byte[] per file, each sized by its own file; the raw bytes are
        // handed to the SOAP call without any Base64 step in this code.
        byte[][] attachments = new byte[filePaths.length][];
        String[] fileNames = new String[filePaths.length];
        LOGGER.debug("[" + filePaths.length + "] pieces jointes seront attach\ufffdes \ufffd la demande [" + issueKey + "]");
        try {
            initService();
            for (int i = 0; i < filePaths.length; i++) {
                String filePath = filePaths[i];
                File file = new File(filePath);
                fileNames[i] = file.getName();
                // As in the Base64 variant, any unreadable file raises IOException before the
                // upload, so either all files are sent together or none is.
                attachments[i] = FileUtils.readFileToByteArray(file);
            }
            // Name and content arrays are matched by index, and the server's boolean becomes the
            // result.
            result = jiraSoapService.addAttachmentsToIssue(authToken, issueKey, fileNames, attachments);

        } catch (RemotePermissionException e) {
            // The three refusal kinds become functional errors with an empty first argument, while
            // transport, I/O and any other failures become technical ones below.
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteValidationException e) {
            LOGGER.error("donn\ufffdes non valides", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (IOException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            // This clause also receives the service exceptions thrown by initService and reports
            // them all as technical, passing e.getCause() rather than e.
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#ajouterCommentaire(String, String)
     */
    @Override
    public boolean ajouterCommentaire(String issueKey,
                                      String comment) throws ServiceFonctionnelleException, ServiceTechniqueException {
        LOGGER.debug("ajout d un commentaire a la demande [" + issueKey + "]");
        boolean result = false;
        try {
            initService();
            // Only the comment body and the current time are filled in; every other constructor
            // argument is left null.
            RemoteComment remoteComment = new RemoteComment(null,
                                                            comment,
                                                            Calendar.getInstance(),
                                                            null,
                                                            null,
                                                            null,
                                                            null,
                                                            null);
            jiraSoapService.addComment(authToken, issueKey, remoteComment);
            // Set only when addComment returns without throwing. Every failure is rethrown, so the
            // method never actually returns false.
            result = true;
        } catch (RemotePermissionException e) {
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#creationDemande(String, String, String, String, String, String, String)
     */
    @Override
    public RemoteIssue creationDemande(String projectKeystr,
                                       String reporterStr,
                                       String summary,
                                       String description,
                                       String functionality,
                                       String declarationMethod,
                                       String userIntel) throws ServiceFonctionnelleException, ServiceTechniqueException {
        LOGGER.debug("entree dans la methode");
        RemoteIssue result = null;
        try {
            initService();
            // The caller does not choose priority or issue type. Both are read through
            // configAppli.getProprieteStr in section api-jira, under the keys given by
            // PrioriteRef.TRIVIALE and TypeDemandeRef.INDEFINI.
            String priority = configAppli.getProprieteStr(PrioriteRef.TRIVIALE.getLabel(), "api-jira", "");
            LOGGER.debug("priorite de la demande [" + priority + "]");
            String issueType = configAppli.getProprieteStr(TypeDemandeRef.INDEFINI.getLabel(), "api-jira", "");
            LOGGER.debug("type de la demande [" + issueType + "]");
            // defaultAssignee goes into the constructor, is set again by setAssignee below, and is
            // applied once more after creation by assignToDefaultUser.
            RemoteIssue issue = new RemoteIssue(null,
                                                null,
                                                defaultAssignee,
                                                null,
                                                null,
                                                Calendar.getInstance(),
                                                null,
                                                description,
                                                null,
                                                null,
                                                null, null,
                                                priority,
                                                projectKeystr,
                                                reporterStr,
                                                null,
                                                null,
                                                summary,
                                                issueType,
                                                null,
                                                null);
            issue.setAssignee(defaultAssignee);
            // Custom field values are gathered in a list because the last one is optional. The
            // list ends with three or four entries in this fixed order: functionality, declaration
            // method, closure type, then user information.
            List<RemoteCustomFieldValue> customFieldValuesList = new ArrayList<>();
            // The functionality text is sent as the caller gave it, wrapped in a one-element array
            // because custom field values are arrays.
            String[] fonctionnalites = new String[]{functionality};
            // champ personnalise : Functionality
            String customfieldId = configAppli.getProprieteStr(ChampPersonnaliseRef.FONCTIONNALITE.getLabel(),
                                                               "api-jira",
                                                               "");
            RemoteCustomFieldValue remoteCustomFieldValue = new RemoteCustomFieldValue(customfieldId,
                                                                                       null,
                                                                                       fonctionnalites);
            customFieldValuesList.add(remoteCustomFieldValue);
            // declarationMethod is not sent as given. It is used as a configuration key, and the
            // value stored under it in section api-jira becomes the field value.
            String[] methodesDeclaration = new String[]{configAppli.getProprieteStr(declarationMethod, "api-jira", "")};
            // champ personnalise : Method_declaration
            customfieldId = configAppli.getProprieteStr(ChampPersonnaliseRef.METHOD_DECLARATION.getLabel(),
                                                        "api-jira",
                                                        "");
            remoteCustomFieldValue = new RemoteCustomFieldValue(customfieldId, null, methodesDeclaration);
            customFieldValuesList.add(remoteCustomFieldValue);
            // The concatenations yield the fixed key jira.demande.cloture.defaut in section
            // api-jira, so every issue created here gets the same configured closure type.
            String[] typesCloture = new String[]{configAppli.getProprieteStr("jira.demande" + ".cloture.defaut", "api" + "-jira", "")};
            // champ personnalise : Type_cloture
            customfieldId = configAppli.getProprieteStr(ChampPersonnaliseRef.TYPE_CLOTURE.getLabel(), "api-jira", "");
            remoteCustomFieldValue = new RemoteCustomFieldValue(customfieldId, null, typesCloture);
            customFieldValuesList.add(remoteCustomFieldValue);
            // StringUtils.isNotEmpty rejects both null and the empty string, so the
            // user-information field is left out in those two cases; a blank value such as a
            // single space is still sent.
            if (StringUtils.isNotEmpty(userIntel)) {
                String[] userIntels = {userIntel};
                // champ personnalise : Info_utilisateur
                customfieldId = configAppli.getProprieteStr(ChampPersonnaliseRef.INFO_UTILISATEUR.getLabel(),
                                                            "api-jira",
                                                            "");
                remoteCustomFieldValue = new RemoteCustomFieldValue(customfieldId, null, userIntels);
                customFieldValuesList.add(remoteCustomFieldValue);
            }
            // A presized array lets toArray fill it directly; its length is 3, or 4 when user
            // information was given.
            RemoteCustomFieldValue[] customFieldValues = customFieldValuesList.toArray(new RemoteCustomFieldValue[customFieldValuesList.size()]);
            issue.setCustomFieldValues(customFieldValues);
            // createIssue answers with the issue as stored by the server, including its generated
            // key, which the assignment step needs.
            result = jiraSoapService.createIssue(authToken, issue);
            // The issue already exists on the server when this update runs, so a failure here ends
            // in ServiceTechniqueException even though creation succeeded. The updated issue
            // returned by assignToDefaultUser is discarded, and the caller receives the object
            // from createIssue.
            assignToDefaultUser(result);
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#creationDemandeAvecPieceJointe(String, String, String, String, String, String, String, String...)
     */
    @Override
    public RemoteIssue creationDemandeAvecPieceJointe(String projectKey,
                                                      String reporter,
                                                      String summary,
                                                      String description,
                                                      String functionality,
                                                      String declarationMethod,
                                                      String userIntel,
                                                      String... filePaths) throws ServiceFonctionnelleException,
                                                                                  ServiceTechniqueException {
        LOGGER.debug("entree dans la methode");
        RemoteIssue result = null;
        // The three steps run in order: create, upload, re-read. If the upload throws, the
        // exception propagates and the issue already created stays on the server without
        // attachments.
        result = creationDemande(projectKey, reporter, summary, description, functionality, declarationMethod,
                                 userIntel);
        // The key of the issue just created ties the upload to it, so creationDemande must have
        // returned a non-null issue.
        ajouterPieceJointePourDemande(result.getKey(), filePaths);
        // Re-reading returns a fresh RemoteIssue that reflects the uploaded attachments, instead
        // of the object obtained before the upload.
        result = getDemande(result.getKey());
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#creationDemandeAvecPieceJointeBase64(String, String, String, String, String, String, String, String...)
     */
    @Override
    public RemoteIssue creationDemandeAvecPieceJointeBase64(String projectKey,
                                                            String reporter,
                                                            String summary,
                                                            String description,
                                                            String functionality,
                                                            String declarationMethod,
                                                            String userIntel,
                                                            String... filePaths) throws ServiceFonctionnelleException,
                                                                                        ServiceTechniqueException {
        LOGGER.debug("entree dans la methode");
        // Same sequence as creationDemandeAvecPieceJointe, but the files travel Base64 encoded.
        // Service exceptions are logged and rethrown unchanged, with functional ones logged only
        // at info level; anything else, such as a NullPointerException, is wrapped as technical.
        try {
            RemoteIssue result = null;
            result = creationDemande(projectKey, reporter, summary, description, functionality, declarationMethod,
                                     userIntel);
            ajouterPieceJointeBase64PourDemande(result.getKey(), filePaths);
            result = getDemande(result.getKey());
            return result;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#creationUtilisateur(String, String, String, String)
     */
    @Override
    public RemoteUser creationUtilisateur(String username,
                                          String password,
                                          String fullName,
                                          String email) throws ServiceFonctionnelleException, ServiceTechniqueException {
        LOGGER.debug("entree dans la methode");
        RemoteUser result = null;
        try {
            initService();
            // createUser answers with the user as created by the server. There is no catch-all
            // clause here, so exceptions from initService and runtime errors reach the caller
            // unchanged.
            result = jiraSoapService.createUser(authToken, username, password, fullName, email);
        } catch (RemotePermissionException e) {
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteValidationException e) {
            LOGGER.error("donn\ufffdes non valides", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getPiecesJointes(RemoteAttachment)
     */
    @Override
    public File getPiecesJointes(RemoteAttachment attachment) throws ServiceFonctionnelleException,
                                                                     ServiceTechniqueException {
        LOGGER.debug("entree dans la methode");
        File result = null;
        try {
            // The attachment is fetched over plain HTTP rather than SOAP, so initService is not
            // called. jiraHttpAddress and credentials must already be injected, and attachment
            // must carry its id and file name, as returned by getPiecesJointesPourDemande.
            byte[] buff = null;
            // construction du contenu
            String attachmentPath = "/secure/attachment/" + attachment.getId() + "/" + StringUtils.replace(URLEncoder.encode(attachment.getFilename(), "UTF-8"), "+", "%20");
            // The service account is sent as the os_username and os_password query parameters,
            // each URL-encoded so that characters such as an ampersand or an equals sign stay
            // inside their own parameter.
            String credentialParam = "?os_username=" + URLEncoder.encode(credentials.getUsername(), "UTF-8") + "&os_password=" + URLEncoder.encode(credentials.getPassword(), "UTF-8");
            // jiraHttpAddress is prefixed as it is and the path starts with a slash, so a trailing
            // slash on the address would give a double slash in the URL.
            URL url = new URL(jiraHttpAddress + attachmentPath + credentialParam);
            URLConnection urlc = url.openConnection();
            urlc.connect();
            // getContentLength answers -1 when the server sends no length, which the buffer sizing
            // below handles.
            int length = urlc.getContentLength();
            BufferedInputStream bis = new BufferedInputStream(urlc.getInputStream());
            // seul le nom du fichier est conserve pour l'ecriture locale
            result = new File(new File(attachment.getFilename()).getName());
            // The relative path resolves against the process working directory, and
            // FileOutputStream truncates an existing file of the same name before writing.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(result));
            // taille inconnue ou nulle : tampon de taille fixe
            buff = new byte[length > 0 ? length : 1024];
            int len = -1;
            // read may return fewer bytes than the buffer holds, so only len bytes are written
            // each turn, and -1 marks the end of the stream.
            while ((len = bis.read(buff)) != -1) {
                bos.write(buff, 0, len);
            }
            // Closing the output stream flushes its buffered bytes to disk, so the file is
            // complete before it is returned.
            bos.close();
            bis.close();
        } catch (MalformedURLException e) {
            LOGGER.error("URL mal form\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        } catch (IOException e) {
            LOGGER.error("lecture/\ufffdcriture de fichier", e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        // The File returned names the local copy just written, not the server resource.
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getPiecesJointesPourDemande(String)
     */
    @Override
    public RemoteAttachment[] getPiecesJointesPourDemande(String issueKey) throws ServiceFonctionnelleException,
                                                                                  ServiceTechniqueException {
        LOGGER.debug("demande [" + issueKey + "]");
        RemoteAttachment[] result = null;
        try {
            initService();
            // Returns the attachment metadata, whose id and file name getPiecesJointes needs to
            // download each file.
            result = jiraSoapService.getAttachmentsFromIssue(authToken, issueKey);
        } catch (RemotePermissionException e) {
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteValidationException e) {
            LOGGER.error("donn\ufffdes non valides", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getActionsDisponibles(String)
     */
    @Override
    public RemoteNamedObject[] getActionsDisponibles(String issueKey) throws ServiceFonctionnelleException,
                                                                             ServiceTechniqueException {
        LOGGER.debug("demande cible [" + issueKey + "]");
        RemoteNamedObject[] actions = null;
        try {
            initService();
            // A null answer from the server would fail on actions.length in the next line and end
            // as a ServiceTechniqueException through the catch-all clause.
            actions = jiraSoapService.getAvailableActions(authToken, issueKey);
            LOGGER.debug("[" + actions.length + "] actions disponibles");
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage(), ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return actions;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getCommentaires(String)
     */
    @Override
    public RemoteComment[] getCommentaires(String issueKey) throws ServiceFonctionnelleException,
                                                                   ServiceTechniqueException {
        RemoteComment[] result = null;
        try {
            initService();
            // As in getActionsDisponibles, a null answer would fail on result.length and be
            // reported through the catch-all clause as technical.
            result = jiraSoapService.getComments(authToken, issueKey);
            LOGGER.debug("[" + result.length + "] commentaires pour la demande [" + issueKey + "]");
        } catch (RemotePermissionException e) {
            LOGGER.error("permission refus\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            // In this method a java.rmi.RemoteException is only logged, so the method then returns
            // null rather than throwing.
            LOGGER.error("", e);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage(), ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getDemande(String)
     */
    @Override
    public RemoteIssue getDemande(final String issueKey) throws ServiceFonctionnelleException, ServiceTechniqueException {
        LOGGER.debug("demande cible [" + issueKey + "]");
        RemoteIssue issue = null;
        try {
            initService();
            // creationDemandeAvecPieceJointe and its Base64 variant rely on this read to return an
            // issue refreshed after the upload.
            issue = jiraSoapService.getIssue(authToken, issueKey);
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            // Here a technical exception is wrapped in a new one that keeps it as cause, whereas a
            // functional one above is rethrown as it is.
            LOGGER.error(ste.getMessage(), ste);
            throw new ServiceTechniqueException(ste.getMessage(), ste);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return issue;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getDemandeUtilisateur(String)
     */
    @Override
    public RemoteIssue[] getDemandeUtilisateur(String userLogin) throws ServiceFonctionnelleException,
                                                                        ServiceTechniqueException {
        LOGGER.debug("utilisateur cible [" + userLogin + "]");
        RemoteIssue[] result = null;
        try {
            initService();
            // echappement du login dans la requete JQL
            String reporter = StringUtils.replace(StringUtils.replace(userLogin, "\\", "\\\\"), "\"", "\\\"");
            // Integer.MAX_VALUE as the result limit requests every issue reported by that login.
            result = jiraSoapService.getIssuesFromJqlSearch(authToken, "reporter = \"" + reporter + "\"", Integer.MAX_VALUE);
        } catch (RemoteException e) {
            LOGGER.error("", e);
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage(), ste);
            throw new ServiceTechniqueException(ste.getMessage(), ste);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * informations sur le serveur JIRA.
     *
     * @return informations detaillees
     * @throws ServiceTechniqueException
     */
    private RemoteServerInfo getServerInfo() throws ServiceTechniqueException, ServiceFonctionnelleException {
        RemoteServerInfo result = null;
        try {
            initService();
            // The server-information call needs a session token, so initService runs first; a
            // java.rmi.RemoteException is logged and leaves the result null.
            result = jiraSoapService.getServerInfo(authToken);
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage(), ste);
            throw new ServiceTechniqueException(ste.getMessage(), ste);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#getUtilisateur(String)
     */
    public RemoteUser getUtilisateur(String userLogin) throws ServiceTechniqueException, ServiceFonctionnelleException {
        LOGGER.debug("utilisateur cible [" + userLogin + "]");
        RemoteUser result = null;
        try {
            initService();
            // A java.rmi.RemoteException is logged without rethrowing, so the caller gets null,
            // just as it does when the lookup itself returns null.
            result = jiraSoapService.getUser(authToken, userLogin);
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage(), ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return result;
    }

    /**
     * Initialisation de l'ensemble de la ressource Web.
     * <p/>
     * Etablit la connexion avec le service web et conserve le jeton d'authentification pour les requetes suivantes.
     *
     * @return jeton SOAP de la connection
     * @throws ServiceTechniqueException if a service technique error occurred
     */
    @Cacheable(cacheName = "cacheJira")
    private String initService() throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            // A new locator and stub are built on every call, and the shared fields
            // jiraSoapService and authToken are overwritten. Each public method therefore works
            // with the session opened just before it, and every call on the instance shares these
            // two fields.
            JiraSoapServiceServiceLocator jiraSoapServiceLocator = new JiraSoapServiceServiceLocator();
            // maintien de la session HTTP entre les appels
            jiraSoapServiceLocator.setMaintainSession(true);
            // jiraSoapServiceAddress is parsed here, so an invalid address raises
            // MalformedURLException, reported as technical below.
            jiraSoapService = jiraSoapServiceLocator.getJirasoapserviceV2(new URL(jiraSoapServiceAddress));
            // The service account's token is kept in authToken and passed as the first argument of
            // every later SOAP call in this class; a rejected login is reported as a functional
            // error.
            authToken = jiraSoapService.login(credentials.getUsername(), credentials.getPassword());
            LOGGER.info("connexion SOAP via " + jiraSoapServiceAddress + " avec l'utilisateur " + credentials.getUsername());
        } catch (ServiceException e) {
            LOGGER.error("erreur du service", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error("authentification \ufffdchou\ufffde", e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (MalformedURLException e) {
            LOGGER.error("URL erronn\ufffde", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        }
        // The token is also returned, though every caller in this class ignores the return value
        // and reads the field instead.
        return authToken;
    }

    /**
     * Fin de session sur le service web.
     *
     * @param authToken jeton d'authentification
     * @return fin sans probleme de la connexion
     */
    private boolean logout(String authToken) {
        // Ends the session of the given token; a remote failure of either kind is logged and
        // turned into false rather than thrown.
        boolean result = false;
        try {
            result = jiraSoapService.logout(authToken);
        } catch (RemoteException e) {
            LOGGER.error("", e);
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
        }
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see JiraService#progressWorkflowAction(String, String)
     */
    public boolean progressWorkflowAction(String issueKey,
                                          String actionId) throws ServiceFonctionnelleException,
                                                                  ServiceTechniqueException {
        LOGGER.debug("demamnde cible [" + issueKey + "]");
        LOGGER.debug("transition [" + actionId + "]");
        boolean result = false;
        try {
            initService();
            // The null fourth argument sends no field values along with the transition; actionId
            // names the workflow transition to run on the issue.
            jiraSoapService.progressWorkflowAction(authToken, issueKey, actionId, null);
            // Set only when the transition call returns normally; every failure is rethrown, so
            // false is never returned.
            result = true;
        } catch (RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error("", e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (Exception e) {
            // This clause also catches the service exceptions raised by initService, and without
            // logging rewraps them as technical with e.getCause() as cause.
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        }
        return result;
    }

    /**
     * Affecte la demande a l'utilisateur par defaut.
     *
     * @param issue demande a affecter
     * @return demande mise a jour
     */
    private RemoteIssue assignToDefaultUser(RemoteIssue issue) throws RemoteException, java.rmi.RemoteException {
        RemoteIssue result = issue;
        // The assignee is sent as a field update with id assignee and a one-element value array,
        // so issue must already exist and carry its key.
        String[] assignees = new String[]{defaultAssignee};
        RemoteFieldValue assignee = new RemoteFieldValue("assignee", assignees);
        RemoteFieldValue[] fieldValues = new RemoteFieldValue[]{assignee};
        // This helper does not log in itself; it uses the jiraSoapService and authToken set by its
        // caller's initService, and lets remote exceptions propagate for the caller to convert.
        result = jiraSoapService.updateIssue(authToken, issue.getKey(), fieldValues);
        return result;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void ajouterUtilisateurAuGroupe(String userLogin,
                                           String... nomGroupes) throws ServiceFonctionnelleException,
                                                                        ServiceTechniqueException {
        try {
            initService();
            // The login is first resolved to a RemoteUser over the session just opened, and the
            // overload below reuses that same session.
            RemoteUser utilisateur = jiraSoapService.getUser(authToken, userLogin);
            // Exceptions thrown by the delegate are caught by the service-exception clauses below,
            // logged and rethrown unchanged. If getUser returns null, the delegate fails on
            // getName and the catch-all reports a ServiceTechniqueException.
            ajouterUtilisateurAuGroupe(utilisateur, nomGroupes);
        } catch (RemoteValidationException e) {
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.error(sfe.getMessage(), sfe);
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage(), ste);
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void ajouterUtilisateurAuGroupe(RemoteUser utilisateur,
                                           String... nomGroupes) throws ServiceFonctionnelleException,
                                                                        ServiceTechniqueException {
        // This overload does not call initService: it relies on jiraSoapService and authToken from
        // an earlier call, which the String overload provides. utilisateur must not be null,
        // because its name is read before the try block.
        LOGGER.debug("modification des groupes de l'utilisateur [" + utilisateur.getName() + "]");
        try {
            // Groups are handled in order, each looked up by name and then joined. If one fails,
            // the groups already joined stay joined, and an empty nomGroupes changes nothing.
            for (String nomGroupe : nomGroupes) {
                RemoteGroup groupe = jiraSoapService.getGroup(authToken, nomGroupe);
                jiraSoapService.addUserToGroup(authToken, groupe, utilisateur);
            }
        } catch (RemotePermissionException e) {
            // Nothing is logged in this overload: refusals become functional errors and other
            // remote failures technical ones; the String overload logs them when it is the caller.
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteValidationException e) {
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteAuthenticationException e) {
            throw new ServiceFonctionnelleException("", e.getMessage(), e.getCause());
        } catch (RemoteException e) {
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        } catch (java.rmi.RemoteException e) {
            throw new ServiceTechniqueException(e.getMessage(), e.getCause());
        }
    }

    // Accesseurs / Mutateurs


    public void setJiraHttpAddress(String jiraHttpAddress) {
        // Base URL for attachment downloads, to which getPiecesJointes appends a path starting
        // with a slash.
        this.jiraHttpAddress = jiraHttpAddress;
    }

    public void setJiraSoapServiceAddress(String jiraSoapServiceAddress) {
        // SOAP endpoint, parsed into a URL again on every initService call.
        this.jiraSoapServiceAddress = jiraSoapServiceAddress;
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        // Source of the priority, issue type, custom field ids and configured field values, all
        // read in section api-jira.
        this.configAppli = configAppli;
    }

    public void setCredentials(Credentials credentials) {
        // Service account used both for the SOAP login in initService and for the query parameters
        // of the HTTP download.
        this.credentials = credentials;
    }

    public void setDefaultAssignee(String defaultAssignee) {
        // Login written as assignee into every issue created by creationDemande.
        this.defaultAssignee = defaultAssignee;
    }
}
