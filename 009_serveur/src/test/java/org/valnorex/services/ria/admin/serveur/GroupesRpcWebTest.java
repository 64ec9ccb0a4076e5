/*
 * Exercises the groups, communities and partnerships services of the admin web application running
 * in an embedded Jetty. Some tests call service beans taken from the Spring context directly.
 * Others send GWT-RPC requests through AppelGwtRpc, as the compiled client does, and carry the
 * session in cookies set up by connexionConsole. The webapp is built by ConsoleEmbarquee.webapp
 * with the module name "groupes" and the type list TYPES. Mail is delivered to a local GreenMail
 * server and read back per address by recus. Server, context and mailbox are static and shared by
 * all tests.
 */
package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.valnorex.services.ria.admin.serveur.ConsoleEmbarquee.texte;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.ria.admin.api.services.GroupesEtendusService;
import org.valnorex.services.ria.admin.api.services.PartenariatService;
import org.valnorex.services.ria.admin.api.services.dto.ArbresGroupesDto;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;
import org.valnorex.socle.core.test.JettyEmbarque;

import com.icegreen.greenmail.store.StoredMessage;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;

/**
 * Groupes, communautés et partenariats : les services du serveur démarré dans un Jetty embarqué,
 * pris dans son contexte Spring et appelés avec un administrateur connecté ; courriels reçus par un SMTP local.
 */
public class GroupesRpcWebTest {

    private static Server server;
    private static WebApplicationContext ctx;
    private static GreenMail smtp;
    private static String base;

