package org.valnorex.services.viescolaire.business.libellule;

import java.util.List;

import org.valnorex.services.viescolaire.dto.libellule.EleveLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EnseignantLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.EtabLibelluleDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEleveDto;
import org.valnorex.services.viescolaire.dto.libellule.FiltreEnseignantDto;
import org.valnorex.services.viescolaire.dto.libellule.NoteEleveDto;
import org.valnorex.services.viescolaire.dto.libellule.NotesEnseignantDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Contract for the Libellule calls: every method takes the web-service key and passes it on with
 * each remote request. Each method may throw ServiceFonctionnelleException for functional refusals
 * and ServiceTechniqueException for technical failures, so callers handle both.
 */
public interface LibelluleBusiness {

    /**
     * Appel du server de jointure sur un eleve
     */
    EleveLibelluleDto getEleveLibelluleDto(String codeJointureStr,String nomPrenom,String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Appel du module de notes de l'eleve
     */
    NoteEleveDto getNoteEleveDto(FiltreEleveDto filtreEleveDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Appel de l'id de l'enseignant
     */
    String getEnseignantId(EnseignantLibelluleDto enseignantLibelluleDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Appel des infos de l'enseignant
     */
    List<EtabLibelluleDto> getEtabEnseignantDtoList(EnseignantLibelluleDto enseignantLibelluleDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Appel du module de notes de l'enseignant
     */
    List<List<NotesEnseignantDto>> getNotesEnseignantDto(List<FiltreEnseignantDto> filtresEnseignantDto, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;


    /**
     * Retourne la clé libellule pour un établissement
     */
    String getClefEtablissementLibellule(Long etabIdLg)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Retourne la liste des eleves de libellule (id et nom/prenom)
     * @param idParent id du parents
     * @param cleWsStr cle pour l'acces web service
     */
    List<EleveLibelluleDto> getListeEleveDeParents(String idParent, String cleWsStr)
                    throws ServiceTechniqueException, ServiceFonctionnelleException;
}
