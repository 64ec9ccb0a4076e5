/*
 * Receives the user events of the FTP browser view (buttons, tree selection, table clicks, dialog
 * windows and the select-all check box) and turns each one into form updates followed by a call on
 * the FtpListCtrl controller. Most handlers follow one pattern. They read values from the view or
 * from its current dialog and write them into the FtpForm taken from the view's controller, often
 * with a choixTraitementStr tag naming the treatment. Then they call the controller method for
 * that treatment. That form and the file chooser field are the state shared between calls.
 * Exceptions in the action, tree, mouse and window-closing handlers are logged and routed to
 * ErreurTechniqueCtrl.
 */
package org.valnorex.services.riaftp.vue.listener.ftp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FilenameUtils;
import org.valnorex.services.riaftp.ctrl.action.erreur.ErreurTechniqueCtrl;
import org.valnorex.services.riaftp.ctrl.action.ftpList.FtpListCtrl;
import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.vue.composant.ftp.FtpVue;
import org.valnorex.services.riaftp.vue.composant.ftp.comportement.TableFtpModel;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.DossierFichierRenomerDialog;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.ImportFichierDialog;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.NouveauDossierDialog;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.reference.Listener;
import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Listener des action de la couches le FTPVue
 */
public class FtpListener extends Listener implements ActionListener, TreeSelectionListener, MouseListener, CellEditorListener, WindowListener,
        ItemListener {

    /**
     * Logger
     */
    private final static Logger LOGGER = Logger.getLogger(FtpListener.class);

    /**
     * File chooser (multi selection)
     */
    private JFileChooser fcChooser;

    /**
     * cosntructeur par defaut de FtpListener
     *
     * @param vue la vue associee au listener
     */
    public FtpListener(Vue vue) {
        super(vue);
    }

    /**
     * @param e : action effectue sur un bouton
     */
    public void actionPerformed(final java.awt.event.ActionEvent e) {
        // Dispatches on the action command, compared case-insensitively; a command that matches no
        // branch does nothing. Branches that start a treatment store its tag in the form with
        // setChoixTraitementStr before calling the controller, so the form already carries the tag
        // during that call.
        try {
            LOGGER.debug("actionPerformed : " + e.getActionCommand());
            FtpForm ftpForm = (FtpForm) vue.getControleur().getForm();

            if ("EVENT_DIALOG_IMPORTER_FICHIER".equalsIgnoreCase(e.getActionCommand())) {
                //Ouverture du pop up Import fichier
                ftpForm.setChoixTraitementStr("EVENT_DIALOG_IMPORTER_FICHIER");
                ((FtpListCtrl) vue.getControleur()).afficherDialogImport(vue);
            } else if ("EVENT_DIALOG_NOUVEAU_DOSSIER".equalsIgnoreCase(e.getActionCommand())) {
                //Ouverture du pop up de nouveau dossier
                ((FtpListCtrl) vue.getControleur()).afficherDialogNouveauDossier(vue, true);
            } else if ("EVENT_NOUVEAU_DOSSIER".equalsIgnoreCase(e.getActionCommand())) {
                //Ajouter un nouveau dossier
                ftpForm.setChoixTraitementStr("EVENT_NOUVEAU_DOSSIER");
                // The dialog currently open on the view is expected to be the new-folder dialog;
                // any other kind fails the cast and ends in the catch block.
                NouveauDossierDialog dossierDialog = (NouveauDossierDialog) vue.getDialogVueModuleEnCours();

                //Recuperation du nom saisie
                ftpForm.setNomNouveauDossier(dossierDialog.getNomNouveauDossier());
                // The same typed name is written to both the new-folder field and the
                // new-file-name field of the form.
                ftpForm.setNouveauNomfichier(dossierDialog.getNomNouveauDossier());
                ((FtpListCtrl) vue.getControleur()).ajouterNouveauDossier(vue);
            } else if ("EVENT_RENOMER_FICHIER".equalsIgnoreCase(e.getActionCommand())) {
                //Renommer fichier
                ftpForm.setChoixTraitementStr("EVENT_RENOMER_FICHIER");

                // Renaming reuses the same two form fields as folder creation, this time filled
                // from the rename dialog.
                DossierFichierRenomerDialog dossierDialog = (DossierFichierRenomerDialog) vue.getDialogVueModuleEnCours();

                //Recuperation du nom saisie
                ftpForm.setNomNouveauDossier(dossierDialog.getNomNouveauDossier());
                ftpForm.setNouveauNomfichier(dossierDialog.getNomNouveauDossier());
                ((FtpListCtrl) vue.getControleur()).rennomerFichier(vue);
            } else if ("EVENT_ACTUALISER".equalsIgnoreCase(e.getActionCommand())) {
                //Actualiser
                ftpForm.setChoixTraitementStr("EVENT_CLIC_DOSSIER_ARBRE");
                ((FtpListCtrl) vue.getControleur()).listerDossier(vue);
            } else if ("EVENT_SUPPRIMER_FICHIER".equalsIgnoreCase(e.getActionCommand())) {
                //Supprimer un fichier
                //Recuperation de la liste de fichiers coches (case cochee)
                JTable table = ((FtpVue) vue).getTable();
                // Column 0 of the table holds the check box and column 1 holds the row's
                // FichierFtpDto; the DTO of each checked row is collected here.
                List<FichierFtpDto> listFichierDtoASupprimer = new ArrayList<>();

                int nbRow = table.getRowCount();

                // Row 0 is taken only when its first cell is a Boolean set to true; rows 1 onward
                // are read by the loop below.
                if (nbRow > 0 && table.getValueAt(0, 0) instanceof Boolean) {
                    Boolean checkboxBln = (Boolean) table.getValueAt(0, 0);

                    if (checkboxBln) {
                        LOGGER.debug("Object : " + ((FichierFtpDto) table.getValueAt(0, 1)).getCheminStr());
                        listFichierDtoASupprimer.add((FichierFtpDto) table.getValueAt(0, 1));
                    }
                }

                for (int i = 1; i < nbRow; i++) {
                    Boolean checkboxBln = (Boolean) table.getValueAt(i, 0);

                    if (checkboxBln) {
                        LOGGER.debug("Object : " + ((FichierFtpDto) table.getValueAt(i, 1)).getCheminStr());
                        listFichierDtoASupprimer.add((FichierFtpDto) table.getValueAt(i, 1));
                    }
                }

                // With nothing checked, no confirmation is shown and nothing is deleted.
                if (listFichierDtoASupprimer.size() > 0) {
                    int result = JOptionPane
                            .showConfirmDialog(table, LibellesHolder.getInstance().getLibelleStr("question.suppression"), LibellesHolder.getInstance()
                                            .getLibelleStr("titre.popup.suppression"), JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                    LOGGER.debug("result : " + result);

                    // 0 is JOptionPane.OK_OPTION; Cancel, or closing the box, leaves the form
                    // untouched.
                    if (result == 0) {
                        // The list and the tag are stored only after confirmation, so the form
                        // receives a selection only when the user confirmed it.
                        ftpForm.setListFichierDtoASupprimer(listFichierDtoASupprimer);
                        ftpForm.setChoixTraitementStr("EVENT_SUPPRIMER_FICHIER");
                        ((FtpListCtrl) vue.getControleur()).supprimerFichiers(vue);
                    }
                }
            } else if ("EVENT_IMPORTER_FICHIER_CHOOSER".equalsIgnoreCase(e.getActionCommand())) {
                //Choix du (des) fichiers en local a uploader
                fcChooser = new JFileChooser();
                // A new chooser is created on each click and kept in the field; multi-selection
                // lets one pass return several files.
                fcChooser.setMultiSelectionEnabled(true);
                int returnVal = fcChooser.showOpenDialog(null);

                // Only an approved choice adds files; Cancel or an error leaves the upload list as
                // it was.
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    File[] files = fcChooser.getSelectedFiles();
                    LOGGER.debug("files.size : " + files.length);
                    // The chooser's selection is cleared once the chosen files have been read into
                    // the array.
                    fcChooser.setSelectedFile(null);
                    //Ajout des fichiers
                    ((FtpListCtrl) vue.getControleur()).addFiles(files, ftpForm.getListFilesUpload());
                    //Mis a jours de la liste affichee
                    ((ImportFichierDialog) ((FtpVue) vue).getDialogVueModuleEnCours()).updateList(ftpForm.getListFilesUpload());
                }
                //Clic sur le bouton importer (Upload)
            } else if ("EVENT_IMPORTER_FICHIER".equalsIgnoreCase(e.getActionCommand())) {
                // The import dialog's listeners are turned off before uploadFichier is called, not
                // after it.
                ImportFichierDialog importFichierDialog = (ImportFichierDialog) ((FtpVue) vue).getDialogVueModuleEnCours();
                //Desactiver les listeners
                importFichierDialog.desactiverListener();
                //Lance l'upload
                ((FtpListCtrl) vue.getControleur()).uploadFichier(vue);
            } else if ("EVENT_STOP_DOWNLOAD".equalsIgnoreCase(e.getActionCommand())) {
                //Arret importation / telechargement
                ((FtpListCtrl) vue.getControleur()).stopTelechargement(vue);
            } else if ("EVENT_CLOSE_DOWNLOAD".equalsIgnoreCase(e.getActionCommand())) {
                //Fermeture importation / telechargement
                ((FtpListCtrl) vue.getControleur()).closeTelechargement(vue);
            } else if ("EVENT_FERMER_DIALOG".equalsIgnoreCase(e.getActionCommand())) {
                ((FtpListCtrl) vue.getControleur()).fermerDialog();
            }
        } catch (Exception exc) {
            // The exception is logged twice, with a fixed label and with its own message. The
            // shared technical error screen is then shown, so the exception does not escape to the
            // Swing event thread.
            LOGGER.error("Exception dans la couche listener", exc);
            LOGGER.error(exc.getMessage(), exc);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }

    /**
     * Clic sur un dossier
     */
    public void valueChanged(final TreeSelectionEvent e) {
        // Runs when the tree selection changes. It finds the DTO to list, either from the selected
        // tree node or, when no node is selected, from a symbolic link selected in the table. It
        // stores that DTO in the form and asks the controller to list it. For a tree node it then
        // adds the listed sub-folders to the tree and re-selects the node's full path.
        try {
            JTree tree = (JTree) e.getSource();
            JTable table = ((FtpVue) vue).getTable();

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

            FichierFtpDto nodeInfo;

            // A null node means the tree has no selection. The table's selected row is used
            // instead, and only a symbolic link goes on; any other row returns without listing.
            if (node == null) {
                int selectedNumRow = table.getSelectedRow();
                if (selectedNumRow < 0) {
                    return;
                }

                nodeInfo = (FichierFtpDto) table.getValueAt(selectedNumRow, 1);

                // Boolean.TRUE.equals treats a null link flag as false.
                if (nodeInfo == null || !Boolean.TRUE.equals(nodeInfo.isLienSymboliqueBln())) {
                    return;
                }

                // A fresh DTO is built so the row's own DTO stays unchanged. Its path is the link
                // target, so the listing opens the place the link points to.
                FichierFtpDto fichierFtpDto = new FichierFtpDto();
                fichierFtpDto.setCheminStr(nodeInfo.getLienSymboliqueCheminStr());
                fichierFtpDto.setCreationDate(nodeInfo.getCreationDate());
                fichierFtpDto.setLienSymboliqueBln(true);
                fichierFtpDto.setTailleLg(nodeInfo.getTailleLg());
                fichierFtpDto.setLienSymboliqueCheminStr(nodeInfo.getLienSymboliqueCheminStr());
                nodeInfo = fichierFtpDto;
            } else {
                //Recuperation de l'objet sur lequel l'utilisateur a clique
                nodeInfo = (FichierFtpDto) node.getUserObject();
            }

            //Mise a jours de la form (appele du controleur (action))
            FtpForm ftpForm = (FtpForm) ((FtpListCtrl) vue.getControleur()).getForm();
            // The selected DTO and the tree-click tag must be in the form before listerDossier
            // runs; the list read further down is taken from the form after that call.
            ftpForm.setFichierDtoSelectionnee(nodeInfo);
            ftpForm.setChoixTraitementStr("EVENT_CLIC_DOSSIER_ARBRE");
            ((FtpListCtrl) vue.getControleur()).listerDossier(vue);

            // The tree is only changed when the event came from a real tree node, not from the
            // table fallback.
            if (node != null) {

                //Affichage apres selection dossiers
                List<FichierFtpDto> fichierFtpDtoList = ftpForm.getListFichierDtoTable();

                // An empty listing (empty root folder) gives an empty first path; the size check
                // below then skips the tree update.
                String chemin1 = fichierFtpDtoList.isEmpty() ? "" : FilenameUtils.normalize(fichierFtpDtoList.get(0).getCheminStr()).replace("\\", "/");
                // Both paths are normalized and given forward slashes, so their separators can be
                // counted the same way.
                String chemin2 = FilenameUtils.normalize(nodeInfo.getCheminStr()).replace("\\", "/");

                // A trailing slash on the first entry's path is dropped so that it does not add
                // one to that path's count.
                if (chemin1.endsWith("/")) {
                    chemin1 = chemin1.substring(0, chemin1.length()-1);
                }

                // t is the selected node's slash count minus the first entry's slash count. For
                // node /a/b (2) and entry /a/b/c (3), t is -1 and the update goes on. For node
                // /a/b/c/d (4) and entry /a/b (2), t is 2 and the tree is left alone.
                int t = (chemin2.length() - chemin2.replace("/", "").length()) - (chemin1.length() - chemin1.replace("/", "").length());

                if (t <= 1) {
                    if (fichierFtpDtoList.size() > 0) {
                        // The first listed path must start with the node's path, which ties the
                        // listing to the selected folder.
                        if (fichierFtpDtoList.get(0).getCheminStr().startsWith(nodeInfo.getCheminStr())) {
                            //insertion des fichiers dans l'arbre
                            List<FichierFtpDto> dossierFtpDtoList = new ArrayList<>();

                            for (FichierFtpDto fichierFtpDtoIt : fichierFtpDtoList) {
                                // Only folders are kept, and the parent entry named .. is skipped.
                                if (fichierFtpDtoIt.isDossierBln() && !"..".equals(fichierFtpDtoIt.getNomStr())) {
                                    dossierFtpDtoList.add(fichierFtpDtoIt);
                                }
                            }

                            // Nodes are added only when the listing has more folders than the node
                            // has children.
                            if (dossierFtpDtoList.size() > node.getChildCount()) {
                                FichierFtpDto child = null;
                                DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();

                                // With exactly one existing child, that child's DTO is read so it
                                // is not inserted a second time. With zero or several children,
                                // child stays null and the loop below inserts nothing.
                                if (node.getChildCount() == 1) {
                                    child = (FichierFtpDto) ((DefaultMutableTreeNode) treeModel.getChild(node, 0)).getUserObject();
                                }

                                for (FichierFtpDto dossierFtpDtoIt : dossierFtpDtoList) {
                                    // A folder is appended at the end of the node only when both
                                    // its name and its path differ from those of that child.
                                    if (child != null && (!dossierFtpDtoIt.getNomStr().equals(child.getNomStr()) && !dossierFtpDtoIt.getCheminStr().equals(child.getCheminStr()))) {
                                        MutableTreeNode newNode = new DefaultMutableTreeNode(dossierFtpDtoIt);
                                        treeModel.insertNodeInto(newNode, node, node.getChildCount());
                                    }
                                }

                                // The current selection path is expanded so that the newly
                                // inserted children are shown.
                                TreePath path = tree.getSelectionPath();
                                tree.expandPath(path);
                                tree.validate();
                            }
                        }
                    }
                }

                //Modification du chemin d'accees dans la barre de navigation
                TreePath treePath = new TreePath(getElementPath(node));
                // The root-to-node path built by getElementPath is selected and expanded, so the
                // clicked folder stays selected and its branch is open.
                tree.setSelectionPath(treePath);
                tree.expandPath(treePath);
            }

            // Leaf or folder is told apart only for a tree node; a symbolic link taken from the
            // table is logged as a folder.
            if (LOGGER.isDebugEnabled() && nodeInfo != null) {
                if (node != null && node.isLeaf()) {
                    LOGGER.debug("leaf : " + nodeInfo.toString());
                } else {
                    LOGGER.debug("dossier : " + nodeInfo.toString());
                }
            }
        } catch (Exception exc) {
            LOGGER.error("Exception dans la couche listener", exc);
            LOGGER.error(exc.getMessage(), exc);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }

    /**
     * Permet de retourner le chemin de maniere ascendante
     *
     * @param node TreeNode
     * @return Object[] la version ascendante
     */
    private Object[] getElementPath(TreeNode node) {
        // Walks parent links from the node up to the root, then reverses the list so the array
        // runs root first, the order TreePath expects. For a node C under B under root A, the walk
        // gives C, B, A and the result is A, B, C.
        List<Object> elements = new ArrayList<>();

        TreeNode nodeIt = node;

        do {
            elements.add(nodeIt);
            nodeIt = nodeIt.getParent();
        } while (nodeIt != null);

        if (!elements.isEmpty()) {
            Collections.reverse(elements);
            return elements.toArray(new Object[elements.size()]);
        }

        return new Object[]{
        };
    }

    /**
     * Double click sur un dossier
     */
    public void mouseClicked(MouseEvent e) {
        try {

            LOGGER.debug("Source : " + e.getSource());

            // A component named supprimer-… is a delete control. Its name is split on '-' and all
            // the parts go to supprimerFichierDossier, the leading word included: supprimer-3
            // gives supprimer and 3.
            if (e.getComponent().getName() != null && e.getComponent().getName().startsWith("supprimer-")) {
                String[] tabIndex = e.getComponent().getName().split("-");
                ((FtpListCtrl) vue.getControleur()).supprimerFichierDossier(tabIndex);
            } else {
                // Otherwise the source must be the file table. The row comes from its selection
                // and the column from the click's x position; getColumnIndexAtX gives -1 when the
                // click falls outside every column.
                JTable atable = (JTable) e.getSource();
                int numRow = atable.getSelectedRow();

                TableColumnModel columnModel = atable.getColumnModel();
                int column = columnModel.getColumnIndexAtX(e.getX());

                // Column 4 starts a rename: the model's name column is made editable and the row's
                // DTO goes to the controller. Any row after the first qualifies, while row 0
                // qualifies only when it is not the .. entry.
                if (column == 4 && (numRow > 0 || !"..".equals(((FichierFtpDto) atable.getValueAt(numRow, 1)).getNomStr()))) {
                    ((TableFtpModel) atable.getModel()).setColNameEditable();
                    FichierFtpDto fichierFtpDtoARenommer = (FichierFtpDto) atable.getValueAt(numRow, 1);
                    ((FtpListCtrl) vue.getControleur()).renommerFichierDossier(fichierFtpDtoARenommer);
                } else if (numRow != -1 && atable.getRowCount() > numRow) {
                    // The other clicks need a selected row that lies inside the table, and at
                    // least one column.
                    if (atable.getColumnCount() > 0) {
                        FichierFtpDto fichierDto = (FichierFtpDto) atable.getValueAt(numRow, 1);

                        // Only a double click on column 1 acts; single clicks and clicks on other
                        // columns do nothing here.
                        if (e.getClickCount() == 2 && column == 1) {
                            //Le double click permet de naviguer entre les dossiers du FTP

                            if (fichierDto.isDossierBln()) {
                                ((FtpListCtrl) vue.getControleur()).redirection(fichierDto);
                            } else if (fichierDto.isLienSymboliqueBln()) {
                                // Gestion des liens symboliques
                                // 2 cas :
                                // 1 - pointe sur un dossier
                                // 2 - pointe sur un fichier

                                String linkToPath = ((FtpListCtrl) vue.getControleur()).normalize(fichierDto);

                                // The controller resolves the link target first, and isDossier on
                                // that resolved path decides between the two cases described
                                // above.
                                if (! ((FtpListCtrl) vue.getControleur()).isDossier(linkToPath)) {
                                    // Cas n°2 - pointe un fichier (téléchargement)
                                    // on simule un fichierDto de telechargement
                                    fichierDto.setLienSymboliqueVersDossierBln(Boolean.FALSE);

                                    // The download name is the last part of the link path, taken
                                    // by File.getName; for /data/out/report.txt it is report.txt.
                                    String nomFichierStr = new File(fichierDto.getLienSymboliqueCheminStr()).getName();
                                    ((FtpListCtrl) vue.getControleur()).dialogTelecharger(fichierDto, nomFichierStr);

                                } else {
                                    // Cas n°1 - pointe un dossier (simple navigation)
                                    ((FtpListCtrl) vue.getControleur()).redirectionLienSymbolique(fichierDto, linkToPath);
                                }

                            } else if (!fichierDto.isDossierBln()) {
                                // A plain file is offered for download under its own listed name.
                                String nomFichierStr = fichierDto.getNomStr();
                                ((FtpListCtrl) vue.getControleur()).dialogTelecharger(fichierDto, nomFichierStr);
                            }
                        }
                    }
                }
            }
        } catch (Exception exc) {
            LOGGER.error("Exception dans la couche listener", exc);
            LOGGER.error(exc.getMessage(), exc);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }

    /**
     * @param e MouseEvent (mouse over)
     */
    public void mouseEntered(MouseEvent e) {

    }

    /**
     * @param e MouseEvent (mouse out)
     */
    public void mouseExited(MouseEvent e) {
    }

    /**
     * @param e MouseEvent (mouse press)
     */
    public void mousePressed(MouseEvent e) {
    }

    /**
     * @param e MouseEvent (mouse release)
     */
    public void mouseReleased(MouseEvent e) {
    }


    /**
     * Pour une editeur de table (Renommer fichier)
     */
    public void editingCanceled(ChangeEvent e) {
        // Cancelling a cell edit is only logged; no rename is triggered from here.
        LOGGER.debug("editingCanceled");
    }

    /**
     * Pour une editeur de table (Renommer fichier)
     */
    public void editingStopped(ChangeEvent e) {

    }

    /**
     * Active
     */
    public void windowActivated(WindowEvent e) {
    }

    /**
     * Closed
     */
    public void windowClosed(WindowEvent e) {
        LOGGER.debug("Close Modal" + e);
    }

    /**
     * Closing
     */
    public void windowClosing(WindowEvent e) {
        // Chooses the closing step from the dialog's name, compared case-insensitively. The import
        // and download dialogs have their own controller close methods, and any other named dialog
        // is closed through the view. A dialog with an empty name gets no action here, and sources
        // that are not a JDialog are ignored.
        try {
            LOGGER.debug("Closing Modal" + e);

            if (e.getSource() instanceof JDialog) {
                JDialog dialog = (JDialog) e.getSource();
                String dialogName = dialog.getName();

                FtpListCtrl ctrl = (FtpListCtrl) vue.getControleur();

                if (dialogName.equalsIgnoreCase("NAME_DIALOG_IMPORT")) {
                    ctrl.fermerDialogImport(vue);
                } else if (dialogName.equalsIgnoreCase("NAME_DIALOG_TELECHARGEMENT")) {
                    ctrl.fermerDialogTelechargement(vue);
                } else if (!"".equals(dialogName)) {
                    // Dialogs other than import and download share the view's generic close
                    // method.
                    vue.fermerDialog();
                }

                LOGGER.debug("dialogName : " + dialogName);
            }
        } catch (Exception exc) {
            LOGGER.error("Exception dans la couche listener", exc);
            LOGGER.error(exc.getMessage(), exc);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }

    /**
     * deactivated
     */
    public void windowDeactivated(WindowEvent e) {
        LOGGER.debug("Deactivated Modal" + e);
    }

    /**
     * deiconified
     */
    public void windowDeiconified(WindowEvent e) {
    }

    /**
     * iconified
     */
    public void windowIconified(WindowEvent e) {
    }

    /**
     * opened
     */
    public void windowOpened(WindowEvent e) {
    }

    /**
     * Coche/decoche la celulle de la premiere colonne lorsque l'utilisateur clique sur le checkbox (table)
     */
    public void itemStateChanged(ItemEvent e) {
        // Applies the check box's new state to column 0 of every row, which checks or clears all
        // rows at once. Events from anything that is not a button are ignored.
        JTable table = ((FtpVue) vue).getTable();
        Object source = e.getSource();

        if (!(source instanceof AbstractButton)) {
            return;
        }

        // SELECTED gives true; DESELECTED gives false.
        boolean checked = e.getStateChange() == ItemEvent.SELECTED;

        // y holds the row count, read once before the loop; each row's first cell is then set to
        // the same value.
        for (int x = 0, y = table.getRowCount(); x < y; x++) {
            table.setValueAt(new Boolean(checked), x, 0);
        }
    }
}
