package org.valnorex.services.incident.actions.reference;

/**
 * Classe pouvant être hérité par les actions afin d'injecter des méthodes servant dans l'ensemble des actions
 * (et notemment dans les JSP)
 */
public class Action
        extends org.valnorex.socle.core.web.actions.Action {
}
