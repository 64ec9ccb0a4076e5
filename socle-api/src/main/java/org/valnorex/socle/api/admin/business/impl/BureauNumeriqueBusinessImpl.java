package org.valnorex.socle.api.admin.business.impl;

import org.valnorex.socle.api.admin.business.BureauNumeriqueBusiness;
import org.valnorex.socle.api.admin.dto.EspaceTravailDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Quotas de l'espace de stockage du bureau numérique d'un établissement, par profil.
 */
public class BureauNumeriqueBusinessImpl extends PortailBusiness implements BureauNumeriqueBusiness {

    /**
     * @return les quotas de l'établissement (nuls s'il n'en a pas encore)
     */
    public EspaceTravailDto getEspaceStockageDto(String etablissementId) throws ServiceTechniqueException {
        // etablissementId must be numeric. Otherwise NumberFormatException is thrown before any
        // query runs.
        EspaceTravailDto espaceTravailDto = objet("getEspaceStockage", Long.valueOf(etablissementId));
        if (espaceTravailDto == null) {
            espaceTravailDto = new EspaceTravailDto();
            // parseInt accepts only the int range, so an id that Long.valueOf accepted above can
            // still fail here.
            espaceTravailDto.setEtablissementId(Integer.parseInt(etablissementId));
        }
        return espaceTravailDto;
    }

    /**
     * Enregistre les quotas (créés si l'établissement n'en a pas).
     */
    public void majEspaceStockageDto(EspaceTravailDto espaceTravailDto) throws ServiceTechniqueException {
        // A single statement both creates and updates the quotas.
        maj("majEspaceStockage", espaceTravailDto);
    }
}
