/*
 * Sets the view title from cahierTexteViewTitre and returns a CenterLayout panel holding one label
 * with the aucunParametres text, styled libelleCenter; getContent is the only method overridden.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

public class CahierTexteView  extends Vue2View {

    /**
     * {@inheritDoc}
     */
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().cahierTexteViewTitre());

        ContentPanel conteneurPrincipalParam = new ContentPanel();
        conteneurPrincipalParam.setLayout(new CenterLayout());
        LabelField labelField = new LabelField(ConstantesProvider.getConstantes().aucunParametres()) ;
        conteneurPrincipalParam.add(labelField);
        // getItem(0) is the label added just above, so the style class lands on that label.
        conteneurPrincipalParam.getItem(0).setStyleName("libelleCenter");
        return conteneurPrincipalParam;
    }


}
