/*
 * Puts the socle Pojo base in this package, adding only serialVersionUID.
 */
package org.valnorex.services.ressources.dao.reference;

public class Pojo extends org.valnorex.socle.core.dao.pojo.Pojo {

    private static final long serialVersionUID = -6616223155899220199L;

}
