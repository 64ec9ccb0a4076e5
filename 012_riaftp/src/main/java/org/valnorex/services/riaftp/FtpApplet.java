/*
 * Reads FTP connection settings from the embedding page, passes them to the shared FtpListCtrl
 * instance, connects, and builds the interface through the Manager instance bound to this applet.
 * setConnexionFtpDtoParametre switches to new settings at runtime with three cooperating threads.
 * A worker thread disconnects, reconnects and reloads the tree. A Swing timer animates a
 * "connection in progress" message on the event thread. A waiter thread joins the worker, then
 * stops the timer and re-enables the panels on the event thread. The panels and the timer are
 * shared between these threads through final locals captured by the anonymous classes.
 */
package org.valnorex.services.riaftp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;

import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.valnorex.services.riaftp.ctrl.action.ftpList.FtpListCtrl;
import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.ctrl.reference.Manager;
import org.valnorex.services.riaftp.vue.composant.ftp.FtpVue;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Applet FTP
 *
 */
public class FtpApplet
        extends JApplet {

    private static final long serialVersionUID = -5776862932975835398L;

    private static final Logger LOGGER = Logger.getLogger(FtpApplet.class);

    private JPanel appletPanel;
    private String urlFtpStr;
    private String portFtpStr;
    private String typeConnexionFtpStr;
    private String identifiant;
    private String motDePasse;
    private String nomEtablissement;

    /**
     * The settings must reach FtpListCtrl before changerConnexion runs, because the connection is
     * opened from the values just stored there. Parameters missing from the page arrive as null
     * and are passed on unchanged.
     */
    public void init() {
        LOGGER.debug("Initialisation de l'applet v2");
        urlFtpStr = getParameter("urlFtpStr");
        portFtpStr = getParameter("portFtpStr");
        typeConnexionFtpStr = getParameter("typeConnexionFtpStr");
        nomEtablissement = getParameter("nomEtablissement");
        identifiant = getParameter("identifiant");
        motDePasse = getParameter("motDePasse");
        FtpListCtrl ftpListCtrl = FtpListCtrl.getInstance();
        ftpListCtrl.setConnexionFtpDtoParametre(identifiant,
                                                motDePasse,
                                                urlFtpStr,
                                                portFtpStr,
                                                typeConnexionFtpStr,
                                                nomEtablissement);
        ftpListCtrl.changerConnexion(ftpListCtrl.getVue());

        Manager manager = Manager.getInstance(this);
        getContentPane().add(getAppletPanel());
        manager.initPanel();

        appletPanel.setOpaque(true);
        appletPanel.setBackground(new Color(238, 241, 239));
    }

    /**
     * Stores the new settings immediately, then runs the reconnection asynchronously and returns
     * without waiting for it to finish.
     */
    public void setConnexionFtpDtoParametre(String login,
                                         String motDePasse,
                                         String urlFtpStr,
                                         String portFtpStr,
                                         String typeConnexionFtpStr,
                                         String nomEtablissement) {
        FtpListCtrl ftpListCtrl = FtpListCtrl.getInstance();
        ftpListCtrl.setConnexionFtpDtoParametre(login,
                                                motDePasse,
                                                urlFtpStr,
                                                portFtpStr,
                                                typeConnexionFtpStr,
                                                nomEtablissement);
        final Vue vue = ftpListCtrl.getVue();
        // Walks the view's component tree by fixed child positions: child 1 of the view panel, its
        // child 0, and that panel's child 1, whose children 0 and 1 are hidden during the
        // reconnection. If the view's layout order changes, getComponent can throw
        // ArrayIndexOutOfBoundsException or the cast can throw ClassCastException.
        final Container jPanel1 =
                (Container) vue.getVueJPanel().getComponent(1);
        final Container jPanel2 = (Container) jPanel1.getComponent(0);
        final Container jPanel3 = (Container) jPanel2.getComponent(1);
        final Container jPanel4 = (Container) jPanel3.getComponent(0);
        final Container jPanel5 = (Container) jPanel3.getComponent(1);

        // Fires every 500 ms on the event thread, and each tick appends one dot to the listener's
        // own string. After 2 seconds, for example, the label text has gained four dots.
        final Timer tm = new Timer(500, new ActionListener() {
            private String infoMessageConnexionEnCours = "  "
                    + LibellesHolder.getInstance()
                            .getLibelleStr("label.encours.connexion");

            public void actionPerformed(ActionEvent e) {
                // Animation du message
                infoMessageConnexionEnCours += ".";
                vue.afficheMessageInfo(infoMessageConnexionEnCours);
                vue.getVueJPanel().validate();
            }
        });
        tm.start();

        // The disabling is queued with invokeLater because Swing components must be changed on the
        // event thread. changeConnexion then runs on this worker so the interface keeps
        // repainting, which means the disabling may take effect after the reconnection has already
        // started.
        Runnable runnable = new Runnable() {
            public void run() {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        vue.getVueJPanel().setEnabled(false);
                        jPanel1.setEnabled(false);
                        jPanel2.setEnabled(false);
                        jPanel3.setEnabled(false);
                        jPanel4.setVisible(false);
                        jPanel5.setVisible(false);
                    }
                });

                changeConnexion();
            }
        };
        final Thread th = new Thread(runnable);
        th.start();

        // Runs the creation of the waiter thread with this class's own permissions rather than
        // those of the whole calling stack.
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                Thread th2 = new Thread() {
                    public void run() {
                        try {
                            // join returns when the worker ends, whether changeConnexion returned
                            // normally or threw. The panels are then restored and the timer
                            // stopped on the event thread. If this thread is interrupted, only the
                            // stack trace is printed, and the timer and disabled panels are left
                            // as they are.
                            th.join();
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    tm.stop();
                                    vue.getVueJPanel().setEnabled(true);
                                    jPanel1.setEnabled(true);
                                    jPanel2.setEnabled(true);
                                    jPanel3.setEnabled(true);
                                    jPanel4.setVisible(true);
                                    jPanel5.setVisible(true);
                                    vue.getVueJPanel().validate();
                                }
                            });
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                th2.start();
                return null;
            }
        });
    }

    /**
     * Disconnects and reconnects through the view's controller using the settings already stored
     * in FtpListCtrl. It then empties the form's selection and file lists and clears the view when
     * it is an FtpVue. Finally it sets the tree-folder-click choice and calls consulterFtp, so the
     * listing is reloaded under the new connection.
     */
    private void changeConnexion() {
        Vue vue = FtpListCtrl.getInstance().getVue();
        // The cast assumes the controller's form is an FtpForm; any other form type throws
        // ClassCastException on this worker thread.
        FtpForm ftpForm = (FtpForm) vue.getControleur().getForm();
        ((FtpListCtrl) vue.getControleur()).deconnecter(vue);
        ((FtpListCtrl) vue.getControleur()).changerConnexion(vue);
        ftpForm.reinitialise();
        ftpForm.setFichierDtoSelectionnee(null);
        ftpForm.setListFichierDtoTable(new ArrayList<>());
        ftpForm.setListFichierDtoTree(new ArrayList<>());
        ftpForm.setChoixTraitementStr("EVENT_INIT");
        if (vue instanceof FtpVue) {
            ((FtpVue) vue).viderVue();
        }
        ftpForm.setChoixTraitementStr("EVENT_CLIC_DOSSIER_ARBRE");
        final Vue vuef = vue;
        AccessController.doPrivileged(new PrivilegedAction<Object>() {
            public Object run() {
                ((FtpListCtrl) vuef.getControleur()).consulterFtp(vuef);
                return null;
            }
        });
    }

    /**
     * Manager.termineApplet runs before JApplet's own destroy.
     */
    public void destroy() {
        Manager manager = Manager.getInstance(null);
        manager.termineApplet();
        super.destroy();
    }

    /**
     * récupere le panel de l'applet, créé au premier appel
     * @return le panel de l'applet
     */
    public JPanel getAppletPanel() {
        LOGGER.debug("appletPanel " + appletPanel);
        // The panel is created only on the first call, with a BorderLayout; setAppletPanel can
        // replace it afterwards.
        if (appletPanel == null) {
            appletPanel = new JPanel(new BorderLayout());
        }
        LOGGER.debug("getAppletPanel " + appletPanel);
        return appletPanel;
    }

    public void setAppletPanel(JPanel appletPanel) {
        this.appletPanel = appletPanel;
    }

    /**
     * These setters only change the fields. The connection in FtpListCtrl keeps the values given
     * to init or to setConnexionFtpDtoParametre.
     */
    public void setUrlFtpStr(String urlFtpStr) {
        this.urlFtpStr = urlFtpStr;
    }

    /**
     * @return the urlFtpStr
     */
    public String getUrlFtpStr() {
        return urlFtpStr;
    }

    public String getPortFtpStr() {
        return portFtpStr;
    }

    public void setPortFtpStr(String portFtpStr) {
        this.portFtpStr = portFtpStr;
    }

    public String getTypeConnexionFtpStr() {
        return typeConnexionFtpStr;
    }

    public void setTypeConnexionFtpStr(String typeConnexionFtpStr) {
        this.typeConnexionFtpStr = typeConnexionFtpStr;
    }

    public String getIdentifiant() {
        return identifiant;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant;
    }

    public String getMotDePasse() {
        return motDePasse;
    }

    public void setMotDePasse(String motDePasse) {
        this.motDePasse = motDePasse;
    }

    /**
     * @return the nomEtablissement
     */
    public String getNomEtablissement() {
        return nomEtablissement;
    }

    /**
     * @param nomEtablissement the nomEtablissement to set
     */
    public void setNomEtablissement(String nomEtablissement) {
        this.nomEtablissement = nomEtablissement;
    }
}
