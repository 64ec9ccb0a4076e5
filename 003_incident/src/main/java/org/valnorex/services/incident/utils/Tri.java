package org.valnorex.services.incident.utils;

import java.util.Comparator;

/**
 * Classe abstraite contenant les signature des methodes de tri utilisées .
 */
abstract class Tri implements Comparator<Object> {

}
