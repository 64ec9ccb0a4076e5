/*
 * PureMVC mediator that declares interest in "AFFICHER_BOX_CHG_ETAB" and holds a
 * MsgBoxChangerLyceeGroupeEtendu, given either through the constructor or through setView.
 * handleNotification checks incoming notifications against that name and against a set view.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * MsgBoxChangerLyceeGroupeEtenduMediator.java - Médiateur de notre vue (liste d'établissement).
 */
public class MsgBoxChangerLyceeGroupeEtenduMediator extends Mediator
{
	
	private MsgBoxChangerLyceeGroupeEtendu view = null;
	
	/**
	 * Constructeur
	 */
	public MsgBoxChangerLyceeGroupeEtenduMediator()
	{
		super(null, null);
		// The name is assigned after super(null, null) so that the facade registers and retrieves
		// this mediator by its fully qualified class name.
		this.mediatorName = this.getClass().getName();
	}
	
	/**
	 * Constructeur
	 * 
	 * @param viewTmp
	 */
	public MsgBoxChangerLyceeGroupeEtenduMediator(
			MsgBoxChangerLyceeGroupeEtendu viewTmp)
	{
		super(null, null);
		setView(viewTmp);
		this.mediatorName = this.getClass().getName();
	}
	
	public void setView(MsgBoxChangerLyceeGroupeEtendu viewTmp)
	{
		this.view = viewTmp;
	}
	
	public MsgBoxChangerLyceeGroupeEtendu getView()
	{
		// Returns null when no view was set, unlike MsgBoxChangerLyceeMediator.
		return this.view;
	}
	
	/**
	 * Renvoie les items d'intérêt d'une casse
	 */
	@Override
	public String[] listNotificationInterests()
	{
		return new String[] {"AFFICHER_BOX_CHG_ETAB"};
	}
	
	/**
	 * Traitement de notre casse
	 */
	@Override
	public void handleNotification(INotification notification)
	{
		final String note = notification.getName();
		
		if ("AFFICHER_BOX_CHG_ETAB".equals(note)
				&& this.getView() != null)
		{
		}
	}
}
