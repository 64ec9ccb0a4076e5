/*
 * Stand-in for the outside Jira server: its SOAP service (jirasoapservice-v2) for the operations
 * the portal calls, and its HTTP download of attachments (/secure/attachment/<id>/<name>, with
 * os_username and os_password). The SOAP operations run in memory, in the caller's JVM; the
 * download is served over HTTP on the host and port of the SOAP address. All data is lost when the
 * JVM stops. Accounts, groups and projects come from the classpath file jira-standin.properties:
 *   projets=ENT                                  keys of the projects taking issues
 *   comptes=admin:secret,support:secret          login:password of the first accounts
 *   groupes=jira-administrators:admin,jira-users group[:member member ...]
 * Members of jira-administrators may create accounts and fill groups. Issues follow a small
 * workflow (status 1 open, 3 in progress, 4 reopened, 5 resolved, 6 closed) moved by the portal's
 * action ids. A JQL search takes only clauses field = "value" (reporter, assignee, project, status)
 * joined by AND.
 */
package org.valnorex.socle.wsjiraclient;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serveur Jira de remplacement, en mémoire.
 */
public class JiraServeurMemoire implements JiraSoapService {

    /** groupe dont les membres administrent les comptes */
    private static final String GROUPE_ADMIN = "jira-administrators";

    /** actions du flux de travail : id -> {nom, statuts de départ, statut d'arrivée, résolution} */
    private static final String[][] ACTIONS = {
        {"41", "Qualifier", "1 4", "3", null},
        {"101", "Résoudre", "1 3 4", "5", "1"},
        {"131", "Irrésoluble", "1 3 4", "5", "2"},
        {"161", "Fermer", "5", "6", ""},
        {"171", "Réouvrir", "5 6", "4", null}};

    private static final Pattern CLAUSE_JQL = Pattern.compile("\\s*(\\w+)\\s*=\\s*\"((?:[^\"\\\\]|\\\\.)*)\"\\s*(AND\\s+|$)",
                                                              Pattern.CASE_INSENSITIVE);

    private static final Map<String, JiraServeurMemoire> SERVEURS = new HashMap<String, JiraServeurMemoire>();

    private final String urlBase;
    private final Set<String> projets = new LinkedHashSet<String>();
    private final Map<String, String> motsDePasse = new HashMap<String, String>();
    private final Map<String, RemoteUser> utilisateurs = new LinkedHashMap<String, RemoteUser>();
    private final Map<String, Set<String>> groupes = new LinkedHashMap<String, Set<String>>();
    private final Map<String, String> jetons = new HashMap<String, String>();
    private final Map<String, RemoteIssue> demandes = new LinkedHashMap<String, RemoteIssue>();
    private final Map<String, List<RemoteComment>> commentaires = new HashMap<String, List<RemoteComment>>();
    private final Map<String, List<RemoteAttachment>> piecesJointes = new HashMap<String, List<RemoteAttachment>>();
    private final Map<String, byte[]> contenus = new HashMap<String, byte[]>();
    private final Map<String, Integer> numerosParProjet = new HashMap<String, Integer>();
    private int sequence = 10000;

    /**
     * Renvoie le serveur de l'hôte et du port de l'adresse, en le démarrant au premier appel.
     */
    static synchronized JiraServeurMemoire demarrer(URL adresse) throws IOException {
        String hotePort = adresse.getHost() + ":" + adresse.getPort();
        JiraServeurMemoire serveur = SERVEURS.get(hotePort);
        if (serveur == null) {
            serveur = new JiraServeurMemoire(adresse);
            SERVEURS.put(hotePort, serveur);
        }
        return serveur;
    }

