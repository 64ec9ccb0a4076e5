package org.valnorex.services.ria.admin.serveur;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.logging.Level;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.socle.core.test.JettyEmbarque;

/**
 * La console d'administration dans un navigateur : Jetty embarqué (src/main/webapp et le site GWT compilé que le jar
 * 008_ihm porte sous META-INF/resources), Chromium sans écran, connexion par la boîte de login, attentes et clics
 * sur le texte affiché.
 */
public class ConsoleNavigateur {

    /**
     * An upper bound for every wait. Polling every 200 ms gives about 150 attempts in 30 s.
     */
    private static final long ATTENTE_MS = 30000;

    private Server server;
    private WebAppContext webapp;
    private WebDriver driver;
    private String base;

    /** Démarre le serveur (base test.db.url) et le navigateur. */
    public void demarrer() throws Exception {
        server = JettyEmbarque.serveur();
        URL client = getClass().getClassLoader().getResource("META-INF/resources/admin/Admin.html");
        // The compiled client comes from the classpath. Failing here gives a clear message instead
        // of a page with no client.
        if (client == null) {
            throw new IllegalStateException("client GWT compilé absent (jar 008_ihm construit par verify)");
        }
        String page = client.toExternalForm();
        webapp = JettyEmbarque.webapp("/ria-admin", false);
        // Cutting "admin/Admin.html" off the resource URL leaves the META-INF/resources root,
        // whatever jar or folder holds it.
        webapp.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"),
                Resource.newResource(page.substring(0, page.length() - "admin/Admin.html".length()))));
        base = JettyEmbarque.demarrer(server, webapp);

        ChromeOptions o = new ChromeOptions();
        // Browser and driver are expected at these fixed paths on the machine running the tests.
        o.setBinary("/usr/bin/chromium");
        o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1400,1000");
        LoggingPreferences journaux = new LoggingPreferences();
        // Browser console logging at every level is what erreursJs and journalNavigateur read
        // back.
        journaux.enable(LogType.BROWSER, Level.ALL);
        o.setCapability("goog:loggingPrefs", journaux);
        ChromeDriverService s = new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
        driver = new ChromeDriver(s, o);
    }

    /** Arrête le navigateur et le serveur. */
    public void arreter() throws Exception {
        // Null checks let arreter run even after demarrer failed partway.
        if (driver != null) {
            driver.quit();
        }
        if (server != null) {
            server.stop();
        }
    }

    public WebDriver getDriver() {
        return driver;
    }

    /** @return le contexte Spring de l'application démarrée */
    public WebApplicationContext contexte() {
        return WebApplicationContextUtils.getRequiredWebApplicationContext(webapp.getServletContext());
    }

    /** Ouvre la console dans une session neuve (portail : administrateur 15 du porteur P1) et s'y connecte. */
    public void login(String login, String motDePasse) {
        // Without this, the previous session's cookies could skip the login box.
        driver.manage().deleteAllCookies();
        driver.get(base + "?ENT_USERID=15&ENT_USERTYPE=ADM&ENT_PORTEUR=P1");
        // Waiting on the password field proves the login window is shown, so the text field can
        // then be looked up without waiting.
        WebElement mdp = attendre(By.xpath("//div[contains(@class,'x-window')]//input[@type='password']"));
        WebElement champ = driver.findElement(By.xpath("//div[contains(@class,'x-window')]//input[@type='text']"));
        champ.clear();
        champ.sendKeys(login);
        mdp.clear();
        mdp.sendKeys(motDePasse, Keys.ENTER);
        // Login is done once no visible password field is left. TRUE is returned because attendre
        // only stops on a non-null value.
        attendre(() -> visible(By.xpath("//input[@type='password']")) == null ? Boolean.TRUE : null);
    }

    /** Attend un élément visible pour ce sélecteur, et le rend. */
    public WebElement attendre(By selecteur) {
        return attendre(() -> visible(selecteur));
    }

    /** Attend qu'un élément visible affiche exactement ce texte, et le rend. */
    public WebElement attendreTexte(String texte) {
        return attendre(parTexte(texte));
    }

    /** Vrai si un élément visible affiche exactement ce texte. */
    public boolean voitTexte(String texte) {
        return visible(parTexte(texte)) != null;
    }

    /** Clique sur l'élément visible qui affiche ce texte (attendu au besoin). */
    public void cliquerTexte(String texte) {
        cliquer(parTexte(texte));
    }

    /** Clique sur le bouton visible portant ce texte (barre des perspectives, barres d'outils). */
    public void cliquerBouton(String texte) {
        cliquer(By.xpath("//button[normalize-space(.)=" + litteral(texte) + "]"));
    }

    /** Double-clique sur l'élément visible qui affiche ce texte. */
    public void doubleCliquerTexte(String texte) {
        new Actions(driver).doubleClick(attendreTexte(texte)).perform();
    }

    /** Saisit une valeur dans le champ visible dont le libellé commence par ce texte. */
    public void saisir(String libelle, String valeur) {
        // starts-with lets a label followed by extra text still match. The input is looked for in
        // a div following the label.
        saisir(By.xpath("//label[starts-with(normalize-space(.)," + litteral(libelle) + ")]/following-sibling::div//input"),
                valeur);
    }

    /** Saisit une valeur dans le champ visible que trouve ce sélecteur. */
    public void saisir(By champ, String valeur) {
        WebElement e = attendre(champ);
        e.clear();
        e.sendKeys(valeur);
    }

    /** Libellés des boutons visibles (barre d'outils, boîtes de dialogue). */
    public List<String> boutons() {
        List<String> libelles = new ArrayList<String>();
        for (WebElement b : driver.findElements(By.xpath("//button[contains(@class,'x-btn-text')]"))) {
            if (b.isDisplayed()) {
                libelles.add(b.getText().trim());
            }
        }
        return libelles;
    }

    /** Erreurs JavaScript non rattrapées, relevées par la console du navigateur depuis le dernier appel. */
    public String erreursJs() {
        StringBuilder erreurs = new StringBuilder();
        // Reading the log consumes its entries, so each call sees only what came after the
        // previous read. This holds across erreursJs and journalNavigateur alike.
        for (LogEntry e : driver.manage().logs().get(LogType.BROWSER).getAll()) {
            // Only entries at SEVERE or above that contain "Uncaught" are kept.
            if (e.getLevel().intValue() >= Level.SEVERE.intValue() && e.getMessage().contains("Uncaught")) {
                erreurs.append(e.getMessage()).append('\n');
            }
        }
        return erreurs.toString();
    }

    /**
     * Attend (30 s au plus) que la condition rende autre chose que null ; une erreur du navigateur (élément remplacé,
     * masque devant le clic) fait réessayer.
     */
    public <T> T attendre(Supplier<T> condition) {
        long fin = System.currentTimeMillis() + ATTENTE_MS;
        while (true) {
            try {
                T valeur = condition.get();
                if (valeur != null) {
                    return valeur;
                }
            } catch (RuntimeException e) {
                // Before the deadline, errors are swallowed and the condition is retried. After
                // it, the browser's own error is rethrown unchanged.
                if (System.currentTimeMillis() > fin) {
                    throw e;
                }
            }
            // Checked after an attempt, so the condition is always tried at least once.
            if (System.currentTimeMillis() > fin) {
                throw new TimeoutException("attente dépassée\n" + journalNavigateur());
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clique sur l'élément visible que trouve ce sélecteur, en réessayant tant qu'un masque le couvre. */
    private void cliquer(By selecteur) {
        // Returning the element ends the wait only once the click went through. A click blocked by
        // a mask throws and is tried again.
        attendre(() -> {
            WebElement e = visible(selecteur);
            if (e != null) {
                e.click();
            }
            return e;
        });
    }

    /** Premier élément affiché parmi ceux que trouve ce sélecteur, ou null. */
    private WebElement visible(By selecteur) {
        for (WebElement e : driver.findElements(selecteur)) {
            if (e.isDisplayed()) {
                return e;
            }
        }
        return null;
    }

    /** Messages de la console du navigateur depuis le dernier appel. */
    private String journalNavigateur() {
        StringBuilder sb = new StringBuilder();
        for (LogEntry e : driver.manage().logs().get(LogType.BROWSER).getAll()) {
            sb.append(e.getLevel()).append(' ').append(e.getMessage()).append('\n');
        }
        return sb.toString();
    }

    /** Un nœud texte de l'élément vaut ce texte (espaces mis à part). */
    private static By parTexte(String texte) {
        // The match is on a text node of the element, not on its whole text, so a container whose
        // children together spell the text is not matched.
        return By.xpath("//*[text()[normalize-space(.)=" + litteral(texte) + "]]");
    }

    private static String litteral(String texte) {
        // Text with an apostrophe goes in double quotes, e.g. Collège d'essai becomes "Collège
        // d'essai". Any other text goes in single quotes.
        return texte.contains("'") ? '"' + texte + '"' : "'" + texte + "'";
    }
}
