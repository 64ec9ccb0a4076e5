package org.valnorex.services.ressources.business.reference;

/**
 * Classe racine de toutes les business
 * 
 */
public class Business extends org.valnorex.socle.core.business.Business
{

}
