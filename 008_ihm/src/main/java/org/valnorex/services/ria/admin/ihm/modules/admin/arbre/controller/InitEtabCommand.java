/*
 * Runs on the establishment module's init activity and registers the tree's proxy and mediator
 * with the facade. Both must be in place before LaunchEtabCommand or ModifCompteArbreCommand run,
 * since those retrieve the mediator and use its view.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller;

import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * ----------------------------------------------------------------------
 * <code>InitEtabCommand</code> Enregistre le proxy et le médiateur
 * de l'arbre d'un établissement
 * -
 * --------------------------------------------------------------------
 *
 */

public class InitEtabCommand extends SimpleCommand
{
    @Override
    public void execute (INotification aNotification)
    {

        getFacade ().registerProxy( new EtablissementProxy());


        getFacade ().registerMediator(new EtablissementMediator());
    }
}
