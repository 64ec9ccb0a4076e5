package org.valnorex.socle.api.admin.business.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.valnorex.socle.api.admin.business.AccesGestionServiceBusiness;
import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.api.admin.dto.FTPGestionDto;
import org.valnorex.socle.api.admin.dto.ServeurFTPDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Accès, gestion et validation d'un service par profil dans un établissement ; serveurs FTP de l'établissement.
 */
public class AccesGestionServiceBusinessImpl extends PortailBusiness implements AccesGestionServiceBusiness {

    /**
     * Paramétrage par défaut (accès de tous les profils, gestion par les personnels), si le service n'en a pas.
     */
    public void creerParametrageParDefautPourService(Long etablissementId, Long serviceId) throws ServiceTechniqueException {
        // Runs an insert that, per this method's contract, adds the default settings only when the
        // service has none, so calling it again does no harm.
        maj("insertAccesGestionServiceDefaut", criteres("etablissementId", etablissementId, "serviceId", serviceId));
    }

    /**
     * Enregistre le paramétrage (créé s'il n'existe pas) et les fonctions des personnels gestionnaires (aucune si la
     * liste est nulle).
     */
    public void modifierParametragePourService(AccesGestionServiceDto accesGestionServiceDto) throws ServiceTechniqueException {
        Long etablissementId = accesGestionServiceDto.getEtablissementId();
        Long serviceId = accesGestionServiceDto.getServiceId();
        // The default row is created first so that the update below has a row to change when the
        // service had no settings yet.
        creerParametrageParDefautPourService(etablissementId, serviceId);
        maj("updateAccesGestionService", accesGestionServiceDto);
        // Functions are replaced as a whole: all are deleted, then the list is inserted again, so
        // a null or empty list leaves the service with no managing function.
        maj("deleteFonctionAccesGestionService", criteres("etablissementId", etablissementId, "serviceId", serviceId));
        List<String> fonctionList = accesGestionServiceDto.getFonctionLibelleList();
        for (int i = 0; fonctionList != null && i < fonctionList.size(); i++) {
            maj("insertFonctionAccesGestionService", criteres("etablissementId", etablissementId, "serviceId", serviceId,
                    "fonction", fonctionList.get(i)));
        }
    }

    /**
     * @return le paramétrage du service dans l'établissement et les fonctions de ses personnels gestionnaires, null
     * s'il n'y en a pas
     */
    public AccesGestionServiceDto getParametragePourService(Long etablissementId, Long serviceId) throws ServiceTechniqueException {
        Map<String, Object> criteres = criteres("etablissementId", etablissementId, "serviceId", serviceId);
        AccesGestionServiceDto accesGestionServiceDto = objet("getAccesGestionService", criteres);
        if (accesGestionServiceDto != null) {
            // Functions are loaded only when a settings row exists. The same criteria map serves
            // both queries.
            accesGestionServiceDto.setFonctionLibelleList(this.<String>liste("getFonctionAccesGestionServiceList", criteres));
        }
        return accesGestionServiceDto;
    }

    public void supprimerParametragePourService(Long etablissementId, Long serviceId) throws ServiceTechniqueException {
        maj("deleteAccesGestionService", criteres("etablissementId", etablissementId, "serviceId", serviceId));
    }

    /**
     * @return le paramétrage du service FTP de l'établissement et ses serveurs
     */
    public FTPGestionDto getFTPDtoParEtablissement(Long etablissementId) throws ServiceTechniqueException {
        Map<String, Object> criteres = criteres("etablissementId", etablissementId, "serviceId", ServiceEnum.SERVICE_FTP.getServiceId());
        FTPGestionDto ftpGestionDto = objet("getFTPGestion", criteres);
        // With no stored settings, a fresh DTO keyed on the establishment and the FTP service is
        // returned, so callers never get null and the servers are still loaded.
        if (ftpGestionDto == null) {
            ftpGestionDto = new FTPGestionDto();
            ftpGestionDto.setEtablissementId(etablissementId);
            ftpGestionDto.setServiceId(ServiceEnum.SERVICE_FTP.getServiceId());
        }
        ftpGestionDto.setServeurFtpList(this.<ServeurFTPDto>liste("getServeurFTPList", etablissementId));
        return ftpGestionDto;
    }

    /**
     * Enregistre l'accès au service FTP par profil (la gestion et la validation restent telles qu'enregistrées) et
     * les serveurs de l'établissement (ceux hors de la liste sont retirés).
     */
    public void sauvegarderFTPDto(FTPGestionDto ftpGestionDto) throws ServiceTechniqueException {
        // The FTP service id is forced whatever the caller set, so the default row and the update
        // below both target the FTP service.
        ftpGestionDto.setServiceId(ServiceEnum.SERVICE_FTP.getServiceId());
        creerParametrageParDefautPourService(ftpGestionDto.getEtablissementId(), ftpGestionDto.getServiceId());
        maj("updateAccesService", ftpGestionDto);
        List<Long> gardeList = new ArrayList<Long>();
        List<ServeurFTPDto> serveurList = ftpGestionDto.getServeurFtpList();
        for (int i = 0; serveurList != null && i < serveurList.size(); i++) {
            ServeurFTPDto serveur = serveurList.get(i);
            Map<String, Object> criteres = criteres("etablissementId", ftpGestionDto.getEtablissementId(),
                    "serveurId", serveur.getServeurId(), "url", serveur.getUrlFtpStr(), "port", serveur.getPortFtpStr(),
                    "type", serveur.getTypeConnexionFtpStr() == null ? "FTP" : serveur.getTypeConnexionFtpStr());
            // A server without an id, or whose update changed no row, is inserted. Its new id
            // replaces serveurId in the criteria so that it is collected below.
            if (serveur.getServeurId() == null || maj("updateServeurFTP", criteres) == 0) {
                criteres.put("serveurId", objet("insertServeurFTP", criteres));
            }
            // gardeList holds every server kept. A null or empty server list keeps none, so the
            // delete below removes all of the establishment's servers.
            gardeList.add((Long) criteres.get("serveurId"));
        }
        // les serveurs retirés de la liste (et les identifiants enregistrés dessus)
        maj("deleteServeurFTP", criteres("etablissementId", ftpGestionDto.getEtablissementId(), "gardeList", gardeList));
    }
}
