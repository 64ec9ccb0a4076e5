/*
 * Wraps the asynchronous communication service for the admin screens: each public method forwards
 * its arguments to the matching remote call and answers through a new anonymous callback. On any
 * failure the proxy sends the "TechErr_LAUNCH_ACTIVITY" notification carrying an ErrorCause, and
 * it never calls a caller's callback. Results reach the screen in one of three ways: the directory
 * list goes out as a broadcast notification, a saved chat profile sets the status of a Vue2View,
 * and the other methods use the caller's own callback. Every method uses the same service handle,
 * which is taken from the ServiceFactory singleton when the proxy is built.
 */
package org.valnorex.services.ria.admin.ihm.modules.admin.fenetre.model;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.CommunicationServiceAsync;
import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatRoleDto;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.workbench.view.Vue2View;
import org.valnorex.services.ria.admin.ihm.services.ServiceFactory;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.proxy.BaseProxy;

/**
 * Proxy des écrans lié à la communication
 */
public class CommunicationProxy extends BaseProxy {

    /**
     * Message texts used to build the error causes; loaded once for the class and shared by all
     * instances.
     */
    private static final ConstantesServices CONSTANTES =
        ConstantesProvider.getConstantes();

    /**
     * The notification name is the fully qualified class name plus a suffix, so it does not clash
     * with names built the same way by other proxies. Listeners for the directory list must
     * register on this exact value.
     */
    public static final String PAGING_DATA_CHANGED_COMMUNICATION_PROXY =
        CommunicationProxy.class.getName() +
        "_PAGING_DATA_CHANGED_COMMUNICATION_PROXY";

    private CommunicationServiceAsync serviceAsync = null;

    /**
     * The field is still null when the constructor body runs, so the test always passes and each
     * new instance asks the factory for the service.
     */
    public CommunicationProxy() {
        if (serviceAsync == null) {
            serviceAsync = ServiceFactory.getInstance().getCommunicationService();
        }
    }

    /**
     * Loads the directory rights for the given establishment string. There is no callback
     * parameter: the list is delivered only as a PAGING_DATA_CHANGED_COMMUNICATION_PROXY
     * notification, so a screen must listen for that name to receive the data.
     */
    public void parametreAnnuaireDroitsConsultation(String etablissementStr) {
        serviceAsync.parametreAnnuaireDroitsConsultation(etablissementStr, new AsyncCallback<List<AnnuaireDto>>() {

            public void onFailure(Throwable caught) {
                // Failure uses the shared technical-error notification with the directory error
                // text, and no data notification is sent.
                sendNotification(
                    "TechErr_LAUNCH_ACTIVITY",
                    new ErrorCause(
                        "Error",
                        CONSTANTES.erreurAnnuaire(),
                        caught),
                    null
                );
            }

            public void onSuccess(List<AnnuaireDto> result) {
                sendNotification(
                    PAGING_DATA_CHANGED_COMMUNICATION_PROXY,
                    result,
                    null
                );
            }
        });
    }


    /**
     * Saves the edited directory list for the establishment. Only success reaches the caller's
     * callback. On failure the error notification is the only signal, so the caller's onFailure is
     * never called.
     */
    public void sauvegardeAnnuaireDtoDroitsConsultation(final List<AnnuaireDto> liste, String etablissementStr, final AsyncCallback<Object> callback) {
        serviceAsync.sauvegardeAnnuaireDtoDroitsConsultation(liste,etablissementStr, new AsyncCallback<Object>() {
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurCommunicationEnregistrer(),
                                caught),
                        null
                );
            }

            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Saves the chat profile and, instead of using a caller callback, marks the given view as OK
     * once the server accepts it. On failure the view is not touched.
     */
    public void sauvegarderChatProfilDto(ChatProfilDto chatProfilDto, final Vue2View vue) {
        serviceAsync.sauvegarderChatProfilDto(chatProfilDto, new AsyncCallback<Object>() {
            @Override
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurCommunicationEnregistrer(),
                                caught),
                        null
                );
            }

            @Override
            public void onSuccess(Object result) {
                    vue.setStatusOk();
                }

        });
    }


    /**
     * Fetches the chat profile for the given identifier and passes it unchanged to the callback. A
     * failure shows the directory error text, not the save text.
     */
    public void getChatProfilDtoParEtablissement(String educId, final AsyncCallback<ChatProfilDto> callback) {
        serviceAsync.getChatProfilDtoParEtablissement( educId, new AsyncCallback<ChatProfilDto>() {
            public void onFailure(Throwable caught) {

                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurAnnuaire(),
                                caught),
                        null
                );
            }

            public void onSuccess(ChatProfilDto result) {
                callback.onSuccess(result);
            }
        });
    }


    /**
     * Saves the chat role. Success is forwarded unchanged to the callback; a failure only produces
     * the save-error notification.
     */
    public void sauvegarderChatRoleDto(ChatRoleDto chatRoleDto, final AsyncCallback<Object> callback) {
        serviceAsync.sauvegarderChatRoleDto(chatRoleDto, new AsyncCallback<Object>(){
            public void onFailure(Throwable caught) {
                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurCommunicationEnregistrer(),
                                caught),
                        null
                );
            }

            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }
        });
    }

    /**
     * Same pattern as the profile lookup, here for the chat role of the given identifier.
     */
    public void getChatRoleDtoParEtablissement(String educId, final AsyncCallback<ChatRoleDto> callback) {
        serviceAsync.getChatRoleDtoParEtablissement( educId, new AsyncCallback<ChatRoleDto>() {
            public void onFailure(Throwable caught) {

                sendNotification(
                        "TechErr_LAUNCH_ACTIVITY",
                        new ErrorCause(
                                "Error",
                                CONSTANTES.erreurAnnuaire(),
                                caught),
                        null
                );
            }

            public void onSuccess(ChatRoleDto result) {
                callback.onSuccess(result);
            }
        });
    }

}
