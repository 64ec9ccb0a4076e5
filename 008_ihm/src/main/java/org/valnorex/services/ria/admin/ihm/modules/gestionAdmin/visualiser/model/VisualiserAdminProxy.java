/*
 * Wraps the asynchronous administrator service for the administration screens.
 * saveOrUpdateAdministrateur turns the form's AdminBeanModel into an AdminData, normalises the
 * login and sends it to the service. On success it stores the returned id and broadcasts refresh
 * notifications; on an alias failure it asks the server for free logins and shows them in the
 * form. The other two methods pass service results on to the caller's callback, and the password
 * request adds the id of the establishment held by EtablissementView.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.model;

import com.extjs.gxt.ui.client.data.BasePagingLoadConfig;
import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.AdminServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.AdminData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.lister.ListerModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components.VisualiserAdminForm;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

/**
 * Classe permettant de lancer des services en communicaton avec le serveur
 * principalement la sauvegarde (cr√©ation ou modification d'un administrateur)
 */
public class VisualiserAdminProxy extends BaseProxy {

    /**
     * Obtained once when the proxy is created and shared by every call below, including the nested
     * callbacks.
     */
    private AdminServiceAsync adminServiceAsync =
            ServiceFactory.getInstance().getAdminService();


    /**
     * The request is scoped to the establishment currently held by EtablissementView.
     */
    public void genereNouveauMotDePasse(String personneId, String emailStr,
                                        final AsyncCallback<Boolean> async) {
        adminServiceAsync.genereNouveauMotDePasse(personneId,
                emailStr, EtablissementView.getEtablisementDto().getId(),
                new AsyncCallback<Boolean>() {
                    public void onFailure(Throwable caught) {
                    }

                    // Passes the server's boolean to the caller unchanged.
                    public void onSuccess(Boolean result) {
                        async.onSuccess(result);
                    }
                });
    }

