/*
 * Placeholder view that sets its title to the group-management caption. It returns a ContentPanel
 * whose CenterLayout holds a single LabelField with the no-parameters message, and nothing here
 * loads or saves data.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Gestion Groupe. Interface vide pour le moment.
 *
 */
public class GestionGroupeView extends Vue2View {

    @Override
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().gestionGroupeViewTitre());
        ContentPanel cp = new ContentPanel();
        // CenterLayout places the one label in the middle of the panel.
        cp.setLayout(new CenterLayout());
        LabelField label = new LabelField(ConstantesProvider.getConstantes()
                .aucunParametres());
        cp.add(label);
        return cp;
    }

}
