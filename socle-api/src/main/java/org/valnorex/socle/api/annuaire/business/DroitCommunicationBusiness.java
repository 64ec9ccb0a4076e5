/*
 * Declares two operations on communication rights by profile: reading the enabled ProfilEnum
 * values for a person across a list of establishments, and setting them for one establishment.
 * Both declare ServiceFonctionnelleException and ServiceTechniqueException.
 */
package org.valnorex.socle.api.annuaire.business;

import java.util.List;

import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Services métier des droits de communication par profil.
 */
public interface DroitCommunicationBusiness {

    List<ProfilEnum> getProfilsActivePourPersonDansEtab(Long personneIdLg, List<Long> etabIdList) throws ServiceFonctionnelleException, ServiceTechniqueException;

    /**
     * The five booleans follow a fixed order (élève, enseignant, invité, parent, personnel), and
     * the establishment id comes last.
     */
    void activeDroitPersonneProfilParEtab(Long personneId, boolean droitEleve, boolean droitEnseignant, boolean droitInvite, boolean droitParent, boolean droitPersonnel, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException;

}