    /**
     * M√©thode qui permet d'enregistrer un administrateur remont√© du formulaire
     *
     * @param administrateurBeanModel
     */
    public void saveOrUpdateAdministrateur(
            final AdminBeanModel administrateurBeanModel) {
        // A fresh AdminData is filled field by field, and keys absent from the bean model leave
        // the matching field unset.
        final AdminData adminData = new AdminData();
        // The id is present after an earlier successful save through this method, because
        // onSuccess writes the returned id back into the same bean model.
        if (administrateurBeanModel.get("id") != null) {
            adminData.setId((String) administrateurBeanModel.get("id"));
        }
        // The academy is copied only when its class is exactly AcademieData. Any other value, or
        // none, is replaced by an empty AcademieData, so the academy field is always set.
        if (administrateurBeanModel.get("academie") != null
                && administrateurBeanModel.get("academie").getClass().equals(
                AcademieData.class)) {
            adminData
                    .setAcademie((AcademieData) administrateurBeanModel.get(
                            "academie"));
        } else {
            adminData.setAcademie(new AcademieData());
        }
        if (administrateurBeanModel.get("information") != null) {
            adminData.setInformation(
                    (String) administrateurBeanModel.get("information"));
        }
        if (administrateurBeanModel.get("alias") != null) {
            // Lowercased here and stripped of spaces below, so an alias of "Ab Cd" is sent as
            // "abcd".
            adminData.setLogin(((String) administrateurBeanModel.get("alias"))
                    .toLowerCase());
        }
        if (administrateurBeanModel.get("mail") != null) {
            adminData.setMail((String) administrateurBeanModel.get("mail"));
        }
        if (administrateurBeanModel.get("mot_de_passe") != null) {
            adminData.setMotDePasse(
                    (String) administrateurBeanModel.get("mot_de_passe"));
        }
        if (administrateurBeanModel.get("nom") != null) {
            adminData.setNom((String) administrateurBeanModel.get("nom"));
        }
        if (administrateurBeanModel.get("prenom") != null) {
            adminData.setPrenom((String) administrateurBeanModel.get("prenom"));
        }
        if (administrateurBeanModel.get("profil") != null) {
            // The profile bean keeps its key under "id" as a string and its label under "name".
            // The id is parsed to an int, so a non-numeric id throws NumberFormatException.
            ProfilAdminBeanModel profil = (ProfilAdminBeanModel) administrateurBeanModel
                    .get("profil");
            ProfilAdminData profilAdminData = new ProfilAdminData();
            profilAdminData
                    .setClefInt(
                            Integer.parseInt((String) profil.get("id")));
            profilAdminData
                    .setProfilAdminStr(
                            (String) profil.get("name"));
            adminData.setProfil(profilAdminData);
        }
        if (administrateurBeanModel.get("telephone_personnel") != null) {
            adminData.setTelephonePersonnel(
                    (String) administrateurBeanModel.get("telephone_personnel"));
        }
        if (administrateurBeanModel.get("telephone_portable") != null) {
            adminData.setTelephonePortable(
                    (String) administrateurBeanModel.get("telephone_portable"));
        }
        if (administrateurBeanModel.get("porteur") != null) {
            adminData.setPorteur(administrateurBeanModel.getPorteurList());
        }

        // Relies on the alias having been set, which the command checks before calling. Splitting
        // on single spaces and joining the pieces removes every space; repeated spaces only give
        // empty pieces that add nothing.
        String[] login = adminData.getLogin().split(" ");
        String loginStr = "";
        for (String string : login) {
            loginStr = loginStr + string;
        }
        adminData.setLogin(loginStr);

        // A final copy of the cleaned login, so the failure callback can pass it to
        // getLoginDisponible.
        final String loginAdmin = loginStr;
        adminServiceAsync.saveOrUpdateAdministrateur(adminData,
                new AsyncCallback<String>() {
                    public void onFailure(Throwable caught) {
                        Log.debug("caught.getMessage() " + caught.getMessage());
                        // A failure whose message mentions "alias" is treated as a login clash.
                        // The server is asked for available logins built from the id, names and
                        // rejected login, and VisualiserAdminForm shows that list instead of a
                        // generic error.
                        if (caught.getMessage().indexOf("alias") >= 0) {
                            adminServiceAsync.getLoginDisponible(
                                    adminData.getId(), adminData.getNom(),
                                    adminData.getPrenom(), loginAdmin,
                                    new AsyncCallback<List<String>>() {
                                        // If the lookup also fails, a directory error is logged
                                        // and the error activity is launched with the cause.
                                        public void onFailure(Throwable caught) {
                                            Log.error(
                                                    ConstantesProvider.getConstantes().erreurAnnuaire());
                                            sendNotification(
                                                    "TechErr_LAUNCH_ACTIVITY",
                                                    new ErrorCause("Error",
                                                            ConstantesProvider.getConstantes().erreurAnnuaire(),
                                                            caught),
                                                    null);

                                        }

                                        public void onSuccess(List<String> result) {
                                            VisualiserAdminForm.infoLoginDispo(result);

                                        }
                                    });
                        } else {
                            // Any other failure is reported as a save error through the same error
                            // activity.
                            Log.error(
                                    ConstantesProvider.getConstantes().erreurEnregistrement());
                            sendNotification(
                                    "TechErr_LAUNCH_ACTIVITY",
                                    new ErrorCause("Error",
                                            ConstantesProvider.getConstantes().erreurEnregistrement(),
                                            caught),
                                    null);
                        }
                    }

                    // Writing the returned id back means a later save of the same bean model
                    // carries that id. The notifications then refresh the viewed administrator,
                    // reload the list from a default paging config, and launch the demandes
                    // module's save-confirmation activity.
                    public void onSuccess(String administrateurDataId) {
                        administrateurBeanModel.set("id", administrateurDataId);
                        sendNotification(
                                VisualiserModuleManager.REFRESH_DEMANDE,
                                administrateurBeanModel, null);
                        sendNotification(ListerModuleManager.REFRESH,
                                new BasePagingLoadConfig(), null);
                        sendNotification(
                                org.valnorex.services.ria.admin.ihm.modules.demandes.visualiser.VisualiserModuleManager.LAUNCH_ACTIVITY_DEMANDE_ENREGISTREMENT_OK,
                                null, null);
                    }
                });
    }


    /**
     * M√©thode qui permet de r√©cuper√© la liste des porteurs de projets
     */
    public void getListPorteur(final AsyncCallback<List<ProfilDto>> async) {
        // Logs failures before forwarding them, and passes results on unchanged.
        adminServiceAsync.getListPorteur(new AsyncCallback<List<ProfilDto>>() {
            public void onFailure(Throwable caught) {
                Log.error("erreur dans la liste des porteurs",caught);
                async.onFailure(caught);
            }

            public void onSuccess(List<ProfilDto> result) {
                async.onSuccess(result);
            }
        });
    }
}
