/*
 * Builds a small form inside the inherited specifiqueJPanel, with a label at the top, an editable
 * text field in the centre and a send button at the bottom. creeComposants creates these widgets
 * and wires AdlListener to the button. afficheContenu then copies the name from the controller's
 * AdlForm into the label, so it depends on creeComposants having run first, or nomJLabel is still
 * null. The dialog hooks do nothing for this view.
 */
package org.valnorex.services.riaftp.vue.composant.adl;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.valnorex.services.riaftp.ctrl.form.adl.AdlForm;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.adl.AdlListener;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlVue extends Vue {

    public AdlVue() throws FrontTechniqueException {
    }

	/**
	 * Variables privées
	 */
    private static final Logger LOGGER = Logger.getLogger(AdlVue.class);

    private JLabel nomJLabel;

    private JTextField nomJTextField;

    private JButton bouton;

    /**
     * Gestion de la création des composants
     */
    @Override
    protected void creeComposants() {
        LOGGER.debug("Methode creeComposants");

        // BorderLayout gives one slot each to NORTH, CENTER and SOUTH, matching the three widgets
        // added below.
        specifiqueJPanel.setLayout(new BorderLayout());

        nomJLabel = new JLabel();
        specifiqueJPanel.add(nomJLabel, BorderLayout.NORTH);

        nomJTextField = new JTextField();
        nomJTextField.setText("texte par d\ufffdfaut");
        specifiqueJPanel.add(nomJTextField, BorderLayout.CENTER);

        bouton = new JButton();
        // The button caption comes from LibellesHolder under the key "bouton.envoyer", not from a
        // literal.
        bouton.setText(
                LibellesHolder
                        .getInstance()
                        .getLibelleStr("bouton.envoyer"));
        // The listener receives this view, so it can reach the widgets through the getters below.
        bouton.addActionListener(new AdlListener(this));
        specifiqueJPanel.add(bouton, BorderLayout.SOUTH);
    }


    /**
     * Affiche les données sur le panel
     */
    @Override
    protected void afficheContenu() {
        // The cast assumes the controller's form is an AdlForm; any other form type throws
        // ClassCastException here.
        AdlForm adlForm = (AdlForm) getControleur().getForm();
        nomJLabel.setText(adlForm.getAdlDto().getNom());
    }

    public JLabel getNomJLabel() {
        return nomJLabel;
    }

    public void setNomJLabel(JLabel nomJLabel) {
        this.nomJLabel = nomJLabel;
    }

    public JTextField getNomJTextField() {
        return nomJTextField;
    }

    public void setNomJTextField(JTextField nomJTextField) {
        this.nomJTextField = nomJTextField;
    }

    public JButton getBouton() {
        return bouton;
    }

    public void setBouton(JButton bouton) {
        this.bouton = bouton;
    }

    @Override
    public void fermerDialog() throws FrontTechniqueException {
    }

    @Override
    public void ouvreDialog(String typeDialog) throws FrontTechniqueException {
    }
}
