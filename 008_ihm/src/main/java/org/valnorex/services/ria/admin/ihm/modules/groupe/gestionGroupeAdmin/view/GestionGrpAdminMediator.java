/*
 * Routes three notifications to the group admin view: one shows it, and the other two add or
 * remove children of a folder, using a map as the body. The names are matched as literal strings,
 * so senders must use exactly the same spelling.
 */
package org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view;

import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

public class GestionGrpAdminMediator extends
		TabViewMediator<GestionGrpAdminView> {

	public GestionGrpAdminMediator() {
	}

	@Override
	public String[] listNotificationInterests() {
		return new String[] { "NOTIFICATION_SHOW_GROUPE_ADMIN",
				"NOTIFICATION_AJOUTER_ELT_FILS_FOLDER",
				"NOTIFICATION_SUPPPRIMER_ELT_FILS_FOLDER" };
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleNotification(INotification notification) {

		if ("NOTIFICATION_SHOW_GROUPE_ADMIN".equals(notification.getName())) {
			getView().show();
		} else if ("NOTIFICATION_SUPPPRIMER_ELT_FILS_FOLDER".equals(notification.getName())) {
			// The body is expected to hold the folder id under "id" and the node to remove under
			// "supprimer"; a missing key gives a null argument.
			Map<String, Object> map = (Map<String, Object>) notification.getBody();
			((GestionGrpAdminView) getView()).supprimerFilsFolder((String) map.get("id"),
					(FolderTreeModel) map.get("supprimer"));
		} else if ("NOTIFICATION_AJOUTER_ELT_FILS_FOLDER".equals(notification.getName())) {
			// The body has the same shape, but the children to add come as a list under "fils".
			Map<String, Object> map = (Map<String, Object>) notification.getBody();
			((GestionGrpAdminView) getView()).ajouterFilsFolder((String) map.get("id"), (List<FolderTreeModel>) map
					.get("fils"));
		}
	}

}
