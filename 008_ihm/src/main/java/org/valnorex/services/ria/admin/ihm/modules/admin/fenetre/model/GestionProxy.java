/*
 * Wraps two asynchronous services, the manager-access service and the equipment-reservation
 * service, behind callback-style methods for the admin settings screens. Each method forwards its
 * arguments to one remote call. On failure, all but getListFonctions send the
 * "TechErr_LAUNCH_ACTIVITY" notification with an ErrorCause, and the saving methods also pass the
 * failure to the caller. Saves that take a Vue2View update that view before the caller's callback
 * runs, so the callback sees the updated view. Three methods read the establishment from the one
 * currently held by EtablissementView instead of taking it as an argument.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.AccesGestionnaireServiceAsync;
import org.valnorex.services.ria.admin.api.services.ReservationMaterielServiceAsync;
import org.valnorex.services.ria.admin.api.services.data.AccesGestionnaireData;
import org.valnorex.services.ria.admin.api.services.data.FTPGestionnaireData;
import org.valnorex.services.ria.admin.api.services.dto.InfoReservationMaterielAdminDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.admin.arbre.view.components.EtablissementView;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy de gestion des services
 */
public class GestionProxy extends BaseProxy {

    /**
     * Both service handles are fetched from the ServiceFactory singleton once per proxy instance,
     * as field initializers.
     */
    private AccesGestionnaireServiceAsync accesGestionnaireServiceAsync =
            ServiceFactory.getInstance().getGestionRessourcesService();

    private ReservationMaterielServiceAsync reservationMaterielServiceAsync =
            ServiceFactory.getInstance().getReservationMaterielService();


    private static final ConstantesServices CONSTANTES =
            ConstantesProvider.getConstantes();

    /**
     * Asks the server for the cité scolaire identifiers of this establishment. A failure both
     * sends the technical-error notification and is passed to the caller, so the caller is always
     * answered.
     */
    public void recupererIdsCiteScolaireById(Long etablissementId, final AsyncCallback<List<Long>> async){


        accesGestionnaireServiceAsync.recupererIdsCiteScolaireById(etablissementId, new AsyncCallback<List<Long>>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurChargementIdCiteScolaire(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(List<Long> result) {
                async.onSuccess(result);
            }
        });


    }




