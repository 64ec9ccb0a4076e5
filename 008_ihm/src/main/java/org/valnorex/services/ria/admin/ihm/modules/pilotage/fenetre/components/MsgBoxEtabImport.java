/*
 * Wraps the establishment upload form in a message box dialog with a single cancel button. The
 * constructor sizes the dialog from the browser user agent and lays the form out in a two-column
 * fieldset. It also hands itself to the form, which closes it once the upload response arrives.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;

import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;

@SuppressWarnings("unchecked")
public class MsgBoxEtabImport extends MessageBox {

	private static final String ITEM_ID_UPLOAD = "ITEM_ID_UPLOAD";

	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();	

	/**
	 * JSNI method that returns the browser user agent in lower case, so the check below needs no
	 * case handling.
	 */
	public static native String getUserAgent()
/*-{ return $wnd.navigator.userAgent.toLowerCase(); }-*/;

	public MsgBoxEtabImport(ListStore<EtabDeploiementData> storeEtab,PagingToolBar toolBarEtablissement) {
		super();

		setTitle(CONSTANTES.importEtablissement());
		setClosable(true);

		Dialog complex = getDialog();
		complex.setButtons("cancel");
		complex.setIconStyle("icon-app-side");

		// A fixed width of 420 is used whenever ie occurs past the first character of the user
		// agent, for example in msie 8.0; any other agent gets auto width.
		if (getUserAgent().indexOf("ie") > 0) {
			complex.setWidth(420);
		} else {
			complex.setAutoWidth(true);
		}

		complex.setHeight(150);
		complex.setHideOnButtonClick(true);

		FieldSet fieldSet = new FieldSet();
		fieldSet.setBorders(false);
		TableLayout tableLayout = new TableLayout(2);
		tableLayout.setCellSpacing(10);
		tableLayout.setCellHorizontalAlign(Style.HorizontalAlignment.LEFT);
		tableLayout.setCellVerticalAlign(Style.VerticalAlignment.TOP);
		fieldSet.setLayout(tableLayout);

		EtabUploadForm etablissementUploadForm = new EtabUploadForm(storeEtab,toolBarEtablissement,this);
		etablissementUploadForm.setItemId(ITEM_ID_UPLOAD);
		fieldSet.add(etablissementUploadForm);
		complex.add(fieldSet);
	}
}
