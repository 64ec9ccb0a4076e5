package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.EleveData;
import org.valnorex.services.ria.admin.api.services.data.RelClasseEleveData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.admin.business.XitiBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.ClasseDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FiliereDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.RelClasseEleveDto;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

/**
 * Implémentation des services autour de l'annuaire
 */
@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService {

    private EtablissementBusiness etablissementBusiness;

    private EleveBusiness eleveBusiness;

    private PersonneBusiness personneBusiness;

    private PagePubliqueBusiness pagePubliqueBusiness;

    private XitiBusiness xitiBusiness;

    private Adapter adapter;

    private PartenariatAdminBusiness partenariatAdminBusiness;

    private static final Logger LOGGER = Logger.getLogger(AnnuaireServiceImpl.class);

    private CompteManuelZimbra compteManuelZimbra;

    private WebServicesPortailBusiness webServicesPortailBusiness;

    private DroitCommunicationBusiness droitCommunicationBusiness;

    /**
     * Sauvegarde les détails de l'établissement
     */
    @GwtRpcSecured
    @GwtPorteurContext
    public void sauvegarderEtablissement(String mailStr, String urlStr, String etablissementIdStr, String xiti, String codeCollectivite, String virtuelCollectiviteStr, Integer virtuelAcademieInt) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // A null or non-numeric establishment id throws NumberFormatException here, before
        // anything is read or written.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementIdStr));
        boolean updatePartenariatNecessaire = false;
        String ancienVirtuelCollectiviteCode = null;
        // The old collectivity code is kept only when it is non-blank after trimming, so a blank
        // stored code counts as no previous collectivity.
        if (etablissementDto.getVirtuelCollectiviteDto() != null && etablissementDto.getVirtuelCollectiviteDto().getCode() != null && !"".equals(etablissementDto.getVirtuelCollectiviteDto().getCode().trim())) {
            ancienVirtuelCollectiviteCode = etablissementDto.getVirtuelCollectiviteDto().getCode();
        }
        Long ancienVirtuelAcademieId = null;
        if (etablissementDto.getVirtuelAcademieDto() != null && etablissementDto.getVirtuelAcademieDto().getId() != null) {
            ancienVirtuelAcademieId = etablissementDto.getVirtuelAcademieDto().getId();
        }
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
            porteurDto.setCode(virtuelCollectiviteStr);

            etablissementDto.setVirtuelCollectiviteDto(porteurDto);
            // A collectivity and a virtual academy are exclusive: once a collectivity is given,
            // the academy is reset to an empty AcademieDto even if virtuelAcademieInt is also set.
            etablissementDto.setVirtuelAcademieDto(new AcademieDto());
        } else {
            etablissementDto.setVirtuelCollectiviteDto(new PorteurDto());
            // An absent or blank collectivity is stored as a PorteurDto with an explicit null
            // code, not as a null DTO.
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
            if (virtuelCollectiviteStr != null && !"".equals(virtuelCollectiviteStr.trim())) {
                updatePartenariatNecessaire = true;
            }
        } else if (!ancienVirtuelCollectiviteCode.equals(virtuelCollectiviteStr)) {
            updatePartenariatNecessaire = true;
        }
        if (ancienVirtuelAcademieId == null) {
            if (virtuelAcademieInt != null) {
                updatePartenariatNecessaire = true;
            }
        } else if (virtuelAcademieInt == null || virtuelAcademieInt.intValue() != ancienVirtuelAcademieId.intValue()) {
            updatePartenariatNecessaire = true;
        }

        // The establishment is saved before the partnerships are deleted and rebuilt, and the
        // rebuild is given the updated DTO.
        etablissementBusiness.majEtablissementDto(etablissementDto);
        if (updatePartenariatNecessaire) {
            partenariatAdminBusiness.supprimerTousLesPartenariatsParEtablissement(etablissementDto.getEtablissementId());
            gererPartenariats(etablissementDto);
        }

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

            // A missing Xiti id is stored as null but sent to the portal as -1, so the new Long
            // call below cannot fail on null.
            xiti = new String("-1");

        }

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

            // Same rule for the collectivity code: null in storage, -1 for the portal.
            codeCollectivite = new String("-1");

        }


        // A portal failure is only printed and not rethrown, so the establishment, partnership and
        // Xiti updates above stay saved.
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
     * Creates or updates a student for one establishment, then refreshes its public page entry,
     * its directory rights, its feed tracking and its editor flag. Returns the data with its class
     * codes under "CLASSE_STR".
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
            // An existing id or an AAF account takes the update path, and only a missing id on a
            // non-AAF account creates a student.
            if (eleveData.getId() != null || eleveData.getCompteAAF()) {
                // AAF accounts load the plain DTO, while the others load it with all references
                // because their classes, MEF, filière and links are rewritten below.
                if (eleveData.getCompteAAF()) {
                    eleveDto = eleveBusiness.getEleveDto(new Long(eleveData.getId()));
                } else {
                    eleveDto = eleveBusiness.getEleveAvecToutesSesReferencesDto(new Long(eleveData.getId()));
                }
                if (eleveDto == null) {
                    LOGGER.error("Erreur sauvegarde Eleve (eleveDto is null) - " + eleveData.getId());
                }
                // The incoming alias is trimmed in place, and an unchanged alias skips the login
                // lookup.
                eleveData.setAlias(eleveData.getAlias().trim());
                String alias = eleveData.getAlias();
                String ancienAlias = eleveDto.getAlias();
                if (ancienAlias == null || !((ancienAlias.trim().equals(alias)))) {
                    // A non-empty result rejects the new alias by throwing Exception("alias"),
                    // which the outer catch rethrows as "java.lang.Exception: alias".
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
                // The current establishment is added to the accessible list only once, matched by
                // id.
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
                    eleveDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
                    eleveBusiness.majEleveDto(eleveDto);
                } else {
                    List<RelClasseEleveDto> relClasseEleveDtoList = new ArrayList<RelClasseEleveDto>();
                    // Relations in other establishments are kept and those of this establishment
                    // are replaced by the submitted list. For example, with relations in 5 and 7,
                    // saving for 7 keeps those of 5 and drops those of 7.
                    for (RelClasseEleveDto relClasseEleveDto : eleveDto.getRelClasseEleveDtoList()) {
                        if (relClasseEleveDto.getEtablissementDto().getEtablissementId().intValue() != etablissementId.intValue()) {
                            relClasseEleveDtoList.add(relClasseEleveDto);
                        }
                    }
                    // When the student is attached through another establishment id, every
                    // submitted relation is forced onto the current establishment before mapping.
                    if (rattachedToEtabId != null) {
                        for (RelClasseEleveData relClasseEleveDataIt : eleveData.getRelClasseEleveDataList()) {
                            relClasseEleveDataIt.getEtablissementData().setId(etablissementIdStr);
                        }
                    }
                    relClasseEleveDtoList.addAll(adapter.mapToList(eleveData.getRelClasseEleveDataList(), RelClasseEleveDto.class));
                    eleveDto.setRelClasseEleveDtoList(relClasseEleveDtoList);
                    eleveDto.setMefDto((MefDto) adapter.map(eleveData.getMefData(), MefDto.class));
                    eleveDto.setFiliereDto((FiliereDto) adapter.map(eleveData.getFiliereData(), FiliereDto.class));
                    eleveDto.setLienPersonneEleveDtoList(adapter.mapToList(eleveData.getLienPersonneEleveDataList(), LienPersonneEleveDto.class));
                    // Null names or first names leave the stored values unchanged, and a given
                    // name sets both the usage name and the birth name.
                    if (eleveData.getNom() != null) {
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
                    // References are saved before the groups are updated from the same DTO.
                    eleveBusiness.majEleveDtoEtReferences(eleveDto, true);
                    eleveBusiness.majGroupeEleveDto(eleveDto);
                }
                // The result is the caller's own object, mutated with CLASSE_STR.
                eleveDataResult = eleveData;
                List<ClasseDto> classe = eleveBusiness.getClasseDtoListParEleveIdEtablissementId(eleveDto.getPersonneId(), etablissementId);
                String classeStr = "";
                if (classe != null) {
                    Iterator<ClasseDto> iterator = classe.iterator();
                    while (iterator.hasNext()) {
                        ClasseDto classeDto = iterator.next();
                        // Class codes are joined with no separator, so "6A" and "6B" give "6A6B".
                        classeStr += classeDto.getCode();
                    }
                    eleveDataResult.set("CLASSE_STR", classeStr);
                } else {
                    LOGGER.warn("Classe is null - " + eleveDto.getPersonneId());
                }
            } else {
                // La personne
                PersonneDto personneDto = new PersonneDto();
                personneDto.setNomUsage(StringUtilsENT.formateNom(eleveData.getNom()));
                personneDto.setNomPatronymique(StringUtilsENT.formateNom(eleveData.getNom()));
                personneDto.setPrenom(StringUtilsENT.formatePrenom(eleveData.getPrenom()));
                personneDto.setDateNaissance(eleveData.getDateNaissance());
                // Création eleve
                eleveDto = (EleveDto) adapter.map(eleveData, EleveDto.class);
                // A new student starts with empty canonical and display names and the status
                // "SCOLAIRE".
                eleveDto.setNomCanonique("");
                eleveDto.setNomAffichage("");
                eleveDto.setStatut("SCOLAIRE");
                // Login
                String login = personneBusiness.genereLoginUnique(eleveDto.getNomUsage(), eleveDto.getPrenom());
                // Ajout de l'élève
                eleveDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
                eleveBusiness.ajoutEleveDto(eleveDto);
                // Etablissement Accessible
                List<Long> etablissementIdList = new ArrayList<Long>();
                etablissementIdList.add(etablissementDto.getEtablissementId());

                // The login generated before the insert is used to fetch the stored student and
                // take its id, which the Zimbra account, the groups and the class lookup then
                // need.
                EleveDto eleveDtoResult = eleveBusiness.getEleveDtoByLogin(login);
                // Ajout de l'identifiant mis à jour sur l'eleve
                eleveDto.setPersonneId(eleveDtoResult.getPersonneId());
                // Creation compte zimbra
                compteManuelZimbra.creationCompteZimbra(eleveDto);

                eleveBusiness.majGroupeEleveDto(eleveDto);
                eleveDataResult = (EleveData) adapter.map(eleveDtoResult, EleveData.class);
                // The class list is iterated here without the null check used on the update path.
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
            // The entry is always removed first and re-added only when editeurBln is true, so
            // unchecking the editor flag takes the student off the public page.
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
            modifierSuiviAlimentationEleve(eleveDto, etablissementDto.getAcademieDto());
            // This uses the porteur code of the establishment and the original etablissementId,
            // not rattachedToEtabId.
            majIsEditeurPagePublique(etablissementDto.getPorteurDto().getCode(), editeurBln, eleveDto.getPersonneId(), etablissementId);
            LOGGER.debug("sauvegarderEleve() END METHODE");
            return eleveDataResult;
        } catch (Exception e) {
            LOGGER.error("Exception - " + e);
            LOGGER.error("============");
            e.printStackTrace();
            LOGGER.error("============");
            throw new Exception(e.toString());
        }
    }

}
