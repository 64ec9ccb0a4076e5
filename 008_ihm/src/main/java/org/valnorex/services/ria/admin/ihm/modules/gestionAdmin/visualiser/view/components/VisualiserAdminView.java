/*
 * Tab view that builds a VisualiserAdminForm as its content, fills it from an AdminBeanModel, and
 * reads the edited values back into a new AdminBeanModel. getContent must run before bind,
 * getDonnees, getFocus or isDirty, because it creates the form they all use. Closing the tab sends
 * the module's LAUNCH_ACTIVITY notification through the mediator. The model given to bind or
 * setModelData is kept only so getDonnees can copy its id into the data it returns.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components;

import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.form.Field;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.VisualiserAdminMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class VisualiserAdminView extends ManagedBaseTabView<VisualiserAdminMediator> {

	private VisualiserAdminForm form;
	private AdminBeanModel modelData;

	@Override
	public Component getContent() {
		setText(ConstantesProvider.getConstantes().creerAdminAdmin());
		setClosable(true);
		setAutoHeight(true);
		Listener<TabPanelEvent> tabListener = new Listener<TabPanelEvent>() {
			public void handleEvent(TabPanelEvent tpe) {
				// Leaving the event uncancelled lets the tab close go ahead after the notification
				// is sent.
				tpe.setCancelled(false);
				mediator.sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY, null, null);
			}
		};
		addListener(Events.BeforeClose, tabListener);
		form = new VisualiserAdminForm(false, this);

		return form;

	}

	public void bind(AdminBeanModel modelData) {
		// When the model has no id or an empty one, an alert is shown, but the model is still
		// stored and bound to the form.
		String id = (String) modelData.get("id");
		if (id == null || id.length() <= 0) {
			ConstantesServices constantes = ConstantesProvider.getConstantes();
			MessageBox.alert(constantes.erreur(), constantes.messageErreurLoginDejaExistant(), null);
		}

		this.modelData = modelData;
		form.bind(modelData);
	}

	public AdminBeanModel getDonnees() {

		// The form is submitted first. A fresh model is then built from the fields, copying only
		// fields with a non-empty name and a non-null value, so a cleared field is absent from the
		// result rather than set to null.
		form.submit();
		AdminBeanModel adminBeanModel = new AdminBeanModel();
		List<Field<?>> listFields = form.getFields();
		for (Field field : listFields) {
			String fieldName = field.getName();
			if (fieldName != null && fieldName.length() > 0) {
				if (field.getValue() != null) {
					Object objectValue = field.getValue();
					adminBeanModel.set(fieldName, objectValue);
				}
			}
		}
		// The id does not come from a form field but from the last model given to bind or
		// setModelData, so one of those must have been called before this.
		adminBeanModel.set("id", modelData.get("id"));
		// When the selected profil's id reads "3", academie is cleared and porteur is taken from
		// form.getSelectionCorrespondantDeploiement() instead.
		if (((ProfilAdminBeanModel)  (ProfilAdminBeanModel) adminBeanModel.get("profil")).get("id").toString()
				.equals("3")) {
			adminBeanModel.set("academie", null);
			adminBeanModel.set("porteur", form.getSelectionCorrespondantDeploiement());

		}

		return adminBeanModel;
	}

	public void getFocus() {
		List<Field<?>> listFields = form.getFields();
		for (Field<?> field : listFields) {
			field.focus();
		}
	}

	/**
	 * This replaces the stored model without touching the form, so only the id used by getDonnees
	 * changes.
	 */
	public void setModelData(AdminBeanModel modelData) {
		this.modelData = modelData;
	}

	public boolean isDirty() {
		return form.isDirty();
	}

}
