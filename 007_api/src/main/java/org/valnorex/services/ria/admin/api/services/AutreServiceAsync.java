/*
 * Client-side GWT counterpart of AutreService. Each method takes the synchronous arguments plus a
 * trailing AsyncCallback and returns at once; the result arrives in onSuccess, and failures arrive
 * in onFailure. The result can be AutresData, a list, a String, or, for methods that return
 * nothing, a callback typed Object. Calls may finish in any order, so a step that needs a record
 * written by ajouterAutreData must be started from inside that method's callback.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AutresData;
import org.valnorex.services.ria.admin.api.services.data.EtabData;

public interface AutreServiceAsync
{

    public void getAutreDataParIdParEtablissement(String personneId,String etablissementId, AsyncCallback<AutresData> async) ;

    public void getAutreDataListParEtablissement(String etablissementId,AsyncCallback<List<AutresData>> async) ;

    public void getAutreDataListParEtablissementAafFalse(String etablissementId,AsyncCallback<List<AutresData>> async) ;

    /**
     * groupeId is a Long wrapper, so null can be passed where a primitive could not.
     */
    public void getAutreDataListParNomParEtablissement(final String etablissementId,final Long groupeId, final String nom, AsyncCallback<List<AutresData>> async);

    public void getAutreDataListParNom(final String etablissementId,final String nom, AsyncCallback<List<AutresData>> async);

    public void gererRelationEtablissementAutre(List<String> add, List<String> del, final String compteId,AsyncCallback<Object> async) ;

    /**
     * The String result arrives in onSuccess, while majAutreData below takes the same arguments
     * and delivers only an Object.
     */
    public void ajouterAutreData(final AutresData autre,final String mobile,final Long compteId,final Long profilId, final boolean groupeskro,
                                 final List<String> classesSelectionnees,  final List<String> classesScolarite,
                                 AsyncCallback<String> async);

    public void majAutreData(final AutresData autre,final String mobile,final Long compteId,final Long profilId, final boolean groupeskro,
                             final List<String> classesSelectionnees,  final List<String> classesScolarite,
                             AsyncCallback<Object> async);

    public void majAdminLocal(String personneId,String etablissementId,Boolean existAutre,AsyncCallback<String> async) ;

    public void getEtablissementListParIdAutre(String personneId,AsyncCallback<List<EtabData>> async) ;

    public void ajouterRelationEtablissementAutre(String autreId, String etablissementId,AsyncCallback<Object> async) ;

    public void supprimerRelationEtablissementAutre(String autreId,String etablissementId,AsyncCallback<Object> async) ;

    /**
     * As in the synchronous interface, a bare null second argument matches both
     * supprimerRelationEtablissementAutre overloads and is rejected as ambiguous, so it must be
     * cast to String or List<String>.
     */
    public void supprimerRelationEtablissementAutre(String autreId,List<String> codeRneSelectionnes,AsyncCallback<Object> async) ;

    public void supprimerAutreData(final List<String> ids, AsyncCallback<Object> async) ;

    public void getGroupeScolarite(final String etablissementId,AsyncCallback<Object> async) ;

    public void loginUnique(String login, String compteId, AsyncCallback<String> async);

    public void getNombreAutresParEtablissement(String etablissementIdentifier, AsyncCallback<Integer> async);


}
