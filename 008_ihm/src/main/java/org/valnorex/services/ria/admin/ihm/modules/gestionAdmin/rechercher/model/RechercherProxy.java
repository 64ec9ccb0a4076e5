/*
 * Supplies the search form's two drop-down lists, administrator profiles and academies, from the
 * referential service and keeps each list in an instance field after the first successful reply.
 * Each getter checks its field: when it is filled the caller's callback is answered at once,
 * otherwise the asynchronous service is called and, on success, the list is built, optionally with
 * a leading 'all' entry keyed -1, stored and passed on. Failures go to the caller's callback
 * unchanged and leave the field null, so the next call asks the service again. The cache lives
 * only as long as the proxy instance.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.rechercher.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.ReferentielServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy du module rechercher.
 *
 */
public class RechercherProxy extends BaseProxy {


    /**
     * Service stub taken once per proxy from the shared factory; both getters call through it.
     */
    private ReferentielServiceAsync referentielServiceAsync =
    ServiceFactory.getInstance().getReferentielService();
    
    /**
     * Raw profile list as cached after the first success, including the 'all' entry when one was
     * added; null until then.
     */
    private List<ProfilAdminData> listProfilAdmin;
    /**
     * Cached academy list, handed back as is on later calls; null until the first successful
     * reply.
     */
    private List<AcademieData> listAcademie;

    /**
     * Answers with bean models built from the profile data, label first and key as text, so a key
     * of -1 becomes "-1". The filtrer and visualiserBln flags only count on the first successful
     * fetch; later calls reuse the cached list whatever flags they pass.
     */
    public void getListProfilAdministrateur(final AsyncCallback<List<ProfilAdminBeanModel>> callBack,final boolean filtrer,final boolean visualiserBln) {
        if (listProfilAdmin != null) {
            // A fresh bean list is built on each cached call, so callers never get the cached data
            // list itself.
            List<ProfilAdminBeanModel> listProfilAdminNewList = new ArrayList<ProfilAdminBeanModel>();
            for (ProfilAdminData profilAdminData : listProfilAdmin) {
            	listProfilAdminNewList.add(new ProfilAdminBeanModel(profilAdminData.getProfilAdminStr(),profilAdminData.getClefInt().toString()));
            }
            callBack.onSuccess(listProfilAdminNewList);
        }
        else {
            referentielServiceAsync.getListProfilAdministrateur(filtrer,
                                                  new AsyncCallback<List<ProfilAdminData>>() {

                                                      public void onFailure(Throwable caught) {
                                                          callBack.onFailure(caught);
                                                      }

                                                      public void onSuccess(List<ProfilAdminData> result) {
                                                    	  // Example: with two profiles from the server and
                                                    	  // visualiserBln false, the cache ends with three
                                                    	  // entries, 'all' first with key -1, then the
                                                    	  // server's two in their order.
                                                    	  listProfilAdmin = new ArrayList<ProfilAdminData>();
                                                    	  // Outside view-only mode an 'all' entry keyed -1 is
                                                    	  // put ahead of the server's entries.
                                                    	  if(!visualiserBln){
                                                    		  ProfilAdminData profilAdminDataTous = new ProfilAdminData();
                                                    		  profilAdminDataTous.setClefInt(-1);
                                                    		  profilAdminDataTous.setProfilAdminStr(ConstantesProvider.getConstantes().tous());
                                                    		  listProfilAdmin.add(profilAdminDataTous);
                                                    	  }
                                                          listProfilAdmin.addAll(result);
                                                          List<ProfilAdminBeanModel> listProfilAdminNewList = new ArrayList<ProfilAdminBeanModel>();
                                                          for (ProfilAdminData profilAdminData : listProfilAdmin) {
                                                        	  listProfilAdminNewList.add(new ProfilAdminBeanModel(profilAdminData.getProfilAdminStr(),profilAdminData.getClefInt().toString()));
                                                          }
                                                          callBack.onSuccess(listProfilAdminNewList);
                                                      }
                                                  });
        }
    }
    
    /**
     * Unlike the profile getter, this hands the cached list object itself to the callback, with no
     * copy. The visualiser flag is only read on the first successful fetch.
     */
    public void getListAcademies(final boolean visualiser, final AsyncCallback<List<AcademieData>> callBack) {
    	 if (listAcademie != null) {
             callBack.onSuccess(listAcademie);
         }
         else {
           referentielServiceAsync.getListAcademies(new AsyncCallback<List<AcademieData>>() {

                                                      public void onFailure(Throwable caught) {
                                                          callBack.onFailure(caught);
                                                      }

                                                      public void onSuccess(List<AcademieData> result) {
                                                    	  listAcademie = new ArrayList<AcademieData>();
                                                    	  // Same rule as for profiles: outside view-only mode
                                                    	  // an entry with id -1 and the 'all' label leads the
                                                    	  // list, so three academies from the server give four
                                                    	  // entries.
                                                    	  if(!visualiser){
                                                    		  AcademieData academieData = new AcademieData();		
                                                    		  academieData.setId(-1);		
                                                    		  academieData.setLabel(ConstantesProvider.getConstantes().tous());
                                                    		  listAcademie.add(academieData);
                                                    	  }
                                                    	  listAcademie.addAll(result);
                                                          callBack.onSuccess(listAcademie);
                                                      }
                                                  });
                                              }
    	 }
}
