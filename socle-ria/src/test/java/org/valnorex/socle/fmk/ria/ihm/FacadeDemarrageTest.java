/*
 * Starts a whole application on the framework facade and checks the result: three modules
 * registered, the workbench and toolbar mediators present, one switch command and one selector per
 * perspective, and journal entries written as the perspectives are switched. Further tests check
 * generated identifiers, the RPC service path derived from a class name, and the email and
 * telephone validators. JOURNAL is static shared state, and nettoyer clears it and removes the
 * facade core after each test, so registrations do not leak between tests.
 */
package org.valnorex.socle.fmk.ria.ihm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.BaseFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.IModule;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;
import org.valnorex.socle.fmk.ria.ihm.utils.IdGenerator;
import org.valnorex.socle.fmk.ria.ihm.validator.EmailValidator;
import org.valnorex.socle.fmk.ria.ihm.validator.TelephoneValidator;
import org.valnorex.socle.fmk.ria.ihm.workbench.BaseWorkbenchModuleManager;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.AddActivitySelectorExtensionCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.InitializeWorkbenchActivityCommand;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.ActivitySwitcherToolbarMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;

/**
 * Démarrage d'une application sur le socle, comme la console d'administration : façade, plan de
 * travail, perspectives et bascule de l'une à l'autre.
 */
public class FacadeDemarrageTest {

    /** Journal des activations : "+<id>" activée, "-<id>" quittée. */
    static final List<String> JOURNAL = new ArrayList<String>();

    /**
     * Workbench module that registers the three workbench commands and then sends INIT_ACTIVITY.
     * That notification runs InitializeWorkbenchActivityCommand, which creates the selector proxy
     * and both mediators, so the command must be registered before the notification is sent.
     */
    static class Plan extends BaseWorkbenchModuleManager {
        Plan(IFacade f) {
            super(f);
        }

        @Override
        public void init() {
            registerCommand(INIT_ACTIVITY, new InitializeWorkbenchActivityCommand());
            registerCommand(ADD_ACTIVITY_SELECTOR_CONTRIB, new AddActivitySelectorExtensionCommand());
            registerCommand(CHANGE_ACTIVITY_SELECTOR, new ChangeActivitySelectorCommand());
            sendNotification(INIT_ACTIVITY, null, null);
        }
    }

    static class Affichage extends AbstractShowPerspectiveCommand {
        @Override
        public void execute(INotification n) {
            ChangeActivitySelectorMessage m = (ChangeActivitySelectorMessage) n.getBody();
            // Every perspective's command receives the same message. The notification name tells
            // which perspective this instance serves, so it logs + when that name is the new
            // perspective, - when it is the previous one, and nothing otherwise.
            if (n.getName().equals(m.getNewPerspective())) {
                JOURNAL.add("+" + n.getName());
            } else if (n.getName().equals(m.getPreviousPerspective())) {
                JOURNAL.add("-" + n.getName());
            }
        }

        protected void onActivatePerspective() {
        }

        protected void onDesactivatePerspective() {
        }
    }

    static class PerspectiveA extends AbstractPerspectiveManager {
        PerspectiveA(IFacade f) {
            super(f);
        }

        public void registerSubModules() {
        }

        public AbstractShowPerspectiveCommand createShowPerspectiveCommand() {
            return new Affichage();
        }

        public String getPerspectiveIcon() {
            return "app-icon-a";
        }

        public String getPerspectiveLabel() {
            return "Administration";
        }
    }

    /**
     * Only the label changes, so the two perspectives differ by class name, and therefore by id,
     * and by label.
     */
    static class PerspectiveB extends PerspectiveA {
        PerspectiveB(IFacade f) {
            super(f);
        }

        @Override
        public String getPerspectiveLabel() {
            return "Demandes";
        }
    }

    static class Application extends BaseFacade {
        boolean demarree;

        public void registerModules() {
            getModuleRegistry().register(new IModule[] {new Plan(this), new PerspectiveA(this), new PerspectiveB(this)});
        }

