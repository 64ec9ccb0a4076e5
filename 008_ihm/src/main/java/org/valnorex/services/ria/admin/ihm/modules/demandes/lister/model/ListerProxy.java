/*
 * Fetches pages of demandes from the asynchronous demande service and turns each DemandeDto page
 * into a BeanModel paging result for the caller's callback. Every instance shares one static
 * PagingListDemandModel whose criteria other commands edit through the getter. The two paging
 * methods write the load config's offset, limit and sort into those criteria before calling the
 * service. The search method sends the criteria as they stand, after checking the reception date
 * range.
 */
package org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoadResult;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.extjs.gxt.ui.client.data.BeanModelFactory;
import com.extjs.gxt.ui.client.data.BeanModelLookup;
import com.extjs.gxt.ui.client.data.PagingLoadResult;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.toolbar.PagingToolBar;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.dto.demande.DemandeSearchCriteria;
import org.valnorex.services.ria.admin.api.services.DemandeServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.DemandeDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.demandes.lister.model.dto.PagingListDemandModel;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**			   
 * @see BaseProxy
 */
public class ListerProxy extends BaseProxy {

    /**
     * gestion des demandes
     */
    private DemandeServiceAsync demandeServiceAsync;

    /**
     * The model is created only if none exists yet, so a new proxy keeps criteria set before it
     * was built.
     */
    public ListerProxy() {
        demandeServiceAsync = ServiceFactory.getInstance().getDemandeService();
        if (pagingListDemandModel == null) {
            pagingListDemandModel = new PagingListDemandModel();
        }
    }
    
    /**
     * Static, so all ListerProxy instances read and change the same model, and it outlives any one
     * proxy.
     */
    private static PagingListDemandModel pagingListDemandModel;
    /**
     * retourne le PagingListDemandModel
     * @return PagingListDemandModel
     */
    public PagingListDemandModel getPagingListDemandModel() {
        return pagingListDemandModel;
    }

    /**
     * Renvoie la liste des demandes
     *
     * @param callBackHome Callback appellé quand la récupération des données serveurs est effectuée
     */
    public void getListeDemandes(final BasePagingLoadConfig loadConfig, final AsyncCallback<PagingLoadResult<BeanModel>> callBackHome) {
    	// The shared criteria object is changed in place, so these page and sort values stay in
    	// place for later calls.
    	DemandeSearchCriteria demandeSearchCriteria = pagingListDemandModel.getActualCriteria();
        demandeSearchCriteria.setOffset(loadConfig.getOffset());
        demandeSearchCriteria.setLength(loadConfig.getLimit());
        // getSortInfo() is used without a null check, so the load config must carry sort info.
        demandeSearchCriteria.setSortField(loadConfig.getSortInfo().getSortField());
        // sortAsc is true only when the direction name equals ASC, ignoring case. DESC or NONE
        // give false.
        demandeSearchCriteria.setSortAsc(loadConfig.getSortInfo().getSortDir().name().equalsIgnoreCase(Style.SortDir.ASC.name()));
        // The call returns at once, and the result arrives later through the anonymous callback.
        demandeServiceAsync.getDemandes(demandeSearchCriteria
          , new AsyncCallback<PagingLoadResult<DemandeDto>>() {
            // On failure the error is logged and passed on to callBackHome.
            public void onFailure(Throwable caught) {
                Log.error("Erreur lors de la r\ufffdcup\ufffdration des demandes", caught);
                callBackHome.onFailure(caught);
            }

            public void onSuccess(PagingLoadResult<DemandeDto> result) {
               // List toutes les demandes;
                BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
                // Each DemandeDto is wrapped into a BeanModel by the factory looked up for
                // DemandeDto.
                List<BeanModel> listDemandeBeanModel = factory.createModel(result.getData());
                Log.error(listDemandeBeanModel.toString(), new Throwable(), listDemandeBeanModel.toString());
                // The server's offset and total length are kept, so 57 rows at offset 20 with
                // pages of 10 still read as page 3 of 6.
                BasePagingLoadResult result1 = new BasePagingLoadResult(listDemandeBeanModel,result.getOffset(), result.getTotalLength());
                callBackHome.onSuccess(result1);
            }
        });
    }

