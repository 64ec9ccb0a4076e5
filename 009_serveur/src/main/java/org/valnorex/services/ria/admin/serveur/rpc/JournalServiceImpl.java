/*
 * Serves the journal lists shown on the admin client over GWT RPC, turning business-layer journal
 * and request data into JournalBaseModel rows. The business services and the message Properties
 * are set through setters and must be in place before any call. getJournalList() and
 * getJournalListForImportMobileParent copy stored journal entries, log any failure and return
 * whatever rows were built. getJournalList(String) instead builds one summary entry counting the
 * requests received since the user's last connection, and fills those counts into message
 * templates.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import org.valnorex.services.ria.admin.api.services.JournalService;
import org.valnorex.services.ria.admin.api.services.dto.JournalBaseModel;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.DemandeBusiness;
import org.valnorex.socle.api.admin.business.JournalBusiness;
import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.admin.dto.DemandeRechercheDto;
import org.valnorex.socle.api.admin.dto.JournalDto;
import org.valnorex.socle.api.annuaire.business.AdministrateurBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Implémentations des services liés à la gestion des Journaux
 */
@GwtRpcEndPoint
public class JournalServiceImpl extends RemoteServiceServlet implements JournalService
{
    private static final long serialVersionUID = -1622117315973356298L;

    private static final Logger LOGGER = Logger.getLogger(JournalServiceImpl.class);

    private JournalBusiness journalBusiness;

    private AdministrateurBusiness administrateurBusiness;

    private PersonneBusiness personneBusiness;

    private DemandeBusiness demandeBusiness;

    /**
     * Holds the templates read by getJournalList(String): DEMANDE_JOURNAL_TITRE,
     * DEMANDE_JOURNAL_RESUME with a {0} slot, and DEMANDE_JOURNAL_DESCRIPTION with {0} and {1}
     * slots.
     */
    private Properties fichierMessageProperties;

    private EtablissementBusiness etablissementBusiness;

