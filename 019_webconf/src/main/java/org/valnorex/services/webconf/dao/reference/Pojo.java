package org.valnorex.services.webconf.dao.reference;

/**
 * Classe de base des POJOs de la web-conférence.
 */
public class Pojo extends org.valnorex.socle.core.dao.pojo.Pojo {

    private static final long serialVersionUID = 1L;
}
