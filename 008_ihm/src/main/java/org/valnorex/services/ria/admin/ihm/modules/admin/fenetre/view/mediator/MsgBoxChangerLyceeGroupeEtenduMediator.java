/*
 * Hands the list of establishments to the message box for changing the extended-group lycée
 * whenever AFFICHER_BOX_CHG_ETAB is sent. Like the add-partner box mediator, it holds its own
 * typed view field and uses its class name as the mediator name.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.admin.toolBar.vue.MsgBoxChangerLyceeGroupeEtendu;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MsgBoxChangerLyceeGroupeEtenduMediator extends Mediator
{
    /**
     * Stays null until a box is given; notifications arriving before then are lost.
     */
    private MsgBoxChangerLyceeGroupeEtendu view = null;

    public MsgBoxChangerLyceeGroupeEtenduMediator()
    {
        super(null, null);
        mediatorName = getClass().getName();

    }

    public MsgBoxChangerLyceeGroupeEtenduMediator(MsgBoxChangerLyceeGroupeEtendu vue)
    {
        // The base class gets neither a name nor a view component. mediatorName is overwritten
        // afterwards, so the box lives only in the typed field.
        super(null, null);
        setView(vue);
        mediatorName = getClass().getName();
    }

    public void setView(MsgBoxChangerLyceeGroupeEtendu msgBoxAjoutEtabPartenaire)
    {
        this.view = msgBoxAjoutEtabPartenaire;
    }

    public MsgBoxChangerLyceeGroupeEtendu getView()
    {
        return view;
    }


    public String[] listNotificationInterests()
    {
        return new String[]{"AFFICHER_BOX_CHG_ETAB"};
    }

    public void handleNotification(INotification notification) {
        String note = notification.getName();

        if("AFFICHER_BOX_CHG_ETAB".equals(note) && (getView() != null)) {


            // The cast checks only that the body is a List; element types are not verified here.
            List<EtablissementBaseModel>  modelsTmp =  (List<EtablissementBaseModel>)notification.getBody();

            getView().setEtablissementBaseModel(modelsTmp) ;


        }

    }
}
