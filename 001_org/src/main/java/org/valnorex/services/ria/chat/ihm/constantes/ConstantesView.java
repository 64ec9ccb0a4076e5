/*
 * Holds shared view constants: a table padding size, a letter count, an application name and an
 * image path.
 */
package org.valnorex.services.ria.chat.ihm.constantes;

public interface ConstantesView {

	public static final int TAILLE_PADDING_TABLE = 1;
	public static final int NOMBRE_LETTRE_AVANT_APPEL = 4;
	public static final String APPLICATION = "application";
	public static final String BOUTON_IMAGE_OK = "images/icons/ok.gif";

}
