/*
 * Modal dialog where the user picks local files to upload into the currently selected FTP folder,
 * with one row per file showing its system icon, a delete icon and a hidden progress bar.
 * creeComposants builds the fixed frame: the target folder label, the browse button and the save
 * button. afficheContenu refreshes the target label and rebuilds the rows from the form's upload
 * list through updateList and creerListFichierUpload. During an upload, callers address rows by
 * index: majIndicationProgres shows a row's bar, setUploadLabelValide swaps its delete icon for
 * the valide.png icon, and supprimerProgressBar hides every bar. desactiverListener and
 * activerListener detach and reattach FtpListener instances, so the delete icons and both buttons
 * stop reacting until listeners are restored.
 */
package org.valnorex.services.riaftp.vue.composant.ftp.dialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.filechooser.FileSystemView;

import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.utils.Session;
import org.valnorex.services.riaftp.vue.composant.reference.DialogVueModule;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.ftp.FtpListener;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Dialogue modal d'import de fichiers vers le dossier cible du serveur FTP.
 */
public class ImportFichierDialog extends DialogVueModule
{
  private static final Logger LOGGER = Logger.getLogger(ImportFichierDialog.class);

  private JList jlistFichier;
  /**
   * File names shown in the rows, in the same order as the list passed to updateList; index i here
   * matches row i of panelListFichier and the name "supprimer-i" on that row's delete icon.
   */
  private String[] sFileList;

  /**
   * One-column GridLayout (0 rows means as many rows as there are children) holding one panel per
   * file; every child is built by creerListFichierUpload with the nested layout that the
   * index-based methods below cast into.
   */
  private JPanel panelListFichier;
  private JLabel labelEmplacementCible;
  
  private JPanel listFichierPane;
  private JButton buttonUpload;
  private JButton buttonEnregistrer;
  
  /**
   * Setting the dialog modal makes showing it block the caller until it closes; the dialog is
   * placed relative to the parent view's panel.
   */
  public ImportFichierDialog(Vue vueAppelante) throws FrontTechniqueException
  {
    super(vueAppelante);
    jDialog.setModal(true);
    jDialog.setLocationRelativeTo(vueParente.getVueJPanel());
  }

  /**
   * Refreshes the parts that depend on the current selection; it relies on creeComposants having
   * already created labelEmplacementCible and panelListFichier, otherwise the calls below throw a
   * NullPointerException.
   */
  @Override
  protected void afficheContenu()
  {
    FtpForm ftpForm = (FtpForm) vueParente.getControleur().getForm();
    // Shows the selected path with the user's root directory replaced by the establishment name
    // and a slash, e.g. root "/data/u1/", path "/data/u1/docs" and name "Etab" give "Etab/docs".
    // replaceFirst reads the root as a regular expression and treats $ and backslash in the
    // replacement as special, replaces only the first match, and leaves the path unchanged when
    // the root does not match.
    labelEmplacementCible.setText(
        ftpForm.getFichierDtoSelectionnee().getCheminStr().replaceFirst(
                Session.getInstance().getEnCoursConnexionFtpDto().
                getRepertoireRacineUtilisateur(),
                Session.getInstance().getEnCoursConnexionFtpDto().
                getNomEtablissement() + "/")      
    );
    // Rebuilds the rows so they mirror the form's upload list each time the content is displayed.
    updateList(ftpForm.getListFilesUpload());
  }