    private JiraServeurMemoire(URL adresse) throws IOException {
        urlBase = adresse.getProtocol() + "://" + adresse.getHost() + ":" + adresse.getPort();
        Properties config = new Properties();
        InputStream in = JiraServeurMemoire.class.getResourceAsStream("/jira-standin.properties");
        if (in != null) {
            try {
                config.load(in);
            } finally {
                in.close();
            }
        }
        for (String projet : liste(config.getProperty("projets"), ",")) {
            projets.add(projet);
        }
        for (String compte : liste(config.getProperty("comptes"), ",")) {
            String[] loginMdp = compte.split(":", 2);
            motsDePasse.put(loginMdp[0], loginMdp.length > 1 ? loginMdp[1] : "");
            utilisateurs.put(loginMdp[0], new RemoteUser(null, loginMdp[0], loginMdp[0]));
        }
        for (String groupe : liste(config.getProperty("groupes"), ",")) {
            String[] nomMembres = groupe.split(":", 2);
            Set<String> membres = new LinkedHashSet<String>();
            if (nomMembres.length > 1) {
                for (String membre : liste(nomMembres[1], " ")) {
                    membres.add(membre);
                }
            }
            groupes.put(nomMembres[0], membres);
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(adresse.getHost(), adresse.getPort()), 0);
        http.createContext("/secure/attachment/", this::telecharger);
        http.setExecutor(null);
        http.start();
    }

    private static List<String> liste(String valeur, String separateur) {
        List<String> result = new ArrayList<String>();
        if (valeur != null) {
            for (String element : valeur.split(separateur)) {
                if (!element.trim().isEmpty()) {
                    result.add(element.trim());
                }
            }
        }
        return result;
    }

    /**
     * Envoie le contenu d'une pièce jointe : /secure/attachment/<id>/<nom>?os_username=..&os_password=..
     */
    private void telecharger(HttpExchange echange) throws IOException {
        byte[] contenu = null;
        int code = 401;
        Map<String, String> parametres = new HashMap<String, String>();
        String requete = echange.getRequestURI().getRawQuery();
        for (String parametre : liste(requete, "&")) {
            String[] nomValeur = parametre.split("=", 2);
            parametres.put(nomValeur[0], nomValeur.length > 1 ? URLDecoder.decode(nomValeur[1], "UTF-8") : "");
        }
        synchronized (this) {
            String login = parametres.get("os_username");
            // Only the os_username and os_password query parameters are checked, and any account
            // they match may fetch any attachment; Jira also accepts session or basic
            // authentication and checks that the user may browse the issue.
            if (login != null && motsDePasse.containsKey(login) && motsDePasse.get(login).equals(parametres.get("os_password"))) {
                String[] chemin = echange.getRequestURI().getPath().split("/");
                contenu = chemin.length > 3 ? contenus.get(chemin[3]) : null;
                code = contenu == null ? 404 : 200;
            }
        }
        echange.sendResponseHeaders(code, contenu == null ? -1 : contenu.length);
        if (contenu != null) {
            OutputStream out = echange.getResponseBody();
            out.write(contenu);
            out.close();
        }
        echange.close();
    }

    /** login de l'utilisateur du jeton */
    private String utilisateur(String token) throws RemoteAuthenticationException {
        String login = jetons.get(token);
        if (login == null) {
            throw new RemoteAuthenticationException("Jeton de session invalide");
        }
        return login;
    }

    private void controlerAdministrateur(String token) throws RemoteException {
        Set<String> admins = groupes.get(GROUPE_ADMIN);
        if (admins == null || !admins.contains(utilisateur(token))) {
            throw new RemotePermissionException("Droit d'administration requis");
        }
    }

    private void controlerUtilisateur(String login) throws RemoteValidationException {
        if (login != null && !utilisateurs.containsKey(login)) {
            throw new RemoteValidationException("Utilisateur inconnu : " + login);
        }
    }

    private RemoteIssue demande(String token, String issueKey) throws RemoteException {
        utilisateur(token);
        RemoteIssue issue = demandes.get(issueKey);
        if (issue == null) {
            throw new RemotePermissionException("La demande " + issueKey + " n'existe pas");
        }
        return issue;
    }

