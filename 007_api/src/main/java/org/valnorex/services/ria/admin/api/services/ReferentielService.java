/*
 * Server contract for reference lists. The EtatDemande, TypeDemande, CriticiteDemande,
 * SeveriteDemande and AcademieData lists take no argument. The ServiceDemande list depends on a
 * String establishment id, and the ProfilAdminData list depends on a boolean flag.
 */
package org.valnorex.services.ria.admin.api.services;

import com.google.gwt.user.client.rpc.RemoteService;

import java.util.List;
import org.valnorex.services.ria.admin.api.dto.demande.CriticiteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.EtatDemande;
import org.valnorex.services.ria.admin.api.dto.demande.ServiceDemande;
import org.valnorex.services.ria.admin.api.dto.demande.SeveriteDemande;
import org.valnorex.services.ria.admin.api.dto.demande.TypeDemande;
import org.valnorex.services.ria.admin.api.services.data.AcademieData;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminData;

/**
 * Service GWT-RPC synchrone. Chaque méthode déclare throws Exception : l'erreur serveur
 * parvient à l'appelant asynchrone par onFailure.
 */
public interface ReferentielService extends RemoteService {

    List<EtatDemande> getListEtatDemande() throws Exception;

    List<TypeDemande> getListTypeDemande() throws Exception;


    List<CriticiteDemande> getListCriticiteDemande() throws Exception;

    List<SeveriteDemande> getListSeveriteDemande() throws Exception;

    List<ServiceDemande> getListServiceDemande(String etablissementId) throws Exception;

    /**
     * visualiserBln is a primitive boolean, so the client cannot send null and must pass either
     * true or false.
     */
    List<ProfilAdminData> getListProfilAdministrateur(boolean visualiserBln) throws Exception;

    List<AcademieData> getListAcademies() throws Exception;
}
