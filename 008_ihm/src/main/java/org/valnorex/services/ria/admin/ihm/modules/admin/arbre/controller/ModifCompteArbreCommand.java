/*
 * Updates the establishment tree held by EtablissementMediator's view after account changes,
 * choosing what to do from the notification name. The mediator is looked up from the facade, so
 * InitEtabCommand must have registered it and a view must have been set on it, as
 * LaunchEtabCommand does, before these notifications arrive. Add notifications take a count or
 * group id from the body. Counter notifications also carry the establishment id as the
 * notification type and are ignored unless it matches the establishment held by EtablissementView.
 * Counter nodes are addressed by the tree model class's toString() name, which Java gives as
 * "class " followed by the fully qualified name.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.arbre.controller;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.arbre.AutresTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.EleveArbreTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ParentsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonneSupprimeeTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.PersonnelsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.ProfsTreeModel;
import org.valnorex.services.ria.admin.api.dto.arbre.UserTreeModel;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.EtablissementMediator;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * ----------------------------------------------------------------------
 * <code>ModifCompteArbreCommand</code> Met à jour les données des arbres
 * d'etablissement après modifications
 * -
 * --------------------------------------------------------------------
 *
 */

public class ModifCompteArbreCommand extends SimpleCommand
{
    /**
     * These two values are the notification names EtablissementModuleManager registers for group
     * additions, so each constant's name and value differ. The value, spelling included, must stay
     * identical to the registered string, or the matching branch in execute is never taken.
     */
    public final static String MODIFICATION_COMPTE_ARBRE_GROUPE_LOCAL = "MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_LOCAl";
    public final static String MODIFICATION_COMPTE_ARBRE_GROUPE_ETENDU= "MODIFICATION_COMPTE_ARBRE_AJOUT_GROUPE_ETENDU";

    public final static String MODIFICATION_COMPTE_ARBRE_AJOUT_AUTRE = "MODIFICATION_COMPTE_ARBRE_AJOUT_AUTRE";
    public final static String MODIFICATION_COMPTE_ARBRE_SUPPRESSION_AUTRE = "MODIFICATION_COMPTE_ARBRE_SUPPRESSION_AUTRE";
    public final static String MODIFICATION_COMPTE_ARBRE_AJOUT_PERS_SUPP = "MODIFICATION_COMPTE_ARBRE_AJOUT_PERS_SUPP";

