/*
 * Runs ChangeActivitySelectorCommand inside a PureMVC multicore facade that has a real
 * ActivitySelectorProxy and logging commands registered under the activity names. Every
 * notification the command sends therefore lands, in order, in one shared journal.
 */
package org.valnorex.services.ria.chat.ihm.modules.workbench.controller;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.valnorex.socle.fmk.ria.ihm.workbench.controller.ChangeActivitySelectorMessage;
import org.valnorex.socle.fmk.ria.ihm.workbench.proxy.ActivitySelectorProxy;

/**
 * Bascule d'activité du chat : l'activité quittée puis la nouvelle reçoivent le même message, et le
 * proxy retient la nouvelle.
 */
public class ChangeActivitySelectorCommandTest {

    /**
     * Static, so every Journal instance appends to it; it is never cleared, which works only while
     * this class has a single test.
     */
    private static final List<String> JOURNAL = new ArrayList<String>();

    public static class Journal extends SimpleCommand {
        @Override
        public void execute(INotification n) {
            ChangeActivitySelectorMessage m = (ChangeActivitySelectorMessage) n.getBody();
            // Entry format is name:previous>new, for example Chat:null>Chat.
            JOURNAL.add(n.getName() + ":" + m.getPreviousPerspective() + ">" + m.getNewPerspective());
        }
    }

    @Test
    public void basculeNotifieLAncienneEtLaNouvelleActivite() {
        // A multicore facade is fetched by key, so this key keeps these commands and this proxy
        // apart from other facades in the same JVM.
        Facade facade = Facade.getInstance("chatBascule");
        ActivitySelectorProxy proxy = new ActivitySelectorProxy();
        facade.registerProxy(proxy);
        facade.registerCommand("CHANGE", new ChangeActivitySelectorCommand());
        facade.registerCommand("Chat", new Journal());
        facade.registerCommand("Aide", new Journal());

        // The first switch has no previous activity, so only the Chat command logs. The second
        // logs twice, first the left activity and then the new one.
        facade.sendNotification("CHANGE", "Chat", null);
        facade.sendNotification("CHANGE", "Aide", null);

        // Two sends give three entries; the Chat:Chat>Aide entry shows that the activity being
        // left receives the new activity's message.
        assertEquals("[Chat:null>Chat, Chat:Chat>Aide, Aide:Chat>Aide]", JOURNAL.toString());
        assertEquals("Aide", proxy.getCurrentSelectorId());
    }
}
