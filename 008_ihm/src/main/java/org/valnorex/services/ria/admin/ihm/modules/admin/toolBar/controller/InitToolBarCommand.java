/*
 * Sets up the toolbar module's model and dialog controllers when ToolBarModuleManager sends
 * INIT_ACTIVITY. It registers two proxies, one of which reaches the directory service, and three
 * mediators for the establishment and attachment dialogs.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.ToolBarProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtenduMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxRechercheRattacherMediator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitToolBarCommand extends SimpleCommand {
    public void execute(INotification notification) {
        Log.debug("InitializeApplicationToolBarActivityCommand");

        // Enregistre les proxies de la ToolBar et de l'annuaire des établissements
        getFacade().registerProxy(new ToolBarProxy());
        // AnnuaireEtablissementProxy gets its directory service from ServiceFactory in its
        // constructor.
        getFacade().registerProxy(new AnnuaireEtablissementProxy());

        // Enregistre les mediateurs associés aux boites de dialogue des établissements
        getFacade().registerMediator(new MsgBoxChangerLyceeMediator());
        // The mediators are registered without views; LaunchToolBarCommand later fetches each by
        // class name and calls setView, so this command must run before that one.
        getFacade().registerMediator(new MsgBoxChangerLyceeGroupeEtenduMediator());
        getFacade().registerMediator(new MsgBoxRechercheRattacherMediator());
    }
}
