/*
 * Builds the search tab: a form with a profile combo, an academy combo, a login text field and a
 * search button. Each combo gets its own RPC loader backed by a new RechercherProxy, and both
 * loads start as soon as the form is built, with the 'all' entry included. Clicking the button
 * reads the three fields at that moment, packs them into a paging load config and sends it through
 * the mediator as a REFRESH notification for the list module.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Container;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.model.RechercherProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.view.RechercherMediator;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextField;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class RechercherView extends ManagedBaseTabView<RechercherMediator> {

    private ComboBox<ProfilAdminBeanModel> comboProfil;
    private ComboBox<AcademieData> comboAcademie;
    private TextField<String> login;
    /**
     * Shared text constants, used by the button code, which runs outside getContent.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();


    /**
     * Sets the tab title, then builds the form; the combo stores fill asynchronously after this
     * returns, so they may still be empty when the form first shows.
     */
    @Override
    public Container<?> getContent() {
        ConstantesServices constantes = ConstantesProvider.getConstantes();
        super.setText(constantes.recherche());

        FormPanel form = new FormPanel();
        form.setHeaderVisible(false);
        form.setFrame(false);
        form.setAutoWidth(true);
        form.setWidth("100%");
        form.setFieldWidth(160);
        form.setScrollMode(Style.Scroll.AUTO);
        form.setId("form_search");

        // filtrer is true and visualiserBln false, so the service is asked with filtering on and
        // the profile list starts with the 'all' entry keyed -1.
        RpcProxy<List<ProfilAdminBeanModel>> proxyProfil = new RpcProxy<List<ProfilAdminBeanModel>>() {
            protected void load(Object loadConfig, AsyncCallback<List<ProfilAdminBeanModel>> callback) {
                // A new proxy per load means its cached list is always empty here, so each load
                // goes to the service.
                RechercherProxy rechercherProxy = new RechercherProxy();
                rechercherProxy.getListProfilAdministrateur(callback,true,false);
            }
        };

        ListLoader<BasePagingLoadConfig> loaderProfil = new BaseListLoader(proxyProfil);
        ListStore<ProfilAdminBeanModel> profilStore = new ListStore<ProfilAdminBeanModel>(loaderProfil);
        // Starts the fetch right away; the proxy ignores the load config, so null is enough.
        loaderProfil.load(null);
        
        comboProfil = new ComboBox<ProfilAdminBeanModel>();
        comboProfil.setFieldLabel(constantes.demandeFormLabelProfil());
        comboProfil.setDisplayField("name");
        comboProfil.setStore(profilStore,true);
        comboProfil.setName("profil");
        comboProfil.setAllowBlank(true);
        form.add((Widget) comboProfil);
        
        RpcProxy<List<AcademieData>> proxyAcademie = new RpcProxy<List<AcademieData>>() {
            protected void load(Object loadConfig, AsyncCallback<List<AcademieData>> callback) {
            	RechercherProxy rechercherProxy = new RechercherProxy();
            	// visualiser is false, so the academy list also begins with the 'all' entry, id
            	// -1.
            	rechercherProxy.getListAcademies(false,callback);
            }
        };

        
        ListLoader<BasePagingLoadConfig> loaderAcademie = new BaseListLoader(proxyAcademie);
        ListStore<AcademieData> academieStore = new ListStore<AcademieData>(loaderAcademie);
        loaderAcademie.load(null);
        
        comboAcademie = new ComboBox<AcademieData>();
        comboAcademie.setFieldLabel(constantes.lyceeInfoViewTitreAcademie());
        comboAcademie.setDisplayField("nom");
        comboAcademie.setStore(academieStore);
        comboAcademie.setForceSelection(false);
        form.add((Widget) comboAcademie);
        
        login = new TextField<String>();
        login.setFieldLabel(constantes.elevesInfoViewTitreLogin());
        form.add((Widget) login);

        form.setButtonAlign(Style.HorizontalAlignment.CENTER);
        form.addButton(createSearchButton());
        return form;
    }

    private Button createSearchButton() {
        Button button = new Button(CONSTANTES.rechercherViewBouton());
        button.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
            	BasePagingLoadConfig config = new BasePagingLoadConfig();
            	// The academy id is boxed as an Integer; choosing 'all' sends -1, and an empty
            	// combo sends null.
            	config.set("academie",comboAcademie.getValue() == null ? null : Integer.valueOf(comboAcademie.getValue().getId()));
            	// The profile id is read from the bean model's "id" property as stored; null when
            	// no profile is chosen.
            	config.set("profil",comboProfil.getValue() == null ? null : comboProfil.getValue().get("id"));
            	// The login may be null when the field was never filled.
            	config.set("alias",login.getValue());

                // The config travels as the notification body, with no type given.
                mediator.sendNotification(ListerModuleManager.REFRESH,config,null);
                Log.debug(CONSTANTES.rechercherViewLancer());
            }
        });
        return button;
    }
}