    /**
     * Saves a service's access settings under the given code. On success the view is flagged OK
     * and shown before the caller's callback runs. On failure the view is left as it is, and the
     * caller's onFailure runs after the notification.
     */
    public void modifierParametragePourService(final String codePorteurStr, AccesGestionnaireData accesGestionnaireData, final Vue2View vue, final AsyncCallback<Object> async) {

        accesGestionnaireServiceAsync.modifierParametragePourService(codePorteurStr,accesGestionnaireData, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(Object result) {
               vue.setStatusOk();
               vue.show();
                async.onSuccess(result);
            }
        });

    }


    /**
     * Same flow as modifierParametragePourService, but saves the access settings together with the
     * equipment-reservation details in one call.
     */
    public void enregistrerParametrageReservationMateriel(AccesGestionnaireData accesGestionnaireData, InfoReservationMaterielAdminDto infoResaMateriel, final Vue2View vue, final AsyncCallback<Object> async) {

        accesGestionnaireServiceAsync.enregistrerParametrageReservationMateriel(accesGestionnaireData, infoResaMateriel, new AsyncCallback<Object>(){
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(Object result) {
                vue.setStatusOk();
                vue.show();
                async.onSuccess(result);
            }

        });
    }

    /**
     * Saves the number of visible feeds for the establishment. On every success the view is shown
     * and the callback is called, but the view's status is set to OK only once per view, tracked
     * by its "alreadyOk" entry.
     */
    public void modifierParametragePourBreves(final Long etaLong, final Long nbFluxVisible, final Vue2View vue, final AsyncCallback<Object> async) {

        accesGestionnaireServiceAsync.modifierParametragePourBreves(etaLong, nbFluxVisible, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(Object result) {
                // Boolean.TRUE.equals treats a missing entry (null) as false, so the first success
                // on a fresh view sets the status. Example: on the first save the entry is null,
                // so setStatusOk runs and the entry becomes TRUE; a second save finds TRUE and
                // goes straight to show. PagePubliqueProxy also sets this entry after adding or
                // deleting a public page, so if the same view is passed here afterwards, its
                // status is not set again.
                if (!Boolean.TRUE.equals(vue.getData("alreadyOk")))
                {
                    vue.setStatusOk();
                    vue.setData("alreadyOk", Boolean.TRUE);
                }
                vue.show();
                async.onSuccess(result);
            }
        });

    }

    /**
     * Loads the access settings of one service for one establishment. Only success reaches the
     * caller. A failure produces just the notification, and the callback is never called.
     */
    public void getParametragePourService(Long etablissementId, Long serviceId, final AsyncCallback<AccesGestionnaireData> async) {

        accesGestionnaireServiceAsync.getParametragePourService(etablissementId, serviceId, new AsyncCallback<AccesGestionnaireData>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(AccesGestionnaireData result) {
                async.onSuccess(result);
            }
        });

    }

    /**
     * Tells the caller whether the establishment is a cité scolaire. As in
     * getParametragePourService, a failure is reported only by the notification.
     */
    public void isCiteScolaire(Long etablissementId, final AsyncCallback<Boolean> async) {

        accesGestionnaireServiceAsync.isCiteScolaire(etablissementId, new AsyncCallback<Boolean>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(Boolean result) {
                async.onSuccess(result);
            }
        });
    }

    /**
     * Reads the equipment-reservation settings for the establishment currently held by
     * EtablissementView, so that establishment must be set before this method is called.
     */
    public void getInfoReservationMateriel( final AsyncCallback<InfoReservationMaterielAdminDto> async) {

        Long idEtablissement = new Long(EtablissementView.getEtablisementDto().getId());
        reservationMaterielServiceAsync.getInfoReservationMaterielDto(idEtablissement,new AsyncCallback<InfoReservationMaterielAdminDto>(){
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(InfoReservationMaterielAdminDto result) {
                async.onSuccess(result);
            }
        });

    }

    /**
     * Saves the reservation time slots for the establishment currently held by EtablissementView.
     * Of the DTO, only the start, end, midday-visibility, midday start and midday end fields are
     * sent.
     */
    public void majInfoReservationMaterielData(InfoReservationMaterielAdminDto infoReservationMaterielDto, final Vue2View vue, final AsyncCallback<Object> async) {
        Long etablissementIdLg = new Long(EtablissementView.getEtablisementDto().getId());
        // The DTO is unpacked into separate arguments, so a field added to it is not saved unless
        // it is also passed here.
        reservationMaterielServiceAsync.sauvegardeInfoReservationMaterielDto(etablissementIdLg, infoReservationMaterielDto.getHeureDebut(), infoReservationMaterielDto.getHeureFin(), infoReservationMaterielDto.isCreneauMidiVisible(), infoReservationMaterielDto.getHeureMidiDebut(),infoReservationMaterielDto.getHeureMidiFin(), new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(Object result) {
                vue.setStatusOk();
                vue.show();
                async.onSuccess(result);
            }
        });

    }

    /**
     * Loads the list of ProfilDto for the current establishment. Unlike the other methods, a
     * failure sends no notification and is only forwarded, so the caller must report any error
     * itself.
     */
    public void getListFonctions(final AsyncCallback<List<ProfilDto>> async){
        accesGestionnaireServiceAsync.getListFonctions(EtablissementView.getEtablisementDto().getId(), new AsyncCallback<List<ProfilDto>>() {
            @Override
            public void onFailure(Throwable caught) {
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(List<ProfilDto> result) {
                async.onSuccess(result);
            }
        });
    }

    /**
     * Loads the FTP settings for the given identifier string. A failure is reported only by the
     * notification, and the callback is not called.
     */
    public void getFTPData(String id, final AsyncCallback<FTPGestionnaireData> async){
        accesGestionnaireServiceAsync.getFTPDtoParEtablissement(id, new AsyncCallback<FTPGestionnaireData>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(FTPGestionnaireData result) {
               async.onSuccess(result);
            }
        });
    }

    /**
     * Saves the FTP settings. On success the view is flagged OK but, unlike the other saves here,
     * it is not shown again.
     */
    public void majFTPData(FTPGestionnaireData ftpData, final Vue2View ftpView, final AsyncCallback<Object> async){
        accesGestionnaireServiceAsync.majFTPDto(ftpData, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurServicesCategorie(),
                                caught),
                        null
                );
                async.onFailure(caught);
            }

            @Override
            public void onSuccess(Object result) {
                ftpView.setStatusOk();
                async.onSuccess(result);
            }
        });
    }
}
