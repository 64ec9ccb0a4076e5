/*
 * Shows an FTP browser panel: a folder tree on the left and a file table with action buttons on
 * the right, split by a movable divider. creeComposants builds the tree, table and buttons and
 * attaches FtpListener instances to them. afficheContenu then reads the controller's FtpForm and,
 * depending on its event name, rebuilds the tree root, refreshes tree and table from the form's
 * file list, or clears both. rafraichirArbreEtTable is the shared refresh step. ouvreDialog and
 * fermerDialog share the inherited dialogVueModuleEnCours field, so the dialog one opens is the
 * one the other disposes.
 */
package org.valnorex.services.riaftp.vue.composant.ftp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.utils.Session;
import org.valnorex.services.riaftp.vue.composant.ftp.comportement.TableFtpCellRenderer;
import org.valnorex.services.riaftp.vue.composant.ftp.comportement.TableFtpHeaderRenderer;
import org.valnorex.services.riaftp.vue.composant.ftp.comportement.TableFtpModel;
import org.valnorex.services.riaftp.vue.composant.ftp.comportement.TableFtpRowSorter;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.DossierFichierRenomerDialog;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.ImportFichierDialog;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.NouveauDossierDialog;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.ProgressDialog;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.services.riaftp.vue.listener.ftp.FtpListener;
import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.constantes.LibellesHolder;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class FtpVue extends Vue {
  private static final Logger LOGGER = Logger.getLogger(FtpVue.class);
  /**
   * Created in creeComposants; afficheContenu swaps its model on EVENT_INIT and viderVue sets the
   * model to null.
   */
  private JTree tree;
  private JTable table;
  /**
   * Dialog type keys accepted by ouvreDialog, compared case-insensitively; any other value opens
   * nothing.
   */
  public static final String TYPE_DIALOG_NOUVEAU_DOSSIER = "TYPE_DIALOG_NOUVEAU_DOSSIER";
  public static final String TYPE_DIALOG_RENOMER_DOSSIER_FICHIER = "TYPE_DIALOG_RENOMER_DOSSIER_FICHIER";
  public static final String TYPE_DIALOG_IMPORTER_FICHIER = "TYPE_DIALOG_IMPORTER_FICHIER";
  public static final String TYPE_DIALOG_TELECHARGEMENT = "TYPE_DIALOG_TELECHARGEMENT";
  /**
   * Kept as a field so activerButton can enable or disable every button placed in it.
   */
  private JPanel tableBoutonJpanel;

  public FtpVue() throws FrontTechniqueException {
    super();
  }

  /**
   * The empty model handed to the JTable in creeComposants; each refresh with a non-empty file
   * list replaces it with a fresh instance.
   */
  private TableFtpModel tableFtpModel = new TableFtpModel();

  @Override
  protected void afficheContenu() throws FrontTechniqueException {
    try {
      // The Windows look and feel is set again on each display. If the class is missing or
      // unsupported, the default look and feel stays.
      UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    } catch (Exception e) {
      LOGGER.debug(e.getMessage());
    }
    FtpForm ftpForm = (FtpForm) getControleur().getForm();
    LOGGER.debug("afficheContenu : " + ftpForm.getChoixTraitementStr());
    LOGGER.debug("specifiqueJPanel" + specifiqueJPanel.getComponentCount());
    // Event names are matched ignoring case, and an unmatched name changes nothing on screen.
    // Every refresh event except a tree click forces the tree branch to be rebuilt.
    if ("EVENT_NOUVEAU_DOSSIER".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      rafraichirArbreEtTable(true);
    } else if ("EVENT_SUPPRIMER_FICHIER".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      rafraichirArbreEtTable(true);
    } else if ("EVENT_CLIC_DOSSIER_TABLE".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      rafraichirArbreEtTable(true);
    } else if ("EVENT_CLIC_DOSSIER_ARBRE".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      // A click in the tree does not force a rebuild, so a folder whose children are already
      // loaded keeps its branch and only the table changes.
      rafraichirArbreEtTable(false);
    } else if ("EVENT_RENOMER_FICHIER".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      rafraichirArbreEtTable(true);
    } else if ("EVENT_IMPORTER_FICHIER".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      rafraichirArbreEtTable(true);
    } else if ("EVENT_INIT".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {

      // Only the connection's root directory path is used below to build the chain of nodes; with
      // no connection the path is empty and the tree holds just the "/" root.
      FichierFtpDto racineDossierDto = new FichierFtpDto();
      if (Session.getInstance().getEnCoursConnexionFtpDto() == null) {
        racineDossierDto.setCheminStr("");
        racineDossierDto.setNomStr("/");
      } else {
        racineDossierDto.setCheminStr(Session.getInstance().getEnCoursConnexionFtpDto().getRepertoireRacineUtilisateur());
        racineDossierDto.setNomStr(Session.getInstance().getEnCoursConnexionFtpDto().getNomEtablissement());
      }
      FichierFtpDto realRacineDossierDto = new FichierFtpDto();
      realRacineDossierDto.setCheminStr("/");
      realRacineDossierDto.setNomStr("/");
      // The top node is always the real "/" root, whatever the user's root directory is.
      DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(realRacineDossierDto));
      // Backslashes become slashes before the split. For example "\home\client" becomes
      // "/home/client" and splits into "", "home", "client"; the empty piece is skipped and the
      // loop builds "/home" (home) and then "/home/client" (client).
      String[] paths = racineDossierDto.getCheminStr().replace("\\", "/").split("/");
      MutableTreeNode mutableTreeNode = (MutableTreeNode) treeModel.getRoot();
      int i = 0;
      String completePath = "";
      for (String pathIt : paths) {
        if (!"".equals(pathIt)) {
          i = i + 1;
          FichierFtpDto newDossierDto = new FichierFtpDto();
          completePath = completePath + "/" + pathIt;
          newDossierDto.setCheminStr(completePath);
          newDossierDto.setNomStr(pathIt);
          MutableTreeNode newMutableTreeNode = new DefaultMutableTreeNode(newDossierDto);
          // Each new node becomes the only child of the previous one, so the loop produces a
          // single chain and mutableTreeNode ends on the deepest folder.
          treeModel.insertNodeInto(newMutableTreeNode, mutableTreeNode, 0);
          mutableTreeNode = newMutableTreeNode;
        }
      }
      // The TreePath is built from the whole chain of nodes, from the root down to the last node.
      // expandPath and setSelectionPath are given this complete path.
      TreePath treePath = new TreePath(treeModel.getPathToRoot(mutableTreeNode));
      // The new model is installed before expanding and selecting, because the path is made of
      // nodes from this model.
      tree.setModel(treeModel);
      tree.expandPath(treePath);
      tree.setSelectionPath(treePath);
    } else if ("EVENT_EFFACER_AFFICHAGE".equalsIgnoreCase(ftpForm.getChoixTraitementStr())) {
      // Clears tree and table; the tree stays empty until a later EVENT_INIT installs a new model.
      viderVue();
    }
  }

  @Override
  public void ouvreDialog(String typeDialog) throws FrontTechniqueException {
    try {
      if (TYPE_DIALOG_NOUVEAU_DOSSIER.equalsIgnoreCase(typeDialog)) {
        // Stored in the shared field so fermerDialog can dispose this same dialog later.
        dialogVueModuleEnCours = new NouveauDossierDialog(this);
        dialogVueModuleEnCours.getJDialog().setVisible(true);
      } else if (TYPE_DIALOG_RENOMER_DOSSIER_FICHIER.equalsIgnoreCase(typeDialog)) {
        dialogVueModuleEnCours = new DossierFichierRenomerDialog(this);
        dialogVueModuleEnCours.getJDialog().setVisible(true);
      } else if (TYPE_DIALOG_IMPORTER_FICHIER.equalsIgnoreCase(typeDialog)) {
        dialogVueModuleEnCours = new ImportFichierDialog(this);
        dialogVueModuleEnCours.getJDialog().setVisible(true);
      } else if (TYPE_DIALOG_TELECHARGEMENT.equalsIgnoreCase(typeDialog)) {
        dialogVueModuleEnCours = new ProgressDialog(this);
        LOGGER.debug("[Vue] vue dialog en cours : " + dialogVueModuleEnCours);
        dialogVueModuleEnCours.getJDialog().setVisible(true);
      }
    } catch (FrontTechniqueException fte) {
      LOGGER.error(fte.getMessage());
      throw fte;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new FrontTechniqueException(e.getMessage(), e);
    }

  }

  @Override
  public void fermerDialog() throws FrontTechniqueException {
    try {
      // Does nothing when no dialog is open. The field is cleared afterwards, so a second call is
      // harmless.
      if (dialogVueModuleEnCours != null) {
        LOGGER.debug("[femre Vue] vue dialog en cours : " + dialogVueModuleEnCours);
        dialogVueModuleEnCours.getJDialog().dispose();
        dialogVueModuleEnCours = null;
      }
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new FrontTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Rechargement de l'arbre et du JTable : il est possible de forcer le
   * rechargement de l'arbre, s'il n'y a pas d'enfant sauf si on ne souhaite pas
   * le forcer
   * 
   * @param forcerRefreshArbre
   */
  public void rafraichirArbreEtTable(boolean forcerRefreshArbre) {
    LOGGER.debug("param rafraichirArbreEtTable : " + forcerRefreshArbre);
    FtpForm ftpForm = (FtpForm) getControleur().getForm();
    // When the first message in the form is an error, neither the tree nor the table is touched,
    // and the previous display stays.
    if (ftpForm.getMessageList().size() > 0 && ftpForm.getMessageList().get(0).isErreurBln() == true) {
      return;
    }
    DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();
    TreePath path = tree.getSelectionPath();
    if (path == null) {
      LOGGER.debug("Patch = null");
      // With no selection, the node at row 0 is used instead. This is the top node when the root
      // is visible, and the path stays null when the tree has no rows.
      path = tree.getPathForRow(0);
    }
    LOGGER.debug("Patch = " + path);
    List<FichierFtpDto> listFichierTable = ftpForm.getListFichierDtoTable();
    int nbChild = 0;
    DefaultMutableTreeNode node = null;
    if (path != null) {
      node = (DefaultMutableTreeNode) path.getLastPathComponent();
    }
    if (node != null) {
      nbChild = node.getChildCount();
    }
    // The branch is rebuilt when the node has no children yet or when a rebuild is forced. A node
    // with 3 loaded children and forcerRefreshArbre false keeps them unchanged.
    if (nbChild == 0 || forcerRefreshArbre) {
      if (node != null && node.getChildCount() > 0) {
        LOGGER.debug("node.getChildCount() = " + node.getChildCount());
        // The children are copied into a list before removal; removing by index while looping
        // would shift the remaining indices and skip nodes.
        List<DefaultMutableTreeNode> listASupprimer = new ArrayList<DefaultMutableTreeNode>();
        int i = 0;
        for (i = 0; i < nbChild; i++) {
          listASupprimer.add((DefaultMutableTreeNode) node.getChildAt(i));
        }
        for (DefaultMutableTreeNode defaultMutableTreeNode : listASupprimer) {
          treeModel.removeNodeFromParent(defaultMutableTreeNode);
        }
      }

      if (listFichierTable != null && listFichierTable.size() > 0) {
        for (FichierFtpDto fichierDto : listFichierTable) {
          // Only folders go into the tree, and the "." and ".." entries are left out so no node
          // points back to itself or its parent.
          if (fichierDto.isDossierBln() == true && !fichierDto.getNomStr().equalsIgnoreCase("..") && !fichierDto.getNomStr().equalsIgnoreCase(".")) {
            MutableTreeNode newNode = new DefaultMutableTreeNode(fichierDto);
            // Appending at the current child count keeps the folders in the order of the form's
            // list.
            treeModel.insertNodeInto(newNode, node, node.getChildCount());
          }
        }

        if (path != null) {
          LOGGER.debug("path.getParentPath() = " + path.getParentPath());
          tree.expandPath(path);
        }
      }
    }

    // Any edit in progress is cancelled before the model is replaced, so the editor does not stay
    // attached to a row of the old model.
    if (table.getCellEditor() != null) {
      table.getCellEditor().cancelCellEditing();
    }
    // A null list leaves the table as it is, while an empty list shows an empty plain model with
    // no sorter.
    if (listFichierTable != null) {
      if (listFichierTable.isEmpty()) {
        table.setRowSorter(null);
        table.setModel(new DefaultTableModel());
      } else {
        // A new model and a new sorter are built on each refresh, and the getter then returns the
        // model currently shown.
        tableFtpModel = new TableFtpModel();
        tableFtpModel.setData(listFichierTable);
        table.setModel(tableFtpModel);

        TableFtpRowSorter ftpRowSorter = new TableFtpRowSorter(tableFtpModel);
        table.setRowSorter(ftpRowSorter);
        // Sorting is requested on column 1 right after the sorter is attached, so each refresh
        // shows rows in that column's order.
        table.getRowSorter().toggleSortOrder(1);
        TableColumn column = null;
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
          column = table.getColumnModel().getColumn(i);
          if (i == 0) {
            column.setPreferredWidth(10);
            // Column 0 gets its own header renderer wired to an FtpListener, and the shared cell
            // renderer.
            column.setHeaderRenderer(new TableFtpHeaderRenderer(new FtpListener(this)));
            column.setCellRenderer(new TableFtpCellRenderer());
          } else if (i == 1) {
            table.setEditingColumn(1);
            column.setPreferredWidth(300);
          } else if (i == 2) {
            column.setPreferredWidth(40);
          } else if (i == 3) {
            column.setPreferredWidth(70);
          } else if (i == 4) {
            column.setPreferredWidth(10);
          }
        }
      }
    }
  }

  @Override
  protected void creeComposants() {
    // 1. Création du panel de gauche : l'arbre
    JPanel treeJpanel = new JPanel(new GridLayout(1, 0));
    // The root node shows the connection's root directory and name. With no connection it shows
    // "/" with an empty path.
    FichierFtpDto racineDossierDto = new FichierFtpDto();
    if (Session.getInstance().getEnCoursConnexionFtpDto() == null) {
      racineDossierDto.setCheminStr("");
      racineDossierDto.setNomStr("/");
    } else {
      racineDossierDto.setCheminStr(Session.getInstance().getEnCoursConnexionFtpDto().getRepertoireRacineUtilisateur());
      racineDossierDto.setNomStr(Session.getInstance().getEnCoursConnexionFtpDto().getNomEtablissement());
    }

    DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(racineDossierDto));
    tree = new JTree(treeModel);
    // Le mode de selection : SINGLE_TREE_SELECTION
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    // Indication qui permet de montrer le chemin de l'arbre
    tree.setExpandsSelectedPaths(true);
    // Scroll automatique
    tree.setAutoscrolls(true);
    // Listener sur l'arbre
    tree.addTreeSelectionListener(new FtpListener(this));
    // Rendu visuel pour l'arbre
    DefaultTreeCellRenderer cellRenderer = new DefaultTreeCellRenderer();
    // changement de l'icone pour le dossier
    cellRenderer.setLeafIcon(cellRenderer.getClosedIcon());
    tree.setCellRenderer(cellRenderer);

    // Ajout du scroll
    JScrollPane treeView = new JScrollPane(tree);
    Dimension minimumSize = new Dimension(100, 50);
    treeView.setMinimumSize(minimumSize);

    treeJpanel.add(treeView);

    // 2. Création du panel de droite : va contenir le jtable
    JPanel tableJpanel = new JPanel(new BorderLayout());
    // Built on the field's current model, which rafraichirArbreEtTable later replaces.
    table = new JTable(tableFtpModel);

    table.setPreferredScrollableViewportSize(new Dimension(500, 400));
    table.setShowHorizontalLines(false);
    table.setShowVerticalLines(false);
    // Table mouse events, tree selection, cell edits and button clicks all go to separate
    // FtpListener instances built on this view.
    table.addMouseListener(new FtpListener(this));
    table.setColumnSelectionAllowed(false);
    table.setRowSelectionAllowed(true);
    // Registered for Object so it applies to every column class unless a column has its own
    // renderer.
    table.setDefaultRenderer(Object.class, new TableFtpCellRenderer());
    // Listens to the editor the table uses for the FichierFtpDto class, so a finished or cancelled
    // edit reaches FtpListener.
    table.getDefaultEditor(FichierFtpDto.class).addCellEditorListener(new FtpListener(this));
    table.setOpaque(true);
    // Blanc
    table.setBackground(Color.white);
    JScrollPane scrollPane = new JScrollPane(table);
    scrollPane.setOpaque(true);
    // Blanc
    scrollPane.setBackground(Color.white);

    // 2.1 Ajout des boutons dans le panel de droite.
    tableBoutonJpanel = new JPanel(new FlowLayout());
    tableBoutonJpanel.setOpaque(true);
    tableBoutonJpanel.setBackground(new Color(238, 241, 239));
    Dimension dimButton = new Dimension(150, 40);
    tableBoutonJpanel.setPreferredSize(dimButton);
    // Border
    Border thickBorder = new LineBorder(Color.WHITE, 0);
    JButton jbutton = new JButton(LibellesHolder.getInstance().getLibelleStr("bouton.creer.dossier"), createImageIcon("/images/add-folder.png", null));
    jbutton.setBorder(thickBorder);
    jbutton.setForeground(Color.blue);
    jbutton.setBackground(new Color(238, 241, 239));
    jbutton.setPreferredSize(dimButton);
    jbutton.addActionListener(new FtpListener(this));
    // The action command names the event FtpListener receives; the four buttons differ only in
    // label, icon and this command.
    jbutton.setActionCommand("EVENT_DIALOG_NOUVEAU_DOSSIER");
    tableBoutonJpanel.add(jbutton);

    jbutton = new JButton(LibellesHolder.getInstance().getLibelleStr("bouton.importer.fichier"), createImageIcon("/images/import-fichier.png", null));
    jbutton.setBorder(thickBorder);
    jbutton.setForeground(Color.blue);
    jbutton.setBackground(new Color(238, 241, 239));
    jbutton.setPreferredSize(dimButton);
    jbutton.addActionListener(new FtpListener(this));
    jbutton.setActionCommand("EVENT_DIALOG_IMPORTER_FICHIER");
    tableBoutonJpanel.add(jbutton);

    jbutton = new JButton(LibellesHolder.getInstance().getLibelleStr("bouton.actualiser"), createImageIcon("/images/actualiser.png", null));
    jbutton.setBorder(thickBorder);
    jbutton.setForeground(Color.blue);
    jbutton.setBackground(new Color(238, 241, 239));
    jbutton.setPreferredSize(dimButton);
    jbutton.addActionListener(new FtpListener(this));
    jbutton.setActionCommand("EVENT_ACTUALISER");
    tableBoutonJpanel.add(jbutton);

    jbutton = new JButton(LibellesHolder.getInstance().getLibelleStr("bouton.supprimer"), createImageIcon("/images/delete22.gif", null));
    jbutton.setBorder(thickBorder);
    jbutton.setForeground(Color.blue);
    jbutton.setBackground(new Color(238, 241, 239));
    jbutton.setPreferredSize(dimButton);
    jbutton.addActionListener(new FtpListener(this));
    jbutton.setActionCommand("EVENT_SUPPRIMER_FICHIER");
    tableBoutonJpanel.add(jbutton);

    tableJpanel.add(tableBoutonJpanel, BorderLayout.NORTH);
    tableJpanel.add(scrollPane, BorderLayout.CENTER);
    tableJpanel.setOpaque(true);
    // Blanc
    tableJpanel.setBackground(Color.white);
    // 3. Création du Splitpanel : les deux panels de gauches et de droites
    JSplitPane panneau = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treeJpanel, tableJpanel);
    panneau.setOpaque(true);
    // Blanc
    panneau.setBackground(Color.white);
    // The tree side starts 150 pixels wide; treeView's 100 by 50 minimum limits how far the
    // divider can go left.
    panneau.setDividerLocation(150);
    panneau.setOneTouchExpandable(true);
    panneau.setContinuousLayout(true);

    specifiqueJPanel.add(panneau);
    specifiqueJPanel.setOpaque(true);
    // Blanc
    specifiqueJPanel.setBackground(Color.white);
  }

  /**
   * Effacer l'affichage de la vue
   */
  public void viderVue() {
    // With a null model the tree shows nothing until EVENT_INIT sets a new one.
    tree.setModel(null);
    // The current table model is cast to DefaultTableModel to remove its rows.
    DefaultTableModel model = (DefaultTableModel) table.getModel();
    // Rows are removed from last to first so removing one does not shift the index of the next row
    // to remove.
    for (int i = model.getRowCount(); i > 0; i--) {
      model.removeRow(i - 1);
    }
    table.repaint();
    tree.repaint();
  }

  /**
   * @return the tree
   */
  public JTree getTree() {
    return tree;
  }

  /**
   * @param tree
   *          the tree to set
   */
  public void setTree(JTree tree) {
    this.tree = tree;
  }

  /**
   * @return the table
   */
  public JTable getTable() {
    return table;
  }

  /**
   * @param table
   *          the table to set
   */
  public void setTable(JTable table) {
    this.table = table;
  }

  /**
   * @return the tableFtpModel
   */
  public TableFtpModel getTableFtpModel() {
    return tableFtpModel;
  }

  /**
   * @param tableFtpModel
   *          the tableFtpModel to set
   */
  public void setTableFtpModel(TableFtpModel tableFtpModel) {
    this.tableFtpModel = tableFtpModel;
  }

  /**
   * Returns an ImageIcon, or null if the path was invalid.
   */
  protected ImageIcon createImageIcon(String path, String description) {
    // A path starting with "/" is resolved from the classpath root. A missing image gives null,
    // and the button then shows only its text.
    URL imgURL = getClass().getResource(path);
    if (imgURL != null) {
      return new ImageIcon(imgURL, description);
    } else {
      System.err.println("Couldn't find file: " + path);
      return null;
    }
  }

  /**
   * @param active
   */
  public void activerButton(boolean active) {
    // The panel and each component in it are switched, because disabling a container in Swing does
    // not disable its children.
    this.tableBoutonJpanel.setEnabled(active);
    Component[] components = this.tableBoutonJpanel.getComponents();
    for (Component component : components) {
      component.setEnabled(active);
    }
  }
}
