package org.valnorex.services.ria.admin.serveur;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.util.resource.ResourceCollection;
import org.eclipse.jetty.webapp.WebAppContext;
import org.openqa.selenium.By;
import org.openqa.selenium.Keys;
import org.openqa.selenium.StaleElementReferenceException;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.logging.LogEntry;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.logging.LoggingPreferences;

/**
 * Pilote des tests navigateur de la console : le serveur dans un Jetty embarqué (src/main/webapp et le client GWT
 * compilé, pris sous META-INF/resources du jar 008), un Chromium sans écran, la connexion et quelques gestes
 * (attendre un texte, cliquer sur un texte).
 */
public class PilotageNavigateur {

    private Server server;
    private String base;
    private WebDriver driver;

    /** Démarre le serveur et le navigateur. */
    public void demarrer() throws Exception {
        System.setProperty("ent.jdbc.url", System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/ent"));
        server = new Server();
        ServerConnector connecteur = new ServerConnector(server);
        connecteur.setHost("127.0.0.1");
        server.addConnector(connecteur);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/ria-admin");
        URL client = getClass().getClassLoader().getResource("META-INF/resources/admin/Admin.html");
        if (client == null) {
            throw new IllegalStateException("client GWT compilé absent (jar 008_ihm construit par verify)");
        }
        String racine = client.toString().substring(0, client.toString().length() - "admin/Admin.html".length());
        webapp.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"), Resource.newResource(racine)));
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + connecteur.getLocalPort() + "/ria-admin/";

        ChromeOptions o = new ChromeOptions();
        o.setBinary("/usr/bin/chromium");
        o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
            "--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1400,1000");
        LoggingPreferences journaux = new LoggingPreferences();
        journaux.enable(LogType.BROWSER, Level.ALL);
        o.setCapability("goog:loggingPrefs", journaux);
        ChromeDriverService s = new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
        driver = new ChromeDriver(s, o);
    }

    /** Ferme le navigateur et le serveur. */
    public void arreter() throws Exception {
        if (driver != null) {
            driver.quit();
        }
        if (server != null) {
            server.stop();
        }
    }

    public WebDriver driver() {
        return driver;
    }

    /** Ouvre la console (administrateur 15 du porteur P1 par le portail) et se connecte. */
    public void connecter(String login, String motDePasse) {
        driver.manage().deleteAllCookies();
        driver.get(base + "?ENT_USERID=15&ENT_USERTYPE=ADM&ENT_PORTEUR=P1");
        WebElement champ = attendre(By.cssSelector("input[type=text]"));
        champ.clear();
        champ.sendKeys(login);
        WebElement mdp = driver.findElement(By.cssSelector("input[type=password]"));
        mdp.clear();
        mdp.sendKeys(motDePasse, Keys.ENTER);
    }

    /** Attend (30 s au plus) un élément visible. */
    public WebElement attendre(By critere) {
        long fin = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                for (WebElement e : driver.findElements(critere)) {
                    if (e.isDisplayed()) {
                        return e;
                    }
                }
            } catch (StaleElementReferenceException e) {
                // la page change sous nos yeux : on relit
            }
            if (System.currentTimeMillis() > fin) {
                throw new TimeoutException("rien de visible pour " + critere + "\n" + journalNavigateur());
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Attend un élément visible dont le texte propre vaut exactement ce texte. */
    public WebElement attendreTexte(String texte) {
        return attendre(parTexte(texte));
    }

    /** Clique sur l'élément visible portant ce texte. */
    public WebElement cliquerTexte(String texte) {
        long fin = System.currentTimeMillis() + 30000;
        while (true) {
            WebElement e = attendreTexte(texte);
            try {
                e.click();
                return e;
            } catch (WebDriverException ex) {
                // masque ou boîte d'attente encore devant l'élément : on réessaie
                if (System.currentTimeMillis() > fin) {
                    throw ex;
                }
            }
        }
    }

    /** Clique sur le bouton visible portant ce texte (barre des perspectives, barres d'outils). */
    public WebElement cliquerBouton(String texte) {
        WebElement e = attendre(By.xpath("//button[normalize-space(.)='" + texte + "']"));
        e.click();
        return e;
    }

    /** Double-clique sur l'élément visible portant ce texte. */
    public WebElement doubleCliquerTexte(String texte) {
        WebElement e = attendreTexte(texte);
        new Actions(driver).doubleClick(e).perform();
        return e;
    }

    /** Visible, avec un nœud texte égal (espaces mis à part) au texte cherché. */
    private static By parTexte(String texte) {
        return By.xpath("//*[text()[normalize-space(.)='" + texte + "']]");
    }

    /** Messages de la console du navigateur depuis le dernier appel. */
    public String journalNavigateur() {
        StringBuilder sb = new StringBuilder();
        List<LogEntry> entrees = driver.manage().logs().get(LogType.BROWSER).getAll();
        for (LogEntry e : entrees) {
            sb.append(e.getLevel()).append(' ').append(e.getMessage()).append('\n');
        }
        return sb.toString();
    }
}
