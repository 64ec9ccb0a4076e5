/*
 * Builds a modal dialog for renaming the file or folder held in the parent controller's form. It
 * shows the target location, a name field and, for plain files only, a separate extension field.
 * The fields are filled later through the event queue, and the save button sends its action
 * command to an FtpListener. getNomNouveauDossier then rebuilds the full name from the fields. The
 * same test, neither folder nor symbolic link, decides in all three places whether the extension
 * field exists, so they must stay in step.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.dialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;

import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.utils.Session;
import org.valnorex.services.riaftp.vue.composant.ftp.modale.FormModalPanel;
import org.valnorex.services.riaftp.vue.composant.reference.DialogVueModule;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.ftp.FtpListener;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;

public class DossierFichierRenomerDialog extends DialogVueModule {

    /**
     * Champs de saisie commun pour le rennomage
     */
    private JTextField textField;

    /**
     * Created only for plain files; it stays null for folders and symbolic links.
     */
    private JTextField extTextField;


    public DossierFichierRenomerDialog(Vue vueParente) throws FrontTechniqueException {
        super(vueParente);
        // Being modal, showing the dialog blocks the caller until it is closed.
        jDialog.setModal(true);
        jDialog.setLocationRelativeTo(vueParente.getVueJPanel());
    }

    /**
     * Permet de retourner le nom saisie pour le nouveau dossier
     *
     * @return
     */
    public String getNomNouveauDossier() {
        // Joins the name and extension fields and drops every dot typed in the extension:
        // "rapport" with "txt" or ".txt" gives "rapport.txt", while an empty extension leaves
        // "rapport". For folders and links only the name field is used.
        FtpForm ftpForm = (FtpForm) vueParente.getControleur().getForm();
        String nomDossierFichier = textField.getText();
        if (!ftpForm.getFichierDtoARennomer().isDossierBln() &&
                !ftpForm.getFichierDtoARennomer().isLienSymboliqueBln()) {
            String ext = extTextField.getText().replace(".", "");
            nomDossierFichier = nomDossierFichier + ("".equals(ext) ? "" : "." + ext);
        }

        return nomDossierFichier;
    }


    /**
     * @todo a revoir
     */
    protected void afficheContenu() {

    }

    protected void creeComposants() {

        FtpForm ftpForm = (FtpForm) vueParente.getControleur().getForm();
        Font libelleFont = new Font("SansSerif", Font.BOLD, 12);

        //On set les propriétés du JDialog
        jDialog.setTitle(LibellesHolder.getInstance().getLibelleStr("label.titre.renomer.dossierFichier"));
        jDialog.getContentPane().setBackground(Color.white);
        jDialog.setSize(600, 250);
        jDialog.setBackground(Color.white);

        //On rajoute le listener
        jDialog.addWindowListener(new FtpListener(vueParente));

        //On crée le panel principal qui contiendra le label et le boutton
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBackground(Color.white);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        //On crée un childPanel que l'on positionne en haut au centre et qui contiendra
        //Le label emplacement + l'adresse saisie
        JPanel labelEmplacementPane = new JPanel();
        labelEmplacementPane.setLayout(new BoxLayout(labelEmplacementPane, BoxLayout.X_AXIS));
        labelEmplacementPane.setBackground(Color.white);
        labelEmplacementPane.setOpaque(true);
        labelEmplacementPane.setPreferredSize(new Dimension(500, 50));

        JLabel labelDossierCible = new JLabel(LibellesHolder.getInstance().getLibelleStr("label.dossier.cible"));
        labelDossierCible.setFont(libelleFont);
        labelDossierCible.setForeground(Color.blue);
        labelEmplacementPane.add(labelDossierCible);


        // The shown location replaces the first match of the user's root directory in the selected
        // entry's path with the establishment name and a slash. replaceFirst reads that root as a
        // regular expression.
        String cheminCible = ftpForm.getFichierDtoSelectionnee().getCheminStr().replaceFirst(Session.getInstance().getEnCoursConnexionFtpDto().getRepertoireRacineUtilisateur(), Session.getInstance().getEnCoursConnexionFtpDto().getNomEtablissement() + "/");
        JLabel labelEmplacement = new JLabel(cheminCible);
        labelEmplacementPane.add(labelEmplacement);


        panel.add(labelEmplacementPane);
        panel.setBackground(Color.white);

        //On rajoute le separateur
        panel.add(new JSeparator());

        // The name field is taken from this shared form panel rather than created here.
        FormModalPanel formModalPanel = new FormModalPanel(false);
        panel.add(formModalPanel);
        textField = formModalPanel.getTextField();

        if (!ftpForm.getFichierDtoARennomer().isDossierBln() &&
                !ftpForm.getFichierDtoARennomer().isLienSymboliqueBln()
                ) {
            extTextField = new JTextField();
            JLabel jLabel = new JLabel();
            jLabel.setText(".");
            extTextField.setPreferredSize(new Dimension(30, 20));
            // Assumes the form panel's second child is a JPanel laid out with SpringLayout. The
            // dot label sits 3 pixels right of the name field and the extension field 10 pixels
            // right of it. The panel's east edge is placed 10 pixels beyond the extension field.
            JPanel panelBas = (JPanel) formModalPanel.getComponent(1);
            SpringLayout layout = (SpringLayout) ((JPanel) formModalPanel.getComponent(1)).getLayout();
            layout.putConstraint(SpringLayout.NORTH, extTextField, 10, SpringLayout.NORTH, panelBas);
            layout.putConstraint(SpringLayout.EAST, panelBas, 10, SpringLayout.EAST, extTextField);
            layout.putConstraint(SpringLayout.WEST, extTextField, 10, SpringLayout.EAST, textField);
            layout.putConstraint(SpringLayout.NORTH, jLabel, 10, SpringLayout.NORTH, panelBas);
            layout.putConstraint(SpringLayout.WEST, jLabel, 3, SpringLayout.EAST, textField);


            panelBas.add(jLabel);
            panelBas.add(extTextField);
        }

        panel.add(new JSeparator());

        //On rajoute le bouton
        JPanel buttonPane = new JPanel();
        buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
        buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPane.add(Box.createHorizontalGlue());
        buttonPane.setBackground(Color.white);
        buttonPane.setOpaque(true);

        //On créé le bouton enregistrer et on rajoute le listener
        JButton button = new JButton(LibellesHolder.getInstance().getLibelleStr("bouton.enregistrer"));
        button.setOpaque(true);
        button.setBackground(Color.white);
        button.setBorder(BorderFactory.createLineBorder(Color.black));
        button.setPreferredSize(new Dimension(80, 20));
        // This listener receives the command string set on the next line; a separate FtpListener
        // instance handles the window events.
        button.addActionListener(new FtpListener(vueParente));
        button.setActionCommand("EVENT_RENOMER_FICHIER");
        //permet de mettre l'ensemble du texte si celui-ci n'est pas un dossier en surbrillance
        SwingUtilities.invokeLater(new Runnable() {
            // Runs later on the event queue, after this method returns. The name is split at its
            // last dot: "archive.tar.gz" gives "archive.tar" and "gz", ".profile" gives an empty
            // name and "profile", and a name with no dot stays whole.
            public void run() {

                FtpForm ftpForm = (FtpForm) vueParente.getControleur().getForm();
                String nomFichierDossier = ftpForm.getFichierDtoARennomer().getNomStr();
                if (!ftpForm.getFichierDtoARennomer().isDossierBln() &&
                        !ftpForm.getFichierDtoARennomer().isLienSymboliqueBln()) {
                    int idxPointExt = nomFichierDossier.lastIndexOf(".");
                    if (idxPointExt >= 0) {
                        extTextField.setText(nomFichierDossier.substring(idxPointExt + 1, nomFichierDossier.length()));
                        nomFichierDossier = nomFichierDossier.substring(0, idxPointExt);
                    }
                }

                textField.setText(nomFichierDossier);
                // Selecting all the text and taking focus lets typing replace the old name at
                // once.
                textField.selectAll();
                textField.requestFocus();
            }
        });


        //On le place à l'est du boton
        buttonPane.add(button);
        panel.add(buttonPane);


        //On rajoute notre panel dans un scroll
        JScrollPane scrollPane = new JScrollPane(panel);
        // The border is 7 pixels at top and bottom and 2 at the sides.
        scrollPane.setBorder(BorderFactory.createMatteBorder(7, 2, 7, 2, new Color(63, 97, 160)));


        //On insère dans le contentPane du JDialog notre ScrollPane
        specifiqueJPanel.add(scrollPane);
    }
}