  @Override
  protected void creeComposants()
  {
    FtpForm ftpForm = (FtpForm) vueParente.getControleur().getForm();
    
    Font libelleFont = new Font("SansSerif", Font.BOLD, 12);
    
    //Set de la taille du JDialog  
    jDialog.setTitle(LibellesHolder.getInstance().getLibelleStr("label.import.fichier"));
    jDialog.setBackground(Color.white);
    jDialog.getContentPane().setBackground(Color.white);
    jDialog.setName("NAME_DIALOG_IMPORT");
    jDialog.setSize(400,400);      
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

    JLabel label =  new JLabel(LibellesHolder.getInstance().getLibelleStr("label.dossier.cible"));
    label.setFont(libelleFont);
    labelEmplacementPane.add(label);
    
    // Same root-to-establishment substitution as afficheContenu; both must stay in step or the
    // label text changes between the first build and a redisplay.
    String cheminCible = ftpForm.getFichierDtoSelectionnee().getCheminStr().replaceFirst(
            Session.getInstance().getEnCoursConnexionFtpDto().
            getRepertoireRacineUtilisateur(),
            Session.getInstance().getEnCoursConnexionFtpDto().
            getNomEtablissement() + "/");
    labelEmplacementCible = new JLabel(cheminCible);
    labelEmplacementPane.add(labelEmplacementCible);
    panel.add(labelEmplacementPane);
    
    panel.add(new JSeparator());
    
    //Creation du conteneur contenant le label'fichier' et 
    //le bouton'Parcourrir...'
    JPanel labelFichierPane = new JPanel();
    labelFichierPane.setLayout(new BoxLayout(labelFichierPane,BoxLayout.X_AXIS));
    labelFichierPane.setBackground(Color.white);
    labelFichierPane.setOpaque(true);    
    labelFichierPane.add(new JLabel(LibellesHolder.getInstance().getLibelleStr("label.fichier")));
    
    buttonUpload = new JButton(LibellesHolder.getInstance().getLibelleStr("label.import.parcourrir"));  
    // The browse and save buttons each get their own FtpListener, and the two are told apart only
    // by their action command strings.
    buttonUpload.addActionListener(new FtpListener(vueParente));
    buttonUpload.setActionCommand("EVENT_IMPORTER_FICHIER_CHOOSER");
    labelFichierPane.add(buttonUpload);
    labelFichierPane.add(new JLabel("  "));
    
    panel.add(labelFichierPane);

    listFichierPane = new JPanel();
    listFichierPane.setLayout(new BoxLayout(listFichierPane,BoxLayout.PAGE_AXIS));
    listFichierPane.setBackground(Color.white);
    listFichierPane.setOpaque(true);

    //Creation du panel contenant les listes des fichiers uploadés
    panelListFichier= new JPanel(new GridLayout(0, 1)); 
    panelListFichier.setBackground(Color.white);
    panelListFichier.setOpaque(true);
    listFichierPane.add(panelListFichier);

    panel.add(listFichierPane);    

    panel.add(new JSeparator());

     //Creation du conteneur contenant le bouton ok et
     //appliqué à la fenetre
    JPanel buttonPane = new JPanel();
    buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.LINE_AXIS));
    buttonPane.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
    buttonPane.add(Box.createHorizontalGlue()); 

    buttonPane.setBackground(Color.white);
    buttonPane.setOpaque(true);
    
    buttonEnregistrer = new JButton(LibellesHolder.getInstance().getLibelleStr("bouton.enregistrer"));  
    buttonEnregistrer.setOpaque(true);
    buttonEnregistrer.setBackground(Color.white);
    buttonEnregistrer.setBorder(BorderFactory.createLineBorder(Color.black));
    buttonEnregistrer.setPreferredSize(new Dimension(80,20));
    buttonEnregistrer.addActionListener(new FtpListener(vueParente));
    buttonEnregistrer.setActionCommand("EVENT_IMPORTER_FICHIER");
    buttonEnregistrer.setName("EVENT_IMPORTER_FICHIER");
    buttonPane.add(buttonEnregistrer);
    panel.add(buttonPane);   
    // The whole form sits in a scroll pane, so a long file list scrolls inside the fixed 400 by
    // 400 dialog instead of being clipped.
    JScrollPane scrollPane = new JScrollPane(panel);
    scrollPane.setBorder(BorderFactory.createMatteBorder(7, 2, 7, 2, new Color(63, 97, 160)));    
    specifiqueJPanel.add(scrollPane);
  }

  /**
   * Replaces sFileList with the names of the given files and rebuilds every row from scratch; an
   * empty list gives an empty array and no rows, and a null list throws a NullPointerException at
   * size().
   */
  public void updateList(List<File> alFiles)
  {
    int size = alFiles.size();     
    sFileList = new String[size];
    for (int i=0; i<size; i++)
    {
      File temp = alFiles.get(i);     
      sFileList[i] = temp.getName();
    }
    creerListFichierUpload(sFileList);    
  }

  
  /**
   * Makes the progress bar of row index visible; index must lie between 0 and the row count minus
   * one or getComponent throws, and a row whose second child is not a JProgressBar is left alone.
   */
  public void majIndicationProgres(int index)
  {    
    JPanel panelfichier = (JPanel)panelListFichier.getComponent(index);
    
    if(panelfichier.getComponent(1) instanceof JProgressBar)
    {
      panelfichier.getComponent(1).setVisible(true);
      LOGGER.debug("item apres add :");
    }
      
      
  }
  
  /**
   * Strips every mouse listener from the second label of each row (the delete icon, or the valide
   * icon after setUploadLabelValide) and every action listener from both buttons, including any
   * added elsewhere. The action commands stay set, so activerListener only has to add listeners
   * back.
   */
  public void desactiverListener()
  {
    Component[] componentsList = panelListFichier.getComponents();  
    
    for (Component component : componentsList) 
    {      
      if (component instanceof JPanel) 
      {
        JPanel panel = (JPanel)component;
        JLabel label = (JLabel)((JPanel)panel.getComponent(0)).getComponent(1);
        for(MouseListener mouseListener : label.getMouseListeners())
        {
          label.removeMouseListener(mouseListener);
        }
      }
      
    }    
    
    for (ActionListener actionListener : buttonUpload.getActionListeners()) 
    {
      buttonUpload.removeActionListener(actionListener);
    }
    
    for (ActionListener actionListener : buttonEnregistrer.getActionListeners())
    {
      buttonEnregistrer.removeActionListener(actionListener);
    }
  }
  
  /**
   * Adds a new FtpListener to each row's second label and to both buttons; each call adds one
   * more, so calling it twice without desactiverListener in between makes one click reach two
   * listeners.
   */
  public void activerListener()
  {
    Component[] componentsList = panelListFichier.getComponents();  
    
    for (Component component : componentsList) 
    {      
      if (component instanceof JPanel) 
      {
        JPanel panel = (JPanel)component;
        JLabel label = (JLabel)((JPanel)panel.getComponent(0)).getComponent(1);        
        label.addMouseListener(new FtpListener(vueParente)); 
      }
      
    }    
    
    buttonUpload.addActionListener(new FtpListener(vueParente));
    buttonEnregistrer.addActionListener(new FtpListener(vueParente));
  }
  
  /**
   * Hides the bar of every row; it casts each child of panelListFichier to JPanel, which holds for
   * rows built by creerListFichierUpload.
   */
  public void supprimerProgressBar()
  {
    Component[] panelfichierList = panelListFichier.getComponents();
    for (Component component : panelfichierList)
    {
      JPanel panelfichier = (JPanel)component;
      if(panelfichier.getComponent(1) instanceof JProgressBar){
        panelfichier.getComponent(1).setVisible(false);
      }        
    }
  }
  
  /**
   * Marks row index as uploaded: hides its bar, then removes the delete icon at position 1 and
   * appends a label with the valide.png icon, which lands back at position 1 because only the name
   * label remains before it. The new label has no mouse listener, so the row ignores clicks until
   * activerListener runs.
   */
  public void setUploadLabelValide(int index)
  {
    JPanel panelfichier = (JPanel)panelListFichier.getComponent(index);
    if(panelfichier.getComponent(1) instanceof JProgressBar){
      panelfichier.getComponent(1).setVisible(false);
    }
    JPanel panel = (JPanel)panelfichier.getComponent(0);
    if(panel.getComponent(1) instanceof JLabel)
    {
      panel.remove(1);

      panel.add(new JLabel(createImageIcon("/images/valide.png",null)));
    }    
   
  } 
  
  /**
   * Empties panelListFichier and adds one row panel per name, in list order. Each row is a
   * GridBagLayout panel with the name panel at gridy 0 and a hidden indeterminate progress bar at
   * gridy 1; the name panel holds the name label with its system icon at index 0 and the delete
   * icon at index 1, positions the other methods rely on.
   */
  private void creerListFichierUpload(String[] list)
  {
    try
    {//Create the list of existing values ans the change actions        
      // Clearing first makes a second call replace the rows instead of appending after the old
      // ones.
      panelListFichier.removeAll();          
      for (int i=0; i<list.length; i++)    
      {        
        GridBagLayout gridLayout=new GridBagLayout();        
        GridBagConstraints c = new GridBagConstraints();        
        c.fill= GridBagConstraints.HORIZONTAL;
        JPanel panelFichier= new JPanel(gridLayout);
        FlowLayout flowL = new FlowLayout(FlowLayout.LEFT);
        flowL.setHgap( 0 );
        flowL.setVgap( 0 );
        // This overrides the LEFT passed to the constructor, so the name and delete icon end up
        // centred within the row.
        flowL.setAlignment( FlowLayout.CENTER ); 
        JPanel panelNomFichier = new JPanel(flowL);
        final JLabel label = new JLabel(list[i]);  
        label.setIcon(getIconFichier(list[i]));
        label.setHorizontalAlignment(JLabel.LEFT);
        label.setPreferredSize(new Dimension(300,20));
        label.setBackground(Color.white);
        label.setOpaque(true); 
        panelNomFichier.add(label);
        
        JLabel labelIcon = new JLabel(createImageIcon("/images/delete22.gif",null));
        labelIcon.addMouseListener(new FtpListener(vueParente));
        // The name carries the row index, e.g. "supprimer-2" for the third file; indexes are
        // reassigned on every rebuild.
        labelIcon.setName("supprimer-"+i);
        labelIcon.setHorizontalAlignment(JLabel.RIGHT);
        labelIcon.setHorizontalTextPosition(JLabel.RIGHT);  
        
        panelNomFichier.add(labelIcon);
        panelNomFichier.setSize(300,30);
        panelNomFichier.setPreferredSize(new Dimension(350,30));
        panelNomFichier.setBackground(Color.white);
        panelNomFichier.setOpaque(true); 
        c.gridy = 0;
        panelFichier.add(panelNomFichier, c);
        JProgressBar progressBar = new JProgressBar();
        progressBar.setMinimum(0);
        progressBar.setMaximum(4);
        progressBar.setIndeterminate(true);
        progressBar.setPreferredSize(new Dimension(100,15));
        progressBar.setSize(100,15);
        // Created hidden; majIndicationProgres shows it, and supprimerProgressBar or
        // setUploadLabelValide hide it again.
        progressBar.setVisible(false);
        c.gridy = 1;
        panelFichier.add(progressBar, c);
        panelFichier.setBackground(Color.white);
        panelFichier.setOpaque(true); 
        panelListFichier.add(panelFichier);        
      }
      //Mise a jour de la liste dans la vue 
      panelListFichier.updateUI();
    }
    catch (IOException e)
    {
      // getIconFichier runs inside the loop, so an IOException from its temporary file stops the
      // loop: rows built so far stay, later files get no row, while sFileList still lists them.
      LOGGER.error(e.getMessage(), e); 
    }
  }

  public void setJlistFichier(JList jlistFichier)
  {
    this.jlistFichier = jlistFichier;
  }

  public JList getJlistFichier()
  {
    return jlistFichier;
  }

  public String[] getSFileList()
  {
    return sFileList;
  }

  public void setSFileList(String[] fileList)
  {
    this.sFileList = fileList;
  }

  public JPanel getPanelListFichier() 
  {
    return panelListFichier;
  }

  public void setPanelListFichier(JPanel panelListFichier) 
  {
    this.panelListFichier = panelListFichier;
  }
  
  /**
   * Loads an image from the classpath relative to this class; a missing resource yields null, and
   * a label given that null shows no icon.
   */
  protected ImageIcon createImageIcon(String path, String
                                             description) {
    URL imgURL = getClass().getResource(path);
    if (imgURL != null) {
      return new ImageIcon(imgURL, description);
    } else {
      System.err.println("Couldn't find file: " + path);
      return null;
    }
  }

  public void setLabelEmplacementCible(JLabel labelEmplacementCible) 
  {
    this.labelEmplacementCible = labelEmplacementCible;
  }

  public JLabel getLabelEmplacementCible() 
  {
    return labelEmplacementCible;
  }
  
  /**
   * Gets the platform icon for a file type by creating an empty temporary file with that
   * extension, asking FileSystemView for its system icon and deleting the file. The extension is
   * everything from the last dot, e.g. "rapport.pdf" gives ".pdf"; a name with no dot, such as
   * "README", returns null and the row shows text only. A failure to create the file propagates as
   * IOException.
   */
  public Icon getIconFichier(String nomFichier) throws IOException
  {
      
      String extension = "";
      int debut = nomFichier.lastIndexOf('.'); 
      if (debut!=-1) 
      { 
          extension = nomFichier.substring(debut,nomFichier.length());
          File file = null; 
          FileSystemView view = FileSystemView.getFileSystemView(); 
          file = File.createTempFile("icon", '.'+extension); 
          Icon icon = view.getSystemIcon(file); 
          file.delete(); 
          return icon; 
      }
      return null;
  }
}
