/*
 * Fetches student and teacher school-life data from a remote service reached through
 * LibelluleService, turning the raw maps and map arrays it returns into DTOs. Each call builds a
 * fresh input object that carries the web-service key passed in and, for four of the seven
 * methods, the school year read from the LIBELLULE_ANNEE_SCOLAIRE property at call time. Student
 * ids and teacher ids arrive as strings and are parsed into BigInteger before being sent.
 * getEnseignantId resolves a teacher id from account and password, and getEtabEnseignantDtoList
 * reads a teacher id from the DTO's id field to load establishments and then per-establishment
 * nodes. Collaborators are injected through the setters at the end, and no state is kept between
 * calls.
 */
package org.valnorex.services.viescolaire.business.libellule.impl;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.viescolaire.business.ServiceBusiness;
import org.valnorex.services.viescolaire.business.impl.ServiceBusinessImpl;
import org.valnorex.services.viescolaire.business.libellule.LibelluleBusiness;
import org.valnorex.services.viescolaire.business.reference.Business;
import org.valnorex.services.viescolaire.dto.libellule.EleveLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EnseignantLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EtabLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEleveDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NoeudEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NoteEleveDto;
import org.valnorex.services.viescolaire.dto.libellule.NotesEnseignantDto;
import org.valnorex.services.viescolaire.service.libellule.LibelluleService;
import org.valnorex.services.viescolaire.service.libellule.input.ServiceEleveInput;
import org.valnorex.services.viescolaire.service.libellule.input.ServiceEnseignantInput;
import org.valnorex.services.viescolaire.service.libellule.output.ClasseLibelluleOutput;
import org.valnorex.services.viescolaire.service.libellule.output.EnseignantIdOutput;
import org.valnorex.services.viescolaire.service.libellule.output.EtabLibelluleOutput;
import org.valnorex.services.viescolaire.service.libellule.output.NoeudEnseignantOutput;
import org.valnorex.services.viescolaire.service.libellule.output.NoteEleveOutput;
import org.valnorex.services.viescolaire.service.libellule.output.PeriodeOutput;
import org.valnorex.socle.api.admin.business.RessourceBusiness;
import org.valnorex.socle.api.portail.business.RessourcePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

