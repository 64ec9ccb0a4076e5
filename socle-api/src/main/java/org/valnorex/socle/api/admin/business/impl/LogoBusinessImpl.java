package org.valnorex.socle.api.admin.business.impl;

import org.valnorex.socle.api.admin.business.LogoBusiness;
import org.valnorex.socle.api.admin.dto.LogoDto;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Logos des pages (porteur, académie, établissement), image gardée en base.
 */
public class LogoBusinessImpl extends PortailBusiness implements LogoBusiness {

    /** Ajoute le logo pour la page donnée (LOGO_PAGE_ACCUEIL, LOGO_PAGE_PUBLIQUE). */
    public void ajoutLogoDto(LogoDto logoDto, String typeLogoStr) throws ServiceTechniqueException {
        // The logo and its page type are passed together as named criteria for one insert.
        maj("annuaire.insertLogo", criteres("logo", logoDto, "typeLogo", typeLogoStr));
    }

    /** @return l'identifiant d'un nouveau logo */
    public String getLogoIdSuivant() throws ServiceTechniqueException {
        // Reserve the id before calling ajoutLogoDto so the caller knows it in advance.
        return objet("annuaire.getLogoIdSuivant", null);
    }

    /** @return le logo et son image, null s'il n'existe pas */
    public LogoDto getLogoDtoParIdentifiant(Long logoId) throws ServiceTechniqueException {
        // The image comes back with the logo row.
        return objet("annuaire.getLogo", logoId);
    }
}
