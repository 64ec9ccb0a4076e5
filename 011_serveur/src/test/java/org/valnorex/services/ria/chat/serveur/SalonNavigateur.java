package org.valnorex.services.ria.chat.serveur;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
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

/**
 * Le chat servi par un Jetty embarqué (src/main/webapp et le client GWT compilé, META-INF/resources du
 * jar de 001_org) et ouvert dans un Chromium sans écran par un utilisateur de l'ENT ; le serveur XMPP
 * (stubs/emite/xmpp/start.sh) doit tourner. Aides d'attente et de clic sur les composants GXT.
 */
public class SalonNavigateur {

    private static Server server;

    private static String base;

    private final WebDriver driver;

    private final long userId;

    /** Démarre le serveur de chat (une fois par classe de test). */
    public static void demarrer() throws Exception {
        System.setProperty("ent.jdbc.url", System.getProperty("test.db.url", "jdbc:postgresql://127.0.0.1:5432/ent"));
        server = new Server();
        ServerConnector connecteur = new ServerConnector(server);
        connecteur.setHost("127.0.0.1");
        server.addConnector(connecteur);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/ria-chat");
        webapp.setBaseResource(new ResourceCollection(Resource.newResource("src/main/webapp"),
                Resource.newResource(SalonNavigateur.class.getClassLoader()
                        .getResource("META-INF/resources/chat/Chat.html").toString().replace("chat/Chat.html", ""))));
        webapp.setParentLoaderPriority(true);
        server.setHandler(webapp);
        server.start();
        base = "http://127.0.0.1:" + connecteur.getLocalPort() + "/ria-chat/";
    }

    public static void arreter() throws Exception {
        if (server != null) {
            server.stop();
        }
    }

    /** Un navigateur de plus, page du chat ouverte par cet utilisateur, connecté au serveur XMPP. */
    public SalonNavigateur(long userId, String type, String nomAffiche) {
        ChromeOptions o = new ChromeOptions();
        o.setBinary("/usr/bin/chromium");
        o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-quic", "--no-first-run",
                "--disable-background-networking", "--disable-component-update", "--disable-sync", "--window-size=1400,1000");
        ChromeDriverService s = new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build();
        driver = new ChromeDriver(s, o);
        this.userId = userId;
        driver.get(base + "chat/Chat.html?ENT_USERID=" + userId + "&ENT_USERTYPE=" + type + "&ENT_PORTEUR=P1");
        try {
            attendreTexte(nomAffiche);
            // connecté : la présence se choisit
            attendre("connexion", () -> champ("Disponible").isEnabled());
        } catch (AssertionError e) {
            driver.quit();
            throw e;
        }
    }

    public WebDriver getDriver() {
        return driver;
    }

    public void fermer() {
        driver.quit();
    }

    /** Attend (30 s au plus) que la condition rende autre chose que null ou false. */
    public static <T> T attendre(Supplier<T> condition) {
        long fin = System.currentTimeMillis() + 30000;
        while (true) {
            try {
                T t = condition.get();
                if (t != null && !Boolean.FALSE.equals(t)) {
                    return t;
                }
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > fin) {
                    throw e;
                }
            }
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("attente dépassée");
            }
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Premier élément visible. */
    public WebElement visible(By by) {
        for (WebElement e : driver.findElements(by)) {
            if (e.isDisplayed()) {
                return e;
            }
        }
        return null;
    }

    /** Attend un élément visible. */
    public WebElement attendre(final By by) {
        return attendre(by, () -> visible(by));
    }

    /** Attente de ce navigateur ; sinon capture d'écran target/echec-<utilisateur>.png. */
    private <T> T attendre(Object quoi, Supplier<T> condition) {
        try {
            return attendre(condition);
        } catch (AssertionError e) {
            capture("echec-" + userId);
            throw new AssertionError(userId + " : " + quoi, e);
        }
    }

    /** Attend un élément visible dont le texte contient ce texte. */
    public WebElement attendreTexte(String texte) {
        return attendre(By.xpath("//*[not(self::script) and contains(text(), " + litteral(texte) + ")]"));
    }

    /** Attend qu'aucun élément visible ne contienne ce texte. */
    public void attendreAbsence(String texte) {
        attendre("absence de " + texte, () -> !present(texte));
    }

    /**
     * Clique le bouton visible GXT de ce libellé (le dernier affiché : fenêtres par-dessus), ou, replié
     * dans le menu ">>" d'une barre trop étroite, l'élément de ce menu.
     */
    public void bouton(String libelle) {
        final By by = By.xpath("//button[normalize-space()=" + litteral(libelle.trim()) + "]");
        final By menu = By.xpath("//a[contains(@class,'x-menu-item') and normalize-space()=" + litteral(libelle.trim()) + "]");
        attendre("bouton " + libelle, () -> {
            List<WebElement> boutons = driver.findElements(by);
            for (int i = boutons.size() - 1; i >= 0; i--) {
                if (boutons.get(i).isDisplayed()) {
                    return boutons.get(i);
                }
            }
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

    /** Dernier champ visible d'une liste déroulante ou d'une saisie, par sa valeur ou son texte vide (GXT). */
    public WebElement champ(final String valeur) {
        return attendre("champ " + valeur, () -> {
            WebElement dernier = null;
            for (WebElement e : driver.findElements(By.xpath("//input|//textarea"))) {
                if (e.isDisplayed() && valeur.equals(e.getDomProperty("value"))) {
                    dernier = e;
                }
            }
            return dernier;
        });
    }

    /** Ouvre (si elle ne l'est pas) la liste déroulante de cette valeur (ou texte vide) et y choisit l'élément. */
    public void choisir(String combo, String element) {
        By item = By.xpath("//div[contains(@class,'x-combo-list-item') and normalize-space()=" + litteral(element) + "]");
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

    public void clic(By by) {
        attendre(by).click();
    }

    /** Clique (Ctrl pour ajouter à la sélection) l'élément visible de ce texte exact. */
    public void clicTexte(String texte, boolean ajouter) {
        WebElement e = attendre(By.xpath("//*[not(self::script) and normalize-space(text())=" + litteral(texte) + "]"));
        if (ajouter) {
            new Actions(driver).keyDown(Keys.CONTROL).click(e).keyUp(Keys.CONTROL).perform();
        } else {
            e.click();
        }
    }

    /** Saisit le texte dans le champ de cette valeur (ou texte vide). */
    public void saisir(String valeur, String texte) {
        WebElement e = champ(valeur);
        e.click();
        e.clear();
        e.sendKeys(texte);
    }

    public boolean present(String texte) {
        return visible(By.xpath("//*[not(self::script) and contains(text(), " + litteral(texte) + ")]")) != null;
    }

    /** Capture d'écran sous target/ (mise au point). */
    public void capture(String nom) {
        File f = ((TakesScreenshot) driver).getScreenshotAs(OutputType.FILE);
        try {
            Files.copy(f.toPath(), new File("target/" + nom + ".png").toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String litteral(String texte) {
        return texte.contains("'") ? "concat('" + texte.replace("'", "', \"'\", '") + "')" : "'" + texte + "'";
    }
}
