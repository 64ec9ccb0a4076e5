/*
 * Supplies the absences view's content. It sets the view's title from the shared constants and
 * returns a panel that holds a single centred label stating that no parameters are available.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Vue des absences : indique qu'aucun paramètre n'est disponible.
 */
public class AbsencesView extends Vue2View {

    @Override
    public Component getContent() {
        // The title is set on every call to getContent, so it is applied again whenever the
        // content is rebuilt.
        setText(ConstantesProvider.getConstantes()
                        .absencesViewTitre());
        ContentPanel contentPanel = new ContentPanel();
        // CenterLayout keeps the lone label centred whatever the panel's size.
        contentPanel.setLayout(new CenterLayout());
        contentPanel.add(new LabelField(ConstantesProvider
                                                .getConstantes()
                                                .aucunParametres()));
        return contentPanel;
    }
}
