/*
 * A panel with no header and no border that holds one label with the localized not-authorized
 * message, styled with the messageerreur CSS class.
 */
package org.valnorex.services.ria.chat.ihm.modules.login.view.component;

import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.form.LabelField;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;

public class ServiceInaccessibleView extends ContentPanel {

	/**
	 * Shared by all instances and read once, when the class loads.
	 */
	private static final ConstantesServices MESSAGE = ConstantesProvider.getConstantes();
	
	public ServiceInaccessibleView() {
		super();
		setHeaderVisible(false);
        setBorders(false);
        
        LabelField labelField = new LabelField(MESSAGE.error_accesnonautorise());
        labelField.setStyleName("messageerreur");
        add(labelField);
	}

}
