/*
 * Builds a small dialog that asks for a name and, when OK is clicked with a valid value, passes
 * that name to AutreProxy.ajouterDossierAutreDataView. The constructor puts a two-column panel
 * with a label and the name field inside a field set, and wires the validation and the OK click.
 * It then shows and hides the box once, and callers display it later through show().
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.form.Validator;
import com.extjs.gxt.ui.client.widget.layout.TableData;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AutreProxy;

/**
 * MessageBox de création d'un nouveau dossier.
 */
public class MsgBoxNouvDossier extends MessageBox {

	/** Les constantes */
	private final static ConstantesServices CONSTANTES = ConstantesProvider
			.getConstantes();

	private static final String RECHERCHE_FIELDSET = "RECHERCHE_FIELDSET";
	private static final String AJOUTER_FIELDSET = "AJOUTER_FIELDSET";
	private static final String ITEM_ID_DATALIST = "ITEM_ID_DATALIST";
	private static final String ITEM_NOM = "NOM";
	private static final String ITEM_PRENOM = "PRENOM";
	private static final String ITEM_MAIL = "ITEM_MAIL";
	private static final String ITEM_DATE_NAISSANCE = "DATE_NAISSANCE";
	private static final String PANEL_PREMIER = "PANEL_PREMIER";
	private static final String TEXT_FIELD_RECHERCHE = "TEXT_FIELD_RECHERCHE";

	/**
	 * Created with the instance and read by both the validator and the OK listener, so both see
	 * the value typed into this one field.
	 */
	private TextField<String> textField = new TextField<String>();

	@Override
	public void show() {
		super.show();
	}

	/**
	 * Constructeur
	 */
	public MsgBoxNouvDossier() {

		// Titre
		setTitle(CONSTANTES.nouveauDossier());

		setClosable(true);

		// icones des boutons et taille de la boite de dialogue
		Dialog complex = getDialog();

		// "okcancel" creates buttons with ids "ok" and "cancel". Only the "ok" button, found again
		// by that id below, gets a listener here.
		complex.setButtons("okcancel");
		complex.setIconStyle("icon-app-side");
		complex.setWidth(350);
		complex.setHeight(150);

		FieldSet fieldSet = new FieldSet();
		fieldSet.setItemId(AJOUTER_FIELDSET);
		fieldSet.setLayout(new TableLayout(2));

		ContentPanel panel = new ContentPanel();
		TableLayout layout = new TableLayout(2);
		layout.setCellSpacing(10);
		panel.setLayout(layout);
		panel.setWidth("250");
		panel.setBodyStyle("backgroundColor: transparent;");
		panel.setHeaderVisible(false);
		panel.setBodyBorder(false);
		panel.setFooter(false);
		panel.setItemId(PANEL_PREMIER);

		final LabelField label = new LabelField(CONSTANTES.demandeFormLabelNom());
		panel.add(label);

		textField.setItemId(ITEM_NOM);
		textField.setHideLabel(true);
		textField.setValidator(new Validator() {
			// Works together with setAllowBlank(false). A null value passes here and is left to
			// the blank check. A value such as three spaces trims to length 0 and gets the
			// missing-field message.
			public String validate(Field<?> field, String value) {
				// Le champ NOM ne doit pas être composé uniquement d'espaces
				if (value != null && value.trim().length() <= 0) {
					return CONSTANTES.messageErreurChampsManquant();
				}
				return null;
			}
		});
		textField.setAllowBlank(false);
		textField.setWidth("150");
		panel.add(textField);

		/** Bouton ok */
		complex.getButtonById("ok").addListener(Events.OnClick,
				new Listener<BaseEvent>() {
					// The value is sent as typed, with no trim, and the call is made only once
					// the field passes validation.
					public void handleEvent(BaseEvent be) {
						// validate() runs both the blank check and the validator above. If either
						// fails, no request is sent.
						if (!textField.validate()) {
							return;
						}
						// A new proxy is built for each valid click, so each click sends its own
						// request.
						final AutreProxy proxy = new AutreProxy();
						proxy.ajouterDossierAutreDataView(textField
								.getValue());
					}
				});

		TableData tableData = new TableData();
		tableData.setHorizontalAlign(Style.HorizontalAlignment.CENTER);
		tableData.setVerticalAlign(Style.VerticalAlignment.TOP);
		tableData.setWidth("200");
		fieldSet.add(panel, tableData);

		complex.add(fieldSet);
		setMinWidth(600);
		// Showing and then closing the box at the end of construction renders it once but leaves
		// it hidden until the caller invokes show().
		super.show();
		close();
	}
}
