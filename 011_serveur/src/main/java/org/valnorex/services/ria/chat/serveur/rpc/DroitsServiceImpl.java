/*
 * Answers rights questions for a user under the current porteur: which establishments, target
 * profiles, filières and fonctions the user can see, which diffusion lists are returned for the
 * user, and whether the address-book and chat services are open to them. Each query passes the
 * ENT_PORTEUR request header to a portal business bean. The profile, filière and fonction queries
 * share one step: a null or zero establishment id expands to every establishment given by
 * getEtablissementDtoListParUtilisateurId for the user, and any other id is sent alone. A null
 * role defaults to "UT" before that expansion.
 */
package org.valnorex.services.ria.chat.serveur.rpc;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.chat.api.services.DroitsService;
import org.valnorex.services.ria.chat.api.services.dto.DossierDto;
import org.valnorex.services.ria.chat.api.services.dto.EtablissementDto;
import org.valnorex.services.ria.chat.api.services.dto.FiliereDto;
import org.valnorex.services.ria.chat.api.services.dto.FonctionDto;
import org.valnorex.services.ria.chat.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.RequestUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GwtRpcEndPoint
public class DroitsServiceImpl implements DroitsService {

    final Logger LOGGER = LoggerFactory.getLogger(DroitsServiceImpl.class);

    /**
     * Maps business DTOs for the establishment, filière and fonction queries; like the beans
     * below, it is injected through a setter and must be set before use.
     */
    private Adapter adapter;

    /**
     * Source of establishments, target profiles, filières and fonctions.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    /**
     * Source of the user's diffusion lists in getDossierDtoLstParUtilisateurId.
     */
    private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;

    /**
     * Decides service access in isServiceAccessible.
     */
    private AccesGestionServicePortailBusiness accesGestionServicePortailBusiness;

