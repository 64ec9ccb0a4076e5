/*
 * Small dialog shown while a download runs: an indeterminate progress bar next to a Cancel button
 * that sends "EVENT_STOP_DOWNLOAD" to an FtpListener. creeComposants builds the dialog and makes
 * it visible itself. success or stopBarreProgression must come after that, since they reuse its
 * label, bar and button and switch the button to a closing command.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.dialog;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import org.valnorex.services.riaftp.vue.composant.reference.DialogVueModule;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.ftp.FtpListener;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;

public class ProgressDialog extends DialogVueModule
{

  private JLabel labelInfo;
  private JButton button;
  private JProgressBar progressBar;
  
  public ProgressDialog(Vue vueAppelante) throws FrontTechniqueException
  {
    super(vueAppelante);
  }

  /**
   * Keeps the button's existing listener and only changes its text and command, so the next click
   * sends "EVENT_CLOSE_DOWNLOAD" instead of the cancel command.
   */
  public void success()
  {
    labelInfo.setText(LibellesHolder.getInstance().getLibelleStr(
        "label.information.telechargement.termine"));
    progressBar.setVisible(false);    
    button.setText("OK") ;  
    button.setActionCommand("EVENT_CLOSE_DOWNLOAD"); 
  }

  @Override
  protected void afficheContenu()
  {
  }

  @Override
  protected void creeComposants()
  {
    //Set de la taille du JDialog  
    jDialog.setTitle(LibellesHolder.getInstance().
        getLibelleStr("label.titre.nouveau.dossier"));
    jDialog.setBackground(Color.white);
    jDialog.getContentPane().setBackground(Color.white);
    jDialog.setSize(350,110);  
    // Closing through the window frame disposes the dialog without sending any command to
    // FtpListener.
    jDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    jDialog.setName("NAME_DIALOG_TELECHARGEMENT");
    
    JPanel listPane = new JPanel();
    listPane.setLayout(new BoxLayout(listPane,BoxLayout.PAGE_AXIS));
    
    progressBar = new JProgressBar();
    progressBar.setPreferredSize(new Dimension(300,20));
    progressBar.setMinimum(0);
    progressBar.setMaximum(4);
    progressBar.setIndeterminate(true);
    
    labelInfo = new JLabel(
      LibellesHolder.getInstance().getLibelleStr("label.information.telechargement.en.cours"));
    listPane.add(labelInfo);
    
    JPanel panel =  new JPanel();
    panel.setBackground(Color.white);
    panel.add(progressBar);
    
    button = new JButton("Annuler");
    button.addActionListener(new FtpListener(vueParente));    
    button.setActionCommand("EVENT_STOP_DOWNLOAD");
    
    panel.add(button);
    listPane.add(panel);

    listPane.setBackground(Color.white);    

    
    jDialog.getContentPane().add(listPane);
    // The dialog becomes visible at the end of building, before any success or failure update can
    // be applied.
    jDialog.setVisible(true); 
  }

  public void stopBarreProgression()
  {
    progressBar.setVisible(false);
    labelInfo.setText(LibellesHolder.getInstance().getLibelleStr(
        "label.information.telechargement.echec"));
    button.setText("Fermer") ;
    // This adds a second FtpListener next to the one from creeComposants, so a click sends
    // "EVENT_FERMER_DIALOG" to both.
    button.addActionListener(new FtpListener(vueParente));    
    button.setActionCommand("EVENT_FERMER_DIALOG");    
  }
}
