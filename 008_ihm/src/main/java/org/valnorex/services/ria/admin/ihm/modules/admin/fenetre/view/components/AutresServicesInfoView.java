package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Onglet des services des autres, affiché avec un panneau vide.
 * <p>
 * Cette classe hérite de *Vue2View*
 * <p>
 * 
 */

public class AutresServicesInfoView extends Vue2View {

 /**
  * The tab only sets its title and returns an empty panel.
  */
 @Override
  public Component getContent() {

    setText(ConstantesProvider.getConstantes()
            .ongletServicesTitre());
    ContentPanel panel = new ContentPanel();
    return panel;

  }
}