        /**
         * Only records that startup reached this point, which the test asserts.
         */
        public void sendStartupCommand() {
            demarree = true;
        }
    }

    @After
    public void nettoyer() {
        // Removes the multiton core registered under BaseFacade.NAME, so the next test's startup
        // builds a fresh facade instead of reusing these registrations.
        Facade.removeCore(BaseFacade.NAME);
        JOURNAL.clear();
    }

    @Test
    public void demarrageEnregistreModulesEtBasculeDePerspective() {
        Application app = new Application();
        app.startup();

        assertTrue(app.demarree);
        assertEquals(3, app.getModuleRegistry().getModules().size());
        assertNotNull(app.retrieveMediator(WorkbenchMediator.class.getName()));
        assertNotNull(app.retrieveMediator("ApplicationToolbarMediator"));
        // A switch id is the perspective's full class name plus _SWITCH. It is both the name of a
        // registered command and the key of that perspective's selector.
        String idA = PerspectiveA.class.getName() + "_SWITCH";
        String idB = PerspectiveB.class.getName() + "_SWITCH";
        assertTrue(app.hasCommand(idA));
        assertTrue(app.hasCommand(idB));
        List<String> libelles = new ArrayList<String>();
        for (ActivitySelectorProxy.ActivitySelector s
                : ((ActivitySelectorProxy) app.retrieveProxy(ActivitySelectorProxy.class.getName())).getSelecteurs()) {
            libelles.add(s.getId() + "=" + s.getLabel());
        }
        // Selectors come out in module registration order, A before B, kept by the proxy's
        // LinkedHashMap.
        assertEquals("[" + idA + "=Administration, " + idB + "=Demandes]", libelles.toString());

        ActivitySwitcherToolbarMediator barre = (ActivitySwitcherToolbarMediator) app.retrieveMediator("ApplicationToolbarMediator");
        // Trace: the expected journal shows that the first call logs +A, the repeated call with
        // idA adds nothing, and the switch to B logs -A before +B.
        barre.newActivitySelected(idA);
        barre.newActivitySelected(idA);
        barre.newActivitySelected(idB);
        assertEquals("[+" + idA + ", -" + idA + ", +" + idB + "]", JOURNAL.toString());
    }

    @Test
    public void identifiantsPortentLeNomCompletDeLaClasse() {
        // The id is the full class name and the suffix joined by an underscore, so two different
        // classes give different ids for the same suffix.
        assertEquals(PerspectiveA.class.getName() + "_LAUNCH_ACTIVITY", IdGenerator.getId(PerspectiveA.class, "LAUNCH_ACTIVITY"));
        assertTrue(!IdGenerator.getId(PerspectiveA.class, "X").equals(IdGenerator.getId(org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel.class, "X")));
    }

    @Test
    public void adresseDuServiceRpc() {
        // The empty EchoService_Proxy class is enough here: the expected path is gwtrpc/ followed
        // by the class's simple name without _Proxy.
        assertEquals("gwtrpc/EchoService", org.valnorex.socle.fmk.ria.ihm.rpc.GwtRpcEndpointUtils.getNomService(new EchoService_Proxy()));
    }

    @Test
    public void validateurs() {
        // The field argument is null throughout, so these validators decide on the value alone and
        // return null when it passes or the given message when it fails.
        assertNull(new EmailValidator("ko").validate(null, "prenom.nom@ecole.fr"));
        assertEquals("ko", new EmailValidator("ko").validate(null, "prenom.nom@"));
        // With 10 as the second argument, the same 19-character address accepted above is
        // rejected.
        assertEquals("ko", new EmailValidator("ko", 10).validate(null, "prenom.nom@ecole.fr"));
        assertNull(new TelephoneValidator("ko").validate(null, "+33 1 23 45 67 89"));
        // A short number is rejected, while the accepted form above has a country code and spaced
        // digit pairs.
        assertEquals("ko", new TelephoneValidator("ko").validate(null, "01 23"));
    }
}