    public synchronized String login(String username, String password) throws RemoteException {
        String attendu = motsDePasse.get(username);
        if (attendu == null || !attendu.equals(password)) {
            throw new RemoteAuthenticationException("Identifiant ou mot de passe incorrect");
        }
        String token = UUID.randomUUID().toString();
        // Tokens here never expire: each one lasts until logout or until the JVM stops, whereas
        // Jira ends SOAP sessions that stay idle.
        jetons.put(token, username);
        return token;
    }

    public synchronized boolean logout(String token) {
        return jetons.remove(token) != null;
    }

    public synchronized RemoteServerInfo getServerInfo(String token) throws RemoteException {
        utilisateur(token);
        // Only the base URL is filled in, whereas Jira's server info also gives its version, build
        // number and server time.
        return new RemoteServerInfo(urlBase);
    }

    public synchronized RemoteUser getUser(String token, String username) throws RemoteException {
        utilisateur(token);
        return utilisateurs.get(username);
    }

    public synchronized RemoteUser createUser(String token, String username, String password, String fullName, String email)
            throws RemoteException {
        controlerAdministrateur(token);
        if (username == null || username.trim().isEmpty() || password == null || password.isEmpty()) {
            throw new RemoteValidationException("Login et mot de passe obligatoires");
        }
        if (utilisateurs.containsKey(username)) {
            throw new RemoteValidationException("Le login " + username + " existe déjà");
        }
        RemoteUser user = new RemoteUser(email, fullName, username);
        utilisateurs.put(username, user);
        motsDePasse.put(username, password);
        return user;
    }

    public synchronized RemoteGroup getGroup(String token, String groupName) throws RemoteException {
        utilisateur(token);
        Set<String> membres = groupes.get(groupName);
        if (membres == null) {
            return null;
        }
        List<RemoteUser> users = new ArrayList<RemoteUser>();
        for (String membre : membres) {
            users.add(utilisateurs.get(membre));
        }
        return new RemoteGroup(groupName, users.toArray(new RemoteUser[users.size()]));
    }

    public synchronized void addUserToGroup(String token, RemoteGroup group, RemoteUser user) throws RemoteException {
        controlerAdministrateur(token);
        if (group == null || !groupes.containsKey(group.getName())) {
            throw new RemoteValidationException("Groupe inconnu");
        }
        if (user == null || !utilisateurs.containsKey(user.getName())) {
            throw new RemoteValidationException("Utilisateur inconnu");
        }
        groupes.get(group.getName()).add(user.getName());
    }

    public synchronized RemoteIssue createIssue(String token, RemoteIssue issue) throws RemoteException {
        String auteur = utilisateur(token);
        if (!projets.contains(issue.getProject())) {
            throw new RemoteValidationException("Projet inconnu : " + issue.getProject());
        }
        if (issue.getSummary() == null || issue.getSummary().trim().isEmpty()) {
            throw new RemoteValidationException("Le résumé est obligatoire");
        }
        if (issue.getType() == null || issue.getType().isEmpty()) {
            throw new RemoteValidationException("Le type de demande est obligatoire");
        }
        String reporter = issue.getReporter() == null ? auteur : issue.getReporter();
        controlerUtilisateur(reporter);
        controlerUtilisateur(issue.getAssignee());
        Integer numero = numerosParProjet.get(issue.getProject());
        numero = numero == null ? 1 : numero + 1;
        numerosParProjet.put(issue.getProject(), numero);
        Calendar maintenant = Calendar.getInstance();
        RemoteIssue cree = new RemoteIssue(String.valueOf(++sequence), null, issue.getAssignee(), new String[0], null,
                                           maintenant, issue.getCustomFieldValues(), issue.getDescription(),
                                           issue.getDuedate(), issue.getEnvironment(), null,
                                           issue.getProject() + "-" + numero, issue.getPriority(), issue.getProject(),
                                           reporter, null, "1", issue.getSummary(), issue.getType(), maintenant, null);
        demandes.put(cree.getKey(), cree);
        commentaires.put(cree.getKey(), new ArrayList<RemoteComment>());
        piecesJointes.put(cree.getKey(), new ArrayList<RemoteAttachment>());
        return cree;
    }

