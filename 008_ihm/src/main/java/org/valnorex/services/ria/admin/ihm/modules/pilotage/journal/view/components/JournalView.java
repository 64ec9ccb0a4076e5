/*
 * Builds the journal tab's content: a grid of journal entries loaded through JournalProxy, newest
 * first. getContent wires an RPC loader to a list store. It defines an expandable row template
 * plus type, summary and date columns, and places the grid in a panel that fills its container.
 * Each call to getContent builds a new loader, store and grid and starts a fresh load.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.model.JournalProxy;
import org.valnorex.services.ria.admin.ihm.modules.pilotage.journal.view.JournalMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class JournalView extends ManagedBaseTabView<JournalMediator> {

    private static final ConstantesServices MESSAGE = ConstantesProvider.getConstantes();

    /**
     * Used as this tab's item id in getContent.
     */
    public static final String ID_VUE = JournalView.class.toString();

    public JournalView() {
    }

    @Override
    public Component getContent() {

        ContentPanel panel;
        final Grid<JournalBaseModel> grid;

        setItemId(ID_VUE);

        RpcProxy<List<JournalBaseModel>> proxy
        = new RpcProxy<List<JournalBaseModel>>() {

        // A fresh JournalProxy is made for each load rather than taken from the facade. It still
        // calls the same service and hands the loader's callback through, so a failure reaches
        // both the error notification and the loader.
        protected void load(Object loadConfig,
                        AsyncCallback<List<JournalBaseModel>> callback) {
            JournalProxy journalProxy=new JournalProxy();
            journalProxy.getJournalList(callback);
        }
        };

        BaseListLoader loader = new BaseListLoader(proxy);
        // load() above never reads loadConfig, so these settings only record the loader's sort
        // state on the date column, newest first. The visible order comes from the store sort
        // below.
        loader.setSortField("journalDate");
        loader.setSortDir(Style.SortDir.DESC);

        loader.load();

        setText(MESSAGE.vue3ViewTitre());

        List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

        // The template text comes from the constants and is rendered beneath a row when its
        // expander is opened.
        XTemplate tpl = XTemplate.create(MESSAGE.vue3ViewXTemplate());

        RowExpander expander = new RowExpander();
        // The expander is added both as the first column, which draws the toggle, and as a grid
        // plugin below, which hooks the toggle to the grid.
        expander.setTemplate(tpl);

        configs.add(expander);

        ColumnConfig column = new ColumnConfig();
        // Column ids are the property names read from each JournalBaseModel.
        column.setId("journalTypeStr");
        column.setHeader(MESSAGE.vue3ViewType());
        column.setWidth(50);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("journalResumeStr");
        column.setHeader(MESSAGE.vue3ViewResume());
        column.setWidth(250);
        configs.add(column);

        column = new ColumnConfig();
        column.setId("journalDate");
        column.setHeader(MESSAGE.vue3ViewDate());
        column.setAlignment(Style.HorizontalAlignment.RIGHT);
        column.setWidth(50);
        // Renders a date as day/month/year followed by 24-hour time with seconds.
        DateTimeFormat dateTimeFormat = DateTimeFormat.getFormat("dd/MM/yyyy HH:mm:ss");
        column.setDateTimeFormat(dateTimeFormat);
        configs.add(column);

        ColumnModel cm = new ColumnModel(configs);

        ListStore<JournalBaseModel> store = new ListStore<JournalBaseModel>(loader);
        // Sorts on the client by the same date field, so the newest entry sits at the top.
        store.sort("journalDate", Style.SortDir.DESC);

        grid = new Grid<JournalBaseModel>(store, cm);
        // The summary column takes the leftover width. With force-fit, the 50/250/50 widths act as
        // proportions of the grid width rather than fixed sizes.
        grid.setAutoExpandColumn("journalResumeStr");
        grid.addPlugin(expander);
        grid.getView().setForceFit(true);

        panel = new ContentPanel();


        panel.setIconStyle("icon-table");
        panel.setFrame(false);
        // FitLayout makes the grid fill the panel, and the panel itself takes the full size of its
        // container.
        panel.setLayout(new FitLayout());
        panel.setSize("100%", "100%");
        panel.setHeading(ConstantesProvider.getConstantes().vue2ViewTitre());
        panel.add(grid);



        return panel;



    }



}
