/*
 * Translates partnership notifications between establishments into calls on the
 * GroupesEtendusPartenariatView. A single add carries one EtablissementBaseModel; a single accept,
 * refuse, cancel or remove carries one PartenariatDto. Add-all carries a list, while the other
 * bulk actions ignore the body. The five MAIL_ names carry a list of PartenariatDto, which goes to
 * mailSauvergarde together with the notification name. Every branch requires an attached view, so
 * nothing happens while the tab view is absent.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesEtendusPartenariatView;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediator sur les partenariats entre établissements.
 */
public class PartenariatMediator extends TabViewMediator<GroupesEtendusPartenariatView>
{
    @Override
    public void setView(GroupesEtendusPartenariatView ec)
    {
        super.setView(ec);
    }

    public String[] listNotificationInterests() {
        // Fifteen names are subscribed, and each has its own branch below; a name added here
        // without a matching branch would be received and silently ignored. The trailing comma is
        // legal in an array initializer.
        return new String[]{"AJOUTER_ETABLISSEMENT_PARTENAIRE", "AJOUTER_TOUT_ETABLISSEMENT_PARTENAIRE",
                "ACCEPTER_DEMANDE_ETABLISSEMENT", "ACCEPTER_TOUT_DEMANDE_ETABLISSEMENT",
                "REFUSER_DEMANDE_ETABLISSEMENT", "REFUSER_TOUT_DEMANDE_ETABLISSEMENT",
                "ANNULER_DEMANDE_ETABLISSEMENT", "ANNULER_TOUT_DEMANDE_ETABLISSEMENT",
                "SUPPRIMER_ETABLISSEMENT_PARTENAIRE", "SUPPRIMER_TOUT_ETABLISSEMENT_PARTENAIRE",
                "MAIL_AJOUTER", "MAIL_ANNULER","MAIL_SUPRIMER","MAIL_ACCEPTER",
                "MAIL_REFUSER",
        };
    }

    public void handleNotification(INotification notification) {
        // The branches are separate if statements, not an else chain. The names all differ, so at
        // most one matches, but every test is still evaluated.
        String note = notification.getName();

        // The body is the single establishment to add.
        if("AJOUTER_ETABLISSEMENT_PARTENAIRE".equals(note) && (getView() != null))
        {

            ((GroupesEtendusPartenariatView)getView()).ajouterEtabPartenaire((EtablissementBaseModel)notification.getBody());
        }

        if("AJOUTER_TOUT_ETABLISSEMENT_PARTENAIRE".equals(note) && (getView() != null)) {
            // The add-all body is a list whose elements go one by one, in list order, through the
            // same per-item add. An empty list changes nothing, and a null body throws
            // NullPointerException in the loop.
            java.util.List<EtablissementBaseModel> etabList= (java.util.List<EtablissementBaseModel>)notification.getBody();
            for (EtablissementBaseModel etablissementBaseModel : etabList) {
                ((GroupesEtendusPartenariatView)getView()).ajouterEtabPartenaire(etablissementBaseModel);
            }
        }

        // Accepts one request, given as a PartenariatDto.
        if("ACCEPTER_DEMANDE_ETABLISSEMENT".equals(note) && (getView() != null))
        {

            ((GroupesEtendusPartenariatView)getView()).accepterDemande((PartenariatDto)notification.getBody());
        }


        // Bulk actions ignore the body and leave it to the view to act on all of its entries.
        if("ACCEPTER_TOUT_DEMANDE_ETABLISSEMENT".equals(note) && (getView() != null))
        {
            ((GroupesEtendusPartenariatView)getView()).accepterToutesDemandes();
        }


        // Refuses one request, given as a PartenariatDto.
        if("REFUSER_DEMANDE_ETABLISSEMENT".equals(note) && (getView() != null))
        {

            ((GroupesEtendusPartenariatView)getView()).refuserDemande((PartenariatDto)notification.getBody());
        }


        if("REFUSER_TOUT_DEMANDE_ETABLISSEMENT".equals(note) && (getView() != null))
        {
            ((GroupesEtendusPartenariatView)getView()).refuserToutesDemandes();
        }

        // Cancels one pending request, given as a PartenariatDto.
        if("ANNULER_DEMANDE_ETABLISSEMENT".equals(note) && (getView() != null))
        {

            ((GroupesEtendusPartenariatView)getView()).annulerDemande((PartenariatDto)notification.getBody());
        }


        if("ANNULER_TOUT_DEMANDE_ETABLISSEMENT".equals(note) && (getView() != null))
        {
            ((GroupesEtendusPartenariatView)getView()).annulerToutesDemandes();
        }


        // Removal takes a PartenariatDto, whereas the single add takes an EtablissementBaseModel.
        if("SUPPRIMER_ETABLISSEMENT_PARTENAIRE".equals(note) && (getView() != null))
        {

            ((GroupesEtendusPartenariatView)getView()).supprimerEtabPartenaire((PartenariatDto)notification.getBody());
        }


        if("SUPPRIMER_TOUT_ETABLISSEMENT_PARTENAIRE".equals(note) && (getView() != null))
        {
            ((GroupesEtendusPartenariatView)getView()).supprimerTousEtabPartenaire();
        }


        // Each MAIL_ branch passes the notification name itself as the second argument, which is
        // how mailSauvergarde tells the five actions apart. The spelling MAIL_SUPRIMER must stay
        // identical in the subscription list, in its test and in that argument.
        if("MAIL_AJOUTER".equals(note) && (getView() != null)) {

            java.util.List<PartenariatDto> partenariatDtos =  ((java.util.List<PartenariatDto>)notification.getBody());

             ((GroupesEtendusPartenariatView)getView()).mailSauvergarde(partenariatDtos,"MAIL_AJOUTER");

        }

        if("MAIL_ANNULER".equals(note) && (getView() != null)) {

            java.util.List<PartenariatDto> partenariatDtos =  ((java.util.List<PartenariatDto>)notification.getBody());

            ((GroupesEtendusPartenariatView)getView()).mailSauvergarde(partenariatDtos,"MAIL_ANNULER");

        }

        if("MAIL_SUPRIMER".equals(note) && (getView() != null)) {

            java.util.List<PartenariatDto> partenariatDtos =  ((java.util.List<PartenariatDto>)notification.getBody());

            ((GroupesEtendusPartenariatView)getView()).mailSauvergarde(partenariatDtos,"MAIL_SUPRIMER");

        }

        if("MAIL_REFUSER".equals(note) && (getView() != null)) {

            java.util.List<PartenariatDto> partenariatDtos =  ((java.util.List<PartenariatDto>)notification.getBody());

            ((GroupesEtendusPartenariatView)getView()).mailSauvergarde(partenariatDtos,"MAIL_REFUSER");

        }

        // Tested last although it is listed before MAIL_REFUSER. The order has no effect, since
        // only one name can match.
        if("MAIL_ACCEPTER".equals(note) && (getView() != null)) {

            java.util.List<PartenariatDto> partenariatDtos =  ((java.util.List<PartenariatDto>)notification.getBody());

            ((GroupesEtendusPartenariatView)getView()).mailSauvergarde(partenariatDtos,"MAIL_ACCEPTER");

        }




    }
}
