/*
 * Shows pending contact subscription requests in a tab. Each request is a grid row with a display
 * name and accept and refuse buttons, and the tab title shows the row count. getContent builds the
 * panel and creates storeAConfirmer through getGridContactsAConfirmer, so it must run before
 * ajoutNouvelleSouscription, suppressionDemandeValidation or onAfterLayout use the store. Rows are
 * keyed by "grid_id", which holds a user id string. A button click passes that id to the mediator,
 * removes the row and refreshes the title.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.GridEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.BoxComponent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;
import com.extjs.gxt.ui.client.widget.layout.FillLayout;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.chat.ihm.dto.SouscriptionDto;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.DemandesMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

@SuppressWarnings("unchecked")
public class DemandesView extends ManagedBaseTabView<DemandesMediator> {

  /**
   * Supplies every visible label, including the base tab title that the counter is appended to.
   */
  private static final ConstantesServices MESSAGE = ConstantesProvider.getConstantes();

  private static final String ID_COLUMN_ACCEPTER = "accepter";

  private static final String ID_COLUMN_REFUSER = "refuser";

  /**
   * Holds one model per pending request, with "grid_id" (user id) and "name" (display name). It is
   * null until getGridContactsAConfirmer creates it. The grid, both renderers' click handlers and
   * the public methods all use it.
   */
  private ListStore<BaseModelData> storeAConfirmer;

  @Override
  protected void onAfterLayout() {
    super.onAfterLayout();
    // Reapplies ascending name order once the tab is laid out. This needs the store from
    // getContent to exist.
    storeAConfirmer.sort("name", Style.SortDir.ASC);
  }

  /**
   * Sets the title without a counter, because the store is still empty. The grid has auto height,
   * so the header-less panel does the vertical scrolling instead of the grid.
   */
  public Component getContent() {

    setText(MESSAGE.demandesTitreOnglet());

    setLayout(new FillLayout());

    ContentPanel panel = new ContentPanel();
    panel.setHeaderVisible(false);
    panel.add(getGridContactsAConfirmer());
    panel.setScrollMode(Style.Scroll.AUTOY);

    return panel;
  }

  /**
   * Adds a row only if no row has this user id yet, so a repeated request from the same user is
   * ignored and the count is unchanged. Example: with 2 rows, a new id gives 3 rows and the title
   * "<title> (3)".
   */
  public void ajoutNouvelleSouscription(final SouscriptionDto souscriptionDto) {
    // On vérifie que le contact n'est pas déjà présent dans la liste
    BaseModelData baseModelData = storeAConfirmer.findModel(
        "grid_id",
        souscriptionDto.getUserIdStr()
    );
    if (baseModelData == null) {
      baseModelData = new BaseModelData();
      baseModelData.set("grid_id", souscriptionDto.getUserIdStr());
      baseModelData.set("name", souscriptionDto.getNomAffichageStr());

      storeAConfirmer.add(baseModelData);
      // Sorting after each add places the new row by name instead of leaving it at the end.
      storeAConfirmer.sort("name", Style.SortDir.ASC);

      setText(MESSAGE.demandesTitreOnglet() +
          " (" + storeAConfirmer.getCount() + ")");
    }
  }

  /**
   * Looks up the row by the node part of the presence sender's address. This matches only when
   * that node equals the user id string stored by ajoutNouvelleSouscription. An unknown sender
   * changes nothing.
   */
  public void suppressionDemandeValidation(final Presence presence) {
    BaseModelData baseModelData = storeAConfirmer.findModel(
        "grid_id",
        presence.getFrom().getNode()
    );
    if (baseModelData != null) {
      storeAConfirmer.remove(baseModelData);

      // When the last row goes, the counter is dropped instead of showing "(0)". Example: 1 row
      // removed gives the plain title.
      if (storeAConfirmer.getCount() > 0) {
        setText(MESSAGE.demandesTitreOnglet() +
            " (" + storeAConfirmer.getCount() + ")");
      } else {
        setText(MESSAGE.demandesTitreOnglet());
      }
    }
  }

  /**
   * Builds three columns. "name" starts at 200 px and expands to fill the remaining width. Accept
   * and refuse are 75 px each, centred, unsortable, and drawn by the button renderers.
   */
  private Grid<BaseModelData> getGridContactsAConfirmer() {
    // Les colonnes
    List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
    ColumnConfig column = new ColumnConfig();
    column.setId("name");
    column.setHeader(MESSAGE.chatDemandesAjout());
    column.setWidth(200);
    configs.add(column);

    column = new ColumnConfig();
    column.setId(ID_COLUMN_ACCEPTER);
    column.setHeader(MESSAGE.chatDemandesAccepter());
    column.setWidth(75);
    column.setRenderer(getAcceptButtonRenderer());
    column.setSortable(false);
    column.setAlignment(Style.HorizontalAlignment.CENTER);
    configs.add(column);

    column = new ColumnConfig();
    column.setId(ID_COLUMN_REFUSER);
    column.setHeader(MESSAGE.chatDemandesRefuser());
    column.setWidth(75);
    column.setRenderer(getRefuseButtonRenderer());
    column.setSortable(false);
    column.setAlignment(Style.HorizontalAlignment.CENTER);
    configs.add(column);

    // The field is reassigned on each call. The click handlers read the field when clicked, not
    // the store the grid was built with.
    storeAConfirmer = new ListStore<BaseModelData>();

    // configuration de la grille
    ColumnModel cm = new ColumnModel(configs);
    Grid<BaseModelData> grid = new Grid<BaseModelData>(
        storeAConfirmer,
        cm
    );
    grid.setStyleAttribute("borderTop", "none");
    grid.setAutoExpandColumn("name");
    grid.setBorders(false);
    // The grid grows with its rows, which is why the enclosing panel scrolls.
    grid.setAutoHeight(true);

    return grid;
  }

  /**
   * For each row that has a "grid_id", returns an accept button sized to the column width minus
   * 10, for example 75 gives 65 px. Other rows get null, which leaves the cell empty.
   */
  private GridCellRenderer<BaseModelData> getAcceptButtonRenderer() {

    GridCellRenderer<BaseModelData> acceptButton = new GridCellRenderer<BaseModelData>() {
      // render runs for every row and every refresh; this flag makes the resize listener register
      // only once per renderer instance.
      private boolean init;

      public Object render(final BaseModelData model, String property,
                           ColumnData config, final int rowIndex,
                           final int colIndex, ListStore<BaseModelData> store,
                           final Grid<BaseModelData> grid) {

        if (model.get("grid_id") != null) {
          if (!init) {
            init = true;
            // On any column resize, each BoxComponent widget in the resized column is set to the
            // new width minus 10, so buttons track their column. Both renderers register such a
            // listener, so each resize runs this loop twice.
            grid.addListener(
                Events.ColumnResize,
                new Listener<GridEvent<BaseModelData>>() {
                  public void handleEvent(GridEvent<BaseModelData> be) {
                    for (int i = 0; i < be.getGrid().getStore().getCount(); i++) {
                      if ((be.getGrid().getView()
                          .getWidget(
                              i,
                              be.getColIndex()
                          ) != null) &&
                          (be.getGrid().getView()
                              .getWidget(
                                  i,
                                  be.getColIndex()
                              ) instanceof BoxComponent)) {
                        (
                            (BoxComponent) be
                                .getGrid()
                                .getView()
                                .getWidget(
                                    i,
                                    be.getColIndex()
                                ))
                            .setWidth(be.getWidth() - 10);
                      }
                    }
                  }
                }
            );
          }

          Button b = new Button(
              MESSAGE.chatDemandesAccepter(),
              new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce) {
                  // The mediator gets the id before the row is removed. The title then follows the
                  // same counter rule as suppressionDemandeValidation.
                  mediator.validerContact((String) model.get("grid_id"));
                  storeAConfirmer.remove(model);

                  if (storeAConfirmer.getCount() > 0) {
                    setText(MESSAGE.demandesTitreOnglet() +
                        " (" + storeAConfirmer.getCount() + ")");
                  } else {
                    setText(MESSAGE.demandesTitreOnglet());
                  }
                }
              }
          );
          b.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);

          return b;
        }

        return null;
      }
    };

    return acceptButton;
  }

  /**
   * Mirrors the accept renderer, except that a click calls refuserContact.
   */
  private GridCellRenderer<BaseModelData> getRefuseButtonRenderer() {

    GridCellRenderer<BaseModelData> refuseButton = new GridCellRenderer<BaseModelData>() {
      // A separate flag, so this renderer adds its own resize listener.
      private boolean init;

      public Object render(final BaseModelData model, String property,
                           ColumnData config, final int rowIndex,
                           final int colIndex, ListStore<BaseModelData> store,
                           final Grid<BaseModelData> grid) {

        if (model.get("grid_id") != null) {
          if (!init) {
            init = true;
            grid.addListener(
                Events.ColumnResize,
                new Listener<GridEvent<BaseModelData>>() {
                  public void handleEvent(GridEvent<BaseModelData> be) {
                    for (int i = 0; i < be.getGrid().getStore().getCount(); i++) {
                      if ((be.getGrid().getView()
                          .getWidget(
                              i,
                              be.getColIndex()
                          ) != null) &&
                          (be.getGrid().getView()
                              .getWidget(
                                  i,
                                  be.getColIndex()
                              ) instanceof BoxComponent)) {
                        (
                            (BoxComponent) be
                                .getGrid()
                                .getView()
                                .getWidget(
                                    i,
                                    be.getColIndex()
                                ))
                            .setWidth(be.getWidth() - 10);
                      }
                    }
                  }
                }
            );
          }

          Button b = new Button(
              MESSAGE.chatDemandesRefuser(),
              new SelectionListener<ButtonEvent>() {
                @Override
                public void componentSelected(ButtonEvent ce) {
                  // Refusal follows the same order: notify the mediator, remove the row, update
                  // the title.
                  mediator.refuserContact((String) model.get("grid_id"));
                  storeAConfirmer.remove(model);

                  if (storeAConfirmer.getCount() > 0) {
                    setText(MESSAGE.demandesTitreOnglet() +
                        " (" + storeAConfirmer.getCount() + ")");
                  } else {
                    setText(MESSAGE.demandesTitreOnglet());
                  }
                }
              }
          );
          b.setWidth(grid.getColumnModel().getColumnWidth(colIndex) - 10);

          return b;
        }

        return null;
      }
    };

    return refuseButton;
  }
}
