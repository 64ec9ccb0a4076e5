/*
 * Builds the white input panel of a form dialog with two rows stacked vertically. The top row has
 * a red star and an italic notice. The bottom row has a blue field label, a red star and a 200 by
 * 20 text field. Each row has its own SpringLayout with pixel offsets from its edges. The
 * constructor's boolean picks the field label: one text for a new folder, another for renaming a
 * folder or file. Callers read the typed name through getTextField.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.modale;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import org.valnorex.services.riaftp.vue.composant.reference.ConstantesCleLibelle;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;

public class FormModalPanel extends JPanel {

  private static final long serialVersionUID = 2273185016858744680L;

  /**
   * Bold SansSerif 12, shared by both red stars and the bottom label; the top notice gets its own
   * italic font.
   */
  private Font libelleFont = new Font(
      "SansSerif",
      Font.BOLD,
      12);

  private JTextField textField;
  
  /**
   * Read by createSouth, which is why the constructor stores it before building the rows.
   */
  private boolean creationMode;

  public FormModalPanel(boolean creationMode) {
    super();
    setBackground(Color.white);
    // PAGE_AXIS puts the rows top to bottom in the order they are added, so createNorth must run
    // before createSouth.
    setLayout(new BoxLayout(this,
        BoxLayout.PAGE_AXIS));
    
    this.creationMode = creationMode;
    
    // construction de la partie " NORTH "
    createNorth();

    // construction de la partie " SOUTH "
    createSouth();
  }

  private void createNorth() {
    JPanel panelHaut = new JPanel();
    panelHaut.setBackground(Color.white);
    SpringLayout layout = new SpringLayout();
    panelHaut.setLayout(layout);
    JLabel etoileLabel = new JLabel("*");
    etoileLabel.setForeground(Color.red);
    etoileLabel.setFont(libelleFont);

    JLabel informationsLabel = new JLabel(
        LibellesHolder.getInstance().getLibelleStr(ConstantesCleLibelle.LABEL_INFORMATION_OBLIGATOIRE));
    informationsLabel.setForeground(Color.black);
    informationsLabel.setFont(new Font(
        "SansSerif",
        Font.ITALIC,
        12));
    layout.putConstraint(
        SpringLayout.WEST,
        etoileLabel,
        20,
        SpringLayout.WEST,
        panelHaut);
    layout.putConstraint(
        SpringLayout.NORTH,
        etoileLabel,
        5,
        SpringLayout.NORTH,
        panelHaut);
    // SpringLayout keeps only the latest spring for an edge, so the row's bottom ends up 5 px
    // below the notice label, set further down, rather than below the star.
    layout.putConstraint(
        SpringLayout.SOUTH,
        panelHaut,
        5,
        SpringLayout.SOUTH,
        etoileLabel);

    // The offset is taken from the star's left edge, not its right edge, so the notice starts at x
    // = 30.
    layout.putConstraint(
        SpringLayout.WEST,
        informationsLabel,
        10,
        SpringLayout.WEST,
        etoileLabel);
    layout.putConstraint(
        SpringLayout.NORTH,
        informationsLabel,
        5,
        SpringLayout.NORTH,
        panelHaut);
    layout.putConstraint(
        SpringLayout.SOUTH,
        panelHaut,
        5,
        SpringLayout.SOUTH,
        informationsLabel);

    panelHaut.add(etoileLabel);
    panelHaut.add(informationsLabel);
    add(panelHaut);
  }

  private void createSouth() {
    JPanel panelBas = new JPanel();
    panelBas.setBackground(Color.white);
    SpringLayout layout = new SpringLayout();
    panelBas.setLayout(layout);
    JLabel etoileLabel = new JLabel("*");
    etoileLabel.setForeground(Color.red);
    etoileLabel.setFont(libelleFont);
    JLabel informationsLabel;
    if (creationMode) {
    	 informationsLabel = new JLabel(
    		        LibellesHolder.getInstance().getLibelleStr(ConstantesCleLibelle.LABEL_CHAMP_NOUVEAU_DOSSIER));
    }else {
    	informationsLabel = new JLabel(
    		        LibellesHolder.getInstance().getLibelleStr(ConstantesCleLibelle.LABEL_CHAMP_RENOMER_DOSSIER_FICHIER));
    } 
    informationsLabel.setForeground(Color.blue);
    informationsLabel.setFont(libelleFont);

    textField = new JTextField();
    // With no width or height spring, SpringLayout sizes the field from this preferred size.
    textField.setPreferredSize(new Dimension(
        200,
        20));

    // Label at x = 20, y = 10. The star follows 5 px after the label's right edge. The field
    // starts 10 px after the star's left edge, also 10 px from the top.
    layout.putConstraint(
        SpringLayout.WEST,
        informationsLabel,
        20,
        SpringLayout.WEST,
        panelBas);
    layout.putConstraint(
        SpringLayout.NORTH,
        informationsLabel,
        10,
        SpringLayout.NORTH,
        panelBas);
    layout.putConstraint(
        SpringLayout.WEST,
        etoileLabel,
        5,
        SpringLayout.EAST,
        informationsLabel);
    layout.putConstraint(
        SpringLayout.NORTH,
        etoileLabel,
        10,
        SpringLayout.NORTH,
        panelBas);
    layout.putConstraint(
        SpringLayout.WEST,
        textField,
        10,
        SpringLayout.WEST,
        etoileLabel);
    layout.putConstraint(
        SpringLayout.NORTH,
        textField,
        10,
        SpringLayout.NORTH,
        panelBas);
    // The row's size comes from the text field plus a 50 px right margin and a 10 px bottom
    // margin, which the vertical box uses as the row's preferred size.
    layout.putConstraint(
        SpringLayout.EAST,
        panelBas,
        50,
        SpringLayout.EAST,
        textField);
    layout.putConstraint(
        SpringLayout.SOUTH,
        panelBas,
        10,
        SpringLayout.SOUTH,
        textField);

    panelBas.add(informationsLabel);
    panelBas.add(etoileLabel);
    panelBas.add(textField);
    add(panelBas);
  }
  
  /**
   * This only swaps the reference returned by getTextField; the field shown stays the one added in
   * createSouth.
   */
  public void setTextField(JTextField textField) {
    this.textField = textField;
  }
  
  public JTextField getTextField() {
    return textField;
  }

}
