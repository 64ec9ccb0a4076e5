package org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.admin.api.dto.arbre.FolderTreeModel;
import org.valnorex.services.ria.admin.api.services.CommunauteAdminServiceAsync;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.groupe.gestionGroupeAdmin.view.GestionGrpAdminView;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntMediator;
import org.valnorex.services.ria.admin.ihm.modules.groupe.vueGroupeEnt.view.VueGrpEntView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Proxy de l'interface de gestion des groupes d'administration
 */
public class GestionGrpAdminProxy extends BaseProxy {
	/**
	 * notification pr vider la vue des groupes d'un établissement
	 */
	public static final String NOTIFICATION_VIDER_VUE_GROUPE_ENT = "NOTIFICATION_VIDER_VUE_GROUPE_ENT";

	/**
	 * notification pour ajout d'un groupe dans la vue des groupes d'un
	 * établissement
	 */
	public static final String NOTIFICATION_AJOUTER_VUE_GROUPE_ENT = "NOTIFICATION_AJOUTER_VUE_GROUPE_ENT";

	/**
	 * notification pour suppression du groupe administratif depuis la vue des
	 * groupes d'un établissement
	 */
	public static final String NOTIFICATION_SUPPRESSION_GROUPE_ADMIN_VUE_GROUPE_ENT = "NOTIFICATION_SUPPRESSION_GROUPE_ADMIN_VUE_GROUPE_ENT";

	/**
	 * The service stub is fetched once when the proxy is created and shared by every call it
	 * makes.
	 */
	private CommunauteAdminServiceAsync communauteAdminServiceAsync = ServiceFactory.getInstance()
			.getCommunauteAdminService();
	private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

	/**
	 * suppression des donnees de la vue des groupes d'un établissement
	 */
	public void viderDonneesVueGroupeEnt() {
		sendNotification(NOTIFICATION_VIDER_VUE_GROUPE_ENT, null, null);
	}

	/**
	 * ajout d'un element au noeud racine de la vue des groupes d'un
	 * établissement
	 */
	public void ajoutDonneesVueGroupeEnt(String id, String nom, List<FolderTreeModel> liste) {
		// The receiver reads these keys by name, so "name", "id" and "fils" must not change on
		// either side.
		Map<String, Object> map = new HashMap<String, Object>();

		map.put("name", nom);
		map.put("id", id);
		map.put("fils", liste);

		sendNotification(NOTIFICATION_AJOUTER_VUE_GROUPE_ENT, map, null);
	}

	/**
	 * Verifie si les données ont été enregistré sur le serveur
	 */
	public boolean isEnregistrer() {
		VueGrpEntMediator vueGroupeEntMediator = (VueGrpEntMediator) getFacade().retrieveMediator(
				VueGrpEntMediator.class.getName());

		GestionGrpAdminMediator gestionGroupeAdminMediator = (GestionGrpAdminMediator) getFacade().retrieveMediator(
				GestionGrpAdminMediator.class.getName());
		// Saved means both views are clean. If either the group view or the admin view is dirty,
		// this returns false. The two mediators must be registered and have views, or the casts
		// and calls fail.
		return !((VueGrpEntView) vueGroupeEntMediator.getView()).isDirty()
				&& !((GestionGrpAdminView) gestionGroupeAdminMediator.getView()).isDirty();
	}

	/**
	 * Recupere la liste des groupes administratif de l'établissement
	 * 
	 * @param async
	 *            fonction de callBack
	 */
	public void getGroupesAdmin(final AsyncCallback<List<FolderTreeModel>> async) {
		// The request uses the establishment DTO that EtablissementView holds at call time, so a
		// different establishment gives a different list.
		communauteAdminServiceAsync.getListeGroupesRacine(EtablissementView.getEtablisementDto().getId(),
				new AsyncCallback<List<FolderTreeModel>>() {
					@Override
					public void onSuccess(List<FolderTreeModel> result) {
						async.onSuccess(result);
					}

					@Override
					public void onFailure(Throwable caught) {
						// The caller's failure handler runs first. After that the error is logged
						// and the technical error screen is raised with the original cause.
						async.onFailure(caught);
						Log.error(CONSTANTES.erreurServicesCategorie());
						sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES
								.erreurServicesCategorie(), caught), null);
					}
				});

	}

	/**
	 * Sauvegarde les données de la vue sur le serveur
	 * 
	 * @param listGroupeAdmin
	 *            des racines GroupeAdmin dans l'arbre
	 * @param supprimerIdList
	 *            liste d'id des groupes à supprimer
	 * @param vue
	 *            vue à laquelle on applique setStatusOk
	 * @param async
	 *            fonction de callBack
	 */
	public void sauvegarder(final List<FolderTreeModel> listGroupeAdmin, List<String> supprimerIdList, final Vue2View vue,
			final AsyncCallback<Object> async) {
		// The mediator is looked up once before the call so both callbacks can reach the same
		// view.
		final GestionGrpAdminMediator gestionGroupeAdminMediator = (GestionGrpAdminMediator) getFacade()
				.retrieveMediator(GestionGrpAdminMediator.class.getName());
		communauteAdminServiceAsync.sauvegarder(listGroupeAdmin, supprimerIdList, new AsyncCallback<Object>() {
			@Override
			public void onFailure(Throwable caught) {
				// On failure the status is never set to OK, but the view is still shown again
				// before the caller is told.
				Log.error(CONSTANTES.erreurServicesCategorie());
				((GestionGrpAdminView) gestionGroupeAdminMediator.getView()).show();
				sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", CONSTANTES
						.erreurServicesCategorie(), caught), null);
				async.onFailure(caught);
			}

			@Override
			public void onSuccess(Object result) {
				// Status is set and the view shown before the caller's onSuccess runs, so the
				// caller sees the updated state.
				vue.setStatusOk();
				((GestionGrpAdminView) gestionGroupeAdminMediator.getView()).show();
				async.onSuccess(result);
			}
		});
	}
}
