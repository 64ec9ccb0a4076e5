/*
 * Dispatches annuaire notifications to the Vue2View component that is attached. It picks the
 * target by notification name and, for the complementary-data names, also by notification type
 * (ELEVE, PROF or personnel). Most branches cast the attached view to the component class that the
 * name implies, so each name must be sent only while that kind of view is attached. The
 * MESSAGE_NOTIF_LISTE_* names instead reach the second tab of the view's parent TabPanel. The
 * complementary-grid, responsable and dossier names call static methods on the view classes and do
 * not use the attached view.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseMatiereEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.AnnuaireProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.AutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ElevesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.GroupesLocauxView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.LyceeInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ParentsView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.PersEducGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsComplementaireInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsGroupesInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.ProfsInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.SupprimerAutresInfoView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.SupprimerDossierAutreInfoView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabPanel;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;

/**
 * Mediateur de la vue 2 (annuaire) de l'IHM administration
 */
public class Vue2Mediator extends TabViewMediator<Vue2View> {
  // l'ensemble des constantes
  private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();



  @Override
  public void setView(Vue2View view)
  {
    super.setView(view);
  }

    @Override
    public String[] listNotificationInterests()
    {
        // These are the only names delivered to handleNotification; each string must match the one
        // the sender uses and the one the dispatch below compares with equals.
        return new String[] {
                "AUTRE_DATA_AJOUTER",
                "AUTRE_DATA_RAFFRAICHIR",
                AnnuaireProxy.METHODE_PARENTS_ELEVE,
                AnnuaireProxy.METHODE_ELEVES_PARENT,
                "SUPPRESSION_AUTRE_REFRESH",
                AnnuaireProxy.METHODE_ETABLISSEMENT,
                "ELEVE_AJOUTER",
                "PARENT_AJOUTER",
                "PROF_AJOUTER",
                "PERSONNEL_AJOUTER",

                "MESSAGE_NOTIF_LISTE_GROUPE_ELEVE",
                "MESSAGE_NOTIF_LISTE_GROUPE_PROF",
                "MESSAGE_NOTIF_LISTE_AUTRE_PARENTS",
                "MESSAGE_NOTIF_LISTE_GROUPE_PARENTS",
                "MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL",

                "NOTIFICATION_AJOUT_GROUPE_LOCAUX_VIEW",
                "CLASSE_AJOUTER",
                "FILIERE_AJOUTER",
                "MEF_AJOUTER",
                "MATIERE_AJOUTER",
                "DISCIPLINE_FONCTION_AJOUTER",

                "DOSSIER_LIST_LOAD",

                "ELEVE_RESPONSABLE_AJOUTER",
                "PARENT_RESPONSABLE_AJOUTER",
                "RATTACHER_AUTRE",
                "RATTACHER_ELEVE",
                "RATTACHER_ENSEIGNANT",
                "RATTACHER_PERSONNEL",
                "RATTACHER_PARENT",
                "FILIERE_MEF_MATIERE_CLASSE_AJOUTER"

        };
    }


