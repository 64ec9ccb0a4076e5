package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

/**
 * Médiateur de la vue de la réservation de salles et matériel (GRR). Sa vue le traite comme un Vue2Mediator (envoi de notifications) ;
 * il n'écoute aucune notification, celles du Vue2Mediator visant d'autres vues.
 */
public class GrrMediator extends Vue2Mediator {

    @Override
    public String[] listNotificationInterests() {
        // Returns a new empty array instead of the inherited list, so this mediator receives no
        // notification.
        return new String[0];
    }
}
