package org.valnorex.services.ressources.actions.reference;

import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Intercepteur vérifiant les droits d'accés à l'application gestion des ressources
 */
public class AccesServiceInterceptor extends
									 org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor {

	private static final long serialVersionUID = -4765079974983536974L;

	private static final Logger LOGGER = Logger.getLogger(AccesServiceInterceptor.class);

	/**
	 * Surcharge de la méthode abstaite pour définir le service auquel accéde
	 * cette application
	 * @return Service gestion des ressources
	 */
	@Override
	protected NomAppliEnum getNomAppliEnum() {
		return NomAppliEnum.WEB_GESTION_RESSOURCES;
	}

}
