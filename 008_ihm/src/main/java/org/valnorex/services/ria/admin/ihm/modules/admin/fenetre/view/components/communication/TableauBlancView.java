/*
 * Builds a placeholder view: getContent sets the title from tableauBlancViewTitre and returns a
 * panel using CenterLayout that holds only a label with the aucunParametres text. Unlike
 * ListeDiffusionView, it keeps no constants field and fetches the constants through
 * ConstantesProvider each time it needs them.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Tableau blanc view
 *
 */
public class TableauBlancView extends Vue2View {

    /**
     * called when the view is loading
     */
    @Override
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().tableauBlancViewTitre());

        ContentPanel panel = new ContentPanel();
        panel.setLayout(new CenterLayout());
        panel.add(new LabelField(ConstantesProvider.getConstantes()
                .aucunParametres()));

        return panel;
    }
}
