/*
 * Gives a message box the three helpers a launcher needs: the workbench lookup, a view factory and
 * a mediator name. It extends SimpleCommand directly, not AbstractVueLauncherCommand.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxClasseParEtab;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.ServiceMediator;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

public class LaunchMsgBoxClasseParEtabCommand extends SimpleCommand
{

	protected WorkbenchMediator getWorkbenchMediator()
	{
		// The facade returns null when no WorkbenchMediator is registered under its class name.
		return (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
	}

	protected MsgBoxClasseParEtab createView()
	{
		// Each call builds a new box, passing the constant to its constructor as it is.
		return new MsgBoxClasseParEtab("ELEVE");
	}

	protected String getMediatorName()
	{
		// The same name LaunchServiceInfoServiceCommand uses.
		return ServiceMediator.class.getName();
	}
}
