/*
 * Takes the browser's place for an applet, in tests or when run by hand. The stub answers
 * getParameter from the given map, the frame holds the applet, init and start run before the frame
 * is shown, and stop and destroy run when the frame is disposed. parametresFtp builds the FTP
 * applet's parameter map with the password encrypted the way the page does it.
 */
package org.valnorex.services.riaftp;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JFrame;

import org.valnorex.socle.core.utils.CryptageUtilsLeger;

/**
 * Fait la part du navigateur : une fenêtre qui héberge l'applet, lui passe les paramètres de la
 * page, appelle init/start, puis stop/destroy à la fermeture.
 * Arguments : adresse port type identifiant motDePasse etablissement (FtpApplet) ou adl nom (AdlApplet).
 */
@SuppressWarnings("deprecation")
public final class LanceurApplet {

    private LanceurApplet() {
    }

    public static JFrame lancer(final JApplet applet, final Map<String, String> parametres) {
        // The stub reports the applet as always active and returns null for both URLs and the
        // context, so applet code must not need them.
        applet.setStub(new AppletStub() {
            public boolean isActive() {
                return true;
            }

            public URL getDocumentBase() {
                return null;
            }

            public URL getCodeBase() {
                return null;
            }

            // An absent parameter gives null, since the value comes straight from the map.
            public String getParameter(String nom) {
                return parametres.get(nom);
            }

            public AppletContext getAppletContext() {
                return null;
            }

            public void appletResize(int largeur, int hauteur) {
            }
        });
        JFrame fenetre = new JFrame(applet.getClass().getSimpleName());
        // With DISPOSE_ON_CLOSE, both a user close and a call to dispose() lead to windowClosed,
        // which stops and then destroys the applet.
        fenetre.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        fenetre.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                applet.stop();
                applet.destroy();
            }
        });
        fenetre.getContentPane().add(applet);
        fenetre.setSize(900, 550);
        // init and start run on the calling thread, before the frame becomes visible.
        applet.init();
        applet.start();
        fenetre.setVisible(true);
        return fenetre;
    }

    /**
     * Paramètres de FtpApplet, le mot de passe chiffré comme la page le fait.
     */
    public static Map<String, String> parametresFtp(String adresse, String port, String type, String identifiant,
                                                    String motDePasse, String etablissement) {
        Map<String, String> parametres = new HashMap<String, String>();
        parametres.put("urlFtpStr", adresse);
        parametres.put("portFtpStr", port);
        parametres.put("typeConnexionFtpStr", type);
        parametres.put("identifiant", identifiant);
        // The key is the identifier and the establishment joined by a comma, e.g. "eleve" and
        // "Collège Test" give "eleve,Collège Test".
        parametres.put("motDePasse", CryptageUtilsLeger.encrypte(motDePasse, identifiant + "," + etablissement));
        parametres.put("nomEtablissement", etablissement);
        return parametres;
    }

    public static void main(String[] args) {
        // "adl" as first argument needs the name as second argument; any other call needs all six
        // FTP arguments.
        if ("adl".equals(args[0])) {
            lancer(new AdlApplet(), Collections.singletonMap("nom", args[1]));
        } else {
            lancer(new FtpApplet(), parametresFtp(args[0], args[1], args[2], args[3], args[4], args[5]));
        }
    }
}
