package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.util.ArrayList;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.data.RelMatiereEtablissementEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelMefEtablissementEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.UtilisateurData;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelMatiereEtablissementEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelMefEtablissementEnseignantDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService
{

    private EtablissementBusiness etablissementBusiness;
    private EleveBusiness eleveBusiness;
    private PersRelationBusiness persRelationBusiness;
    private PersEducNatBusiness persEducNatBusiness;
    private PersonneBusiness personneBusiness;
    private AutreBusiness autreBusiness;

    private PagePubliqueBusiness pagePubliqueBusiness;

    private Adapter adapter;

    private static final Logger LOGGER = Logger.getLogger(AnnuaireServiceImpl.class);

    private CompteManuelZimbra compteManuelZimbra;

    private DroitCommunicationBusiness droitCommunicationBusiness;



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
        if ((personnesProfsData.getId() == null) && (!personnesProfsData.getCompteAAF())) // Creation d'un compte
        {
            LOGGER.debug("personnesProfsData.getId() == null && !personnesProfsData.getCompteAAF()");
            // Creation d'un nouvel enseignant
            PersonneDto personneDto = new PersonneDto();
            // Nettoyage Nom prenom lors de l'ajout
            LOGGER.debug("personneDto.setNomUsage(StringUtilsENT.formateNom(personnesProfsData.getNom()));");
            personneDto.setNomUsage(org.valnorex.socle.core.utils.StringUtilsENT.formateNom(personnesProfsData.getNom()));
            LOGGER.debug("personneDto.setPrenom(StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));");
            personneDto.setPrenom(org.valnorex.socle.core.utils.StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
            personneDto.setDateNaissance(personnesProfsData.getDateNaissanceStr());
            PersEducNatDto persEducNatDto = adapter.map(personnesProfsData, PersEducNatDto.class);
            persEducNatDto.setNomCanonique("");
            persEducNatDto.setNomAffichage("");
            LOGGER.debug("Verification et recuperation des logins possibles si celui propose existe deja");
            String login = personneBusiness.genereLoginUnique(persEducNatDto.getNomUsage(), persEducNatDto.getPrenom());
            persEducNatDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
            LOGGER.debug("persEducNatBusiness.ajoutPersEducNatDtoSansTransactionnel(persEducNatDto);");
            persEducNatBusiness.ajoutPersEducNatDtoSansTransactionnel(persEducNatDto);

            etablissementIdList = new ArrayList<Long>();
            etablissementIdList.add(etablissementDto.getEtablissementId());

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

            personnesProfsDataResult = getPersonnesProfsDataParPersEducNatDto(persEducNatDtoResult);
        }
        else
        {
            LOGGER.debug("persEducNatBusiness.getPersEducNatDto(..)");
            PersEducNatDto pers = persEducNatBusiness.getPersEducNatDto(new Long(personnesProfsData.getId()),
                    etablissementDto.getPorteurDto().getCode());

            PersEducNatDto persEducNatDto = adapter.map(personnesProfsData, PersEducNatDto.class);

            String alias = personnesProfsData.getAlias().trim();

            String ancienAlias = pers.getAlias();


            LOGGER.debug("ancienAlias=" + ancienAlias);
            LOGGER.debug("alias=" + alias);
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
                relClasseEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelClasseEnseignantDataList(), RelClasseEnseignantDto.class));
                pers.setRelClasseEnseignantDtoList(relClasseEnseignantDtoList);

                LOGGER.debug("Gestion Discipline fonction");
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

                pers.setAcademieSuiviDto(etablissementDto.getAcademieDto());

                LOGGER.debug("ajout de l'etablissement sur lequel on rattache l'utilisateur à sa liste d'etablissement dont il a acces");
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

                LOGGER.debug("persEducNatBusiness.majGroupePersEducNatDto(pers);");
                persEducNatBusiness.majGroupePersEducNatDto(pers);
                LOGGER.debug("persEducNatBusiness.majPersEducNatDtoEtReferences(pers, true);");
                persEducNatBusiness.majPersEducNatDtoEtReferences(pers, true);
            } else {
                persEducNatBusiness.majPersEducNatDto(pers);
            }

            LOGGER.debug("isAdminLocal = personneBusiness.isAdministrateurLocal(..)");
            isAdminLocal = personneBusiness.isAdministrateurLocal(new Long(personnesProfsData.getId()),
                    etablissementId, etablissementDto.getPorteurDto().getCode());
            LOGGER.debug("isAdminLocal=" + isAdminLocal);

            LOGGER.debug("persEducNatDtoTmp = persEducNatBusiness.getPersEducNatDtoEtReferences(...)");
            PersEducNatDto persEducNatDtoTmp = persEducNatBusiness.getPersEducNatDtoEtReferences(new Long(personnesProfsData.getId()),
                                               etablissementDto.getPorteurDto().getCode());
            LOGGER.debug("etablissementIdList = persEducNatBusiness.getEtablissementIdListPourPersEducNatDto(persEducNatDtoTmp);");
            etablissementIdList = persEducNatBusiness.getEtablissementIdListPourPersEducNatDto(persEducNatDtoTmp);
            LOGGER.debug("persEducNatDtoResult = persEducNatBusiness.getPersEducNatDto(pers.getPersonneId(), null);");
            persEducNatDtoResult = persEducNatBusiness.getPersEducNatDto(pers.getPersonneId(), null);
            personnesProfsDataResult = personnesProfsData;
        }
        LOGGER.debug("isAdminLocal=" + isAdminLocal);
        LOGGER.debug("adminLocalBln=" + adminLocalBln);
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
        droitCommunicationBusiness.activeDroitPersonneProfilParEtab(persEducNatDtoResult.getPersonneId(),
                personnesProfsData.isDroitEleve(),
                personnesProfsData.isDroitEnseignant(),
                personnesProfsData.isDroitInvite(),
                personnesProfsData.isDroitParent(),
                personnesProfsData.isDroitPersonnel(),
                etablissementDto.getEtablissementId());

        LOGGER.debug("pagePubliqueBusiness.supprimerPersonnePagePublique(...)");
        pagePubliqueBusiness.supprimerPersonnePagePublique(persEducNatDtoResult.getPersonneId(), etablissementId);

        LOGGER.debug("editeurBln=" + editeurBln);
        if (editeurBln)
        {
            pagePubliqueBusiness.ajouterPersonnePagePublique(persEducNatDtoResult.getPersonneId(), etablissementId);
        }

        LOGGER.debug("Suivi Alimentation");
        modifierSuiviAlimentationPersonnel(persEducNatDtoResult, etablissementDto.getAcademieDto());

        LOGGER.debug("notification Liferay majIsEditeurPagePublique");
        majIsEditeurPagePublique(etablissementDto.getPorteurDto().getCode(), editeurBln, persEducNatDtoResult.getPersonneId(), etablissementId);

        LOGGER.debug("SORTIE AnnuaireServiceImpl.sauvegarderPersonnel(PersonnesProfsData, boolean, String, boolean, " +
                "boolean, Long)");

        return personnesProfsDataResult;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void genererNouveauMotDePassePersonne(String personneId, int type, String etablissementId) throws Exception
    {
       MethodeCommune.genereNouveauMotDePasse(personneId, type, false, etablissementId);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public void genererNouveauMotDePasseScolarite(String personneId, int type, String etablissementId) throws Exception
    {
        MethodeCommune.genereNouveauMotDePasse(personneId, type, true, etablissementId);
    }

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public UtilisateurData getUtilisateurActif(String etablissement) throws Exception
    {
       Long etablissementId = new Long(etablissement);

       UtilisateurData utilisateurData = new UtilisateurData();

       utilisateurData.setAutre(autreBusiness.getNombreAutresParEtablissement(etablissementId, true));
       utilisateurData.setParents(persRelationBusiness.getNombreParentsParEtablissement(etablissementId, true));
       utilisateurData.setEleve(eleveBusiness.getNombreElevesParEtablissement(etablissementId, true));
       utilisateurData.setEnseignant(persEducNatBusiness.getNombrePersEducNatEtablissement(etablissementId, ProfilEnum.PROFIL_ENSEIGNANT, true));
       utilisateurData.setPersonnel(persEducNatBusiness.getNombrePersEducNatEtablissement(etablissementId, ProfilEnum.PROFIL_PERSONNEL,true));


       return utilisateurData;


    }



}
