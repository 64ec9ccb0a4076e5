/*
 * Serves the resource administration screens over GWT RPC: it lists an establishment's resources
 * with selection flags, reads, edits and deletes SSO resources, saves subscriptions, and sends
 * mail when an SSO resource is added or removed. Each public service method carries @GwtRpcSecured
 * and @GwtPorteurContext. Most of them parse a string establishment id into a Long, query the
 * business layer, and convert DTOs to and from the client data classes through the shared adapter.
 * Both notification paths build the same recipient list: local admins, then directors, then the
 * admins of the porteur's virtual collectivité establishment, with duplicate addresses removed.
 * All collaborators are injected through setters, so they stay null until injection is done.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.mail.SendFailedException;

import org.valnorex.services.ria.admin.api.services.RessourceService;
import org.valnorex.services.ria.admin.api.services.data.RessourceData;
import org.valnorex.services.ria.admin.api.services.data.RessourceSSOData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.admin.dto.AbonnementDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.api.admin.dto.RessourceSSODto;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Implémentation du {@link RessourceService}
 */
@GwtRpcEndPoint
public class RessourceServiceImpl extends RemoteServiceServlet implements RessourceService
{
    /**
     * Business facade used for resource catalogues, subscriptions (AbonnementDto) and SSO
     * resources.
     */
    @SuppressWarnings("GwtServiceNotRegistered")
    private RessourceBusiness ressourceBusiness;
    /**
     * Converts in both directions: DTO to client Data when reading, and Data to DTO before any
     * write.
     */
    @SuppressWarnings("GwtServiceNotRegistered")
    private Adapter adapter;
    /**
     * Supplies the establishment, its porteur code, the porteur record and the virtual
     * collectivité establishment.
     */
    @SuppressWarnings("GwtServiceNotRegistered")
    private EtablissementBusiness etablissementBusiness;
    /**
     * Provides the local administrators of an establishment, which are used as mail recipients.
     */
    @SuppressWarnings("GwtServiceNotRegistered")
    private PersonneBusiness personneBusiness;
    /**
     * Provides the establishment's directors, who are added to the mail recipients.
     */
    @SuppressWarnings("GwtServiceNotRegistered")
    private PersEducNatBusiness persEducNatBusiness;
    /**
     * Sends the creation and deletion notification mails for SSO resources.
     */
    @SuppressWarnings("GwtServiceNotRegistered")
    private EmailApplicatifUtils emailApplicatifUtils;
    /**
     * RemoteServiceServlet is Serializable, so the class declares a fixed serial version.
     */
    private static final long serialVersionUID = -3362307187046582652L;

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<RessourceData> getListRessourceDataParEtablissement(String idEtablissement) throws Exception
    {
        // Parsed once and reused for the subscription lookups below; a null or non-numeric id
        // throws NumberFormatException before any query runs.
        Long etablissementIdLg = Long.valueOf(idEtablissement);
        // The establishment is needed only for its porteur code, which restricts the second
        // catalogue.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementIdLg);
        List<RessourceData> resultat = new ArrayList<RessourceData>();
        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(etablissementIdLg);
        // First list: the "ST" resources accessible to this single establishment. A resource found
        // here ends up selected.
        List<RessourceDto> listDispo = ressourceBusiness.getRessourceDtoAccessibleList("ST",
                                                                                       etablissementIdList,
                                                                                       null);
        // Second list: the "ST" resources of the establishment's porteur. A resource found here
        // ends up visible.
        List<RessourceDto> listTiers = ressourceBusiness.getRessourceDtoList("ST",
                                                                             etablissementDto.getPorteurDto()
                                                                                     .getCode());
        // Third list: the whole "ST" catalogue (null porteur code). It drives the loop, so the
        // result holds exactly one entry per catalogue element, in catalogue order.
        List<RessourceDto> listTouts = ressourceBusiness.getRessourceDtoList("ST",
                                                                             null);


        // Three states come out of the nested scans. In the porteur list and the accessible list
        // gives selected and visible. In the porteur list only gives visible but unselected.
        // Absent from the porteur list gives neither. Example: catalogue {A, B, C}, porteur list
        // {A, B}, accessible list {A} gives A=(true,true), B=(false,true), C=(false,false).
        for (RessourceDto ressourceDto : listTouts)
        {
            final RessourceData ressource = (RessourceData) adapter.map(ressourceDto,
                                                                        RessourceData.class);
            // Records whether any porteur entry matched this catalogue entry, and decides the
            // hidden state after the inner loop.
            boolean itemTrouveTiersBln = false;
            for (RessourceDto ressourceDtoTiers : listTiers)
            {
                // Reset for every porteur entry. The accessible-list check depends only on the
                // catalogue code, so repeated porteur matches reach the same result.
                boolean itemTrouveBln = false;
                // A porteur entry matches only when both the porteur code and the resource code
                // are equal.
                if (ressourceDtoTiers.getCodePorteurStr().equals(ressourceDto.getCodePorteurStr()) &&
                    ressourceDtoTiers.getCodeStr().equals(ressourceDto.getCodeStr()))
                {
                    // The accessible list is compared on the resource code alone, without the
                    // porteur code.
                    for (RessourceDto ressourceDtoDispo : listDispo)
                    {
                        if (ressourceDtoDispo.getCodeStr().equals(ressourceDto.getCodeStr()))
                        {
                            ressource.setSelectionneBln(true);
                            ressource.setVisibleBln(true);
                            itemTrouveBln = true;
                        }
                    }
                    // Case-insensitive. For this resource, the URL shown is the establishment's
                    // own subscription URL when one exists, otherwise the porteur entry's URL. The
                    // lookup runs once per matching porteur entry.
                    if ("SACOCHE".equalsIgnoreCase(ressource.getCodeStr()))
                    {
                        AbonnementDto abonnementDto = ressourceBusiness.getAbonnementDto(etablissementIdLg, ressourceDto.getCodeStr());
                        if (abonnementDto != null)
                        {
                            ressource.setUrlStr(abonnementDto.getUrlAbonnementStr());
                        }
                        else
                        {
                            ressource.setUrlStr(ressourceDtoTiers.getUrlStr());
                        }
                    }
                    // Matched by the porteur list but not accessible to the establishment, so the
                    // resource is offered but not ticked.
                    if (!itemTrouveBln)
                    {
                        ressource.setSelectionneBln(false);
                        ressource.setVisibleBln(true);

                    }
                    itemTrouveTiersBln = true;
                }
            }
            // No porteur entry matched, so the resource stays hidden. This overrides nothing set
            // above, because those branches run only on a match.
            if (!itemTrouveTiersBln)
            {
                ressource.setSelectionneBln(false);
                ressource.setVisibleBln(false);
            }
            resultat.add(ressource);
        }
        return resultat;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<RessourceData> getListRessourceDataTousTypeParEtablissement(String idEtablissement) throws Exception
    {
        // The id string is parsed twice here, once for the establishment and once for the id list.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(idEtablissement));
        List<Long> etablissementIdList = new ArrayList<Long>();
        etablissementIdList.add(new Long(idEtablissement));
        // A null type means every resource type, restricted to this establishment and its porteur
        // code. The DTOs are mapped as they are, without setting the selection or visibility
        // flags.
        return adapter.mapToList(ressourceBusiness.getRessourceDtoAccessibleList(null, etablissementIdList, etablissementDto.getPorteurDto().getCode()), RessourceData.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<RessourceData> getToutesLesRessources() throws Exception
    {
        // Every catalogue entry is returned unselected and hidden. Unlike the per-establishment
        // list, nothing is compared.
        List<RessourceData> resultat = new ArrayList<>();

        // Same "ST" catalogue as the third list of getListRessourceDataParEtablissement, with a
        // null porteur code.
        List<RessourceDto> listTout = ressourceBusiness.getRessourceDtoList("ST",
                                                                            null);
        for (RessourceDto ressourceDto : listTout)
        {
            final RessourceData ressource = (RessourceData) adapter.map(ressourceDto,
                                                                        RessourceData.class);
            ressource.setSelectionneBln(false);
            ressource.setVisibleBln(false);
            resultat.add(ressource);
        }
        return resultat;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<RessourceSSOData> getRessourceSSODataListParEtablissement(final Long etablissementId) throws Exception
    {
        // Straight mapping of the establishment's SSO resources. No establishment name is filled
        // in here, unlike the per-porteur variant.
        return adapter.mapToList(ressourceBusiness.getRessourceSSODtoListParEtablissement(etablissementId), RessourceSSOData.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<RessourceSSOData> getRessourceSSODataListParPorteur(final String codePorteurStr) throws Exception
    {
        // Stays an empty list when the porteur has no establishment list (null), and is returned
        // as such.
        List<RessourceSSOData> ressourceSSODataListRetour = new ArrayList<>();
        List<EtablissementDto> etablissementDtoList = etablissementBusiness
                .getEtablissementDtoList(codePorteurStr);
        // Indexes establishments by id so each SSO entry gets its establishment name with one map
        // lookup instead of a search.
        Map<Long, EtablissementDto> etablissementMap = new HashMap<>();
        List<Long> etablissementIdList = new ArrayList<>();
        if (etablissementDtoList != null)
        {
            for (EtablissementDto etablissementDto : etablissementDtoList)
            {
                etablissementMap.put(etablissementDto.getEtablissementId(),
                                     etablissementDto);
                etablissementIdList.add(etablissementDto.getEtablissementId());
            }
            // One query covers every establishment of the porteur, instead of one query per
            // establishment.
            ressourceSSODataListRetour = adapter.mapToList(ressourceBusiness.getRessourceSSODtoListParEtablissementList(etablissementIdList),
                                                           RessourceSSOData.class);
            if (ressourceSSODataListRetour != null)
            {
                for (RessourceSSOData ressourceSSOData : ressourceSSODataListRetour)
                {
                    // Copies the current name of the entry's establishment from the index built
                    // above.
                    ressourceSSOData.setEtablissementNomStr(etablissementMap
                                                                    .get(ressourceSSOData.getEtablissementId())
                                                                    .getNomCourant());
                }
            }
        }
        return ressourceSSODataListRetour;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void supprimerRessourceSSOParId(String idEtablissement,
                                           Long ressourceId,
                                           String nomRessourceStr,
                                           String urlRessourceStr) throws Exception
    {
        // The deletion runs first. The lookups and the mail that follow happen afterwards, and any
        // exception they raise, mail failures included, goes back to the caller.
        ressourceBusiness.supprimerRessourceSSOParId(ressourceId);
        // notification par flux email
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementAvecReferencesDto(new Long(idEtablissement));
        // The porteur is reloaded by its code to get the sender address and the porteur name for
        // the mail.
        PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode());
        // Recipients are kept in insertion order, and the contains checks drop repeated addresses.
        // Example: an admin who is also a director, both with the same email, appears once.
        List<String> adresseDestinataireStrList = new ArrayList<>();
        // Local administrators of the establishment, the first recipient group.
        List<PersonneDto> adminLocauxPersonneDtoList = personneBusiness.getAdministrateurListParEtablissement(new Long(idEtablissement));
        // Directors of the establishment, the second recipient group.
        List<PersonneDto> directeurPersonneDtoList = persEducNatBusiness.getDirecteur(new Long(idEtablissement));
        if (adminLocauxPersonneDtoList != null)
        {
            for (PersonneDto personneDto : adminLocauxPersonneDtoList)
            {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail()))
                {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
        }
        if (directeurPersonneDtoList != null)
        {
            for (PersonneDto personneDto : directeurPersonneDtoList)
            {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail()))
                {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
        }
        // Tous les administrateurs locaux virtuels de collectivité
        EtablissementDto etablissementCollectiviteDto = etablissementBusiness.getEtablissementParVirtuelCollectiviteCode(
                porteurDto.getCode());
        // Stays null when the porteur has no virtual collectivité establishment, and the third
        // recipient group is then skipped.
        List<PersonneDto> adminLocauxCollectivitePersonneDtoList = null;
        if (etablissementCollectiviteDto != null)
        {
            adminLocauxCollectivitePersonneDtoList = personneBusiness.getAdministrateurListParEtablissement(etablissementCollectiviteDto.getEtablissementId());
        }
        if (adminLocauxCollectivitePersonneDtoList != null)
        {
            for (PersonneDto personneDto : adminLocauxCollectivitePersonneDtoList)
            {
                if (!adresseDestinataireStrList.contains(personneDto.getEmail()))
                {
                    adresseDestinataireStrList.add(personneDto.getEmail());
                }
            }
        }

        // The mail is sent from the porteur's project address.
        String adresseExpediteurStr = porteurDto.getEmailProjet();
        String nomPorteurStr = porteurDto.getNom();
        // No catch here, unlike the creation path in sauvegardeRessource, so a failed send ends
        // the call with an exception after the deletion.
        emailApplicatifUtils.envoyerMailSuppressionRessourceSSO(adresseDestinataireStrList,
                                                                adresseExpediteurStr,
                                                                nomPorteurStr,
                                                                nomRessourceStr,
                                                                urlRessourceStr,
                                                                etablissementDto.getNomCourant(),
                                                                etablissementDto.getCommuneDto().getLibelle());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void modifierRessourceSSOData(final RessourceSSOData ressourceSSOData) throws Exception
    {
        // The client object is converted to a DTO before it is passed to the business layer.
        ressourceBusiness.modifierRessourceSSO((RessourceSSODto) adapter.map(ressourceSSOData, RessourceSSODto.class));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegardeRessource(String idEtablissement,
                                    List<RessourceData> ressourceNumeriqueDatalist,
                                    List<RessourceSSOData> ressourceSSODataList,
                                    RessourceSSOData nouvelleRessourceSSOData)
            throws Exception
    {
        // ressources numériques
        Long etablissementIdLg = Long.valueOf(idEtablissement);
        List<RessourceDto> ressourceDtoList = new ArrayList<RessourceDto>();
        // Builds the subscription list to save. Entries whose code is null or empty are skipped.
        for (RessourceData ressourceNumeriqueData : ressourceNumeriqueDatalist)
        {
            if ((ressourceNumeriqueData.getCodeStr() != null) &&
                (ressourceNumeriqueData.getCodeStr().length() > 0))
            {
                // A fresh DTO carries only the code and the URL, so the client's selection and
                // visibility flags are not passed on.
                RessourceDto ressource = new RessourceDto();
                ressource.setCodeStr(ressourceNumeriqueData.getCodeStr());
                ressource.setUrlStr(ressourceNumeriqueData.getUrlStr());

                // For the resource coded SACOCHE (any case), an existing subscription takes the
                // URL sent by the client and is attached to the DTO. With no existing
                // subscription, the DTO is saved with no subscription list.
                if ("SACOCHE".equalsIgnoreCase(ressource.getCodeStr()))
                {
                    AbonnementDto abonnementDto = ressourceBusiness.getAbonnementDto(etablissementIdLg,
                                                                                     ressource.getCodeStr());
                    if (abonnementDto != null)
                    {
                        ressource.setAbonnementDtoList(new ArrayList<AbonnementDto>(1));
                        abonnementDto.setUrlAbonnementStr(ressource.getUrlStr());
                        ressource.getAbonnementDtoList().add(abonnementDto);
                    }
                }
                ressourceDtoList.add(ressource);
            }
        }
        // The whole list for this establishment is saved in one call under type "ST".
        ressourceBusiness.sauvegarderAbonements("ST", new Long(idEtablissement), ressourceDtoList);
        // création de ressource SSO
        if (nouvelleRessourceSSOData != null)
        {
            // The new SSO resource is stored before the notification is built, so a mail failure
            // does not undo its creation.
            ressourceBusiness.ajouterRessourceSSODto(
                    (RessourceSSODto) adapter.map(nouvelleRessourceSSOData, RessourceSSODto.class));
            // notification par flux email
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementAvecReferencesDto(etablissementIdLg);
            // The porteur record provides the sender address and the name used in the mail.
            PorteurDto porteurDto = etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto()
                                                                                .getCode());
            // The recipient list is built in the same way as in supprimerRessourceSSOParId:
            // admins, directors, then the collectivité admins, without duplicates.
            List<String> adresseDestinataireStrList = new ArrayList<>();
            // Tous les administrateurs locaux + directeur de l'EPLE
            List<PersonneDto> adminLocauxPersonneDtoList = personneBusiness.getAdministrateurListParEtablissement(
                    etablissementIdLg);
            // Directors of the establishment, the second recipient group.
            List<PersonneDto> directeurPersonneDtoList = persEducNatBusiness.getDirecteur(etablissementIdLg);
            if (adminLocauxPersonneDtoList != null)
            {
                for (PersonneDto personneDto : adminLocauxPersonneDtoList)
                {
                    if (!adresseDestinataireStrList.contains(personneDto.getEmail()))
                    {
                        adresseDestinataireStrList.add(personneDto.getEmail());
                    }
                }
            }
            if (directeurPersonneDtoList != null)
            {
                for (PersonneDto personneDto : directeurPersonneDtoList)
                {
                    if (!adresseDestinataireStrList.contains(personneDto.getEmail()))
                    {
                        adresseDestinataireStrList.add(personneDto.getEmail());
                    }
                }
            }
            // Tous les administrateurs locaux virtuels de collectivité
            EtablissementDto etablissementCollectiviteDto = etablissementBusiness.getEtablissementParVirtuelCollectiviteCode(
                    porteurDto.getCode());
            // Stays null when the porteur has no virtual collectivité establishment, and that
            // group is then skipped.
            List<PersonneDto> adminLocauxCollectivitePersonneDtoList = null;
            if (etablissementCollectiviteDto != null)
            {
                adminLocauxCollectivitePersonneDtoList = personneBusiness.getAdministrateurListParEtablissement(etablissementCollectiviteDto.getEtablissementId());
            }
            if (adminLocauxCollectivitePersonneDtoList != null)
            {
                for (PersonneDto personneDto : adminLocauxCollectivitePersonneDtoList)
                {
                    if (!adresseDestinataireStrList.contains(personneDto.getEmail()))
                    {
                        adresseDestinataireStrList.add(personneDto.getEmail());
                    }
                }
            }

            // The mail is sent from the porteur's project address.
            String adresseExpediteurStr = porteurDto.getEmailProjet();
            String nomPorteurStr = porteurDto.getNom();
            // Only a ServiceTechniqueException whose cause is a SendFailedException is ignored.
            // Any other mail error is thrown again, and the updates to existing SSO resources
            // below are then not performed.
            try
            {
                emailApplicatifUtils.envoyerMailCreationRessourceSSO(adresseDestinataireStrList,
                                                                     adresseExpediteurStr,
                                                                     nomPorteurStr,
                                                                     nouvelleRessourceSSOData.getNomStr(),
                                                                     nouvelleRessourceSSOData.getUrlStr(),
                                                                     nouvelleRessourceSSOData.getDescriptionStr(),
                                                                     etablissementDto.getNomCourant(),
                                                                     etablissementDto.getCommuneDto().getLibelle());
            }
            catch (ServiceTechniqueException sTex)
            {
                if (sTex.getCause() instanceof SendFailedException)
                {
                    // un échec d'envoi du mail n'interrompt pas la sauvegarde
                }
                else
                {
                    // The exception is thrown again unchanged, with its original cause, to the RPC
                    // caller.
                    throw sTex;
                }
            }
        }
        // modification des ressourcesSSO existantes
        if (ressourceSSODataList != null)
        {
            // Existing SSO resources are updated one at a time, after the subscriptions are saved
            // and after the creation, if any. A null list skips this step.
            for (RessourceSSOData ressourceSSOData : ressourceSSODataList)
            {
                ressourceBusiness.modifierRessourceSSO(
                        (RessourceSSODto) adapter.map(ressourceSSOData, RessourceSSODto.class));
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public String getAbonnementBcdi(String etablissementId) throws Exception
    {
        // The lookup key is "bcdi", the lower-case form of the code. The creation branch below
        // stores the same lower-case code, so later lookups find the record.
        AbonnementDto abonnement =
                ressourceBusiness.getAbonnementDto(new Long(etablissementId),
                                                   "BCDI".toLowerCase());
        // On first access a default subscription is created and stored. It opens all five profiles
        // (other, parent, teacher, pupil, staff) and has an empty URL, so the first call returns
        // "" and later calls return the stored URL.
        if (abonnement == null)
        {
            // création d'un abonnement par défaut ouvert à tous les profils
            abonnement = new AbonnementDto();
            abonnement.setAutreAccesBln(true);
            abonnement.setParentAccesBln(true);
            abonnement.setEnseignantAccesBln(true);
            abonnement.setEleveAccesBln(true);
            abonnement.setPersonnelAccesBln(true);
            abonnement.setIdEtablissementLg(new Long(etablissementId));
            abonnement.setUrlAbonnementStr("");
            abonnement.setCodeRessourceStr("BCDI".toLowerCase());
            ressourceBusiness.ajouterAbonnement(abonnement);
        }
        // Returns the URL of the stored subscription, or of the one just created.
        return abonnement.getUrlAbonnementStr();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public String getAbonnementGibii(String etablissementId) throws Exception
    {
        // Same scheme as getAbonnementBcdi, using the lower-case key "gibii".
        AbonnementDto abonnement =
                ressourceBusiness.getAbonnementDto(new Long(etablissementId),
                                                   "GIBII".toLowerCase());
        // Default subscription open to all five profiles, with an empty URL. It is stored so that
        // sauvegardeGibii can later find it.
        if (abonnement == null)
        {
            // création d'un abonnement par défaut ouvert à tous les profils
            abonnement = new AbonnementDto();
            abonnement.setAutreAccesBln(true);
            abonnement.setParentAccesBln(true);
            abonnement.setEnseignantAccesBln(true);
            abonnement.setEleveAccesBln(true);
            abonnement.setPersonnelAccesBln(true);
            abonnement.setIdEtablissementLg(new Long(etablissementId));
            abonnement.setUrlAbonnementStr("");
            abonnement.setCodeRessourceStr("GIBII".toLowerCase());
            ressourceBusiness.ajouterAbonnement(abonnement);
        }
        // Returns the URL of the stored subscription, or the empty URL of the default one.
        return abonnement.getUrlAbonnementStr();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegardeGibii(String url, String etablissementId) throws Exception
    {
        // Expects a subscription to exist for this establishment and the key "gibii".
        // getAbonnementGibii creates one when it is missing.
        AbonnementDto abonnement =
                ressourceBusiness.getAbonnementDto(new Long(etablissementId),
                                                   "GIBII".toLowerCase());
        abonnement.setUrlAbonnementStr(url);
        // Only the URL is changed before the update. The access flags keep their stored values.
        ressourceBusiness.majAbonnement(abonnement);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegardeBcdi(String url, String etablissementId) throws Exception
    {
        // Expects a subscription to exist for this establishment and the key "bcdi".
        // getAbonnementBcdi creates one when it is missing.
        AbonnementDto abonnement =
                ressourceBusiness.getAbonnementDto(new Long(etablissementId),
                                                   "BCDI".toLowerCase());
        abonnement.setUrlAbonnementStr(url);
        // Only the URL is changed before the update. The access flags keep their stored values.
        ressourceBusiness.majAbonnement(abonnement);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<String> getProfilsExportablesParRessource(String codeRessourceStr) throws Exception
    {
        // Passes the call straight to the business layer, with no mapping or filtering.
        return ressourceBusiness.getProfilsExportablesParRessource(codeRessourceStr);
    }

    /* Fonction pour setter les méthodes spring sur les services ajoutés */

    public void setRessourceBusiness(RessourceBusiness ressourceBusiness)
    {
        this.ressourceBusiness = ressourceBusiness;
    }

    public void setAdapter(Adapter adapter)
    {
        this.adapter = adapter;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness)
    {
        this.etablissementBusiness = etablissementBusiness;
    }

    public void setEmailApplicatifUtils(final EmailApplicatifUtils emailApplicatifUtils)
    {
        this.emailApplicatifUtils = emailApplicatifUtils;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness)
    {
        this.personneBusiness = personneBusiness;
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness)
    {
        this.persEducNatBusiness = persEducNatBusiness;
    }
}
