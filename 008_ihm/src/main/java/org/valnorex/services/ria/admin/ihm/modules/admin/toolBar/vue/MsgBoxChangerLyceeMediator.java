/*
 * Connects MsgBoxChangerLycee to PureMVC. On PAGING_DATA_CHANGED it passes the notification body,
 * a list of EtablissementBaseModel, to the box's setEtablissementBaseModel, which displays the
 * box. It then turns off the west loading mask through WorkbenchMediator. The mediator is named
 * after its class so the facade can find it.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.model.AnnuaireEtablissementProxy;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MsgBoxChangerLyceeMediator extends Mediator
{	
	private MsgBoxChangerLycee view = null;
	
	/**
	 * Constructeur
	 */
	public MsgBoxChangerLyceeMediator()
	{
		super(null, null);
		this.mediatorName = this.getClass().getName();
	}
	
	/**
	 * Constructeur
	 * 
	 * @param viewTmp
	 */
	public MsgBoxChangerLyceeMediator(MsgBoxChangerLycee viewTmp)
	{
		super(null, null);
		setView(viewTmp);
		this.mediatorName = this.getClass().getName();
	}
	
	public void setView(MsgBoxChangerLycee viewTmp)
	{
		this.view = viewTmp;
	}
	
	/**
	 * Permet de renvoyer la vue
	 */
	public MsgBoxChangerLycee getView()
	{
		// With no view set, each call builds a new MsgBoxChangerLycee that is not stored, so each
		// call returns a different box and getView() never returns null.
		if (this.view == null)
		{
			return new MsgBoxChangerLycee();
		}
		return this.view;
	}
	
	/**
	 * Renvoie les items d'intérêt d'une casse
	 */
	@Override
	public String[] listNotificationInterests()
	{
		return new String[] {AnnuaireEtablissementProxy.PAGING_DATA_CHANGED};
	}
	
	/**
	 * Traitement de notre casse
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleNotification(INotification notification)
	{
		final String note = notification.getName();
		
		if (AnnuaireEtablissementProxy.PAGING_DATA_CHANGED.equals(note)
				&& this.getView() != null)
		{
			// Unchecked cast: the body must be a list of EtablissementBaseModel.
			List<EtablissementBaseModel> modelsTmp = (List<EtablissementBaseModel>)notification
					.getBody();
			this.getView().setEtablissementBaseModel(
					modelsTmp);
			
			// WorkbenchMediator is looked up by class name, and the mask is cleared only after the
			// list has been handed to the view.
			final WorkbenchMediator workbenchMediator = (WorkbenchMediator)this
					.getFacade().retrieveMediator(
							WorkbenchMediator.class.getName());
			workbenchMediator.setLoadingMaskWest(false);
		}
	}
}
