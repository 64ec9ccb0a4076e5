/*
 * Sets the document-base view title and returns a new panel whose only child is the
 * aucunParametres label, centred; getContent adds nothing else.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.autresService;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

public class BaseDocumentaireView extends Vue2View
{

  @Override
  public Component getContent()
  {
    setText(ConstantesProvider.getConstantes().baseDocumentaireViewTitre());

    ContentPanel panel = new ContentPanel();
    // CenterLayout centres the single label inside the panel.
    panel.setLayout(new CenterLayout());
    panel.add(new LabelField(ConstantesProvider.getConstantes().aucunParametres()));

    return panel;
  }

}
