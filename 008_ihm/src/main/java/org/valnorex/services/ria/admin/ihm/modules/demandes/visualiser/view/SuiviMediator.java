/*
 * Mediator for a request's follow-up tab that only supplies names: it registers either as the
 * class name plus "_" plus the id, or under the default name.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view;

import org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.view.components.SuiviView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;

public class SuiviMediator extends TabViewMediator<SuiviView> {
    public static String getMediatorNameOfDemande(String demandeId) {
        return SuiviMediator.class.getName() + "_" + demandeId;
    }

    public SuiviMediator(String demandeId) {
        super(getMediatorNameOfDemande(demandeId));
    }

    public SuiviMediator() {
    }
}
