/*
 * Handles the click on the Adl view's button: it copies the text typed in the name field into the
 * form's Adl DTO, then asks the controller to save it. The copy must happen first so that
 * enregistrerAdl runs on a form that already holds the new name. Any exception is logged and shown
 * through the technical error screen.
 */
package org.valnorex.services.riaftp.vue.listener.adl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.valnorex.services.riaftp.ctrl.action.adl.AdlCtrl;
import org.valnorex.services.riaftp.ctrl.action.erreur.ErreurTechniqueCtrl;
import org.valnorex.services.riaftp.ctrl.form.adl.AdlForm;
import org.valnorex.services.riaftp.vue.composant.adl.AdlVue;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.reference.Listener;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Listener de l'Adl
 */
public class AdlListener extends Listener implements ActionListener {

    /**
     * Logger
     */
    private final static Logger LOGGER = Logger.getLogger(AdlListener.class);

    /**
     * Contructeur par defaut de Listener
     *
     * @param vue la vue associee au listener
     */
    public AdlListener(Vue vue) {
        super(vue);
    }

    /**
     * @param e ActionEvent
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        try {
            // Events from any other source are ignored. The view must be an AdlVue, or the cast
            // fails and the catch block below handles it.
            if (e.getSource().equals(((AdlVue) vue).getBouton())) {
                String nomSaisi = ((AdlVue) vue).getNomJTextField().getText();
                ((AdlForm) vue.getControleur().getForm()).getAdlDto().setNom(nomSaisi);
                ((AdlCtrl) vue.getControleur()).enregistrerAdl(vue);

            }
        } catch (Exception exc) {
            // The exception is logged twice, once with a fixed label and once with its own
            // message, before the shared error screen is shown.
            LOGGER.error("Exception dans la couche listener", exc);
            LOGGER.error(exc.getMessage(), exc);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
}
