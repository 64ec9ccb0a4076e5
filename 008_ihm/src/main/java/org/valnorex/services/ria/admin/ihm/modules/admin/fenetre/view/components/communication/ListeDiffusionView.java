/*
 * Builds a placeholder view with nothing to configure. getContent sets the title from
 * listeDiffusionViewTitre and returns a centred panel whose only child is a label with the
 * aucunParametres text. The class overrides neither save nor dirty handling, so both come
 * unchanged from Vue2View.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.communication;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Liste de diffusion view
 *
 */
public class ListeDiffusionView extends Vue2View {

    private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * called when the view is loading
     */
    @Override
    public Component getContent() {
        // The title is set before the panel is built. Unlike CommunicationMessagerieView, no style
        // name is applied to the label.
        setText(CONSTANTES.listeDiffusionViewTitre());

        ContentPanel panel = new ContentPanel();
        panel.setLayout(new CenterLayout());
        panel.add(new LabelField(ConstantesProvider.getConstantes()
                .aucunParametres()));

        return panel;
    }
}
