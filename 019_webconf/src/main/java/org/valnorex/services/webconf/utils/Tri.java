package org.valnorex.services.webconf.utils;

import java.util.Comparator;

import org.valnorex.services.webconf.dto.WebconferenceDto;

/**
 * Comparateur de tri
 */
abstract class Tri implements Comparator<WebconferenceDto> {

}
