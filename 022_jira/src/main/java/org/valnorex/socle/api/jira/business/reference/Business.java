package org.valnorex.socle.api.jira.business.reference;

/**
 * Classe servant de base pour les objets métier du module JIRA (étend la classe du module core).
 */
public class Business extends org.valnorex.socle.core.business.Business {

}
