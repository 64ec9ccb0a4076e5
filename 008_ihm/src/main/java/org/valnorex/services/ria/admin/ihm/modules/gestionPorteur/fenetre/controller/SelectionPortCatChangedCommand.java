/*
 * Command for CATEGORIE_CHANGED that swaps the workbench's center panel to a view matching the
 * selected category. It looks up Vue2Mediator and WorkbenchMediator. When the notification body is
 * a PorteurCategorieForm, the view is picked from the category id; any other body, null included,
 * falls back to CommunicationPorteurView. The chosen view is newly created, set on Vue2Mediator
 * and shown exclusively in the center panel, and then the south loading mask is turned on.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.CommunicationPorteurView;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.PedagogiePorteurView;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.RessourcePorteurView;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.VieScolairePorteurView;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.components.PorteurCategorieForm;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class SelectionPortCatChangedCommand extends SimpleCommand {

	/**
	 * Each field holds the last view of its kind created by execute, and a run replaces only the
	 * one it picks.
	 */
	private CommunicationPorteurView communicationPorteurView;
	private PedagogiePorteurView pedagogiePorteurView;
	private VieScolairePorteurView vieScolairePorteurView;
	private RessourcePorteurView ressourcePorteurView;

	@Override
	public void execute(INotification notification) {

		Vue2Mediator vue2Mediator = (Vue2Mediator) getFacade().retrieveMediator(
				Vue2Mediator.class.getName());

		WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(
				WorkbenchMediator.class.getName());

		if (notification.getBody() instanceof PorteurCategorieForm) {

			PorteurCategorieForm porteurCategorieForm = (PorteurCategorieForm) notification
					.getBody();
			// This logs both labels at error level, so the category DTO and the porteur DTO must
			// both be non-null here.
			Log.error(" Categorie" + porteurCategorieForm.getCategorieDto().getLabel()
					+ "porteur " + porteurCategorieForm.getPorteurDto().getLabel());

			// Choix de la vue selon l'identifiant de la catégorie sélectionnée
			if (porteurCategorieForm.getCategorieDto().getId().equalsIgnoreCase("1")) {
				// Id "1", compared ignoring case, shows CommunicationPorteurView.
				communicationPorteurView = new CommunicationPorteurView();
				vue2Mediator.setView(communicationPorteurView);
				workbenchMediator.setCenterPanelExclusif(communicationPorteurView);
				// The south panel is masked after the swap, and this happens in every branch that
				// swaps a view.
				workbenchMediator.setLoadingMaskSouth(true);

			} else if (porteurCategorieForm.getCategorieDto().getId().equalsIgnoreCase("3")) {
				// Id "3" shows PedagogiePorteurView.
				pedagogiePorteurView = new PedagogiePorteurView();
				vue2Mediator.setView(pedagogiePorteurView);
				workbenchMediator.setCenterPanelExclusif(pedagogiePorteurView);
				workbenchMediator.setLoadingMaskSouth(true);
			} else if (porteurCategorieForm.getCategorieDto().getId().equalsIgnoreCase("4")) {
				// Id "4" shows VieScolairePorteurView.
				vieScolairePorteurView = new VieScolairePorteurView();
				vue2Mediator.setView(vieScolairePorteurView);
				workbenchMediator.setCenterPanelExclusif(vieScolairePorteurView);
				workbenchMediator.setLoadingMaskSouth(true);
			} else if (porteurCategorieForm.getCategorieDto().getId().equalsIgnoreCase("5")) {
				// Id "5" shows RessourcePorteurView. An id matching none of "1", "3", "4" or "5",
				// such as "2", leaves the current view and mask unchanged.
				ressourcePorteurView = new RessourcePorteurView();
				vue2Mediator.setView(ressourcePorteurView);
				workbenchMediator.setCenterPanelExclusif(ressourcePorteurView);
				workbenchMediator.setLoadingMaskSouth(true);
			}

		} else {
			// A body that is not a PorteurCategorieForm gets the same handling as category "1".
			communicationPorteurView = new CommunicationPorteurView();
			vue2Mediator.setView(communicationPorteurView);
			workbenchMediator.setCenterPanelExclusif(communicationPorteurView);
			workbenchMediator.setLoadingMaskSouth(true);
		}

	}

};
