/*
 * Sets up the establishment tree module when the framework initialises it. It binds the init and
 * launch activity names to their commands, binds each tree counter notification name to a
 * ModifCompteArbreCommand, then fires the init activity. Firing it runs InitEtabCommand, which
 * registers the tree's proxy and mediator. The launch activity expects that mediator to exist, so
 * init has to run before launch.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre;

import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller.InitEtabCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller.LaunchEtabCommand;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller.ModifCompteArbreCommand;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 *----------------------------------------------------------------------
 * <code>EtablissementModuleManager</code> Gestionnaire du module etablissemnet
 * -
 * --------------------------------------------------------------------
 *
 */
public class EtablissementModuleManager extends AbstractModule
{
    /**
     * The notification name is built by IdGenerator from this class and a key, which ties it to
     * this module; init both registers a command for it and sends it.
     */
    public static final String INIT_ACTIVITY =
            IdGenerator.getId (EtablissementModuleManager.class, "INIT_ACTIVITY");

    /**
     * This is the name LaunchEtabCommand is registered under; this class registers it but never
     * sends it.
     */
    public static final String LAUNCH_ACTIVITY =
            IdGenerator.getId (EtablissementModuleManager.class, "EtablissementModule_LAUNCH_ACTIVITY");

    public EtablissementModuleManager (IFacade aFacade)
    {
        super (aFacade);
    }

    @Override
     public void init () {
        Log.debug ("Begin Init EtablissementModuleManager");

        getFacade().registerCommand (INIT_ACTIVITY, new InitEtabCommand());

        getFacade().registerCommand (LAUNCH_ACTIVITY, new LaunchEtabCommand ());

        Log.debug ("End Init EtablissementModuleManager");

         // Each name below gets its own ModifCompteArbreCommand instance, and that command
         // branches on the notification name. Every string here must therefore equal, character
         // for character, one of the constant values it compares against; these literals are not
         // references to those constants.
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_AJOUT_AUTRE", new ModifCompteArbreCommand());

         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_AJOUT_PERS_SUPP", new ModifCompteArbreCommand());

         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_ETENDU", new ModifCompteArbreCommand());

         // The spelling here matches the value of ModifCompteArbreCommand's
         // MODIFICATION_COMPTE_ARBRE_GROUPE_LOCAL; changing one without the other means the
         // group-local branch is never taken.
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_LOCAl", new ModifCompteArbreCommand());

         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_SUPPRESSION_AUTRE", new ModifCompteArbreCommand());

         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_ELEVE", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_ENSEIGNANT", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_PARENT", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_PERSONNEL", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_AUTRE", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_COMPTE_ACTIF", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_SUPPRIMER", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_GRP_LOCAUX", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_ARBRE_GRP_ETENDU", new ModifCompteArbreCommand());
         getFacade().registerCommand ("MODIFICATION_COMPTE_DOSSIER_AUTRE", new ModifCompteArbreCommand());
         getFacade().registerCommand ("REFRESH_DOSSIER_AUTRE", new ModifCompteArbreCommand());
         // Sent last, once INIT_ACTIVITY has a command bound to it; sending it before that
         // registration would find no command to run.
         sendNotification (INIT_ACTIVITY);
     }
}