     /**
     * Renvoie la liste des demandes
     */
    public void getListeDemandes(final BasePagingLoadConfig loadConfig, final PagingToolBar toolBar, final AsyncCallback<PagingLoadResult<BeanModel>> callBackHome) {
        // Takes the same steps as the two-argument overload: update the shared criteria from the
        // load config, then query the service.
        DemandeSearchCriteria demandeSearchCriteria = pagingListDemandModel.getActualCriteria();
        demandeSearchCriteria.setOffset(loadConfig.getOffset());
        demandeSearchCriteria.setLength(loadConfig.getLimit());
        demandeSearchCriteria.setSortField(loadConfig.getSortInfo().getSortField());
        demandeSearchCriteria.setSortAsc(loadConfig.getSortInfo().getSortDir().name().equalsIgnoreCase(Style.SortDir.ASC.name()));
        demandeServiceAsync.getDemandes(demandeSearchCriteria
          , new AsyncCallback<PagingLoadResult<DemandeDto>>() {
            public void onFailure(Throwable caught) {
                Log.error("Erreur lors de la r\ufffdcup\ufffdration des demandes", caught);
                callBackHome.onFailure(caught);
            }

            public void onSuccess(PagingLoadResult<DemandeDto> result) {
               // List toutes les demandes;
                BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
                List<BeanModel> listDemandeBeanModel = factory.createModel(result.getData());
                // The converted list is packed with the server's offset and total length before
                // being handed to callBackHome.
                BasePagingLoadResult result1 = new BasePagingLoadResult(listDemandeBeanModel, result.getOffset(), result.getTotalLength());
                callBackHome.onSuccess(result1);
            }
        });
    }
    
    /**
     * Supplies the title and text of the date-range alert.
     */
    private static final ConstantesServices CONSTANTES = ConstantesProvider.getConstantes();
    /**
     * Renvoie la liste des demandes à partir d'un ensemble de critère.
     *
     * Si la date de réception "au" n'est pas postérieure à la date "du",
     * un message d'erreur est affiché et la recherche n'est pas lancée.
     */
    public void getListeDemandesRecherche( final AsyncCallback<PagingLoadResult<BeanModel>> callBackHome) {
    	// The search runs unless the date check below clears this flag.
    	boolean recherche = true;
        DemandeSearchCriteria demandeSearchCriteria = pagingListDemandModel.getActualCriteria();
        // Null criteria skip the date check and are passed to the service as they are.
        if (demandeSearchCriteria != null) {
        	if (demandeSearchCriteria.getReceptionAu() != null && demandeSearchCriteria.getReceptionDu() != null) {
        		// The end date must be strictly after the start date. Two equal dates also raise
        		// the alert and stop the search.
        		if (!demandeSearchCriteria.getReceptionAu().after(
        				demandeSearchCriteria.getReceptionDu())) {
            		MessageBox.alert(CONSTANTES.erreur(),
                        CONSTANTES.messageErreurDateAuSuperieurDateDu(),
                        null);
            		recherche = false;
                }
        	}
        }
        // When the search is skipped, neither onSuccess nor onFailure of callBackHome is called.
        if (recherche) {
        	// Offset, length and sort are not touched here. The service gets whatever the criteria
        	// hold, such as offset 0 and length 10 after CriteriaChangeCommand.
        	demandeServiceAsync.getDemandes(demandeSearchCriteria
        			, new AsyncCallback<PagingLoadResult<DemandeDto>>() {
        				// Like the other calls, a failure is logged and passed on to callBackHome.
        				public void onFailure(Throwable caught) {
        					Log.error("Erreur lors de la r\ufffdcup\ufffdration des demandes", caught);
        					callBackHome.onFailure(caught);
        				}
	
        				public void onSuccess(PagingLoadResult<DemandeDto> result) {
        					// List toutes les demandes;
        					BeanModelFactory factory = BeanModelLookup.get().getFactory(DemandeDto.class);
        					// Only the current page's DTOs are converted; the total comes from the
        					// result itself.
        					List<BeanModel> listDemandeBeanModel = factory.createModel(result.getData());
        					BasePagingLoadResult result1 = new BasePagingLoadResult(listDemandeBeanModel,result.getOffset(), result.getTotalLength());
        					callBackHome.onSuccess(result1);
        				}
        			});
        }
    }
}
