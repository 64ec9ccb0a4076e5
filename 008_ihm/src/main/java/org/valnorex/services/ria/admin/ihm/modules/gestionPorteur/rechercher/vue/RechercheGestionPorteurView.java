/*
 * Builds the search form as two dependent combo boxes, porteur then categorie, followed by a
 * search button. Each combo is backed by a ListStore whose loader calls a GXT RpcProxy, which
 * delegates to a new RechercheGestionPorteurProxy. The categorie loader reads the current porteur
 * selection, so its results depend on what was picked first. The button copies both selections
 * into static fields, readable through porteurDto() and categorieDto(), and hands them to the
 * mediator as a PorteurCategorieForm.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.modele.RechercheGestionPorteurProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.components.PorteurCategorieForm;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

/**
 * Vue permettant de savoir quel porteur  a recherche parmi les vues.
 */
public class RechercheGestionPorteurView extends ManagedBaseTabView<RechercheGestionPorteurMediator> {
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    /**
     * This field is static, so it is shared by every instance of the view, and each call to
     * getContent replaces it with a new panel.
     */
    private static FormPanel formPanel;
    private ListStore<ProfilDto> porteurStore;
    private ComboBox<ProfilDto> porteurComboBox;
    private ListStore<ProfilDto> categorieStore;
    private ComboBox<ProfilDto> categorieComboBox;
    /**
     * Static fields hold the last accepted selection so that other code can read it through the
     * static accessors without a reference to the view.
     */
    private static ProfilDto porteurDto;
    private static ProfilDto categorieDto;

    /**
     * Vue de la fonctionnlité recherche ( porteur et categorie sous forme de combobox).
     * @return Component
     */
    @Override
    public Component getContent() {

        setScrollMode(Style.Scroll.AUTO);
        setText(CONSTANTES.gestionPorteurVueRecherche());

        formPanel = new FormPanel();

        RpcProxy<List<ProfilDto>> proxyPorteur = new RpcProxy<List<ProfilDto>>() {

            // The load runs only when the loader supplies a config. With a null config, neither
            // the service nor the callback is called.
            protected void load(Object loadConfig, AsyncCallback<List<ProfilDto>> callback) {
                if (loadConfig != null) {
                    RechercheGestionPorteurProxy proxy = new RechercheGestionPorteurProxy();
                    proxy.getListPorteur(callback);
                }
            }
        };

        // The loader drives the proxy above, and the store fills from whatever list reaches the
        // callback.
        ListLoader<BasePagingLoadConfig> loaderPorteur = new BaseListLoader(proxyPorteur);
        porteurStore = new ListStore<ProfilDto>(loaderPorteur);
        porteurComboBox = new ComboBox<ProfilDto>();
        porteurComboBox.setFieldLabel(CONSTANTES.gestionPorteurLabelPorteur());
        porteurComboBox.setStore(porteurStore);
        // The combo shows the model's name property, but the label, not the name, is what the
        // category loader sends to the service.
        porteurComboBox.setDisplayField("name");
        // Because the combo is not editable and forces selection, getValue is either null or an
        // item from the store, and the null checks below rely on that.
        porteurComboBox.setEditable(false);
        porteurComboBox.setSelectOnFocus(true);
        porteurComboBox.setForceSelection(true);
        porteurComboBox.setLoadingText(CONSTANTES.selectionner());
        formPanel.add((Widget) porteurComboBox);


        RpcProxy<List<ProfilDto>> proxyCategorie = new RpcProxy<List<ProfilDto>>() {

            protected void load(Object loadConfig, AsyncCallback<List<ProfilDto>> callback) {
                if (loadConfig != null) {
                    RechercheGestionPorteurProxy proxy = new RechercheGestionPorteurProxy();
                    // The selected porteur's label is the key sent to the category service. With
                    // no porteur selected, an empty list is returned.
                    if (porteurComboBox.getValue() == null) {
                        // Answering with an empty list still completes the load, so the categorie
                        // store is simply cleared.
                        callback.onSuccess(new ArrayList<ProfilDto>());
                    } else {
                        proxy.getListCategories(porteurComboBox.getValue().getLabel(), callback);
                    }
                }
            }
        };
        // This loader is built like the porteur one, but its proxy reads porteurComboBox at load
        // time, so it sees the current selection.
        ListLoader<BasePagingLoadConfig> loaderCategorie = new BaseListLoader(proxyCategorie);
        categorieStore = new ListStore<ProfilDto>(loaderCategorie);
        categorieComboBox = new ComboBox<ProfilDto>();
        categorieComboBox.setFieldLabel(CONSTANTES.gestionPorteurLabelService());
        categorieComboBox.setStore(categorieStore);
        categorieComboBox.setDisplayField("name");
        categorieComboBox.setEditable(false);
        categorieComboBox.setSelectOnFocus(true);
        categorieComboBox.setForceSelection(true);
        categorieComboBox.setLoadingText(CONSTANTES.selectionner());
        formPanel.add((Widget) categorieComboBox);


        Button rechercheBoutton = new Button(CONSTANTES.gestionPorteurBouttonRecherche());
        rechercheBoutton.addSelectionListener(new SelectionListener<ButtonEvent>() {
            public void componentSelected(ButtonEvent ce) {
                // Both selections are required. If either combo is empty the click does nothing,
                // and the static fields keep their previous values.
                if (porteurComboBox.getValue() != null && categorieComboBox.getValue() != null) {
                    porteurDto = porteurComboBox.getValue();
                    categorieDto = categorieComboBox.getValue();
                    // The constructor takes the categorie first and the porteur second.
                    PorteurCategorieForm porteurCategorieForm = new PorteurCategorieForm(categorieDto, porteurDto);
                    // The mediator turns the form into a CATEGORIE_CHANGED notification.
                    getMediator().lancerRecherche(porteurCategorieForm);
                }
            }
        });

        formPanel.add((Widget) rechercheBoutton);

        return formPanel;

    }

    /**
     * These return the selections of the last accepted search, or null before any search. They are
     * not cleared when the view is rebuilt.
     */
    public static ProfilDto categorieDto() {
        return categorieDto;
    }

    public static ProfilDto porteurDto() {
        return porteurDto;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {
    }
}
