/*
 * Web-conference variant of the shared access-service interceptor, adding nothing but the
 * application name that it reports through the overridden getNomAppliEnum.
 */
package org.valnorex.services.webconf.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Intercepteur d'accès au service web-conférence.
 */
public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor
{
	private static final long serialVersionUID = -4765079974983536974L;


	/**
	 * LOG
	 */
	private final static Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

	@Override
	protected NomAppliEnum getNomAppliEnum()
	{
		// The name is a fixed constant, so every use of this interceptor answers WEB_CONFERENCE.
		return NomAppliEnum.WEB_CONFERENCE;
	}

}
