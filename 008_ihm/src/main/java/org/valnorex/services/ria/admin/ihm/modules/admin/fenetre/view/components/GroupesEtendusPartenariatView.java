package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.PartenariatProxy;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components.secondaire.MsgBoxAjoutEtabPartenaire;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.mediator.MsgBoxAjoutEtabPartenaireMediator;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.user.client.rpc.AsyncCallback;

import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.facade.Facade;
import org.puremvc.java.multicore.patterns.mediator.Mediator;

/**
 * Partenariats de l'établissement pour les groupes étendus : établissements partenaires,
 * demandes reçues et demandes envoyées. Les actions sont gardées jusqu'à l'enregistrement.
 */
public class GroupesEtendusPartenariatView extends Vue2View {

    public static final String ID_VUE = GroupesEtendusPartenariatView.class.toString();

    /** État d'un partenariat accepté. */
    private static final Long ACCEPTE = 1L;

    private final ListStore<PartenariatDto> partenaires = new ListStore<PartenariatDto>();
    private final ListStore<PartenariatDto> demandesRecues = new ListStore<PartenariatDto>();
    private final ListStore<PartenariatDto> demandesEnvoyees = new ListStore<PartenariatDto>();

    private final List<PartenariatDto> annuler = new ArrayList<PartenariatDto>();
    private final List<PartenariatDto> accepter = new ArrayList<PartenariatDto>();
    private final List<PartenariatDto> refuser = new ArrayList<PartenariatDto>();
    private final List<PartenariatDto> nouveaux = new ArrayList<PartenariatDto>();
    private final List<PartenariatDto> supprimer = new ArrayList<PartenariatDto>();

    private boolean modifie;

    /** Établissement dont les listes sont chargées. */
    private Long etabCharge;

