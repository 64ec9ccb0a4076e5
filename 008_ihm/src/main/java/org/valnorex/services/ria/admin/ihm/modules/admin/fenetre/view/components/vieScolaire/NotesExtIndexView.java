/*
 * Supplies the notes index view's content. It sets the title from the shared constants and returns
 * a panel whose only child is a centred label stating that no parameters are available.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire;

import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.CenterLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Vue des notes (index) : indique qu'aucun paramètre n'est disponible.
 */
public class NotesExtIndexView extends Vue2View {

    @Override
    public Component getContent() {
        // Every call to getContent sets the title again and builds a new panel; nothing is cached
        // between calls.
        setText(ConstantesProvider.getConstantes()
                        .notesExtIndexViewTitre());
        ContentPanel contentPanel = new ContentPanel();
        // With CenterLayout, the single label stays in the middle of the panel.
        contentPanel.setLayout(new CenterLayout());
        contentPanel.add(new LabelField(ConstantesProvider
                                                .getConstantes()
                                                .aucunParametres()));
        return contentPanel;
    }
}