    //Modification compteur arbre
    public final static String MODIFICATION_COMPTE_ARBRE_ELEVE = "MODIFICATION_COMPTE_ARBRE_ELEVE";
    /**
     * The counter names in this group are checked in execute against the establishment id carried
     * in the notification type before the tree is touched.
     */
    public final static String MODIFICATION_COMPTE_ARBRE_PERSONNEL = "MODIFICATION_COMPTE_ARBRE_PERSONNEL";
    public final static String MODIFICATION_COMPTE_ARBRE_ENSEIGNANT = "MODIFICATION_COMPTE_ARBRE_ENSEIGNANT";
    public final static String MODIFICATION_COMPTE_ARBRE_PARENT = "MODIFICATION_COMPTE_ARBRE_PARENT";
    public final static String MODIFICATION_COMPTE_ARBRE_AUTRE = "MODIFICATION_COMPTE_ARBRE_AUTRE";
    public final static String MODIFICATION_COMPTE_ARBRE_CLASSE = "MODIFICATION_COMPTE_ARBRE_CLASSE";
    public final static String MODIFICATION_COMPTE_ARBRE_SUPPRIMER = "MODIFICATION_COMPTE_ARBRE_SUPPRIMER";
    public final static String MODIFICATION_COMPTE_ARBRE_COMPTE_ACTIF = "MODIFICATION_COMPTE_ARBRE_COMPTE_ACTIF";
    public final static String MODIFICATION_COMPTE_ARBRE_GRP_LOCAUX = "MODIFICATION_COMPTE_ARBRE_GRP_LOCAUX";
    public final static String MODIFICATION_COMPTE_ARBRE_GRP_ETENDU = "MODIFICATION_COMPTE_ARBRE_GRP_ETENDU";
    public final static String MODIFICATION_COMPTE_DOSSIER_AUTRE = "MODIFICATION_COMPTE_DOSSIER_AUTRE";
    public final static String REFRESH_DOSSIER_AUTRE = "REFRESH_DOSSIER_AUTRE";
    /**
     * Tests the name against each constant in turn and runs at most one branch; a name matching
     * none of them does nothing. The names compared here must be the same strings the module
     * registered this command under.
     */
    @Override
    public void execute (INotification aNotification)
    {
        // Retrieved under its class name. Every branch below casts this mediator's view to
        // EtablissementView, so the view must already be set.
        final EtablissementMediator vueMed =
                (EtablissementMediator) getFacade ().retrieveMediator (
                        EtablissementMediator.class.getName ());


          aNotification.getName();

        // The add-other and add-deleted-person branches skip a null body. The group branches below
        // have no such check and parse a String body with Integer.parseInt, so a null or
        // non-numeric body throws NumberFormatException. ajouterGroupe gets true for local groups
        // and false for extended ones; for example, body "5" on the local name gives
        // ajouterGroupe(true, 5).
        if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_AJOUT_AUTRE)){
            if(aNotification.getBody() !=null){
              ((EtablissementView)vueMed.getView()).ajouterAutre((Integer)aNotification.getBody());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_AJOUT_PERS_SUPP)){
            if(aNotification.getBody() !=null){

              ((EtablissementView)vueMed.getView()).ajouterPersonneSupprime((Integer)aNotification.getBody());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_GROUPE_ETENDU)){

              ((EtablissementView)vueMed.getView()).ajouterGroupe(false,Integer.parseInt((String)aNotification.getBody()));

        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_GROUPE_LOCAL)){

            ((EtablissementView)vueMed.getView()).ajouterGroupe(true,Integer.parseInt((String)aNotification.getBody()));

        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_SUPPRESSION_AUTRE)){
            // Updates the same Autres counter as MODIFICATION_COMPTE_ARBRE_AUTRE but without the
            // establishment id check; a null body is skipped.
            if(aNotification.getBody() !=null){
              ((EtablissementView)vueMed.getView()).miseAJourCompteur(AutresTreeModel.class.toString(),(Integer)aNotification.getBody());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_ELEVE)){
            // The type must be the id's string form. With an establishment of id 42, type "42"
            // updates the student counter, and any other type leaves the tree unchanged.
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView)vueMed.getView()).miseAJourCompteur (
                        EleveArbreTreeModel.class.toString (),(Integer)aNotification.getBody());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_PERSONNEL)){
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())) {
                ( (EtablissementView) vueMed.getView()).miseAJourCompteur (
                        PersonnelsTreeModel.class.toString (), (Integer) aNotification.getBody ());
            }
        } else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_ENSEIGNANT)){
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())) {
                ( (EtablissementView) vueMed.getView()).miseAJourCompteur (
                        ProfsTreeModel.class.toString (), (Integer) aNotification.getBody ());
            }
        } else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_PARENT)){
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteur (
                        ParentsTreeModel.class.toString (), (Integer) aNotification.getBody ());
            }
        } else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_AUTRE)){
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteur (
                        AutresTreeModel.class.toString (), (Integer) aNotification.getBody ());
            }
        } else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_CLASSE)){

        } else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_SUPPRIMER)){
            // Same establishment check as the branches above; the deleted-person counter is keyed
            // by PersonneSupprimeeTreeModel's class name.
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteur (
                        PersonneSupprimeeTreeModel.class.toString (), (Integer) aNotification.getBody ());
            }
        } else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_COMPTE_ACTIF)){
            // Active accounts are counted under the UserTreeModel key.
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteur (
                        UserTreeModel.class.toString (), (Integer) aNotification.getBody ());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_GRP_LOCAUX)){
            // Group counters go through miseAJourCompteurGroupe with the same flag convention as
            // ajouterGroupe: true here for local groups, false in the next branch for extended
            // ones.
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteurGroupe (
                        true, (Integer) aNotification.getBody ());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_ARBRE_GRP_ETENDU)){
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteurGroupe (
                        false, (Integer) aNotification.getBody ());
            }
        }else if (aNotification.getName().equals(MODIFICATION_COMPTE_DOSSIER_AUTRE)){
            // Here the body is a raw List, passed as is to the view, instead of an Integer count.
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourCompteurDossierAutre (
                        (List)aNotification.getBody ());
            }
        }else if (aNotification.getName().equals(REFRESH_DOSSIER_AUTRE)){
            // Refreshes both the tree's folder data and the AutresInfoView combo with the same
            // list. refreshDossierCombo is static, so the second update needs no mediator lookup.
            if (EtablissementView.getEtablisementDto().getId().toString().equals(aNotification.getType())){
                ( (EtablissementView) vueMed.getView()).miseAJourDossierAutre ((List)aNotification.getBody ());
                AutresInfoView.refreshDossierCombo ((List)aNotification.getBody ());
            }

        }
         
    }
}
