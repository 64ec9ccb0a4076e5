/*
 * Tab view whose content is a test label followed by a CategorieFieldSet, which lists the services
 * of the category picked in the porteur search with active and inactive radios. Saving makes no
 * server call: sauvegarder only sets the status to ok. show only sets up the save button through
 * the inherited boutonEnregistrerConfig.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.components.CategorieFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;

public class CommunicationPorteurView extends Vue2View {

    /**
     * constantes
     */
    private ConstantesServices constantes;

    public CommunicationPorteurView() {
        super();

    }

    @Override
    public void show() {
        boutonEnregistrerConfig();
    }


    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        final Vue2View vue = this;
        vue.setStatusOk();

    }

    /**
     * @see org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabView#getContent()
     */
    public Component getContent() {
        // getContent builds a new form on each call. Here the title is a fixed string, while the
        // sibling porteur views read theirs from the constants.
        constantes = ConstantesProvider.getConstantes();
        setText("CommunicationPorteurView");
        setScrollMode(Style.Scroll.AUTO);


        BaseForm panel = new BaseForm();
        panel.add(new LabelField("test service CommunicationPorteurView"));
        panel.add(new CategorieFieldSet());

        return panel;
    }




}
