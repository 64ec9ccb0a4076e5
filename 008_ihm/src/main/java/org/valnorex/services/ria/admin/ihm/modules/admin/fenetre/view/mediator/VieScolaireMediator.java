/*
 * Gives each paging notification's list of RessourceData to a NotesView through ajouterLogiciel.
 * After the first such list, it sends LAUNCH_VIE_SCOLAIRE once, with a null body and type. The
 * premiereVieScolaireFoisBln flag holds that once-only rule.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.vieScolaire.NotesView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediateur pour l'onglet des logiciels vie scolaire
 */
public class VieScolaireMediator extends TabViewMediator<Vue2View> {

    /**
     * Per instance: LAUNCH_VIE_SCOLAIRE goes out at most once per mediator,
     * and again when the mediator is recreated.
     */
    private boolean premiereVieScolaireFoisBln = true;    
    public static final String PAGING_DATA_CHANGED_VIE_SCOLAIRE_PROXY = "PAGING_DATA_CHANGED_VIE_SCOLAIRE_PROXY";

    @Override
    public void setView(Vue2View view) {
        // The flag is not reset here, so attaching a new view does not send LAUNCH_VIE_SCOLAIRE
        // again.
        super.setView(view);
    }

    @Override
    public String[] listNotificationInterests() {
        return new String[]{
                PAGING_DATA_CHANGED_VIE_SCOLAIRE_PROXY               
        };
    }

    @Override
    public void handleNotification(INotification notification) {
        String note = notification.getName();
        if ((PAGING_DATA_CHANGED_VIE_SCOLAIRE_PROXY.equals(note)) && (getView() != null)) {
            // creer grille
            List<RessourceData> dto = (List<RessourceData>) notification.getBody();
            ((NotesView) getView()).ajouterLogiciel(dto);
            
            //creer panel du logiciel
            if (premiereVieScolaireFoisBln) {
                // Sent after ajouterLogiciel has added the list, so the launch follows a filled
                // grid. A notification that arrives with no view attached neither fills the grid
                // nor launches.
                sendNotification("LAUNCH_VIE_SCOLAIRE", null, null);
                premiereVieScolaireFoisBln = false;
            }
        }
    }
}
