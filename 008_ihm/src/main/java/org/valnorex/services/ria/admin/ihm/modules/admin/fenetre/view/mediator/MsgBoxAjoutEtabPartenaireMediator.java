/*
 * Supplies the list of establishments to the add-partner message box when AFFICHER_BOX_ETAB is
 * sent. It extends the plain PureMVC Mediator and keeps its own typed view field instead of the
 * base view component. The box can be attached at construction or later through setView.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxAjoutEtabPartenaire;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

public class MsgBoxAjoutEtabPartenaireMediator extends Mediator
{
    /**
     * Null until a box is given; handleNotification ignores notifications while it is null.
     */
    private MsgBoxAjoutEtabPartenaire view = null;

    public MsgBoxAjoutEtabPartenaireMediator()
    {
        // Neither a name nor a view component is passed to the base class. The next line replaces
        // the name with the class name, so both constructors register under that same name.
        super(null, null);
        mediatorName = getClass().getName();

    }

    public MsgBoxAjoutEtabPartenaireMediator(MsgBoxAjoutEtabPartenaire formulaireSaisie)
    {
        super(null, null);
        // Stored only in the typed field; the base class view component stays null.
        setView(formulaireSaisie);
        mediatorName = getClass().getName();
    }

    public void setView(MsgBoxAjoutEtabPartenaire msgBoxAjoutEtabPartenaire)
    {
        this.view = msgBoxAjoutEtabPartenaire;
    }

    public MsgBoxAjoutEtabPartenaire getView()
    {
        return view;
    }


    public String[] listNotificationInterests()
    {
        return new String[]{"AFFICHER_BOX_ETAB"};
    }

    public void handleNotification(INotification notification) {
        String note = notification.getName();

        if("AFFICHER_BOX_ETAB".equals(note) && (getView() != null)) {


             // The body must be a List of EtablissementBaseModel. The cast does not check element
             // types, so a wrong element shows up only when the box reads it.
             List<EtablissementBaseModel>  modelsTmp =  (List<EtablissementBaseModel>)notification.getBody();

            getView().setEtablissementBaseModel(modelsTmp) ;


        }

    }
}
