package org.valnorex.services.webconf.business.reference;

/**
 * Business de référence de la web-conférence
 */
public class Business extends org.valnorex.socle.core.business.Business
{
}
