/*
 * Builds a dialog that links a fonction and a discipline to the establishment from
 * EtablissementView.getEtablisementDto() for a given profile type, loading its choices in two
 * asynchronous steps. show() empties the lists and asks a new AnnuaireProxy for the
 * establishment's fonctions, and setStoreFonctionData fills the combo and displays the box.
 * Picking a fonction records its id and requests its disciplines, which setStoreDisciplineData or
 * setStoreData put in the grid. A grid double-click or the ok button then sends
 * ajouterDisciplineFonction for the recorded pair. The ids, grid, combo and proxy are static, so
 * every instance shares them.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.DisciplineData;
import org.valnorex.services.ria.admin.api.services.data.FonctionData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.socle.fmk.ria.ihm.form.field.ComboBox;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class MsgBoxDisciplineFonctionParEtab extends MessageBox {

	private final static ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	private List<DisciplineData> disciplineDataList;

	private List<FonctionData> fonctionDataList;

	/**
	 * Set when a fonction is picked in the combo and again when ok is pressed; the double-click
	 * handler reads it to find the fonction.
	 */
	private static Long tmpFonctionId = null;

	/**
	 * Stays null until a grid row is clicked, and keeps its last value across openings because it
	 * is static.
	 */
	private static Long tmpDisciplineId = null;

	/**
	 * Static so the combo's selection listener can enable it; each new instance replaces it.
	 */
	private static Grid<DisciplineData> grid = null;

	private static ComboBox<FonctionData> comboFonction = null;

	/**
	 * Made by show(), so the combo listener and both add handlers work only after show() has run.
	 */
	private static AnnuaireProxy proxy;

	/**
	 * Item ids that show() and the setStore methods use to find the grid and the combo in the
	 * dialog.
	 */
	private String gridId = "GRID_ID";

	private String comboId = "COMBO_ID";

	public MsgBoxDisciplineFonctionParEtab(final String typeProfil)
	{
		setTitle(CONSTANTES.MsgBoxTitreAjoutDiscipline());
		setClosable(true);

		// The default MessageBox content and listeners are cleared so only the widgets and
		// callback added here remain.
		Dialog complex = getDialog();
		complex.removeAll();
		complex.removeAllListeners();

		// A match must be past index 0; on a match the width is fixed at 530, otherwise the dialog
		// sizes to its content.
		if(getUserAgent().indexOf("ie") > 0)
		{
			complex.setWidth(530);
		}
		else
		{
			complex.setAutoWidth(true);
		}

		complex.setButtons("ok");
		complex.getButtonById("ok").setText(CONSTANTES.MsgBoxBouttonAjouter());

		// The ok button set here carries the item id that the callback below checks.
		setButtons("ok");
		complex.setIconStyle("icon-app-side");



		comboFonction = getComboxBoxFonction();
		List<ColumnConfig> configs = new ArrayList<ColumnConfig>();
		configs.add(new ColumnConfig("libelle", CONSTANTES.discipline(), 450));

		ColumnModel cm = new ColumnModel(configs);

		final ListStore<DisciplineData> store = new ListStore<DisciplineData>();
		grid = new Grid(store, cm);

		final TextField<String> textField = new TextField<String>();
		textField.setHideLabel(true);
		textField.setWidth("100%");
		complex.add(textField);

		disciplineDataList = new ArrayList<DisciplineData>();
		// grid
		grid.setHideHeaders(true);
		grid.setHeight(230);
		grid.setWidth(490);
		grid.setItemId(gridId);
		// A click only records the discipline, and does nothing when no row is selected.
		grid.addListener(Events.OnClick, new Listener<ComponentEvent>()
		{
			public void handleEvent(ComponentEvent be)
			{
				if(null != be.getComponent() && null != ((Grid) be.getComponent()).getSelectionModel().getSelectedItem())
				{
					String textStr = ((Grid) be.getComponent()).getSelectionModel().getSelectedItem().get("libelle");
					textField.setValue(textStr);
					tmpDisciplineId = ((Grid) be.getComponent()).getSelectionModel().getSelectedItem().get("id");
				}
			}
		});

		grid.addListener(Events.OnDoubleClick, new Listener<ComponentEvent>()
		{
			public void handleEvent(ComponentEvent be)
			{
				String textStr = ((Grid) be.getComponent()).getSelectionModel().getSelectedItem().get("libelle");
				textField.setValue(textStr);
				tmpDisciplineId = ((Grid) be.getComponent()).getSelectionModel().getSelectedItem().get("id");

				// The box closes first; each fonction whose id equals tmpFonctionId is then paired
				// with each discipline whose id equals tmpDisciplineId, so fonction 7 and
				// discipline 12 with unique ids give one request.
				MsgBoxDisciplineFonctionParEtab.this.close();

				try
				{

					for(FonctionData fonctionData : fonctionDataList)
					{
						if(fonctionData.getId().equals(tmpFonctionId))
						{
							for(DisciplineData disciplineData : disciplineDataList)
							{
								if(disciplineData.getId().equals(tmpDisciplineId))
								{
									RelDisciplineFonctionEtablissementPersEducNatData relDisciplineFonctionEtablissementPersEducNatData = new RelDisciplineFonctionEtablissementPersEducNatData();
									relDisciplineFonctionEtablissementPersEducNatData.setFonctionData(fonctionData);
									relDisciplineFonctionEtablissementPersEducNatData.setDisciplineData(disciplineData);
									relDisciplineFonctionEtablissementPersEducNatData
											.setEtablissementData(EtablissementView.getEtablisementDto());
									proxy.ajouterDisciplineFonction(typeProfil, relDisciplineFonctionEtablissementPersEducNatData);
								}
							}

						}
					}
				}
				catch(Exception e)
				{

					// Failures are only logged; the finally block clears and refocuses the field
					// either way.
					Log.error(e.getMessage());
				}
				finally
				{
					textField.setValue("");
					textField.focus();
				}
			}
		});

		Listener<MessageBoxEvent> listerMsgBox = new Listener<MessageBoxEvent>()
		{

			public void handleEvent(MessageBoxEvent mbe)
			{
				// A null button is ignored, so only a press of ok sends a request.
				if(mbe.getButtonClicked() != null && mbe.getButtonClicked().getItemId().equals("ok"))
				{

					try
					{

						// The fonction id is read again from the combo; an empty combo or a null
						// tmpDisciplineId throws, and the catch logs it and reports it through
						// ErrorCause.
						tmpFonctionId = MsgBoxDisciplineFonctionParEtab.comboFonction.getValue().getId();

						for(FonctionData fonctionData : fonctionDataList)
						{
							// Ids are compared by intValue, so two distinct Long objects holding 7
							// still match.
							if(fonctionData.getId().intValue() == tmpFonctionId.intValue())
							{

								for(DisciplineData disciplineData : disciplineDataList)
								{
									if(disciplineData.getId().intValue() == tmpDisciplineId.intValue())
									{
										RelDisciplineFonctionEtablissementPersEducNatData relDisciplineFonctionEtablissementPersEducNatData = new RelDisciplineFonctionEtablissementPersEducNatData();
										relDisciplineFonctionEtablissementPersEducNatData
												.setEtablissementData(EtablissementView.getEtablisementDto());
										// Unlike the double-click path, this request also carries
										// a new, empty PersonnesProfsData.
										relDisciplineFonctionEtablissementPersEducNatData.setPersEducNatData(new PersonnesProfsData());
										relDisciplineFonctionEtablissementPersEducNatData.setFonctionData(fonctionData);
										relDisciplineFonctionEtablissementPersEducNatData.setDisciplineData(disciplineData);
										proxy.ajouterDisciplineFonction(typeProfil, relDisciplineFonctionEtablissementPersEducNatData);
									}
								}

							}
						}
					}
					catch(Exception e)
					{

						Log.error(e.getMessage());
						new ErrorCause("Error", CONSTANTES.erreurServicesCategorie(), e);
					}
					finally
					{
						textField.setValue("");
					}

				}
			}
		};

		addCallback(listerMsgBox);

		complex.add(new Label(CONSTANTES.fonction()));
		complex.add(comboFonction);
		complex.add(new Label(CONSTANTES.discipline()));
		complex.add(grid);

	}

	/**
	 * Reads the browser's user agent through JSNI, lowercased so the constructor's "ie" search
	 * ignores case.
	 */
	public native static String getUserAgent() /*-{
		return navigator.userAgent.toLowerCase();
	}-*/;

	// The dialog is displayed once the fonctions have been loaded (see setStoreFonctionData).
	@Override
	public void show()
	{

		try
		{
			// Both stores are emptied so nothing from an earlier opening shows while the new lists
			// load.
			Grid<DisciplineData> grid = (Grid<DisciplineData>) this.getDialog().getItemByItemId(gridId);
			ComboBox<FonctionData> comboxBox = (ComboBox<FonctionData>) this.getDialog().getItemByItemId(comboId);
			grid.getStore().removeAll();
			comboxBox.getStore().removeAll();

			proxy = new AnnuaireProxy();
			proxy.getFonctionListParEtablissement(EtablissementView.getEtablisementDto().getId());
		}
		catch(Exception e)
		{
			// Any exception, such as EtablissementView returning no establishment, is logged and
			// reported through ErrorCause.
			Log.error(e.getMessage());
			new ErrorCause("Error", CONSTANTES.erreur(), e);
		}

	}

	/**
	 * Does the same as setStoreDisciplineData: replaces the list the add handlers search and
	 * reloads the grid.
	 */
	public void setStoreData(List<DisciplineData> disciplineDataList)
	{
		this.disciplineDataList = disciplineDataList;
		Grid<DisciplineData> grid = (Grid<DisciplineData>) this.getDialog().getItemByItemId(gridId);
		grid.getStore().removeAll();
		grid.getStore().setSortField("libelle");
		grid.getStore().add(disciplineDataList);

		// super.show is called because the overridden show would start a new fonction load;
		// closing first redisplays the box with its new contents.
		super.close();
		super.show();

	}

	/**
	 * Builds the non-editable fonction combo, labelled by libelleLong, whose selection drives the
	 * discipline load.
	 */
	private ComboBox<FonctionData> getComboxBoxFonction()
	{
		ComboBox<FonctionData> comboBoxFonction = new ComboBox();
		comboBoxFonction.setLoadingText("");
		comboBoxFonction.setId(comboId);
		comboBoxFonction.setDisplayField("libelleLong");
		comboBoxFonction.setEmptyText(CONSTANTES.selectionner());
		comboBoxFonction.setAllowBlank(true);
		comboBoxFonction.setForceSelection(true);
		comboBoxFonction.setWidth(200);
		comboBoxFonction.setTypeAhead(true);
		comboBoxFonction.setEditable(false);

		comboBoxFonction.setStore(new ListStore<FonctionData>());

		comboBoxFonction.addSelectionChangedListener(new SelectionChangedListener<FonctionData>()
		{
			@Override
			public void selectionChanged(SelectionChangedEvent<FonctionData> se)
			{
				if(null != se.getSelectedItem())
				{
					String label = se.getSelectedItem().getLibelleLong();
					// Only a fonction with a non-empty long label enables the grid and requests
					// its disciplines for the same establishment as show().
					if(null != label && label.length() > 0)
					{
						grid.enable();
						tmpFonctionId = se.getSelectedItem().getId();
						proxy.getDisciplineListParFonctionParEtablissement(se.getSelectedItem().getId(), EtablissementView.getEtablisementDto()
								.getId());
					}
				}
			}
		});

		return comboBoxFonction;
	}

	public void setStoreDisciplineData(List<DisciplineData> disciplineDataList)
	{
		this.disciplineDataList = disciplineDataList;

		Grid<DisciplineData> grid = (Grid<DisciplineData>) this.getDialog().getItemByItemId(gridId);

		grid.getStore().removeAll();
		grid.getStore().setSortField("libelle");
		grid.getStore().add(disciplineDataList);
		super.close();
		super.show();
	}

	/**
	 * Keeps the list the add handlers search, refills the combo and opens the box, which ends the
	 * loading that show() started.
	 */
	public void setStoreFonctionData(List<FonctionData> fonctionDataList)
	{
		this.fonctionDataList = fonctionDataList;

		ComboBox<FonctionData> comboxBox = (ComboBox<FonctionData>) this.getDialog().getItemByItemId(comboId);

		comboxBox.getStore().removeAll();
		comboxBox.getStore().add(fonctionDataList);
		comboxBox.getStore().setSortField("libelleLong");
		super.close();
		super.show();
	}

}
