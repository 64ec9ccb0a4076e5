package org.valnorex.services.ria.admin.serveur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;

import javax.mail.internet.MimeMessage;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.ria.admin.api.dto.gestionAdmin.AdminSearchForm;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.AdminData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;
import org.valnorex.socle.core.test.JettyEmbarque;

import com.google.gwt.user.server.rpc.SerializationPolicy;
import com.google.gwt.user.server.rpc.SerializationPolicyLoader;
import com.icegreen.greenmail.util.GreenMail;

/**
 * Connexion, administrateurs et référentiels de la console, appelés en GWT-RPC sur le serveur démarré
 * dans un Jetty embarqué (comptes adm.* de seed.sql, mot de passe Admin5000). La politique de
 * sérialisation (admin/0.gwt.rpc) liste les types échangés, comme celle de la compilation du client ;
 * les courriels de mot de passe partent vers un serveur SMTP de test.
 */
public class AdministrateurRpcWebTest {

    private static final String P = "org.valnorex.services.ria.admin.api.";
    private static final String AUTH = P + "services.AuthenticationService";
    private static final String ADMIN = P + "services.AdminService";
    private static final String REF = P + "services.ReferentielService";
    private static final String MDP = "Admin5000";
    private static final String[] TYPES = {"java.lang.Boolean", "java.lang.Integer", "java.lang.Long", "java.lang.String",
        "[Ljava.lang.String;", "java.util.ArrayList", "java.util.Date", "java.lang.Exception", "java.lang.Throwable",
        "java.lang.StackTraceElement", "[Ljava.lang.StackTraceElement;", "com.extjs.gxt.ui.client.data.BaseModel",
        "com.extjs.gxt.ui.client.data.BaseModelData", "com.extjs.gxt.ui.client.data.RpcMap", P + "dto.BaseIdLabelDto",
        P + "services.dto.UserDto", P + "services.dto.ProfilDto", P + "services.data.AdminData",
        P + "services.data.AcademieData", P + "services.data.ProfilAdminData", P + "dto.gestionAdmin.AdminSearchForm",
        P + "dto.demande.EtatDemande", P + "dto.demande.TypeDemande", P + "dto.demande.CriticiteDemande",
        P + "dto.demande.SeveriteDemande", P + "dto.demande.ServiceDemande"};

    private static Server server;
    private static String base;
    private static GreenMail smtp;
    private static SerializationPolicy politique;

