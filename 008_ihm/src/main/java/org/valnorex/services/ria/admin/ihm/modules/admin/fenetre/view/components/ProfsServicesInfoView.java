/*
 * Builds a teacher's services tab from the localized services title and an empty ContentPanel.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;

/**
 * Onglet des services d'un enseignant, affiché avec un panneau vide.
 */
public class ProfsServicesInfoView extends Vue2View {

  @Override
  public Component getContent() {
    setText(ConstantesProvider.getConstantes().ongletServicesTitre());
    return new ContentPanel();
  }
}
