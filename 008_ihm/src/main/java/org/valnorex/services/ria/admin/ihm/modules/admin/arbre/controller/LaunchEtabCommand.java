/*
 * Shows the establishment tree in the workbench. It fetches the tree mediator and the workbench
 * mediator from the facade and creates the tree view the first time only. It then adjusts the
 * workbench viewport, places the tree in the west panel and sets the south panel header.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller;

import com.extjs.gxt.ui.client.widget.layout.BorderLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * ----------------------------------------------------------------------
 * <code>LaunchEtabCommand</code> Cet objet permet d'afficher un arbre scolaire
 * d'un établissement
 * -
 * --------------------------------------------------------------------
 *
 */

public class LaunchEtabCommand extends SimpleCommand
{

    @Override
    public void execute (INotification aNotification)
    {
        final EtablissementMediator vueMed =
                (EtablissementMediator) getFacade ().retrieveMediator (
                        EtablissementMediator.class.getName ());

        WorkbenchMediator workmed=
           (WorkbenchMediator) getFacade ().retrieveMediator (
                WorkbenchMediator.class.getName ());

        // The view is built once and kept on the mediator, so later launches reuse the same tree
        // instead of rebuilding it.
        if (vueMed.getView() == null) {
             EtablissementView etablissementView = new EtablissementView();
             vueMed.setView(etablissementView);
        }

        // Assumes the viewport holds at least four items, since getItem(3) is the fourth.
        workmed.getView().getViewport().getItem(3).setHeight("10");

        workmed.getView().getViewport().getItem(3).setWidth("10");

        workmed.getView().getViewport().getItem(3).setWidth("10");

        // This cast holds only if the workbench viewport uses a BorderLayout.
        BorderLayout layout= (BorderLayout)workmed.getView().getViewport().getLayout();

        layout.setExtraStyle("jaune");
                
        // Must follow the null check, so the west panel never receives a null view.
        workmed.setWestPanel(vueMed.getView());

        workmed.setSouthPanelHeader(ConstantesProvider.getConstantes().vue3ViewTitre());
    }
}
