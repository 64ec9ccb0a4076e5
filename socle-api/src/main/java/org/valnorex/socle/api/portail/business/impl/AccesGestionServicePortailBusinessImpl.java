package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dto.AccesGestionServiceDto;
import org.valnorex.socle.api.portail.business.AccesGestionServicePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;

/**
 * Paramétrage des services par établissement et profil : accès, gestion, validation.
 */
public class AccesGestionServicePortailBusinessImpl extends PortailBusiness implements AccesGestionServicePortailBusiness {

    /**
     * @return vrai si l'application est ouverte à l'utilisateur dans l'un de ses établissements du porteur
     */
    public boolean isAutoriseAccesService(NomAppliEnum nomAppliEnum, Long utilisateurConnecteId, String utilisateurConnecteType,
            String codePorteurConnecte) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null établissement list means every établissement the user has under the porteur. This
        // matches the five-argument overload.
        return isAutoriseAccesService(nomAppliEnum, utilisateurConnecteId, utilisateurConnecteType, codePorteurConnecte, null);
    }

    public AccesGestionServiceDto getParametragePourService(Long etablissementId, Long serviceId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Reads the access/management settings of one service in one établissement. Both ids are
        // passed as query criteria.
        return objet("getAccesGestionService", criteres("etablissementId", etablissementId, "serviceId", serviceId));
    }

    /**
     * @return vrai pour un administrateur ; sinon si le service de l'application est actif dans l'un des
     *         établissements donnés (tous ceux de l'utilisateur si null) et ouvert à l'un de ses profils
     */
    public boolean isAutoriseAccesService(NomAppliEnum nomAppliEnum, Long id, String typeStr, String codePorteurStr,
            List<Long> etablissementIdList) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // An administrator is allowed before any query runs. For that case nomAppliEnum is never
        // read and may be null; every other caller must pass a non-null value.
        if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(typeStr)) {
            return true;
        }
        // Access is granted as soon as one matching row exists. The établissement list narrows the
        // search, and null leaves it open to all of the user's établissements.
        return compter("countAccesService", criteres("appli", nomAppliEnum.getNomStr(), "personneId", id,
                "codePorteur", codePorteurStr, "etablissementIdList", etablissementIdList)) > 0;
    }
}
