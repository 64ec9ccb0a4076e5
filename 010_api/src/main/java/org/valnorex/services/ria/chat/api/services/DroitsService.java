package org.valnorex.services.ria.chat.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.DossierDto;
import org.valnorex.services.ria.chat.api.services.dto.EtablissementDto;
import org.valnorex.services.ria.chat.api.services.dto.FiliereDto;
import org.valnorex.services.ria.chat.api.services.dto.FonctionDto;

/**
 * Classe de service Droits.
 *
 */
public interface DroitsService extends RemoteService
{
    /**
     * Ramene la liste des etablissements d'un utilisateur.
     *
     * @param applicationId id de l'application chat
     * @param login         login de l'utilisateur
     * @return la liste des etablissements d'un utilisateur
     */
    List<EtablissementDto> getEtablissementDtoListParUtilisateurId(
            Long applicationId,
            String login)
            throws Exception;

    /**
     * Ramene la liste des profils cibles disponibles pour un utilisateur,
     * dans un etablissement.
     *
     * @param applicationId       application chat
     * @param etablissementId     etablissement de l'utilisateur
     * @param loginUtilisateurRef login de l'utilisateur
     * @return la liste des profils cibles disponibles pour un utilisateur,
     *         dans un etablissement.
     * @throws Exception
     */
    List<String> getProfilCibleLst(
            Long applicationId,
            Long etablissementId,
            String loginUtilisateurRef)
            throws Exception;

    /**
     * Liste des filières d'un établissement.
     *
     * @param applicationId       id de l'application
     * @param etablissementId     id de l'établissement
     * @param loginUtilisateurRef login de l'utilisateur de références
     * @param profilCible         profil dont on cherche les filières
     * @return la liste des filières de l'établissement,
     */
    List<FiliereDto>
    getFiliereDtoLstParEtablissementId(
            Long applicationId,
            Long etablissementId,
            String loginUtilisateurRef,
            String profilCible)
            throws Exception;

    /**
     * Retourne la liste des fonctions d'un utilisateur dans un
     * établissement.
     *
     * @param applicationId       id de l'application
     * @param etablissementId     id de l'établissement
     * @param loginUtilisateurRef login de l'utilisateur de références
     * @return la liste des fonctions d'un utilisateur dans un
     *         établissement.
     */
    List<FonctionDto> getFonctionDtoLstParUtilisateurIdEtablissementId(
            Long applicationId,
            Long etablissementId,
            String  loginUtilisateurRef)
            throws Exception;

    /**
     * Liste de dossiers d'un utilisateur.
     *
     * @param utilisateurId id de l'utilisateur
     * @return la liste des dossiers de l'utilisateur
     */
    List<DossierDto> getDossierDtoLstParUtilisateurId(
                Long utilisateurId)
                throws Exception;

    /**
     * Teste si il est possible pour un utilisateur donné d'accéder
     * au service carnet d'adresses
     *
     * @param applicationId       application chat
     * @param loginUtilisateurRef login de l'utilisateur moyeuc
     * @return true si l'utilisateur peut accéder au service carnet d'adresses
     * @throws Exception
     */
    Boolean isServiceCarnetAdressesAccessible(
            Long applicationId,
            String loginUtilisateurRef)
            throws Exception;

    /**
     * Teste si il est possible pour un utilisateur donné d'accéder
     * au chat
     *
     * @param applicationId       application chat
     * @param loginUtilisateurRef login de l'utilisateur moyeuc
     * @return true si l'utilisateur peut accéder au  chat
     * @throws Exception
     */
    Boolean isServiceChatAccessible(
            Long applicationId,
            String loginUtilisateurRef)
            throws Exception;

    /**
     * Renvoie le code porteur de droit associé à l'application chat.
     *
     * @return code porteur de droit de l'application
     * @throws Exception
     */
    String getCodePorteur() throws Exception;

}
