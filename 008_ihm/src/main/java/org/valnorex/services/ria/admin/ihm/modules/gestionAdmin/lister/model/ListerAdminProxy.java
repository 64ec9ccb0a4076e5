/*
 * Connects the administrator list to the remote admin service. getListAdministrateur turns
 * load-config filters into an AdminSearchForm, calls the service and converts each returned
 * AdminData into an AdminBeanModel before handing the list back. supprimer asks the service to act
 * on one admin by id, then flips that model's "inactif" flag. It sends REFRESH with "actif" set so
 * the list reloads and reselects that admin, and passes the updated model to the visualiser.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.model;

import com.extjs.gxt.ui.client.data.BaseListLoadConfig;
import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.extjs.gxt.ui.client.data.BeanModel;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.gestionAdmin.AdminSearchForm;
import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.AdminData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class ListerAdminProxy extends
    BaseProxy
{
  /**
   * Fetched once in the constructor and shared by both methods.
   */
  private AdminServiceAsync adminServiceAsync;

  public ListerAdminProxy()
  {
    adminServiceAsync = ServiceFactory.getInstance().getAdminService();
  }

  /**
   * loadConfig must not be null, since every filter is read from it directly.
   * RefreshModelAdminCommand guarantees this.
   */
  public void getListAdministrateur( BaseListLoadConfig loadConfig,
                                     final AsyncCallback<List<AdminBeanModel>> callback )
  {
   AdminSearchForm adminSearchForm = new AdminSearchForm();

    // "academie" is expected as an Integer. Negative values mean no filter, so -1 leaves the
    // form's academie unset, while 0 is kept.
    if ( loadConfig.get( "academie" ) != null )
    {
      int idAcademie = (Integer) loadConfig.get( "academie" );
      if ( idAcademie >= 0 )
      {
        adminSearchForm.setAcademieId( idAcademie );
      }
    }
    if ( loadConfig.get( "profil" ) != null )
    {
      // "profil" arrives as a String and is parsed. For example, "3" sets profile 3 and "-1" sets
      // nothing. A non-numeric string throws NumberFormatException before any service call.
      int idProfil = Integer.parseInt( (String) loadConfig.get( "profil" ) );
      if ( idProfil >= 0 )
      {
        adminSearchForm.setProfilId( idProfil );
      }
    }

    // The alias is copied unchanged and is null when absent.
    adminSearchForm.setLogin( (String) loadConfig.get( "alias" ) );

    adminServiceAsync.getListAdministrateur( adminSearchForm,
                                          new AsyncCallback<List<AdminData>>(){
                                            public void onFailure(Throwable caught) {
                                              // Service failures go to the caller's callback
                                              // untouched, so the caller decides how to report
                                              // them.
                                              callback.onFailure( caught );
                                            }

                                            public void onSuccess(List<AdminData> result) {
                                              List<AdminBeanModel> resultFinal = new ArrayList<AdminBeanModel>();
                                              for( AdminData administrateurData : result ) {
                                                // Every AdminData must carry a profile. Its label
                                                // and its integer key, converted to a string, feed
                                                // the profile model.
                                                ProfilAdminBeanModel profil = new ProfilAdminBeanModel(administrateurData.getProfil().getProfilAdminStr(),administrateurData.getProfil().getClefInt().toString());
                                                AcademieData academie = new AcademieData();
                                                // The academie defaults to an empty AcademieData and
                                                // is replaced only when present with an id above 0.
                                                // An id of 0 or a missing academie leaves the empty
                                                // one, so the model never holds a null academie.
                                                if ((administrateurData.getAcademie() != null) && (administrateurData.getAcademie().getId() > 0)){
                                                  academie = administrateurData.getAcademie();
                                                }
                                                AdminBeanModel adminBeanModel = new AdminBeanModel();
                                                // Fields are copied one to one, and the result keeps
                                                // the service's order.
                                                adminBeanModel.setIdStr( administrateurData.getId() );
                                                adminBeanModel.setNomStr( administrateurData.getNom() );
                                                adminBeanModel.setPrenomStr( administrateurData.getPrenom() );
                                                adminBeanModel.setLoginStr( administrateurData.getLogin() );
                                                adminBeanModel.setInformationStr( administrateurData.getInformation() );
                                                adminBeanModel.setMailStr( administrateurData.getMail() );
                                                adminBeanModel.setTelephone1Str( administrateurData.getTelephonePersonnel() );
                                                adminBeanModel.setTelephone2Str( administrateurData.getTelephonePortable() );
                                                adminBeanModel.setMotDePasseStr( administrateurData.getMotDePasse() );
                                                adminBeanModel.setAcademieData( academie );
                                                adminBeanModel.setPorteurList(administrateurData.getPorteur());
                                                adminBeanModel.setProfilAdminBeanModel( profil );
                                                // "inactif" mirrors the logical-deletion flag.
                                                // supprimer reads it back and inverts it.
                                                adminBeanModel.set( "inactif",administrateurData.isSuppLogique());
                                                resultFinal.add( adminBeanModel );
                                              }
                                              // The callback fires once with the full converted
                                              // list. An empty service result gives an empty list.
                                              callback.onSuccess( resultFinal );

                                            }
                                          });
  }

  public void supprimer( final BeanModel admin )
  {
    // The id is read as a String, matching how RefreshModelAdminCommand compares ids.
    final String idAdmin = (String)admin.get( "id" );
    adminServiceAsync.supprimerAjouterAdministrateurParId( idAdmin,
                                                        new AsyncCallback<Object>(){
                                                          public void onFailure(Throwable caught) {
                                                            Log.error( caught.getMessage() );
                                                            // The error cause uses the message from the
                                                            // constants provider rather than the exception's
                                                            // message, and the exception is still attached.
                                                            sendNotification( "TechErr_LAUNCH_ACTIVITY",
                                                                              new ErrorCause( "Error",
                                                                                              ConstantesProvider.getConstantes().erreurServicesCategorie(),
                                                                                              caught ),
                                                                              null );

                                                          }

                                                          public void onSuccess(Object result) {
                                                            BasePagingLoadConfig baseListLoadConfig = new BasePagingLoadConfig();
                                                            // Setting "actif" makes RefreshModelAdminCommand
                                                            // reselect this admin once the reloaded list
                                                            // arrives.
                                                            baseListLoadConfig.set( "actif",idAdmin);

                                                            sendNotification( ListerModuleManager.REFRESH,
                                                                              baseListLoadConfig,
                                                                              null );
                                                            // The flag is flipped on the model passed in, not on
                                                            // the reloaded list's models, which are new objects.
                                                            // It must already hold a Boolean for the unboxing to
                                                            // work. Example: true becomes false.
                                                            admin.set( "inactif",!(Boolean)admin.get( "inactif" ));
                                                            // The visualiser receives the model with the
                                                            // inverted "inactif" value.
                                                            sendNotification( VisualiserModuleManager.REFRESH_DEMANDE,
                                                                              admin,
                                                                              null );
                                                          }
                                                        });
  }

}
