/*
 * Stand-in for the client of the portal's Portal_UserService SOAP web service, which is not rebuilt.
 * The console tells the portal about each change it has already saved in the shared tables
 * (services opened, access settings, public page); here the notice is only logged.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.Arrays;
import java.util.List;

import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.utils.log.Logger;

public class WebServicesPortailBusinessImpl implements WebServicesPortailBusiness {

    private static final Logger LOGGER = Logger.getLogger(WebServicesPortailBusinessImpl.class);

    public void accesCommunication(long serviceId, String codePorteurConnecte, long idEtablissement,
            List<String> profilsConsultation, List<String> profilsGestionnaire, long idGestionnaireParDefaut) {
        LOGGER.info("portail : accès au service " + serviceId + " de l'établissement " + idEtablissement + " " + profilsConsultation
                + " / " + profilsGestionnaire);
    }

    public void majXiti(Long etablissementId, Long codeCollectivite, Long identifiantXiti) {
        LOGGER.info("portail : xiti " + etablissementId + " " + identifiantXiti);
    }

    public void majIsEditeurPagePublique(String codePorteur, boolean editeurBln, Long idPersonne, Long idEtablissement) {
        LOGGER.info("portail : éditeur de page publique " + idPersonne + " " + editeurBln);
    }

    public void suppressionLogiqueUtilisateur(Long personneId, String dateSuppression) {
        LOGGER.info("portail : suppression de " + personneId + " le " + dateSuppression);
    }

    public void majPagePubliqueEtablissement(String porteurStr, Long idEtablissement, Long codeCouleur, Long codeLayout,
            Long[] idEditeurs, String url, Long[] servicesActives) {
        LOGGER.info("portail : page publique de l'établissement " + idEtablissement + " " + url + " "
                + (servicesActives == null ? "" : Arrays.asList(servicesActives)));
    }

    public void majServiceEtablissement(String porteurStr, String etablissementStr, String serviceIdStr, boolean activationBln) {
        LOGGER.info("portail : service " + serviceIdStr + " de l'établissement " + etablissementStr + " actif " + activationBln);
    }
}
