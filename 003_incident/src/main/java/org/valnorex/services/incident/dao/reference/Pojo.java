package org.valnorex.services.incident.dao.reference;

/**
 * Classe mère des POJOs
 */
public class Pojo extends org.valnorex.socle.core.dao.pojo.Pojo {

}
