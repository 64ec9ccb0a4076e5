/*
 * Synchronous GWT RPC contract for AutresData records. It reads them by id, establishment or name
 * and adds or updates them together with a mobile number, account id, profile id, a groupeskro
 * flag and two class lists. It also links them to or unlinks them from establishments, deletes
 * them by id list and checks login uniqueness. Every method declares throws Exception, so a
 * declared failure reaches the client's onFailure.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;

public interface AutreService
        extends RemoteService {
    AutresData getAutreDataParIdParEtablissement(String personneId, String etablissementId) throws Exception ;

    List<AutresData> getAutreDataListParEtablissement(String etablissementId) throws Exception ;

    List<AutresData> getAutreDataListParEtablissementAafFalse(String etablissementId) throws Exception ;

    List<AutresData> getAutreDataListParNomParEtablissement(final String etablissementId,final Long profil_id, final String nom)throws Exception ;

    List<AutresData> getAutreDataListParNom(final String nom, final String etablissementId)throws Exception ;

    /**
     * ajouterAutreData returns a String, while majAutreData below, with identical parameters,
     * returns nothing; the two class lists are adjacent List<String> arguments, so swapping them
     * compiles.
     */
    String ajouterAutreData(final AutresData autre,final String mobile,final Long compteId, final Long profilId, final boolean groupeskro,
                      final List<String> classesSelectionnees,
								            final List<String> classesScolarite)  throws Exception;

    void majAutreData(final AutresData autre,final String mobile,final Long compteId, final Long profilId, final boolean groupeskro,
                      final List<String> classesSelectionnees, final List<String> classesScolarite)  throws Exception;

    String majAdminLocal(String personneId,String etablissementId,Boolean existAutre) throws Exception;

    List<EtabData> getEtablissementListParIdAutre(String personneId)throws Exception;

    /**
     * add and del are both List<String>, so only their position keeps additions and removals
     * apart.
     */
    void gererRelationEtablissementAutre(List<String> add, List<String> del, final String compteId) throws Exception;

    void ajouterRelationEtablissementAutre(String autreId, String etablissementId) throws Exception;

    void supprimerRelationEtablissementAutre(String autreId,String etablissementId) throws Exception;

    /**
     * This overload takes a List<String> where the previous one takes a single String; a bare null
     * as the second argument matches both and fails to compile as ambiguous, so it needs a cast.
     */
    void supprimerRelationEtablissementAutre(String autreId,List<String> codeRneSelectionnes) throws Exception;

    void supprimerAutreData(final List<String> ids) throws Exception;

    void getGroupeScolarite(final String etablissementId) throws Exception;

    String loginUnique(String login, String compteId) throws Exception;

    Integer getNombreAutresParEtablissement(String etablissementIdentifier) throws Exception;
}
