/*
 * Serves the directory administration screens over GWT RPC: it turns establishment and person
 * records from the injected business services into the client's Data and Dto beans, and it carries
 * out saves, suspensions, logical deletions, password resets and partnership rebuilds. Every
 * collaborator field except the logger is filled through a public setter and is only read
 * afterwards. Read paths repeat one recipe: parse the string id, fetch DTOs, derive an account
 * status in which deletion beats suspension and suspension beats initialisation, and copy the five
 * communication rights only when the active-profile list is non-empty. Save paths keep one order:
 * persist the person, read a new person back by its generated login to learn its personneId, call
 * compteManuelZimbra for new accounts, then remove and conditionally re-add public-page
 * membership, write the rights, record the suivi-alimentation entry and notify the portal.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.dto.BaseIdLabelDto;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.dto.EtablissementBaseModel;
import org.valnorex.services.ria.admin.api.services.dto.ProfilDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.EtablissementAdminBusiness;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.admin.business.XitiBusiness;
import org.valnorex.socle.api.annuaire.business.AnnuaireUtilBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.business.ReferentielBusiness;
import org.valnorex.socle.api.annuaire.dto.AutreDto;
import org.valnorex.socle.api.annuaire.dto.CommuneDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.services.ria.admin.api.services.data.LienPersonneEleveData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.dto.EleveResponsableDto;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.util.ApiAnnuaireUtils;
import java.util.Date;
import org.valnorex.services.ria.admin.api.services.data.EtabData;
import org.valnorex.services.ria.admin.api.services.dto.ParentsResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.PersResponsableDto;
import org.valnorex.services.ria.admin.api.services.dto.ProfsResponsableDto;
import org.valnorex.socle.api.admin.dto.PartenariatDto;
import org.valnorex.socle.api.annuaire.util.ProfilUtils;
import java.rmi.RemoteException;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEleveData;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEleveDto;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelMatiereEtablissementEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelMefEtablissementEnseignantData;
import org.valnorex.socle.api.annuaire.dto.RelClasseEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelMatiereEtablissementEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelMefEtablissementEnseignantDto;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.DisciplineData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.FonctionData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.UtilisateurData;
import org.valnorex.services.ria.admin.api.services.data.PersonneSupprimeeData;
import java.util.GregorianCalendar;
import org.valnorex.socle.api.annuaire.dto.SuiviAlimentationDto;
import org.valnorex.socle.api.annuaire.util.TypeReferenceEnum;

/**
 * GWT RPC implementation of the annuaire service.
 */
