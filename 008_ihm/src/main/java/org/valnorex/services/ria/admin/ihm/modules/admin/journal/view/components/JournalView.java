/*
 * Builds the journal tab: a grid of journal entries sorted newest first, with an expandable row
 * template and a hidden POST form that sends a chosen entry's id to a servlet. Data flows from an
 * RpcProxy through a list loader into the grid's store. The proxy chooses the normal list or the
 * import list from the load config and delegates to JournalProxy. load, loadForImportMobileParent
 * and clearJournalList work on the grid and the form created in getContent. Each of them resets
 * the hidden id, so an earlier row's id is never resubmitted.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.core.XTemplate;
import com.extjs.gxt.ui.client.data.BaseListLoader;
import com.extjs.gxt.ui.client.data.ListLoader;
import com.extjs.gxt.ui.client.data.RpcProxy;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.HorizontalPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.grid.RowExpander;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.model.JournalProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.journal.view.JournalMediator;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class JournalView extends ManagedBaseTabView<JournalMediator> {

  private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes() ;
  /**
   * Set once in getContent; the public methods reach the store and its loader through this field.
   */
  private Grid<JournalBaseModel> grid;
  /**
   * A hidden form whose single field, journalIdStr, carries the id of the row whose details button
   * was clicked.
   */
  private BaseForm csvDownloadForm;

  /**
   * Overridden with no body and no super call, so the base version never runs for this view.
   */
  @Override
  protected void onAttach() {
  }

  /**
   * Empties the grid and then asks the loader for data with a null config, which sends the
   * RpcProxy down its getJournalList branch.
   */
  public void load() {
    clearJournalList();
    if (grid.getStore().getLoader() != null) {
      grid.getStore().getLoader().load(null);
      HiddenField journalIdField = (HiddenField) csvDownloadForm.getItemByItemId("journalIdStr");
      journalIdField.setValue("");
    }

  }

  @Override
  public Component getContent() {
    ConstantesServices message = ConstantesProvider.getConstantes();

    // data proxy
    RpcProxy<List<JournalBaseModel>> proxy = new RpcProxy<List<JournalBaseModel>>() {

      @Override
      protected void load(final Object loadConfig, final AsyncCallback<List<JournalBaseModel>> callback) {
        clearJournalList();
        JournalProxy journalProxy = new JournalProxy();
        if ("fromParentView".equals(loadConfig)) {
          journalProxy.getJournalListForImportMobileParent(callback);
        } else {
          journalProxy.getJournalList(callback);
        }
      }

    };

    // Sorting is set to journalDate descending both here on the loader and on the store below.
    ListLoader loader = new BaseListLoader(proxy);
    loader.setSortField("journalDate");
    loader.setSortDir(Style.SortDir.DESC);
    clearJournalList();
    // On the first call grid is still null, so the clear above does nothing. The server answer
    // arrives asynchronously, and by then the store built below is bound to this loader.
    loader.load();

    setText(message.vue3ViewTitre());

    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();

    // The expansion template text comes from the constants; the expander is both the first column
    // and, further down, a grid plugin, and it needs both roles to work.
    XTemplate tpl = XTemplate.create(message.journalXTemplate());
    final RowExpander expander = new RowExpander();
    expander.setTemplate(tpl);

    configs.add(expander);
    ColumnConfig column = new ColumnConfig();

    column.setId("journalTypeStr");
    column.setHeader(message.vue3ViewType());
    column.setWidth(50);
    configs.add(column);

    column = new ColumnConfig();
    column.setId("journalResumeStr");
    column.setHeader(message.vue3ViewResume());
    column.setWidth(250);
    column.setRenderer(new GridCellRenderer<JournalBaseModel>() {
      public Object render(final JournalBaseModel model, String property, ColumnData config, int rowIndex,
                           int colIndex, ListStore<JournalBaseModel> store, Grid<JournalBaseModel> grid) {
        // Only rows whose type id is the string "3" get a label plus a details button in the
        // summary cell; every other row shows plain summary text.
        if ("3".equals(model.getTypeJournalId())) { // import numeros de tel des eleves / parents
          HorizontalPanel pn = new HorizontalPanel();
          pn.setLayout(new RowLayout());

          Button boutonEnlever = new Button(CONSTANTES.btnDetails());
          Label label = new Label(model.getResumeJournalStr() + "   ");
          boutonEnlever.addSelectionListener(new SelectionListener<ButtonEvent>(){
            public void componentSelected(ButtonEvent ce) {
              // Looks up the hidden field by item id on each click, writes this row's id into it
              // and posts the form, so the servlet receives journalIdStr for the clicked row only.
              HiddenField journalIdField = (HiddenField) csvDownloadForm.getItemByItemId("journalIdStr");
              journalIdField.setValue(model.getIdJournalStr());
              csvDownloadForm.submit();

            }
          });
          pn.add(label);
          pn.add(boutonEnlever);
          pn.setWidth("100%");
          return pn;

        } else {
          return model.getResumeJournalStr();
        }

      }
    });
    configs.add(column);

    column = new ColumnConfig();
    column.setId("journalDate");
    column.setHeader(message.vue3ViewDate());
    column.setAlignment(Style.HorizontalAlignment.RIGHT);
    column.setWidth(50);
    // Dates are shown as day/month/year with a 24-hour clock down to the second.
    DateTimeFormat dateTimeFormat = DateTimeFormat.getFormat("dd/MM/yyyy HH:mm:ss");
    column.setDateTimeFormat(dateTimeFormat);
    configs.add(column);

    ColumnModel cm = new ColumnModel(configs);

    // Because the store is bound to the loader, each load result replaces its rows; the store is
    // also sorted client-side by journalDate descending.
    final ListStore<JournalBaseModel> store = new ListStore<JournalBaseModel>(loader);

    store.sort("journalDate", Style.SortDir.DESC);
    grid = new Grid<JournalBaseModel>(store, cm);
    grid.setAutoExpandColumn("journalResumeStr");
    grid.addPlugin(expander);
    grid.getView().setForceFit(true);

    csvDownloadForm = new BaseForm();
    csvDownloadForm.setItemId("impMobileParentFormId");
    csvDownloadForm.setMethod(FormPanel.Method.POST);
    // Posts to a servlet under the module base URL. The field's name is the parameter the servlet
    // receives, and its item id is the key the other methods use to find it.
    csvDownloadForm.setAction(GWT.getModuleBaseURL() + "UploadFileImportNumeroMobileServlet.uplMobile");

    HiddenField field = new HiddenField();
    field.setName("journalIdStr");
    field.setItemId("journalIdStr");
    csvDownloadForm.add((Widget) field);

    ContentPanel panel = new ContentPanel();
    panel.setIconStyle("icon-table");
    panel.setLayout(new FitLayout());
    panel.setHeading(ConstantesProvider.getConstantes().vue2ViewTitre());
    panel.add(grid);

    // Kept invisible because it exists only to carry and post the id.
    csvDownloadForm.setVisible(false);
    panel.add(csvDownloadForm);
    return panel;
  }

  public void loadForImportMobileParent() {
    // All three are checked, so a call made before getContent does nothing.
    if (grid != null && grid.getStore() != null && grid.getStore().getLoader() != null) {
      // The loader reloads the import list for this config; the store is emptied again here and the
      // import entries are also filled in by the callback below.
      grid.getStore().getLoader().load("fromParentView");
      HiddenField journalIdField = (HiddenField) csvDownloadForm.getItemByItemId("journalIdStr");
      journalIdField.setValue("");
      // The store is emptied right after the loader request and a second request for the same list
      // follows.
      grid.getStore().removeAll();

      JournalProxy journalProxy = new JournalProxy();
      journalProxy.getJournalListForImportMobileParent(new AsyncCallback<List<JournalBaseModel>>() {
        public void onFailure(Throwable caught) {

        }

        // The grid is cleared before adding, so these rows are not appended to an earlier list;
        // the empty onFailure above leaves error reporting to JournalProxy, which already logs and
        // notifies.
        public void onSuccess(List<JournalBaseModel> journalBaseModelList) {
          clearJournalList();
          grid.getStore().add(journalBaseModelList);
        }
      });
    }

  }

  /**
   * Does nothing before getContent because grid is null then; otherwise it resets the hidden id
   * and empties the store, which is why every load path calls it first.
   */
  public void clearJournalList() {
    if (grid != null && grid.getStore() != null) {
      HiddenField journalIdField = (HiddenField) csvDownloadForm.getItemByItemId("journalIdStr");
      journalIdField.setValue("");
      grid.getStore().removeAll();
    }

  }
}
