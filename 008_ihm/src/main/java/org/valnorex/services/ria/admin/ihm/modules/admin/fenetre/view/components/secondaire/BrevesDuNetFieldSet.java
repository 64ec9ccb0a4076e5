/*
 * Builds a field set holding a toolbar with an add button and a grid of ConfigFluxData rows, with
 * columns for title, URL, visible article count, a visible yes/no label, order, and edit and
 * delete buttons. Rows can be dragged within the grid to reorder them. Every public method finds
 * the grid again through the item id ID_GRID, so the constructor must have run first. The order
 * value is never kept as entered: setOrdreColonneGrid rewrites it to each row's 1-based position
 * after a load, a delete, a drop and an add. sauvegarder stamps the current establishment id on
 * every row and sends the whole list through BrevesDuNetProxy, together with the view held in the
 * static field.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.dnd.DND;
import com.extjs.gxt.ui.client.dnd.GridDragSource;
import com.extjs.gxt.ui.client.dnd.GridDropTarget;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.DNDEvent;
import com.extjs.gxt.ui.client.event.DNDListener;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.util.Format;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ConfigFluxData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.BrevesDuNetProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * Cette classe permet de représenter l'objet BrevesDuNetFieldSet
 */
public class BrevesDuNetFieldSet
        extends FieldSet {

    /**
     * Constante vers les données dictionnaires
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider
            .getConstantes();

    /**
     * Item id given to the field set itself in the constructor.
     */
    private static final String ITEM_FIELD_SET = "ITEM_FIELD_SET";

    /**
     * Used both as the grid's item id and as its DOM id; every public method looks the grid up by
     * this item id.
     */
    private static final String ID_GRID = "ID_GRID";

    /**
     * Static, so it is shared by every instance: each constructor overwrites it, and sauvegarder
     * passes whichever view was stored last to the proxy.
     */
    private static Vue2View vue;

    /**
     * Constructeur
     *
     */
    public BrevesDuNetFieldSet(Vue2View vue) {
        BrevesDuNetFieldSet.vue = vue;
        setItemId(ITEM_FIELD_SET);
        setHeading(CONSTANTES.brevesDuNetMsgBoxTitre());
        // A one-column table stacks the toolbar above the grid, in the order they are added at the
        // end of the constructor.
        setLayout(new TableLayout(1));

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        /**
         * Premiere colonne de la grille
         */
        ColumnConfig column = new ColumnConfig("titreStr",
                CONSTANTES.brevesDuNetMsgBoxNom(), 60);
        column.setResizable(true);
        // The title is HTML-encoded because the renderer returns raw markup, so any markup in a
        // title shows as text; a null title gives an empty cell.
        column.setRenderer(new GridCellRenderer<ConfigFluxData>() {
            public Object render(final ConfigFluxData configFluxData,
                    String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<ConfigFluxData> store,
                    Grid<ConfigFluxData> grid) {
                return "<table><tr height=\"25\" valign=\"middle\"><td style=\"font-size: 11;\">"
                        + (configFluxData.getTitreStr() == null ?
                                "" :
                                Format.htmlEncode(configFluxData.getTitreStr()))
                        + "</td></tr></table>";
            }
        });
        configs.add(column);

        column = new ColumnConfig("url", CONSTANTES.brevesDuNetURL(), 300);
        // The URL is HTML-encoded for the same reason as the title before it is placed in the cell
        // markup.
        column.setRenderer(new GridCellRenderer<ConfigFluxData>() {
            public Object render(final ConfigFluxData configFluxData,
                    String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<ConfigFluxData> store,
                    Grid<ConfigFluxData> grid) {
                return "<table><tr height=\"25\" valign=\"middle\"><td style=\"font-size: 11;\">"
                        + (configFluxData.getUrlStr() == null ?
                                "null" :
                                Format.htmlEncode(configFluxData.getUrlStr()))
                        + "</td></tr></table>";
            }
        });
        configs.add(column);

        column = new ColumnConfig("nbArticleVisibleInt",
                CONSTANTES.brevesDuNetArticle(), 80);
        // The count is written into the markup as is, because it is a number.
        column.setRenderer(new GridCellRenderer<ConfigFluxData>() {
            public Object render(final ConfigFluxData configFluxData,
                    String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<ConfigFluxData> store,
                    Grid<ConfigFluxData> grid) {
                return "<table><tr height=\"25\" valign=\"middle\"><td style=\"font-size: 11;\">"
                        + configFluxData.getNbArticleVisibleInt()
                        + "</td></tr></table>";
            }
        });
        configs.add(column);

        column = new ColumnConfig("valeur",
                CONSTANTES.brevesDuNetVisible(), 40);
        column.setAlignment(Style.HorizontalAlignment.CENTER);
        // "valeur" has no typed getter. modifierLigneGrid and ajouterLigneGrid fill it with the
        // yes or no label chosen from isVisibleBln, and this renderer shows that label.
        column.setRenderer(new GridCellRenderer<ConfigFluxData>() {
            public Object render(final ConfigFluxData configFluxData,
                    String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<ConfigFluxData> store,
                    Grid<ConfigFluxData> grid) {
                return "<table><tr height=\"25\" valign=\"middle\"><td style=\"font-size: 11;\">"
                        + configFluxData.get("valeur") + "</td></tr></table>";
            }
        });
        configs.add(column);

        column = new ColumnConfig("OrdreInt",
                CONSTANTES.brevesDuNetOrdre(), 40);
        column.setRenderer(new GridCellRenderer<ConfigFluxData>() {
            public Object render(final ConfigFluxData configFluxData,
                    String property, ColumnData config, int rowIndex,
                    int colIndex, ListStore<ConfigFluxData> store,
                    Grid<ConfigFluxData> grid) {
                // A row whose order is 0 or negative shows an empty cell. After
                // setOrdreColonneGrid has run, every row holds at least 1.
                if (configFluxData.getOrdreInt() > 0) {
                    return "<table><tr height=\"25\" valign=\"middle\"><td style=\"font-size: 11;\">"
                            + configFluxData.getOrdreInt() + "</td></tr></table>";
                }
                return "";
            }
        });
        column.setAlignment(Style.HorizontalAlignment.CENTER);

        configs.add(column);

        // Kept in a local variable because inside the anonymous listeners below `this` is the
        // listener; the add and edit dialogs need the field set itself.
        final BrevesDuNetFieldSet brevesDuNetFieldSetTmp = this;

        GridCellRenderer<ConfigFluxData> boutonSupprimer = new GridCellRenderer<ConfigFluxData>() {

            // render runs once per row, and the flag belongs to this renderer instance. It makes
            // the resize listener be added only on the first render, not once for every row.
            private boolean init;

            public Object render(final ConfigFluxData model, String property,
                    ColumnData config, final int rowIndex, int colIndex,
                    final ListStore<ConfigFluxData> store,
                    final Grid<ConfigFluxData> grid) {
                if (!init) {
                    init = true;
                    grid.addListener(Events.ColumnResize,
                            new Listener<GridEvent<ConfigFluxData>>() {
                                public void handleEvent(
                                        GridEvent<ConfigFluxData> be) {
                                    // When a column is resized, every row's widget in that column
                                    // gets the new width minus 10. For example, a column dragged
                                    // to 140 gives buttons 130 wide.
                                    for (int i = 0; i < be.getGrid().getStore()
                                            .getCount(); i++) {
                                        // Cells with no widget, or with a widget that is not a
                                        // BoxComponent, are skipped, so columns that render plain
                                        // HTML are left alone.
                                        if (be.getGrid().getView()
                                                .getWidget(i, be.getColIndex()) != null
                                                && be.getGrid().getView()
                                                .getWidget(i, be
                                                        .getColIndex()) instanceof BoxComponent) {
                                            ((BoxComponent) be.getGrid()
                                                    .getView().getWidget(i, be
                                                            .getColIndex()))
                                                    .setWidth(be.getWidth() - 10);
                                        }
                                    }
                                }
                            });
                }

                Button b = new Button(CONSTANTES.brevesDuNetSupprimer(),
                        new SelectionListener<ButtonEvent>() {
                            @Override
                            public void componentSelected(ButtonEvent ce) {
                                // Removes the clicked row's model from the store and then
                                // renumbers the rest. For example, deleting the second of rows 1,
                                // 2, 3 leaves rows numbered 1 and 2.
                                grid.getStore().remove(model);
                                setOrdreColonneGrid();
                            }
                        });
                // The starting width comes from the column's current width. With the default width
                // of 100, the button is 90.
                b.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);
                b.setToolTip(CONSTANTES.brevesDuNetSupprimer());

                return b;
            }
        };

        GridCellRenderer<ConfigFluxData> boutonModifier = new GridCellRenderer<ConfigFluxData>() {

            private boolean init;

            public Object render(final ConfigFluxData model, String property,
                    ColumnData config, final int rowIndex, int colIndex,
                    final ListStore<ConfigFluxData> store,
                    final Grid<ConfigFluxData> gridRender) {
                if (!init) {
                    init = true;
                    gridRender.addListener(Events.ColumnResize,
                            new Listener<GridEvent<ConfigFluxData>>() {
                                public void handleEvent(
                                        GridEvent<ConfigFluxData> be) {
                                    for (int i = 0; i < be.getGrid().getStore()
                                            .getCount(); i++) {
                                        if (be.getGrid().getView()
                                                .getWidget(i, be.getColIndex()) != null
                                                && be.getGrid().getView()
                                                .getWidget(i, be
                                                        .getColIndex()) instanceof BoxComponent) {
                                            ((BoxComponent) be.getGrid()
                                                    .getView().getWidget(i, be
                                                            .getColIndex()))
                                                    .setWidth(be.getWidth() - 10);
                                        }
                                    }
                                }
                            });
                }

                Button b = new Button(CONSTANTES.brevesDuNetModifier(),
                        new SelectionListener<ButtonEvent>() {
                            @Override
                            public void componentSelected(ButtonEvent ce) {
                                // Opens the dialog in edit mode (true) with the row model and the
                                // rowIndex captured when the row was rendered. That index is the
                                // row's position at render time.
                                MsgBoxAjoutModifBrevesDuNet mB = new MsgBoxAjoutModifBrevesDuNet(
                                        model, rowIndex, true,
                                        brevesDuNetFieldSetTmp);
                                mB.show();
                            }
                        });
                b.setWidth(gridRender.getColumnModel().getColumnWidth(colIndex) - 10);
                b.setToolTip(CONSTANTES.brevesDuNetModifier());

                return b;
            }
        };

        // These two columns have no property and a width of 100. Their renderers return Button
        // widgets instead of HTML.
        column = new ColumnConfig();
        column.setWidth(100);
        column.setRenderer(boutonModifier);
        configs.add(column);

        column = new ColumnConfig();
        column.setWidth(100);
        column.setRenderer(boutonSupprimer);
        configs.add(column);

        ListStore<ConfigFluxData> store = new ListStore<ConfigFluxData>();

        ColumnModel cm = new ColumnModel(configs);

        final Grid<ConfigFluxData> grid = new Grid<ConfigFluxData>(store, cm);
        // The title column takes whatever width the other columns leave.
        grid.setAutoExpandColumn("titreStr");
        grid.setAutoWidth(true);
        grid.setBorders(true);
        grid.setItemId(ID_GRID);
        grid.setSize(850, 220);
        grid.setId(ID_GRID);
        grid.setStripeRows(true);

        // Drag
        new GridDragSource(grid);

        // Drop
        final GridDropTarget gridDropTarget = new GridDropTarget(grid);
        // Allowing the grid as its own source lets rows be dragged within it. INSERT feedback
        // shows a line between rows where the drop will land.
        gridDropTarget.setAllowSelfAsSource(true);
        gridDropTarget.setFeedback(DND.Feedback.INSERT);

        gridDropTarget.addDNDListener(new DNDListener() {
            @Override
            public void dragDrop(DNDEvent e) {
                super.dragDrop(e);
                // Renumbers after each drop, so each order value matches the row's new position.
                setOrdreColonneGrid();
            }
        });

        ToolBar toolBar = new ToolBar();

        Button add = new Button(CONSTANTES.brevesDuNetAjouterBrevesDuNet());
        add.setIcon(IconHelper.create("app-icon-add"));

        add.addSelectionListener(new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                // Add mode: no model, index 0 and false, unlike the edit button's model, rowIndex
                // and true.
                MsgBoxAjoutModifBrevesDuNet mB = new MsgBoxAjoutModifBrevesDuNet(
                        null, 0, false, brevesDuNetFieldSetTmp);
                mB.show();
            }
        });

        toolBar.add(add);
        add(toolBar);
        add(grid);

    }

    /**
     * Replaces every row with the given list, then renumbers, so any order values that come in are
     * overwritten by list position.
     */
    public void listConfigFluxData(List<ConfigFluxData> result) {
        Grid<ConfigFluxData> grid = (Grid<ConfigFluxData>) getItemByItemId
                (ID_GRID);
        grid.getStore().removeAll();
        grid.getStore().add(result);
        setOrdreColonneGrid();
    }

    public void modifierLigneGrid(ConfigFluxData configFluxData, int index) {
        Grid<ConfigFluxData> grid = (Grid<ConfigFluxData>) getItemByItemId
                (ID_GRID);

        // index must point to an existing row. The existing model is changed in place, field by
        // field, so the store keeps the same object, and update then re-renders the row.
        ConfigFluxData configFlux = grid.getStore().getAt(index);
        configFlux.setUrlStr(configFluxData.getUrlStr());
        configFlux.setTitreStr(configFluxData.getTitreStr());
        configFlux.setVisibleBln(configFluxData.isVisibleBln());
        configFlux.setTitrePersoBln(configFluxData.isTitrePersoBln());
        configFlux.setNbArticleVisibleInt(configFluxData.getNbArticleVisibleInt());
        configFlux.set("nameID", configFluxData.get("nameID"));
        configFlux.setOrdreInt(configFluxData.getOrdreInt());

        // Keeps the "valeur" label shown in the visible column in step with the new visibility.
        if (configFluxData.isVisibleBln()){
            configFlux.set("valeur", CONSTANTES.oui());
        }
        else {
            configFlux.set("valeur", CONSTANTES.non());
        }

        grid.getStore().update(configFlux);
    }

    public void ajouterLigneGrid(ConfigFluxData configFluxData) {
        Grid<ConfigFluxData> grid = (Grid<ConfigFluxData>) getItemByItemId
                (ID_GRID);

        if (configFluxData.isVisibleBln()){
            configFluxData.set("valeur", CONSTANTES.oui());
        }
        else {
            configFluxData.set("valeur", CONSTANTES.non());
        }

        // New rows go to the top of the grid; enleverLigneAjouter later checks only that top row.
        grid.getStore().insert(configFluxData, 0);

        ListStore<ConfigFluxData> listStore = (ListStore<ConfigFluxData>)
                grid.getStore();

        int nombreConfigFluxData = listStore.getCount();
        for (int i = 0; i < nombreConfigFluxData; i++) {
            // The new row sits at index 0, and at that index the test holds: its id is null, or it
            // equals itself. The loop therefore stops on its first pass and gives the row order 1
            // before setOrdreColonneGrid renumbers every row.
            if (listStore.getAt(i).getConfigFluxId() == null || listStore.getAt
                    (i).getConfigFluxId().equals(configFluxData.getConfigFluxId())) {
                ConfigFluxData configFluxDataInt = listStore.getAt(i);
                if (configFluxDataInt != null) {
                    configFluxDataInt.setConfigFluxId(configFluxData.getConfigFluxId());
                    configFluxDataInt.setUrlStr(configFluxData.getUrlStr());
                    configFluxDataInt.setTitreStr(configFluxData.getTitreStr());
                    configFluxDataInt.setVisibleBln(configFluxData.isVisibleBln());
                    configFluxDataInt.setTitrePersoBln(configFluxData.isTitrePersoBln());
                    configFluxDataInt.setNbArticleVisibleInt(configFluxData.getNbArticleVisibleInt());
                    configFluxDataInt.setOrdreInt(i + 1);

                    listStore.update(configFluxDataInt);
                    setOrdreColonneGrid();
                }
                break;
            }
        }
    }

    public void sauvegarder(AsyncCallback<Object> async) {
        Grid<ConfigFluxData> grid = (Grid<ConfigFluxData>) getItemByItemId
                (ID_GRID);
        // A row click event is fired on the grid before its rows are read.
        // la sélection, verrouillée le temps de ce clic sans cible dans la page, ne le traite pas
        grid.getSelectionModel().setLocked(true);
        grid.fireEvent(Events.RowClick);
        grid.getSelectionModel().setLocked(false);

        List<ConfigFluxData> configFluxDataList = grid.getStore().getModels();
        // The establishment id is read when saving, not when loading, and new Long parses it.
        // Every row is given this same id before the list is sent.
        Long etablissementId = new Long(
                EtablissementView.getEtablisementDto().getId());

        for (ConfigFluxData configFluxData : configFluxDataList) {
            configFluxData.setEtablissementId(etablissementId);
        }

        BrevesDuNetProxy proxy = new BrevesDuNetProxy();
        // The whole list is sent, not only the changed rows, with the stored view and the caller's
        // callback.
        proxy.sauvegarderConfigFluxDataList(configFluxDataList, vue, async);
    }

    public void setOrdreColonneGrid() {
        Grid<ConfigFluxData> grid = (Grid<ConfigFluxData>) getItemByItemId
                (ID_GRID);
        ListStore<ConfigFluxData> liste = grid.getStore();
        // Order follows position from 1 upward. For example, after a drop that moves the third row
        // to the top, rows read 1, 2, 3 again from top to bottom.
        for (int i = 0; i < liste.getCount(); i++) {
            ConfigFluxData configFluxData = liste.getAt(i);
            configFluxData.setOrdreInt(i + 1);
            grid.getStore().update(configFluxData);
        }
    }

    public void lanceProxy() {
        // Each call makes a fresh proxy to request the establishment's list; the result is not
        // handled in this method.
        BrevesDuNetProxy proxy = new BrevesDuNetProxy();
        proxy.getConfigFluxDataListParEtab();
    }

    public void enleverLigneAjouter() {
        Grid<ConfigFluxData> grid = (Grid<ConfigFluxData>) getItemByItemId
                (ID_GRID);
        ListStore<ConfigFluxData> listStore = (ListStore<ConfigFluxData>)
                grid.getStore();

        // Checking the count first, with &&, keeps an empty store from being read. Only the top
        // row is removed, and only when its id is null or ≤ 0, meaning it has no saved id. Unsaved
        // rows further down stay.
        if (listStore.getCount() > 0 && (listStore.getAt(0)
                .getConfigFluxId() == null || listStore.getAt(0)
                .getConfigFluxId().intValue() <= 0)) {
            listStore.remove(listStore.getAt(0));
        }
    }
}
