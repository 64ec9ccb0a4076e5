/*
 * Shows a view that wraps one BrevesDuNetFieldSet in a scrollable ContentPanel and forwards
 * loading, list filling and saving to it. getContent builds the fieldset and stores it in a static
 * field, so every instance and the static getter share the most recently built one. show,
 * sauvegarder, lanceProxy and listConfigFluxData read that field, so getContent has to run before
 * any of them or the field is still null. The constructor attaches a BrevesDuNetMediator.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ressources;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.BrevesDuNetFieldSet;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.BrevesDuNetMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * IHM Breves du Net.
 *
 * @see BrevesDuNetFieldSet
 * @see BrevesDuNetMediator
 *
 */
public class BrevesDuNetView extends Vue2View {

    /**
     * Static, so it is shared by all instances; each call to getContent or setBrevesDuNetFieldSet
     * replaces it.
     */
    private static BrevesDuNetFieldSet brevesDuNetFieldSet;

    public BrevesDuNetView() {
        setMediator(new BrevesDuNetMediator());
    }

    @Override
    public void show() {
        boutonEnregistrerConfig();
        // Runs after boutonEnregistrerConfig, and only once getContent has filled the static
        // fieldset.
        lanceProxy();
    }

    @Override
    public Component getContent() {
        // The view is sized to fill its container and given its title from the shared constants
        // before its body is built.
        setAutoHeight(true);
        setAutoWidth(true);
        setWidth("100%");
        setHeight("100%");
        setText(ConstantesProvider.getConstantes().brevesDuNetTitre());

        ContentPanel cp = new ContentPanel();
        cp.setScrollMode(Style.Scroll.AUTO);
        // The fieldset receives this view and replaces the static field for all instances.
        brevesDuNetFieldSet = new BrevesDuNetFieldSet(this);
        cp.add(brevesDuNetFieldSet);
        return cp;
    }

    @Override
    public void sauvegarder(AsyncCallback<Object> async) {
        brevesDuNetFieldSet.sauvegarder(async);
    }

    /**
     *
     * Charge la page Breves du Net
     *
     */
    private void lanceProxy() {
        brevesDuNetFieldSet.lanceProxy();
    }

    /**
     *
     * Charge fieldset brevesDuNetFieldSet
     *
     */
    public void listConfigFluxData(List<ConfigFluxData> result) {
        brevesDuNetFieldSet.listConfigFluxData(result);
    }

    public static BrevesDuNetFieldSet getBrevesDuNetFieldSet() {
        return brevesDuNetFieldSet;
    }

    public static void setBrevesDuNetFieldSet(
            BrevesDuNetFieldSet brevesDuNetFieldSet) {
        BrevesDuNetView.brevesDuNetFieldSet = brevesDuNetFieldSet;
    }

}
