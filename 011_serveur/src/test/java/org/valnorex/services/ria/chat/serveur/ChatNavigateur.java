package org.valnorex.services.ria.chat.serveur;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * Le chat dans Chromium sans affichage : serveur de chat en Jetty embarqué (src/main/webapp et le
 * client GWT compilé, META-INF/resources du jar de 001_org), une page par utilisateur ENT, aides
 * d'attente et de clic sur les composants GXT, et le carnet de contacts XMPP mis en état avant un
 * test (client XMPP minimal sur le port 5222).
 */
public class ChatNavigateur {

    /**
     * Used both as the JID domain and as the stream target, so it must match the XMPP server's
     * domain.
     */
    private static final String DOMAINE = "localhost";

    /**
     * Shared by every page; demarrer must run before any constructor, which reads base.
     */
    private static Server serveur;

    private static String base;

    private final WebDriver driver;

    private final long id;

    public static void demarrer() throws Exception {
        serveur = JettyEmbarque.serveur();
        // Finds Chat.html on the classpath and strips "chat/Chat.html", leaving the
        // META-INF/resources root: ".../META-INF/resources/chat/Chat.html" becomes
        // ".../META-INF/resources/".
        String page = ChatNavigateur.class.getClassLoader().getResource("META-INF/resources/chat/Chat.html").toString();
        WebAppContext webapp = JettyEmbarque.webapp("/ria-chat", false);
        // Jetty serves a path from the first resource in the collection that has it, so
        // src/main/webapp takes precedence over the jar.
        webapp.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"),
                Resource.newResource(page.substring(0, page.length() - "chat/Chat.html".length()))));
        base = JettyEmbarque.demarrer(serveur, webapp);
    }

    public static void arreter() throws Exception {
        if (serveur != null) {
            serveur.stop();
        }
    }

    /** Ouvre la page du chat comme le portail, pour cet utilisateur ENT. */
    public ChatNavigateur(long id, String type) {
        ChromeOptions o = new ChromeOptions();
        o.setBinary("/usr/bin/chromium");
        o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1400,1000");
        ChromeDriverService s = new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
        driver = new ChromeDriver(s, o);
        this.id = id;
        // base is followed directly by "chat/Chat.html", so it must end with a slash.
        driver.get(base + "chat/Chat.html?ENT_USERID=" + id + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1");
    }

    /** Ouvre la page et attend la connexion au serveur XMPP (nom affiché, présence modifiable). */
    public ChatNavigateur(long id, String type, String nomAffiche) {
        // If the connection wait fails, the caller never receives this object, so the browser is
        // quit here instead.
        this(id, type);
        try {
            attendreTexte(nomAffiche);
            attendre("connexion", () -> champ("Disponible").isEnabled());
        } catch (AssertionError e) {
            driver.quit();
            throw e;
        }
    }

    /** Attente explicite (30 s au plus) d'une valeur ni nulle ni fausse ; sinon capture d'écran. */
    public <T> T attendre(String quoi, Supplier<T> condition) {
        // With 200 ms pauses, the 30000 ms deadline allows about 150 attempts.
        long fin = System.currentTimeMillis() + 30000;
        RuntimeException derniere = null;
        while (true) {
            try {
                T t = condition.get();
                // Both null and Boolean.FALSE mean "not yet". Any other value ends the wait and is
                // returned, including an element or Boolean.TRUE.
                if (t != null && !Boolean.FALSE.equals(t)) {
                    return t;
                }
            } catch (RuntimeException e) {
                // page en cours de dessin : on réessaie
                derniere = e;
            }
            // The deadline is checked after an attempt, so the condition always runs at least
            // once. The last exception becomes the cause of the failure.
            if (System.currentTimeMillis() > fin) {
                try {
                    // The name combines the user id with the deadline in milliseconds, so captures
                    // of different failures seldom overwrite each other.
                    capture("echec-" + id + "-" + fin);
                } catch (Exception e) {
                    // pas de capture
                }
                throw new AssertionError(id + " : attendu : " + quoi, derniere);
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Attend un élément visible. */
    public WebElement attendre(By by) {
        return attendre(by.toString(), () -> visible(by));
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

    /** Dernier champ visible (saisie ou liste déroulante) affichant cette valeur ou ce texte d'invite. */
    public WebElement champ(String valeur) {
        return attendre("champ " + valeur, () -> {
            WebElement dernier = null;
            // The last match is kept, so a field in a dialog drawn over the page wins over earlier
            // ones.
            for (WebElement e : driver.findElements(By.xpath("//input|//textarea"))) {
                if (e.isDisplayed() && valeur.equals(e.getDomProperty("value"))) {
                    dernier = e;
                }
            }
            return dernier;
        });
    }

    /** Saisit le texte dans le champ de cette valeur (ou texte d'invite ; "" pour une boîte de saisie). */
    public void saisir(String valeur, String texte) {
        WebElement e = champ(valeur);
        e.click();
        e.clear();
        e.sendKeys(texte);
    }

    /** Attend un élément visible dont le texte contient ce texte. */
    public WebElement attendreTexte(String texte) {
        return attendre(contient(texte));
    }

    /** Attend qu'aucun élément visible ne contienne plus ce texte. */
    public void attendreAbsence(String texte) {
        attendre("plus de " + texte, () -> visible(contient(texte)) == null);
    }

    public void clic(By by) {
        attendre(by).click();
    }

    /** Clique l'élément visible de ce texte exact. */
    public void cliquer(String texte) {
        cliquer(texte, false);
    }

    /** Clique (Ctrl pour ajouter à la sélection) l'élément visible de ce texte exact. */
    public void cliquer(String texte, boolean ajouter) {
        // text() only sees direct text nodes, so an element whose text sits in child elements does
        // not match.
        WebElement e = attendre(By.xpath("//*[not(self::script) and normalize-space(text())=" + litteral(texte) + "]"));
        if (ajouter) {
            new Actions(driver).keyDown(Keys.CONTROL).click(e).keyUp(Keys.CONTROL).perform();
        } else {
            e.click();
        }
    }

    /**
     * Clique le bouton visible de ce libellé (le dernier affiché : fenêtres par-dessus ; un en-tête de
     * colonne peut porter le même texte), ou, replié dans le menu de débordement (») d'une barre trop
     * étroite, l'élément de ce menu.
     */
    public void bouton(String libelle) {
        By by = By.xpath("//button[normalize-space()=" + litteral(libelle.trim()) + "]");
        By menu = By.xpath("//a[contains(@class,'x-menu-item') and normalize-space()=" + litteral(libelle.trim()) + "]");
        attendre("bouton " + libelle, () -> {
            List<WebElement> boutons = driver.findElements(by);
            // The list is scanned backwards, so the last displayed button wins: a window on top,
            // or the button rather than a column header with the same text.
            for (int i = boutons.size() - 1; i >= 0; i--) {
                if (boutons.get(i).isDisplayed()) {
                    return boutons.get(i);
                }
            }
            // Each visible overflow button is opened in turn and closed with Escape if the item is
            // not in its menu; the whole search then repeats on the next poll.
            for (WebElement plus : driver.findElements(By.xpath("//*[contains(@class,'x-toolbar-more')]//button"))) {
                if (plus.isDisplayed()) {
                    plus.click();
                    WebElement element = visible(menu);
                    if (element != null) {
                        return element;
                    }
                    plus.sendKeys(Keys.ESCAPE);
                }
            }
            return null;
        }).click();
    }

    /** Clique sur un élément visible de l'arbre des contacts (contact ou catégorie). */
    public void choisir(String noeud) {
        clic(By.xpath("//span[contains(@class,'x-tree3-node-text')][normalize-space(.)=" + litteral(noeud) + "]"));
    }

    /** Ouvre (si elle ne l'est pas) la liste déroulante de cette valeur (ou texte d'invite) et y choisit l'élément. */
    public void choisir(String combo, String element) {
        By item = By.xpath("//div[contains(@class,'x-combo-list-item') and normalize-space()=" + litteral(element) + "]");
        // A list that is already open is not clicked again, since clicking its trigger would close
        // it.
        if (visible(item) == null) {
            champ(combo).findElement(By.xpath("following-sibling::img")).click();
        }
        clic(item);
    }

    /** Textes des éléments de la liste déroulante de cette valeur, laissée ouverte. */
    public List<String> elementsListe(String combo) {
        champ(combo).findElement(By.xpath("following-sibling::img")).click();
        attendre(By.xpath("//div[contains(@class,'x-combo-list-item')]"));
        List<String> textes = new ArrayList<String>();
        for (WebElement e : driver.findElements(By.xpath("//div[contains(@class,'x-combo-list-item')]"))) {
            if (e.isDisplayed()) {
                textes.add(e.getText().trim());
            }
        }
        return textes;
    }

    /** Icône de présence du contact dans l'arbre, attendue à cette image (chat-available.gif…). */
    public void attendreIcone(String contact, String image) {
        // The icon is a preceding sibling of the name span, given either as an image src or as a
        // background style.
        attendre(By.xpath("//span[normalize-space(.)='" + contact + "']/preceding-sibling::*[contains(@src,'" + image
                + "') or contains(@style,'" + image + "')]"));
    }

    /** Catégorie du contact dans l'arbre. */
    public void attendreDansCategorie(String contact, String categorie) {
        // Wrapping the class in spaces matches the whole x-tree3-node token, not
        // x-tree3-node-text. The contact must be inside the node whose own child row holds the
        // category name.
        attendre(By.xpath("//div[contains(concat(' ',@class,' '),' x-tree3-node ')][div//span[normalize-space(.)='" + categorie
                + "']]//span[normalize-space(.)='" + contact + "']"));
    }

    /** Ferme la fenêtre comme l'utilisateur (le client se déconnecte à la fermeture). */
    public void fermer() {
        try {
            // Loading about:blank first unloads the page, so the client's closing logic runs
            // before the browser quits.
            driver.get("about:blank");
        } finally {
            driver.quit();
        }
    }

    private void capture(String nom) throws Exception {
        File f = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
        Files.createDirectories(new File("target/captures").toPath());
        Files.copy(f.toPath(), new File("target/captures/" + nom + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private static By contient(String texte) {
        return By.xpath("//*[not(self::script) and contains(text(), " + litteral(texte) + ")]");
    }

    private static String litteral(String texte) {
        // XPath 1.0 string literals have no escape, so apostrophes are spliced in with concat. For
        // example, O'Neil becomes concat('O', "'", 'Neil').
        return texte.contains("'") ? "concat('" + texte.replace("'", "', \"'\", '") + "')" : "'" + texte + "'";
    }

    /**
     * Carnets XMPP des deux personnes : plus aucun lien entre elles, puis, si lies, abonnées l'une
     * à l'autre (a range b dans la catégorie donnée, ou sans catégorie).
     */
    public static void contacts(long a, long b, boolean lies, String categorie) throws Exception {
        try (Xmpp xa = new Xmpp(a); Xmpp xb = new Xmpp(b)) {
            // Both roster entries are removed first, so the link state no longer depends on
            // earlier tests.
            xa.envoyer("<iq type='set' id='r'><query xmlns='jabber:iq:roster'><item jid='" + b + "@" + DOMAINE
                    + "' subscription='remove'/></query></iq>");
            xb.envoyer("<iq type='set' id='r'><query xmlns='jabber:iq:roster'><item jid='" + a + "@" + DOMAINE
                    + "' subscription='remove'/></query></iq>");
            if (lies) {
                // The item is added with its group before subscribing, so the category lands on
                // a's roster entry. Each direction is then requested and approved.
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
            try (Connection cnx = DriverManager.getConnection(JettyEmbarque.URL_BASE, "postgres", "");
                    PreparedStatement ps = cnx.prepareStatement("SELECT mot_passe FROM personne WHERE id = ?")) {
                ps.setLong(1, id);
                ResultSet rs = ps.executeQuery();
                rs.next();
                motPasse = rs.getString(1);
            }
            // A 10 s read timeout makes a missing reply fail instead of blocking the test.
            socket.setSoTimeout(10000);
            String flux = "<?xml version='1.0'?><stream:stream to='" + DOMAINE
                    + "' xmlns='jabber:client' xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
            ecrire(flux);
            lireJusqua("</stream:features>");
            ecrire("<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>"
                    + Base64.getEncoder().encodeToString(("\0" + id + "\0" + motPasse).getBytes(StandardCharsets.UTF_8)) + "</auth>");
            lireJusqua("<success");
            // After SASL success, XMPP requires a fresh stream header and new features.
            ecrire(flux);
            lireJusqua("</stream:features>");
            // No presence is ever sent, so contacts never see this session online.
            envoyer("<iq type='set' id='b'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>prep</resource></bind></iq>");
        }

        /** Envoie puis attend que le serveur ait tout traité (réponse à un ping). */
        void envoyer(String stanza) throws Exception {
            // Ping ids run p1, p2 and so on, unique within one session.
            String id = "p" + ++n;
            // The server answers the stanzas of one stream in order, so the ping reply proves the
            // stanza before it has been handled.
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
            // The marker is accepted with either quote style. Anything read past the marker in the
            // same read is discarded.
            while (lu.indexOf(marque) < 0 && lu.indexOf(marque.replace('\'', '"')) < 0) {
                int k = in.read(buf);
                // If the stream ends before the marker, the call fails and reports everything read
                // so far.
                if (k < 0) {
                    throw new IllegalStateException("XMPP : " + lu);
                }
                lu.append(new String(buf, 0, k, StandardCharsets.UTF_8));
            }
        }

        @Override
        public void close() throws Exception {
            // Closes the XMPP stream before the socket.
            ecrire("</stream:stream>");
            socket.close();
        }
    }
}
