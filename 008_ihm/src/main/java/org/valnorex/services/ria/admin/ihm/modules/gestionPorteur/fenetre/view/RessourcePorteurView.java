/*
 * Placeholder tab view for the resources area. Its content is one test label, and saving never
 * contacts the server.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;

public class RessourcePorteurView extends Vue2View {

    /**
     * constantes
     */
    private ConstantesServices constantes;

    public RessourcePorteurView() {
        super();
    }

    @Override
    public void show() {
        // Only sets up the inherited save button; nothing is loaded when the tab is shown.
        boutonEnregistrerConfig();
    }

    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        final Vue2View vue = this;
        // Sets the status to ok straight away, since there is no form data to send.
        vue.setStatusOk();

    }

    /**
     * @see org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabView#getContent()
     */
    public Component getContent() {
        // The title comes from the same constant as the other placeholder views. The form is
        // rebuilt on every getContent call.
        constantes = ConstantesProvider.getConstantes();
        setText(constantes.deploiementTitre());
        setScrollMode(Style.Scroll.AUTO);

        BaseForm panel = new BaseForm();
        panel.add(new LabelField("test service RessourcePorteurView"));
        return panel;
    }

}