@GwtRpcEndPoint
public class AnnuaireServiceImpl
extends RemoteServiceServlet
implements AnnuaireService
{

    /**
     * Serial version for the servlet; RemoteServiceServlet inherits Serializable from HttpServlet,
     * so the class declares one.
     */
    private static final long serialVersionUID = 8733594001152714625L;

    /**
     * Main establishment source: establishment DTOs, porteur records, class, discipline, filiere,
     * mef and matiere lists, and the establishment save. Most methods obtain their porteur code
     * through getEtablissementDto(id).getPorteurDto().getCode() on this service.
     */
    private EtablissementBusiness etablissementBusiness;

    /**
     * Student reads, counts, saves, suspension and logical deletion, and the class list of a
     * student in one establishment, which the listings concatenate into a class string.
     */
    private EleveBusiness eleveBusiness;

    /**
     * Parent (PersRelation) reads, saves, suspension and logical deletion, plus the parent-student
     * link records whose validation flag several methods inspect.
     */
    private PersRelationBusiness persRelationBusiness;

    /**
     * Staff service shared by the teacher and personnel paths: listings by profile, fonctions and
     * disciplines, relation saves, group updates and local-admin grants and removals.
     */
    private PersEducNatBusiness persEducNatBusiness;

    /**
     * Cross-profile person service: unique login generation, login availability lists, the
     * local-admin test, deleted-person lists and counts, and the duplicate search.
     */
    private PersonneBusiness personneBusiness;

    /**
     * Service for people of the invite profile: lookups by id, name or establishment, counts,
     * suspension, logical deletion and local-admin removal.
     */
    private AutreBusiness autreBusiness;

    /**
     * Public-page editor membership per establishment. Each save method removes a person's
     * membership and then adds it back only when its editor flag argument is true, so the stored
     * state follows the argument.
     */
    private PagePubliqueBusiness pagePubliqueBusiness;

    /**
     * Stores the two per-establishment numeric identifiers that getEtablissement shows and
     * sauvegarderEtablissement writes back.
     */
    private XitiBusiness xitiBusiness;

    /**
     * Knows whether an establishment is registered on the admin side; getEtablissement registers
     * an unknown establishment on first read, and gererPartenariats links only registered ones.
     */
    private EtablissementAdminBusiness etablissementAdminBusiness;

    /**
     * Read for the "CHEMIN_LOGO" and "CODE_PORTEUR_RRA" properties.
     */
    private ConfigAppli configAppli;

    /**
     * Gives the establishments of a student and the mef and class lists filtered by filiere and
     * mef.
     */
    private GroupeScolariteBusiness groupeScolariteBusiness;

    /**
     * Used only by getNombreGroupeAdminParEtablissement.
     */
    private GroupeArbreBusiness groupeBusiness;

    /**
     * Bean mapper between annuaire DTOs and client Data classes: map converts one object,
     * mapToList a whole list; several save paths map client relation lists into DTO lists with it.
     */
    private Adapter adapter;

    /**
     * Partnership store: gererPartenariats inserts, sauvegarderEtablissement deletes all
     * partnerships of an establishment before regenerating them.
     */
    private PartenariatAdminBusiness partenariatAdminBusiness;

    /**
     * Receives the suivi-alimentation record written at the end of every person save.
     */
    private AnnuaireUtilBusiness annuaireUtilBusiness;

    private static final  Logger LOGGER =
    Logger.getLogger(AnnuaireServiceImpl.class);

    /**
     * Account creation call, made once for each newly created student, staff member or parent,
     * after its personneId has been copied onto the DTO.
     */
    private CompteManuelZimbra compteManuelZimbra;

    /**
     * Remote portal calls: editor flag, logical deletion and the two per-establishment
     * identifiers; its methods declare RemoteException, which sauvegarderEtablissement catches and
     * the save paths let through.
     */
    private WebServicesPortailBusiness webServicesPortailBusiness;

    /**
     * Reads the active communication profiles of a person for a list of establishment ids, and
     * writes the five rights flags of a person in one establishment on every save.
     */
    private DroitCommunicationBusiness droitCommunicationBusiness;

    /**
     * Sends the suspension and deletion notices, addressed to the person, with the connected
     * porteur's project address and name.
     */
    private EmailApplicatifUtils emailApplicatifUtils;

    /**
     * Resolves commune and academie ids to full records; only their labels are used here.
     */
    private ReferentielBusiness referentielAnnuaireBusiness;

    /**
     * @param compteManuelZimbra
     *            the compteManuelZimbra to set
     */
    public void setCompteManuelZimbra(final CompteManuelZimbra compteManuelZimbra)
    {
        this.compteManuelZimbra = compteManuelZimbra;
    }

    public void setGroupeScolariteBusiness(
        final GroupeScolariteBusiness groupeScolariteBusiness)
    {
        this.groupeScolariteBusiness = groupeScolariteBusiness;
    }

    public void setConfigAppli(final ConfigAppli configAppli)
    {
        this.configAppli = configAppli;
    }

    /**
     * Nombre d'eleves d'un lycee
     *
     * @param etablissementStr
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public Integer nombreElevesLycee(String etablissementStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        // The string id is parsed with new Long, so a non-numeric id throws NumberFormatException
        // before the count; null is passed as the second argument, whereas getUtilisateurActif
        // passes true for its student count.
        return eleveBusiness.getNombreElevesParEtablissement(new Long(
            etablissementStr),
            null);
    }

    /**
     * Retourne la liste des etablissements du user connecte
     *
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */

    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissements()
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        // The empty string is the only filter given to MethodeCommune; no name filter is applied
        // afterwards, unlike the one-argument overload, and the result is sorted below.
        List<EtablissementDto> listEtablissement =
            MethodeCommune.getEtablissementParUser("");

        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            // The commune is read again by id for each establishment, because the model needs the
            // commune label; this costs one referential lookup per row.
            CommuneDto communeDto =
                referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

            // Model arguments in order: current name, address, commune label, establishment id as
            // a string and porteur code.
            EtablissementBaseModel etablissementModel =
                new EtablissementBaseModel(etablissementDto.getNomCourant(),
                etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                etablissementDto.getEtablissementId().toString(),
                etablissementDto.getPorteurDto().getCode());

            // The virtual academy takes priority: when an academy id is present the collectivite
            // code is not copied, even if it is also set.
            if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
            {
                etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
            }
            else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
            {
                etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
            }

            // Logo URL is the porteur's getUrlAccesEnt value, a slash, then the CHEMIN_LOGO
            // property; base U and property P give "U/P". The porteur is fetched once per
            // establishment, and the URL is stored in the model under the key "information".
            String url =
                (etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode())).getUrlAccesEnt();
            url =
                url + "/" + configAppli.getProprieteStr("CHEMIN_LOGO");

            // Getion des logos
            etablissementModel.set("information",
                url);
            lyceeList.add(etablissementModel);
        }

        // Case-insensitive order on getName(), so the client receives an alphabetical list
        // regardless of the order MethodeCommune returned.
        Collections.sort(lyceeList, new Comparator<EtablissementBaseModel>()
        {
            @Override
            public int compare(
                EtablissementBaseModel o1,
                EtablissementBaseModel o2)
            {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        return lyceeList;

    }

    /**
     * Retourne la liste des etablissements du meme porteur que l'etablissement donne
     *
     * @param debutNomStr
     * @param etablissementId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissementsEtendus(
        String debutNomStr,
        String etablissementId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        // Porteur code of the reference establishment; only name-search results belonging to the
        // same porteur are kept below.
        String code =
            (etablissementBusiness.getEtablissementDto(new Long(etablissementId))).getPorteurDto().getCode();

        List<EtablissementDto> listEtablissement =
            new ArrayList<>();
        // Name search through MethodeCommune; results are filtered with equals on the porteur
        // code, keeping the search order until the final sort.
        List<EtablissementDto> tmpList =
            MethodeCommune.getEtablissementParNom(debutNomStr);
        for (EtablissementDto etablissementDto : tmpList)
        {
            if (etablissementDto.getPorteurDto().getCode().equals(code))
            {
                listEtablissement.add(etablissementDto);
            }
        }

        // Same model building as getEtablissements() except that no logo URL is attached; the
        // academy-before-collectivite rule is the same.
        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            CommuneDto communeDto =
                referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

            EtablissementBaseModel etablissementModel =
                new EtablissementBaseModel(etablissementDto.getNomCourant(),
                    etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                    etablissementDto.getEtablissementId().toString(),
                    etablissementDto.getPorteurDto().getCode());

            if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
            {
                etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
            }
            else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
            {
                etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
            }
            lyceeList.add(etablissementModel);

        }

        Collections.sort(lyceeList, new Comparator<EtablissementBaseModel>()
        {
            @Override
            public int compare(
                EtablissementBaseModel o1,
                EtablissementBaseModel o2)
            {
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });

        return lyceeList;

    }

    /**
     * Retourne la liste des etablissements du user connecte
     *
     * @param debutNomStr
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissements(String debutNomStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        // A null filter becomes a single space; because the test below is a substring search, only
        // names containing a space then pass.
        if (debutNomStr == null)
        {
            debutNomStr = " ";
        }

        // The filter string goes to MethodeCommune as well as to the containment test below.
        List<EtablissementDto> listEtablissement =
            MethodeCommune.getEtablissementParUser(debutNomStr);
        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            // Case-insensitive containment anywhere in the name, not only at its start: filter
            // "lyc" keeps "Le Lycee Nord". Non-matching establishments cost no commune or porteur
            // lookup.
            if (etablissementDto.getNomCourant().toLowerCase().indexOf(debutNomStr.toLowerCase()) >= 0)
            {

                CommuneDto communeDto =
                    referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

                EtablissementBaseModel etablissementModel =
                    new EtablissementBaseModel(etablissementDto.getNomCourant(),
                        etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                        etablissementDto.getEtablissementId().toString(),
                        etablissementDto.getPorteurDto().getCode());

                if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
                {
                    etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
                }
                else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
                {
                    etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
                }

                String url =
                    (etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode())).getUrlAccesEnt();
                url =
                    url + "/" + configAppli.getProprieteStr("CHEMIN_LOGO");

                // Getion des logos
                etablissementModel.set("information",
                    url);
                lyceeList.add(etablissementModel);
            }

        }

        // This overload returns rows in source order; only getEtablissements() and
        // getEtablissementsEtendus sort.
        return lyceeList;

    }

    /**
     * Bloquer / debloquer une personne
     *
     * @param suspension
     * @param personneId
     * @return
     * @throws Exception
     */

    @GwtRpcSecured
    @GwtPorteurContext
    public boolean suspensionParPersonne(
        boolean suspension,
        String personneId)
        throws Exception
    {

        // The person is resolved by trying each profile in a fixed order: student, staff, parent,
        // then invite; the first non-null lookup decides which service suspends or reactivates.
        // persDto always holds the result of the last lookup made, so it is null only when all
        // four lookups return null, in which case nothing is changed.
        EleveDto eleve = eleveBusiness.getEleveDto(new Long(personneId));
        PersonneDto persDto = eleve;

        // si ce n'est pas un eleve
        if (eleve == null)
        {
            PersEducNatDto persEducNat =
                persEducNatBusiness.getPersEducNatDto(new Long(personneId),
                    null);
            persDto = persEducNat;
            // si ce n'est pas un employe
            if (persEducNat == null)
            {
                PersRelationDto persRelation =
                    persRelationBusiness.getPersRelationDto(new Long(personneId));
                persDto = persRelation;
                // si c'est un parent
                if (persRelation != null)
                {
                    if (suspension)
                    {
                        persRelationBusiness.suspendrePersRelationDto(new Long(
                            personneId));
                    }
                    else
                    {
                        persRelationBusiness.reactiverPersRelationDto(new Long(
                            personneId));
                    }
                }
                else
                {
                    // si c'est un autre personnel
                    AutreDto autreDto =
                        autreBusiness.getAutreDtoParId(new Long(personneId));
                    persDto = autreDto;
                    if (autreDto != null)
                    {
                        if (suspension)
                        {
                            autreBusiness.suspendreAutreDto(new Long(personneId));
                        }
                        else
                        {
                            autreBusiness.reactiverAutreDto(new Long(personneId));
                        }
                    }
                }
            }
            else
            { //employe
                if (suspension)
                {
                    persEducNatBusiness.suspendrePersEducNatDto(new Long(
                        personneId));
                }
                else
                {
                    persEducNatBusiness.reactiverPersEducNatDto(new Long(
                        personneId));
                }
            }
        }
        else
        { // eleve
            if (suspension)
            {
                eleveBusiness.suspendreEleveDto(new Long(personneId));
            }
            else
            {
                eleveBusiness.reactiverEleveDto(new Long(personneId));
            }

        }

        // The notice is sent only on suspension, never on reactivation, and only when some profile
        // matched. It uses the connected user's porteur from MethodeCommune, not the porteur of
        // the person.
        if (suspension && persDto != null)
        {
            PorteurDto porteurDto =
                etablissementBusiness.getPorteurDto(MethodeCommune.getCodePorteurConnecte());
            // One-recipient list built from the person's email; the alias is passed as the last
            // argument.
            emailApplicatifUtils.envoyerMailSuspenssionPersonne(

                Arrays.asList(persDto.getEmail()),
                porteurDto.getEmailProjet(),
                porteurDto.getNom(),
                persDto.getAlias());
        }

        // Returns the new active state computed from the argument alone: true after a reactivation
        // request, false after a suspension request, whether or not a person was found.
        return !suspension;

    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<EtablissementBaseModel> getEtablissements(
        String codePorteur,
        String debutNomStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        // Null filter becomes a single space, with the same substring effect as in the
        // one-argument overload.
        if (debutNomStr == null)
        {
            debutNomStr = " ";
        }

        List<EtablissementDto> listEtablissement =
            new ArrayList<>();
        // Three sources: the given porteur when its code is non-empty; otherwise the union over
        // the principal's porteur codes; otherwise, when the principal has none, the same call
        // with the null or empty code as received.
        if (codePorteur != null && codePorteur.length() > 0)
        {
            listEtablissement =
                etablissementBusiness.getEtablissementDtoListParNom(debutNomStr,
                    codePorteur);

        }
        else
        {
            List<String> codePorteurList =
                GwtBaseUserManager.getPrincipal().getCodesPorteurs();
            if (codePorteurList != null && codePorteurList.size() > 0)
            {
                for (String code : codePorteurList)
                {
                    // Each porteur's results are appended in the order of getCodesPorteurs(), so
                    // rows of one porteur stay grouped.
                    listEtablissement.addAll(etablissementBusiness.getEtablissementDtoListParNom(
                        debutNomStr,
                        code));
                }
            }
            else
            {
                listEtablissement =
                    etablissementBusiness.getEtablissementDtoListParNom(debutNomStr,
                        codePorteur);
            }

        }

        List<EtablissementBaseModel> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            // Same case-insensitive containment filter as the one-argument overload; matching rows
            // get a logo URL built from their own porteur.
            if (etablissementDto.getNomCourant().toLowerCase().indexOf(debutNomStr.toLowerCase()) >= 0)
            {
                CommuneDto communeDto =
                    referentielAnnuaireBusiness.getCommuneCompletParId(etablissementDto.getCommuneDto().getId());

                EtablissementBaseModel etablissementModel =
                    new EtablissementBaseModel(etablissementDto.getNomCourant(),
                        etablissementDto.getAdressePlus(), communeDto.getLibelle(),
                        etablissementDto.getEtablissementId().toString(),
                        etablissementDto.getPorteurDto().getCode());

                if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null)
                {
                    etablissementModel.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
                }
                else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null)
                {
                    etablissementModel.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
                }

                String url =
                    (etablissementBusiness.getPorteurDto(etablissementDto.getPorteurDto().getCode())).getUrlAccesEnt();
                url =
                    url + "/" + configAppli.getProprieteStr("CHEMIN_LOGO");

                // Getion des logos
                etablissementModel.set("information",
                    url);
                lyceeList.add(etablissementModel);
            }

        }

        // Returned in source order, without sorting.
        return lyceeList;

    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<BaseIdLabelDto> getEtablissementsCompteManuel(
        String codePorteur,
        String etablissementIdStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        List<EtablissementDto> listEtablissement =
            new ArrayList<>();

        // The service receives the porteur code and the parsed establishment id; each result
        // becomes an id/label pair using the establishment id and current name.
        listEtablissement.addAll(etablissementBusiness.getEtablissementDtoCompteManuelList(
            codePorteur,
            new Long(etablissementIdStr)));

        List<BaseIdLabelDto> lyceeList =
            new ArrayList<>();
        Iterator<EtablissementDto> iterator = listEtablissement.iterator();

        while (iterator.hasNext())
        {

            EtablissementDto etablissementDto = iterator.next();

            BaseIdLabelDto baseIdLabelDto =
                new BaseIdLabelDto(etablissementDto.getEtablissementId().toString(),
                    etablissementDto.getNomCourant());
            lyceeList.add(baseIdLabelDto);
        }

        return lyceeList;

    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<BaseIdLabelDto> getTypePersonneRattachementParEtab(String etablissementIdStr)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        // Intersection of the full profile list with the profile strings allowed for manual
        // accounts in this establishment. Output follows profilListDto order, and every matching
        // string adds a row, so a string listed twice in profilStrList yields two rows.
        List<ProfilDto> profilListDto = MethodeCommune.getListeProfil();
        List<String> profilStrList = etablissementBusiness.getProfilListCompteManuel(new Long(etablissementIdStr));

        List<BaseIdLabelDto> baseIdLabelDtoList = new ArrayList<BaseIdLabelDto>();
        BaseIdLabelDto baseIdLabelDto;

        for (ProfilDto profilDto : profilListDto)
        {
            for (String profilStr : profilStrList)
            {
                // Both sides are trimmed and compared ignoring case: " ab " matches "AB". Both
                // profile ids and strings must be non-null for trim to run.
                if ((profilDto.getId()).trim().equalsIgnoreCase(profilStr.trim()))
                {
                    baseIdLabelDto = new BaseIdLabelDto();
                    baseIdLabelDto.setId(profilDto.getId());
                    baseIdLabelDto.setLabel(profilDto.getLabel());
                    baseIdLabelDtoList.add(baseIdLabelDto);
                }
            }
        }

        return baseIdLabelDtoList;

    }

    /**
     * Les donnees du eleve
     *
     * @param eleveId
     * @return
     * @throws ServiceTechniqueException
     * @throws ServiceFonctionnelleException
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public EleveData getEleveData(String eleveId)
        throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        // The empty instance is replaced by the adapter result; this method maps the whole DTO and
        // derives no status, class string or rights, unlike getElevesEtablissementParID.
        EleveData eleveData = new EleveData();

        EleveDto eleveDto = eleveBusiness.getEleveDto(new Long(eleveId));
        eleveData = (EleveData) adapter.map(eleveDto, EleveData.class);

        return eleveData;
    }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<EleveData> getElevesEtablissement(String etablissementStr, String nomStr)
  throws ServiceTechniqueException, ServiceFonctionnelleException {
    List<EleveData> resultatList = new ArrayList<EleveData>();
    // Long.valueOf on the string: a non-numeric id throws NumberFormatException before any lookup.
    Long etablissementId = Long.valueOf(etablissementStr);
    // Single-element list because the rights service takes a list of establishment ids.
    List<Long> etabIdList = new ArrayList<Long>(1);
    etabIdList.add(etablissementId);
    // Third argument false; getNombrePersonneSupprimeeParEtablissement makes the same call with
    // true.
    List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParEtablissementEleveNom(etablissementId, nomStr, false);
    // A new formatter per call keeps it confined to this request, since SimpleDateFormat is not
    // thread-safe.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    for (EleveDto eleveDto : eleveDtoList) {
      // Each student gets the codes of their own classes in this establishment.
      List<ClasseDto> classe = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), etablissementId);
      // Class codes are concatenated with no separator: classes "6A" and "6B" give "6A6B"; no
      // class gives "".
      String classeStr = "";
      for (Iterator iterator = classe.iterator(); iterator.hasNext();) {
        ClasseDto classeDto = (ClasseDto) iterator.next();
        classeStr = classeStr + classeDto.getCode();
      }
      // Status derivation: each later test overrides the earlier one, so deletion beats
      // suspension, which beats initialisation; an uninitialised, unsuspended, undeleted account
      // stays "inactif". An initialised and suspended account gives "suspendu".
      String compteValide =  "inactif";
      if (eleveDto.isCompteInitialise()) {
        compteValide =  "actif";

      }
      if (eleveDto.getDateSuspension() != null) {
        compteValide =  "suspendu";
      }
      if (eleveDto.getDateSuppression() != null) {
        compteValide =  "supprimer";
      }

      // One public-page query per student, so a listing of n students costs n editor queries plus
      // n class and n rights queries.
      boolean editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId, eleveDto.getPersonneId());
      EleveData eleveData = new EleveData();
      // The usage name is upper-cased for the column and again for the search text, which also
      // holds first name, alias and birth date as dd/MM/yyyy, or "" when the date is null.
      eleveData.setNom(eleveDto.getNomUsage().toUpperCase());
      eleveData.setPrenom(eleveDto.getPrenom());
      eleveData.setAge("");
      // The class string is stored under "CLASSE"; sauvegarderEleve returns it under "CLASSE_STR"
      // instead.
      eleveData.set("CLASSE", classeStr);
      eleveData.setAlias(eleveDto.getAlias());
      // Rattachement is the label of the student's mef, so the DTO must carry a mef.
      eleveData.setRattachement(eleveDto.getMefDto().getLibelle());
      eleveData.setLogin(eleveDto.getLogin());
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setAdresse(eleveDto.getAdressePersonnelle());
      eleveData.setCodePostal(eleveDto.getCodePostalPersonnelle());
      eleveData.setCommune(eleveDto.getVillePersonnelle());
      eleveData.setTelephone1(eleveDto.getTelephonePersonnel());
      eleveData.setTelephone2(eleveDto.getTelephonePortable());
      eleveData.setMail(eleveDto.getEmail());
      eleveData.setProfil(eleveDto.getStatut());
      eleveData.setStatutCompte(compteValide);
      eleveData.setDateNaissance(eleveDto.getDateNaissance());
      eleveData.setCompteAAF(eleveDto.isCompteAAF());
      eleveData.setId(eleveDto.getPersonneId().toString());
      eleveData.setPagePublique(editeurBln);
      eleveData.setTextField(eleveDto.getNomUsage().toUpperCase(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : simpleDateFormat.format(eleveDto.getDateNaissance()));
      // The row is added before its rights are set; the later setters still reach it because the
      // list holds the same object.
      resultatList.add(eleveData);

      // Rights flags are written only when at least one profile is active; with an empty list they
      // keep EleveData's own defaults.
      List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(eleveDto.getPersonneId(), etabIdList);
      if (! profilList.isEmpty()) {
        eleveData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
        eleveData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
        eleveData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
        eleveData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
        eleveData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
      }
    }
    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public EleveData getElevesEtablissementParID(String etablissementStr, String eleveId)
  throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Single-student variant of getElevesEtablissement with the same status, class string and
    // rights logic.
    Long etablissementId = Long.valueOf(etablissementStr);
    // The DTO is used without a null check, so the id must name an existing student.
    EleveDto eleveDto = eleveBusiness.getEleveDto(new Long(eleveId));
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    List<ClasseDto> classe = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), etablissementId);
    String classeStr = "";
    for (Iterator iterator = classe.iterator(); iterator.hasNext();) {
      ClasseDto classeDto = (ClasseDto) iterator.next();
      classeStr = classeStr + classeDto.getCode();
    }
    String compteValide =  "inactif";
    if (eleveDto.isCompteInitialise()) {
      compteValide =  "actif";

    }
    if (eleveDto.getDateSuspension() != null) {
      compteValide =  "suspendu";
    }
    if (eleveDto.getDateSuppression() != null) {
      compteValide =  "supprimer";
    }

    boolean editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId, eleveDto.getPersonneId());
    EleveData eleveData = new EleveData();
    eleveData.setNom(eleveDto.getNomUsage().toUpperCase());
    eleveData.setPrenom(eleveDto.getPrenom());
    eleveData.setAge("");
    eleveData.set("CLASSE", classeStr);
    eleveData.setAlias(eleveDto.getAlias());
    eleveData.setRattachement(eleveDto.getMefDto().getLibelle());
    eleveData.setLogin(eleveDto.getLogin());
    eleveData.setAlias(eleveDto.getAlias());
    eleveData.setAdresse(eleveDto.getAdressePersonnelle());
    eleveData.setCodePostal(eleveDto.getCodePostalPersonnelle());
    eleveData.setCommune(eleveDto.getVillePersonnelle());
    eleveData.setTelephone1(eleveDto.getTelephonePersonnel());
    eleveData.setTelephone2(eleveDto.getTelephonePortable());
    eleveData.setMail(eleveDto.getEmail());
    eleveData.setProfil(eleveDto.getStatut());
    eleveData.setStatutCompte(compteValide);
    eleveData.setDateNaissance(eleveDto.getDateNaissance());
    eleveData.setCompteAAF(eleveDto.isCompteAAF());
    eleveData.setId(eleveDto.getPersonneId().toString());
    eleveData.setPagePublique(editeurBln);
    eleveData.setTextField(eleveDto.getNomUsage().toUpperCase(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : simpleDateFormat.format(eleveDto.getDateNaissance()));


    List<Long> etabIdList = new ArrayList<Long>(1);
    etabIdList.add(etablissementId);
    // Rights are read for this establishment only, through a one-element id list.
    List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(eleveDto.getPersonneId(), etabIdList);
    if (! profilList.isEmpty()) {
      eleveData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
      eleveData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
      eleveData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
      eleveData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
      eleveData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
    }
    return eleveData;

  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<EleveData> getElevesEtablissementRecherche(String etablissementStr, String nomStr)
  throws ServiceTechniqueException, ServiceFonctionnelleException {
    List<EleveData> resultatList = new ArrayList<EleveData>();
    Long etablissementId = Long.valueOf(etablissementStr);
    // SansProfils lookup; rows get only identity fields, the mef label, id and search text, with
    // no status, contacts, classes or rights.
    List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParEtablissementEleveNomSansProfils(etablissementId, nomStr, false);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
    for (EleveDto eleveDto : eleveDtoList) {
      EleveData eleveData = new EleveData();
      eleveData.setNom(eleveDto.getNomUsage().toUpperCase());
      eleveData.setPrenom(eleveDto.getPrenom());
      eleveData.setAge("");
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setRattachement(eleveDto.getMefDto().getLibelle());
      eleveData.setLogin(eleveDto.getLogin());
      eleveData.setAlias(eleveDto.getAlias());
      eleveData.setId(eleveDto.getPersonneId().toString());
      eleveData.setTextField(eleveDto.getNomUsage().toUpperCase(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : simpleDateFormat.format(eleveDto.getDateNaissance()));
      resultatList.add(eleveData);
    }
    return resultatList;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonnesProfsData> getPersonnesEtablissement(String profil, String etablissementStr, String nom) throws Exception {
    // Pattern "dd/MM/y": a single y prints the year in full, so 5 March 2009 formats as
    // "05/03/2009".
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
    // Dispatch on the profile string: student and parent rows are converted from their Data
    // listings, teacher and personnel delegate directly, invite reads AutreDto; any other string
    // returns null. profil must be non-null because equals is called on it.
    if (profil.equals(ProfilEnum.PROFIL_ELEVE.getProfilStr())) {
      List<EleveData> result = getElevesEtablissement(etablissementStr, nom);
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      for (EleveData eleveData : result) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(eleveData.getNom());
        personnesProfsData.setPrenom(eleveData.getPrenom());
        personnesProfsData.setRattachement(eleveData.getRattachement());
        personnesProfsData.setLogin(eleveData.getLogin());
        personnesProfsData.setAlias(eleveData.getAlias());
        personnesProfsData.setTelephone1(eleveData.getTelephone1());
        personnesProfsData.setTelephone2(eleveData.getTelephone2());
        personnesProfsData.setTelephone3("");
        // Student rows carry fixed values: admin "false", no post, status "actif" and no scolarite
        // or public-page flag, whatever status getElevesEtablissement computed.
        personnesProfsData.setAdminLocal("false");
        personnesProfsData.setPost("");
        personnesProfsData.setMail(eleveData.getMail());
        personnesProfsData.setStatutCompte("actif");
        personnesProfsData.setDateNaissanceStr(eleveData.getDateNaissance());
        personnesProfsData.setId(eleveData.getId());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(eleveData.getNom(), eleveData.getPrenom(), eleveData.getAlias());
        personnesProfsData.setTextRattachementField(eleveData.getNom(), eleveData.getPrenom(), eleveData.getAlias(), eleveData.getDateNaissance() == null ? "" : dateFormat.format(eleveData.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;
    }
    if (profil.equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
      return getEnseignantsEtablissement(etablissementStr, nom);
    }
    if (profil.equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr())) {
      return getPersEducEtablissement(etablissementStr, nom);
    }
    if (profil.equals(ProfilEnum.PROFIL_PARENT.getProfilStr())) {
      // Parent rows are built from getParentsEtablissement with the same fixed values as student
      // rows.
      List<ParentsData> result = getParentsEtablissement(etablissementStr, nom);
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      for (ParentsData parentsData : result) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(parentsData.getNom());
        personnesProfsData.setPrenom(parentsData.getPrenom());
        personnesProfsData.setRattachement(parentsData.getRattachement());
        personnesProfsData.setLogin(parentsData.getLogin());
        personnesProfsData.setAlias(parentsData.getAlias());
        personnesProfsData.setTelephone1(parentsData.getTelephone1());
        personnesProfsData.setTelephone2(parentsData.getTelephone2());
        personnesProfsData.setTelephone3("");
        personnesProfsData.setAdminLocal("false");
        personnesProfsData.setPost("");
        personnesProfsData.setMail(parentsData.getMail());
        personnesProfsData.setStatutCompte("actif");
        personnesProfsData.setDateNaissanceStr(parentsData.getDateNaissance());
        personnesProfsData.setId(parentsData.getId());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(parentsData.getNom(), parentsData.getPrenom(), parentsData.getAlias());
        personnesProfsData.setTextRattachementField(parentsData.getNom(), parentsData.getPrenom(), parentsData.getAlias(), parentsData.getDateNaissance() == null ? "" : dateFormat.format(parentsData.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;

    }
    if (profil.equals(ProfilEnum.PROFIL_INVITE.getProfilStr())) {
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      List<AutreDto> autreDtoList = new ArrayList<AutreDto>();
      // The empty list created above is replaced by the service result; false is passed as in the
      // other listings, while getNombrePersonneSupprimeeParEtablissement passes true.
      autreDtoList = autreBusiness.getAutreDtoListParNomParEtablissement(nom, new Long(etablissementStr), false);
      for (AutreDto autreDto : autreDtoList) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(autreDto.getNomUsage());
        personnesProfsData.setPrenom(autreDto.getPrenom());
        personnesProfsData.setRattachement("");
        personnesProfsData.setLogin(autreDto.getLogin());
        personnesProfsData.setAlias(autreDto.getAlias());
        personnesProfsData.setTelephone1(autreDto.getTelephonePersonnel());
        personnesProfsData.setTelephone2(autreDto.getTelephonePortable());
        personnesProfsData.setTelephone3("");
        personnesProfsData.setAdminLocal("false");
        personnesProfsData.setPost("");
        personnesProfsData.setMail(autreDto.getEmail());
        personnesProfsData.setStatutCompte("actif");
        personnesProfsData.setDateNaissanceStr(autreDto.getDateNaissance());
        personnesProfsData.setId(autreDto.getPersonneId().toString());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(autreDto.getNomUsage(), autreDto.getPrenom(), autreDto.getAlias());
        personnesProfsData.setTextRattachementField(autreDto.getNomUsage(), autreDto.getPrenom(), autreDto.getAlias(), autreDto.getDateNaissance() == null ? "" : dateFormat.format(autreDto.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;

    }
    // Reached only when profil matches none of the five profile strings.
    return null;
  }


  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonnesProfsData> getPersonnesEtablissementCompteManuel(String profil, String etablissementStr, String nom) throws Exception {
    DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");

    // Manual-account listing: only people without an AAF account are returned for each supported
    // profile.
    Long etablissementId = new Long(etablissementStr);
    if (profil.equals(ProfilEnum.PROFIL_ELEVE.getProfilStr())) {
      // This lookup takes only the establishment id; every non-AAF student of the establishment is
      // returned.
      List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParEtablissementParAafFalse(etablissementId);
      List<PersonnesProfsData> listPersonnesProfsData = new ArrayList<PersonnesProfsData>();
      for (EleveDto eleveDto : eleveDtoList) {
        PersonnesProfsData personnesProfsData = new PersonnesProfsData();
        personnesProfsData.setNom(eleveDto.getNomUsage());
        personnesProfsData.setPrenom(eleveDto.getPrenom());
        personnesProfsData.setLogin(eleveDto.getLogin());
        personnesProfsData.setAlias(eleveDto.getAlias());
        personnesProfsData.setDateNaissanceStr(eleveDto.getDateNaissance());
        personnesProfsData.setId(eleveDto.getPersonneId().toString());
        personnesProfsData.setMatiereEnseigneStr("");
        personnesProfsData.setDisciplines("");
        personnesProfsData.setScolariteBln(false);
        personnesProfsData.setPagePubliqueBln(false);
        personnesProfsData.setTextField(eleveDto.getNomUsage(), eleveDto.getPrenom(), eleveDto.getAlias());
        personnesProfsData.setTextRattachementField(eleveDto.getNomUsage(), eleveDto.getPrenom(), eleveDto.getAlias(), eleveDto.getDateNaissance() == null ? "" : dateFormat.format(eleveDto.getDateNaissance()));
        listPersonnesProfsData.add(personnesProfsData);
      }
      return listPersonnesProfsData;

    }
    // Teacher and personnel variants filter on isCompteAAF after a name search.
    if (profil.equals(ProfilEnum.PROFIL_ENSEIGNANT.getProfilStr())) {
      return getEnseignantsEtablissementCompteManuel(etablissementStr, nom);
    }
    if (profil.equals(ProfilEnum.PROFIL_PERSONNEL.getProfilStr())) {
      return getPersEducEtablissementCompteManuel(etablissementStr, nom);
    }

    // Parent and invite profiles have no manual-account listing here and yield null.
    return null;
  }


  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonnesProfsData> getPersonnesEtablissementAafFalse(String profil, String etablissementStr) throws Exception {
    // Empty name, so the teacher and personnel name searches are not narrowed.
    return getPersonnesEtablissementCompteManuel(profil, etablissementStr, "");
  }

    /**
     * Builds the full teacher row for one establishment: fonction and discipline strings, all
     * discipline/fonction relations, status, local-admin flag and editor flag; returns null when
     * the person lacks the teacher profile there.
     */
    private PersonnesProfsData convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(
          PersEducNatDto enseignantDto,
          Long etablissementId)
          throws Exception
    {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
        //Ajout poste
        String posteStr = "";
        // Post string joins the long labels of the person's fonctions in this establishment with
        // ", " and nothing after the last: A, B, C give "A, B, C"; none gives "".
        List<FonctionDto> listFonction = persEducNatBusiness.getFonctionDtoListParPersEducEtab(enseignantDto.getPersonneId(),
                                                                                               etablissementId);
        // totalList is the index of the last element, -1 for an empty list, so the last-element
        // test never fires then.
        int totalList = listFonction.size() - 1;
        int indexList = 0;
        for (FonctionDto fonctionDto : listFonction) {
            if (indexList == totalList) {
                posteStr = posteStr + fonctionDto.getLibelleLong();
            }
            else {
                posteStr = posteStr + fonctionDto.getLibelleLong() + ", ";
            }
            indexList++;
        }
        //Ajout disciplines
        String disciplineStr = "";
        // Discipline labels for this establishment, joined the same way as the fonctions.
        List<DisciplineDto> discipline = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(enseignantDto.getPersonneId(),
                                                                                                         etablissementId);
        totalList = discipline.size() - 1;
        indexList = 0;
        for (DisciplineDto disciplineDto : discipline) {
            if (indexList == totalList) {
                disciplineStr = disciplineStr + disciplineDto.getLibelle();
            }
            else {
                disciplineStr = disciplineStr + disciplineDto.getLibelle() + ", ";
            }
            indexList++;
        }

        // Every discipline/fonction relation of the person is loaded, without filtering on
        // etablissementId.
        List<RelDisciplineFonctionEtablissementPersEducNatData> relDisciplineFonctionEtablissementPersEducNatDatas =
              adapter.mapToList(persEducNatBusiness.getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(
                    enseignantDto.getPersonneId()),
                                RelDisciplineFonctionEtablissementPersEducNatData.class);

        // Same status precedence as the student listings: deletion, then suspension, then
        // initialisation.
        String compteValide = "inactif";
        if (enseignantDto.isCompteInitialise()) {
            compteValide = "actif";
        }
        if (enseignantDto.getDateSuspension() != null) {
            compteValide = "suspendu";
        }
        if (enseignantDto.getDateSuppression() != null) {
            compteValide = "supprimer";
        }

        // The establishment is read only for its porteur code, which the local-admin test needs.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        // The Boolean is later written with toString(), giving "true" or "false"; the personnel
        // converter writes "" instead of "false".
        Boolean isAdminLocal = personneBusiness.isAdministrateurLocal(enseignantDto.getPersonneId(),
                                                                      etablissementId,
                                                                      etablissementDto.getPorteurDto().getCode());
        boolean editeurBln = pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(etablissementId,
                                                                                                enseignantDto.getPersonneId());

        // All lookups above run before this check; a person without the teacher profile in this
        // establishment yields null, and callers skip null rows.
        if (enseignantDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT,
                                       etablissementId)) {

            PersonnesProfsData personnesProfsData = new PersonnesProfsData();

            personnesProfsData.setNom(enseignantDto.getNomUsage().toUpperCase());
            personnesProfsData.setPrenom(enseignantDto.getPrenom());
            // Rattachement uses the DTO's own establishment name, which may differ from
            // etablissementId.
            personnesProfsData.setRattachement(enseignantDto.getEtablissementDto().getNomCourant());
            personnesProfsData.setAlias(enseignantDto.getAlias());
            personnesProfsData.setCompteAAF(enseignantDto.isCompteAAF());
            personnesProfsData.setLogin(enseignantDto.getLogin());
            personnesProfsData.setTelephone1(enseignantDto.getTelephonePersonnel());
            personnesProfsData.setTelephone2(enseignantDto.getTelephonePortable());
            personnesProfsData.setTelephone3(enseignantDto.getTelephoneProfessionnel());
            personnesProfsData.setAdminLocal(isAdminLocal.toString());
            personnesProfsData.setPost(posteStr);
            personnesProfsData.setMail(enseignantDto.getEmail());
            personnesProfsData.setStatutCompte(compteValide);
            personnesProfsData.setDateNaissanceStr(enseignantDto.getDateNaissance());
            personnesProfsData.setId(enseignantDto.getPersonneId().toString());
            // The same discipline string fills both the matiere and the discipline columns.
            personnesProfsData.setMatiereEnseigneStr(disciplineStr);
            personnesProfsData.setDisciplines(disciplineStr);
            // Teachers are always flagged scolarite; the personnel converter computes this flag
            // from fonction codes.
            personnesProfsData.setScolariteBln(true);
            personnesProfsData.setPagePubliqueBln(editeurBln);
            personnesProfsData.setTextField(enseignantDto.getNomUsage(),
                                            enseignantDto.getPrenom(),
                                            enseignantDto.getAlias());
            personnesProfsData
                  .setTextRattachementField(enseignantDto.getNomUsage(),
                                            enseignantDto.getPrenom(),
                                            enseignantDto.getAlias(),
                                            enseignantDto.getDateNaissance() == null
                                            ? ""
                                            : dateFormat.format(enseignantDto.getDateNaissance()));
            // The relation list lets the client edit discipline and fonction assignments, which
            // the save paths send back as RelDisciplineFonctionEtablissementPersEducNatData.
            personnesProfsData.setRelDisciplineFonctionEtablissementPersEducNatDataList(relDisciplineFonctionEtablissementPersEducNatDatas);

            return personnesProfsData;
        }

        return null;
    }

    private List<PersonnesProfsData> getEnseignantsEtablissementCompteManuel(String etablissementStr, String nomStr)
          throws Exception
    {

        // Exceptions are logged and rethrown unchanged.
        try {
            List<PersonnesProfsData> personnesDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = Long.valueOf(etablissementStr);

            List<PersEducNatDto> enseignantList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(etablissementId,
                                                                               nomStr,
                                                                               ProfilEnum.PROFIL_ENSEIGNANT,
                                                                               false);
            for (PersEducNatDto enseignantDto : enseignantList) {
                // Only non-AAF teachers go through the converter.
                if (!enseignantDto.isCompteAAF()) {
                    PersonnesProfsData personnesProfsData =
                          convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(enseignantDto, etablissementId);
                    if (personnesProfsData != null) {
                        personnesDataList.add(personnesProfsData);
                    }
                }
            }

            return personnesDataList;
        }
        catch (Exception e) {
            // fillInStackTrace() returns e itself after replacing its recorded stack with the
            // current one, so both the log and the rethrown exception show a trace starting in
            // this method.
            LOGGER.error(e.getMessage(), e.fillInStackTrace());
            throw e;
        }

    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<PersonnesProfsData> getEnseignantsEtablissement(String etablissementStr, String nomStr)
          throws Exception
    {

        try {
            List<PersonnesProfsData> personnesDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = Long.valueOf(etablissementStr);

            // One-element id list for the rights service.
            List<Long> etabIdList = new ArrayList<Long>(1);
            etabIdList.add(etablissementId);

            List<PersEducNatDto> enseignantList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(etablissementId,
                                                                               nomStr,
                                                                               ProfilEnum.PROFIL_ENSEIGNANT,
                                                                               false);
            // Rows come from the shared converter; rights are added only to non-null rows.
            for (PersEducNatDto enseignantDto : enseignantList) {
                PersonnesProfsData personnesProfsData = convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(
                      enseignantDto, etablissementId);
                if (personnesProfsData != null) {
                    personnesDataList.add(personnesProfsData);

                    // Rights are written only when at least one profile is active.
                    List<ProfilEnum> profilList =
                          droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(enseignantDto.getPersonneId(),
                                                                                        etabIdList);
                    if (!profilList.isEmpty()) {
                        personnesProfsData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                        personnesProfsData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                        personnesProfsData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                        personnesProfsData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                        personnesProfsData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
                    }
                }
            }

            return personnesDataList;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e.fillInStackTrace());
            throw e;
        }

    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<PersonnesProfsData> getEnseignantsEtablissementRecherche(String etablissementStr, String nomStr)
          throws Exception
    {
        try {
            List<PersonnesProfsData> personnesDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = Long.valueOf(etablissementStr);

            // SansRelation lookup; rows get identity fields, rattachement, id and search text
            // only.
            List<PersEducNatDto> enseignantList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNomSansRelation(
                        etablissementId,
                        nomStr,
                        ProfilEnum.PROFIL_ENSEIGNANT,
                        false);
            for (PersEducNatDto enseignantDto : enseignantList) {
                PersonnesProfsData personnesProfsData = new PersonnesProfsData();
                personnesProfsData.setNom(enseignantDto.getNomUsage().toUpperCase());
                personnesProfsData.setPrenom(enseignantDto.getPrenom());
                personnesProfsData.setRattachement(enseignantDto.getEtablissementDto().getNomCourant());
                personnesProfsData.setLogin(enseignantDto.getLogin());
                personnesProfsData.setAlias(enseignantDto.getAlias());
                personnesProfsData.setId(enseignantDto.getPersonneId().toString());
                personnesProfsData.setTextField(enseignantDto.getNomUsage(),
                                                enseignantDto.getPrenom(),
                                                enseignantDto.getAlias());
                personnesDataList.add(personnesProfsData);
            }
            // ApiAnnuaireUtils.orderBy is called on the list with the field "nom" and 0, and the
            // list is returned afterwards.
            ApiAnnuaireUtils.orderBy(personnesDataList, "nom", 0);
            return personnesDataList;
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e.fillInStackTrace());
            throw e;
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    @Override
    public List<EleveResponsableDto> getParentsEleve(String idEleveStr)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        List<EleveResponsableDto> parentsDataList = new ArrayList<EleveResponsableDto>();
        Long eleveId = Long.valueOf(idEleveStr);
        // Each parent of the student becomes one row.
        List<PersRelationDto> parentsDtoList = persRelationBusiness.getParentListParEleve(eleveId);
        for (PersRelationDto parentDto : parentsDtoList) {
            // Links between this parent and this student; the first link whose parent id matches
            // supplies the validation flag, legal-responsible code and relation code, and the loop
            // stops there.
            List<LienPersonneEleveDto> lienPersonneEleveDtoList =
                  persRelationBusiness.getLienPersonneEleveDto(parentDto.getPersonneId(), eleveId);
            // Defaults used when no link matches: not validated, legal-responsible 0 and relation
            // code LienPersonneEleveData.AUTRE_CAS.
            Boolean lienValidee = false;
            Integer responsableLegal = 0;
            Integer codeRelation = LienPersonneEleveData.AUTRE_CAS;
            for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList) {
                if (parentDto.getPersonneId().equals(lienPersonneEleveDto.getPersRelationDto().getPersonneId())) {
                    if (lienPersonneEleveDto.isRelationValidee()) {
                        lienValidee = true;
                    }
                    responsableLegal = lienPersonneEleveDto.getResponsableLegal();
                    codeRelation = lienPersonneEleveDto.getCodeRelation();
                    break;
                }
            }
            // Display name is the upper-cased usage name, a space and the first name; validation
            // and legal-responsible values are passed as strings.
            EleveResponsableDto eleveResponsableDto = new EleveResponsableDto(parentDto.getNomUsage().toUpperCase() + " " +
                                                                              parentDto.getPrenom(),
                                                                              parentDto.getAlias(),
                                                                              Boolean.toString(lienValidee),
                                                                              responsableLegal.toString());
            // The parent id and the numeric values are also stored under explicit keys so the
            // client can read them without parsing.
            eleveResponsableDto.set("PARENT_ID", parentDto.getPersonneId().toString());
            eleveResponsableDto.set("responsableLegal", responsableLegal);
            eleveResponsableDto.set("CODE_RELATION", codeRelation);
            parentsDataList.add(eleveResponsableDto);
        }

        // Ordered with case-sensitive compareTo on the "name" value, unlike the other sorts in
        // this class, which ignore case.
        Collections.sort(parentsDataList, new Comparator<EleveResponsableDto>() {

            @Override
            public int compare(EleveResponsableDto eleveResponsableDto1, EleveResponsableDto eleveResponsableDto2)
            {
                return eleveResponsableDto1.get("name").toString().compareTo(eleveResponsableDto2.get("name").toString());
            }
        });

        return parentsDataList;
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public PersonnesProfsData getPersEducEtablissementParPersonneID(String etablissementStr, String personneId)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        try {
            // Parse failures are caught below and wrapped like any other exception.
            Long etabIdLg = new Long(etablissementStr);
            Long personneIdLg = new Long(personneId);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etabIdLg);
            // Staff record read without a porteur code.
            PersEducNatDto persEducNatDto = persEducNatBusiness.getPersEducNatDto(personneIdLg, null);

            PersonnesProfsData personnesProfsData;

            // Teacher profile here selects the teacher converter; any other person goes through
            // the personnel converter, which returns null when the personnel profile is also
            // absent.
            if (persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_ENSEIGNANT, etabIdLg)) {
                personnesProfsData = convertirPersEducNatDtoEnPersonnesProfsDataCasEnseignant(persEducNatDto,
                                                                                              etablissementDto.getEtablissementId());
            }
            else {
                personnesProfsData =
                      convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(persEducNatDto, etablissementDto);
            }
            // Rights are read for this one establishment, as in the listings.
            List<Long> etabIdList = new ArrayList<Long>(1);
            etabIdList.add(etabIdLg);
            // Droit communication
            List<ProfilEnum> profilList =
                  droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(personneIdLg, etabIdList);
            if (!profilList.isEmpty()) {
                personnesProfsData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                personnesProfsData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                personnesProfsData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                personnesProfsData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                personnesProfsData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
            }

            return personnesProfsData;
        }
        catch (Exception e) {
            // Every failure, including ServiceFonctionnelleException, leaves as
            // ServiceTechniqueException with the original exception as cause.
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());

        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<PersonnesProfsData> getPersEducEtablissement(String etablissementStr, String nomStr)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {

        try {
            // Establishment fetched once and reused for every row's porteur code and admin test.
            final EtablissementDto etablissementDto =
                  etablissementBusiness.getEtablissementDto(new Long(etablissementStr));
            List<PersonnesProfsData> personnesProfsDataList = new ArrayList<PersonnesProfsData>();
            Long etablissementId = new Long(etablissementStr);
            List<Long> etabIdList = new ArrayList<Long>(1);
            etabIdList.add(etablissementId);

            // The service already filters on PROFIL_PERSONNEL; the converter checks the profile
            // again for this establishment and may still return null.
            List<PersEducNatDto> persEducList = persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(
                  etablissementId,
                  nomStr,
                  ProfilEnum.PROFIL_PERSONNEL,
                  false);
            for (PersEducNatDto persEducNatDto : persEducList) {

                PersonnesProfsData personnesProfsData =
                      convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(persEducNatDto,
                                                                              etablissementDto);
                if (personnesProfsData != null) {
                    personnesProfsDataList.add(personnesProfsData);
                    // Droit communication
                    List<ProfilEnum> profilList =
                          droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(persEducNatDto.getPersonneId(),
                                                                                        etabIdList);
                    if (!profilList.isEmpty()) {
                        personnesProfsData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
                        personnesProfsData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
                        personnesProfsData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
                        personnesProfsData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
                        personnesProfsData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
                    }
                }
            }

            return personnesProfsDataList;

        }
        catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());

        }
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<PersonnesProfsData> getPersEducEtablissementRecherche(String etablissementStr, String nomStr)
          throws ServiceTechniqueException, ServiceFonctionnelleException
    {
        try {
            List<PersonnesProfsData> personnesProfsDataList = new ArrayList<PersonnesProfsData>();
            List<PersEducNatDto> persEducList =
                  persEducNatBusiness.getPersEducNatDtoListParEtablissementNomSansRelation(new Long(etablissementStr),
                                                                                           nomStr,
                                                                                           ProfilEnum.PROFIL_PERSONNEL,
                                                                                           false);

            for (PersEducNatDto persEducNatDto : persEducList) {
                PersonnesProfsData personnesProfsData = new PersonnesProfsData();
                personnesProfsData.setNom(persEducNatDto.getNomUsage().toUpperCase());
                personnesProfsData.setPrenom(persEducNatDto.getPrenom());
                personnesProfsData.setRattachement(persEducNatDto.getEtablissementDto().getNomCourant());
                personnesProfsData.setLogin(persEducNatDto.getLogin());
                personnesProfsData.setAlias(persEducNatDto.getAlias());
                personnesProfsData.setCompteAAF(persEducNatDto.isCompteAAF());
                personnesProfsData.setId(persEducNatDto.getPersonneId().toString());
                personnesProfsData.setTextField(persEducNatDto.getNomUsage(),
                                                persEducNatDto.getPrenom(),
                                                persEducNatDto.getAlias());

                // A formatter per row; the birth date it formats is read back from the row object.
                DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
                personnesProfsData
                      .setTextRattachementField(personnesProfsData.getNom(),
                                                personnesProfsData.getPrenom(),
                                                personnesProfsData.getAlias(),
                                                personnesProfsData.getDateNaissanceStr() == null
                                                ? ""
                                                : dateFormat.format(personnesProfsData.getDateNaissanceStr()));

                personnesProfsDataList.add(personnesProfsData);
            }
            // Same ApiAnnuaireUtils.orderBy call as the teacher search.
            ApiAnnuaireUtils.orderBy(personnesProfsDataList, "nom", 0);
            return personnesProfsDataList;

        }
        catch (Exception e) {
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());

        }
    }

    
    
   /**
    * Manual-account personnel listing: non-AAF staff found by name, converted with the personnel
    * converter.
    */
   private List<PersonnesProfsData> getPersEducEtablissementCompteManuel(String etablissementStr, String nomStr)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
        	EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(
                new Long(etablissementStr));
            List<PersonnesProfsData> resultatList = new ArrayList<PersonnesProfsData>();

            List<PersEducNatDto> persEducList = persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(
            		new Long(etablissementStr), nomStr, ProfilEnum.PROFIL_PERSONNEL,false);

            for (PersEducNatDto persEducNatDto : persEducList) {
                // AAF accounts are skipped before conversion.
                if( !persEducNatDto.isCompteAAF()) {
                    PersonnesProfsData personnesProfsData = convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(
                        persEducNatDto,
                        etablissementDto
                    );
                    if (personnesProfsData != null)
                        resultatList.add(personnesProfsData);
                }
            }
            return resultatList;
        } catch (Exception e) {
            // Any exception leaves as ServiceTechniqueException.
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());
        }
    }

    private PersonnesProfsData convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(
        PersEducNatDto persEducNatDto,
        EtablissementDto etablissementDto
    ) throws Exception {
        try {

            // scolariteBln turns true when any fonction of the person under this porteur has one
            // of the nine short codes tested below; fonctions in every establishment of the
            // porteur count, not only the current one.
            boolean scolariteBln = false;

            // Fonctions by porteur code, used only for the scolarite flag; the post string below
            // uses the fonctions of this establishment.
            List<FonctionDto> listeFonction = persEducNatBusiness.getFonctionParPersEduc(
                persEducNatDto.getPersonneId(),
                etablissementDto.getPorteurDto().getCode()
            );
            Iterator<FonctionDto> iterator = listeFonction.iterator();

            while(iterator.hasNext()){
                FonctionDto fonctionDto = iterator.next();
                String libCourt = fonctionDto.getLibelleCourt();
                if(libCourt.equals("ADF") || libCourt.equals("DIR") || libCourt.equals("SUR")
                    || libCourt.equals("AED") || libCourt.equals("CTR") || libCourt.equals("CPD")
                    || libCourt.equals("COR") || libCourt.equals("EDU") || libCourt.equals("COL")){
                    scolariteBln = true;
                }
            }


            // Post string: long labels joined by ", " with nothing after the last, as in the
            // teacher converter.
            String posteStr = "";
            List<FonctionDto> listFonction = persEducNatBusiness.getFonctionDtoListParPersEducEtab(
                persEducNatDto.getPersonneId(),
                etablissementDto.getEtablissementId()
            );

            // Index of the last element, -1 for an empty list.
            int totalList = listFonction.size() - 1;
            int indexList = 0;

            for (FonctionDto fonctionDto : listFonction) {

                if (indexList == (totalList)) {
                    posteStr = posteStr + fonctionDto.getLibelleLong();
                } else {
                    posteStr = posteStr + fonctionDto.getLibelleLong() + ", ";
                }
                indexList++;
            }

            String disciplineStr = "";

            List<DisciplineDto> discipline = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(
                persEducNatDto.getPersonneId(),
                etablissementDto.getEtablissementId()
            );

            totalList = discipline.size() - 1;
            indexList = 0;

            for (DisciplineDto disciplineDto : discipline) {

                if (indexList == (totalList)) {
                    disciplineStr = disciplineStr + disciplineDto.getLibelle();
                } else {
                    disciplineStr = disciplineStr + disciplineDto.getLibelle() + ", ";
                }
                indexList++;
            }

            String compteValide = "inactif";
            if (persEducNatDto.isCompteInitialise()) {
                compteValide = "actif";
            }
            if (persEducNatDto.getDateSuspension() != null) {
                compteValide = "suspendu";
            }

            if (persEducNatDto.getDateSuppression() != null) {
                compteValide = "supprimer";
            }
            // Admin string is "true" for a local admin and stays "" otherwise.
            String adminBlnStr = "";

            Boolean isAdminLocal = personneBusiness.isAdministrateurLocal(
                persEducNatDto.getPersonneId(),
                etablissementDto.getEtablissementId(),
                etablissementDto.getPorteurDto().getCode()
            );
            // Boolean unboxed here, so the service must return a non-null value.
            if (isAdminLocal) {
                adminBlnStr = isAdminLocal + "";
            }



            boolean editeurBln= pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(
                etablissementDto.getEtablissementId(),
                persEducNatDto.getPersonneId()
            );

            // Checked after all lookups; a person without the personnel profile in this
            // establishment gives null.
            if (!persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL, etablissementDto.getEtablissementId())) {
                return null;
            }

            // population de la ligne
            PersonnesProfsData personnesProfsData = new PersonnesProfsData();
            personnesProfsData.setNom(persEducNatDto.getNomUsage().toUpperCase());

            personnesProfsData.setPrenom(persEducNatDto.getPrenom());
            personnesProfsData.setRattachement(persEducNatDto.getEtablissementDto().getNomCourant());
            personnesProfsData.setLogin(persEducNatDto.getLogin());
            personnesProfsData.setAlias(persEducNatDto.getAlias());

            personnesProfsData.setTelephone1(persEducNatDto.getTelephonePersonnel());
            personnesProfsData.setTelephone2(persEducNatDto.getTelephonePortable());
            personnesProfsData.setTelephone3(persEducNatDto.getTelephoneProfessionnel());

            personnesProfsData.setAdminLocal(adminBlnStr);

            personnesProfsData.setPost(posteStr);
            personnesProfsData.setMail(persEducNatDto.getEmail());

            personnesProfsData.setCompteAAF(persEducNatDto.isCompteAAF());

            personnesProfsData.setStatutCompte(compteValide);
            personnesProfsData.setDateNaissanceStr(persEducNatDto.getDateNaissance());
            personnesProfsData.setId(persEducNatDto.getPersonneId().toString());
            personnesProfsData.setMatiereEnseigneStr(disciplineStr);
            personnesProfsData.setDisciplines(disciplineStr);
            personnesProfsData.setScolariteBln(scolariteBln);
            personnesProfsData.setPagePubliqueBln(editeurBln);
            
            personnesProfsData.setTextField(
                persEducNatDto.getNomUsage(),
                persEducNatDto.getPrenom(),
                persEducNatDto.getAlias()
            );
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
            personnesProfsData.setTextRattachementField(
            		personnesProfsData.getNom(),
            		personnesProfsData.getPrenom(),
            		personnesProfsData.getAlias(),
            		(personnesProfsData.getDateNaissanceStr()==null?"":dateFormat.format(personnesProfsData.getDateNaissanceStr()))
            );

            return personnesProfsData;
        } catch (Exception e) {
            // Rethrows the same exception unchanged.
            throw e;
        }
    }

    @GwtRpcSecured @GwtPorteurContext
    public ParentsData getParentParPersonneIdParEtablissement(String personneId, String etablissementStr) throws Exception {
        // Full parent detail for one establishment, including contacts, status, editor flag,
        // rights and whether any child link is validated.
        PersRelationDto persRelationDto = persRelationBusiness.getPersRelationDto(new Long(personneId));

        Long etablissementId= new Long(etablissementStr);


        // Same status precedence: deletion, then suspension, then initialisation.
        String compteValide = "inactif";
        if (persRelationDto.isCompteInitialise()) {
            compteValide = "actif";
        }
        if (persRelationDto.getDateSuspension() != null) {
            compteValide = "suspendu";
        }
        if (persRelationDto.getDateSuppression() != null) {
            compteValide = "supprimer";
        }

       
        boolean editeurBln= pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(
            etablissementId,
            persRelationDto.getPersonneId()
        );

        ParentsData parentData = new ParentsData();
        parentData.setNom(persRelationDto.getNomUsage().toUpperCase());
        parentData.setPrenom(persRelationDto.getPrenom());
        parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
        parentData.setLogin(persRelationDto.getLogin());
        parentData.setAlias(persRelationDto.getAlias());
        parentData.setAdresse(persRelationDto.getAdressePersonnelle());
        parentData.setCommune(persRelationDto.getVillePersonnelle());
        parentData.setCodePostal(persRelationDto.getCodePostalPersonnelle());
        parentData.setTelephone1(persRelationDto.getTelephonePersonnel());
        parentData.setTelephone2(persRelationDto.getTelephonePortable());
        parentData.setTelephone3(persRelationDto.getTelephoneProfessionnel());
        parentData.setMail(persRelationDto.getEmail());
        parentData.setDateNaissance(persRelationDto.getDateNaissance());
        parentData.setStatutCompte(compteValide);
        parentData.setCompteAAF(persRelationDto.isCompteAAF());
        parentData.setId(persRelationDto.getPersonneId().toString());
        parentData.setPagePublique(editeurBln);

        parentData.setTextField(
            persRelationDto.getNomUsage().toUpperCase(),
            persRelationDto.getPrenom(),
            persRelationDto.getAlias()
        );
        
        // Children are searched under the establishment's porteur, not only within this
        // establishment.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(persRelationDto.getPersonneId(), etablissementDto.getPorteurDto().getCode());
        // lienActiver becomes true as soon as any link between this parent and any of those
        // children is validated; it is stored at the end under the key "mot_de_passe".
        boolean lienActiver = false;
        for (EleveDto eleveDto : eleveDtoList) {
        	List<LienPersonneEleveDto> lienPersonneEleveDtoList = persRelationBusiness.getLienPersonneEleveDto(persRelationDto.getPersonneId(), eleveDto.getPersonneId());
        	for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList) {
        		if(lienPersonneEleveDto.isRelationValidee()){
        			lienActiver = true;
        		}
        	}        	
        }
        
        // Récupération du droit de communication
        List<Long> etabIdList = new ArrayList<Long>(1);
        etabIdList.add(etablissementId);
        List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(persRelationDto.getPersonneId(), etabIdList);
        if(!profilList.isEmpty())
        {
        	parentData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
        	parentData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
        	parentData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
        	parentData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
        	parentData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
        }
        
        // The key "mot_de_passe" carries the link flag computed above.
        parentData.set("mot_de_passe", lienActiver);
        return parentData;
    }

    @GwtRpcSecured @GwtPorteurContext
    public List<ParentsData> getParentsEtablissement(String etablissementStr, String nomStr) throws ServiceTechniqueException,
                ServiceFonctionnelleException {
            List<ParentsData> resultatList = new ArrayList<ParentsData>();

            // Listing rows carry identity, address, status, id and the AAF flag; commune, phones,
            // mail, editor flag and rights are left unset.
            List<PersRelationDto> persRelList = persRelationBusiness.getParentListParEtablissementNom(new Long(etablissementStr), nomStr,false);

            for (PersRelationDto persRelationDto : persRelList) {

                String compteValide = "inactif";
                if (persRelationDto.isCompteInitialise()) {
                    compteValide = "actif";
                }
                if (persRelationDto.getDateSuspension() != null) {
                    compteValide = "suspendu";
                }
                if (persRelationDto.getDateSuppression() != null) {
                    compteValide = "supprimer";
                }

                ParentsData parentData = new ParentsData();
                parentData.setNom(persRelationDto.getNomUsage().toUpperCase());
                parentData.setPrenom(persRelationDto.getPrenom());
                parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
                parentData.setLogin(persRelationDto.getLogin());
                parentData.setAlias(persRelationDto.getAlias());
                parentData.setAdresse(persRelationDto.getAdressePersonnelle());
                parentData.setStatutCompte(compteValide);
                parentData.setId(persRelationDto.getPersonneId().toString());
                parentData.setCompteAAF(persRelationDto.isCompteAAF());

                parentData.setTextField(
                    persRelationDto.getNomUsage().toUpperCase(),
                    persRelationDto.getPrenom(),
                    persRelationDto.getAlias()
                );

                resultatList.add(parentData);
            }

        return resultatList;
    }

    @GwtRpcSecured @GwtPorteurContext
    public List<ParentsData> getParentsParNom(String nomStr) throws ServiceTechniqueException,
        ServiceFonctionnelleException {
            List<ParentsData> resultatList = new ArrayList<ParentsData>();

            // Search by name only, across every establishment; rattachement is the parent's own
            // establishment name.
            List<PersRelationDto> persRelList = persRelationBusiness.getParentListParNom( nomStr,false);

            for (PersRelationDto persRelationDto : persRelList) {

                String compteValide = "inactif";
                if (persRelationDto.isCompteInitialise()) {
                    compteValide = "actif";
                }
                if (persRelationDto.getDateSuspension() != null) {
                    compteValide = "suspendu";
                }
                if (persRelationDto.getDateSuppression() != null) {
                    compteValide = "supprimer";
                }

                ParentsData parentData = new ParentsData();
                parentData.setNom(persRelationDto.getNomUsage().toUpperCase());

            
                parentData.setPrenom(persRelationDto.getPrenom());
                parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
                parentData.setLogin(persRelationDto.getLogin());
                parentData.setAlias(persRelationDto.getAlias());
                parentData.setAdresse(persRelationDto.getAdressePersonnelle());
                parentData.setCommune(persRelationDto.getVillePersonnelle());
                parentData.setCodePostal(persRelationDto.getCodePostalPersonnelle());
                parentData.setTelephone1(persRelationDto.getTelephonePersonnel());
                
                parentData.setTelephone2(persRelationDto.getTelephonePortable());
                parentData.setTelephone3(persRelationDto.getTelephoneProfessionnel());
                parentData.setMail(persRelationDto.getEmail());
                parentData.setDateNaissance(persRelationDto.getDateNaissance());
                parentData.setStatutCompte(compteValide);
                parentData.setId(persRelationDto.getPersonneId().toString());

                parentData.setTextField(
                    persRelationDto.getNomUsage().toUpperCase(),
                    persRelationDto.getPrenom(),
                    persRelationDto.getAlias()
                );

                resultatList.add(parentData);
            }
        return resultatList;
    }

    @GwtRpcSecured @GwtPorteurContext
    public List<ParentsData> getParentsEtablissementAafFalse(String etablissementStr)
        throws ServiceTechniqueException,
        ServiceFonctionnelleException {
            List<ParentsData> resultatList = new ArrayList<ParentsData>();

           
            Long etablissementId = Long.valueOf(etablissementStr);
            // AafFalse lookup; the establishment is read once for the porteur code used to find
            // each parent's children.
            List<PersRelationDto> persRelList = persRelationBusiness.getParentListParEtablissementAafFalse(etablissementId,false);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);

            for (PersRelationDto persRelationDto : persRelList) {

                String compteValide = "inactif";
                if (persRelationDto.isCompteInitialise()) {
                    compteValide = "actif";
                }
                if (persRelationDto.getDateSuspension() != null) {
                    compteValide = "suspendu";
                }
                if (persRelationDto.getDateSuppression() != null) {
                    compteValide = "supprimer";
                }

                // Each parent costs one editor query plus one link query per child, so the cost
                // grows with parents times children.
                boolean editeurBln= pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(
                    etablissementId,
                    persRelationDto.getPersonneId()
                );

                ParentsData parentData = new ParentsData();
                parentData.setNom(persRelationDto.getNomUsage().toUpperCase());
                parentData.setPrenom(persRelationDto.getPrenom());
                parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
                parentData.setLogin(persRelationDto.getLogin());
                parentData.setAlias(persRelationDto.getAlias());
                parentData.setAdresse(persRelationDto.getAdressePersonnelle());
                parentData.setCommune(persRelationDto.getVillePersonnelle());
                parentData.setCodePostal(persRelationDto.getCodePostalPersonnelle());
                parentData.setTelephone1(persRelationDto.getTelephonePersonnel());
                parentData.setTelephone2(persRelationDto.getTelephonePortable());
                parentData.setTelephone3(persRelationDto.getTelephoneProfessionnel());
                parentData.setMail(persRelationDto.getEmail());
                parentData.setDateNaissance(persRelationDto.getDateNaissance());
                parentData.setStatutCompte(compteValide);
                parentData.setId(persRelationDto.getPersonneId().toString());
                parentData.setPagePublique(editeurBln);

                parentData.setTextField(
                    persRelationDto.getNomUsage().toUpperCase(),
                    persRelationDto.getPrenom(),
                    persRelationDto.getAlias()
                );
                
                // Same child-link scan as getParentParPersonneIdParEtablissement, stored under
                // "mot_de_passe".
                List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(persRelationDto.getPersonneId(), etablissementDto.getPorteurDto().getCode());
                boolean lienActiver = false;
                for (EleveDto eleveDto : eleveDtoList) {
                	List<LienPersonneEleveDto> lienPersonneEleveDtoList = persRelationBusiness.getLienPersonneEleveDto(persRelationDto.getPersonneId(), eleveDto.getPersonneId());
                	for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList) {
                		if(lienPersonneEleveDto.isRelationValidee()){
                			lienActiver = true;
                		}
                	}        	
                }
                
                parentData.set("mot_de_passe", lienActiver);

                resultatList.add(parentData);
            }
        return resultatList;
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<PersResponsableDto> getListePersonnePagePubliqueParEtablissement(
            String etablissementId)throws Exception {
        EtablissementDto  etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));

        List<PersResponsableDto> listeResultat = new ArrayList<PersResponsableDto>();
        // Ids of the public-page editors; each is resolved under the establishment's porteur and
        // skipped when not found.
        List<Long> listeIdentifiant =  pagePubliqueBusiness.getListePersonnePagePubliqueParEtablissement(new Long(etablissementId));

        for (Long identifiant : listeIdentifiant) {

            PersonneDto personne =  personneBusiness.getPersonneDto(identifiant,etablissementDto.getPorteurDto().getCode());
            if (personne!=null) {
                // Fonctions are read with the connected user's porteur code rather than the
                // establishment's; labels are joined with a trailing space, so A and B give "A B
                // ".
                List <FonctionDto> listFonction = persEducNatBusiness.getFonctionParPersEduc(personne.getPersonneId(),MethodeCommune.getCodePorteurConnecte() );
                String fonctionStr =  "";
                for(FonctionDto fonctionDto : listFonction){
                    fonctionStr += fonctionDto.getLibelleLong()+ " ";
                }


                // Name is usage name, a space and first name, not upper-cased here.
                listeResultat.add(new PersResponsableDto(personne.getPersonneId().toString(),
                        personne.getNomUsage()+" "+ personne.getPrenom(),
                        fonctionStr,
                        personne.getLogin()));
            }
        }
        //Tri la liste des personnes
        Collections.sort(listeResultat, new Comparator<PersResponsableDto>() {
            // Case-insensitive order on the "name" value.
            public int compare(PersResponsableDto o1, PersResponsableDto o2) {
                return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
            }
        });

        return listeResultat;

    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<ParentsResponsableDto> getElevesParent(
            String idStr, String etablissementIdStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        List<ParentsResponsableDto> resultatList = new ArrayList<ParentsResponsableDto>();

        Long idLg = Long.valueOf(idStr);
        Long etablissementId = Long.valueOf(etablissementIdStr);
        EtablissementDto  etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);

        // Children of the parent under the establishment's porteur.
        List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(
                idLg, etablissementDto.getPorteurDto().getCode());
        for (EleveDto eleveDto : eleveDtoList) {
            // Establishments of the child, queried with the literal "UT" and the porteur code.
            List<EtablissementDto> listEtablissementEnfant = groupeScolariteBusiness.getEtablissementDtoListParUtilisateurId(eleveDto.getPersonneId(), "UT", etablissementDto.getPorteurDto().getCode());
            List<LienPersonneEleveDto> lienPersonneEleveDtoList    = persRelationBusiness.getLienPersonneEleveDto(idLg, eleveDto.getPersonneId());
            boolean lienActiver = false;
            // Stops at the first validated link between the parent and this child.
            for(LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList){
                if(lienPersonneEleveDto.isRelationValidee()){
                    lienActiver = true;
                    break;
                }
            }
            // One row for each child establishment equal to the requested one; a child not found
            // there adds no row.
            for(EtablissementDto etablissementDto2 : listEtablissementEnfant){
                if(etablissementId.equals(etablissementDto2.getEtablissementId())){

                    resultatList.add(new ParentsResponsableDto(
                            eleveDto.getNomUsage().toUpperCase()+" "+eleveDto.getPrenom(),
                            eleveDto.getLogin(),
                            etablissementDto2.getNomCourant(),
                            ""+lienActiver));
                }
            }

        }
        return resultatList;
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<ProfsResponsableDto> getDisciplineParPersEduc(String idEns, String idEtab) throws Exception {
        List<ProfsResponsableDto> resultatList = new ArrayList<ProfsResponsableDto>();
        // Each discipline of the person in this establishment becomes a row of label and id
        // string.
        List<DisciplineDto> mefDtoList = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(
                new Long(idEns), new Long(idEtab));

        for(DisciplineDto matiereDto : mefDtoList){
            resultatList.add(new ProfsResponsableDto(matiereDto.getLibelle(),matiereDto.getId().toString()));
        }
        return resultatList;
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public EtabData getEtablissement(String id) throws ServiceTechniqueException, ServiceFonctionnelleException {

        Long etablissementId = Long.valueOf(id);
        // Reading an establishment also registers it: when neither isEtablissement nor
        // isEtabInMessagerie knows the id, ajouterEtablissement adds it before the details are
        // built.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        //Ajoute dans la table l'établissement s'il n'existe pas encore
        if (!etablissementAdminBusiness.isEtablissement(etablissementId) &&
                !etablissementAdminBusiness.isEtabInMessagerie(etablissementId ))  {
            etablissementAdminBusiness.ajouterEtablissement(etablissementId);
        }
        List<PersonneDto> directeur;
        List<PersonneDto> directeurAdjoint;
        String directeurStr = "";
        String directeurAdjointStr = "";
        List<PersResponsableDto> listPersResponsable = new ArrayList<PersResponsableDto>();

        // Directors are sorted in place by "usage name first name" ignoring case and joined with
        // ", "; two directors give "N1 P1, N2 P2", one gives no separator, a null list gives "".
        directeur = persEducNatBusiness.getDirecteur(etablissementId);

        if(directeur != null){
            int directeurLength = directeur.size();
            Collections.sort(directeur, new Comparator<PersonneDto>() {
                public int compare(PersonneDto o1, PersonneDto o2) {
                    return (o1.getNomUsage()+" "+o1.getPrenom()).compareToIgnoreCase(o2.getNomUsage()+" "+o2.getPrenom());
                }
            });

            // The separator is added only when another entry follows.
            for (int i = 0;i<directeurLength;i++){
                directeurStr +=  directeur.get(i).getNomUsage()+ " "+ directeur.get(i).getPrenom() ;
                if (i+1<directeurLength){
                    directeurStr += ", ";
                }
            }
        }

        // Deputy directors get the same sort and join.
        directeurAdjoint = persEducNatBusiness.getDirecteurAdjoint(etablissementId);

        if(directeurAdjoint != null){
            int directeurAdjointLength = directeurAdjoint.size();
            Collections.sort(directeurAdjoint, new Comparator<PersonneDto>() {
                public int compare(PersonneDto o1, PersonneDto o2) {
                    return (o1.getNomUsage()+" "+o1.getPrenom()).compareToIgnoreCase(o2.getNomUsage()+" "+o2.getPrenom());
                }
            });
            for (int i = 0;i<directeurAdjointLength;i++){
                directeurAdjointStr +=  directeurAdjoint.get(i).getNomUsage()+ " "+ directeurAdjoint.get(i).getPrenom() ;
                if (i+1<directeurAdjointLength){
                    directeurAdjointStr += ", ";
                }
            }
        }

        try  {

            // Admin rows come from getAdministrateurParEtablissement and are then sorted by their
            // "name" value ignoring case; the catch blocks rethrow both exception types unchanged.
            listPersResponsable = getAdministrateurParEtablissement(id);

            //Tri la liste des personnes
            Collections.sort(listPersResponsable, new Comparator<PersResponsableDto>() {
                public int compare(PersResponsableDto o1, PersResponsableDto o2) {
                    return o1.get("name").toString().compareToIgnoreCase(o2.get("name").toString());
                }
            });

        }  catch (ServiceTechniqueException e) {
            throw e;
        } catch (ServiceFonctionnelleException e) {
            throw e;
        }

        // The academy is resolved by id for its label; the commune likewise below.
        String academieStr = referentielAnnuaireBusiness.getAcademieCompletParId(
                etablissementDto.getAcademieDto().getId()).getLibelle();
        CommuneDto communeDto = referentielAnnuaireBusiness.getCommuneCompletParId(
                etablissementDto.getCommuneDto().getId());

        // Only non-null values above 0 are shown as text; null, 0 or negative give "".
        // sauvegarderEtablissement sends -1 to the portal when a value is cleared.
        Long idXiti = xitiBusiness.getIdentifiantXitiParEtablissement(etablissementId);

        Long idCodeCollectivite = xitiBusiness.getCollectiviteXitiParEtablissement(etablissementId);

        String xiti = "";
        String codeCollectivite = "";

        if (idXiti != null && idXiti > 0)
            xiti = idXiti.toString();
        if (idCodeCollectivite != null && idCodeCollectivite > 0)
            codeCollectivite = idCodeCollectivite.toString();

        EtabData etabData = new EtabData();
        etabData.setNom(etablissementDto.getNomCourant());
        etabData.setTypeEtablissementStr(etablissementDto.getTypeStructure());
        etabData.setAdresseStr(etablissementDto.getAdressePlus());
        etabData.setCommune(communeDto.getLibelle());
        etabData.setCodePostal(etablissementDto.getCodePostal());
        etabData.setAcademie(academieStr);
        etabData.setTelephone1Str(etablissementDto.getTelephone());
        etabData.setFaxStr(etablissementDto.getFax());
        etabData.setMailStr(etablissementDto.getEmail());
        etabData.setUrlStr(etablissementDto.getSiteWeb());
        etabData.setChefStr(directeurStr);
        etabData.setChefAdjStr(directeurAdjointStr);
        etabData.setAdminPersResponsableList(listPersResponsable);
        etabData.setXitiStr(xiti);
        etabData.setCodeCollectivite(codeCollectivite);
        etabData.setId(etablissementDto.getEtablissementId().toString());
        etabData.setUai(etablissementDto.getUai());

        // Both virtual fields may be set here, whereas the listings copy the collectivite only
        // when no academy is present.
        if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
            etabData.setVirtuelAcademie(etablissementDto.getVirtuelAcademieDto().getId().toString());
        }
        if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null) {
            etabData.setVirtuelCollectivite(etablissementDto.getVirtuelCollectiviteDto().getCode());
        }
        return etabData;

    }

    /**
     * Creates the partnerships that the establishment's virtual settings imply; called by
     * sauvegarderEtablissement after all existing partnerships of the establishment have been
     * deleted.
     */
    @GwtPorteurContext
    @GwtRpcSecured
    private void gererPartenariats(EtablissementDto etablissementDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        Long etablissementId = etablissementDto.getEtablissementId();
        // The creator is the connected user's personneId.
        Long personneId = GwtBaseUserManager.getPrincipal().getPersonneId();
        // One template is reused for every insert: requester this establishment, creator the
        // connected person, date now, state 1; only the id and target change between inserts.
        PartenariatDto partenariatDto = new PartenariatDto();
        partenariatDto.setDemandeurEtabId(etablissementId);
        partenariatDto.setCreateurId(personneId);
        partenariatDto.setCreationDate(new Date());
        partenariatDto.setEtatPartenariat(1L);

        // Three cases in order: a virtual academy links to the registered establishments of that
        // academy; else a non-empty virtual collectivite code links to the registered
        // establishments of that porteur; else the establishment links to the virtual academy
        // establishment of its academy and the virtual collectivite establishment of its porteur.
        if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
            List<EtablissementDto> etablissementDeLacademie = etablissementBusiness.getEtablissementDtoListByAcademieCommune(etablissementDto.getVirtuelAcademieDto().getId(), null, null);
            for (EtablissementDto etablissementDtoIt : etablissementDeLacademie) {
                if (etablissementAdminBusiness.isEtablissement(etablissementDtoIt.getEtablissementId())) {
                    List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, etablissementDtoIt.getEtablissementId(), null);
                    // A pair that already has any partnership is skipped, so no second partnership
                    // is added between the same two establishments.
                    if (partenariats.isEmpty()) {
                        // The id is cleared before each insert, so no identifier from an earlier
                        // insert travels with the reused object.
                        partenariatDto.setPartenariatId(null);
                        partenariatDto.setCibleEtabId(etablissementDtoIt.getEtablissementId());
                        partenariatAdminBusiness.ajouterPartenariat(partenariatDto);

                    }
                }
            }
        } else if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null && !"".equals(etablissementDto.getVirtuelCollectiviteDto().getCode())) {
            List<EtablissementDto> etablissementDuPorteur = etablissementBusiness.getEtablissementDtoList(etablissementDto.getVirtuelCollectiviteDto().getCode());
            for (EtablissementDto etablissementDtoIt : etablissementDuPorteur) {
                if (etablissementAdminBusiness.isEtablissement(etablissementDtoIt.getEtablissementId())) {
                    List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, etablissementDtoIt.getEtablissementId(), null);
                    if (partenariats.isEmpty()) {
                        partenariatDto.setPartenariatId(null);
                        partenariatDto.setCibleEtabId(etablissementDtoIt.getEtablissementId());
                        partenariatAdminBusiness.ajouterPartenariat(partenariatDto);
                    }
                }
            }
        } else {
            //EtablissementVirtuelAcademie
            EtablissementDto virtuelAcademieDto = etablissementBusiness.getEtablissementParVirtuelAcademieId(etablissementDto.getAcademieDto().getId());

            //EtablissementVirtuelCollectivite
            EtablissementDto virtuelCollectiviteDto = etablissementBusiness.getEtablissementParVirtuelCollectiviteCode(etablissementDto.getPorteurDto().getCode());

            // Each virtual establishment is linked only when it exists and is registered on the
            // admin side.
            if (virtuelAcademieDto != null && etablissementAdminBusiness.isEtablissement(virtuelAcademieDto.getEtablissementId())) {
                List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, virtuelAcademieDto.getEtablissementId(), null);
                if (partenariats.isEmpty()) {
                    partenariatDto.setPartenariatId(null);
                    partenariatDto.setCibleEtabId(virtuelAcademieDto.getEtablissementId());
                    partenariatAdminBusiness.ajouterPartenariat(partenariatDto);
                }
            }
            if (virtuelCollectiviteDto != null && etablissementAdminBusiness.isEtablissement(virtuelCollectiviteDto.getEtablissementId())) {
                List<PartenariatDto> partenariats = partenariatAdminBusiness.getListesPartenariatsEntreDeuxEtab(etablissementId, virtuelCollectiviteDto.getEtablissementId(), null);
                if (partenariats.isEmpty()) {
                    partenariatDto.setPartenariatId(null);
                    partenariatDto.setCibleEtabId(virtuelCollectiviteDto.getEtablissementId());
                    partenariatAdminBusiness.ajouterPartenariat(partenariatDto);
                }
            }
        }
    }

    @GwtPorteurContext
    @GwtRpcSecured
    @Override
    public List<PersResponsableDto> getAdministrateurParEtablissement(
            String etablissementStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        List<PersResponsableDto> listeAdminResult = new ArrayList<PersResponsableDto>();
        // Local admins of the establishment, each turned into a row with fonctions, upper-cased
        // name and login.
        List<PersonneDto> listeAdmin = personneBusiness.getAdministrateurListParEtablissement(new Long(etablissementStr));
        EtablissementDto etablissement =  etablissementBusiness.getEtablissementDto(new Long(etablissementStr));

        Iterator<PersonneDto> iterator = listeAdmin.iterator();
        while (iterator.hasNext()) {
            PersonneDto personneDto =  iterator.next();

            // Fonctions under the establishment's porteur are joined with a leading space, giving
            // " A B"; a person with none gets the profile label for the key
            // "LIBELLE_FONCTION_INVITE".
            List <FonctionDto> fonctionList = persEducNatBusiness.getFonctionParPersEduc(personneDto.getPersonneId(), etablissement.getPorteurDto().getCode());

            String fonctionStr = "";
            if(fonctionList != null && !fonctionList.isEmpty()){
                for(FonctionDto disciplineDto : fonctionList){
                    fonctionStr += " " + disciplineDto.getLibelleLong();
                }
            }else{
                fonctionStr =  ProfilUtils.getProfilLibelleByCleLibelle("LIBELLE_FONCTION_INVITE");
            }

            // Name is the upper-cased usage name, a space and the first name; getEtablissement
            // sorts on it.
            listeAdminResult.add(new PersResponsableDto(personneDto.getPersonneId().toString(),
                    personneDto.getNomUsage().toUpperCase() + " " + personneDto.getPrenom(),
                    fonctionStr,
                    personneDto.getLogin()));

        }

        return listeAdminResult;
    }

    /**
     * Sauvegarde les détails de l'établissement
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegarderEtablissement(String mailStr, String urlStr, String etablissementIdStr, String xiti, String codeCollectivite, String virtuelCollectiviteStr, Integer virtuelAcademieInt) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Saves mail, site and virtual settings, rebuilds partnerships when a virtual setting
        // changed, then stores the two numeric identifiers locally and on the portal.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr));
        boolean updatePartenariatNecessaire = false;
        // Old virtual values are captured before the DTO is changed, because the change test below
        // needs them; a blank collectivite code counts as absent.
        String ancienVirtuelCollectiviteCode = null;
        if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null && !"".equals(etablissementDto.getVirtuelCollectiviteDto().getCode().trim())) {
            ancienVirtuelCollectiviteCode = etablissementDto.getVirtuelCollectiviteDto().getCode();
        }
        Long ancienVirtuelAcademieId = null;
        if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
            ancienVirtuelAcademieId = etablissementDto.getVirtuelAcademieDto().getId();
        }
        // Mail and site are written as received, including null.
        etablissementDto.setEmail(mailStr);
        etablissementDto.setSiteWeb(urlStr);

        /**
         * <p>Gestion du cas où une académie et une collectivité sont définies avec le virtuel (web service d'Origine renseigné)
         * ou une académie sans collectivité ou l'inverse</p>
         * <p>Suivant l'un ou l'autre cas, les attributs académie virtuelle et collectivité virtuelle seront réinitialisés ou non.
         */
        if (virtuelCollectiviteStr != null && !"".equals(virtuelCollectiviteStr.trim())) {
            // web service d'Origine renseigné : on renseigne la collectivité
            PorteurDto porteurDto = new PorteurDto();
            // A non-blank collectivite string wins: the collectivite gets that code and the
            // academy is replaced by an empty AcademieDto, so virtuelAcademieInt is not stored in
            // this case.
            porteurDto.setCode(virtuelCollectiviteStr);

            etablissementDto.setVirtuelCollectiviteDto(porteurDto);
            etablissementDto.setVirtuelAcademieDto(new AcademieDto());
        } else {
            // Otherwise the collectivite becomes an empty porteur with a null code, and the
            // academy comes from virtuelAcademieInt, or an empty AcademieDto when it is null.
            etablissementDto.setVirtuelCollectiviteDto(new PorteurDto());
            etablissementDto.getVirtuelCollectiviteDto().setCode(null);
            if (virtuelAcademieInt != null) {
                AcademieDto academieDto = new AcademieDto();
                academieDto.setId(new Long(virtuelAcademieInt));
                etablissementDto.setVirtuelAcademieDto(academieDto);
            } else {
                etablissementDto.setVirtuelAcademieDto(new AcademieDto());
            }
        }

        // si l'un ou l'autre des attrbuts de l'établissement changent de valeur, il faudra changer le partenariat
        // existant
        if (ancienVirtuelCollectiviteCode == null) {
            // Collectivite change: none before and a non-blank value now, or a previous code
            // different from the string received, compared without trimming; a null string then
            // also counts as a change.
            if (virtuelCollectiviteStr != null && !"".equals(virtuelCollectiviteStr.trim())) {
                updatePartenariatNecessaire = true;
            }
        } else if (!ancienVirtuelCollectiviteCode.equals(virtuelCollectiviteStr)) {
            updatePartenariatNecessaire = true;
        }
        // Academy change: none before and a value now, or a previous id now absent or with a
        // different int value; old 12 and new 12 is no change, old 12 and new null is a change.
        if (ancienVirtuelAcademieId == null) {
            if (virtuelAcademieInt != null) {
                updatePartenariatNecessaire = true;
            }
        } else if (virtuelAcademieInt == null || virtuelAcademieInt.intValue() != ancienVirtuelAcademieId.intValue()) {
            updatePartenariatNecessaire = true;
        }

        // The establishment is saved first; when a virtual setting changed, all its partnerships
        // are deleted and rebuilt from the saved settings.
        etablissementBusiness.majEtablissementDto(etablissementDto);
        if (updatePartenariatNecessaire) {
            partenariatAdminBusiness.supprimerTousLesPartenariatsParEtablissement(etablissementDto.getEtablissementId());
            gererPartenariats(etablissementDto);
        }

        // A null identifier is stored as null and becomes "-1" for the portal call below; a
        // non-numeric string throws NumberFormatException here, before the portal call.
        if (xiti != null) {

            xitiBusiness.majIdentifiantXitiParEtablissement(
                    new Long(etablissementIdStr),
                    new Long(xiti)
            );

        } else {

            xitiBusiness.majIdentifiantXitiParEtablissement(
                    new Long(etablissementIdStr),
                    null
            );

            xiti = new String("-1");

        }

        // Same handling for the collectivite code, with "-1" sent to the portal when null.
        if (codeCollectivite != null) {

            xitiBusiness.majCollectiviteXitiParEtablissement(
                    new Long(etablissementIdStr),
                    new Long(codeCollectivite)
            );

        } else {

            xitiBusiness.majCollectiviteXitiParEtablissement(
                    new Long(etablissementIdStr),
                    null
            );

            codeCollectivite = new String("-1");

        }


        // Portal update comes last; NumberFormatException and RemoteException are printed and
        // swallowed, so the method returns normally after the local saves.
        try {
            webServicesPortailBusiness.majXiti(
                    new Long(etablissementIdStr),
                    new Long(codeCollectivite),
                    new Long(xiti)
            );
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates or updates a student, then resets public-page membership, rights, suivi record and
     * portal editor flag. Any exception is logged and replaced by new Exception(e.toString()), so
     * a failed alias check reaches the client as "java.lang.Exception: alias".
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public EleveData sauvegarderEleve(EleveData eleveData, boolean actifBln, boolean editeurBln, String etablissementIdStr, Long rattachedToEtabId) throws Exception {
        try {
            EleveData eleveDataResult = new EleveData();
            Long etablissementId = new Long(etablissementIdStr);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
            LOGGER.debug("sauvegarderEleve() - " + eleveData.getNom());
            EleveDto eleveDto;
            // Update when an id is present or the account is AAF; AAF accounts load the plain DTO,
            // others the DTO with all references, since their relations are rebuilt below.
            if (eleveData.getId() != null || eleveData.getCompteAAF()) {
                if (eleveData.getCompteAAF()) {
                    eleveDto = eleveBusiness.getEleveDto(new Long(eleveData.getId()));
                } else {
                    eleveDto = eleveBusiness.getEleveAvecToutesSesReferencesDto(new Long(eleveData.getId()));
                }
                if (eleveDto == null) {
                    LOGGER.error("Erreur sauvegarde Eleve (eleveDto is null) - " + eleveData.getId());
                }
                // The trimmed alias is written back into eleveData, which is also the object
                // returned on update.
                eleveData.setAlias(eleveData.getAlias().trim());
                String alias = eleveData.getAlias();
                String ancienAlias = eleveDto.getAlias();
                // The availability check runs only when the trimmed alias differs from the stored
                // one; a non-empty list from getLoginUnique aborts with the message "alias". The
                // trimmed alias is compared but loginClean's output is stored, so "AbCd" against
                // stored "abcd" is checked.
                if (ancienAlias == null || !((ancienAlias.trim().equals(alias)))) {
                    List<String> listeLoginDispo = personneBusiness.getLoginUnique(eleveData.getAlias(), eleveDto.getPrenom(), eleveDto.getNomUsage(), eleveDto.getPersonneId());
                    if (listeLoginDispo != null && !listeLoginDispo.isEmpty()) {
                        throw new Exception("alias");
                    }
                }
                // Nettoyage du login
                eleveDto.setAlias(loginClean(eleveData.getAlias()));
                // Mail
                eleveDto.setEmail(eleveData.getMail());
                // Téléphone
                eleveDto.setTelephonePersonnel(eleveData.getTelephone1());
                // Téléphone
                eleveDto.setTelephonePortable(eleveData.getTelephone2());
                // Etablissement Accessible
                boolean existe = false;
                // The current establishment is added to the accessible list once; ids are compared
                // with equals, so an existing entry is not duplicated.
                for (EtablissementDto etabAccess : eleveDto.getEtablissementAccessibleList()) {
                    if (etabAccess.getEtablissementId().equals(etablissementId)) {
                        existe = true;
                        break;
                    }
                }
                if (!existe) {
                    eleveDto.getEtablissementAccessibleList().add(etablissementDto);
                }
                // Ne pas modifier Classe, mef et filière et autre pour un compte AAF
                if (eleveDto.isCompteAAF()) {
                    // AAF students get only alias, contacts, accessible establishments and academy
                    // saved; classes, mef, filiere, links and names stay as imported.
                    eleveDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
                    eleveBusiness.majEleveDto(eleveDto);
                } else {
                    // Class links of other establishments are kept; those of this establishment
                    // are replaced by the links the client sent. Ids are compared through
                    // intValue.
                    List<RelClasseEleveDto> relClasseEleveDtoList = new ArrayList<RelClasseEleveDto>();
                    for (RelClasseEleveDto relClasseEleveDto : eleveDto.getRelClasseEleveDtoList()) {
                        if (relClasseEleveDto.getEtablissementDto().getEtablissementId().intValue() != etablissementId.intValue()) {
                            relClasseEleveDtoList.add(relClasseEleveDto);
                        }
                    }
                    // When rattachedToEtabId is set, incoming links are re-pointed to this
                    // establishment id before mapping.
                    if (rattachedToEtabId != null) {
                        for (RelClasseEleveData relClasseEleveDataIt : eleveData.getRelClasseEleveDataList()) {
                            relClasseEleveDataIt.getEtablissementData().setId(etablissementIdStr);
                        }
                    }
                    // Mef, filiere and parent links are all replaced by the client's values.
                    relClasseEleveDtoList.addAll(adapter.mapToList(eleveData.getRelClasseEleveDataList(), RelClasseEleveDto.class));
                    eleveDto.setRelClasseEleveDtoList(relClasseEleveDtoList);
                    eleveDto.setMefDto((MefDto) adapter.map(eleveData.getMefData(), MefDto.class));
                    eleveDto.setFiliereDto((FiliereDto) adapter.map(eleveData.getFiliereData(), FiliereDto.class));
                    eleveDto.setLienPersonneEleveDtoList(adapter.mapToList(eleveData.getLienPersonneEleveDataList(), LienPersonneEleveDto.class));
                    if (eleveData.getNom() != null) {
                        // formateNom fills both usage and patronymic names, and only when a name
                        // is sent.
                        eleveDto.setNomUsage(StringUtilsENT.formateNom(eleveData.getNom()));
                        eleveDto.setNomPatronymique(StringUtilsENT.formateNom(eleveData.getNom()));
                    }
                    if (eleveData.getPrenom() != null) {
                        eleveDto.setPrenom(StringUtilsENT.formatePrenom(eleveData.getPrenom()));
                    }
                    eleveDto.setDateNaissance(eleveData.getDateNaissance());
                    List<Long> etablissementIdList = new ArrayList<Long>();
                    etablissementIdList.add(etablissementDto.getEtablissementId());
                    eleveDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
                    // References are saved first, then group membership is updated from the same
                    // DTO.
                    eleveBusiness.majEleveDtoEtReferences(eleveDto, true);
                    eleveBusiness.majGroupeEleveDto(eleveDto);
                }
                // On update the result is the client's own eleveData with CLASSE_STR added; a null
                // class list is only logged.
                eleveDataResult = eleveData;
                List<ClasseDto> classe = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), etablissementId);
                String classeStr = "";
                if (classe != null) {
                    Iterator<ClasseDto> iterator = classe.iterator();
                    while (iterator.hasNext()) {
                        ClasseDto classeDto = iterator.next();
                        classeStr += classeDto.getCode();
                    }
                    eleveDataResult.set("CLASSE_STR", classeStr);
                } else {
                    LOGGER.warn("Classe is null - " + eleveDto.getPersonneId());
                }
            } else {
                // La personne
                eleveDto = (EleveDto) adapter.map(eleveData, EleveDto.class);
                // New student: the DTO mapped from the client receives contacts, formatted names
                // and birth date.
                PersonneDto personneDto = eleveDto;
                personneDto.setEmail(eleveData.getMail());
                personneDto.setTelephonePersonnel(eleveData.getTelephone1());
                personneDto.setTelephonePortable(eleveData.getTelephone2());
                personneDto.setNomUsage(StringUtilsENT.formateNom(eleveData.getNom()));
                personneDto.setNomPatronymique(StringUtilsENT.formateNom(eleveData.getNom()));
                personneDto.setPrenom(StringUtilsENT.formatePrenom(eleveData.getPrenom()));
                personneDto.setDateNaissance(eleveData.getDateNaissance());
                // Création eleve
                // A new student starts with empty canonical and display names and the status
                // "SCOLAIRE".
                eleveDto.setNomCanonique("");
                eleveDto.setNomAffichage("");
                eleveDto.setStatut("SCOLAIRE");
                // Login
                String login = personneBusiness.genereLoginUnique(eleveDto.getNomUsage(), eleveDto.getPrenom());
                // Ajout de l'élève
                eleveDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
                eleveDto.setEtablissementDto(etablissementDto);
                // The login generated above is used after the insert to read the record back; its
                // personneId is copied onto eleveDto before the account creation and group update,
                // which need it.
                eleveBusiness.ajoutEleveDto(eleveDto);
                // Etablissement Accessible
                List<Long> etablissementIdList = new ArrayList<Long>();
                etablissementIdList.add(etablissementDto.getEtablissementId());

                EleveDto eleveDtoResult = eleveBusiness.getEleveDtoByLogin(login);
                // Ajout de l'identifiant mis à jour sur l'eleve
                eleveDto.setPersonneId(eleveDtoResult.getPersonneId());
                // Creation compte zimbra
                compteManuelZimbra.creationCompteZimbra(eleveDto);

                eleveBusiness.majGroupeEleveDto(eleveDto);
                // On creation the result is mapped from the reloaded DTO rather than the client
                // data, then gets the id and CLASSE_STR.
                eleveDataResult = (EleveData) adapter.map(eleveDtoResult, EleveData.class);
                eleveDataResult.setId(eleveDtoResult.getPersonneId().toString());
                List<ClasseDto> classe = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), new Long(etablissementId));
                String classeStr = "";
                Iterator<ClasseDto> iterator = classe.iterator();
                while (iterator.hasNext()) {
                    ClasseDto classeDto = iterator.next();
                    classeStr += classeDto.getCode();
                }
                eleveDataResult.set("CLASSE_STR", classeStr);
            }
            // Suppression de la personne de la page publique
            Long eleveIdLg = Long.valueOf(eleveDataResult.getId());
            // Membership is removed unconditionally and re-added only when editeurBln is true, so
            // the stored state follows the argument.
            pagePubliqueBusiness.supprimerPersonnePagePublique(eleveIdLg, etablissementDto.getEtablissementId());
            if (editeurBln) {
                // Tentative d'ajout sur la page publique
                pagePubliqueBusiness.ajouterPersonnePagePublique(eleveIdLg, etablissementDto.getEtablissementId());
            }
            // Ajout Droits annuaire
            droitCommunicationBusiness.activeDroitPersonneProfilParEtab(
                    eleveIdLg,
                    eleveData.isDroitEleve(),
                    eleveData.isDroitEnseignant(),
                    eleveData.isDroitInvite(),
                    eleveData.isDroitParent(),
                    eleveData.isDroitPersonnel(),
                    etablissementDto.getEtablissementId()
            );
            // Suivi record and portal flag use eleveDto's personneId, known in both branches by
            // now.
            modifierSuiviAlimentationEleve(eleveDto, etablissementDto.getAcademieDto());
            // The portal call may throw RemoteException, which the catch below turns into a plain
            // Exception.
            majIsEditeurPagePublique(etablissementDto.getPorteurDto().getCode(), editeurBln, eleveDto.getPersonneId(), etablissementId);
            LOGGER.debug("sauvegarderEleve() END METHODE");
            return eleveDataResult;
        } catch (Exception e) {
            // The wrapper keeps only e.toString(); the original exception is not attached as
            // cause.
            LOGGER.error("Exception - " + e);
            LOGGER.error("============");
            e.printStackTrace();
            LOGGER.error("============");
            throw new Exception(e.toString());
        }
    }

    /**
     * Creates or updates a staff member from the teacher screen; shared tail handles local admin,
     * public page, rights, suivi record and portal flag.
     */
    @GwtRpcSecured
    @Override
    @GwtPorteurContext
    public PersonnesProfsData sauvegarderEnseignant(PersonnesProfsData personnesProfsData, boolean actifBln, boolean adminLocalBln,
            String etablissementIdStr, boolean editeurBln, Long rattachedToEtabId) throws Exception {
        Long etablissementId = new Long(etablissementIdStr);
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        PersEducNatDto persEducNatDtoResult = null;
        PersonnesProfsData personnesProfsDataResult = null;
        boolean isAdminLocal = false;
        // Creation only for a record without id and not AAF; every other case is an update.
        if (personnesProfsData.getId() == null && !personnesProfsData.getCompteAAF()) { // AJOUT
            // Création de la personne
            PersEducNatDto persEducNatDto = (PersEducNatDto) adapter.map(personnesProfsData, PersEducNatDto.class);
            // New person: contacts, formatted usage and patronymic names, first name and birth
            // date are copied from the client.
            PersonneDto personneDto = persEducNatDto;
            personneDto.setEmail(personnesProfsData.getMail());
            personneDto.setTelephonePersonnel(personnesProfsData.getTelephone1());
            personneDto.setTelephonePortable(personnesProfsData.getTelephone2());
            personneDto.setTelephoneProfessionnel(personnesProfsData.getTelephone3());
            personneDto.setNomUsage(StringUtilsENT.formateNom(personnesProfsData.getNom()));
            personneDto.setNomPatronymique(StringUtilsENT.formateNom(personnesProfsData.getNom()));
            personneDto.setPrenom(StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
            personneDto.setDateNaissance(personnesProfsData.getDateNaissanceStr());
            // Création de la persEducNat

            persEducNatDto.setNomCanonique("");
            persEducNatDto.setNomAffichage("");

            // Login generated before insertion, then used to read the record back.
            String login = personneBusiness.genereLoginUnique(persEducNatDto.getNomUsage(), persEducNatDto.getPrenom());

            persEducNatDto.setEtablissementDto(etablissementDto);
            persEducNatDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
            // Non-transactional insert variant, followed by the reload, the account creation and
            // the group update, each needing the personneId.
            persEducNatBusiness.ajoutPersEducNatDtoSansTransactionnel(persEducNatDto);
            List<Long> etablissementIdList = new ArrayList<Long>();
            etablissementIdList.add(etablissementId);
            persEducNatDtoResult = persEducNatBusiness.getPersEducNatDtoByLogin(login, null);
            persEducNatDto.setPersonneId(persEducNatDtoResult.getPersonneId());
            compteManuelZimbra.creationCompteZimbra(persEducNatDto);
            persEducNatBusiness.majGroupePersEducNatDto(persEducNatDto);
            {// Flag enseignant
                etablissementIdList.add(etablissementDto.getEtablissementId());
                if (persEducNatDtoResult.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
                }
            }
            {// Flag personnel
                if (persEducNatDtoResult.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
                }
            }

            // The returned row is rebuilt from the reloaded DTO by
            // getPersonnesProfsDataParPersEducNatDto, which reads the DTO's own establishment.
            personnesProfsDataResult = getPersonnesProfsDataParPersEducNatDto(persEducNatDtoResult);
        } else { // MISE A JOUR
            // TODO il faut vérifier que l'etablissementId appartient bien à la liste des etablissementAccessible

            PersEducNatDto enseignantDto = null;
            // AAF accounts load the DTO without references; others load references because their
            // relation lists are rebuilt.
            if (personnesProfsData.getCompteAAF()) {
                enseignantDto = persEducNatBusiness.getPersEducNatDto(new Long(personnesProfsData.getId()), etablissementDto.getPorteurDto().getCode());
            } else {
                enseignantDto = persEducNatBusiness.getPersEducNatDtoEtReferences(new Long(personnesProfsData.getId()), etablissementDto.getPorteurDto().getCode());
            }

            PersEducNatDto persEducNatDto = (PersEducNatDto) adapter.map(personnesProfsData, PersEducNatDto.class);

            String ancienAlias = enseignantDto.getAlias();
            // The cleaned alias is compared here, unlike the student path, so "AbCd" against
            // stored "abcd" needs no availability check.
            String alias = loginClean(personnesProfsData.getAlias());
            if (ancienAlias == null || !ancienAlias.trim().equals(alias)) {
                List<String> listeLoginDispo = personneBusiness.getLoginUnique(alias, enseignantDto.getPrenom(), enseignantDto.getNomUsage(), enseignantDto.getPersonneId());
                if(listeLoginDispo != null && !listeLoginDispo.isEmpty()){
                    throw new Exception("alias");
                }
            }
            enseignantDto.setAlias(alias);
            enseignantDto.setEmail(personnesProfsData.getMail());
            enseignantDto.setTelephonePersonnel(personnesProfsData.getTelephone1());
            enseignantDto.setTelephonePortable(personnesProfsData.getTelephone2());
            enseignantDto.setTelephoneProfessionnel(personnesProfsData.getTelephone3());

            // Names, birth date and the four relation lists change only for non-AAF accounts; AAF
            // accounts update alias, mail, phones and academy.
            if (!enseignantDto.isCompteAAF()) {
                enseignantDto.setNomUsage(StringUtilsENT.formateNom(personnesProfsData.getNom()));
                enseignantDto.setNomPatronymique(StringUtilsENT.formateNom(personnesProfsData.getNom()));
                enseignantDto.setPrenom(StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
                enseignantDto.setDateNaissance(personnesProfsData.getDateNaissanceStr());

                // S'il y a eu modif sur les affectations de classe
                {
                    // Each of the four blocks follows one pattern: keep relations of other
                    // establishments, re-point incoming ones when rattachedToEtabId is set, append
                    // the mapped incoming ones, set this person's personneId on every relation,
                    // then store the list.
                    List<RelClasseEnseignantDto> relClasseEnseignantDtoList = new ArrayList<RelClasseEnseignantDto>();
                    for (RelClasseEnseignantDto relClasseEnseignantDto : enseignantDto.getRelClasseEnseignantDtoList()) {
                        // Long equality with the current id on the left; relations of this
                        // establishment are dropped and replaced by the client's list.
                        if (!etablissementId.equals(relClasseEnseignantDto.getEtablissementDto().getEtablissementId())) {
                            relClasseEnseignantDtoList.add(relClasseEnseignantDto); // tous les delete
                        }
                    }
                    // Incoming relations get this establishment id when the person is attached
                    // from elsewhere.
                    if (rattachedToEtabId != null) {
                        for (RelClasseEnseignantData relClasseEnseignantDataIt : personnesProfsData.getRelClasseEnseignantDataList()) {
                            relClasseEnseignantDataIt.getEtablissementData()
                                    .setId(etablissementIdStr);
                        }
                    }
                    // Mapped client relations for this establishment are appended after the kept
                    // ones.
                    relClasseEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelClasseEnseignantDataList(), RelClasseEnseignantDto.class)); // tous les
                    // add
                    for (RelClasseEnseignantDto relClasseEnseignantDto : relClasseEnseignantDtoList) {
                        // Every kept or new relation points at this person's personneId.
                        relClasseEnseignantDto.getPersEducNatDto()
                                .setPersonneId(enseignantDto.getPersonneId());
                    }
                    enseignantDto.setRelClasseEnseignantDtoList(relClasseEnseignantDtoList);
                }

                // S'il y a eu modif sur les affectations de discipline
                {
                    // Discipline/fonction relations, same keep, re-point and append steps.
                    List<RelDisciplineFonctionEtablissementPersEducNatDto> relDisciplineFonctionEtablissementPersEducNatDtoList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatDto>();
                    for (
                            RelDisciplineFonctionEtablissementPersEducNatDto relDisciplineFonctionEtablissementPersEducNatDto : enseignantDto
                            .getRelDisciplineFonctionEtablissementPersEducNatDtoList()) {
                        if (!etablissementId.equals(relDisciplineFonctionEtablissementPersEducNatDto.getEtablissementDto()
                                .getEtablissementId())) {
                            relDisciplineFonctionEtablissementPersEducNatDtoList.add(relDisciplineFonctionEtablissementPersEducNatDto); // tous les delete
                        }
                    }
                    if (rattachedToEtabId != null) {
                        for (RelDisciplineFonctionEtablissementPersEducNatData relDisciplineFonctionEtablissementPersEducNatDataIt : personnesProfsData
                                .getRelDisciplineFonctionEtablissementPersEducNatDataList()) {
                            relDisciplineFonctionEtablissementPersEducNatDataIt.getEtablissementData()
                                    .setId(etablissementIdStr);
                        }
                    }
                    relDisciplineFonctionEtablissementPersEducNatDtoList.addAll(adapter.mapToList(personnesProfsData.getRelDisciplineFonctionEtablissementPersEducNatDataList(),
                            RelDisciplineFonctionEtablissementPersEducNatDto.class)); // tous les add
                    for (RelDisciplineFonctionEtablissementPersEducNatDto relDisciplineFonctionEtablissementPersEducNatDto : relDisciplineFonctionEtablissementPersEducNatDtoList) {
                        relDisciplineFonctionEtablissementPersEducNatDto.getPersEducNatDto()
                                .setPersonneId(enseignantDto.getPersonneId());
                    }
                    enseignantDto.setRelDisciplineFonctionEtablissementPersEducNatDtoList(relDisciplineFonctionEtablissementPersEducNatDtoList);
                }

                // S'il y a eu modif sur les affectations de matiere
                {
                    // Matiere relations, same steps.
                    List<RelMatiereEtablissementEnseignantDto> relMatiereEtablissementEnseignantDtoList = new ArrayList<RelMatiereEtablissementEnseignantDto>();
                    for (RelMatiereEtablissementEnseignantDto relMatiereEtablissementEnseignantDto : enseignantDto.getRelMatiereEtablissementEnseignantDtoList()) {
                        if (!etablissementId.equals(relMatiereEtablissementEnseignantDto.getEtablissementDto()
                                .getEtablissementId())) {
                            relMatiereEtablissementEnseignantDtoList.add(relMatiereEtablissementEnseignantDto); // tous les delete
                        }
                    }
                    if (rattachedToEtabId != null) {
                        for (RelMatiereEtablissementEnseignantData relMatiereEtablissementEnseignantDataIt : personnesProfsData
                                .getRelMatiereEtablissementEnseignantDataList()) {
                            relMatiereEtablissementEnseignantDataIt.getEtablissementData()
                                    .setId(etablissementIdStr);
                        }
                    }
                    relMatiereEtablissementEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelMatiereEtablissementEnseignantDataList(),
                            RelMatiereEtablissementEnseignantDto.class)); // tous les add
                    for (RelMatiereEtablissementEnseignantDto relMatiereEtablissementEnseignantDto : relMatiereEtablissementEnseignantDtoList) {
                        relMatiereEtablissementEnseignantDto.getPersEducNatDto()
                                .setPersonneId(enseignantDto.getPersonneId());
                    }
                    enseignantDto.setRelMatiereEtablissementEnseignantDtoList(relMatiereEtablissementEnseignantDtoList);
                }

                // S'il y a eu modif sur les affectations de MEF
                {
                    // Mef relations, same steps.
                    List<RelMefEtablissementEnseignantDto> relMefEtablissementEnseignantDtoList = new ArrayList<RelMefEtablissementEnseignantDto>();
                    for (RelMefEtablissementEnseignantDto relMefEtablissementEnseignantDto : enseignantDto.getRelMefEtablissementEnseignantDtoList()) {
                        if (!etablissementId.equals(relMefEtablissementEnseignantDto.getEtablissementDto()
                                .getEtablissementId())) {
                            relMefEtablissementEnseignantDtoList.add(relMefEtablissementEnseignantDto); // tous les delete
                        }
                    }
                    if (rattachedToEtabId != null) {
                        for (RelMefEtablissementEnseignantData relMefEtablissementEnseignantDataIt : personnesProfsData
                                .getRelMefEtablissementEnseignantDataList()) {
                            relMefEtablissementEnseignantDataIt.getEtablissementData()
                                    .setId(etablissementIdStr);
                        }
                    }
                    relMefEtablissementEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelMefEtablissementEnseignantDataList(),
                            RelMefEtablissementEnseignantDto.class)); // tous les add
                    for (RelMefEtablissementEnseignantDto relMefEtablissementEnseignantDto : relMefEtablissementEnseignantDtoList) {
                        relMefEtablissementEnseignantDto.getPersEducNatDto()
                                .setPersonneId(enseignantDto.getPersonneId());
                    }
                    enseignantDto.setRelMefEtablissementEnseignantDtoList(relMefEtablissementEnseignantDtoList);
                }

                enseignantDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());

                boolean existe = false;
                for (EtablissementDto etabAccess : enseignantDto.getEtablissementAccessibleList()) {
                    if (etablissementId.equals(etabAccess.getEtablissementId())) {
                        existe = true;
                        break;
                    }
                }
                if (!existe) {
                    enseignantDto.getEtablissementAccessibleList().add(etablissementDto);
                }

                // All references saved in one non-transactional call, with true as the second
                // argument as in the student path.
                persEducNatBusiness.majPersEducNatDtoEtReferencesSansTransactional(enseignantDto, true);

                persEducNatBusiness.getEtablissementIdListPourPersEducNatDto(persEducNatDto);

                persEducNatDtoResult = enseignantDto;
                // GESTION DES DROITS
                // Flag enseignant
                {
                    if (persEducNatDtoResult.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT)) {
                    }
                }
                // Flag personnel
                {
                    if (persEducNatDtoResult.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL)) {
                    }
                }

            } else {

                enseignantDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());

                // AAF accounts are saved without references.
                persEducNatBusiness.majPersEducNatDto(enseignantDto);
            }
            // Local-admin state is read after the save and before the grant logic below.
            isAdminLocal = personneBusiness.isAdministrateurLocal(new Long(personnesProfsData.getId()), etablissementId, etablissementDto.getPorteurDto().getCode());
            if (!personnesProfsData.getCompteAAF()) {
                // Group membership is updated only for non-AAF accounts.
                persEducNatBusiness.majGroupePersEducNatDto(enseignantDto);
            }

            persEducNatDtoResult = enseignantDto;

            // On update the client's own object is returned.
            personnesProfsDataResult = personnesProfsData;
        }

        // Porteur code for the portal editor call at the end.
        String porteurStr = etablissementDto.getPorteurDto().getCode();

        // Gestion des droits admin local
        if (!isAdminLocal && adminLocalBln) {
            // Grant only when not yet admin and requested, revoke only when admin and not
            // requested; otherwise nothing changes. The grant records the connected person as
            // granter.
            GwtBaseUser gwtUser = GwtBaseUserManager.getPrincipal();
            persEducNatBusiness.ajoutAdministrateurLocal(persEducNatDtoResult.getPersonneId(), etablissementId, gwtUser.getPersonneId());
        } else if (isAdminLocal && !adminLocalBln) {
            persEducNatBusiness.suppAdministrateurLocal(persEducNatDtoResult.getPersonneId(), etablissementId);
        }

        // Gestion des pages Publiques
        Long persEducNatIdLg = persEducNatDtoResult.getPersonneId().longValue();
        // Membership removed unconditionally, re-added when editeurBln is true.
        pagePubliqueBusiness.supprimerPersonnePagePublique(persEducNatIdLg, etablissementId);
        if (editeurBln) {
            pagePubliqueBusiness.ajouterPersonnePagePublique(persEducNatIdLg, etablissementId);
        }

        // Gestion des droits de communication
        droitCommunicationBusiness.activeDroitPersonneProfilParEtab(persEducNatIdLg,
                personnesProfsData.isDroitEleve(),
                personnesProfsData.isDroitEnseignant(),
                personnesProfsData.isDroitInvite(),
                personnesProfsData.isDroitParent(),
                personnesProfsData.isDroitPersonnel(),
                etablissementDto.getEtablissementId());

        // Gestion suivi alimentation enseignant
        modifierSuiviAlimentationEnseignant(persEducNatDtoResult, etablissementDto.getAcademieDto());

        // Gestion des pages publiques editeur
        majIsEditeurPagePublique(porteurStr, editeurBln, persEducNatDtoResult.getPersonneId(), etablissementId);

        return personnesProfsDataResult;
    }

    /**
     * Thin wrapper so every save path sends the editor flag to the portal the same way.
     */
    private void majIsEditeurPagePublique(String codePorteur, boolean editeurBln, Long idPersonne, Long idEtablissement) throws RemoteException {
        webServicesPortailBusiness.majIsEditeurPagePublique(codePorteur, editeurBln, idPersonne, idEtablissement);
    }

	/**
	 * Creates or updates a parent; creation is decided by a null "id" value in the bean, not by an
	 * AAF test.
	 */
	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public ParentsData sauvegarderParent(
			ParentsData parent, boolean actifBln, boolean editeurBln, String idEtablissementStr)
			throws Exception {
		// Establishment supplies the academy and porteur code used below.
		EtablissementDto etablissementDto
				= etablissementBusiness.getEtablissementDto(new Long(idEtablissementStr));
		// on recupere la personne a modifier
		PersRelationDto persRelationDtoResult = null;
		// si son identifiant est null c est qu'il s'agit d'une
		// creation
		if (parent.get("id") == null)
		{
		    // CRÉATION

			PersRelationDto persRelationDto = (PersRelationDto) adapter.map(parent, PersRelationDto.class);
			// New parent: contacts, formatted names and birth date copied from the client.
			PersonneDto personneDto = persRelationDto;
			personneDto.setEmail(parent.getMail());
			personneDto.setTelephonePersonnel(parent.getTelephone1());
			personneDto.setTelephonePortable(parent.getTelephone2());
			personneDto.setTelephoneProfessionnel(parent.getTelephone3());
			personneDto.setNomUsage(StringUtilsENT.formateNom(parent.getNom()));
			personneDto.setNomPatronymique(StringUtilsENT.formateNom(parent.getNom()));
			personneDto.setPrenom(StringUtilsENT.formatePrenom(parent.getPrenom()));
			personneDto.setDateNaissance(parent.getDateNaissance());
			
			persRelationDto.setNomCanonique("");
			persRelationDto.setNomAffichage("");
			// Login generated before insertion, then used to read the new record back.
			String login = this.personneBusiness.genereLoginUnique
                    (persRelationDto.getNomUsage(), persRelationDto.getPrenom());
			persRelationDto.setEtablissementDto(etablissementDto);
			persRelationDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
			// insertion en base
			persRelationBusiness.ajoutPersRelationDto(persRelationDto);
			// on recupere cet enregistrement afin d'avoir le login et l id
			persRelationDtoResult= persRelationBusiness.getPersRelationDtoByLogin(login);
			// on creer ensuite le compte Zimbra par WS
			// on met l'id dans la personne que l'on va passer par WS
			persRelationDto.setPersonneId(persRelationDtoResult.getPersonneId());
			// The account creation runs after the id is copied from the reloaded record; the new
			// id and alias are then written into parent so the client learns them.
			compteManuelZimbra.creationCompteZimbra(persRelationDto);
			parent.set("id", persRelationDtoResult.getPersonneId().toString());
			parent.set("alias",persRelationDtoResult.getAlias().toString());
		}
		// sinon c est une modification
		else
		{
            // MODIFICATION
            PersRelationDto pers = persRelationBusiness.getPersRelationDto(new Long(parent.getId()));
            // The trimmed stored alias is compared with the raw alias received; the stored value
            // goes through loginClean.
            String ancienAlias=pers.getAlias();
            String alias=parent.getAlias();
            if (ancienAlias==null || !ancienAlias.trim().equals(alias))
            {
                // on verifie si on peut mettre l'alias,
                List<String> listeLoginDispo =
                        this.personneBusiness.getLoginUnique
                                (parent.getAlias(), pers.getPrenom(), pers.getNomUsage(),
                                        pers.getPersonneId());
                if (listeLoginDispo != null && !listeLoginDispo.isEmpty())
                {
                    throw new Exception("alias");
                }
            }
            // Alias stored in cleaned form.
            pers.setAlias(loginClean(parent.getAlias()));
            pers.setEmail (parent.getMail());
            pers.setTelephonePersonnel(parent.getTelephone1());
            pers.setTelephonePortable(parent.getTelephone2());
            pers.setTelephoneProfessionnel(parent.getTelephone3());
            // Address fields are updated for every parent, AAF or not.
            pers.setCodePostalPersonnelle(parent.getCodePostal());
            pers.setVillePersonnelle(parent.getCommune());
            pers.setAdressePersonnelle(parent.getAdresse());
            // si le compte n'est pas aaf
            if (!pers.isCompteAAF())
            {
                pers.setNomUsage(StringUtilsENT.formateNom(parent.getNom()));
                pers.setNomPatronymique(StringUtilsENT.formateNom(parent.getNom()));
                pers.setPrenom(StringUtilsENT.formatePrenom(parent.getPrenom()));
                pers.setDateNaissance(parent.getDateNaissance());
            }
            // Academy follow-up set from the establishment before the save.
            pers.setAcademieSuiviDto(etablissementDto.getAcademieDto());
			persRelationBusiness.majPersRelationDto(pers);
            persRelationDtoResult = pers;
		}
	    // gestion des droits de communication
	    // des rôles par profil
	    Long parentIdlg = persRelationDtoResult.getPersonneId();
	    // Rights written for this establishment from the parent bean's flags.
	    droitCommunicationBusiness.activeDroitPersonneProfilParEtab
			    (parentIdlg,
			     parent.isDroitEleve(),
			     parent.isDroitEnseignant(),
			     parent.isDroitInvite(),
			     parent.isDroitParent(),
			     parent.isDroitPersonnel(),
			     etablissementDto.getEtablissementId());

		// on supprime l'association éditeur existante
        pagePubliqueBusiness.supprimerPersonnePagePublique
		                (parentIdlg,
						 new Long(idEtablissementStr));
		// Ajout, modification de l'éditeur de la page publique
		if (editeurBln)
		{
			pagePubliqueBusiness.ajouterPersonnePagePublique
					(parentIdlg,
					 new Long(idEtablissementStr));
		}
		// suivi des alimentations
		modifierSuiviAlimentationParent
				(persRelationDtoResult, etablissementDto.getAcademieDto());
	    // rôle éditeur de page publique
	    majIsEditeurPagePublique
			    (etablissementDto.getPorteurDto().getCode(),
			     editeurBln,
			     persRelationDtoResult.getPersonneId(),
			    new Long(idEtablissementStr));
	    // Returns the input bean, carrying the new id and alias after a creation.
	    return parent;
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<String> getLoginDisponible(String id, String login, String etablissementId) throws Exception {
	    // The person is read under the establishment's porteur for its names.
	    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));
        PersonneDto personneDto = personneBusiness.getPersonneDto(new Long(id), etablissementDto.getPorteurDto().getCode());
		// Spaces are stripped from first and usage names; the person's id is passed with them.
		List<String> liste = personneBusiness.getLoginUnique(login, personneDto.getPrenom().replaceAll(" ", ""), personneDto.getNomUsage().replaceAll(" ", ""),
                new Long(id));
		return liste;
	}

    /**
     * retourne les logins disponibles pour l'alias, le nom et le prenom
     * (espaces supprimes)
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<String> getLoginDisponible
            (String login, String nom, String prenom, String etablissementId)
            throws Exception
    {
        // Spaces are removed from all three strings, and null is passed as person id.
        return personneBusiness.getLoginUnique(login.replaceAll(" ", ""), prenom.replaceAll(" ", ""), nom.replaceAll(" ", ""), null);
    }

    /**
     * Normalises an alias: trim, drop spaces, apostrophes and underscores, lower-case, then
     * StringUtilsENT.supprimeAccent. "Ab_C'd E" becomes "abcde" before the last step.
     */
    private String loginClean(String login)
	{
		// login must be non-null; trim is called on it.
		login = login.trim();
		login = login.replaceAll(" ", "");
		login = login.replaceAll("'", "");
		login = login.replaceAll("_", "");
		login = login.toLowerCase();
		login = StringUtilsENT.supprimeAccent(login);
		return login;
	}

	@Override
    @GwtRpcSecured
    @GwtPorteurContext
	public List<ClasseData> getClasseListByEtablissement(String etablissemenentId) throws Exception
	{
        // Classes mapped to ClasseData, then given a sort key with a zero-padded numeric suffix.
        List<ClasseData> result = adapter.mapToList(etablissementBusiness.getClasseListByEtablissement(new Long(etablissemenentId)), ClasseData.class);

        // Tri par nom de classe
		
        // ajout d'un attribut zero padding
        for (ClasseData classeDataIt : result)
        {
        	// traitement des 0 à ajouter sur le nombre final
            String classeName = classeDataIt.getCode();
            // Names that are null, empty or not ending in a digit sort on their raw value.
            if(classeName == null || "".equals(classeName) || !Character.isDigit(classeName.charAt(classeName.length()-1))) 
            {
            	//CLASSE ne se termine pas par un nombre, on ne change rien
            	classeDataIt.set("classeNameToOrder", classeName);
            	continue;
            }

            // Walk left from the second-last character while digits continue; "6A12" stops at 'A',
            // index 1.
            int indexStart = classeName.length()-2;

            while(indexStart >= 0)
            {
            	if(!(Character.isDigit(classeName.charAt(indexStart))))
            		break;
            	indexStart--;
            }
            // The increment moves back onto the first digit of the trailing run: index 2 for
            // "6A12", 0 for an all-digit name.
            indexStart++;
            
            // The suffix is padded to nine digits: "6A12" gives "6A000000012", so "6A2" sorts
            // before "6A12". A suffix beyond Integer.MAX_VALUE makes Integer.valueOf throw
            // NumberFormatException.
            String newClasseName = classeName.substring(0, indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
            classeDataIt.set("classeNameToOrder", newClasseName);
        }
        // Case-sensitive compareTo on the padded key; null entries and null keys sort first.
        Collections.sort(result, new Comparator<ClasseData>(){
					@Override
					public int compare(ClasseData o1, ClasseData o2) 
                    {
                        if (o1 == o2)
                            return 0;
                        if (null == o1)
                            return -1;
                        if (null == o2)
                            return 1;
                        if (o1.get("classeNameToOrder") == null)
                            return -1;
                        if (o2.get("classeNameToOrder") == null)
                            return 1;
                        return o1.get("classeNameToOrder").toString().compareTo(o2.get("classeNameToOrder").toString());
                    }
				});
		return result;
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<DisciplineData> getDisciplineList(String etablissemenentId) throws Exception
	{
	    // Disciplines mapped in service order, without sorting.
	    return adapter.mapToList(etablissementBusiness.getDisciplineDtoList(new Long(etablissemenentId)), DisciplineData.class);
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<FiliereData> getFiliereListParEtablissement(String etablissementId) throws Exception
	{
	    return adapter.mapToList(etablissementBusiness.getFiliereListParEtablissement(new Long (etablissementId)), FiliereData.class);
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<MefData> getMefListParEtablissement(String etablissementId) throws Exception
	{
	    // Mefs ordered by "libelle" ignoring case.
	    List<MefData> result = adapter.mapToList(etablissementBusiness.getMefListParEtablissement(new Long(etablissementId)), MefData.class);
        Collections.sort(result, new Comparator<MefData>(){
            @Override
            public int compare(MefData o1, MefData o2)
            {
                return o1.get("libelle").toString().compareToIgnoreCase(o2.get("libelle").toString());}
            });
		return result;    
	}

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FonctionData> getFonctionListParEtablissement(String etablissementId) throws Exception
    {
        // Fonctions ordered by "libelleLong" ignoring case.
        List<FonctionData> result = adapter.mapToList(persEducNatBusiness.getFonctionParEtablissement(new Long(etablissementId)), FonctionData.class);
        Collections.sort(result, new Comparator<FonctionData>(){
            @Override
            public int compare(FonctionData o1, FonctionData o2)
            {
                return o1.get("libelleLong").toString().compareToIgnoreCase(o2.get("libelleLong").toString());
            }
        });
        return result;
    }
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<DisciplineData> getDisciplineListParFonctionParEtablissement(String fonctionId, String etablissementId) throws Exception
    {
        // Disciplines allowed for one fonction, ordered by "libelle" ignoring case.
        List<DisciplineData> result = adapter.mapToList(etablissementBusiness.getDisciplineListParFonctionParEtablissement(new Long(fonctionId), new Long(etablissementId)), DisciplineData.class);
        
        Collections.sort(result, new Comparator<DisciplineData>(){
            @Override
            public int compare(DisciplineData o1, DisciplineData o2)
            {
                return o1.get("libelle").toString().compareToIgnoreCase(o2.get("libelle").toString());
            }
        });
        return result;
    }    
	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<MatiereData> getMatiereListParEtablissement(String etablissementId) throws Exception
	{
	    // Matieres ordered by "libelle" ignoring case.
	    List<MatiereData> result = adapter.mapToList(etablissementBusiness.getMatiereDtoList(new Long(etablissementId)), MatiereData.class);
        Collections.sort(result, new Comparator<MatiereData>(){
            @Override
            public int compare(MatiereData o1, MatiereData o2)
            {
                return o1.get("libelle").toString().compareToIgnoreCase(o2.get("libelle").toString());
            }
        });
		
		return result;
	}

    /**
     * Creates or updates a staff member from the personnel screen; the shared tail handles local
     * admin, rights, public page, suivi record and portal flag.
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public PersonnesProfsData sauvegarderPersonnel(PersonnesProfsData personnesProfsData,
                                                   boolean actifBln,
                                                   String etablissementIdStr,
                                                   boolean adminLocalBln,
                                                   boolean editeurBln,
                                                   Long rattachedToEtabId) throws Exception
    {
        LOGGER.debug("ENTREE AnnuaireServiceImpl.sauvegarderPersonnel(PersonnesProfsData, boolean, String, boolean, " +
                "boolean, Long)");
        Long etablissementId = new Long(etablissementIdStr);
        PersEducNatDto persEducNatDtoResult = null;
        PersonnesProfsData personnesProfsDataResult = null;
        LOGGER.debug("Recuperation de l'etablissement [" + etablissementId + "]");
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);

        List<Long> etablissementIdList;
        boolean isAdminLocal = false;
        // Creation only without id and without AAF account.
        if ((personnesProfsData.getId() == null) && (!personnesProfsData.getCompteAAF())) // Creation d'un compte
        {
            LOGGER.debug("personnesProfsData.getId() == null && !personnesProfsData.getCompteAAF()");
            // Creation d'un nouvel enseignant
            PersEducNatDto persEducNatDto = adapter.map(personnesProfsData, PersEducNatDto.class);
            PersonneDto personneDto = persEducNatDto;
            personneDto.setEmail(personnesProfsData.getMail());
            personneDto.setTelephonePersonnel(personnesProfsData.getTelephone1());
            personneDto.setTelephonePortable(personnesProfsData.getTelephone2());
            personneDto.setTelephoneProfessionnel(personnesProfsData.getTelephone3());
            // Nettoyage Nom prenom lors de l'ajout
            LOGGER.debug("personneDto.setNomUsage(StringUtilsENT.formateNom(personnesProfsData.getNom()));");
            // Creation formats usage name and first name; the patronymic name keeps the value the
            // adapter mapped.
            personneDto.setNomUsage(org.valnorex.socle.core.utils.StringUtilsENT.formateNom(personnesProfsData.getNom()));
            LOGGER.debug("personneDto.setPrenom(StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));");
            personneDto.setPrenom(org.valnorex.socle.core.utils.StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
            personneDto.setDateNaissance(personnesProfsData.getDateNaissanceStr());
            persEducNatDto.setNomCanonique("");
            persEducNatDto.setNomAffichage("");
            LOGGER.debug("Verification et recuperation des logins possibles si celui propose existe deja");
            // Login generated before insertion, then used to read the record back.
            String login = personneBusiness.genereLoginUnique(persEducNatDto.getNomUsage(), persEducNatDto.getPrenom());
            persEducNatDto.setEtablissementDto(etablissementDto);
            persEducNatDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
            LOGGER.debug("persEducNatBusiness.ajoutPersEducNatDtoSansTransactionnel(persEducNatDto);");
            // Non-transactional insert, then reload, account creation and group update in that
            // order, each needing the personneId.
            persEducNatBusiness.ajoutPersEducNatDtoSansTransactionnel(persEducNatDto);

            etablissementIdList = new ArrayList<Long>();
            etablissementIdList.add(etablissementDto.getEtablissementId());

            // Reload by login with null porteur to obtain the personneId.
            persEducNatDtoResult = persEducNatBusiness.getPersEducNatDtoByLogin(login, null);
            persEducNatDto.setPersonneId(persEducNatDtoResult.getPersonneId());

            LOGGER.debug("ajout zimbra");
            compteManuelZimbra.creationCompteZimbra(persEducNatDto);

            persEducNatBusiness.majGroupePersEducNatDto(persEducNatDto);

            if (persEducNatDtoResult.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_ENSEIGNANT))
            {

            }

            if (persEducNatDtoResult.isProfilPourAuMoinsUnEtab(ProfilEnum.PROFIL_PERSONNEL))
            {

            }

            // Returned row rebuilt from the reloaded DTO.
            personnesProfsDataResult = getPersonnesProfsDataParPersEducNatDto(persEducNatDtoResult);
        }
        else
        {
            LOGGER.debug("persEducNatBusiness.getPersEducNatDto(..)");
            // Update loads the DTO through getPersEducNatDto, whose relation lists are rebuilt
            // below for non-AAF accounts.
            PersEducNatDto pers = persEducNatBusiness.getPersEducNatDto(new Long(personnesProfsData.getId()),
                    etablissementDto.getPorteurDto().getCode());

            PersEducNatDto persEducNatDto = adapter.map(personnesProfsData, PersEducNatDto.class);

            // The trimmed alias is compared; the availability check sends the untrimmed alias.
            String alias = personnesProfsData.getAlias().trim();

            String ancienAlias = pers.getAlias();


            LOGGER.debug("ancienAlias=" + ancienAlias);
            LOGGER.debug("alias=" + alias);
            // Check only when the alias differs from the stored one; a non-empty list aborts with
            // the message "alias".
            if (ancienAlias == null || !ancienAlias.trim().equals(alias))
            {
                // tentative de changement d'alias !
                List<String> listeLoginDispo = personneBusiness.getLoginUnique(personnesProfsData.getAlias(),
                        pers.getPrenom(), pers.getNomUsage(), pers.getPersonneId());

                if (listeLoginDispo != null && !listeLoginDispo.isEmpty())
                {
                    throw new Exception("alias");
                }
            }

            // Alias stored in cleaned form.
            pers.setAlias(loginClean(personnesProfsData.getAlias()));
            pers.setTelephonePersonnel(personnesProfsData.getTelephone1());
            pers.setTelephonePortable(personnesProfsData.getTelephone2());
            pers.setTelephoneProfessionnel(personnesProfsData.getTelephone3());
            pers.setEmail(personnesProfsData.getMail());

            // gestion etablissements de l'admin
            // seulement si c'est un compte cree sans federation
            if (!pers.isCompteAAF())
            {
                LOGGER.debug("compte manuel");
                // Mise a jour compte personne
                pers.setNomUsage(org.valnorex.socle.core.utils.StringUtilsENT.formateNom(personnesProfsData.getNom()));
                pers.setPrenom(org.valnorex.socle.core.utils.StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
                pers.setDateNaissance(personnesProfsData.getDateNaissanceStr());

                LOGGER.debug("Gestion classe");
                // Class relations of other establishments are kept; those of this establishment
                // are replaced by the client's list.
                List<RelClasseEnseignantDto> relClasseEnseignantDtoList = new ArrayList<RelClasseEnseignantDto>();
                if (pers.getRelClasseEnseignantDtoList() != null)
                {
                    for (RelClasseEnseignantDto relClasseEnseignantDto : pers.getRelClasseEnseignantDtoList())
                    {
                        if (!etablissementId.equals(relClasseEnseignantDto.getEtablissementDto().getEtablissementId()))
                        {
                            //si les classes sont des classe de d'autre etablissement, on les ajoute car elle ne peuvent etre affecte par modif de l'établissement courant.
                            //on ajoute pas le celle de l'etablissement courant, on utilisera la GUI
                            relClasseEnseignantDtoList.add(relClasseEnseignantDto);
                        }

                        // The personneId is set on every existing class relation, including those
                        // of this establishment that are not kept.
                        relClasseEnseignantDto.getPersEducNatDto().setPersonneId(pers.getPersonneId());
                    }
                }

                if (rattachedToEtabId != null)
                {
                    for (RelClasseEnseignantData relClasseEnseignantDataIt : personnesProfsData.getRelClasseEnseignantDataList())
                    {
                        relClasseEnseignantDataIt.getEtablissementData().setId(etablissementIdStr);

                    }
                }

                LOGGER.debug("on ajoute les classes de l'etablissement courant");
                // Client class relations for this establishment appended.
                relClasseEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelClasseEnseignantDataList(), RelClasseEnseignantDto.class));
                pers.setRelClasseEnseignantDtoList(relClasseEnseignantDtoList);

                LOGGER.debug("Gestion Discipline fonction");
                // Discipline/fonction relations: keep others, re-point incoming, append, set
                // personneId.
                List<RelDisciplineFonctionEtablissementPersEducNatDto> relDisciplineFonctionEtablissementPersEducNatDtoList = new ArrayList<RelDisciplineFonctionEtablissementPersEducNatDto>();
                for (RelDisciplineFonctionEtablissementPersEducNatDto relDisciplineFonctionEtablissementPersEducNatDto : pers.getRelDisciplineFonctionEtablissementPersEducNatDtoList())
                {
                    if (!etablissementId.equals(relDisciplineFonctionEtablissementPersEducNatDto.getEtablissementDto().getEtablissementId()))
                    {
                        // on ajoute les relDisciplineFonctionEtablissementPersEducNatDto des equipe pour les autre etablissement, car on n'a pas les relDisciplineFonctionEtablissementPersEducNatDto qui vont etre affecte par modif de l'établissement courant.
                        // on ajoute pas le celle de l'etablissement courant, on utilisera la GUI

                        relDisciplineFonctionEtablissementPersEducNatDtoList.add(relDisciplineFonctionEtablissementPersEducNatDto);
                    }
                }
                // idem les personnesProfsData.getRelDisciplineFonctionEtablissementPersEducNatDataList() contient les relDisciplineFonctionEtablissementPersEducNatDto de l'etablissement courant
                if (rattachedToEtabId != null)
                {
                    for (RelDisciplineFonctionEtablissementPersEducNatData relDisciplineFonctionEtablissementPersEducNatDataIt : personnesProfsData.getRelDisciplineFonctionEtablissementPersEducNatDataList())
                    {
                        relDisciplineFonctionEtablissementPersEducNatDataIt.getEtablissementData().setId(etablissementIdStr);
                    }
                }

                LOGGER.debug("on ajoute les Disciplines et fonctions de l'etablissement courant");
                relDisciplineFonctionEtablissementPersEducNatDtoList.addAll(adapter.mapToList(personnesProfsData.getRelDisciplineFonctionEtablissementPersEducNatDataList(),
                        RelDisciplineFonctionEtablissementPersEducNatDto.class));


                for (RelDisciplineFonctionEtablissementPersEducNatDto relDisciplineFonctionEtablissementPersEducNatDto : relDisciplineFonctionEtablissementPersEducNatDtoList)
                {
                    relDisciplineFonctionEtablissementPersEducNatDto.getPersEducNatDto().setPersonneId(pers.getPersonneId());
                }
                pers.setRelDisciplineFonctionEtablissementPersEducNatDtoList(relDisciplineFonctionEtablissementPersEducNatDtoList);

                LOGGER.debug("Gestion Matiere");
                // Matiere relations, same steps.
                List<RelMatiereEtablissementEnseignantDto> relMatiereEtablissementEnseignantDtoList = new ArrayList<RelMatiereEtablissementEnseignantDto>();
                for (RelMatiereEtablissementEnseignantDto relMatiereEtablissementEnseignantDto : pers.getRelMatiereEtablissementEnseignantDtoList())
                {
                    if (!etablissementId.equals(relMatiereEtablissementEnseignantDto.getEtablissementDto().getEtablissementId()))
                    {
                        // on ajoute les matieres des etablissement non courant
                        // car on va ajouter les matieres courantes plus tard
                        relMatiereEtablissementEnseignantDtoList.add(relMatiereEtablissementEnseignantDto);
                    }
                }
                // idem les personnesProfsData.getRelMatiereEtablissementEnseignantDataList() contient les matieres de l'etablissement courant
                if (rattachedToEtabId != null)
                {
                    for (RelMatiereEtablissementEnseignantData relMatiereEtablissementEnseignantDataIt : personnesProfsData.getRelMatiereEtablissementEnseignantDataList())
                    {
                        relMatiereEtablissementEnseignantDataIt.getEtablissementData().setId(etablissementIdStr);
                    }
                }

                LOGGER.debug("on ajoute les matieres de l'etablissement courant");
                relMatiereEtablissementEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelMatiereEtablissementEnseignantDataList(), RelMatiereEtablissementEnseignantDto.class));

                for (RelMatiereEtablissementEnseignantDto relMatiereEtablissementEnseignantDto : relMatiereEtablissementEnseignantDtoList)
                {
                    relMatiereEtablissementEnseignantDto.getPersEducNatDto().setPersonneId(pers.getPersonneId());
                }
                pers.setRelMatiereEtablissementEnseignantDtoList(relMatiereEtablissementEnseignantDtoList);

                LOGGER.debug("on garde les mef des autres etablissements");
                // Mef relations, same steps.
                List<RelMefEtablissementEnseignantDto> relMefEtablissementEnseignantDtoList = new ArrayList<RelMefEtablissementEnseignantDto>();
                for (RelMefEtablissementEnseignantDto relMefEtablissementEnseignantDto : pers.getRelMefEtablissementEnseignantDtoList())
                {
                    if (!etablissementId.equals(relMefEtablissementEnseignantDto.getEtablissementDto().getEtablissementId()))
                    {
                        // on ajoute les mef des etablissement non courant
                        // car on va ajouter les mef courant plus tard
                        relMefEtablissementEnseignantDtoList.add(relMefEtablissementEnseignantDto);
                    }
                }
                // idem les personnesProfsData.getRelMefEtablissementEnseignantDataList() contient les mef de l'etablissement courant
                if (rattachedToEtabId != null)
                {
                    for (RelMefEtablissementEnseignantData relMefEtablissementEnseignantDataIt : personnesProfsData.getRelMefEtablissementEnseignantDataList())
                    {
                        relMefEtablissementEnseignantDataIt.getEtablissementData().setId(etablissementIdStr);
                    }
                }

                LOGGER.debug("on ajoute les mefs de l'etablissement courant");
                relMefEtablissementEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelMefEtablissementEnseignantDataList(), RelMefEtablissementEnseignantDto.class));
                for (RelMefEtablissementEnseignantDto relMefEtablissementEnseignantDto : relMefEtablissementEnseignantDtoList)
                {
                    relMefEtablissementEnseignantDto.getPersEducNatDto().setPersonneId(pers.getPersonneId());
                }
                pers.setRelMefEtablissementEnseignantDtoList(relMefEtablissementEnseignantDtoList);

                // Academy follow-up from the establishment.
                pers.setAcademieSuiviDto(etablissementDto.getAcademieDto());

                LOGGER.debug("ajout de l'etablissement sur lequel on rattache l'utilisateur à sa liste d'etablissement dont il a acces");
                // The current establishment is added to the accessible list once.
                boolean existe = false;
                for (EtablissementDto etabAccess : pers.getEtablissementAccessibleList())
                {
                    if (etabAccess.getEtablissementId().equals(etablissementId)) {
                        existe = true;
                        break;
                    }
                }
                if (!existe) {
                    pers.getEtablissementAccessibleList().add(etablissementDto);
                }

                // Group membership is updated before the references save, the opposite order of
                // sauvegarderEnseignant.
                LOGGER.debug("persEducNatBusiness.majGroupePersEducNatDto(pers);");
                persEducNatBusiness.majGroupePersEducNatDto(pers);
                LOGGER.debug("persEducNatBusiness.majPersEducNatDtoEtReferences(pers, true);");
                persEducNatBusiness.majPersEducNatDtoEtReferences(pers, true);
            } else {
                // AAF accounts are saved without references.
                persEducNatBusiness.majPersEducNatDto(pers);
            }

            LOGGER.debug("isAdminLocal = personneBusiness.isAdministrateurLocal(..)");
            // Local-admin state read after the save.
            isAdminLocal = personneBusiness.isAdministrateurLocal(new Long(personnesProfsData.getId()),
                    etablissementId, etablissementDto.getPorteurDto().getCode());
            LOGGER.debug("isAdminLocal=" + isAdminLocal);

            LOGGER.debug("persEducNatDtoTmp = persEducNatBusiness.getPersEducNatDtoEtReferences(...)");
            // Reloads with references, then a plain reload by id; persEducNatDtoResult, used by
            // every later call, comes from the latter.
            PersEducNatDto persEducNatDtoTmp = persEducNatBusiness.getPersEducNatDtoEtReferences(new Long(personnesProfsData.getId()),
                                               etablissementDto.getPorteurDto().getCode());
            LOGGER.debug("etablissementIdList = persEducNatBusiness.getEtablissementIdListPourPersEducNatDto(persEducNatDtoTmp);");
            etablissementIdList = persEducNatBusiness.getEtablissementIdListPourPersEducNatDto(persEducNatDtoTmp);
            LOGGER.debug("persEducNatDtoResult = persEducNatBusiness.getPersEducNatDto(pers.getPersonneId(), null);");
            persEducNatDtoResult = persEducNatBusiness.getPersEducNatDto(pers.getPersonneId(), null);
            // On update the client's own object is returned.
            personnesProfsDataResult = personnesProfsData;
        }
        LOGGER.debug("isAdminLocal=" + isAdminLocal);
        LOGGER.debug("adminLocalBln=" + adminLocalBln);
        // Grant when not yet admin and requested, revoke when admin and not requested; the grant
        // records the connected person as granter.
        if (!isAdminLocal && adminLocalBln)
        {
            GwtBaseUser gwtUser = GwtBaseUserManager.getPrincipal();
            LOGGER.debug("persEducNatBusiness.ajoutAdministrateurLocal(..)");
            persEducNatBusiness.ajoutAdministrateurLocal(persEducNatDtoResult.getPersonneId(), etablissementId, gwtUser.getPersonneId());
        }
        else if (isAdminLocal && !adminLocalBln)
        {
            LOGGER.debug("persEducNatBusiness.suppAdministrateurLocal(...)");
            persEducNatBusiness.suppAdministrateurLocal(persEducNatDtoResult.getPersonneId(), etablissementId);
        }

       LOGGER.debug("Evo Autonomie des etablissements.");

        LOGGER.debug("droitCommunicationBusiness.activeDroitPersonneProfilParEtab(...)");
        // Rights written for this establishment from the client's flags.
        droitCommunicationBusiness.activeDroitPersonneProfilParEtab(persEducNatDtoResult.getPersonneId(),
                personnesProfsData.isDroitEleve(),
                personnesProfsData.isDroitEnseignant(),
                personnesProfsData.isDroitInvite(),
                personnesProfsData.isDroitParent(),
                personnesProfsData.isDroitPersonnel(),
                etablissementDto.getEtablissementId());

        LOGGER.debug("pagePubliqueBusiness.supprimerPersonnePagePublique(...)");
        // Membership removed unconditionally, re-added when editeurBln is true.
        pagePubliqueBusiness.supprimerPersonnePagePublique(persEducNatDtoResult.getPersonneId(), etablissementId);

        LOGGER.debug("editeurBln=" + editeurBln);
        if (editeurBln)
        {
            pagePubliqueBusiness.ajouterPersonnePagePublique(persEducNatDtoResult.getPersonneId(), etablissementId);
        }

        LOGGER.debug("Suivi Alimentation");
        // Suivi record for the staff table.
        modifierSuiviAlimentationPersonnel(persEducNatDtoResult, etablissementDto.getAcademieDto());

        LOGGER.debug("notification Liferay majIsEditeurPagePublique");
        // Portal editor flag sent last.
        majIsEditeurPagePublique(etablissementDto.getPorteurDto().getCode(), editeurBln, persEducNatDtoResult.getPersonneId(), etablissementId);

        LOGGER.debug("SORTIE AnnuaireServiceImpl.sauvegarderPersonnel(PersonnesProfsData, boolean, String, boolean, " +
                "boolean, Long)");

        return personnesProfsDataResult;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void genererNouveauMotDePassePersonne(String personneId, int type, String etablissementId) throws Exception
    {
       // Third argument false; genererNouveauMotDePasseScolarite passes true with the same other
       // arguments.
       MethodeCommune.genereNouveauMotDePasse(personneId, type, false, etablissementId);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void genererNouveauMotDePasseScolarite(String personneId, int type, String etablissementId) throws Exception
    {
        // Third argument true.
        MethodeCommune.genereNouveauMotDePasse(personneId, type, true, etablissementId);
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public UtilisateurData getUtilisateurActif(String etablissement) throws Exception
    {
       // Five counts for one establishment, each called with true.
       Long etablissementId = new Long(etablissement);

       UtilisateurData utilisateurData = new UtilisateurData();

       // Invite, parent, student, teacher and personnel counts fill the matching fields.
       utilisateurData.setAutre(autreBusiness.getNombreAutresParEtablissement(etablissementId, true));
       utilisateurData.setParents(persRelationBusiness.getNombreParentsParEtablissement(etablissementId, true));
       utilisateurData.setEleve(eleveBusiness.getNombreElevesParEtablissement(etablissementId, true));
       utilisateurData.setEnseignant(persEducNatBusiness.getNombrePersEducNatEtablissement(etablissementId, ProfilEnum.PROFIL_ENSEIGNANT, true));
       utilisateurData.setPersonnel(persEducNatBusiness.getNombrePersEducNatEtablissement(etablissementId, ProfilEnum.PROFIL_PERSONNEL,true));


       return utilisateurData;


    }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getNiveauList(String etablissementId) throws Exception {
    // Each filiere of the establishment becomes an id/label pair.
    List<ProfilDto> listProfil = new ArrayList<>();
    List<FiliereDto> listFiliere = etablissementBusiness.getFiliereListParEtablissement(new Long(etablissementId));
    for (FiliereDto filiereDto : listFiliere) {
      ProfilDto profilDto = new ProfilDto();
      profilDto.setId(filiereDto.getId().toString());
      profilDto.setLabel(filiereDto.getLibelle());
      listProfil.add(profilDto);
    }
    return listProfil;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void renouvellementMotPasse(String etablissement) throws Exception {
    Long etablissementId = new Long(etablissement);
    // Teachers listed with an empty name filter; only initialised accounts get a new password,
    // with type code 3 and the third argument true.
    List<PersEducNatDto> listEnseignant = persEducNatBusiness.
        getPersEducNatDtoListParEtablissementNom(etablissementId,
                                                 "",
                                                 ProfilEnum.PROFIL_ENSEIGNANT, false);
    for (PersEducNatDto enseignantDto : listEnseignant) {
      if (enseignantDto.isCompteInitialise()) {
        MethodeCommune.genereNouveauMotDePasse(enseignantDto.getPersonneId().toString(), 3, true, etablissement);
      }
    }
    // Personnel listed by profile; initialised accounts get type code 4.
    List<PersEducNatDto> listPersEduc = persEducNatBusiness.
        getPersEducNatDtoListParEtablissement(etablissementId, ProfilEnum.PROFIL_PERSONNEL);
    for (PersEducNatDto persEducNatDto : listPersEduc) {
      if (persEducNatDto.isCompteInitialise()) {
        MethodeCommune.genereNouveauMotDePasse(persEducNatDto.getPersonneId().toString(), 4, true, etablissement);
      }
    }
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public int reinitialiserUtilisateurs(String etablissementId) throws Exception {
    // Delegates and returns the count from the service.
    return personneBusiness.reinitialiserUtilisateurs(etablissementId);
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void supprimerAdminLocal(String personneIdStr, String etablissement)
      throws Exception {
    // Staff record first, read under the establishment's porteur; otherwise an invite record in
    // this establishment; a person found in neither is left unchanged.
    Long personneId = Long.valueOf(personneIdStr);
    Long etablissementId = Long.valueOf(etablissement);
    String codePorteurStr
        = etablissementBusiness.getEtablissementDto(etablissementId).getPorteurDto().getCode();
    if (persEducNatBusiness.getPersEducNatDto(personneId, codePorteurStr) != null) {
      persEducNatBusiness.suppAdministrateurLocal(personneId,
                                                  etablissementId);
    }
    else if (autreBusiness.getAutreDtoParIdParEtablissement(personneId,
                                                            etablissementId)
        != null) {
      autreBusiness.suppAdministrateurLocal(personneId,
                                            etablissementId);
    }
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public void supprimerEditeurPagePublique(String login, String etablissement) throws Exception {
    // The person is found by login; membership is removed and the portal told the editor flag is
    // now false.
    PersonneDto personneDto = personneBusiness.getInfoConnectionPersonneFromLogin(login);
    pagePubliqueBusiness.supprimerPersonnePagePublique(personneDto.getPersonneId(), new Long(etablissement));
    majIsEditeurPagePublique(etablissementBusiness.getEtablissementDto(new Long(etablissement)).getPorteurDto().getCode(), false, personneDto.getPersonneId(), new Long(etablissement));
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<ProfilDto> getClasseList(String etablissementIdStr, String filiere) throws Exception {
    // Classes of a filiere as id/label pairs, deduplicated and ordered by a zero-padded key.
    Long etablissementId = Long.valueOf(etablissementIdStr);
    List<ProfilDto> profilList = new ArrayList<>();
    // With no filiere the list stays empty and an empty list is returned.
    if (filiere != null && filiere.length() > 0) {
      List<ClasseDto> classeList = etablissementBusiness.getClasseListParFiliere(etablissementId, new Long(filiere));
      for (ClasseDto classeDto : classeList) {
        boolean presentDansListe = false;
        // Linear scan that skips a class id already added, so a class returned twice appears once.
        for (ProfilDto profilDtoTmp : profilList) {
          if (profilDtoTmp.getId().equals(classeDto.getClasseId().toString())) {
            presentDansListe = true;
            break;
          }
        }
        if (!presentDansListe) {
          ProfilDto profilDto = new ProfilDto();
          profilDto.setId(classeDto.getClasseId().toString());
          profilDto.setLabel(classeDto.getCode());
          profilList.add(profilDto);
          String classeName = classeDto.getCode();
          // Numeric suffix is zero-padded so that classes sort in numeric order
          if (classeName != null && !"".equals(classeName)
              && Character.isDigit(classeName.charAt(classeName.length() - 1))) {
            // Same suffix detection as getClasseListByEtablissement: "6A12" gives index 2 after
            // the increment and key "6A000000012".
            int indexStart = classeName.length() - 2;
            // The loop body is empty; the condition itself moves indexStart left.
            for (; indexStart >= 0 && Character.isDigit(classeName.charAt(indexStart)); indexStart--) {}
            indexStart++;
            String newClasseName = classeName.substring(0, indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
            profilDto.set("classeNameToOrder", newClasseName);
          } else {
            profilDto.set("classeNameToOrder", classeName);
          }
        }
      }
    }
    // On ordonne les classes
    Collections.sort(profilList, new Comparator<ProfilDto>() {

      // Null entries and null keys first, then case-sensitive order on the padded key.
      public int compare(ProfilDto o1, ProfilDto o2) {
        if (o1 == o2) {
          return 0;
        } else if (o1 == null) {
          return -1;
        } else if (o2 == null) {
          return 1;
        } else if (o1.get("classeNameToOrder") == null) {
          return -1;
        } else if (o2.get("classeNameToOrder") == null) {
          return 1;
        } else {
          return o1.get("classeNameToOrder").toString().compareTo(o2.get("classeNameToOrder").toString());
        }
      }
    });
    return profilList;
  }

  @Override
  @GwtRpcSecured
  public String getConstantesProfilInvite() throws Exception {
    // Profile string of the invite profile.
    return ProfilEnum.PROFIL_INVITE.getProfilStr();
  }

  @Override
  @GwtRpcSecured
  public String getConstantesProfilPersonnel() throws Exception {
    // Profile string of the personnel profile.
    return ProfilEnum.PROFIL_PERSONNEL.getProfilStr();
  }

  public void setPersonneBusiness(PersonneBusiness personneBusiness) {
    this.personneBusiness = personneBusiness;
  }

  public void setReferentielAnnuaireBusiness(ReferentielBusiness referentielAnnuaireBusiness) {
    this.referentielAnnuaireBusiness = referentielAnnuaireBusiness;
  }

  public void setAutreBusiness(AutreBusiness autreBusiness) {
    this.autreBusiness = autreBusiness;
  }

  public void setPagePubliqueBusiness(PagePubliqueBusiness pagePubliqueBusiness) {
    this.pagePubliqueBusiness = pagePubliqueBusiness;
  }

  public void setXitiBusiness(XitiBusiness xitiBusiness) {
    this.xitiBusiness = xitiBusiness;
  }

  public void setEtablissementAdminBusiness(EtablissementAdminBusiness etablissementAdminBusiness) {
    this.etablissementAdminBusiness = etablissementAdminBusiness;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public List<PersonneSupprimeeData> getPersonneSupprimeeListParEtablissement(String etabId, String nom)
      throws Exception {

    // Deleted people of the establishment turned into rows ordered by their search text.
    List<PersonneSupprimeeData> resultat = new ArrayList<>();
    List<PersonneDto> listPersonnes = new ArrayList<>();
    listPersonnes.addAll(personneBusiness.getPersonnesSupprimeesParEtablissement(new Long(etabId)));
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

    for (PersonneDto personneDto : listPersonnes) {
      // Same status precedence as the other listings.
      String compteValide = "inactif";
      if (personneDto.isCompteInitialise()) {
        compteValide = "actif";
      }
      if (personneDto.getDateSuspension() != null) {
        compteValide = "suspendu";
      }
      if (personneDto.getDateSuppression() != null) {
        compteValide = "supprimer";
      }
      personneDto.getProfilListParEtab(new Long(etabId));
      // The profile column is always the empty string.
      String profilStr = "";
      PersonneSupprimeeData pers = new PersonneSupprimeeData();

      pers.setNom(personneDto.getNomUsage().toUpperCase());
      pers.setPrenom(personneDto.getPrenom());
      pers.setAge("" );
      pers.setLogin(personneDto.getLogin());
      pers.setAdresse(personneDto.getAdressePersonnelle());
      pers.setCommune(personneDto.getVillePersonnelle());
      pers.setCodePostal(personneDto.getCodePostalPersonnelle());
      pers.setTelephone1(personneDto.getTelephonePersonnel());
      pers.setTelephone2(personneDto.getTelephonePortable());
      pers.setMail(personneDto.getEmail());
      pers.setProfil(profilStr);
      pers.setStatutCompte(compteValide);
      pers.setDateNaissance(personneDto.getDateNaissance());
      pers.setId(personneDto.getPersonneId().toString());
      // Search text is upper-cased name, first name and dd/MM/yyyy birth date, without the alias.
      pers.setTextField(personneDto.getNomUsage().toUpperCase(), personneDto.getPrenom(),
                        personneDto.getDateNaissance() == null ? "" : simpleDateFormat.format(personneDto.getDateNaissance()));
      resultat.add(pers);

    }
    // On ordonne les personnes
    Collections.sort(resultat, new Comparator<PersonneSupprimeeData>() {
      // Ordered by the "text" value ignoring case.
      public int compare(PersonneSupprimeeData o1, PersonneSupprimeeData o2) {
        return o1.get("text").toString().compareToIgnoreCase(o2.get("text").toString());
      }
    });
    return resultat;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public Integer getNombrePersonneSupprimeeParEtablissement(String etabId) throws Exception {
    // Sums four lists fetched with true as the deleted argument and an empty name.
    Long etablissement = new Long(etabId);
    List<PersonneDto> listPersonnes = new ArrayList<>();
    List<EleveDto> listPersonne = eleveBusiness.getEleveDtoListParEtablissementEleveNom(etablissement, "", true);
    List<PersRelationDto> listParents = persRelationBusiness.getParentListParEtablissementNom(etablissement, "", true);
    List<PersEducNatDto> listPersEducNatDto = persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(etablissement, "", null, true);
    List<AutreDto> listAutreDto = autreBusiness.getAutreDtoListParNomParEtablissement("", etablissement, true);
    // A person present in more than one list is counted once per list.
    listPersonnes.addAll(listParents);
    listPersonnes.addAll(listPersonne);
    listPersonnes.addAll(listPersEducNatDto);
    listPersonnes.addAll(listAutreDto);
    return listPersonnes.size();
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public PersonnesProfsData getPersEducParPersonneIdParEtablissement(String personneId, String etablissementId) throws Exception {
    // Staff detail under the establishment's porteur.
    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));
    PersEducNatDto persEducNatDto = persEducNatBusiness.getPersEducNatDto(new Long(personneId), etablissementDto.getPorteurDto().getCode());
    // The requested establishment is set on the DTO because getPersonnesProfsDataParPersEducNatDto
    // reads the establishment from it.
    persEducNatDto.setEtablissementDto(etablissementDto);
    PersonnesProfsData personneData = new PersonnesProfsData();
    // A person without the personnel profile here gets an empty PersonnesProfsData, not null.
    if (persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL, etablissementDto.getEtablissementId())) {
      personneData = getPersonnesProfsDataParPersEducNatDto(persEducNatDto);
    }
    return personneData;
  }

  @Override
  @GwtRpcSecured
  @GwtPorteurContext
  public PersonnesProfsData getPersEducParPersonneId(String personneId) throws Exception {
    // Converted with the DTO's own establishment.
    PersEducNatDto persEducNatDto = persEducNatBusiness.getPersEducNatDtoParId(new Long(personneId));
    return getPersonnesProfsDataParPersEducNatDto(persEducNatDto);
  }

  /**
   * Builds a staff row from the DTO's own establishment without any profile check: post and
   * discipline strings, scolarite flag, status, admin and editor flags.
   */
  @GwtRpcSecured
  @GwtPorteurContext
  private PersonnesProfsData getPersonnesProfsDataParPersEducNatDto(PersEducNatDto persEducNatDto)
      throws ServiceFonctionnelleException, ServiceTechniqueException {
    try {
      PersonnesProfsData persEducNatData = null;
      // Establishment read from the DTO and re-fetched for its porteur code; the DTO must carry an
      // establishment.
      Long etablissementId = persEducNatDto.getEtablissementDto().getEtablissementId();
      Long personneId = persEducNatDto.getPersonneId();
      EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
      // les relations fonction/etablissement-discipline de la personne
      List<RelDisciplineFonctionEtablissementPersEducNatData> relDisciplineFonctionEtablissementPersEducNatDataList = adapter.mapToList(persEducNatBusiness.getRelDisciplineFonctionEtablissementPersEducNatParPersonneId(personneId), RelDisciplineFonctionEtablissementPersEducNatData.class);
      // Scolarite set when any fonction under the porteur has one of the nine short codes.
      List<FonctionDto> listeFonction = persEducNatBusiness.getFonctionParPersEduc(persEducNatDto.getPersonneId(), etablissementDto.getPorteurDto().getCode());
      boolean scolariteBln = false;
      for (Iterator<FonctionDto> iterator = listeFonction.iterator(); iterator.hasNext();) {
        FonctionDto fonctionDto = iterator.next();
        String libCourt = fonctionDto.getLibelleCourt();
        if (libCourt.equals("ADF") || libCourt.equals("DIR") || libCourt.equals("SUR") || libCourt.equals("AED") || libCourt.equals("CTR") || libCourt.equals("CPD") || libCourt.equals("COR") || libCourt.equals("EDU") || libCourt.equals("COL")) {
          scolariteBln = true;
        }
      }
      String posteStr = "";
      List<FonctionDto> listFonction = persEducNatBusiness
          .getFonctionDtoListParPersEducEtab(persEducNatDto.getPersonneId(),
                                             etablissementDto.getEtablissementId());
      // Post string joined by ", " with nothing after the last label.
      int totalList = listFonction.size() - 1;
      int indexList = 0;
      for (FonctionDto fonctionDto : listFonction) {
        if (indexList == totalList) {
          posteStr += fonctionDto.getLibelleLong();
        }
        else {
          posteStr += fonctionDto.getLibelleLong() + ", ";
        }
        indexList++;
      }

      String disciplineStr = "";

      // Discipline string built the same way.
      List<DisciplineDto> discipline = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(personneId, etablissementId);
      totalList = discipline.size() - 1;
      indexList = 0;
      for (DisciplineDto disciplineDto : discipline) {
        if (indexList == totalList) {
          disciplineStr += disciplineDto.getLibelle();
        }
        else {
          disciplineStr += disciplineDto.getLibelle() + ", ";
        }
        indexList++;
      }
      // Same status precedence.
      String compteValide = "inactif";
      if (persEducNatDto.isCompteInitialise()) {
        compteValide = "actif";
      }
      if (persEducNatDto.getDateSuspension() != null) {
        compteValide = "suspendu";
      }
      if (persEducNatDto.getDateSuppression() != null) {
        compteValide = "supprimer";
      }
      // Admin string is "true" or "false", using the porteur of the DTO's establishment.
      Boolean isAdminLocal = personneBusiness
          .isAdministrateurLocal(personneId,
                                 etablissementId,
                                 persEducNatDto.getEtablissementDto().getPorteurDto().getCode());
      boolean editeurBln
          = pagePubliqueBusiness
              .isPersonneEditeurPagePubliqueParEtablissement(etablissementId,
                                                             personneId);
      persEducNatData = new PersonnesProfsData();
      persEducNatData.setCompteAAF(persEducNatDto.isCompteAAF());
      persEducNatData.setNom(persEducNatDto.getNomUsage().toUpperCase());
      persEducNatData.setPrenom(persEducNatDto.getPrenom());
      persEducNatData.setRattachement(persEducNatDto.getEtablissementDto().getNomCourant());
      persEducNatData.setLogin(persEducNatDto.getLogin());
      persEducNatData.setAlias(persEducNatDto.getAlias());
      persEducNatData.setTelephone1(persEducNatDto.getTelephonePersonnel());
      persEducNatData.setTelephone2(persEducNatDto.getTelephonePortable());
      persEducNatData.setTelephone3(persEducNatDto.getTelephoneProfessionnel());
      persEducNatData.setAdminLocal(isAdminLocal.toString());
      persEducNatData.setPost(posteStr);
      persEducNatData.setMail(persEducNatDto.getEmail());
      persEducNatData.setStatutCompte(compteValide);
      persEducNatData.setDateNaissanceStr(persEducNatDto.getDateNaissance());
      persEducNatData.setId(persEducNatDto.getPersonneId().toString());
      persEducNatData.setMatiereEnseigneStr(disciplineStr);
      persEducNatData.setDisciplines(disciplineStr);
      persEducNatData.setScolariteBln(scolariteBln);
      persEducNatData.setPagePubliqueBln(editeurBln);
      persEducNatData.setTextField(persEducNatDto.getNomUsage(), persEducNatDto.getPrenom(), persEducNatDto.getAlias());
      persEducNatData.setRelDisciplineFonctionEtablissementPersEducNatDataList(relDisciplineFonctionEtablissementPersEducNatDataList);
      return persEducNatData;
    }
    catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    }
    catch (ServiceTechniqueException ste) {
      throw ste;
    }
    catch (Exception e) {
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

    @GwtRpcSecured
    @GwtPorteurContext
    public PersonnesProfsData getEnseignantParPersonneIdParEtablissement (String personneId,
                                                                          String etablissementStr) throws Exception {

        // new Long(Long.parseLong(s)) has the same value and the same NumberFormatException on bad
        // input as new Long(s).
        Long    etablissementIdLg    = new Long (Long.parseLong (etablissementStr));
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto (etablissementIdLg);
        PersonnesProfsData enseignant = null;
        PersEducNatDto enseignantDto = persEducNatBusiness.getPersEducNatDto (new Long (personneId),
                                                                              etablissementDto.getPorteurDto ()
                                                                                              .getCode ());
        // Establishment set on the DTO because the converter reads it from there.
        enseignantDto.setEtablissementDto (etablissementDto);
        // controle si enseignant
        if (enseignantDto.isProfilEtab (ProfilEnum.PROFIL_ENSEIGNANT, etablissementIdLg)) {
            // Non-teachers return null, unlike getPersEducParPersonneIdParEtablissement, which
            // returns an empty object.
            enseignant = getPersonnesProfsDataParPersEducNatDto (enseignantDto);

            // ajout des droits du profil

            List<Long> etabIdList = new ArrayList<Long> (1);
            etabIdList.add (etablissementIdLg);
            // Rights read for this establishment only.
            List<ProfilEnum> profilList =
                    droitCommunicationBusiness.getProfilsActivePourPersonDansEtab (enseignantDto.getPersonneId (),
                                                                                   etabIdList);
            if (!profilList.isEmpty ()) {
                enseignant.setDroitEleve (profilList.contains (ProfilEnum.PROFIL_ELEVE));
                enseignant.setDroitEnseignant (profilList.contains (ProfilEnum.PROFIL_ENSEIGNANT));
                enseignant.setDroitPersonnel (profilList.contains (ProfilEnum.PROFIL_PERSONNEL));
                enseignant.setDroitParent (profilList.contains (ProfilEnum.PROFIL_PARENT));
                enseignant.setDroitInvite (profilList.contains (ProfilEnum.PROFIL_INVITE));
            }
        }
        return enseignant;
    }

    /**
     * Retourne le code du porteur RRA
     */
    public String getCodePorteurRRA() throws Exception {
        // Reads the CODE_PORTEUR_RRA property.
        return configAppli.getProprieteStr ("CODE_PORTEUR_RRA");
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public org.valnorex.services.ria.admin.api.services.dto.PersonneDto getPersonneDtoById(Long personneId) throws Exception {
        // Person read with null porteur, then mapped to the client PersonneDto.
        return (org.valnorex.services.ria.admin.api.services.dto.PersonneDto) adapter.map (personneBusiness.getPersonneDto (personneId, null),
                            org.valnorex.services.ria.admin.api.services.dto.PersonneDto.class);
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    public void setEleveBusiness(EleveBusiness eleveBusiness) {
        this.eleveBusiness = eleveBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness) {
        this.persRelationBusiness = persRelationBusiness;
    }
    
    public void setAdapter (Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPartenariatAdminBusiness (PartenariatAdminBusiness partenariatAdminBusiness) {
        this.partenariatAdminBusiness = partenariatAdminBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreAutresParEtablissement (String etablissement) throws Exception {
        // Null as second argument; getUtilisateurActif passes true.
        return autreBusiness.getNombreAutresParEtablissement (new Long (etablissement), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreElevesParEtablissement (String etablissementIdStr, Boolean isActifBln) throws Exception {
        // Null as activity argument.
        return eleveBusiness.getNombreElevesParEtablissement (new Long (etablissementIdStr), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreEnseignantsParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        // Teacher count with null as activity argument.
        return persEducNatBusiness.getNombrePersEducNatEtablissement(new Long(etablissementIdStr), ProfilEnum.PROFIL_ENSEIGNANT, null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombrePersonnelParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        return persEducNatBusiness.getNombrePersEducNatEtablissement(new Long(etablissementIdStr), ProfilEnum.PROFIL_PERSONNEL, null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreParentsParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        // Parent count with null as activity argument.
        return persRelationBusiness.getNombreParentsParEtablissement(new Long(etablissementIdStr), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreAutresParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        return autreBusiness.getNombreAutresParEtablissement(new Long(etablissementIdStr), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreClassesEtablissement(String etablissementIdStr) throws Exception {
        // Class count of the establishment.
        return etablissementBusiness.getNombreClassesEtablissement(new Long(etablissementIdStr));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombrePersonnesSupprimeesParEtablissement(String etablissementIdStr) throws Exception {
        // Deleted-person count from the person service, unlike
        // getNombrePersonneSupprimeeParEtablissement, which sums four lists.
        return personneBusiness.getNombrePersonnesSupprimeesParEtablissement(new Long(etablissementIdStr));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreComptesActifsParEtablissement(String etablissementIdStr) throws Exception {
       return personneBusiness.getNombreComptesActifsParEtablissement(new Long(etablissementIdStr));
    }


    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreGroupeAdminParEtablissement(String etablissementIdStr, Boolean isGroupeLocal) throws Exception {
        // The Long count is narrowed with intValue; a null result stays null.
        Long result = groupeBusiness.getNombreGroupeAdminParEtablissement(new Long(etablissementIdStr), isGroupeLocal);
        if(result == null) {
            return null;
        } else {
            return new Integer(result.intValue());
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<org.valnorex.services.ria.admin.api.services.dto.PersonneDto> getPersonneDtoDoublonList(org.valnorex.services.ria.admin.api.services.dto.PersonneDto personneDto) throws Exception {
        // Client person mapped to the annuaire DTO, then names formatted before the duplicate
        // search.
        PersonneDto personneAnnuaireDto =
                (PersonneDto) adapter.map(personneDto, PersonneDto.class);
        personneAnnuaireDto.setNomUsage(StringUtilsENT.formateNom(personneDto.getNomUsage()));
        personneAnnuaireDto.setPrenom(StringUtilsENT.formatePrenom(personneDto.getPrenom()));
        EtablissementDto etablissementDto = new EtablissementDto();
        // Only the establishment id is set on a fresh EtablissementDto.
        etablissementDto.setEtablissementId(new Long(personneDto.getEtablissementData().getId()));
        personneAnnuaireDto.setEtablissementDto(etablissementDto);
        List<PersonneDto> personneDtoList = personneBusiness.getPersonneDtoDoublonList(personneAnnuaireDto);

        for(PersonneDto personneDto2 : personneDtoList) {
            // Each match receives its full establishment record, one lookup per match.
            personneDto2.setEtablissementDto(etablissementBusiness.getEtablissementDto(personneDto2.getEtablissementDto().getEtablissementId()));
        }

        // Mapped back to the client PersonneDto type.
        return adapter.mapToList(personneDtoList, org.valnorex.services.ria.admin.api.services.dto.PersonneDto.class);
    }

    public void setGroupeBusiness (GroupeArbreBusiness groupeBusiness) {
        this.groupeBusiness = groupeBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationEleve(EleveDto eleveDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Suivi record with current date, person id, student table and academy.
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(eleveDto.getPersonneId().longValue()));
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_ELEVE);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationParent(PersRelationDto persRelationDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(persRelationDto.getPersonneId().longValue()));
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_PERSRELATION);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationEnseignant(PersEducNatDto persEducNatDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(persEducNatDto.getPersonneId().longValue()));
        // Teacher and personnel saves both record REF_PERSEDUCNAT.
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_PERSEDUCNAT);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationPersonnel(PersEducNatDto persEducNatDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(persEducNatDto.getPersonneId().longValue()));
        // Same table as the teacher record.
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_PERSEDUCNAT);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    public void setAnnuaireUtilBusiness (AnnuaireUtilBusiness annuaireUtilBusiness) {
        this.annuaireUtilBusiness = annuaireUtilBusiness;
    }

   @GwtRpcSecured
   @GwtPorteurContext
   public boolean supprimerPersonne(Long personneId) throws Exception {
        // Same profile cascade as suspensionParPersonne: student, staff, parent, invite; the first
        // match is logically deleted.
        PersonneDto persDto = eleveBusiness.getEleveDto(personneId);
        if (persDto == null) {
            persDto = persEducNatBusiness.getPersEducNatDto(personneId, null);
            if (persDto == null) {
                persDto = persRelationBusiness.getPersRelationDto(personneId);
                if (persDto != null) {
                    persRelationBusiness.suppLogiquePersRelationDto(personneId);
                } else {
                    persDto = autreBusiness.getAutreDtoParId(personneId);
                    if (persDto != null)
                        autreBusiness.suppLogiqueInvite(personneId);
                }
            } else {
                persEducNatBusiness.suppLogiquePersEducNatDto(personneId);
            }
        } else {
            eleveBusiness.suppLogiqueEleveDto(personneId);
        }
        // Deletion notice only when a profile matched, using the connected user's porteur.
        if (persDto != null) {
            PorteurDto porteurDto = etablissementBusiness.getPorteurDto(MethodeCommune.getCodePorteurConnecte());
            emailApplicatifUtils.envoyerMailSuppressionPersonne(Arrays.asList(persDto.getEmail()), porteurDto.getEmailProjet(), porteurDto.getNom(), persDto.getAlias());
        }

       // webService portail pour suppression logique
       Date oDateSuppression = new Date(GregorianCalendar.getInstance().getTimeInMillis());
       // Today's date as dd/MM/yyyy for the portal.
       String dateSuppression = new SimpleDateFormat("dd/MM/yyyy").format(oDateSuppression);
       // The portal call runs even when no profile matched.
       webServicesPortailBusiness.suppressionLogiqueUtilisateur(personneId, dateSuppression);
        // Returns true whenever no exception was thrown.
        return true;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public boolean hasLiensAvecEleve(Long personneId) throws Exception {
        // True when the person has at least one student link.
        return !persRelationBusiness.getLienPersonneEleveDtoParPersonneId(personneId).isEmpty();
    }

   @GwtRpcSecured
   @GwtPorteurContext
   public List<MefData> getMefDtoParEtablissementParFiliere(String etablissementId, String filiereId) throws Exception {
       List<MefData> mefList;
       try {
           // Ids parsed with Long.valueOf; errors are logged and rethrown.
           mefList = adapter.mapToList(groupeScolariteBusiness.getMefDtoParEtablissementParFiliere(Long.valueOf(etablissementId), Long.valueOf(filiereId)), MefData.class);
       } catch (Exception e) {
           LOGGER.error(e.getMessage(), e.fillInStackTrace());
           throw e;
       }
       return mefList;
   }

   @GwtRpcSecured
   @GwtPorteurContext
   public List<ClasseData> getClasseDtoParEtablissementParFiliereParMef(String etablissementId, String filiereId, String mefId) throws Exception {
       List<ClasseData> classesList;
       try {
           // Classes of the filiere and mef, then given the padded sort key.
           classesList = adapter.mapToList(groupeScolariteBusiness.getClasseDtoParEtablissementParFiliereParMef(Long.valueOf(etablissementId), Long.valueOf(filiereId), Long.valueOf(mefId)), ClasseData.class);

           for (ClasseData classeData : classesList) {
               String classeName = classeData.getCode();
               // Null, empty or non-digit-ending names keep the raw value as key.
               if (classeName == null || "".equals(classeName) || !Character.isDigit(classeName.charAt(classeName.length() - 1)))
                   classeData.set("classeNameToOrder", classeName);
               else {
                   // numéro final complété par des zéros pour un tri naturel
                   int indexStart = classeName.length() - 2;

                   // Moves left while digits continue.
                   while (indexStart >= 0 && Character.isDigit(classeName.charAt(indexStart))) {
                       indexStart--;
                   }
                   // Java evaluates left to right, so ++indexStart in the first substring runs
                   // before the second, and both use the first index of the digit run: "6A12"
                   // gives "6A000000012".
                   String newClasseName = classeName.substring(0, ++indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
                   classeData.set("classeNameToOrder", newClasseName);
               }
           }

           // Null entries and null keys first, then case-sensitive order on the padded key.
           Collections.sort(classesList, new Comparator<ClasseData>() {
               @Override
               public int compare(ClasseData o1, ClasseData o2) {
                   if (o1 == o2) return 0;
                   if (o1 == null) return -1;
                   if (o2 == null) return 1;
                   if (o1.get("classeNameToOrder") == null)
                       return -1;
                   if (o2.get("classeNameToOrder") == null)
                       return 1;

                   return o1.get("classeNameToOrder").toString().compareTo(o2.get("classeNameToOrder").toString());
               }
           });


       } catch (Exception e) {
           LOGGER.error(e.getMessage(), e.fillInStackTrace());
           throw e;
       }
       return classesList;
   }

   public void setEmailApplicatifUtils (EmailApplicatifUtils emailApplicatifUtils) {
       this.emailApplicatifUtils = emailApplicatifUtils;
   }

    public void setWebServicesPortailBusiness(WebServicesPortailBusiness webServicesPortailBusiness) {
        this.webServicesPortailBusiness = webServicesPortailBusiness;
    }

    public void setDroitCommunicationBusiness(DroitCommunicationBusiness droitCommunicationBusiness) {
        this.droitCommunicationBusiness = droitCommunicationBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<MefData> getListeMefsDtoParEtablissementParFiliereParClasse(String etablissementId, List<Long> lstClasseId) throws Exception {
        // The establishment id is passed to the service as the raw string, with the class id list.
        List<MefDto> lstMefsDto = etablissementBusiness.getListeMefsDtoParEtablissementParFiliereParClasse(etablissementId, lstClasseId);
        return adapter.mapToList(lstMefsDto, MefData.class);
    }

}
