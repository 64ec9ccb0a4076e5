/*
 * Shows a student's groups, class and establishment in a read-only grid grouped by category.
 * setDonneesGrid swaps raw category codes for localized labels and replaces the grid's rows. bind
 * clears the grid for a student without an id; otherwise it asks ArbresProxy for the student's
 * groups in the establishment selected in EtablissementView. The grid is static and created by
 * getContent, so every instance shares it and getContent must run before any data is loaded.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.GroupingStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridGroupRenderer;
import com.extjs.gxt.ui.client.widget.grid.GroupColumnData;
import com.extjs.gxt.ui.client.widget.grid.GroupingView;
import com.extjs.gxt.ui.client.widget.layout.FitLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.ServiceData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;

/**
 * 
 * 
 * 
 * Classe permetant d'afficher les groupes de la fiche eleve
 * 
 */
public class ElevesGroupesInfoView extends Vue2View {
	/** constante gardant l'identifiant de la vue */
	public static final String ID_VUE = ElevesGroupesInfoView.class.toString();

	/** attribut grid */
	private static Grid<ServiceData> grid;

	/** attribut constante */
	private static final ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	/**
	 * Constructeur par défaut de la classe
	 */
	public ElevesGroupesInfoView() {
	}

	/**
	 * methode show
	 */
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Remplir le Grid <br/>
	 * d'apres lexique <br/>
	 * 
	 * @param liste
	 *            liste contient les donnees a affichage
	 */
	public void setDonneesGrid(List<ServiceData> liste) {

		// affectation des valeurs dans grid
		Iterator<ServiceData> iterator = liste.iterator();
		// Labels are rewritten in place in the caller's list. Every row needs a non-null
		// categorie, and CLASSE rows a non-null type. Unlike the schooling view, no placeholder
		// rows are added.
		while (iterator.hasNext()) {
			ServiceData serviceData = iterator.next();

			if (serviceData.get("categorie").equals("CLASSE")) {
				serviceData.set("categorie", CONSTANTES.classeLibelle());
				if (serviceData.get("type").equals("DELEGUE")) {
					serviceData.set("type", CONSTANTES.delegueLibelle());
				}
			} else if (serviceData.get("categorie").equals("GROUPE_LOCAUX_FIELD")) {
				serviceData.set("categorie", CONSTANTES.groupeLocalLibelle());
			} else if (serviceData.get("categorie").equals(
					"GROUPE_ETENDUE_FIELD")) {
				serviceData.set("categorie", CONSTANTES.groupeEtenduLibelle());
			} else if (serviceData.get("categorie").equals("etablissement")) {
				// The ELEVE establishment row takes the label of the establishment selected in
				// EtablissementView.
				serviceData.set("categorie", CONSTANTES.etablissementTree());
				if (((String) serviceData.get("name")).equals("ELEVE")) {
					serviceData.set("name", CONSTANTES.libelleGroupeEleveEtab()
							+ " "
							+ EtablissementView.getEtablisementDto()
									.getLabel());
				}
			}
		}
		// Clearing first makes each call a full replacement of the grid's rows.
		grid.getStore().removeAll();
		grid.getStore().add(liste);
	}

	/**
	 * Methode bind
	 * 
	 * @param eleveData
	 *            EleveData
	 */

	public void bind(EleveData eleveData) {

		final ArbresProxy arbresProxy = new ArbresProxy();

		if (eleveData.getId() != null) {

			// No callback is passed, so this method itself puts nothing in the grid for a saved
			// student.
			arbresProxy.getListeGroupesParEleve(eleveData.getId(),
					EtablissementView.getEtablisementDto().getId());

		} else {
			setDonneesGrid(new ArrayList<ServiceData>());
		}
	}

	/**
	 * methode getContent
	 * 
	 * @return content
	 */

	@Override
	public Component getContent() {
		setItemId(ID_VUE);
		setText(CONSTANTES.elevesGroupesInfoViewTitre());
		setScrollMode(Style.Scroll.AUTO);

		ContentPanel contentPanel = new ContentPanel();
		contentPanel.setAutoHeight(true);
		contentPanel.setAutoWidth(true);
		contentPanel.setLayout(new FitLayout());

		GroupingStore<ServiceData> storeGrid = new GroupingStore<ServiceData>();
		// Grouping by categorie makes the localized labels the group headings.
		storeGrid.groupBy("categorie");

		List<ColumnConfig> config = new ArrayList<ColumnConfig>();

		config.add(new ColumnConfig("name", CONSTANTES
				.groupeInfoView(), 40));
		config.add(new ColumnConfig("type", CONSTANTES
				.relation(), 40));
		config.add(new ColumnConfig("categorie", CONSTANTES
				.relation(), 20));

		ColumnModel cm = new ColumnModel(config);

		GroupingView view = new GroupingView();
		view.setForceFit(true);

		view.setGroupRenderer(new GridGroupRenderer() {

			@Override
			public String render(GroupColumnData data) {

				// Every row of the group is counted; one row gives Item, and any other count gives
				// Items.
				String l = data.models.size() == 1 ? "Item" : "Items";
				return data.group + " (" + data.models.size() + " " + l + ")";
			}
		});

		grid = new Grid<ServiceData>(storeGrid, cm);
		grid.setView(view);
		grid.setAutoHeight(true);
		grid.setHeight("100%");
		grid.setBorders(false);
		// The categorie column is hidden because the group heading already shows that value.
		grid.getColumnModel().getColumn(2).setHidden(true);
		contentPanel.add(grid);
		return contentPanel;
	}

}
