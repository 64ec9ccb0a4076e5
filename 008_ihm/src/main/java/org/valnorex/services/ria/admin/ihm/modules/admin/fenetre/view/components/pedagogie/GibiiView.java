/*
 * Lets an administrator view, test and save the GIBII subscription URL of the current
 * establishment, with the same flow as BcdiView but its own static url. show first calls
 * getRessourceParEtablissement for the establishment, then asks getAbonnementGibii for the URL and
 * fills the text field when the reply arrives. sauvegarder validates the field, sends it with
 * sauvegarderGibii, and on success reloads through show before notifying its caller. isDirty
 * compares the field with the url stored by the last load, and all three methods reach the field
 * through item 0 and the field set's item id.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.RessourceProxy;
import org.valnorex.services.ria.admin.ihm.modules.validators.UrlFacultatifValidator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 *  Vue du composant pedagogique GIBII
 */
public class GibiiView extends Vue2View {

    /**
     * Holds the last value from getAbonnementGibii, null or empty included. It is static, shared
     * by every GibiiView, and separate from BcdiView's own url.
     */
    private static String url = "";
    private static final String ITEM_URL_CHAMPS = "ITEM_URL_CHAMPS";
    private static final String ITEM_FIELDSET = "ITEM_FIELD_SET";
    /**
     * This item id is given to the main panel, yet the lookups in this class still reach the panel
     * through getItem(0).
     */
    private static final String PANEL_ID="PANEL_ID";

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
        boutonEnregistrerConfig();
        RessourceProxy ressourceProxy = new RessourceProxy();
        // Called with only the establishment id and no callback, so this class handles no reply
        // from it.
        ressourceProxy.getRessourceParEtablissement(EtablissementView.getEtablisementDto().getId());

        ContentPanel content = (ContentPanel) this.getItem(0);
        FieldSet fieldSet = (FieldSet) content.getItemByItemId(ITEM_FIELDSET);
        // Declared final so the callback can fill it. As in every lookup here, item 0 must be the
        // panel built by getContent.
        final TextField<String> textField = (TextField<String>) fieldSet.getItemByItemId(ITEM_URL_CHAMPS);

        // url
        ressourceProxy.getAbonnementGibii(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<String>() {
            // A failure is ignored, leaving url and the field unchanged.
            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccess(String value) {
                url = value;
                if(value != null && value.length() != 0) {
                    textField.setValue(value);
                }else {
                    textField.setValue("http://");
                }
            }
        });
    }



    /**
     * {@inheritDoc}
     */
    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {
        final Vue2View vue = this;

        ContentPanel content = (ContentPanel) this.getItem(0);
        FieldSet fieldSet = (FieldSet) content.getItemByItemId(ITEM_FIELDSET);
        TextField<String> textField = (TextField<String>) fieldSet.getItemByItemId(ITEM_URL_CHAMPS);

        // If validation fails, nothing is sent and async is never called.
        if(textField.validate()) {

            RessourceProxy ressourceProxy = new RessourceProxy();
            ressourceProxy.sauvegarderGibii(textField.getValue(), EtablissementView.getEtablisementDto().getId(), new AsyncCallback<Object>() {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onFailure(Throwable throwable) {
                    // The error goes straight to the caller, and url keeps its old value.
                    async.onFailure(throwable);
                }

                /**
                 * {@inheritDoc}
                 */
                @Override
                public void onSuccess(Object result) {
                    // show starts reloading url from the server so isDirty compares against the
                    // saved value; the caller is notified of success only after that reload has
                    // begun.
                    vue.setStatusOk();
                    vue.show();
                    async.onSuccess(result);
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Component getContent() {
        ConstantesServices constantes = ConstantesProvider.getConstantes();

        setText(constantes.gibiiViewTitre());

        // conteneur commun a tous les services
        ContentPanel conteneurPrincipalParam = new ContentPanel();
        conteneurPrincipalParam.setItemId(PANEL_ID);
        conteneurPrincipalParam.setLayout(new FitLayout());
        conteneurPrincipalParam.setScrollMode(Style.Scroll.AUTO);
        conteneurPrincipalParam.setWidth("100%");

        // fieldSet
        FieldSet paramFieldSet = new FieldSet();
        paramFieldSet.setItemId(ITEM_FIELDSET);
        // Three columns put the label, the text field and the test button on one row; the empty
        // LabelField added after the button starts the next row.
        TableLayout paramLayout = new TableLayout(3);
        paramLayout.setCellSpacing(10);
        paramFieldSet.setLayout(paramLayout);

        paramFieldSet.setHeading(constantes.gibiiViewTitre());
        paramFieldSet.setAutoWidth(true);
        paramFieldSet.setAutoHeight(true);

        // url
        paramFieldSet.add(new LabelField(constantes.classesInfoViewURL()));
        final TextField<String> textField = new TextField<String>();
        textField.setItemId(ITEM_URL_CHAMPS);
        textField.setWidth(560);
        textField.setValidator(new UrlFacultatifValidator());
        paramFieldSet.add(textField);

        // bouton de test de la page
        Button boutonValider = new Button(constantes.bcdiTesterAdresse());
        // The test button reuses the bcdiTesterAdresse label. It opens the URL in a new window
        // only when the URL validates, and nothing is saved.
        boutonValider.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent event) {
                if(textField.validate()) {
                    windowOpen(textField.getValue());
                }
            }
        });
        paramFieldSet.add(boutonValider);
        paramFieldSet.add(new LabelField());
        conteneurPrincipalParam.add(paramFieldSet);

        return conteneurPrincipalParam;
    }

    /**
     * A JSNI method whose body is JavaScript that calls the browser's window.open with url.
     */
    private static native void windowOpen(String url) /*-{
        window.open(url);
    }-*/;
    
    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDirty() {
        ContentPanel content = (ContentPanel) this.getItem(0);
        FieldSet fieldSet = (FieldSet) content.getItemByItemId(ITEM_FIELDSET);
        TextField<String> textField = (TextField<String>) fieldSet.getItemByItemId(ITEM_URL_CHAMPS);
        if("http://".equals(textField.getValue())) {
            return false;
        }
        // aucune url enregistree : toute saisie est une modification
        return url == null ? textField.getValue() != null : !url.equals(textField.getValue());
    }
}