    /**
     * Retourne la liste des Etablissements accessibles par l'Utilisateur.
     *
     * @param userIdLg userIdLg
     * @param roleStr  rôle de l'utilisateur
     * @return la liste des Etablissements accessibles par l'Utilisateur.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementDto> getEtablissementDtoListParUtilisateurId(final Long userIdLg,
                                                                          final String roleStr) throws Exception {

        List<EtablissementDto> etablissementDtoListRetour = new ArrayList<>();

        try {
            // The porteur header is read at call time, and mapToList converts each establishment
            // returned by the business bean into an EtablissementDto.
            etablissementDtoListRetour =
                    adapter.mapToList(droitGroupePortailBusiness.getEtablissementDtoListParUtilisateurId(userIdLg,
                            roleStr, RequestUtil.getHeader("ENT_PORTEUR")),
                            EtablissementDto.class);

            return etablissementDtoListRetour;
        } catch (ServiceFonctionnelleException sfe) {
            // These two branches keep the exception type, so callers inside this class get it
            // unchanged; only other exceptions are wrapped in ServiceTechniqueException.
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Retourne les profils cibles sur lesquels l'utilisateur peut effectuer des recherches.
     *
     * @param userIdLg                  userIdLg
     * @param etablissmentSelectionneId établissement sélectionné (null ou 0 : tous les établissements de l'utilisateur)
     * @param roleStr                   rôle de l'utilisateur ("UT" par défaut)
     * @return la liste des profils cibles
     * @throws Exception exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<String> getProfilCibleLst(final Long userIdLg,
                                          final Long etablissmentSelectionneId,
                                          String roleStr) throws Exception {

        List<String> profilStrListRetour = new ArrayList<String>();
        try {
            // The default is applied before the establishment lookup, so that nested call also
            // uses "UT".
            if (roleStr == null)
                roleStr = "UT";

            List<Long> etablissementIdSelectionneList = new ArrayList<Long>();
            // Example: id 0 for a user in establishments 4 and 7 sends [4, 7], while id 5 sends
            // [5]; if the lookup returns null, an empty list is sent.
            if (etablissmentSelectionneId == null || new Long(0).equals(etablissmentSelectionneId)) {
                // Called on this instance, so anything it throws is already a
                // ServiceFonctionnelleException or ServiceTechniqueException and passes through
                // the catches below without being wrapped again.
                List<EtablissementDto> etablissementDtoListRetour = this.getEtablissementDtoListParUtilisateurId(userIdLg, roleStr);
                if (etablissementDtoListRetour != null) {
                    for (EtablissementDto etablissementDto : etablissementDtoListRetour) {
                        etablissementIdSelectionneList.add(etablissementDto.getEtablissementId());
                    }
                }
            } else {
                etablissementIdSelectionneList.add(etablissmentSelectionneId);
            }

            // Profiles are looked up with the collected establishment ids, the user id and the
            // porteur header; the false and true flags are fixed values.
            List<ProfilEnum> profilEnumListRetour = droitGroupePortailBusiness.getProfilCibleLst(false, userIdLg,
                    etablissementIdSelectionneList, true, RequestUtil.getHeader("ENT_PORTEUR"));

            // Each ProfilEnum is reduced to its profilStr, and a null answer gives an empty list.
            if (profilEnumListRetour != null) {
                for (ProfilEnum profilEnum : profilEnumListRetour) {
                    profilStrListRetour.add(profilEnum.getProfilStr());
                }
            }

            return profilStrListRetour;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Retourne la liste des Filieres accessibles par l'Utilisateur.
     *
     * @param userIdLg                  userIdLg
     * @param etablissmentSelectionneId établissement sélectionné (null ou 0 : tous les établissements de l'utilisateur)
     * @param profilSelectionneStr      ResponsablePedagogique, Eleve ...
     * @param roleStr                   rôle de l'utilisateur ("UT" par défaut)
     * @return la liste des Filieres
     * @throws Exception exception
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FiliereDto> getFiliereDtoLstParEtablissementId(final Long userIdLg,
                                                               final Long etablissmentSelectionneId,
                                                               final String profilSelectionneStr,
                                                               String roleStr) throws Exception {

        // Replaced by the mapped business result once the call succeeds.
        List<FiliereDto> filiereDtoListRetour = new ArrayList<FiliereDto>();
        try {
            // Same role default and establishment expansion as getProfilCibleLst.
            if (roleStr == null)
                roleStr = "UT";

            List<Long> etablissementIdSelectionneList = new ArrayList<Long>();
            if (etablissmentSelectionneId == null || new Long(0).equals(etablissmentSelectionneId)) {
                List<EtablissementDto> etablissementDtoListRetour = this.getEtablissementDtoListParUtilisateurId(userIdLg, roleStr);
                if (etablissementDtoListRetour != null) {
                    for (EtablissementDto etablissementDto : etablissementDtoListRetour) {
                        etablissementIdSelectionneList.add(etablissementDto.getEtablissementId());
                    }
                }
            } else {
                etablissementIdSelectionneList.add(etablissmentSelectionneId);
            }

            // The profile string is converted with ProfilEnum.getProfilEnumByProfilStr before the
            // business call.
            filiereDtoListRetour = adapter.mapToList(droitGroupePortailBusiness.getFiliereDtoLstParEtablissementId(userIdLg,
                    etablissementIdSelectionneList,
                    ProfilEnum.getProfilEnumByProfilStr(profilSelectionneStr),
                    RequestUtil.getHeader("ENT_PORTEUR")), FiliereDto.class);

            return filiereDtoListRetour;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Retourne les fonctions visibles par l'Utilisateur.
     *
     * @param userIdLg                  userIdLg
     * @param etablissmentSelectionneId établissement sélectionné (null ou 0 : tous les établissements de l'utilisateur)
     * @param roleStr                   rôle de l'utilisateur ("UT" par défaut)
     * @return la liste des fonctions visibles par l'Utilisateur.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FonctionDto> getFonctionDtoLstParUtilisateurIdEtablissementId(final Long userIdLg, final Long etablissmentSelectionneId, String roleStr) throws Exception {

        List<FonctionDto> fonctionDtoListRetour = new ArrayList<FonctionDto>();
        try {
            // Same role default and establishment expansion as the two queries above.
            if (roleStr == null)
                roleStr = "UT";

            List<Long> etablissementIdSelectionneList = new ArrayList<Long>();
            if (etablissmentSelectionneId == null || new Long(0).equals(etablissmentSelectionneId)) {
                List<EtablissementDto> etablissementDtoListRetour = this.getEtablissementDtoListParUtilisateurId(userIdLg, roleStr);
                if (etablissementDtoListRetour != null) {
                    for (EtablissementDto etablissementDto : etablissementDtoListRetour) {
                        etablissementIdSelectionneList.add(etablissementDto.getEtablissementId());
                    }
                }
            } else {
                etablissementIdSelectionneList.add(etablissmentSelectionneId);
            }

            // Fonctions visible to the user across all collected establishments, mapped to
            // FonctionDto.
            fonctionDtoListRetour =
                    adapter.mapToList(droitGroupePortailBusiness.getFonctionDtoListVisibleParPersonneIdEtablissementIdList(userIdLg, etablissementIdSelectionneList,
                            RequestUtil.getHeader("ENT_PORTEUR")), FonctionDto.class);
            return fonctionDtoListRetour;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Lists the diffusion lists returned for the user as DossierDto, keeping only the id and the
     * libellé; no role is involved.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<DossierDto> getDossierDtoLstParUtilisateurId(final Long userIdLg) throws Exception {

        List<DossierDto> dossierDtoListRetour = new ArrayList<DossierDto>();
        try {
            // The porteur comes through getCodePorteur, which reads the same header as the other
            // methods.
            List<ListeDiffusionDto> listResult = carnetAdressesPortailBusiness.getListeDiffusionDtoAvecUtilisateurListe(userIdLg, getCodePorteur(), null);
            // A null listResult makes this loop throw NullPointerException, which is wrapped in
            // ServiceTechniqueException.
            for (ListeDiffusionDto listeDiffusionDtoIt : listResult) {
                DossierDto listDiffusion = new DossierDto();
                listDiffusion.setId(listeDiffusionDtoIt.getListeId());
                listDiffusion.setLibelle(listeDiffusionDtoIt.getLibelleStr());
                dossierDtoListRetour.add(listDiffusion);
            }
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
        return dossierDtoListRetour;
    }

    /**
     * Indique si le service carnet d'adresses est accessible à l'Utilisateur.
     *
     * @param userIdLg userIdLg
     * @param roleStr  rôle de l'utilisateur
     * @return true si le service est accessible
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public Boolean isServiceCarnetAdressesAccessible(final Long userIdLg, final String roleStr) throws Exception {

        try {
            // isServiceAccessible already logs and sorts its failures, so an exception coming from
            // it is logged a second time here and then rethrown unchanged.
            return isServiceAccessible(NomAppliEnum.WEB_CARNET_ADRESSES, userIdLg, roleStr);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Same check for WEB_CHAT; unlike the address-book check, this method carries no GwtRpcSecured
     * annotation.
     */
    @GwtPorteurContext
    public Boolean isServiceChatAccessible(final Long userIdLg, final String roleStr) throws Exception {

        try {
            return isServiceAccessible(NomAppliEnum.WEB_CHAT, userIdLg, roleStr);

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * getter
     *
     * @return le code du porteur
     * @throws Exception exception
     */
    @GwtRpcSecured
    public String getCodePorteur() throws Exception {
        // Also called internally by getDossierDtoLstParUtilisateurId; both read the header of the
        // request in progress.
        return RequestUtil.getHeader("ENT_PORTEUR");
    }


    /**
     * Shared by both access checks: asks AccesGestionServicePortailBusiness whether the user with
     * this role may use the named application under the current porteur.
     */
    @GwtPorteurContext
    private Boolean isServiceAccessible(final NomAppliEnum nomAppliEnum, final Long userIdLg, final String roleStr) throws Exception {

        // The false start value is never returned on its own, because the method either returns
        // the business answer or throws.
        Boolean serviceAccessibleBln = false;
        try {
            serviceAccessibleBln = accesGestionServicePortailBusiness.isAutoriseAccesService(nomAppliEnum, userIdLg, roleStr,
                    RequestUtil.getHeader("ENT_PORTEUR"));

            return serviceAccessibleBln;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * setter
     *
     * @param adapter adapteur
     */
    public void setAdapter(final Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Setter
     *
     * @param droitGroupePortailBusiness droitGroupePortailBusiness
     */
    public void setDroitGroupePortailBusiness(final DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    /**
     * Setter
     *
     * @param carnetAdressesPortailBusiness carnetAdressesPortailBusiness
     */
    public void setCarnetAdressesPortailBusiness(final CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
        this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
    }

    /**
     * Without this bean, both access checks fail with a NullPointerException wrapped in
     * ServiceTechniqueException.
     */
    public void setAccesGestionServicePortailBusiness(AccesGestionServicePortailBusiness accesGestionServicePortailBusiness) {
        this.accesGestionServicePortailBusiness = accesGestionServicePortailBusiness;
    }
}
