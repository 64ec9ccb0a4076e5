/*
 * Builds a one-row form that uploads a chosen file as a multipart POST to the establishment upload
 * servlet and reports the result. The import button submits the form. When the response returns,
 * the Submit listener reads two counts out of the returned HTML, closes the owning import dialog,
 * shows both counts in an info box and refreshes the paging toolbar.
 */
package org.valnorex.services.ria.admin.ihm.modules.pilotage.fenetre.components;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.FormEvent;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.FileUploadField;
import com.extjs.gxt.ui.client.widget.form.FormPanel;
import com.extjs.gxt.ui.client.widget.form.HiddenField;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.core.client.GWT;

import org.valnorex.services.ria.admin.api.services.data.EtabDeploiementData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.socle.fmk.ria.ihm.form.BaseForm;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;


@SuppressWarnings("unchecked")
public class EtabUploadForm extends BaseForm {

	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	private FileUploadField fileUploadField;

	public EtabUploadForm(final ListStore<EtabDeploiementData> storeEtab,final PagingToolBar toolBarEtablissement,final MsgBoxEtabImport messageBoxEtablissementImport) {
		super();

		// Multipart encoding with POST is needed for the file field's content to reach the
		// servlet.
		setEncoding(FormPanel.Encoding.MULTIPART);
		setMethod(FormPanel.Method.POST);

		setAction(GWT.getModuleBaseURL() + "EtablissementServlet.uplEtab");
		setLayout(new TableLayout(3));
		setFooter(false);
		setHeaderVisible(false);
		setBodyBorder(false);
		setBorders(false);
		setPadding(0);
		setHeight(30);

		// Hidden field posted with the upload under the parameter name id.
		HiddenField<String> idText = new HiddenField<String>();
		idText.setItemId("id");
		idText.setId("id");
		idText.setName("id");
		add(idText);

		fileUploadField = new FileUploadField();
		// uploadFile is the multipart part name under which the servlet receives the file.
		fileUploadField.setName("uploadFile");
		fileUploadField.setItemId("uploadFile");
		fileUploadField.setItemId("uploadFile");
		fileUploadField.getMessages().setBrowseText(CONSTANTES.parcourir());
		this.add(fileUploadField);

		final Button boutonImport = new Button(CONSTANTES.importEtablissement());
		boutonImport.addSelectionListener(new SelectionListener<ButtonEvent>() {
			@Override
			public void componentSelected(ButtonEvent ce) {
				// Errors thrown while submitting are only logged, so the dialog stays open and the
				// user sees no message.
				try {
					submit();
				} catch (Exception e) {
					Log.error(e.getMessage());			
				}
			}
		});
		this.add(boutonImport);

		addListener(Events.Submit, new Listener<FormEvent>() {

			public void handleEvent(FormEvent be) {
				String resultatStr = be.getResultHtml();
				String nombreEtabAjouter = "";
				String nombreEtab = "";

				int debutAttribut = 0;
				int finAttribut = 0;

				// Tags are matched case-insensitively by lowercasing both the tag and the
				// response. The value is kept only when both the opening and the closing tag are
				// found past index 0; otherwise the count stays empty. For example, in
				// <pre><ajout_nombre_etab>3</ajout_nombre_etab></pre> the tag is found at 6, the
				// text starts at 6+18=24 and the closing tag is at 25, which gives 3.
				String balise = "AJOUT_NOMBRE_ETAB>";
				balise = balise.toLowerCase();
				debutAttribut = resultatStr.toLowerCase().indexOf(balise);
				finAttribut = resultatStr.toLowerCase().indexOf("</" + balise);
				if (debutAttribut > 0 && finAttribut > 0) {
					nombreEtabAjouter = resultatStr.substring(debutAttribut + balise.length(), finAttribut);
				}

				debutAttribut = 0;
				finAttribut = 0;

				// The total count is extracted the same way from its own tag.
				balise = "IDENTIFIANT_NOMBRE_ETAB>";
				balise = balise.toLowerCase();
				debutAttribut = resultatStr.toLowerCase().indexOf(balise);
				finAttribut = resultatStr.toLowerCase().indexOf("</" + balise);
				if (debutAttribut > 0 && finAttribut > 0) {
					nombreEtab = resultatStr.substring(debutAttribut + balise.length(), finAttribut);
				}
				messageBoxEtablissementImport.close();
				
				MessageBox.info("", nombreEtabAjouter + " " + CONSTANTES.messageEtablissement() + "<br>" + nombreEtab + " "+ CONSTANTES.messageTotalEtablissement(), null);
				
				// Refreshing the paging toolbar reloads the current page, so the newly imported
				// establishments are shown.
				toolBarEtablissement.refresh();
				

			}
		});
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void submit() {
		super.submit();
	}
}
