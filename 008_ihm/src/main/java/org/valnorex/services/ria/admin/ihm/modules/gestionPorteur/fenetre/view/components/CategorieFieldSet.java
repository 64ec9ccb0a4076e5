/*
 * Fills a field set with one row per service of the category picked in the porteur search. Each
 * row holds the service name, then an active/inactive radio group preset from the service's state.
 * The data arrive asynchronously through EtablissementProxy. The set is therefore empty when the
 * constructor returns and is filled only if the call succeeds.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.fenetre.view.components;

import com.extjs.gxt.ui.client.widget.form.FieldSet;
import com.extjs.gxt.ui.client.widget.layout.TableLayout;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Label;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.dto.CategorieDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ServiceDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.enumerations.VueServiceEnum;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.model.EtablissementProxy;
import org.valnorex.services.ria.admin.ihm.modules.gestionPorteur.rechercher.vue.RechercheGestionPorteurView;
import org.valnorex.socle.fmk.ria.ihm.form.field.Radio;
import org.valnorex.socle.fmk.ria.ihm.form.field.RadioGroup;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Gère l'affichage de la liste des catégories d'un établissement
 */
public class CategorieFieldSet extends FieldSet {


    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();

    private ProfilDto categorieBaseDto;
    private ProfilDto porteurBaseDto;

    /**
     * Suffixes added to the service id to name each radio; for example, service 12 gives 12_actif
     * and 12_inactif.
     */
    private static final String ACTIF = "_actif";
    private static final String INACTIF = "_inactif";


    public CategorieFieldSet() {
        FieldSet fs = new FieldSet();
        // Both DTOs are read once, at construction. categorieBaseDto must hold a numeric id by the
        // time the reply arrives, because onSuccess parses it.
        categorieBaseDto = RechercheGestionPorteurView.categorieDto();
        porteurBaseDto = RechercheGestionPorteurView.porteurDto();

        EtablissementProxy etablissementProxy = new EtablissementProxy();
        etablissementProxy.getListServicesParEtablissementParPorteur(new AsyncCallback<List<CategorieDto>>() {
            @Override
            public void onFailure(Throwable caught) {
                // On failure only a log entry is written, and no rows are added.
                Log.error("fail");
            }

            @Override
            public void onSuccess(List<CategorieDto> result) {

                // Each category whose integer id equals the parsed id of categorieBaseDto is
                // rendered, and Integer.parseInt throws if that id is not numeric. If several
                // match, each adds rows to this same set and the last heading wins.
                for (CategorieDto categorieDto : result) {
                    if (categorieDto.getIdInt() == (Integer.parseInt(categorieBaseDto.getId()))) {
                        ajouterFieldSet(categorieDto.getListeService(), categorieDto.getLibelleStr());
                    }
                }
            }

        });
    }

    protected void ajouterFieldSet(List<ServiceDto> listeService, String libelleStr) {
        // An empty service list adds nothing, not even the heading.
        if (listeService.size() > 0) {
            // Two columns, so each service's label and its radio group share one row.
            TableLayout layoutCommunication = new TableLayout(2);
            layoutCommunication.setCellSpacing(10);

            setHeading(libelleStr);
            setLayout(layoutCommunication);


            for (ServiceDto serviceDto : listeService) {

                /**
                 * On ajoute pas le service des brèves du nets
                 */
                if (serviceDto.getIdInt() != (VueServiceEnum.SERVICE_BREVES_DU_NET.getServiceId())) {

                    add(new Label(serviceDto.getLibelleStr()));

                    Radio serviceActif = new Radio();
                    serviceActif.setBoxLabel(CONSTANTES.serviceInfoViewServiceActif());
                    serviceActif.setName(serviceDto.getIdInt() + ACTIF);
                    serviceActif.setItemId(serviceDto.getIdInt() + ACTIF);
                    // The loaded state is also stored as the original value, so the field starts
                    // unchanged. The inactive radio takes the negation, so exactly one of the pair
                    // is checked.
                    serviceActif.setValue(serviceDto.isActif());
                    serviceActif.setOriginalValue(serviceDto.isActif());


                    Radio serviceInactif = new Radio();
                    serviceInactif.setBoxLabel(CONSTANTES.serviceInfoViewServiceInactif());
                    serviceInactif.setName(serviceDto.getIdInt() + INACTIF);
                    serviceInactif.setItemId(serviceDto.getIdInt() + INACTIF);
                    serviceInactif.setValue(!serviceDto.isActif());
                    serviceInactif.setOriginalValue(!serviceDto.isActif());

                    // The group is named by the bare service id, for example 12, so each service
                    // gets its own group.
                    RadioGroup group = new RadioGroup(serviceDto.getIdInt() + "");
                    group.setItemId(serviceDto.getIdInt() + "");
                    group.add(serviceActif);
                    group.add(serviceInactif);


                    add(group);
                }

            }

        }
    }
}
