package org.valnorex.services.riaftp.modele.reference;

/**
 * Classe de base pour les BusinessImpl
 */
public class Business extends
    org.valnorex.socle.core.business.Business {


}
