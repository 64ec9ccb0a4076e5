package org.valnorex.services.webboticely.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

public class AccesServiceInterceptor extends org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor{

	private static final long serialVersionUID = -4765079974983536974L;

	private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

	@Override
	protected NomAppliEnum getNomAppliEnum()
	{
		// Binds this interceptor to the Web Boticely application; the inherited access checks are
		// made against this application name.
		return NomAppliEnum.WEB_BOTICELY;
	}

}
