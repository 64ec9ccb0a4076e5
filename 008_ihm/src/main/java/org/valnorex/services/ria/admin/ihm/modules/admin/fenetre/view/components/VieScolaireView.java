/*
 * Sets the view title from the shared constants and returns a new, empty ContentPanel each time
 * getContent is called.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

public class VieScolaireView extends Vue2View
{

  @Override
  public Component getContent()
  {
    setText(ConstantesProvider.getConstantes().vieScolaireViewTitre());

    ContentPanel panel = new ContentPanel();

    return panel;
  }

}
