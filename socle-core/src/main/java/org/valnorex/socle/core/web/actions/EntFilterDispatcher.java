package org.valnorex.socle.core.web.actions;

import org.apache.struts2.dispatcher.ng.filter.StrutsPrepareAndExecuteFilter;

/**
 * Filtre Struts2 des applications du portail.
 */
public class EntFilterDispatcher extends StrutsPrepareAndExecuteFilter {
}
