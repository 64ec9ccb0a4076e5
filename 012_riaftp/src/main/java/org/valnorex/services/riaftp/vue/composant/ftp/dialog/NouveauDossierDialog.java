/*
 * Modal dialog that asks for the name of a folder to create under the currently selected FTP path.
 * creeComposants shows the target path, takes its text field from a FormModalPanel, and wires the
 * save button to an FtpListener with the command "EVENT_NOUVEAU_DOSSIER"; getNomNouveauDossier
 * then exposes what the user typed. afficheContenu does nothing, so the target label keeps the
 * path computed when the components were built.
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
import javax.swing.SwingUtilities;

import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.utils.Session;
import org.valnorex.services.riaftp.vue.composant.ftp.modale.FormModalPanel;
import org.valnorex.services.riaftp.vue.composant.reference.DialogVueModule;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.ftp.FtpListener;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;

public class NouveauDossierDialog extends DialogVueModule
{

  /**
   * Obtained from the FormModalPanel built in creeComposants; null until that method runs.
   */
  private JTextField textField;

  public NouveauDossierDialog(Vue vueParente) throws FrontTechniqueException
  {
    super(vueParente);
    jDialog.setModal(true);
    jDialog.setLocationRelativeTo(vueParente.getVueJPanel());
  }

  /**
   * Returns the text as typed, untrimmed and possibly empty; calling it before creeComposants
   * throws a NullPointerException.
   */
  public String getNomNouveauDossier()
  {
    return textField.getText();
  }

  @Override
  protected void afficheContenu()
  {
  }

  @Override
  protected void creeComposants() 
  {
    FtpForm ftpForm = (FtpForm) vueParente.getControleur().getForm();  
    
    Font libelleFont = new Font("SansSerif", Font.BOLD, 12);

    jDialog.setTitle(LibellesHolder.getInstance().
        getLibelleStr("label.titre.nouveau.dossier"));
    jDialog.getContentPane().setBackground(Color.white);
    jDialog.setSize(600,250);
    jDialog.setBackground(Color.white);
     jDialog.addWindowListener(new FtpListener(vueParente)); 
    
    //Creation du conteneur contenant tous à l'exeption du bouton
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.setBackground(Color.white);
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    //Creation du conteneur contenant le label "emplacement cible" 
    JPanel labelEmplacementPane = new JPanel();
    labelEmplacementPane.setLayout(new BoxLayout(labelEmplacementPane,BoxLayout.X_AXIS));
    labelEmplacementPane.setBackground(Color.white);
    labelEmplacementPane.setOpaque(true);
    labelEmplacementPane.setPreferredSize(new Dimension(500, 50));
    JLabel labelDossierCible = new JLabel(LibellesHolder.getInstance().
        getLibelleStr("label.dossier.cible"));
    labelDossierCible.setFont(libelleFont);
    labelDossierCible.setForeground(Color.blue);
    labelEmplacementPane.add(labelDossierCible);
    // Same substitution as in the import dialog: the first match of the user's root directory,
    // read as a regular expression, is replaced by the establishment name and a slash.
    String cheminCible = ftpForm.getFichierDtoSelectionnee().getCheminStr().replaceFirst(
            Session.getInstance().getEnCoursConnexionFtpDto().
            getRepertoireRacineUtilisateur(),
            Session.getInstance().getEnCoursConnexionFtpDto().
            getNomEtablissement() + "/");
    JLabel labelEmplacement = new JLabel(cheminCible);
    labelEmplacementPane.add(labelEmplacement);
    panel.add(labelEmplacementPane);
    panel.setBackground(Color.white);

    panel.add(new JSeparator());

    FormModalPanel formModalPanel = new FormModalPanel(true);
    panel.add(formModalPanel);

    textField = formModalPanel.getTextField();


    panel.add(new JSeparator());

    //Creation du conteneur contenant le bouton ok et
    //appliqué à la fenetre
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
    buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    buttonPane.add(Box.createHorizontalGlue());

    buttonPane.setBackground(Color.white);
    buttonPane.setOpaque(true);

    JButton button  = new JButton(LibellesHolder.getInstance().
        getLibelleStr("bouton.enregistrer"));
    button.setOpaque(true);
    button.setBackground(Color.white);
    button.setBorder(BorderFactory.createLineBorder(Color.black));
    button.setPreferredSize(new Dimension(80,20));
    // The action command is the only thing marking this click as a folder creation for the
    // FtpListener.
    button.addActionListener(new FtpListener(vueParente));
    button.setActionCommand("EVENT_NOUVEAU_DOSSIER");
    
    // The focus request is queued on the event thread, because the field is not yet shown while
    // components are built and an immediate request would have no effect.
    SwingUtilities.invokeLater(new Runnable()
    {

      public void run()
      {
        textField.requestFocus();
      }
    });
    
    buttonPane.add(button);
    panel.add(buttonPane);
    JScrollPane scrollPane = new JScrollPane(panel);
    scrollPane.setBorder(BorderFactory.createMatteBorder(7, 2, 7, 2, new Color(63, 97, 160))); 
    specifiqueJPanel.add(scrollPane);

  }
}