public class LibelluleBusinessImpl
                extends Business
                implements LibelluleBusiness {

    private final static Logger LOGGER = Logger.getLogger(ServiceBusinessImpl.class);

    /**
     * Supplies the LIBELLULE_ANNEE_SCOLAIRE and CODE_RESSOURCE_LIBELLULE properties, which are
     * looked up on every call rather than cached in this class.
     */
    private ConfigAppli configAppli;
    private ServiceBusiness serviceBusiness;
    private RessourcePortailBusiness ressourcePortailBusiness;
    /**
     * Performs the remote calls of every method except getClefEtablissementLibellule, which goes
     * through ressourceBusiness instead.
     */
    private LibelluleService libelluleService;
    private RessourceBusiness ressourceBusiness;

    /**
     * Appel du server de jointure sur un eleve
     */
    public EleveLibelluleDto getEleveLibelluleDto(String codeJointureStr,String nomPrenom,String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException{
        try {
            EleveLibelluleDto eleveLibelluleDto = new EleveLibelluleDto();

            // le code de jointure sert directement d'identifiant eleve
            String eleveIdStr = codeJointureStr;
            eleveLibelluleDto.setIdStr(eleveIdStr);

            eleveLibelluleDto.setNomPrenomStr(nomPrenom);

            ServiceEleveInput serviceEleveInput = new ServiceEleveInput();
            serviceEleveInput.setCleStr(cleWsStr);
            // new BigInteger needs a decimal string: a join code of "12345" becomes 12345, while a
            // non-numeric or null code throws and ends as a ServiceTechniqueException from the
            // last catch.
            serviceEleveInput.setEleveId(new BigInteger(eleveLibelluleDto.getIdStr()));
            // The school year is read from configuration and not passed by the caller, so every
            // student call in a run targets the same configured year.
            serviceEleveInput.setAnneeStr(configAppli.getProprieteStr("LIBELLULE_ANNEE_SCOLAIRE"));

            HashMap<String, Object> infoEleveMap = libelluleService.getInfoEleve(serviceEleveInput);
            eleveLibelluleDto.setClasseLibelluleDto(ClasseLibelluleOutput.extractClasseLibelluleDto(infoEleveMap));

            // The same input, with the same id, key and year, is reused for the periods call. Each
            // returned map becomes one PeriodeDto appended in array order, so an empty array
            // leaves the period list empty.
            Map<String, Object>[] periodesEleveMap = libelluleService.getPeriodesEleve(serviceEleveInput);
            for (int i = 0; i < periodesEleveMap.length ; i++){
                eleveLibelluleDto.getPeriodeDtoList().add(PeriodeOutput.extractPeriodeDto(periodesEleveMap[i]));
                LOGGER.debug("periode eleve : " + PeriodeOutput.extractPeriodeDto(periodesEleveMap[i]));
            }

            return eleveLibelluleDto;

        }catch (ServiceFonctionnelleException sfe) {
            // Shared error policy: a ServiceFonctionnelleException is logged at info and rethrown
            // as is, and a ServiceTechniqueException is logged at error and rethrown. Any other
            // exception, such as a NumberFormatException from an id, is logged with its stack
            // trace and wrapped in a ServiceTechniqueException, so callers only ever see the two
            // declared types.
            LOGGER.info(sfe.getMessage());
            throw sfe;
        }catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        }catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Appel du module de notes de l'eleve
     */
    public NoteEleveDto getNoteEleveDto(FiltreEleveDto filtreEleveDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {
        try{
            ServiceEleveInput serviceEleveInput = new ServiceEleveInput();
            serviceEleveInput.setCleStr(cleWsStr);
            // Both the student id and the period id must be decimal strings; either one failing to
            // parse stops the call before any remote request is made.
            serviceEleveInput.setEleveId(new BigInteger(filtreEleveDto.getEleveIdStr()));
            serviceEleveInput.setAnneeStr(configAppli.getProprieteStr("LIBELLULE_ANNEE_SCOLAIRE"));
            serviceEleveInput.setPeriodeId(new BigInteger(filtreEleveDto.getPeriodeIdStr()));

            // Each display option is sent as a BigInteger flag, 1 when the getter is true and 0
            // otherwise. For example, coefficients shown with calculation mode and test dates
            // hidden gives the three flags 1, 0, 0.
            if (filtreEleveDto.getAffichageCoefficientBln()){
                serviceEleveInput.setAffCoeff(BigInteger.ONE);
            }else {
                serviceEleveInput.setAffCoeff(BigInteger.ZERO);
            }
            if (filtreEleveDto.getAffichageModeCalculPointsBln()){
                serviceEleveInput.setAffModeCalcul(BigInteger.ONE);
            }else {
                serviceEleveInput.setAffModeCalcul(BigInteger.ZERO);
            }
            if (filtreEleveDto.getAffichageDateRealisationControleBln()){
                serviceEleveInput.setAffDateControle(BigInteger.ONE);
            }else {
                serviceEleveInput.setAffDateControle(BigInteger.ZERO);
            }

            // The whole response map is handed to the output extractor, which builds the returned
            // DTO from it.
            HashMap<String, Object> noteEleveMap = libelluleService.getNoteEleve(serviceEleveInput);
            return NoteEleveOutput.extractNoteEleveDto(noteEleveMap);
        }catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        }catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        }catch (Exception e) {
          LOGGER.error(e.getMessage(), e);
          throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Appel de l'id de l'enseignant
     */
    public String getEnseignantId(EnseignantLibelluleDto enseignantLibelluleDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {
        try{
            ServiceEnseignantInput serviceEnseignantInput = new ServiceEnseignantInput();
            serviceEnseignantInput.setCleStr(cleWsStr);
            serviceEnseignantInput.setAnneeStr(configAppli.getProprieteStr("LIBELLULE_ANNEE_SCOLAIRE"));
            // No teacher id is sent here; the remote side identifies the teacher from the account
            // and password. The extracted id string can then be set on the DTO given to
            // getEtabEnseignantDtoList.
            serviceEnseignantInput.setCompteStr(enseignantLibelluleDto.getCompteStr());
            serviceEnseignantInput.setMdpStr(enseignantLibelluleDto.getMdpStr());

            HashMap<String, Object> enseignantIdMap = libelluleService.getEnseignantId(serviceEnseignantInput);
            String enseignantIdStr = EnseignantIdOutput.extractEnseignantId(enseignantIdMap);
            return enseignantIdStr;
        }catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        }catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        }catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Appel des infos de l'enseignant
     */
    public List<EtabLibelluleDto> getEtabEnseignantDtoList(EnseignantLibelluleDto enseignantLibelluleDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {
        try{
            List<EtabLibelluleDto> etabLibelluleDtoList = new ArrayList<EtabLibelluleDto>();

            ServiceEnseignantInput serviceEnseignantInput = new ServiceEnseignantInput();
            serviceEnseignantInput.setCleStr(cleWsStr);
            serviceEnseignantInput.setAnneeStr(configAppli.getProprieteStr("LIBELLULE_ANNEE_SCOLAIRE"));
            // This method needs the DTO's id to be a decimal string, such as the one
            // getEnseignantId returns.
            serviceEnseignantInput.setEnseignantId(new BigInteger(enseignantLibelluleDto.getIdStr()));

            // First phase: build the full establishment list from the returned array before any
            // per-establishment call, so that the second loop walks a complete list.
            HashMap<String,Object>[] etabEnseignantMap = libelluleService.getEtabEnseignantList(serviceEnseignantInput);
            for (int i = 0; i < etabEnseignantMap.length; i++){
                etabLibelluleDtoList.add(EtabLibelluleOutput.extractEtabLibelluleDto(etabEnseignantMap[i]));
            }

            // Second phase: the single input object is reused and only its RNE is overwritten
            // before each call, so every request carries the current establishment's RNE. N
            // establishments therefore cost N+1 remote calls in total, and an empty first result
            // makes none.
            for (EtabLibelluleDto etabLibelluleDto: etabLibelluleDtoList){
                serviceEnseignantInput.setRneStr(etabLibelluleDto.getRneStr());

                HashMap<String,Object>[] infoEtabEnseignantMap = libelluleService.getInfoEtabEnseignant(serviceEnseignantInput);
                List<NoeudEnseignantDto> noeudEnseignantDtoList = new ArrayList<NoeudEnseignantDto>();
                for (int i = 0; i < infoEtabEnseignantMap.length; i++){
                    noeudEnseignantDtoList.add(NoeudEnseignantOutput.extractNoeudEnseignantDto(infoEtabEnseignantMap[i]));
                }

                // A node list is always set, even when it is empty because the remote array had no
                // entries for that establishment.
                etabLibelluleDto.setNoeudEnseignantDtoList(noeudEnseignantDtoList);
            }

            return etabLibelluleDtoList;
        }catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        }catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Retourne la liste des eleves de libellule (id et nom/prenom)
     * @param idParent  id du parents
     * @param cleWsStr cle pour l'acces web service
     */
    public List<EleveLibelluleDto> getListeEleveDeParents(String idParent, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {
        try{
            // Delegates entirely to the service. Because this catch takes every exception, even a
            // ServiceFonctionnelleException comes back wrapped as a ServiceTechniqueException,
            // unlike in the methods above.
            return libelluleService.getListeEleve(idParent, cleWsStr);

        } catch (Exception e){
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }

    }

    /**
     * Appel du module de notes de l'enseignant
     */
    public List<List<NotesEnseignantDto>> getNotesEnseignantDto(List<FiltreEnseignantDto> filtresEnseignantDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {
        try{
            // The filter list goes through as is and the nested result is returned unchanged, with
            // one inner list per filter as built by the service. The same catch-all wrapping
            // applies.
            return libelluleService.getNotesEnseignantDto(filtresEnseignantDto, cleWsStr);
        } catch (Exception e){
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }

    }

    public String getClefEtablissementLibellule (Long etabIdLg)
                    throws ServiceTechniqueException, ServiceFonctionnelleException {
        // There is no try block here, so exceptions from ressourceBusiness propagate unchanged and
        // are not logged by this class. The resource code passed along comes from the
        // CODE_RESSOURCE_LIBELLULE property.
        return ressourceBusiness.getClefEtablissementLibellule(etabIdLg, configAppli.getProprieteStr("CODE_RESSOURCE_LIBELLULE"));
    }






    // *************************************************************************
    // Spring
    // *************************************************************************

    public void setServiceBusiness(ServiceBusiness serviceBusiness) {
        this.serviceBusiness = serviceBusiness;
    }

    public void setLibelluleService(LibelluleService libelluleService) {
        // Setter injection: libelluleService and configAppli must be set before any business
        // method runs. If either is missing, the resulting NullPointerException is caught by the
        // generic catch and reaches the caller as a ServiceTechniqueException.
        this.libelluleService = libelluleService;
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        this.configAppli = configAppli;
    }

    public void setRessourcePortailBusiness(RessourcePortailBusiness ressourcePortailBusiness) {
        this.ressourcePortailBusiness = ressourcePortailBusiness;
    }

    public RessourceBusiness getRessourceBusiness() {
        return ressourceBusiness;
    }

    public void setRessourceBusiness(RessourceBusiness ressourceBusiness) {
        // Used only by getClefEtablissementLibellule; if it is unset, that method throws a
        // NullPointerException directly, since it has no catch to wrap it.
        this.ressourceBusiness = ressourceBusiness;
    }
}
