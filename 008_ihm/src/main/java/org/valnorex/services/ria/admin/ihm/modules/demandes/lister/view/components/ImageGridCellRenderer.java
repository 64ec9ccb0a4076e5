/*
 * Renders the priority column of the demande grid as an HTML image tag, picking the icon from the
 * row's priorite ProfilDto.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.view.components;

import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.grid.ColumnData;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.grid.GridCellRenderer;

import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;

public class ImageGridCellRenderer implements GridCellRenderer<ModelData> {
	private static ImageGridCellRenderer instance;

	public Object render(ModelData model, String property, ColumnData config,
			int rowIndex, int colIndex, ListStore<ModelData> store,
			Grid<ModelData> grid) {
		// Only an id of 2 gives the red icon. A missing profile, a null id or any other value,
		// including 1, gives the green one; for example, id 3 falls to the default branch and
		// renders green.
		ProfilDto prioriteDto = model.get("priorite");
		Integer priorite = null;
		if (prioriteDto != null && prioriteDto.getId() != null)
			priorite = new Integer(prioriteDto.getId());

		if (priorite == null) {
			return "<img name=vert src=\"images/icons/vert-icon.gif\">";
		}

		switch (priorite) {
		case 1:
			return "<img name=vert src=\"images/icons/vert-icon.gif\">";
		case 2:
			return "<img name=rouge src=\"images/icons/rouge-icon.gif\">";
		default:
			return "<img name=vert src=\"images/icons/vert-icon.gif\">";
		}
	}

	/**
	 * Creates one shared renderer on the first call and returns that same object on every later
	 * call.
	 */
	public static ImageGridCellRenderer getInstance() {
		if (instance == null) {
			instance = new ImageGridCellRenderer();
		}
		return instance;
	}

}
