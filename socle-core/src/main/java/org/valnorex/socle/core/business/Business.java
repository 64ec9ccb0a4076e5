package org.valnorex.socle.core.business;

/**
 * Classe de base de tous les objets métier du socle et des modules.
 */
public class Business {

}