    @Override
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().groupeEtendusPartenariatSelectionEtab());
        setItemId(ID_VUE);
        ConstantesServices constantes = ConstantesProvider.getConstantes();
        ContentPanel cp = new ContentPanel(new RowLayout());
        cp.setHeaderVisible(false);

        // chaque liste a son titre et ses boutons, qui passent par les événements de PartenariatProxy
        final PartenariatProxy proxy = new PartenariatProxy();
        final Grid<PartenariatDto> grillePartenaires = grille(partenaires, "nomPartenaireStr", "communePartenaireStr");
        cp.add(section(constantes.groupeEtendusPartenariatSelectionEtab(), grillePartenaires,
                bouton(constantes.groupeEtendusPartenariatAjouter(), new Runnable() {
                    public void run() {
                        afficherAjout();
                    }
                }),
                bouton(constantes.supprimer(), new Runnable() {
                    public void run() {
                        for (PartenariatDto p : grillePartenaires.getSelectionModel().getSelectedItems()) {
                            proxy.supprimerEtablissementPartenaire(p);
                        }
                    }
                }),
                bouton(constantes.groupeEtendusPartenariatSupprimerTous(), new Runnable() {
                    public void run() {
                        proxy.supprimerTousEtablissementPartenaire();
                    }
                })));

        final Grid<PartenariatDto> grilleRecues = grille(demandesRecues, "demandeurEtabStr", "communeDemandeurEtabStr");
        cp.add(section(constantes.groupeEtendusPartenariatDemandesRecues(), grilleRecues,
                bouton(constantes.groupeEtendusPartenariatAccepter(), new Runnable() {
                    public void run() {
                        for (PartenariatDto p : grilleRecues.getSelectionModel().getSelectedItems()) {
                            proxy.accepterDemande(p);
                        }
                    }
                }),
                bouton(constantes.groupeEtendusPartenariatRefuser(), new Runnable() {
                    public void run() {
                        for (PartenariatDto p : grilleRecues.getSelectionModel().getSelectedItems()) {
                            proxy.refuserDemande(p);
                        }
                    }
                }),
                bouton(constantes.groupeEtendusPartenariatAccepterTous(), new Runnable() {
                    public void run() {
                        proxy.accepterToutesDemandes();
                    }
                }),
                bouton(constantes.groupeEtendusPartenariatRefuserTous(), new Runnable() {
                    public void run() {
                        proxy.refuserToutesDemandes();
                    }
                })));

        final Grid<PartenariatDto> grilleEnvoyees = grille(demandesEnvoyees, "nomCibleEtabStr", "communeCibleEtabStr");
        cp.add(section(constantes.groupeEtendusPartenariatDemandesEnvoyees(), grilleEnvoyees,
                bouton(constantes.groupeEtendusPartenariatAnnuler(), new Runnable() {
                    public void run() {
                        for (PartenariatDto p : grilleEnvoyees.getSelectionModel().getSelectedItems()) {
                            proxy.annulerDemande(p);
                        }
                    }
                }),
                bouton(constantes.groupeEtendusPartenariatAnnulerTous(), new Runnable() {
                    public void run() {
                        proxy.annulerToutesDemandes();
                    }
                })));
        charger();
        // l'arbre d'un autre établissement chargé (« Changer d'établissement »), l'onglet montre ses listes
        Facade.getInstance("application").registerMediator(new Mediator(ID_VUE, this) {
            @Override
            public String[] listNotificationInterests() {
                return new String[] {EtablissementProxy.PAGING_DATA_CHANGED};
            }

            @Override
            public void handleNotification(INotification notification) {
                if (!new Long(EtablissementView.getEtablisementDto().getId()).equals(etabCharge)) {
                    charger();
                }
            }
        });
        return cp;
    }

    @Override
    public void show() {
        boutonEnregistrerConfig();
        super.show();
    }

    private static Grid<PartenariatDto> grille(ListStore<PartenariatDto> store, String nom, String commune) {
        List<ColumnConfig> colonnes = Arrays.asList(
                new ColumnConfig(nom, ConstantesProvider.getConstantes().etablissementTree(), 200),
                new ColumnConfig(commune, ConstantesProvider.getConstantes().lyceeInfoViewTitreCommune(), 150));
        Grid<PartenariatDto> grid = new Grid<PartenariatDto>(store, new ColumnModel(colonnes));
        grid.setAutoHeight(true);
        return grid;
    }

    /** Une liste sous son titre, ses boutons au-dessus. */
    private static ContentPanel section(String titre, Grid<PartenariatDto> grid, Button... boutons) {
        ContentPanel section = new ContentPanel();
        section.setHeading(titre);
        ToolBar barre = new ToolBar();
        for (Button b : boutons) {
            barre.add(b);
        }
        section.setTopComponent(barre);
        section.add(grid);
        return section;
    }

    private static Button bouton(String libelle, final Runnable action) {
        return new Button(libelle, new SelectionListener<ButtonEvent>() {
            @Override
            public void componentSelected(ButtonEvent ce) {
                action.run();
            }
        });
    }

    /** Ouvre la recherche d'établissements, sans ceux déjà partenaires ou déjà demandés. */
    private void afficherAjout() {
        List<EtablissementBaseModel> dejaLies = new ArrayList<EtablissementBaseModel>();
        for (ListStore<PartenariatDto> store : Arrays.asList(partenaires, demandesEnvoyees, demandesRecues)) {
            for (PartenariatDto p : store.getModels()) {
                EtablissementBaseModel etab = new EtablissementBaseModel();
                etab.setIdInt((String) p.get("partenaireEtabId"));
                dejaLies.add(etab);
            }
        }
        MsgBoxAjoutEtabPartenaire box = ((MsgBoxAjoutEtabPartenaireMediator) Facade.getInstance("application")
                .retrieveMediator(MsgBoxAjoutEtabPartenaireMediator.class.getName())).getView();
        box.setEtabASup(dejaLies);
        box.show();
    }

    /** L'autre établissement d'un partenariat, pour la liste et pour la recherche. */
    private static void nommerPartenaire(PartenariatDto p, Long etabId) {
        boolean demandeur = etabId.equals(p.getCibleEtabId());
        p.set("partenaireEtabId", String.valueOf(demandeur ? p.getDemandeurEtabId() : p.getCibleEtabId()));
        p.set("nomPartenaireStr", demandeur ? p.getNomDemandeurEtabStr() : p.getNomCibleEtabStr());
        p.set("communePartenaireStr", demandeur ? p.getCommuneDemandeurEtabStr() : p.getCommuneCibleEtabStr());
    }

    /** Charge les partenariats de l'établissement courant et les range par état. */
    private void charger() {
        final Long etabId = new Long(EtablissementView.getEtablisementDto().getId());
        etabCharge = etabId;
        new PartenariatProxy().getListesPartenariats(etabId, null, new AsyncCallback<List<PartenariatDto>>() {
            public void onFailure(Throwable caught) {
                Log.error("getListesPartenariats", caught);
            }

            public void onSuccess(List<PartenariatDto> result) {
                partenaires.removeAll();
                demandesRecues.removeAll();
                demandesEnvoyees.removeAll();
                for (PartenariatDto p : result) {
                    nommerPartenaire(p, etabId);
                    if (ACCEPTE.equals(p.getEtatPartenariat())) {
                        partenaires.add(p);
                    } else if (etabId.equals(p.getDemandeurEtabId())) {
                        demandesEnvoyees.add(p);
                    } else {
                        demandesRecues.add(p);
                    }
                }
            }
        });
    }

    public void ajouterEtabPartenaire(EtablissementBaseModel etab) {
        PartenariatDto p = new PartenariatDto();
        p.setDemandeurEtabId(new Long(EtablissementView.getEtablisementDto().getId()));
        p.setCibleEtabId(new Long(etab.getId()));
        p.setNomCibleEtabStr(etab.getName());
        p.setCommuneCibleEtabStr((String) etab.get("commune"));
        nommerPartenaire(p, p.getDemandeurEtabId());
        nouveaux.add(p);
        demandesEnvoyees.add(p);
        modifie = true;
    }

    public void supprimerEtabPartenaire(PartenariatDto p) {
        partenaires.remove(p);
        supprimer.add(p);
        modifie = true;
    }

    public void supprimerTousEtabPartenaire() {
        for (PartenariatDto p : new ArrayList<PartenariatDto>(partenaires.getModels())) {
            supprimerEtabPartenaire(p);
        }
    }

    public void accepterDemande(PartenariatDto p) {
        demandesRecues.remove(p);
        partenaires.add(p);
        accepter.add(p);
        modifie = true;
    }

    public void accepterToutesDemandes() {
        for (PartenariatDto p : new ArrayList<PartenariatDto>(demandesRecues.getModels())) {
            accepterDemande(p);
        }
    }

    public void refuserDemande(PartenariatDto p) {
        demandesRecues.remove(p);
        refuser.add(p);
        modifie = true;
    }

    public void refuserToutesDemandes() {
        for (PartenariatDto p : new ArrayList<PartenariatDto>(demandesRecues.getModels())) {
            refuserDemande(p);
        }
    }

    /** Une demande pas encore enregistrée est simplement oubliée. */
    public void annulerDemande(PartenariatDto p) {
        demandesEnvoyees.remove(p);
        if (!nouveaux.remove(p)) {
            annuler.add(p);
        }
        modifie = true;
    }

    public void annulerToutesDemandes() {
        for (PartenariatDto p : new ArrayList<PartenariatDto>(demandesEnvoyees.getModels())) {
            annulerDemande(p);
        }
    }

    /** Envoie les courriels d'une action enregistrée (cas : MAIL_AJOUTER, MAIL_ACCEPTER...). */
    public void mailSauvergarde(List<PartenariatDto> partenariats, String cas) {
        if (partenariats == null || partenariats.isEmpty()) {
            return;
        }
        ServiceFactory.getInstance().getPartenariatService().mailSauvegarde(partenariats, cas, new AsyncCallback<Object>() {
            public void onFailure(Throwable caught) {
                Log.error("mailSauvegarde", caught);
            }

            public void onSuccess(Object result) {
            }
        });
    }

    @Override
    public boolean isDirty() {
        return modifie;
    }

    @Override
    public void sauvegarder(final AsyncCallback<Object> async) {
        new PartenariatProxy().sauvegarder(annuler, accepter, refuser, nouveaux, supprimer, new AsyncCallback<Object>() {
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
            }

            public void onSuccess(Object result) {
                for (List<PartenariatDto> l : Arrays.asList(annuler, accepter, refuser, nouveaux, supprimer)) {
                    l.clear();
                }
                modifie = false;
                setStatusOk();
                charger();
                async.onSuccess(result);
            }
        });
    }
}
