package org.valnorex.socle.api.portail.business.impl;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.portail.business.DemandePortailBusiness;
import org.valnorex.socle.api.portail.business.GestionIncidentPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Incidents signalés automatiquement aux administrateurs, sous forme de demande d'assistance.
 */
public class GestionIncidentPortailBusinessImpl extends PortailBusiness implements GestionIncidentPortailBusiness {

    /**
     * Set by setter injection. It must be set before the first report, or saveDemandeDto fails on
     * a null field.
     */
    private DemandePortailBusiness demandePortailBusiness;

    /**
     * Signale un parent dont le compte existe en double (plusieurs comptes pour un même code d'activation).
     * Transaction propre : l'incident reste enregistré quand le traitement appelant est annulé.
     */
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public void signalementMultipleParent(String nomUsage, String prenom, String villePersonnelle,
                                          String codePostalPersonnelle, String codeActivation, List<Long> idsDoublons)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Example of the built text: "Parent NOM Prénom (code-postal ville), code d'activation X,
        // comptes [12, 34]". The list prints through its toString, and any null argument shows as
        // "null".
        DemandeDto demandeDto = new DemandeDto();
        demandeDto.setServiceDemandeStr("moncompte");
        demandeDto.setResume("Compte parent en double : " + nomUsage + " " + prenom);
        demandeDto.setProbleme("Parent " + nomUsage + " " + prenom + " (" + codePostalPersonnelle + " " + villePersonnelle
                + "), code d'activation " + codeActivation + ", comptes " + idsDoublons);
        // Saved inside the new transaction, so the request persists even if the caller rolls back.
        // This holds only when the call passes through the Spring proxy.
        demandePortailBusiness.saveDemandeDto(demandeDto);
    }

    public void setDemandePortailBusiness(DemandePortailBusiness demandePortailBusiness) {
        this.demandePortailBusiness = demandePortailBusiness;
    }
}
