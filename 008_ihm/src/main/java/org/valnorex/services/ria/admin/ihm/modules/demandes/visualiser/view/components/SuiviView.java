/*
 * Shows the follow-up observations of one request as a single-column grid, with a text area and a
 * button for writing a new one. getContent must run first, because it builds the form and assigns
 * the grid and form binding that setListeObservation and bind use. bind keeps the request, hands a
 * load config carrying its id to a DemandeWindowInstanceProxy and binds the form.
 * setListeObservation then replaces the grid rows with one model per observation message. The add
 * button reads the kept request, so it acts only after bind has stored one.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.binding.FormBinding;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FlowLayout;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.api.services.dto.SuiviObservationsDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.model.DemandeWindowInstanceProxy;
import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.SuiviMediator;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.form.FormLayout;
import org.valnorex.socle.fmk.ria.ihm.form.field.TextArea;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class SuiviView extends ManagedBaseTabView<SuiviMediator>
{
    /**
     * Set by bind and read by the add button of this instance.
     */
    private DemandeDto demandeDto;

    /**
     * Created at the end of getContent with automatic field binding; bind dereferences it, so bind
     * also needs getContent to have run.
     */
    private FormBinding formBinding;

    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Assigned in getContent, which setListeObservation relies on: calling
     * setListeObservation before getContent has run throws NullPointerException.
     */
    private Grid<BeanModel> grid;

    /**
     * Key under which bind puts the request id into the load config passed to the proxy.
     */
    public static final String DEMANDE_ID = "DEMANDE_ID";


    public SuiviView()
    {
    }

    /**
     * Replaces the grid content rather than appending to it: each observation becomes a DemandeDto
     * built from its message, in input order, since i always equals the list size and add(i, ...)
     * therefore appends. An empty list leaves the grid empty; a null list throws
     * NullPointerException.
     */
    public void setListeObservation(List<SuiviObservationsDto> result)
    {
        List<DemandeDto> liste = new ArrayList<DemandeDto>();
        int i = 0;

        for (Iterator<SuiviObservationsDto> iterator = result.iterator(); iterator
                .hasNext();)
        {
            SuiviObservationsDto suiviObservationsDto = iterator.next();
            liste.add(i, new DemandeDto(suiviObservationsDto.getMessage()));
            i++;
        }
        // Wraps every DemandeDto in a BeanModel through the GXT bean model factory so the grid
        // store can hold them.
        BeanModelFactory factory = BeanModelLookup.get().getFactory(
                DemandeDto.class);
        List<BeanModel> listDemandeBeanModel = factory.createModel(liste);

        // Clearing first drops the rows of any earlier call, so two successive loads do not stack
        // up.
        grid.getStore().removeAll();
        grid.getStore().add(listDemandeBeanModel);

    }

    /**
     * Builds the tab: a frameless, auto-scrolling form holding one field set with the history
     * label and grid, the input text area and the add button. It also sets the tab id to "suivi"
     * and the tab title.
     */
    @Override
    public Component getContent()
    {

        setId("suivi");

        setText("Suivi");
        final BaseForm form = new BaseForm();

        FlowLayout flowLayout = new FlowLayout();
        form.setLayout(flowLayout);

        form.setScrollMode(Style.Scroll.AUTO);
        form.setHeaderVisible(false);

        form.setFrame(false);
        final FieldSet fieldSet = new FieldSet();

        fieldSet.setItemId("fieldSetSolution");

        fieldSet.setHeading(CONSTANTES.suiviObservation());
        FormLayout formL = new FormLayout();
        formL.setDefaultWidth(850);
        fieldSet.setLayout(formL);

        ColumnLayout columnLayout = new ColumnLayout();
        final LayoutContainer layoutContainer = new LayoutContainer(
                columnLayout);
        layoutContainer.setAutoWidth(true);
        layoutContainer.setAutoHeight(true);

        LabelField labelField = new LabelField(CONSTANTES.historiqueObservation());
        layoutContainer.add(labelField, new ColumnData(208));

        final ListStore<BeanModel> suiviEchangeDemandeStore = new ListStore<BeanModel>();

        List<ColumnConfig> listColumnConfigs = new ArrayList<ColumnConfig>();

        // One column, 748 pixels wide, showing the "etablissement" property of each model; headers
        // are hidden, so its title is not displayed.
        listColumnConfigs.add(new ColumnConfig("etablissement", CONSTANTES
                .listerViewNo(), 748));
        ColumnModel columnModel = new ColumnModel(listColumnConfigs);

        grid = new Grid(suiviEchangeDemandeStore, columnModel);
        grid.setBorders(true);
        grid.setLoadMask(true);
        grid.setHideHeaders(true);
        grid.setWidth(749);
        grid.setStripeRows(true);
        grid.setHeight(200);
        fieldSet.add(grid);
        layoutContainer.add(grid, new ColumnData(850));

        fieldSet.add(layoutContainer);

        final TextArea zoneAjoutEchange = new TextArea();
        zoneAjoutEchange.setReadOnly(false);
        zoneAjoutEchange.setHeight(70);
        zoneAjoutEchange.setFieldLabel(CONSTANTES.ajouterObservation());
        fieldSet.add(zoneAjoutEchange);

        final Button buttonAjouter = new Button();
        buttonAjouter.setText(CONSTANTES.ajouter());

        // On click, and only when bind has stored a request, builds an observation dated now with
        // author "1", the request id and the text area value, then passes it to a new
        // DemandeWindowInstanceProxy. With no request bound, the click does nothing.
        buttonAjouter.addListener(Events.Select, new SelectionListener<ComponentEvent>()
        {

            @Override
            public void componentSelected(ComponentEvent ce)
            {
                if (demandeDto != null)
                {

                    SuiviObservationsDto observation = new SuiviObservationsDto();
                    observation.setAuteur("1");
                    observation.setCreation(new Date());
                    observation.setDemandeId(demandeDto.getId());
                    observation.setMessage((String) zoneAjoutEchange.getValue());

                    DemandeWindowInstanceProxy demandeWindowInstanceProxy =  new DemandeWindowInstanceProxy();
                    demandeWindowInstanceProxy.setSuiviObservation(observation);

                }

            }
        });
        fieldSet.add(buttonAjouter);

        form.add(fieldSet);

        // The true argument asks FormBinding to bind the form's fields automatically to model
        // properties of the same name.
        formBinding = new FormBinding(form, true);
        return form;
    }

    /**
     * Expects a non-null bean. Only an exact DemandeDto class match stores the bean and asks a new
     * proxy for its follow-up exchanges, keyed by DEMANDE_ID; subclasses fail the equals test. Any
     * other bean type leaves the previous demandeDto in place, and the form is bound in every
     * case.
     */
    public void bind(final BeanModel demandeResultat)
    {

        if (demandeResultat.getBean().getClass().equals(DemandeDto.class))
        {
            demandeDto = (DemandeDto) demandeResultat.getBean();
            if(demandeDto != null){

                final BasePagingLoadConfig loadConfig = new BasePagingLoadConfig();
                loadConfig.set(DEMANDE_ID, demandeDto.getId());

                DemandeWindowInstanceProxy demandeWindowInstanceProxy =  new DemandeWindowInstanceProxy();
                demandeWindowInstanceProxy.getSuiviEchangeDemande(loadConfig,null);

            }

        }
        formBinding.bind(demandeResultat);
    }

    public List<BeanModel> listData()
    {
        return null;
    }

    /**
     * Static, so one flag is shared by all SuiviView instances; isDirty reads it and setDirty
     * changes it for all of them.
     */
    private static boolean dirty = false;

    public boolean isDirty()
    {
        return dirty;
    }

    public static void setDirty(boolean dirty)
    {
        SuiviView.dirty = dirty;
    }

}