    /**
     * retourne la liste des journaux d'analyses associés à un porteur
     * @return liste de journaux d'analyses
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<JournalBaseModel> getJournalList() throws ServiceTechniqueException, ServiceFonctionnelleException {
        List<JournalBaseModel> journalBaseModelList = new ArrayList<JournalBaseModel>();
        // Any exception, including the NullPointerException from a journal with no type, is logged
        // and not rethrown. The caller then gets the rows converted before the failure, possibly
        // an empty list.
        try {
            List<JournalDto> journalDtoList = journalBusiness.getJournalDtoList();
            for (JournalDto journalDto : journalDtoList) {
                JournalBaseModel journalBaseModel = new JournalBaseModel();
                journalBaseModel.setDescriptionJournalStr(journalDto.getJournalDescriptionStr());
                journalBaseModel.setResumeJournalStr(journalDto.getJournalResumeStr());
                journalBaseModel.setDateJournal(journalDto.getJournalDate());
                journalBaseModel.setTypeJournalStr(journalDto.getTypeJournalDto().getTypeJournalLibelleStr());
                journalBaseModelList.add(journalBaseModel);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return journalBaseModelList;
    }

    /**
     * Génère la liste des journaux des demandes non traitées
     * @param identifiantEtablissement
     * @return
     * @throws Exception
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<JournalBaseModel> getJournalList(String identifiantEtablissement) throws Exception
    {
        //l'établissement du porteur
        EtablissementDto etablissementDto =
                etablissementBusiness.getEtablissementDto(new Long(identifiantEtablissement));


        //un éventuelle association porteur personne
        Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
        // The establishment loaded from identifiantEtablissement only supplies the porteur code
        // for looking up the connected person. A non-numeric identifier throws
        // NumberFormatException, which is not caught in this method.
        PersonneDto personne =
                personneBusiness.getPersonneDto(personneId, etablissementDto.getPorteurDto().getCode());
        // si la personne n'est pas trouvée ou sans date de connexion, on cherche s'il est administrateur
        if (personne == null || personne.getDateDerniereConnexion() == null) {
            // Fallback when the person is unknown for this porteur or has no recorded connection
            // date. The administrator lookup uses the same id, passed as a string.
            personne = administrateurBusiness.getAdministrateurDtoParId(personneId.toString());
        }


        //si une date de dernière connexion est connue, on ne retient que les demandes reçues depuis
        DemandeRechercheDto demandeRechercheDto = new DemandeRechercheDto();
        // Without a date the search has no lower bound on reception, so every request matching the
        // establishment list is counted.
        if (personne != null && personne.getDateDerniereConnexion() != null) {
            Date dateDerniereConnexion = personne.getDateDerniereConnexion();
            demandeRechercheDto.setReceptionDu(dateDerniereConnexion);
        }
        List<Long> listEtablissement = new ArrayList<Long>();
        // The ids are copied into a new list, so the search criteria do not share the collection
        // returned by MethodeCommune.
        listEtablissement.addAll(MethodeCommune.getEtablissementParUser());
        demandeRechercheDto.setEtablissementList(listEtablissement);


        // States 1 and 2 are counted separately, and any other state only adds to the total. For
        // example, five requests in states 1, 1, 1, 2 and 3 give compteOuverte 3, compteEnCours 1
        // and a total of 5.
        int compteEnCours = 0;
        int compteOuverte = 0;
        List<DemandeDto> demandeDtoList =
                demandeBusiness.getDemandeDtoJournal(demandeRechercheDto);
        // état 1 : demande ouverte, état 2 : demande en cours
        for (DemandeDto demandeDto : demandeDtoList) {
            if (demandeDto.getEtatId() == 1) {
                compteOuverte++;
            } else if (demandeDto.getEtatId() == 2) {
                compteEnCours++;
            }
        }

        String resume =
                fichierMessageProperties.getProperty("DEMANDE_JOURNAL_RESUME");
        // Placeholders are replaced by hand, and only the first occurrence of each is substituted.
        // A template without the placeholder makes indexOf return -1, so substring throws; a
        // missing property gives null and fails too. Both exceptions reach the caller.
        String zero = "{0}";
        String un = "{1}";
        // With the example counts, a template such as "Demandes : {0}" becomes "Demandes : 5".
        resume = resume.substring(0, resume.indexOf(zero)) + demandeDtoList.size() +
                 resume.substring(resume.indexOf(zero) + zero.length());
        String description =
                fichierMessageProperties.getProperty("DEMANDE_JOURNAL_DESCRIPTION");
        description =
                description.substring(0, description.indexOf(zero)) +
                compteOuverte +
                description.substring(description.indexOf(zero) + zero.length());
        // The second substitution runs on the already filled text, so counts of 3 and 1 turn "{0}
        // ouvertes, {1} en cours" into "3 ouvertes, 1 en cours".
        description =
                description.substring(0, description.indexOf(un)) + compteEnCours +
                description.substring(description.indexOf(un) + un.length());
        List<JournalBaseModel> journalBaseModelList =
                new ArrayList<JournalBaseModel>();
        // The result is always a single entry, dated at the moment of the call, with an empty
        // first argument and the title taken from DEMANDE_JOURNAL_TITRE.
        journalBaseModelList.add(
                new JournalBaseModel("", fichierMessageProperties
                        .getProperty("DEMANDE_JOURNAL_TITRE"), new Date(), resume, description
                )
        );

        return journalBaseModelList;
    }

    /**
     * Retourne les journaux concernant import mobile parent
     *
     * @param identifiantEtablissement
     * @return
     * @throws Exception
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<JournalBaseModel> getJournalListForImportMobileParent(String identifiantEtablissement) throws Exception {
        List<JournalBaseModel> journalBaseModelList = new ArrayList<JournalBaseModel>();
        // Same conversion as getJournalList(), plus the journal id and the type id as strings. A
        // null id or type makes toString throw, and the catch logs it before the rows built so far
        // are returned.
        try {
            List<JournalDto> journalDtoList = journalBusiness.getJournalListForImportMobileParent();
            for (JournalDto journalDto : journalDtoList) {
                JournalBaseModel journalBaseModel = new JournalBaseModel();
                journalBaseModel.setIdJournalStr(journalDto.getJournalId().toString());
                journalBaseModel.setDescriptionJournalStr(journalDto.getJournalDescriptionStr());
                journalBaseModel.setResumeJournalStr(journalDto.getJournalResumeStr());
                journalBaseModel.setDateJournal(journalDto.getJournalDate());
                journalBaseModel.setTypeJournalStr(journalDto.getTypeJournalDto().getTypeJournalLibelleStr());
                journalBaseModel.setTypeJournalId(journalDto.getTypeJournalDto().getTypeJournalId().toString());
                journalBaseModelList.add(journalBaseModel);
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return journalBaseModelList;
    }

    /**
     * These setters fill the collaborators, which the RPC methods read without any null check.
     */
    public void setJournalBusiness(JournalBusiness journalBusiness) {
        this.journalBusiness = journalBusiness;
    }

    public void setAdministrateurBusiness(AdministrateurBusiness administrateurBusiness)
	{
		this.administrateurBusiness = administrateurBusiness;
	}

    public void setDemandeBusiness(DemandeBusiness demandeBusiness) {
        this.demandeBusiness = demandeBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

    public void setFichierMessageProperties(Properties fichierMessageProperties) {
        this.fichierMessageProperties = fichierMessageProperties;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }
}
