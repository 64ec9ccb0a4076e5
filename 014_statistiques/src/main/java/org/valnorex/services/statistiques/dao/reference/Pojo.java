/*
 * Module base bean over the core Pojo, adding only a serialVersionUID.
 */
package org.valnorex.services.statistiques.dao.reference;

public class Pojo
        extends
        org.valnorex.socle.core.dao.pojo.Pojo {

    private static final long serialVersionUID = 6686394554414365293L;

}
