/*
 * Decides whether a person may manage an application. An administrator role returns true at once;
 * otherwise a count query over the person, the establishments and the application decides.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.portail.business.GestionnaireServicePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.UtilisateurUtils;

/**
 * Gestionnaires des applications.
 */
public class GestionnaireServicePortailBusinessImpl extends PortailBusiness implements GestionnaireServicePortailBusiness {

    public boolean isGestionnaireService(Long personneId, List<Long> etabIdList, String typeUtilisateurStr, String codePorteurStr,
            String roleStr) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // un administrateur gère toutes les applications ; sinon gestionnaire déclaré de l'application
        if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(roleStr)) {
            return true;
        }
        // The application code sent as appliStr is the typeUtilisateurStr argument, and any
        // positive count grants management.
        return compter("countGestionnaire", criteres("personneId", personneId, "etablissementIdList", etabIdList,
                "appliStr", typeUtilisateurStr)) > 0;
    }
}
