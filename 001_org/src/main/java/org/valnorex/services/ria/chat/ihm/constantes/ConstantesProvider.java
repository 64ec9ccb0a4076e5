/*
 * Holds one ConstantesServices instance, built by GWT.create when the class loads, and returns
 * that same instance to every caller.
 */
package org.valnorex.services.ria.chat.ihm.constantes;

import com.google.gwt.core.client.GWT;

public final class ConstantesProvider {

	private static ConstantesServices constantes = GWT.create(ConstantesServices.class);

	public static ConstantesServices getConstantes() {
		return constantes;
	}
}
