package org.valnorex.services.ria.admin.ihm.modules.demandes.lister;

import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.controller.CriteriaChangeCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.controller.InitializeListerActivityCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.controller.LaunchListerActivityCommand;
import org.valnorex.services.ria.admin.ihm.modules.demandes.rechercher.view.RechercherMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

/**
 * @see AbstractModule
 */
public class ListerModuleManager extends AbstractModule {

	/**
	 * Constructeur de la classe ListerModuleManager, classe donnant accès aux identifiants de notication
	 * @param facade Facade de l'application
	 */
	public ListerModuleManager(IFacade facade) {
		super(facade);
	}

	/**
	 * Enregistrement des commandes du module puis initialisation de l'activité
	 */
	public void init() {
		// Commands must be registered before INIT_ACTIVITY is sent, since sending it with no
		// registered command would do nothing.
		registerCommand(INIT_ACTIVITY, new InitializeListerActivityCommand());
		registerCommand(LAUNCH_ACTIVITY, new LaunchListerActivityCommand());
		// The lister listens to the search module's form-change notification, so a new search
		// reloads the list.
		registerCommand(RechercherMediator.FORM_SEARCH_CHANGED, new CriteriaChangeCommand());
		// Initialization runs right away, registering the lister proxy and mediator before any
		// LAUNCH_ACTIVITY can look them up.
		sendNotification(INIT_ACTIVITY);
	}

	//-----------------------------------------------------------
	// Identifiants des notifications traitant des Listers
	//-----------------------------------------------------------

  /**
   * Initialisation de l'activite.
   */
	public static final String INIT_ACTIVITY = IdGenerator.getId(ListerModuleManager.class, "INIT_ACTIVITY");

  /**
   * Lancement de l'activité
   */
	public static final String LAUNCH_ACTIVITY= IdGenerator.getId(ListerModuleManager.class, "LAUNCH_ACTIVITY");

  /**
   * Changement de la page du paging toolbar
   */
  public static final String CHANGE_PAGE = IdGenerator.getId(ListerModuleManager.class, "CHANGE_PAGE");

    /**
     * Rafraichissement du Lister
     */
  public static final String REFRESH = IdGenerator.getId(ListerModuleManager.class, "REFRESH");

  /**
   * Changement du critère de sort
   */
  public static final String CHANGE_SORT_COLUMN = IdGenerator.getId(ListerModuleManager.class, "CHANGE_SORT_COLUMN");

	/**
   * Sélection d'une demande.
   */
  public static final String DEMANDE_SELECTED = IdGenerator.getId(ListerModuleManager.class, "DEMANDE_SELECTED");

  /**
   * Sélection d'une demande, même identifiant que DEMANDE_SELECTED.
   */
  public static final String DEMANDE_SELECTIONNEE = IdGenerator.getId(ListerModuleManager.class, "DEMANDE_SELECTED");
}
