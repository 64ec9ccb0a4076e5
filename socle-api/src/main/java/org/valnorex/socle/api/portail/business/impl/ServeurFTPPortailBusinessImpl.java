/*
 * Lists the FTP servers of one establishment by passing its id directly, not in a criteria map, to
 * the getServeurFTPListParEtab query; DAO errors become ServiceTechniqueException.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.admin.dto.ServeurFTPDto;
import org.valnorex.socle.api.portail.business.ServeurFTPPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Serveurs FTP déclarés pour les établissements (table serveur_ftp).
 */
public class ServeurFTPPortailBusinessImpl extends PortailBusiness implements ServeurFTPPortailBusiness {

    public List<ServeurFTPDto> getListServeurFTPDtoParEtab(Long etablissementId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A null id is passed as is, since no criteres map filters it out.
        return liste("getServeurFTPListParEtab", etablissementId);
    }
}
