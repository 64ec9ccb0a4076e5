package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.view.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.PartenariatDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model.PartenariatProxy;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;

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

    @Override
    public Component getContent() {
        setText(ConstantesProvider.getConstantes().groupeEtendusPartenariatSelectionEtab());
        setItemId(ID_VUE);
        ContentPanel cp = new ContentPanel(new RowLayout());
        cp.setHeaderVisible(false);
        cp.add(grille(partenaires, "nomCibleEtabStr", "communeCibleEtabStr"));
        cp.add(grille(demandesRecues, "demandeurEtabStr", "communeDemandeurEtabStr"));
        cp.add(grille(demandesEnvoyees, "nomCibleEtabStr", "communeCibleEtabStr"));
        charger();
        return cp;
    }

    private static Grid<PartenariatDto> grille(ListStore<PartenariatDto> store, String nom, String commune) {
        List<ColumnConfig> colonnes = Arrays.asList(
                new ColumnConfig(nom, ConstantesProvider.getConstantes().etablissementTree(), 200),
                new ColumnConfig(commune, ConstantesProvider.getConstantes().lyceeInfoViewTitreCommune(), 150));
        Grid<PartenariatDto> grid = new Grid<PartenariatDto>(store, new ColumnModel(colonnes));
        grid.setAutoHeight(true);
        return grid;
    }

    /** Charge les partenariats de l'établissement courant et les range par état. */
    private void charger() {
        final Long etabId = new Long(EtablissementView.getEtablisementDto().getId());
        new PartenariatProxy().getListesPartenariats(etabId, null, new AsyncCallback<List<PartenariatDto>>() {
            public void onFailure(Throwable caught) {
                Log.error("getListesPartenariats", caught);
            }

            public void onSuccess(List<PartenariatDto> result) {
                partenaires.removeAll();
                demandesRecues.removeAll();
                demandesEnvoyees.removeAll();
                for (PartenariatDto p : result) {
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
        p.setNomCibleEtabStr(etab.getLabel());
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
