/*
 * Feeds classes to MsgBoxClasseParEtab. On AnnuaireProxy.MSG_BOX_CLASSE_LOAD, it casts the
 * notification body to a list of ClasseData and passes it to the view's setStoreData. The view is
 * given through the constructor or setView, and the mediator is named after its class.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxClasseParEtab;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MsgBoxClasseParEtabMediator extends Mediator
{	
	private MsgBoxClasseParEtab view = null;
	
	/**
	 * Constructeur
	 */
	public MsgBoxClasseParEtabMediator()
	{
		super(null, null);
		this.mediatorName = this.getClass().getName();
	}
	
	/**
	 * Constructeur
	 * 
	 * @param viewTmp
	 */
	public MsgBoxClasseParEtabMediator(MsgBoxClasseParEtab viewTmp)
	{
		super(null, null);
		setView(viewTmp);
		this.mediatorName = this.getClass().getName();
	}
	
	public void setView(MsgBoxClasseParEtab viewTmp)
	{
		this.view = viewTmp;
	}
	
	/**
	 * Permet de renvoyer la vue
	 */
	public MsgBoxClasseParEtab getView()
	{
		// Without a set view, each call builds a new MsgBoxClasseParEtab that is not stored, so
		// getView() never returns null and each call returns a different box.
		if (this.view == null)
		{
			return new MsgBoxClasseParEtab("lol");
		}
		return this.view;
	}
	
	/**
	 * Renvoie les items d'intérêt d'une casse
	 */
	@Override
	public String[] listNotificationInterests()
	{
		// Only this notification name reaches handleNotification.
		return new String[] {AnnuaireProxy.MSG_BOX_CLASSE_LOAD};
	}
	
	/**
	 * Traitement de notre casse
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleNotification(INotification notification)
	{
		final String note = notification.getName();
		
		if (AnnuaireProxy.MSG_BOX_CLASSE_LOAD.equals(note)
				&& this.getView() != null)
		{
			// Unchecked cast: the body must be a list of ClasseData.
			List<ClasseData> classeDataList = (List<ClasseData>)notification
					.getBody();
			this.getView().setStoreData(classeDataList);
			
		}
	}
}
