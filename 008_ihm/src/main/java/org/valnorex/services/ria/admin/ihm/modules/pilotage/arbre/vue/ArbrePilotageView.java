/*
 * Builds the tree tab for the west panel. It has one root labelled from
 * deploiementTitreAlimentation and two children built with the class names of
 * DeploiementFichierView and DeploiementEtabView, which changeVue expects as node ids. A click on
 * a node, or showing the tab again, passes the selected node's id to the mediator.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.arbre.vue;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TreePanelEvent;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;

import org.valnorex.services.ria.admin.api.dto.arbre.DeploiementTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.tree.ModelStringProvider;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view.DeploiementEtabView;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.view.DeploiementFichierView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class ArbrePilotageView extends ManagedBaseTabView<ArbrePilotageMediator> {
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
  /**
   * Static and reassigned by every getContent call, so show() works on the most recently built
   * tree and needs getContent to have run first.
   */
  private static TreePanel<FolderTreeModel> tree;


  //~ Methods ..................................................................................................

  /**
   * {@inheritDoc}
   */
  @Override
  public Component getContent() {
    setScrollMode(Style.Scroll.AUTO);
    setText(CONSTANTES.deploiementTitrePilotage());
    TreeStore<FolderTreeModel> treeStore = new TreeStore<FolderTreeModel>();

    DeploiementTreeModel deploiement = new DeploiementTreeModel(
            CONSTANTES.deploiementTitreAlimentation(),
            false, new com.extjs.gxt.ui.client.data.BaseTreeModel[] {
            new DeploiementTreeModel(CONSTANTES.deploiementTitreRessoumission(), DeploiementFichierView.class.getName()),
            new DeploiementTreeModel(CONSTANTES.deploiementTitreEtablissement(), DeploiementEtabView.class.getName())
    });
    // The true flag adds the root's children to the store along with the root.
    treeStore.add(deploiement, true);
    tree = new TreePanel<FolderTreeModel>(treeStore);
    tree.setStyleAttribute("background", "white");
    tree.setBorders(false);
    // Each node's label is read from its "text" property.
    tree.setDisplayProperty("text");
    tree.setAutoHeight(true);
    tree.setAutoLoad(true);

    tree.setIconProvider(new ModelStringProvider());
    tree.getStyle().setLeafIcon(IconHelper.create("app-icon-tree"));
    tree.setTrackMouseOver(false);
    tree.addListener(Events.OnClick, new Listener<TreePanelEvent<FolderTreeModel>>() {
      public void handleEvent(TreePanelEvent<FolderTreeModel> be) {
        FolderTreeModel folder = be.getTreePanel().getSelectionModel().getSelectedItem();
        // Ignored when nothing is selected or the selected node has no id.
        if (folder != null && folder.get("id") != null) {
          mediator.changeVue((String) folder.get("id"));
        }
      }
    });
    // Expanding the root and then the whole tree puts both child nodes in view without a click.
    tree.setExpanded(deploiement, true, false);
    tree.expandAll();
    tree.repaint();
    return tree;
  }

  /**
   * @see org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView#show()
   */
  @Override
  public void show() {
    // Reapplies the current selection, so returning to this tab brings back the matching centre
    // view.
    FolderTreeModel folder = tree.getSelectionModel().getSelectedItem();
    if (folder != null && folder.get("id") != null) {
      mediator.changeVue((String) folder.get("id"));
    }
  }
}