    public synchronized RemoteIssue getIssue(String token, String issueKey) throws RemoteException {
        return demande(token, issueKey);
    }

    public synchronized RemoteIssue updateIssue(String token, String issueKey, RemoteFieldValue[] fieldValues)
            throws RemoteException {
        RemoteIssue issue = demande(token, issueKey);
        for (RemoteFieldValue champ : fieldValues) {
            String valeur = champ.getValues() == null || champ.getValues().length == 0 ? null : champ.getValues()[0];
            if ("assignee".equals(champ.getId())) {
                controlerUtilisateur(valeur);
                issue.setAssignee(valeur);
            } else if ("reporter".equals(champ.getId())) {
                controlerUtilisateur(valeur);
                issue.setReporter(valeur);
            } else if ("summary".equals(champ.getId())) {
                issue.setSummary(valeur);
            } else if ("description".equals(champ.getId())) {
                issue.setDescription(valeur);
            } else if ("priority".equals(champ.getId())) {
                issue.setPriority(valeur);
            } else {
                // Only these five fields can be changed, and any other id, custom fields included,
                // is refused, whereas Jira updates other system fields and custom fields by their
                // id.
                throw new RemoteValidationException("Champ non modifiable : " + champ.getId());
            }
        }
        issue.setUpdated(Calendar.getInstance());
        return issue;
    }

    public synchronized RemoteIssue[] getIssuesFromJqlSearch(String token, String jql, int maxResults)
            throws RemoteException {
        utilisateur(token);
        Map<String, String> criteres = new HashMap<String, String>();
        String requete = jql == null ? "" : jql;
        Matcher matcher = CLAUSE_JQL.matcher(requete);
        int fin = 0;
        while (fin < requete.length() && matcher.find(fin) && matcher.start() == fin) {
            criteres.put(matcher.group(1).toLowerCase(), matcher.group(2).replaceAll("\\\\(.)", "$1"));
            fin = matcher.end();
        }
        if (criteres.isEmpty() || fin < requete.length()) {
            throw new RemoteValidationException("Requête JQL non reconnue : " + jql);
        }
        List<RemoteIssue> result = new ArrayList<RemoteIssue>();
        for (RemoteIssue issue : demandes.values()) {
            boolean retenue = result.size() < maxResults;
            for (Map.Entry<String, String> critere : criteres.entrySet()) {
                String valeur;
                if ("reporter".equals(critere.getKey())) {
                    valeur = issue.getReporter();
                } else if ("assignee".equals(critere.getKey())) {
                    valeur = issue.getAssignee();
                } else if ("project".equals(critere.getKey())) {
                    valeur = issue.getProject();
                } else if ("status".equals(critere.getKey())) {
                    valeur = issue.getStatus();
                } else {
                    throw new RemoteValidationException("Champ JQL non reconnu : " + critere.getKey());
                }
                retenue &= critere.getValue().equals(valeur);
            }
            if (retenue) {
                result.add(issue);
            }
        }
        return result.toArray(new RemoteIssue[result.size()]);
    }

    public synchronized void addComment(String token, String issueKey, RemoteComment comment) throws RemoteException {
        RemoteIssue issue = demande(token, issueKey);
        if (comment == null || comment.getBody() == null || comment.getBody().trim().isEmpty()) {
            throw new RemoteValidationException("Le commentaire est vide");
        }
        String auteur = utilisateur(token);
        Calendar maintenant = Calendar.getInstance();
        commentaires.get(issueKey).add(new RemoteComment(auteur, comment.getBody(), maintenant, null,
                                                         String.valueOf(++sequence), null, auteur, maintenant));
        issue.setUpdated(maintenant);
    }

    public synchronized RemoteComment[] getComments(String token, String issueKey) throws RemoteException {
        demande(token, issueKey);
        List<RemoteComment> liste = commentaires.get(issueKey);
        return liste.toArray(new RemoteComment[liste.size()]);
    }

