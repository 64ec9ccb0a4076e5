/*
 * Reads and writes orientation links and the welcome message through named queries and updates run
 * by the inherited liste, objet and maj helpers. Links are filtered by type, establishment,
 * porteur and académie label. Saving a link chooses between insert and update depending on whether
 * the DTO already has an id.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dto.OrientationLienDto;
import org.valnorex.socle.api.admin.dto.OrientationMessageDto;
import org.valnorex.socle.api.portail.business.OrientationPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Liens et message d'accueil de l'orientation : un lien vaut pour un établissement, une académie ou
 * tout le porteur ; le message est propre à un établissement.
 */
public class OrientationPortailBusinessImpl extends PortailBusiness implements OrientationPortailBusiness {

    public List<OrientationLienDto> getOrientationLienDtoList(String typeStr, Long etabIdLg, String codePorteurStr,
            String academieLibelleStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getOrientationLienList", criteres("type", typeStr, "etablissementId", etabIdLg,
                "codePorteur", codePorteurStr, "academie", academieLibelleStr));
    }

    public OrientationLienDto getOrientationLienDto(Long lienId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id returns null without a query; otherwise the list query filtered on that one id
        // is read through objet.
        return lienId == null ? null : (OrientationLienDto) objet("getOrientationLienList", criteres("id", lienId));
    }

    public OrientationMessageDto getOrientationMessageDto(Long etabIdLg, String codePorteurStr)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The message is looked up by establishment and porteur code together.
        return objet("getOrientationMessage", criteres("etablissementId", etabIdLg, "codePorteur", codePorteurStr));
    }

    /**
     * Crée le lien (son id est alors posé dans le DTO) ou met à jour son libellé, sa description et son adresse.
     */
    public void enregistrerOrientationLienDto(OrientationLienDto orientationLienDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id marks a new link. A fresh id is fetched first and set on the DTO before the
        // insert, so the insert carries it and the caller can read it afterwards.
        if (orientationLienDto.getIdLg() == null) {
            orientationLienDto.setIdLg((Long) objet("getNouvelOrientationLienId", null));
            maj("insertOrientationLien", orientationLienDto);
        } else {
            maj("updateOrientationLien", orientationLienDto);
        }
    }

    public void enregistrerOrientationMessageDto(OrientationMessageDto orientationMessageDto)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("enregistrerOrientationMessage", orientationMessageDto);
    }

    public void supprimerOrientationLien(Long lienId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("deleteOrientationLien", lienId);
    }

    /**
     * @param messageId établissement du message
     */
    public void supprimerOrientationMessage(Long messageId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("deleteOrientationMessage", messageId);
    }
}
