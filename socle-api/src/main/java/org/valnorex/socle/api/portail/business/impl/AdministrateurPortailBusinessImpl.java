/*
 * Updates an administrator's own account by passing the form data unchanged to the majMonCompte
 * method inherited from PortailBusiness.
 */
package org.valnorex.socle.api.portail.business.impl;

import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.portail.business.AdministrateurPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Compte des administrateurs du portail.
 */
public class AdministrateurPortailBusinessImpl extends PortailBusiness implements AdministrateurPortailBusiness {

    /**
     * Adds no step or check of its own, so administrators follow the shared account update rules.
     */
    public void majMonCompteAdmin(MonCompteDto monCompteDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        majMonCompte(monCompteDto);
    }
}