    /**
     * Branches are checked in order and exclusive, and a name that matches none does nothing.
     * Bodies are cast without checks, so each sender must supply the type its branch expects: a
     * List, an EtabData, an AutresData, a list of ClasseData or a single record.
     */
    public void handleNotification(INotification notification)
    {
        String note = notification.getName();
        String type = notification.getType();

      Log.debug("notification.getName()="+note);
        Log.debug("notification.getType()="+type);

        // The view must be an ElevesInfoView here, and a ParentsView in the next branch, or the
        // cast throws ClassCastException.
        if (AnnuaireProxy.METHODE_PARENTS_ELEVE.equals(note)) {
            ((ElevesInfoView)getView()).setParentsEleve((List)notification.getBody());
        } else if (AnnuaireProxy.METHODE_ELEVES_PARENT.equals(note)) {
            ((ParentsView)getView()).setElevesParent((List)notification.getBody());
        } else if (AnnuaireProxy.METHODE_ETABLISSEMENT.equals(note)) {
            // Only this branch checks the view's class; with any other view attached, the
            // establishment data is dropped.
            if (getView() instanceof LyceeInfoView)    {
                ((LyceeInfoView)getView()).setEtablissementData((EtabData)notification.getBody());
            }
        } else if ("MESSAGE_NOTIF_LISTE_GROUPE_ELEVE".equals(note)) {
            // The group grid is the item at index 1 of the parent TabPanel, and it is filled only
            // when that item's class is exactly ElevesGroupesInfoView (getClass().equals, so a
            // subclass is skipped). The PROF, PARENTS, AUTRE and PERSONNEL variants below cast
            // item 1 directly, so it must already be the matching groups view.
            if (((TabPanel)((Vue2View)getView()).getParent()).getItem(1).getClass().equals(ElevesGroupesInfoView.class)) {
                ((ElevesGroupesInfoView)(((TabPanel)((Vue2View)getView()).getParent()).getItem(1))).setDonneesGrid((List)notification.getBody());
            }
        } else if ("MESSAGE_NOTIF_LISTE_GROUPE_PROF".equals(note)) {
            ((ProfsGroupesInfoView)((TabPanel)((Vue2View)getView()).getParent()).getItem(1)).setDonneesGrid((List)notification.getBody());

        } else if ("MESSAGE_NOTIF_LISTE_GROUPE_PARENTS".equals(note)) {
            ((ParentsGroupesInfoView)((TabPanel)((Vue2View)getView()).getParent()).getItem(1)).setDonneesGrid((List)notification.getBody());

        } else if ("MESSAGE_NOTIF_LISTE_AUTRE_PARENTS".equals(note)) {
            ((AutresGroupesInfoView)((TabPanel)((Vue2View)getView()).getParent()).getItem(1)).setDonneesGrid((List)notification.getBody());

        } else if ("MESSAGE_NOTIF_LISTE_GROUPE_PERSONNEL".equals(note)) {
            ((PersEducGroupesInfoView)((TabPanel)((Vue2View)getView()).getParent()).getItem(1)).setDonneesGrid((List)notification.getBody());

        }
        else if ("AUTRE_DATA_AJOUTER".equals(note)) {
            ((AutresInfoView)getView()).ajouterAutresData((AutresData)notification.getBody());
        } else if ("AUTRE_DATA_RAFFRAICHIR".equals(note)) {
            ((AutresInfoView)getView()).rafraichirAutresData((AutresData)notification.getBody());
        }
        else if ("SUPPRESSION_AUTRE_REFRESH".equals(note)) {
            ((SupprimerAutresInfoView)getView()).show();
        }
        else if ("SUPPRESSION_DOSSIER_REFRESH".equals(note)) {
            ((SupprimerDossierAutreInfoView)getView()).show();
        }
        else if ("NOTIFICATION_AJOUT_GROUPE_LOCAUX_VIEW".equals(note)) {
              ((GroupesLocauxView)getView()).ajouterListGroupeUtilisateurTrouve((List)notification.getBody());
        }

        /*
         * Rafraîchissement informations complémentaires
         */
        else if ("PROF_AJOUTER".equals(note))      {
            ((ProfsInfoView)getView()).mettreEnModeModification();
        }
        else if ("PERSONNEL_AJOUTER".equals(note))      {
            ((ProfsInfoView)getView()).mettreEnModeModification();
        }
        else if ("PARENT_AJOUTER".equals(note))  {
            ((ParentsView)getView()).mettreEnModeModification();
        }
        else if ("CLASSE_AJOUTER".equals(note))  {
            // The body is a list of ClasseData, and the type decides which complementary grid
            // receives each class.
            List<ClasseData> listeClassesData=(List<ClasseData>) notification.getBody();
                 // For ELEVE, the existing entries of the class category (named by
                 // CONSTANTES.classeLibelle()) are removed first, so the grid shows the new list
                 // instead of old plus new. The PROF and personnel grids get the classes appended
                 // with no removal.
                 if ("ELEVE".equals(type)) {
                    ElevesComplementaireInfoView.removeELementGridParCategorie(CONSTANTES.classeLibelle());
                 }
            // An empty list adds nothing, though for ELEVE the class entries are still cleared.
            // Type strings are compared case-sensitively: ELEVE and PROF are upper case and
            // personnel is lower case, and any other type adds nothing.
            for (ClasseData classeDataIt : listeClassesData)   {
                if ("ELEVE".equals(type)) {
                    ElevesComplementaireInfoView.addELementGrid("CLASSE",classeDataIt);
                } else if ("PROF".equals(type)) {
                    ProfsComplementaireInfoView.addELementGrid("CLASSE",classeDataIt);
                } else if ("personnel".equals(type)) {
                    PersEducComplementaireInfoView.addELementGrid("CLASSE",classeDataIt);
                }

            }
        }
        else if ("FILIERE_AJOUTER".equals(note))   {
           // FiliereData goes only to the student grid, whatever the type.
           ElevesComplementaireInfoView.addELementGrid("FILIERE",(FiliereData)notification.getBody());
        }
        else if ("MEF_AJOUTER".equals(note))   {
           // The mef entry goes to the grid that matches the type; any other type drops the body.
           if ("ELEVE".equals(type)) {
             ElevesComplementaireInfoView.addELementGrid("mef",(MefData)notification.getBody());
           } else if ("PROF".equals(type)) {
             ProfsComplementaireInfoView.addELementGrid("mef",(MefData)notification.getBody());
           } else if ("personnel".equals(type)) {
             PersEducComplementaireInfoView.addELementGrid("mef",(MefData)notification.getBody());
           }
        }
        else if ("MATIERE_AJOUTER".equals(note))   {
             // There is no ELEVE case here, so matiere entries reach only the PROF and personnel
             // grids.
             if ("PROF".equals(type)) {
                 ProfsComplementaireInfoView.addELementGrid("matiere",(MatiereData)notification.getBody());
             } else if ("personnel".equals(type)) {
                 PersEducComplementaireInfoView.addELementGrid("matiere",(MatiereData)notification.getBody());

             }
        }
        else if ("DISCIPLINE_FONCTION_AJOUTER".equals(note))   {
            // The discipline entry follows the same PROF or personnel rule; ELEVE and other types
            // drop it.
            if ("PROF".equals(type)) {
                ProfsComplementaireInfoView.addELementGrid("discipline",(RelDisciplineFonctionEtablissementPersEducNatData)notification.getBody());
            } else     if ("personnel".equals(type)) {
                PersEducComplementaireInfoView.addELementGrid("discipline",(RelDisciplineFonctionEtablissementPersEducNatData)notification.getBody());
            }
       }
        else if ("ELEVE_RESPONSABLE_AJOUTER".equals(note))   {
          // Static call: the student responsable grid is updated whatever view is attached, and
          // the next branch does the same for parents.
          ElevesInfoView.addResponsableGrid((EleveResponsableDto)notification.getBody());
        }
        else if ("PARENT_RESPONSABLE_AJOUTER".equals(note))   {
          ParentsView.addResponsableGrid((ParentsResponsableDto)notification.getBody());
        }
        else if ("DOSSIER_LIST_LOAD".equals(note))   {
          // The dossier combo is refreshed from the list body through a static method, without
          // using the attached view.
          AutresInfoView.refreshDossierCombo((List)notification.getBody());
        }
    else if ("FILIERE_MEF_MATIERE_CLASSE_AJOUTER".equals(note))   {
           if ("PROF".equals(type)) {
              // A RelClasseMatiereEnseignantData is filed under the FILIERE category, the same key
              // that FILIERE_AJOUTER uses for FiliereData in the student grid.
              ProfsComplementaireInfoView.addELementGrid("FILIERE",(RelClasseMatiereEnseignantData)notification.getBody());
           } else     if ("personnel".equals(type)) {
             PersEducComplementaireInfoView.addELementGrid("FILIERE",(RelClasseMatiereEnseignantData)notification.getBody());
           }
       }

    }

}
