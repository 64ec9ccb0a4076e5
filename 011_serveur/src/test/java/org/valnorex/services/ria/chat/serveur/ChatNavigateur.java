package org.valnorex.services.ria.chat.serveur;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Base64;
import java.util.function.Supplier;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.openqa.selenium.By;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Le chat dans Chromium sans affichage : serveur de chat en Jetty embarqué (src/main/webapp et le
 * client GWT compilé, META-INF/resources du jar de 001_org), une page par utilisateur ENT, et le
 * carnet de contacts XMPP mis en état avant chaque test (client XMPP minimal sur le port 5222).
 */
public class ChatNavigateur {

    private static final String DOMAINE = "localhost";

    private static Server serveur;

    private static String base;

    final WebDriver driver;

    public static void demarrer() throws Exception {
        System.setProperty("ent.jdbc.url", url());
        serveur = new Server();
        ServerConnector connecteur = new ServerConnector(serveur);
        connecteur.setHost("127.0.0.1");
        serveur.addConnector(connecteur);
        String page = ChatNavigateur.class.getClassLoader().getResource("META-INF/resources/chat/Chat.html").toString();
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/ria-chat");
        webapp.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"),
                Resource.newResource(page.substring(0, page.length() - "chat/Chat.html".length()))));
        webapp.setParentLoaderPriority(true);
        serveur.setHandler(webapp);
        serveur.start();
        base = "http://127.0.0.1:" + connecteur.getLocalPort() + "/ria-chat/";
    }

    public static void arreter() throws Exception {
        serveur.stop();
    }

    private static String url() {
        return System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/ent");
    }

    /** Ouvre la page du chat comme le portail, pour cet utilisateur ENT. */
    public ChatNavigateur(long id, String type) {
        ChromeOptions o = new ChromeOptions();
        o.setBinary("/usr/bin/chromium");
        o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1400,1000");
        ChromeDriverService s = new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
        driver = new ChromeDriver(s, o);
        driver.get(base + "chat/Chat.html?ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1");
    }

    /** Attente explicite (30 s au plus) d'une valeur non nulle. */
    public <T> T attendre(String quoi, Supplier<T> condition) {
        long fin = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                T t = condition.get();
                if (t != null && !Boolean.FALSE.equals(t)) {
                    return t;
                }
            } catch (RuntimeException e) {
                // page en cours de dessin : on réessaie
            }
            if (System.currentTimeMillis() > fin) {
                try {
                    capture("echec-" + fin);
                } catch (Exception e) {
                    // pas de capture
                }
                throw new AssertionError("attendu : " + quoi);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Premier élément visible trouvé, sinon null. */
    public WebElement visible(By by) {
        for (WebElement e : driver.findElements(by)) {
            if (e.isDisplayed()) {
                return e;
            }
        }
        return null;
    }

    /** Champ de saisie visible affichant cette valeur (ou ce texte d'invite). */
    public WebElement champ(String valeur) {
        return attendre("champ " + valeur, () -> {
            for (WebElement e : driver.findElements(By.tagName("input"))) {
                if (e.isDisplayed() && valeur.equals(e.getDomProperty("value"))) {
                    return e;
                }
            }
            return null;
        });
    }

    /** Attend qu'un élément visible porte ce texte. */
    public WebElement attendreTexte(String texte) {
        return attendre(texte, () -> visible(parTexte(texte)));
    }

    /** Attend qu'aucun élément visible ne porte plus ce texte. */
    public void attendreAbsence(String texte) {
        attendre("plus de " + texte, () -> visible(parTexte(texte)) == null);
    }

    public void cliquer(String texte) {
        attendreTexte(texte).click();
    }

    /** Clique sur un bouton (un en-tête de colonne peut porter le même texte). */
    public void cliquerBouton(String texte) {
        attendre(texte, () -> visible(By.xpath("//button[normalize-space(.)='" + texte + "']"))).click();
    }

    /** Clique sur un élément visible de l'arbre des contacts (contact ou catégorie). */
    public void choisir(String noeud) {
        attendre(noeud, () -> visible(By.xpath("//span[contains(@class,'x-tree3-node-text')][normalize-space(.)='" + noeud + "']"))).click();
    }

    /** Bouton de la barre des contacts, passé dans le menu de débordement (») faute de place. */
    public void cliquerMenu(String texte) {
        attendre("menu", () -> visible(By.cssSelector(".x-toolbar-more button"))).click();
        cliquer(texte);
    }

    /** Répond oui à une boîte de confirmation. */
    public void confirmer() {
        attendre("confirmation", () -> visible(By.xpath("//div[contains(@class,'x-window')]//button[.='Oui' or .='Yes']"))).click();
    }

    /** Répond à une boîte de saisie (nom de catégorie…). */
    public void saisir(String valeur) {
        WebElement champ = attendre("boîte de saisie", () -> visible(By.cssSelector(".x-window input[type=text]")));
        champ.clear();
        champ.sendKeys(valeur);
        cliquer("OK");
    }

    /** Icône de présence du contact dans l'arbre, attendue à cette image (chat-available.gif…). */
    public void attendreIcone(String contact, String image) {
        By icone = By.xpath("//span[normalize-space(.)='" + contact + "']/preceding-sibling::*[contains(@src,'" + image
                + "') or contains(@style,'" + image + "')]");
        attendre(contact + " : " + image, () -> visible(icone));
    }

    /** Catégorie du contact dans l'arbre. */
    public void attendreDansCategorie(String contact, String categorie) {
        By noeud = By.xpath("//div[contains(@class,'x-tree3-node')][div//span[normalize-space(.)='" + categorie
                + "']]//span[normalize-space(.)='" + contact + "']");
        attendre(contact + " dans " + categorie, () -> visible(noeud));
    }

    /** Ferme la fenêtre comme l'utilisateur (le client se déconnecte à la fermeture). */
    public void fermer() {
        try {
            driver.get("about:blank");
        } finally {
            driver.quit();
        }
    }

    public void capture(String nom) throws Exception {
        File f = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
        Files.createDirectories(new File("target/captures").toPath());
        Files.copy(f.toPath(), new File("target/captures/" + nom + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static By parTexte(String texte) {
        return By.xpath("//*[not(self::script)][normalize-space(text())='" + texte + "']");
    }

    /**
     * Carnets XMPP des deux personnes : plus aucun lien entre elles, puis, si lies, abonnées l'une
     * à l'autre (a range b dans la catégorie donnée, ou sans catégorie).
     */
    public static void contacts(long a, long b, boolean lies, String categorie) throws Exception {
        try (Xmpp xa = new Xmpp(a); Xmpp xb = new Xmpp(b)) {
            xa.envoyer("<iq type='set' id='r'><query xmlns='jabber:iq:roster'><item jid='" + b + "@" + DOMAINE
                    + "' subscription='remove'/></query></iq>");
            xb.envoyer("<iq type='set' id='r'><query xmlns='jabber:iq:roster'><item jid='" + a + "@" + DOMAINE
                    + "' subscription='remove'/></query></iq>");
            if (lies) {
                xa.envoyer("<iq type='set' id='r'><query xmlns='jabber:iq:roster'><item jid='" + b + "@" + DOMAINE + "'>"
                        + (categorie != null ? "<group>" + categorie + "</group>" : "") + "</item></query></iq>");
                xa.envoyer("<presence type='subscribe' to='" + b + "@" + DOMAINE + "'/>");
                xb.envoyer("<presence type='subscribed' to='" + a + "@" + DOMAINE + "'/>");
                xb.envoyer("<presence type='subscribe' to='" + a + "@" + DOMAINE + "'/>");
                xa.envoyer("<presence type='subscribed' to='" + b + "@" + DOMAINE + "'/>");
            }
        }
    }

    /** Session XMPP minimale (SASL PLAIN avec le mot de passe de l'annuaire, sans présence). */
    private static final class Xmpp implements AutoCloseable {

        private final Socket socket = new Socket("127.0.0.1", 5222);

        private final OutputStream out = socket.getOutputStream();

        private final InputStream in = socket.getInputStream();

        private int n;

        Xmpp(long id) throws Exception {
            String motPasse;
            try (Connection cnx = DriverManager.getConnection(url(), "postgres", "");
                    PreparedStatement ps = cnx.prepareStatement("SELECT mot_passe FROM personne WHERE id = ?")) {
                ps.setLong(1, id);
                ResultSet rs = ps.executeQuery();
                rs.next();
                motPasse = rs.getString(1);
            }
            socket.setSoTimeout(10000);
            String flux = "<?xml version='1.0'?><stream:stream to='" + DOMAINE
                    + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
            ecrire(flux);
            lireJusqua("</stream:features>");
            ecrire("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                    + Base64.getEncoder().encodeToString(("\0" + id + "\0" + motPasse).getBytes(StandardCharsets.UTF_8)) + "</auth>");
            lireJusqua("<success");
            ecrire(flux);
            lireJusqua("</stream:features>");
            envoyer("<iq type='set' id='b'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>prep</resource></bind></iq>");
        }

        /** Envoie puis attend que le serveur ait tout traité (réponse à un ping). */
        void envoyer(String stanza) throws Exception {
            String id = "p" + ++n;
            ecrire(stanza + "<iq type='get' id='" + id + "'><ping xmlns='urn:xmpp:ping'/></iq>");
            lireJusqua("id='" + id + "'");
        }

        private void ecrire(String s) throws Exception {
            out.write(s.getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        private void lireJusqua(String marque) throws Exception {
            StringBuilder lu = new StringBuilder();
            byte[] buf = new byte[4096];
            while (lu.indexOf(marque) < 0 && lu.indexOf(marque.replace('\'', '"')) < 0) {
                int k = in.read(buf);
                if (k < 0) {
                    throw new IllegalStateException("XMPP : " + lu);
                }
                lu.append(new String(buf, 0, k, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void close() throws Exception {
            ecrire("</stream:stream>");
            socket.close();
        }
    }
}