    /**
     * Package prefix of the API, used both in type names and to build the service interface name
     * in rpc.
     */
    private static final String P = "org.valnorex.services.ria.admin.api.";
    /** types échangés, comme les liste la politique de sérialisation du client compilé */
    private static final String[] TYPES = {"java.lang.Boolean", "java.lang.String", "java.util.ArrayList",
        "com.extjs.gxt.ui.client.data.BaseModel", "com.extjs.gxt.ui.client.data.BaseModelData",
        "com.extjs.gxt.ui.client.data.BaseTreeModel", "com.extjs.gxt.ui.client.data.RpcMap",
        P + "dto.arbre.FolderTreeModel", P + "dto.arbre.EleveArbreTreeModel", P + "dto.arbre.ProfsTreeModel",
        P + "dto.arbre.ParentsTreeModel", P + "dto.arbre.PersonnelsTreeModel", P + "dto.arbre.AutresTreeModel",
        P + "dto.arbre.FiliereTreeModel", P + "dto.arbre.ClasseTreeModel"};

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        // Receives the same module name that rpc passes to AppelGwtRpc, plus the list of exchanged
        // types.
        WebAppContext webapp = ConsoleEmbarquee.webapp("rpc-groupes", "groupes", TYPES);
        // Unlike DemandesRpcWebTest, no "admin/" suffix; AppelGwtRpc receives this base and the
        // module name separately.
        base = JettyEmbarque.demarrer(server, webapp);
        ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
        smtp = ConsoleEmbarquee.smtp(ctx);
    }

    @AfterClass
    public static void arreter() throws Exception {
        ConsoleEmbarquee.arreter(server, smtp);
    }

    /** Administrateur (15) connecté, porteurs P1 et P2. */
    @Before
    public void connecter() {
        // Connects the administrator for both holders, P1 and P2, before every test.
        ConsoleEmbarquee.connecterAdministrateur("P1", "P2");
    }

    /** @return les sujets des courriels reçus à l'adresse (copie cachée comprise) */
    private static String recus(String adresseStr) throws Exception {
        // Collects subjects one per line. An address with no mailbox yields an empty string rather
        // than an error. Inboxes accumulate over the class, so a contains check can also match
        // mail from earlier tests.
        StringBuilder sb = new StringBuilder();
        GreenMailUser boite = smtp.getManagers().getUserManager().getUserByEmail(adresseStr);
        for (StoredMessage message : boite == null ? new ArrayList<StoredMessage>()
                : smtp.getManagers().getImapHostManager().getInbox(boite).getMessages()) {
            sb.append(message.getMimeMessage().getSubject()).append('\n');
        }
        return sb.toString();
    }

    /** Appel GWT-RPC : paramètres String (null compris) ou Boolean ; rend la réponse. */
    private static String rpc(String service, String requete, String methode, Object... params) throws Exception {
        // A fresh AppelGwtRpc is built for each call. The query string is appended to the service
        // path, and the interface name is P + "services." + service. The reply combines status and
        // body, for example "200//OK…" or "401…".
        return AppelGwtRpc.statutEtCorps(new AppelGwtRpc(base, "groupes").envoyer(service + requete, P + "services." + service, methode, params));
    }

    /** Connexion de l'administrateur national par le point d'entrée de connexion de la console. */
    private static void connexionConsole() throws Exception {
        // A new default CookieManager drops any earlier session; HttpURLConnection then stores the
        // cookies set by the next two calls.
        CookieHandler.setDefault(new CookieManager());
        // The query parameters identify person 15 as an ADM user of P1; the reply is not checked,
        // only the session it opens matters.
        rpc("AuthenticationService", "?ENT_USERID=15&ENT_USERTYPE=ADM&ENT_PORTEUR=P1", "isAuthenticated");
        // A successful authentication reply starts with "200//OK[1,".
        assertTrue(rpc("AuthenticationService", "", "authenticate", "adm.national", "Admin5000").startsWith("200//OK[1,"));
    }

    /**
     * Arbres du collège en GWT-RPC : groupes administratifs locaux (racine seule) et étendus, filières, classes,
     * groupes d'enseignement ; refusé sans connexion.
     */
    @Test
    public void arbreGroupesAdministratifs() throws Exception {
        // With an empty cookie jar, the first tree call must be refused with status 401.
        CookieHandler.setDefault(new CookieManager());
        assertTrue(rpc("ArbresService", "", "getListeGroupesRacine", "1", true).startsWith("401"));
        connexionConsole();
        // true requests local groups; only roots come back, so the child group "Professeurs de 6e"
        // must be absent.
        String racines = rpc("ArbresService", "", "getListeGroupesRacine", "1", true);
        assertTrue(racines, racines.startsWith("200//OK") && racines.contains("Équipe pédagogique") && !racines.contains("Professeurs de 6e"));
        // false requests extended groups, which exclude the local "Équipe pédagogique".
        String etendus = rpc("ArbresService", "", "getListeGroupesRacine", "1", false);
        assertTrue(etendus, etendus.contains("Réseau des établissements") && !etendus.contains("Équipe pédagogique"));
        String filieres = rpc("ArbresService", "", "getListFiliere", "1", "typeEleve");
        String classes = rpc("ArbresService", "", "getListClasse", "1", "6EME", "1", "typeEleve", "1", "Enseignement général");
        String groupes = rpc("ArbresService", "", "getListeGroupeEnseignement", "1", "typeEleve");
        assertTrue(filieres, filieres.contains("Enseignement général"));
        // "6A" is checked with its quotes so that "6A MATHS" does not count as a match.
        assertTrue(classes, classes.contains("\"6A\"") && !classes.contains("2NDE1"));
        assertTrue(groupes, groupes.contains("6A MATHS"));
    }

    /**
     * Builds a tree node whose kind is stored under the map key "TYPE"; a null id marks a node
     * that has not been saved yet.
     */
    private static ArbresGroupesDto noeud(String idStr, String libelleStr, String etablissementId, String typeStr) {
        ArbresGroupesDto noeud = new ArbresGroupesDto();
        noeud.setIdString(idStr);
        noeud.setLibelleStr(libelleStr);
        noeud.setEtablissementId(etablissementId);
        noeud.getMap().put("TYPE", typeStr);
        return noeud;
    }

    /**
     * Groupe étendu du collège : création avec les enseignants de la 6A (courriel aux administrateurs et à la direction),
     * peuplement par une enseignante, renommage, suppression.
     */
    @Test
    public void groupeEtenduCreePeupleRenommeSupprime() throws Exception {
        GroupesEtendusService etendus = ctx.getBean("groupesEtendusServiceImpl", GroupesEtendusService.class);
        // The service returns the count as a string; it is kept to compare after creation and
        // deletion.
        String avant = etendus.getNombreGroupeParEtablissement(false, "1");
        ArbresGroupesDto groupe = noeud(null, "Réseau lecture", "1", "GROUPE");
        ArbresGroupesDto enseignants6A = noeud(null, "6A", "1", "ENSEIGNANTS");
        // The teacher child targets class 6A through the extra "CLASSE" entry.
        enseignants6A.getMap().put("CLASSE", "6A");
        groupe.getFilsListe().add(enseignants6A);
        // In these calls the first list holds groups to save and the third holds groups to delete,
        // as the final deletion call shows. The result is the new count.
        String apres = etendus.sauvegarderGroupesEtendu(Collections.singletonList(groupe), new ArrayList<String>(),
                new ArrayList<ArbresGroupesDto>(), false, "1");
        // Creation raises the count by exactly one.
        assertEquals(Long.parseLong(avant) + 1, Long.parseLong(apres));
        assertTrue(recus("alain.admin@exemple.org").contains("Création du groupe étendu Réseau lecture"));
        assertTrue(recus("marc.bernard@exemple.org").contains("Création du groupe étendu Réseau lecture"));

        // Relies on the id that the group object carries after the save above, since it was built
        // with a null id.
        ArbresGroupesDto racine = noeud(groupe.getIdString(), "Réseau lecture", "1", "GROUPE");
        racine.getFilsListe().add(noeud("12", "DURAND Claire", "1", "PERSONNE"));
        // Adds person 12 under the group; the service answers "SUCCES".
        assertEquals("SUCCES", etendus.sauvegarderPeuplement(Collections.singletonList(racine), new ArrayList<String>(),
                new ArrayList<ArbresGroupesDto>(), "1"));
        String fils = texte(etendus.getListeGroupesFilsAPeupler(groupe.getIdString(), "1"));
        assertTrue(fils, fils.contains("DURAND Claire"));

        groupe.setLibelleStr("Réseau lecture et écriture");
        // Saving the same object again, now with an id, renames the group instead of creating a
        // second one.
        etendus.sauvegarderGroupesEtendu(Collections.singletonList(groupe), new ArrayList<String>(), new ArrayList<ArbresGroupesDto>(), false, "1");
        String racines = texte(etendus.getListeGroupesRacine("1", false));
        assertTrue(racines, racines.contains("Réseau lecture et écriture"));

        // Deleting through the third list brings the count back to its starting value.
        assertEquals(avant, etendus.sauvegarderGroupesEtendu(new ArrayList<ArbresGroupesDto>(), new ArrayList<String>(),
                Collections.singletonList(groupe), false, "1"));
        // The deletion subject uses the new name.
        assertTrue(recus("alain.admin@exemple.org").contains("Suppression du groupe étendu Réseau lecture et écriture"));
    }

    /** Recherche de la console des communautés, en GWT-RPC : groupes par mot-clé, puis personnes par nom. */
    @Test
    public void communauteRecherche() throws Exception {
        connexionConsole();
        // Keyword "6A" with holder P1; the other filters are null.
        String groupes = rpc("CommunauteAdminService", "", "getRechercheGroupe", "6A", null, "P1", null);
        assertTrue(groupes, groupes.startsWith("200//OK") && groupes.contains("6A MATHS") && !groupes.contains("2NDE1"));
        String personnes = rpc("CommunauteAdminService", "", "getRechercheUtilisateur", "Durand", null, null, null);
        assertTrue(personnes, personnes.contains("DURAND Claire") && !personnes.contains("MARTIN"));
    }

    /** Partenariat demandé par le collège à l'école, accepté puis supprimé ; courriels aux deux établissements. */
    @Test
    public void partenariatDemandeAccepteSupprime() throws Exception {
        PartenariatService partenariats = ctx.getBean("partenariatServiceImpl", PartenariatService.class);
        // With state 1, establishment 1 starts with exactly one partnership.
        List<PartenariatDto> acceptes = partenariats.getListesPartenariats(1L, 1L);
        assertEquals(1, acceptes.size());
        assertEquals("Lycée Victor Hugo", acceptes.get(0).getNomCibleEtabStr());
        String nonPartenaires = texte(partenariats.getListesEtabNonPartenaire(1L));
        assertTrue(nonPartenaires, nonPartenaires.contains("École Les Tilleuls") && !nonPartenaires.contains("Lycée Victor Hugo"));

        PartenariatDto demande = new PartenariatDto();
        demande.setDemandeurEtabId(1L);
        demande.setCibleEtabId(7001L);
        // Establishment 1 asks 7001 for a partnership, state 0.
        demande.setEtatPartenariat(0L);
        List<PartenariatDto> vide = new ArrayList<PartenariatDto>();
        // The request is passed in the fourth list, on behalf of establishment 1.
        partenariats.sauvegardePartenariats(vide, vide, vide, Collections.singletonList(demande), vide, 1L);
        // Mail goes out through this separate call with the "MAIL_AJOUTER" action.
        partenariats.mailSauvegarde(Collections.singletonList(demande), "MAIL_AJOUTER");
        assertTrue(recus("alain.admin@exemple.org").contains("Demande de partenariat"));
        assertTrue(recus("anne.lefort@exemple.org").contains("Demande de partenariat"));

        // 7001 sees the single state-0 request that was just created.
        List<PartenariatDto> demandes = partenariats.getListesPartenariats(7001L, 0L);
        assertEquals(1, demandes.size());
        // Passed in the second list from 7001's side; afterwards establishment 1 has two state-1
        // partnerships.
        partenariats.sauvegardePartenariats(vide, demandes, vide, vide, vide, 7001L);
        assertEquals(2, partenariats.getListesPartenariats(1L, 1L).size());
        // A null state lists all of 7001's partnerships; passing them in the fifth list deletes
        // them, leaving none.
        partenariats.sauvegardePartenariats(vide, vide, vide, vide, partenariats.getListesPartenariats(7001L, null), 7001L);
        assertEquals(0, partenariats.getListesPartenariats(7001L, null).size());
    }

    /** Un second partenariat entre deux établissements déjà partenaires n'est pas enregistré. */
    @Test
    public void partenariatEnDoubleRefuse() throws Exception {
        PartenariatService partenariats = ctx.getBean("partenariatServiceImpl", PartenariatService.class);
        PartenariatDto doublon = new PartenariatDto();
        // Establishment 2 asks establishment 1, with which it is already partnered.
        doublon.setDemandeurEtabId(2L);
        doublon.setCibleEtabId(1L);
        doublon.setEtatPartenariat(0L);
        List<PartenariatDto> vide = new ArrayList<PartenariatDto>();
        partenariats.sauvegardePartenariats(vide, vide, vide, Collections.singletonList(doublon), vide, 2L);
        // Establishment 2 ends with no state-0 request, so the duplicate was not stored.
        assertEquals(0, partenariats.getListesPartenariats(2L, 0L).size());
    }
}