    public synchronized boolean addAttachmentsToIssue(String token, String issueKey, String[] fileNames,
                                                      byte[][] attachments) throws RemoteException {
        RemoteIssue issue = demande(token, issueKey);
        if (fileNames == null || attachments == null || fileNames.length != attachments.length) {
            throw new RemoteValidationException("Noms et contenus des pièces jointes ne correspondent pas");
        }
        String auteur = utilisateur(token);
        List<RemoteAttachment> liste = piecesJointes.get(issueKey);
        for (int i = 0; i < fileNames.length; i++) {
            String id = String.valueOf(++sequence);
            String type = URLConnection.guessContentTypeFromName(fileNames[i]);
            liste.add(new RemoteAttachment(id, auteur, Calendar.getInstance(), fileNames[i],
                                           Long.valueOf(attachments[i].length),
                                           type == null ? "application/octet-stream" : type));
            contenus.put(id, attachments[i]);
        }
        String[] noms = new String[liste.size()];
        for (int i = 0; i < noms.length; i++) {
            noms[i] = liste.get(i).getFilename();
        }
        issue.setAttachmentNames(noms);
        issue.setUpdated(Calendar.getInstance());
        return true;
    }

    public synchronized boolean addBase64EncodedAttachmentsToIssue(String token, String issueKey, String[] fileNames,
                                                                   String[] base64EncodedAttachments)
            throws RemoteException {
        byte[][] attachments = new byte[base64EncodedAttachments == null ? 0 : base64EncodedAttachments.length][];
        for (int i = 0; i < attachments.length; i++) {
            try {
                attachments[i] = Base64.getMimeDecoder().decode(base64EncodedAttachments[i]);
            } catch (IllegalArgumentException e) {
                throw new RemoteValidationException("Pièce jointe mal encodée : " + fileNames[i]);
            }
        }
        return addAttachmentsToIssue(token, issueKey, fileNames, attachments);
    }

    public synchronized RemoteAttachment[] getAttachmentsFromIssue(String token, String issueKey) throws RemoteException {
        demande(token, issueKey);
        List<RemoteAttachment> liste = piecesJointes.get(issueKey);
        return liste.toArray(new RemoteAttachment[liste.size()]);
    }

    public synchronized RemoteNamedObject[] getAvailableActions(String token, String issueKey) throws RemoteException {
        RemoteIssue issue = demande(token, issueKey);
        List<RemoteNamedObject> result = new ArrayList<RemoteNamedObject>();
        for (String[] action : ACTIONS) {
            // Actions are offered by the current status alone, with no check of the caller's
            // permissions or of workflow conditions, unlike Jira. For example, status "5" gives
            // actions 161 and 171.
            if ((" " + action[2] + " ").contains(" " + issue.getStatus() + " ")) {
                result.add(new RemoteNamedObject(action[0], action[1]));
            }
        }
        return result.toArray(new RemoteNamedObject[result.size()]);
    }

    public synchronized RemoteIssue progressWorkflowAction(String token, String issueKey, String actionId,
                                                           RemoteFieldValue[] fieldValues) throws RemoteException {
        RemoteIssue issue = demande(token, issueKey);
        for (RemoteNamedObject disponible : getAvailableActions(token, issueKey)) {
            if (disponible.getId().equals(actionId)) {
                for (String[] action : ACTIONS) {
                    if (action[0].equals(actionId)) {
                        issue.setStatus(action[3]);
                        // The resolution comes from the action table: null clears it, an empty
                        // string keeps it, and "1" or "2" sets it. A "resolution" entry among the
                        // field values reaches updateIssue and is refused there, whereas Jira
                        // takes it from the transition's fields.
                        if (action[4] == null || !action[4].isEmpty()) {
                            issue.setResolution(action[4]);
                        }
                    }
                }
                if (fieldValues != null) {
                    updateIssue(token, issueKey, fieldValues);
                }
                issue.setUpdated(Calendar.getInstance());
                return issue;
            }
        }
        throw new RemoteValidationException("Action " + actionId + " impossible depuis le statut " + issue.getStatus());
    }
}