    @BeforeClass
    public static void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        WebAppContext webapp = ConsoleEmbarquee.webapp("rpc-test", "0", TYPES);
        try (InputStream in = new FileInputStream(ConsoleEmbarquee.politique("rpc-test", "0"))) {
            politique = SerializationPolicyLoader.loadFromStream(in, null);
        }
        base = JettyEmbarque.demarrer(server, webapp);
        smtp = ConsoleEmbarquee.smtp(WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext()));
    }

    @AfterClass
    public static void arreter() throws Exception {
        ConsoleEmbarquee.arreter(server, smtp);
    }

    /** Appel GWT-RPC ; paramètres : String, Boolean (boolean), ou objet (BaseModel) ; rend la réponse. */
    private static String rpc(String service, String itf, String methode, int statut, Object... params) throws Exception {
        return rpc(service, "", itf, methode, statut, params);
    }

    private static String rpc(String service, String requete, String itf, String methode, int statut, Object... params)
            throws Exception {
        return JettyEmbarque.texte(new Appel().envoyer(service + requete, itf, methode, params), statut);
    }

    /** Appel dont les objets sont écrits selon la politique de sérialisation, ProfilAdminData et AdminData par leurs champs déclarés. */
    private static final class Appel extends AppelGwtRpc {

        Appel() {
            super(base, "0", politique);
        }

        @Override
        protected void objet(Object o) {
            if (o instanceof ProfilAdminData) {
                chaine(signature(o.getClass()));
                objet(((ProfilAdminData) o).getClefInt());
                chaine(((ProfilAdminData) o).getProfilAdminStr());
            } else {
                super.objet(o);
            }
        }

        /** Champs déclarés par AdminData pour la politique de sérialisation (academieRpc, porteurRpc, profilRpc), nuls. */
        @Override
        protected void champs(Object modele) {
            if (modele instanceof AdminData) {
                jeton(0);
                jeton(0);
                jeton(0);
            }
        }
    }

    /** Session ouverte par le portail (porteur P1), puis connexion à la console : vrai si acceptée. */
    private static boolean connecter(String login, String mdp) throws Exception {
        CookieHandler.setDefault(new CookieManager());
        rpc("AuthenticationService", "?ENT_USERID=15&ENT_USERTYPE=ADM&ENT_PORTEUR=P1", AUTH, "isAuthenticated", 200);
        return rpc("AuthenticationService", AUTH, "authenticate", 200, login, mdp).startsWith("//OK[1,1,");
    }

    /** Mot de passe en clair du dernier courriel reçu. */
    private static String motDePasseRecu(int nbAttendu) throws Exception {
        MimeMessage[] mails = smtp.getReceivedMessages();
        assertEquals(nbAttendu, mails.length);
        return String.valueOf(mails[nbAttendu - 1].getContent()).replaceAll("(?s).*Mot de passe : ([^<]+).*", "$1");
    }

    /** Connexion : bon et mauvais mot de passe, compte suspendu refusé, utilisateur, rôles, déconnexion. */
    @Test
    public void connexion() throws Exception {
        assertFalse(connecter("adm.national", "mauvais"));
        assertFalse(connecter("adm.suspendu", MDP));
        assertTrue(connecter("adm.support", MDP));
        assertTrue(rpc("AuthenticationService", AUTH, "isAuthenticated", 200).startsWith("//OK[1,1,"));
        String user = rpc("AuthenticationService", AUTH, "getUser", 200);
        assertTrue(user, user.contains("\"adm.support\"") && user.contains("\"3\""));
        assertTrue(rpc("AuthenticationService", AUTH, "getUserRoles", 200).contains("\"ROLE_ADMIN\""));
        rpc("AuthenticationService", AUTH, "logout", 200);
        assertTrue(rpc("AuthenticationService", AUTH, "isAuthenticated", 200).startsWith("//OK[0,1,"));
        rpc("AuthenticationService", AUTH, "getUserRoles", 401);
    }

    /** Écho : admis pour ROLE_ADMIN, refusé à un administrateur d'académie (ROLE_ADMIN_ACADEMIE). */
    @Test
    public void echoSelonRole() throws Exception {
        connecter("adm.national", MDP);
        assertTrue(rpc("EchoService", P + "services.EchoService", "echo", 200, "bonjour").contains("bonjour"));
        assertTrue(connecter("adm.academie", MDP));
        assertTrue(rpc("AuthenticationService", AUTH, "getUserRoles", 200).contains("ROLE_ADMIN_ACADEMIE"));
        rpc("EchoService", P + "services.EchoService", "echo", 401, "bonjour");
    }

    /** Recherche par profil, académie et login : les profils de 1 à 6 seulement, dans le périmètre de l'utilisateur. */
    @Test
    public void rechercheAdministrateurs() throws Exception {
        connecter("adm.national", MDP);
        AdminSearchForm form = new AdminSearchForm();
        String rep = rpc("AdminService", ADMIN, "getListAdministrateur", 200, form);
        assertTrue(rep, rep.contains("adm.support") && rep.contains("adm.academie") && !rep.contains("adm.etab"));
        form.setProfilId(3);
        form.setLogin("adm.su");
        rep = rpc("AdminService", ADMIN, "getListAdministrateur", 200, form);
        assertTrue(rep, rep.contains("adm.support") && rep.contains("adm.suspendu") && !rep.contains("adm.national"));
        form = new AdminSearchForm();
        form.setAcademieId(1);
        rep = rpc("AdminService", ADMIN, "getListAdministrateur", 200, form);
        assertTrue(rep, rep.contains("adm.academie") && !rep.contains("adm.support"));
        rep = rpc("ReferentielService", REF, "getListProfilAdministrateur", 200, Boolean.FALSE);
        assertTrue(rep, rep.contains("Support") && !rep.contains("Administrateur local"));
        rep = rpc("AdminService", ADMIN, "getListPorteur", 200, "porteur 2");
        assertTrue(rep, rep.contains("P2") && !rep.contains("\"P1\""));
    }

    /** Création (mot de passe envoyé par courriel), login déjà pris, mise à jour, nouveau mot de passe (à l'adresse enregistrée), suppression et restauration. */
    @Test
    public void cycleDeVieAdministrateur() throws Exception {
        connecter("adm.national", MDP);
        String login = "adm.n" + System.currentTimeMillis() % 1000000;
        AdminData admin = new AdminData();
        admin.setLogin(login);
        admin.setNom("Neuf");
        admin.setPrenom("Nina");
        admin.setMail("nina.neuf@exemple.org");
        AcademieData academie = new AcademieData();
        academie.setId(-1);
        admin.setAcademie(academie);
        ProfilAdminData profil = new ProfilAdminData();
        profil.setClefInt(3);
        profil.setProfilAdminStr("Support");
        admin.setProfil(profil);
        String rep = rpc("AdminService", ADMIN, "saveOrUpdateAdministrateur", 200, admin);
        assertTrue(rep, rep.startsWith("//OK"));
        String id = rep.replaceAll("(?s).*\\[\"(\\d+)\"\\].*", "$1");
        String mdp = motDePasseRecu(1);
        assertTrue(rpc("AdminService", ADMIN, "getLoginDisponible", 200, "", "X", "Y", login).contains(login));
        assertFalse(rpc("AdminService", ADMIN, "saveOrUpdateAdministrateur", 200, admin).startsWith("//OK"));
        admin.setId(id);
        admin.setInformation("modifié");
        // téléphone saisi dans le champ du formulaire, lu par la sauvegarde sous sa propre clé
        AdminBeanModel formulaire = new AdminBeanModel();
        formulaire.set("telephonePersonnel", "01 02 03 04 05");
        admin.setTelephonePersonnel((String) formulaire.get("telephone_personnel"));
        assertTrue(rpc("AdminService", ADMIN, "saveOrUpdateAdministrateur", 200, admin).startsWith("//OK"));
        assertTrue(connecter(login, mdp));

        connecter("adm.national", MDP);
        // adresse changée dans le formulaire sans être enregistrée : le mot de passe part à l'adresse de la fiche
        assertTrue(rpc("AdminService", ADMIN, "genereNouveauMotDePasse", 200, id, "nina.autre@exemple.org", "").startsWith("//OK[1"));
        assertFalse(connecter(login, mdp));
        mdp = motDePasseRecu(2);
        assertEquals("nina.neuf@exemple.org", smtp.getReceivedMessages()[1].getAllRecipients()[0].toString());
        assertTrue(connecter(login, mdp));

        connecter("adm.national", MDP);
        rpc("AdminService", ADMIN, "supprimerAjouterAdministrateurParId", 200, id);
        AdminSearchForm form = new AdminSearchForm();
        form.setLogin(login);
        String liste = rpc("AdminService", ADMIN, "getListAdministrateur", 200, form);
        assertTrue(liste, liste.contains("modifi") && liste.contains("01 02 03 04 05"));
        assertFalse(connecter(login, mdp));
        connecter("adm.national", MDP);
        rpc("AdminService", ADMIN, "supprimerAjouterAdministrateurParId", 200, id);
        assertTrue(connecter(login, mdp));
    }

    /** Administrateur porteur envoyé avec l'académie vide du formulaire : créé pour le porteur connecté, listé avec lui. */
    @Test
    public void administrateurSansAcademie() throws Exception {
        connecter("adm.national", MDP);
        AdminData admin = new AdminData();
        admin.setLogin("adm.p" + System.currentTimeMillis() % 1000000);
        admin.setNom("Portier");
        admin.setPrenom("Paul");
        admin.setMail("paul.portier@exemple.org");
        admin.setAcademie(new AcademieData());
        ProfilAdminData profil = new ProfilAdminData();
        profil.setClefInt(2);
        profil.setProfilAdminStr("Administrateur porteur");
        admin.setProfil(profil);
        String rep = rpc("AdminService", ADMIN, "saveOrUpdateAdministrateur", 200, admin);
        assertTrue(rep, rep.startsWith("//OK"));
        AdminSearchForm form = new AdminSearchForm();
        form.setLogin(admin.getLogin());
        rep = rpc("AdminService", ADMIN, "getListAdministrateur", 200, form);
        assertTrue(rep, rep.contains(admin.getLogin()) && rep.contains("Porteur 1"));
    }

    /** Listes des demandes (types triés par identifiant numérique) et académies selon le rôle. */
    @Test
    public void referentiels() throws Exception {
        connecter("adm.support", MDP);
        assertTrue(rpc("ReferentielService", REF, "getListTypeDemande", 200).contains("Anomalie"));
        assertTrue(rpc("ReferentielService", REF, "getListEtatDemande", 200).contains("Ouverte"));
        assertTrue(rpc("ReferentielService", REF, "getListServiceDemande", 200, "2").contains("Annuaire"));
        connecter("adm.academie", MDP);
        assertTrue(rpc("ReferentielService", REF, "getListAcademies", 200).contains("Valnorex"));
    }

}
