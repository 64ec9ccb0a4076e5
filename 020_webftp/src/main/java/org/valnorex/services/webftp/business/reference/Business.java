package org.valnorex.services.webftp.business.reference;

/**
 *
 * Classe à étendre pour l'implémentation d'un service métier
 *
 * Cette classe est spécialisée de façon interne au projet, si nécessaire
 *
 */
public class Business extends org.valnorex.socle.core.business.Business {

}
