/*
 * Lists the classes of the current establishment in a single-column grid and adds the chosen one
 * to a profile through AnnuaireProxy. show() does not display the box: it creates the proxy and
 * asks for the class list, and setStoreData fills the grid and then actually shows the dialog. A
 * click copies the row's code to the text field and its id to tmpId. A double click or OK then
 * sends every list entry with that id to ajouterClasse for the given profile type. tmpId, grid and
 * proxy are static, so all instances share them.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxClasseParEtab extends MessageBox {


    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    /**
     * Rows last received through setStoreData; the add handlers search this list by classeId, so
     * an empty list adds nothing.
     */
    private List<ClasseData> classeDataList;

    /**
     * Id of the last clicked row; being static, it is not reset when a new box opens, and a null
     * value matches no class.
     */
    private static Long tmpId = null;
    private static Grid<ClasseData> grid = null;

    /**
     * Created by each show() call; the handlers use whichever instance the last show() created.
     */
    private static AnnuaireProxy proxy;

      /* item id du grid */
    private String GRID_ID = "GRID_ID";

    /**
     * messageBox : liste des classe disponible pour un etablissement
     */
    public MsgBoxClasseParEtab(final String typeProfil) {

        setTitle(CONSTANTES.MsgBoxTitreAjoutClasse());
        setClosable(true);

        Dialog complex = getDialog();
        // Clears the dialog's default content and listeners so that only the text field, spacer
        // label and grid added below are shown.
        complex.removeAll();
        complex.removeAllListeners();

        complex.setButtons("ok");
        // Renames the single OK button; the callback below still identifies it by Dialog.OK.
        complex.getButtonById(Dialog.OK).setText(CONSTANTES.MsgBoxBouttonAjouter());
        complex.setScrollMode(Style.Scroll.NONE);


        setButtons("ok");
        complex.setIconStyle("icon-app-side");


        if (getUserAgent().indexOf("ie") > 0)
            complex.setWidth(530);
        else
            complex.setAutoWidth(true);

        //Construction dynamique de la colonne
        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
        // Displays each row's "code" value; headers are hidden below, so the column title does not
        // appear.
        configs.add(new ColumnConfig("code", CONSTANTES.classeLibelle(), 450));
        ColumnModel cm = new ColumnModel(configs);


        ListStore<ClasseData> store = new ListStore<ClasseData>();


        // Assigned to the static field, replacing the grid of any earlier instance; setStoreData
        // looks the grid up by item id instead.
        grid = new Grid<ClasseData>(store, cm);

        final TextField<String> textField = new TextField<String>();
        textField.setHideLabel(true);
        textField.setWidth("100%");
        complex.add(textField);
        complex.add(new LabelField());


        classeDataList = new ArrayList<ClasseData>();

        grid.setHideHeaders(true);
        grid.setHeight(230);
        grid.setWidth(490);
        grid.setItemId(GRID_ID);
        grid.addListener(Events.OnClick, new Listener<ComponentEvent>() {
            public void handleEvent(ComponentEvent be) {

                // Ignores clicks that leave no row selected.
                if (be.getComponent() != null && ((Grid)be.getComponent()).getSelectionModel().getSelectedItem() != null) {
                    String textStr = (String) ((Grid)be.getComponent()).getSelectionModel().getSelectedItem().get("code");
                    textField.setValue(textStr);
                    tmpId = (Long) ((Grid)be.getComponent()).getSelectionModel().getSelectedItem().get("classeId");
                }
            }
        });


        grid.addListener(Events.OnDoubleClick,new Listener<ComponentEvent>() {
            public void handleEvent(ComponentEvent be) {
                String textStr = (String) ((Grid)be.getComponent()).getSelectionModel().getSelectedItem().get("code");
                textField.setValue(textStr);
                tmpId = (Long) ((Grid)be.getComponent()).getSelectionModel().getSelectedItem().get("classeId");
                // Closes the box first, then adds the class; errors here are only logged, while
                // the OK path also raises an ErrorCause.
                MsgBoxClasseParEtab.this.close();

               try {
               // Every entry whose classeId equals tmpId is sent, one per call, wrapped in a
               // single-element list.
               for (ClasseData modelsTmp:classeDataList) {
                       if (modelsTmp.getClasseId().equals(tmpId))
                           proxy.ajouterClasse(typeProfil, Arrays.asList(modelsTmp));
               }

                 }     catch(Exception e) {
                        Log.error(e.getMessage());

                }finally {
                       // The text is cleared and focused whether or not the add succeeded.
                       textField.setValue("");
                       textField.focus();
                   }
            }
        });



        Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>() {
            public void handleEvent(MessageBoxEvent mbe) {
                if (mbe.getButtonClicked() != null
                        && mbe.getButtonClicked().getItemId().equals(Dialog.OK)) {

                    try {
                      for (ClasseData modelsTmp:classeDataList) {
                        if (modelsTmp.getClasseId().equals(tmpId))
                           proxy.ajouterClasse(typeProfil, Arrays.asList(modelsTmp));
                      }

                    }catch(Exception e) {
                        Log.error(e.getMessage());
                        new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(),e);
                    } finally {
                       textField.setValue("");
                   }
                      // OK handling ends here; any other button does nothing.
                      return;
                 }
            }
        };

        addCallback(listerMsgBox);


        complex.add(grid);
    }

    public static native String getUserAgent()/*-{
		return navigator.userAgent.toLowerCase();
    }-*/;

    /**
     * Overrides show() so that opening the box first loads data, and the dialog itself appears
     * only when setStoreData runs. An exception is logged and reported through ErrorCause, and
     * nothing is shown.
     */
    @Override
    public void show() {
           try {
                proxy = new AnnuaireProxy();
                // Uses the id of the establishment held by EtablissementView at the time of the
                // call.
                proxy.getClasseListByEtablissement(EtablissementView.getEtablisementDto().getId());

           } catch (Exception e) {
                Log.error(e.getMessage());
                new  ErrorCause("Error",CONSTANTES.erreur(),e);

           }
    }

    /**
     *  reccuooeration store
     * @param classeDataList
     */
    public void setStoreData(List<ClasseData> classeDataList) {
            this.classeDataList = classeDataList;
            // Local variable read from the dialog by GRID_ID, shadowing the static field.
            Grid<ClasseData> grid = (Grid<ClasseData>)(this.getDialog().getItemByItemId(GRID_ID));
            grid.getStore().removeAll();
            // Sets "classeNameToOrder" as the store's sort field before the rows are added, rather
            // than the displayed "code".
            grid.getStore().setSortField("classeNameToOrder");
            grid.getStore().add(classeDataList);

        // Calling super bypasses the overridden show(), which would request the list again instead
        // of displaying it; close then show redisplays the box with the new rows.
        super.close();
        super.show();
    }
}
