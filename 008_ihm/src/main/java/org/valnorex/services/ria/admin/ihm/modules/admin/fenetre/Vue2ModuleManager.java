/*
 * Declares the notification names of the Vue2 module and binds each one to its command on the
 * facade when init runs. INIT_ACTIVITY and LAUNCH_ACTIVITY come from IdGenerator keyed on this
 * class; the rest are plain string literals, so any part of the application sending the same
 * string reaches these commands. init registers every command first and sends INIT_ACTIVITY last,
 * which makes InitVue2Command the first of the module's commands to run. LAUNCH_ACTIVITY is sent
 * from outside, for instance by the perspective switch command when its perspective is activated.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre;

import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.DemandeSauvegardeCommande;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.InitVue2Command;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchAnnuaireCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchBrevesDuNetCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchCahierDeTextesServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchCommunicationMessagerieServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchEspaceStockageServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchGrpEtenduServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchGrrServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchLogoPubliqueCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchLyceeServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchOutilsRegionServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchPagesEtablissementCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchServiceInfoServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchServiceServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchStatsServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchVieScolaireServiceCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.LaunchVue2Command;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.SelectionChangedCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.SupprimerAutresCommande;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller.SupprimerDossierCommande;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;

public class Vue2ModuleManager extends AbstractModule {

    public Vue2ModuleManager(IFacade facade) {
        super(facade);
    }

    /**
     * Notification d'initialisation du module.
     */
    public final static String INIT_ACTIVITY =
            IdGenerator.getId(Vue2ModuleManager.class, "INIT_ACTIVITY");

    /**
     * Notification de lancement du module.
     */
    public final static String LAUNCH_ACTIVITY =
            IdGenerator.getId(Vue2ModuleManager.class, "LAUNCH_ACTIVITY");

    /**
     * Notification de lancement du service de communication.
     */
    public final static String LAUNCH_COMMUNICATION_MESSAGERIE =
            "COMMUNICATION_MESSAGERIE_SERVICE";
    /**
     * The constant's value, not its name, is the notification key: the directory launch answers to
     * "COMMUNICATION_SERVICE".
     */
    public final static String LAUNCH_ANNUAIRE =
            "COMMUNICATION_SERVICE";

    /**
     * Notification de lancement du logo d'accueil
     */
    public final static String LAUNCH_LOGO_ACCUEIL =
            "LAUNCH_LOGO_ACCUEIL";

    /**
     * Notifications sent with this value reach LaunchLogoPubliqueCommand, which is registered in
     * init.
     */
    public final static String LAUNCH_LOGO_PUBLIQUE =
            "LAUNCH_LOGO_PUBLIQUE";

    /**
     * Notification de lancement du groupe etendu.
     */
    public final static String LAUNCH_GROUPE_ETENDU =
            "GROUPE_ETENDU";

    /**
     * Notification de lancement du service espace
     */
    public final static String LAUNCH_BUREAU_NUMERIQUE_ESPACE =
            "LAUNCH_BUREAU_NUMERIQUE_ESPACE";
    /**
     * Notification de lancement du service lyc\ufffdeVue
     */
    public final static String LAUNCH_LYCEE_VUE =
            "LAUNCH_LYCEE_VUE";
    /**
     * Notification de lancement du service siteTV
     */
    public final static String LAUNCH_SITE_TV =
            "LAUNCH_SITE_TV";
    /**
     * Notification de lancement du service cahierDeTexte
     */
    public final static String LAUNCH_CAHIER_DE_TEXTES =
            "LAUNCH_CAHIER_DE_TEXTES";
    /**
     * Notification de lancement du service vieScolaire
     */
    public final static String LAUNCH_VIE_SCOLAIRE =
            "LAUNCH_VIE_SCOLAIRE";
    /**
     * Notification de lancement du service gstion de ressource
     */
    public final static String LAUNCH_GRR =
            "LAUNCH_GRR";
    /**
     * Notification de lancement du service . Service = application qui n'est hébergée dans aucun espace.
     */
    public final static String LAUNCH_SERVICE =
            "LAUNCH_SERVICE";
    /**
     * Notification de lancement du service stats
     */
    public final static String LAUNCH_STATS =
            "LAUNCH_STATS";
    /**
     * Notification de lancement du service outils région
     */
    public final static String LAUNCH_OUTILS_REGION =
            "LAUNCH_OUTILS_REGION";

    /**
     * Notifcation de lancement du service brevesDuNet
     */
    public final static String LAUNCH_BREVES_DU_NET =
            "LAUNCH_BREVES_DU_NET";

    /**
     * Notifcation de lancement du service PagesEtablissement
     */
    public final static String LAUNCH_PAGES_ETAB =
            "LAUNCH_PAGES_ETAB";


    /**
     * Enregistrement des commandes li\ufffdes au module o\ufffdnotifie l'ouverture d'un d'\ufffdcran.
     */
    public void init() {

        // Each registration binds a notification name to a command instance; a later notification
        // with that name runs the command.
        getFacade().registerCommand(INIT_ACTIVITY, new InitVue2Command());
        // LAUNCH_ACTIVITY is what the perspective switch command sends to bring this module up.
        getFacade().registerCommand(LAUNCH_ACTIVITY, new LaunchVue2Command());
        getFacade().registerCommand(LAUNCH_COMMUNICATION_MESSAGERIE, new LaunchCommunicationMessagerieServiceCommand());
        getFacade().registerCommand(LAUNCH_BUREAU_NUMERIQUE_ESPACE, new LaunchEspaceStockageServiceCommand());
        getFacade().registerCommand(LAUNCH_LYCEE_VUE, new LaunchLyceeServiceCommand());
        // LAUNCH_SITE_TV runs LaunchServiceServiceCommand, while LAUNCH_SERVICE on the next line
        // runs LaunchServiceInfoServiceCommand. The command names do not mirror the notification
        // names, so check this table before renaming either.
        getFacade().registerCommand(LAUNCH_SITE_TV, new LaunchServiceServiceCommand());
        getFacade().registerCommand(LAUNCH_SERVICE, new LaunchServiceInfoServiceCommand());
        getFacade().registerCommand(LAUNCH_GRR, new LaunchGrrServiceCommand());
        getFacade().registerCommand(LAUNCH_STATS, new LaunchStatsServiceCommand());
        getFacade().registerCommand(LAUNCH_OUTILS_REGION, new LaunchOutilsRegionServiceCommand());
        getFacade().registerCommand(LAUNCH_CAHIER_DE_TEXTES, new LaunchCahierDeTextesServiceCommand());
        getFacade().registerCommand(LAUNCH_VIE_SCOLAIRE, new LaunchVieScolaireServiceCommand());
        getFacade().registerCommand(LAUNCH_GROUPE_ETENDU, new LaunchGrpEtenduServiceCommand());
        // LAUNCH_ANNUAIRE's value is "COMMUNICATION_SERVICE", distinct from
        // LAUNCH_COMMUNICATION_MESSAGERIE's "COMMUNICATION_MESSAGERIE_SERVICE", so the two
        // launches map to separate commands.
        getFacade().registerCommand(LAUNCH_ANNUAIRE, new LaunchAnnuaireCommand());
        getFacade().registerCommand(LAUNCH_LOGO_PUBLIQUE, new LaunchLogoPubliqueCommand());
        getFacade().registerCommand(LAUNCH_BREVES_DU_NET, new LaunchBrevesDuNetCommand());
        getFacade().registerCommand(LAUNCH_PAGES_ETAB, new LaunchPagesEtablissementCommand());
        // These four bindings use the module's own registerCommand rather than
        // getFacade().registerCommand. They are keyed on names defined on EtablissementMediator,
        // so notifications carrying those tree-side names for selection, deletion and save drive
        // these commands.
        registerCommand(EtablissementMediator.FORM_SELECTION_CHANGED, new SelectionChangedCommand());
        registerCommand(EtablissementMediator.FORM_SUPPRIMER_AUTRE, new SupprimerAutresCommande());
        registerCommand(EtablissementMediator.FORM_SUPPRIMER_DOSSIER, new SupprimerDossierCommande());
        registerCommand(EtablissementMediator.FORM_SELECTION_SAVE, new DemandeSauvegardeCommande());


        // Sent only after every registration above, so a command is bound to INIT_ACTIVITY when
        // the notification fires, and any notification it sends to the other names finds its
        // command. Moving this line above the registrations would leave INIT_ACTIVITY with no
        // command bound.
        getFacade().sendNotification(INIT_ACTIVITY, null, null);
    }


}
