/*
 * Reads and replaces a person's communication rights, stored as profile strings per establishment.
 * Reading turns each string from annuaire.getDroitCommunicationList back into a ProfilEnum.
 * Writing deletes the person's rights in one establishment, then inserts one row for each profile
 * whose flag is set.
 */
package org.valnorex.socle.api.annuaire.business.impl;

import java.util.ArrayList;
import java.util.List;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.impl.PortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Profils actifs d'une personne dans les établissements.
 */
public class DroitCommunicationBusinessImpl extends PortailBusiness implements DroitCommunicationBusiness {

    public List<ProfilEnum> getProfilsActivePourPersonDansEtab(Long personneIdLg, List<Long> etabIdList) throws ServiceFonctionnelleException, ServiceTechniqueException {
        List<ProfilEnum> profilList = new ArrayList<ProfilEnum>();
        // Strings are converted one by one in query order; the list gets one entry per returned
        // row, so a profile returned for several establishments appears several times.
        for (String profilStr : this.<String>liste("annuaire.getDroitCommunicationList", criteres("personneId", personneIdLg, "etablissementIdList", etabIdList))) {
            profilList.add(ProfilEnum.getProfilEnumByProfilStr(profilStr));
        }
        return profilList;
    }

    public void activeDroitPersonneProfilParEtab(Long personneId, boolean droitEleve, boolean droitEnseignant, boolean droitInvite, boolean droitParent, boolean droitPersonnel, Long etablissementId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Deleting first makes the call a full replacement: a profile whose flag is false ends up
        // absent even if it was granted before.
        maj("annuaire.deleteDroitCommunication", criteres("personneId", personneId, "etablissementId", etablissementId));
        boolean[] droits = {droitEleve, droitEnseignant, droitInvite, droitParent, droitPersonnel};
        // The two arrays are aligned by index, so droitInvite at index 2 pairs with PROFIL_INVITE;
        // flags (true, false, false, true, false) insert the student and parent profiles.
        ProfilEnum[] profils = {ProfilEnum.PROFIL_ELEVE, ProfilEnum.PROFIL_ENSEIGNANT, ProfilEnum.PROFIL_INVITE, ProfilEnum.PROFIL_PARENT, ProfilEnum.PROFIL_PERSONNEL};
        for (int i = 0; i < profils.length; i++) {
            if (droits[i]) {
                maj("annuaire.insertDroitCommunication", criteres("personneId", personneId, "etablissementId", etablissementId, "profil", profils[i].getProfilStr()));
            }
        }
    }
}
