/*
 * Registers with the facade the proxies and mediators that the admin window module uses; it sends
 * nothing and shows nothing. Three proxies come first, then the mediators. These include one
 * mediator per service view opened by the launch commands, and seven message-box mediators. A
 * launch command finds its mediator by name when it runs, so that mediator has to be registered
 * here before any launch reaches it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.ArbresProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.BureauNumeriqueProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.CommunicationMsgProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.BrevesDuNetMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.CahierDeTextesMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.CommunicationMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.CommunicationMessagerieMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.EspaceInfoMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.EspaceTravailMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.GroupesEtendusMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.GrrMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.LogoPubliqueMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.LyceeMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.MsgBoxAjoutEtabPartenaireMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.MsgBoxChangerLyceeGroupeEtenduMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.OutilsRegionMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.PartenariatMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.PeuplementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.RessourceMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.ServiceMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.StatistiqueMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.VieScolaireMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.Vue2Mediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxClasseParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxDisciplineFonctionParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxFiliereParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxMatiereParEtabMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxMefParEtabMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class InitVue2Command extends SimpleCommand {
    @Override
    public void execute(INotification notification) {
        // Proxies are registered before mediators, so a mediator that reads one of these proxies
        // while it is being registered finds it in place.
        getFacade().registerProxy(new ArbresProxy());
        getFacade().registerProxy(new CommunicationMsgProxy());
        getFacade().registerProxy(new BureauNumeriqueProxy());

        // As each mediator is registered, PureMVC calls its onRegister and from then on delivers
        // the notifications it lists as interests.
        getFacade().registerMediator(new Vue2Mediator());
        getFacade().registerMediator(new CommunicationMessagerieMediator());
        // LaunchAnnuaireCommand looks up this mediator, so the directory view is stored on it.
        getFacade().registerMediator(new CommunicationMediator());
        getFacade().registerMediator(new LogoPubliqueMediator());
        getFacade().registerMediator(new RessourceMediator());
        getFacade().registerMediator(new GrrMediator());
        getFacade().registerMediator(new StatistiqueMediator());
        getFacade().registerMediator(new OutilsRegionMediator());
        // LaunchServiceInfoServiceCommand and LaunchMsgBoxClasseParEtabCommand both name this
        // mediator.
        getFacade().registerMediator(new ServiceMediator());
        getFacade().registerMediator(new VieScolaireMediator());
        getFacade().registerMediator(new CahierDeTextesMediator());
        getFacade().registerMediator(new EspaceTravailMediator());
        // Holds the LyceeInfoView once LaunchLyceeServiceCommand has run.
        getFacade().registerMediator(new LyceeMediator());
        // Holds the GroupesEtendusView whose dirty flag DemandeSauvegardeCommande checks before
        // the selected form changes.
        getFacade().registerMediator(new GroupesEtendusMediator());
        // The view stored on this mediator is reused on every later launch of
        // LaunchBrevesDuNetCommand.
        getFacade().registerMediator(new BrevesDuNetMediator());
        // Holds the EspaceInfoView that LaunchPagesEtablissementCommand shows.
        getFacade().registerMediator(new EspaceInfoMediator());
				getFacade().registerMediator(new PartenariatMediator());
        getFacade().registerMediator(new PeuplementMediator());
        // Message-box mediators: the first two come from the window's view package, and the five
        // after them come from the toolbar package.
        getFacade().registerMediator(new MsgBoxAjoutEtabPartenaireMediator());
        getFacade().registerMediator(new MsgBoxChangerLyceeGroupeEtenduMediator());
        // Registered separately from the MsgBoxClasseParEtab box built by
        // LaunchMsgBoxClasseParEtabCommand, which names ServiceMediator instead.
        getFacade().registerMediator(new MsgBoxClasseParEtabMediator());
        getFacade().registerMediator(new MsgBoxFiliereParEtabMediator());
        getFacade().registerMediator(new MsgBoxMefParEtabMediator());
        getFacade().registerMediator(new MsgBoxMatiereParEtabMediator());
        getFacade().registerMediator(new MsgBoxDisciplineFonctionParEtabMediator());
    }
}
