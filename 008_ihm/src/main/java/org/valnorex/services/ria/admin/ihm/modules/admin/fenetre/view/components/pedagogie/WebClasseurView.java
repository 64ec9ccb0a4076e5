/*
 * Edits, for the selected establishment, which user groups (eleve, enseignant, personnel, parent)
 * may use the service given by SERVICE_WEBCLASSEUR. getContent creates the four checkboxes and the
 * panel that holds them. show fetches the stored settings for this establishment and service
 * through GestionProxy, copies them into the boxes and keeps the record id. isDirty compares the
 * boxes with those loaded values, and sauvegarder sends them back under the same id. Both the
 * success callback and the later calls dereference the checkboxes, so getContent must already have
 * run.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.pedagogie;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.CheckBox;
import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.GestionProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.AccesGestionServiceVue;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class WebClasseurView extends AccesGestionServiceVue {

	/**
	 * These are null until getContent runs, and each getContent call replaces them.
	 */
	private CheckBox eleveCheckBoxAcces;
	private CheckBox enseignantCheckBoxAcces;
	private CheckBox personnelCheckBoxAcces;
	private CheckBox parentCheckBoxAcces;


	/**
	 * The panel and the fieldset are static and shared by all instances, and each getContent call
	 * reassigns both.
	 */
	private static ContentPanel panel = new ContentPanel();
	private static final String PANEL_ITEM_ID = "panel_item_id";
	private static FieldSet fieldSetAcces = new FieldSet();
	private static final String FIELDSET_ACCES = "FIELDSET_ACCES";

	/**
	 * This is the record id returned by the most recent successful load and reused by sauvegarder;
	 * it is null if no load has succeeded.
	 */
	private String id;
	private GestionProxy gestionProxy = new GestionProxy();

	

	@Override
	public void show() {
		setText(getTitrePrincipalStr());
		// Because fieldSetAcces is static, this retitles the fieldset most recently built by any
		// instance of this class.
		fieldSetAcces.setHeading(getTitreFieldsetAccesStr());
		boutonEnregistrerConfig();
		AsyncCallback<AccesGestionnaireData> async = new AsyncCallback<AccesGestionnaireData>() {
			// The error goes to the mediator as a "TechErr_LAUNCH_ACTIVITY" notification with the
			// directory error message and the caught throwable.
			public void onFailure(Throwable caught) {((Vue2Mediator)getMediator())
					.sendNotification("TechErr_LAUNCH_ACTIVITY",
                            new ErrorCause("Error", CONSTANTES.erreurAnnuaire(), caught), null);
			}

			public void onSuccess(AccesGestionnaireData result) {
				id = result.getId();
				eleveCheckBoxAcces.setValue(result.isEleveAccesBln());
                // Each box's original value is set equal to its loaded value, so the boxes start
                // clean and isDirty only flags later edits; for example, a loaded true that the
                // user unticks becomes dirty.
                eleveCheckBoxAcces.setOriginalValue(result.isEleveAccesBln());
				enseignantCheckBoxAcces.setValue(result.isEnseignantAccesBln());
                enseignantCheckBoxAcces.setOriginalValue(result.isEnseignantAccesBln());
                personnelCheckBoxAcces.setValue(result.isPersonnelAccesBln());
                personnelCheckBoxAcces.setOriginalValue(result.isPersonnelAccesBln());
				parentCheckBoxAcces.setValue(result.isParentAccesBln());
                parentCheckBoxAcces.setOriginalValue(result.isParentAccesBln());
			}
		};
		// Settings are looked up by the selected establishment's id, converted to Long, and this
		// view's service id; async handles the reply.
		gestionProxy.getParametragePourService(new Long(EtablissementView.getEtablisementDto().getId()), getServiceId(), async);
	}

	public void sauvegarder(AsyncCallback<Object> async) {
		AccesGestionnaireData accesGestionnaireData = new AccesGestionnaireData();
		accesGestionnaireData.setId(id);
		accesGestionnaireData.setServiceId(getServiceId());
		accesGestionnaireData.setEtablissementId(new Long(EtablissementView.getEtablisementDto().getId()));
		// autre and both validator flags have no box here and are always sent as false; the four
		// visible groups come from the checkboxes.
		accesGestionnaireData.setAutreAccesBln(false);
		accesGestionnaireData.setEleveAccesBln(eleveCheckBoxAcces.getValue());
		accesGestionnaireData.setEnseignantAccesBln(enseignantCheckBoxAcces.getValue());
		accesGestionnaireData.setPersonnelAccesBln(personnelCheckBoxAcces.getValue());
		accesGestionnaireData.setParentAccesBln(parentCheckBoxAcces.getValue());
		accesGestionnaireData.setEnseignantValidateurBln(false);
		accesGestionnaireData.setPersonnelValidateurBln(false);
		// The establishment's porteur, the data and this view go to the proxy, and the caller's
		// async receives the result.
		gestionProxy.modifierParametragePourService(EtablissementView.getEtablisementDto().getPorteur(), accesGestionnaireData, this, async);
	}


	
    @Override
    public Component getContent() {
	    Log.debug("getContent()");

	    // All four boxes are recreated, so any values set on earlier boxes do not carry over to
	    // the new panel.
	    eleveCheckBoxAcces = new CheckBox();
 	    enseignantCheckBoxAcces = new CheckBox();
 	    personnelCheckBoxAcces = new CheckBox();
	    parentCheckBoxAcces = new CheckBox();

		setText(getTitrePrincipalStr());

		panel = new ContentPanel();
		panel.setItemId(PANEL_ITEM_ID);		
		// The fieldset is added only when its title is neither null nor empty, so an empty
		// webclasseurTitreMenu would leave the panel without any checkbox.
		if (getTitreFieldsetAccesStr()!= null && !"".equals(getTitreFieldsetAccesStr())){
			panel.add(getFieldSetAcces());
		}		

		
		panel.setScrollMode(Style.Scroll.AUTO);

		return panel;

    }

    private FieldSet getFieldSetAcces() {
		fieldSetAcces = new FieldSet();
		fieldSetAcces.setId(FIELDSET_ACCES);
		fieldSetAcces.setHeading(getTitreFieldsetAccesStr());
		fieldSetAcces.setCollapsible(false);

		// The layout has ten columns, and the four label/checkbox pairs take eight cells, so they
		// fit on a single row.
		TableLayout layout = new TableLayout(10);
		layout.setCellSpacing(10);
		fieldSetAcces.setLayout(layout);

		fieldSetAcces.add(new LabelField(CONSTANTES.grrViewTitreEleve()));
		fieldSetAcces.add(eleveCheckBoxAcces);
		// The run of six non-breaking-space entities separates this label from the checkbox before
		// it.
		fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreEnseignant()));
		fieldSetAcces.add(enseignantCheckBoxAcces);
		fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitrePersonnel()));
		fieldSetAcces.add(personnelCheckBoxAcces);
		fieldSetAcces.add(new LabelField("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + CONSTANTES.grrViewTitreParent()));
		fieldSetAcces.add(parentCheckBoxAcces);

		return fieldSetAcces;
	}

	/**
	 * isTransfertGestionAutorise is always false in this class, so this is true exactly when at
	 * least one of the four boxes differs from its original value.
	 */
	public boolean isDirty(){
		if (eleveCheckBoxAcces.isDirty() || enseignantCheckBoxAcces.isDirty() ||
            personnelCheckBoxAcces.isDirty() || parentCheckBoxAcces.isDirty() || isTransfertGestionAutorise()){
			return true;
		}
		return false;
	}

	public String getTitrePrincipalStr() {
		return (CONSTANTES.webclasseurTitre());
	}

	public String getTitreFieldsetAccesStr() {
		return (CONSTANTES.webclasseurTitreMenu());
	}

	/**
	 * This returns null; no manager fieldset is built by this class.
	 */
	public String getTitreFieldsetGestionnaireStr() {
		return null;
	}

	public Long getServiceId() {
		return VueServiceEnum.SERVICE_WEBCLASSEUR.getServiceId();
	}

	public boolean isTransfertGestionAutorise(){
		return false;
	}

}
