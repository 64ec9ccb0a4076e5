package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.valnorex.socle.api.portail.business.PagePubliquePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Pages publiques des établissements : établissements dont une personne édite la page publique.
 */
public class PagePubliquePortailBusinessImpl extends PortailBusiness implements PagePubliquePortailBusiness {

    public List<Long> getListEtablissementPagePubliqueParPersonne(Long id) throws ServiceTechniqueException {
        // Ids of establishments whose public page this person edits. The id goes straight to the
        // query.
        return liste("getEtablissementPagePubliqueIdList", id);
    }
}
