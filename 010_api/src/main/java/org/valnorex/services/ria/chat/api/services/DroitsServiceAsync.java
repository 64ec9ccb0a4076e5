package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.DossierDto;
import org.valnorex.services.ria.chat.api.services.dto.EtablissementDto;
import org.valnorex.services.ria.chat.api.services.dto.FiliereDto;
import org.valnorex.services.ria.chat.api.services.dto.FonctionDto;

/**
 * Interface asynchrone du service Droits
 *
 */
public interface DroitsServiceAsync
{
    /**
     * Ramene la liste des etablissements d'un utilisateur.
     *
     * @param applicationId         application chat
     * @param loginUtilisateurRef   login de l'utilisateur
     * @param asyncCallback         asyncCallback
     */
    void getEtablissementDtoListParUtilisateurId(
            Long applicationId,
            String loginUtilisateurRef,
            AsyncCallback<List<EtablissementDto>> asyncCallback);

    /**
     * Ramene la liste des profils cibles disponibles pour un utilisateur,
     * dans un etablissement.
     *
     * @param applicationId         application chat
     * @param etablissementId       etablissement de l'utilisateur
     * @param loginUtilisateurRef   login de l'utilisateur
     * @param asyncCallback     asyncCallback
     */
    void getProfilCibleLst(
            Long applicationId,
            Long etablissementId,
            String loginUtilisateurRef,
            AsyncCallback<List<String>> asyncCallback);

    /**
     * Ramene la liste des filières d'un établissement.
     *
     * @param applicationId         application chat
     * @param etablissementId       établissement dont on cherche la filière
     * @param loginUtilisateurRef   login de l'utilisateur dont on cherche
     * les filières
     * @param profilCible           profil dont on cherche les filières
     * @param asyncCallback        asyncCallback
     */
    void getFiliereDtoLstParEtablissementId(
            Long applicationId,
            Long etablissementId,
            String loginUtilisateurRef,
            String profilCible,
            AsyncCallback<List<FiliereDto>> asyncCallback);

    /**
     * Ramene la liste des fonctions d'un utilisateur dans l'établissement.
     *
     * @param applicationId         application chat
     * @param etablissementId       établissement dont on cherche les fonctions
     * @param loginUtilisateurRef   login de l'utilisateur dont on cherche
     * les fonctions
     * @param asyncCallback        asyncCallback
     */
    void getFonctionDtoLstParUtilisateurIdEtablissementId(
            Long applicationId,
            Long etablissementId,
            String loginUtilisateurRef,
            AsyncCallback<List<FonctionDto>> asyncCallback);

    /**
     * Liste de dossiers d'un utilisateur.
     *
     * @param utilisateurId id de l'utilisateur
     * @param asyncCallback        asyncCallback
     */
    void getDossierDtoLstParUtilisateurId(
            Long utilisateurId,
            AsyncCallback<List<DossierDto>> asyncCallback);

    /**
     * Teste si il est possible pour un utilisateur donné d'accéder
     * au service carnet d'adresses
     *
     * @param applicationId         application chat
     * @param loginUtilisateurRef   login de l'utilisateur moyeuc
     * @param asyncCallback        asyncCallback
     */
    void isServiceCarnetAdressesAccessible(
            Long applicationId,
            String loginUtilisateurRef,
            AsyncCallback<Boolean> asyncCallback);

    /**
     * Teste si il est possible pour un utilisateur donné d'accéder
     * au chat.
     *
     * @param applicationId         application chat
     * @param loginUtilisateurRef   login de l'utilisateur moyeuc
     * @param asyncCallback        asyncCallback
     */
    void isServiceChatAccessible(
            Long applicationId,
            String loginUtilisateurRef,
            AsyncCallback<Boolean> asyncCallback);

    /**
     * Renvoie le code porteur de droit associé à l'application chat.
     *
     * @param asyncCallback        asyncCallback
     */
    void getCodePorteur(AsyncCallback<String> asyncCallback);

}
