/*
 * Adds this module's keys for conversational data to the inherited set; each constant is the
 * string key under which a value is stored or read.
 */
package org.valnorex.services.servicesext.utils;

/**
 * Clés utilisées dans les données conversationnelles
 */
public class ConstantesConversations extends org.valnorex.socle.core.web.utils.ConstantesConversations {

  @Deprecated
  public  static final String SERV_EXT_INDEX = "index";

  public static final String ETAB_ACCUEIL_ORIENTATION = "etab_accueil_orientation";
  
  public  static final String ID_LIEN = "id_lien";
  
  public  static final String ACTION_SUCCESS_MESSAGE = "actionMessage";
}
