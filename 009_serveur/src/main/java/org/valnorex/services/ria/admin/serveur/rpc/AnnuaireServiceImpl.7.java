package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelDisciplineFonctionEtablissementPersEducNatData;
import org.valnorex.services.ria.admin.api.services.data.RelMatiereEtablissementEnseignantData;
import org.valnorex.services.ria.admin.api.services.data.RelMefEtablissementEnseignantData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelDisciplineFonctionEtablissementPersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.RelMatiereEtablissementEnseignantDto;
import org.valnorex.socle.api.annuaire.dto.RelMefEtablissementEnseignantDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * @see org.valnorex.services.ria.admin.api.services.AnnuaireService
 */
@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService {
    private EtablissementBusiness etablissementBusiness;
    private PersEducNatBusiness persEducNatBusiness;
    private PersonneBusiness personneBusiness;
    private PagePubliqueBusiness pagePubliqueBusiness;
    private Adapter adapter;
    private CompteManuelZimbra compteManuelZimbra;
    private WebServicesPortailBusiness webServicesPortailBusiness;
    private DroitCommunicationBusiness droitCommunicationBusiness;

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
        if (personnesProfsData.getId() == null && !personnesProfsData.getCompteAAF()) { // AJOUT
            // Création de la personne
            PersonneDto personneDto = new PersonneDto();
            personneDto.setNomUsage(StringUtilsENT.formateNom(personnesProfsData.getNom()));
            personneDto.setNomPatronymique(StringUtilsENT.formateNom(personnesProfsData.getNom()));
            personneDto.setPrenom(StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
            personneDto.setDateNaissance(personnesProfsData.getDateNaissanceStr());
            // Création de la persEducNat

            PersEducNatDto persEducNatDto = (PersEducNatDto) adapter.map(personnesProfsData, PersEducNatDto.class);
            persEducNatDto.setNomCanonique("");
            persEducNatDto.setNomAffichage("");

            String login = personneBusiness.genereLoginUnique(persEducNatDto.getNomUsage(), persEducNatDto.getPrenom());

            persEducNatDto.setEtablissementDto(etablissementDto);
            persEducNatDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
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

            personnesProfsDataResult = getPersonnesProfsDataParPersEducNatDto(persEducNatDtoResult);
        } else { // MISE A JOUR
            // TODO il faut vérifier que l'etablissementId appartient bien à la liste des etablissementAccessible

            PersEducNatDto enseignantDto = null;
            if (personnesProfsData.getCompteAAF()) {
                enseignantDto = persEducNatBusiness.getPersEducNatDto(new Long(personnesProfsData.getId()), etablissementDto.getPorteurDto().getCode());
            } else {
                enseignantDto = persEducNatBusiness.getPersEducNatDtoEtReferences(new Long(personnesProfsData.getId()), etablissementDto.getPorteurDto().getCode());
            }

            PersEducNatDto persEducNatDto = (PersEducNatDto) adapter.map(personnesProfsData, PersEducNatDto.class);

            String ancienAlias = enseignantDto.getAlias();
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

            if (!enseignantDto.isCompteAAF()) {
                enseignantDto.setNomUsage(StringUtilsENT.formateNom(personnesProfsData.getNom()));
                enseignantDto.setNomPatronymique(StringUtilsENT.formateNom(personnesProfsData.getNom()));
                enseignantDto.setPrenom(StringUtilsENT.formatePrenom(personnesProfsData.getPrenom()));
                enseignantDto.setDateNaissance(personnesProfsData.getDateNaissanceStr());

                // S'il y a eu modif sur les affectations de classe
                {
                    List<RelClasseEnseignantDto> relClasseEnseignantDtoList = new ArrayList<RelClasseEnseignantDto>();
                    for (RelClasseEnseignantDto relClasseEnseignantDto : enseignantDto.getRelClasseEnseignantDtoList()) {
                        if (!etablissementId.equals(relClasseEnseignantDto.getEtablissementDto().getEtablissementId())) {
                            relClasseEnseignantDtoList.add(relClasseEnseignantDto); // tous les delete
                        }
                    }
                    if (rattachedToEtabId != null) {
                        for (RelClasseEnseignantData relClasseEnseignantDataIt : personnesProfsData.getRelClasseEnseignantDataList()) {
                            relClasseEnseignantDataIt.getEtablissementData()
                                    .setId(etablissementIdStr);
                        }
                    }
                    relClasseEnseignantDtoList.addAll(adapter.mapToList(personnesProfsData.getRelClasseEnseignantDataList(), RelClasseEnseignantDto.class)); // tous les
                    // add
                    for (RelClasseEnseignantDto relClasseEnseignantDto : relClasseEnseignantDtoList) {
                        relClasseEnseignantDto.getPersEducNatDto()
                                .setPersonneId(enseignantDto.getPersonneId());
                    }
                    enseignantDto.setRelClasseEnseignantDtoList(relClasseEnseignantDtoList);
                }

                // S'il y a eu modif sur les affectations de discipline
                {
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

                persEducNatBusiness.majPersEducNatDto(enseignantDto);
            }
            isAdminLocal = personneBusiness.isAdministrateurLocal(new Long(personnesProfsData.getId()), etablissementId, etablissementDto.getPorteurDto().getCode());
            if (!personnesProfsData.getCompteAAF()) {
                persEducNatBusiness.majGroupePersEducNatDto(enseignantDto);
            }

            persEducNatDtoResult = enseignantDto;

            personnesProfsDataResult = personnesProfsData;
        }

        String porteurStr = etablissementDto.getPorteurDto().getCode();

        // Gestion des droits admin local
        if (!isAdminLocal && adminLocalBln) {
            GwtBaseUser gwtUser = GwtBaseUserManager.getPrincipal();
            persEducNatBusiness.ajoutAdministrateurLocal(persEducNatDtoResult.getPersonneId(), etablissementId, gwtUser.getPersonneId());
        } else if (isAdminLocal && !adminLocalBln) {
            persEducNatBusiness.suppAdministrateurLocal(persEducNatDtoResult.getPersonneId(), etablissementId);
        }

        // Gestion des pages Publiques
        Long persEducNatIdLg = persEducNatDtoResult.getPersonneId().longValue();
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

    private void majIsEditeurPagePublique(String codePorteur, boolean editeurBln, Long idPersonne, Long idEtablissement) throws RemoteException {
        webServicesPortailBusiness.majIsEditeurPagePublique(codePorteur, editeurBln, idPersonne, idEtablissement);
    }

}
