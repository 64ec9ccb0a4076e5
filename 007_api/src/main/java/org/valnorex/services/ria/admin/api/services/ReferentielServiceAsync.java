/*
 * Client twin of ReferentielService. Each call returns at once, and its list arrives in a callback
 * typed with that list's element class. The calls can be fired together, but their answers may
 * arrive in any order, so a form that needs all of them must wait for every callback.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.EtatDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;

/**
 * Jumeau asynchrone de {@link ReferentielService} : même nom et mêmes paramètres, la réponse arrive par le
 * dernier paramètre.
 */
public interface ReferentielServiceAsync {

    void getListEtatDemande(AsyncCallback<List<EtatDemande>> callback);

    void getListTypeDemande(AsyncCallback<List<TypeDemande>> callback);


    void getListCriticiteDemande(AsyncCallback<List<CriticiteDemande>> callback);

    void getListSeveriteDemande(AsyncCallback<List<SeveriteDemande>> callback);

    /**
     * The ServiceDemande list is the only demande reference list keyed by an establishment id, so
     * it must be fetched again when that id changes.
     */
    void getListServiceDemande(String etablissementId, AsyncCallback<List<ServiceDemande>> callback);

    void getListProfilAdministrateur(boolean visualiserBln, AsyncCallback<List<ProfilAdminData>> callback);

    void getListAcademies(AsyncCallback<List<AcademieData>> callback);
}
