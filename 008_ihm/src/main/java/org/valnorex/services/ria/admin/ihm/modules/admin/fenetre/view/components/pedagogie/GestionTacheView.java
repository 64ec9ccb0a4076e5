/*
 * Sets the view title from gestionTacheViewTitre and returns a panel with CenterLayout holding one
 * label with the aucunParametres text; getContent is the only method this class overrides.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

public class GestionTacheView extends Vue2View {

    /**
     * {@inheritDoc}
     */
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().gestionTacheViewTitre());

        ContentPanel conteneurPrincipalParam = new ContentPanel();
        conteneurPrincipalParam.setLayout(new CenterLayout());

        LabelField labelField = new LabelField(ConstantesProvider.getConstantes().aucunParametres()) ;
        // With CenterLayout, this single label is centred in the panel, and no style class is
        // applied to it.
        conteneurPrincipalParam.add(labelField);

        return conteneurPrincipalParam;
    }
}
