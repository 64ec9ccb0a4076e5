/*
 * Validates the administrator form being edited and, if it passes, hands its data to
 * VisualiserAdminProxy for saving. The workbench's selected mediator decides the source: the
 * creation view when that mediator is a CreerAdminMediator, otherwise the viewing mediator
 * registered on the facade. A missing required field, or a missing academy for a high profile,
 * sends an error notification and focuses the same view instead of saving.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.controller;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.model.VisualiserAdminProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.CreerAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.VisualiserAdminMediator;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.CreerAdminView;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.VisualiserAdminView;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.workbench.view.WorkbenchMediator;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Commande asscoiée au service de mise à jour ou sauvegarde d'un administrateur
 *
 */
public class SaveOrUpdateAdminCommand extends SimpleCommand {

    /**
     * The notification itself is not read. All input comes from the mediators and views retrieved
     * from the facade.
     */
    public void execute(INotification notification) {
        WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        VisualiserAdminProxy adminProxy = (VisualiserAdminProxy) getFacade().retrieveProxy(VisualiserAdminProxy.class.getName());
        AdminBeanModel administrateurBeanModel;
        // The class is compared with equals, so only an exact CreerAdminMediator selects the
        // creation view. A null selection or any other mediator falls through to the viewing
        // mediator.
        if (workbenchMediator.getMediatorDemandeSelect() != null && workbenchMediator.getMediatorDemandeSelect().getClass().equals(CreerAdminMediator.class)) {
            CreerAdminMediator creerAdminMediator = (CreerAdminMediator) workbenchMediator.getMediatorDemandeSelect();
            // An invalid form ends the command without any notification.
            if (!((CreerAdminView) creerAdminMediator.getView()).isValid()) {
                return;
            }
            administrateurBeanModel = ((CreerAdminView) creerAdminMediator.getView()).getDonnees();
        } else {
            VisualiserAdminMediator visualiserAdminMediator = (VisualiserAdminMediator) getFacade().retrieveMediator(VisualiserAdminMediator.class.getName());
            administrateurBeanModel = new AdminBeanModel();
            if (!((VisualiserAdminView) visualiserAdminMediator.getView()).isValid()) {
                return;
            }
            administrateurBeanModel = ((VisualiserAdminView) visualiserAdminMediator.getView()).getDonnees();
        }
        // Profile, first name, last name, alias and mail must all be present. The proxy later
        // builds the login by splitting the alias, so this check also keeps that value non-null.
        if (administrateurBeanModel.get("profil") == null || administrateurBeanModel.get("prenom") == null
                || administrateurBeanModel.get("nom") == null || administrateurBeanModel.get("alias") == null || administrateurBeanModel.get("mail") == null) {
            focusEtMessageErreur();
        } else {
            // The profile bean holds its id as a string, so it is parsed here. A non-numeric id
            // raises NumberFormatException.
            Integer profil = Integer.parseInt((String) ((ProfilAdminBeanModel) administrateurBeanModel.get("profil")).get("id"));
            // Profiles numbered 4 or lower are saved without an academy, while higher ones need
            // one. For example, profile 5 with no academy shows the error, but profile 3 with none
            // is saved.
            if ((profil > 4 && administrateurBeanModel.get("academie") != null) || (profil <= 4)) {
                adminProxy.saveOrUpdateAdministrateur(administrateurBeanModel);
            } else {
                focusEtMessageErreur();
            }
        }
    }

    /**
     * Méthode qui gère le message d'erreur et le focus sur le champ concerné
     */
    private void focusEtMessageErreur() {
        sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error", ConstantesProvider.getConstantes().messageErreurChampsManquant()), null);
        WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
        // Uses the same exact-class test as execute, so the focus lands on the view whose data was
        // just checked.
        if (workbenchMediator.getMediatorDemandeSelect() != null && workbenchMediator.getMediatorDemandeSelect().getClass().equals(CreerAdminMediator.class)) {
            CreerAdminMediator creerAdminMediator = (CreerAdminMediator) workbenchMediator.getMediatorDemandeSelect();
            ((CreerAdminView) creerAdminMediator.getView()).getFocus();
        } else {
            VisualiserAdminMediator visualiserAdminMediator = (VisualiserAdminMediator) getFacade().retrieveMediator(VisualiserAdminMediator.class.getName());
            ((VisualiserAdminView) visualiserAdminMediator.getView()).getFocus();
        }
    }
}
