/*
 * Builds and submits user incident reports. ajoutIncident gathers the user's person record, the
 * establishments linked to that user and the active services of each one into a new DTO, with a
 * deduplicated, sorted service list and an id-to-label map. envoyerIncident takes that DTO once
 * the form has filled in the service, priority and problem. It re-resolves the establishment
 * offering the chosen service, turns everything into a request record with the next id from the
 * request service, and saves it. Both methods log and rethrow functional and technical exceptions,
 * and wrap any other exception as a technical one.
 */
package org.valnorex.services.incident.business.impl;

import java.sql.Time;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.valnorex.services.incident.business.GestionIncidentBusiness;
import org.valnorex.services.incident.business.reference.Business;
import org.valnorex.services.incident.dto.GestionIncidentDto;
import org.valnorex.services.incident.utils.TriAlpha;
import org.valnorex.socle.api.admin.dto.DemandeDto;
import org.valnorex.socle.api.admin.dto.PersonnesProfsDto;
import org.valnorex.socle.api.admin.dto.ProfilDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.DemandePortailBusiness;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class GestionIncidentBusinessImpl extends Business implements GestionIncidentBusiness {
    /**
     * Logger
     */
    private static final Logger LOGGER = Logger.getLogger(GestionIncidentBusinessImpl.class);

    /**
     * Lists the active services of one establishment; both public methods query it once per
     * establishment id.
     */
    private ServiceCategoriePortailBusiness serviceCategoriePortailBusiness;

    private GroupeScolariteBusiness groupeScolariteBusiness;

    private PersonnePortailBusiness personnePortailBusiness;

    private DemandePortailBusiness demandePortailBusiness;

    private EtablissementPortailBusiness etablissementPortailBusiness;

    private ElevePortailBusiness elevePortailBusiness;

    /**
     * Resolves the establishment ids linked to a list of person ids; both methods pass a
     * single-person list and null as the second argument.
     */
    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    /**
     * The result depends on the order of the establishment ids: services are concatenated in that
     * order, and the person's establishment becomes the first fetched one with a non-empty current
     * name.
     */
    public GestionIncidentDto ajoutIncident(Long idUtilisateurLong, String codePorteurStr)
            throws ServiceFonctionnelleException,
            ServiceTechniqueException {

        try {
            GestionIncidentDto gestionIncidentDto = new GestionIncidentDto();
            //recup personneDto
            gestionIncidentDto.setPersonneDto(personnePortailBusiness.getPersonneDto(idUtilisateurLong, codePorteurStr));

            // récuperation des services en fonction de l'établissement
            //recuperer l'id de l'etabissement

            EtablissementDto etablissementDto = new EtablissementDto();
            List<ServiceAutreDto> serviceAutreDtoList = new ArrayList<ServiceAutreDto>();

            List<Long> personneIdList = new ArrayList<Long>();
            personneIdList.add(idUtilisateurLong);
            List<Long> etablissementIdList = droitGroupePortailBusiness.getEtablissementIdListParGroupeEtOuPersonneList(personneIdList, null, codePorteurStr);
            for (int i = 0; i < etablissementIdList.size(); i++) {
                String idEtablissementStr = Long.toString(etablissementIdList.get(i));

                serviceAutreDtoList.addAll(serviceCategoriePortailBusiness.getListServiceActifParEtablissement(idEtablissementStr, codePorteurStr));
                // The lookup repeats only while the held establishment has no current name, so
                // once a named one is fetched, later ids only add services.
                if (StringUtils.isEmpty(etablissementDto.getNomCourant())) {
                    etablissementDto = etablissementPortailBusiness.getEtablissementDto(new Long(idEtablissementStr));
                    gestionIncidentDto.getPersonneDto().setEtablissementDto(etablissementDto);
                }
            }

            //supprimer les doublons dans la liste des services
            LinkedHashMap<String, ServiceAutreDto> serviceLinkedHashMapTMP = new LinkedHashMap<String, ServiceAutreDto>();

            for (ServiceAutreDto serviceAutreDto : serviceAutreDtoList) {
                // Keyed by label, so services from different establishments that share a label
                // collapse to one entry. put keeps the first insertion position but the last DTO
                // seen; for example, "Mail" with id 3 followed by "Mail" with id 7 leaves only id
                // 7.
                serviceLinkedHashMapTMP.put(serviceAutreDto.getLibelleStr(), serviceAutreDto);
            }

            // création de le liste de service ordonnée par le libellé
            ArrayList<ServiceAutreDto> serviceList = new ArrayList<ServiceAutreDto>();

            serviceList.addAll(serviceLinkedHashMapTMP.values());
            // Ordering comes entirely from the TriAlpha comparator.
            Collections.sort(serviceList, new TriAlpha());

            // association identifiant -> libellé des services
            LinkedHashMap<String, String> serviceLinkedHashMap = new LinkedHashMap<String, String>();

            // Built from the full list, not the deduplicated one, so every id stays resolvable. In
            // the example above both "3" and "7" map to "Mail", and envoyerIncident looks up the
            // chosen service's label here by its id string.
            for (ServiceAutreDto serviceAutreDto : serviceAutreDtoList) {
                serviceLinkedHashMap.put(Integer.toString(serviceAutreDto.getIdInt()), serviceAutreDto.getLibelleStr());
            }

            gestionIncidentDto.setServiceLinkedHashMap(serviceLinkedHashMap);
            gestionIncidentDto.setServiceList(serviceList);
            return gestionIncidentDto;


        } catch (ServiceFonctionnelleException sfe) {
            // Functional errors are logged at info level and rethrown unchanged; technical ones
            // below are logged at error level and rethrown.
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            // Any other exception, including number parsing or null errors, is logged with its
            // stack trace and wrapped, so callers only ever see the two declared exception types.
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }

    }

    /**
     * Expects a DTO from ajoutIncident with utilisateurIdStr, serviceIdStr, prioriteStr and
     * problemeStr filled in. Both id strings must parse as longs; otherwise new Long throws, and
     * the caller receives a ServiceTechniqueException.
     */
    public void envoyerIncident(GestionIncidentDto gestionIncidentDto, String roleStr, String codePorteurStr)
            throws ServiceFonctionnelleException,
            ServiceTechniqueException {
        try {
            DemandeDto demandeDto = new DemandeDto();
            demandeDto.setJira(false);
            demandeDto.setId(null);
            Long utilisateurIdLong = new Long(gestionIncidentDto.getUtilisateurIdStr());

            PersonnesProfsDto demandeurDto = new PersonnesProfsDto();
            demandeurDto.setId(utilisateurIdLong);
            // Contact details come from the person loaded in ajoutIncident; the three phone slots
            // take the personal, professional and mobile numbers, in that order.
            demandeurDto.setTelephone1(gestionIncidentDto.getPersonneDto().getTelephonePersonnel());
            demandeurDto.setTelephone2(gestionIncidentDto.getPersonneDto().getTelephoneProfessionnel());
            demandeurDto.setTelephone3(gestionIncidentDto.getPersonneDto().getTelephonePortable());
            demandeurDto.setMail(gestionIncidentDto.getPersonneDto().getEmail());
            demandeDto.setDemandeurDto(demandeurDto);


            // ajout de l'établisssement
            EtablissementDto etablissementDtoInterne = new EtablissementDto();
            List<Long> personneIdList = new ArrayList<Long>();
            personneIdList.add(gestionIncidentDto.getPersonneDto().getPersonneId());
            // Establishments are queried again, this time for the person id held in the DTO rather
            // than for the parsed user id.
            List<Long> etablissementIdList = droitGroupePortailBusiness.getEtablissementIdListParGroupeEtOuPersonneList(personneIdList, null, codePorteurStr);
            for (int i = 0; i < etablissementIdList.size(); i++) {
                String idEtablissementStr = Long.toString(etablissementIdList.get(i));
                ArrayList<ServiceAutreDto> serviceInterneList = new ArrayList<ServiceAutreDto>();
                serviceInterneList.addAll(serviceCategoriePortailBusiness.getListServiceActifParEtablissement(idEtablissementStr, codePorteurStr));

                for (ServiceAutreDto serviceDto : serviceInterneList) {
                    // Picks the first establishment in list order that offers the selected service
                    // and has a non-empty current name. It overrides the establishment chosen in
                    // ajoutIncident; if none matches, that earlier one stays.
                    if (String.valueOf(serviceDto.getIdInt()).equals(gestionIncidentDto.getServiceIdStr()) && StringUtils.isEmpty(etablissementDtoInterne.getNomCourant())) {
                        etablissementDtoInterne = etablissementPortailBusiness.getEtablissementDto(new Long(idEtablissementStr));
                        gestionIncidentDto.getPersonneDto().setEtablissementDto(etablissementDtoInterne);
                    }
                }

            }
            // Read back from the person, so the establishment from ajoutIncident is used when no
            // match was found above.
            demandeDto.setEtablissement(gestionIncidentDto.getPersonneDto().getEtablissementDto().getNomCourant());
            // The request also carries an establishment of the admin API type, filled with the
            // same id and current name.
            org.valnorex.socle.api.admin.dto.EtablissementDto etablissementDto = new org.valnorex.socle.api.admin.dto.EtablissementDto();
            etablissementDto.setIdInt((gestionIncidentDto.getPersonneDto().getEtablissementDto().getEtablissementId()));
            etablissementDto.setNomStr(gestionIncidentDto.getPersonneDto().getEtablissementDto().getNomCourant());

            demandeDto.setEtablissementDto(etablissementDto);

            Long serviceIdLong = new Long(gestionIncidentDto.getServiceIdStr());
            // The label comes from the map built in ajoutIncident, keyed by the same id string; an
            // id absent from the map gives a null label here and below.
            demandeDto.setServiceDemandeStr(gestionIncidentDto.getServiceLinkedHashMap().get(gestionIncidentDto.getServiceIdStr()));
            ProfilDto serviceProfilDto = new ProfilDto();
            serviceProfilDto.setId(serviceIdLong);
            serviceProfilDto.setLabel(gestionIncidentDto.getServiceLinkedHashMap().get(gestionIncidentDto.getServiceIdStr()));
            demandeDto.setServiceDemandeDto(serviceProfilDto);

            // Overwrites whatever description the DTO held. For example, service label "Mail"
            // gives "Demande concernant le service Mail remontée par un utilisateur"; the user's
            // own text reaches the request only through problemeStr.
            String resume = "Demande concernant le service " + serviceProfilDto.getLabel() + " remont\u00e9e par un utilisateur";
            gestionIncidentDto.setDescriptionStr(resume);
            demandeDto.setResume(gestionIncidentDto.getDescriptionStr());

            demandeDto.setProbleme(gestionIncidentDto.getProblemeStr());

            ProfilDto moyenProfilDto = new ProfilDto();
            moyenProfilDto.setLabel("Formulaire Incident");
            moyenProfilDto.setId(new Long(2));
            demandeDto.setMoyenReceptionDemandeDto(moyenProfilDto);

            // One Date instance is shared by the creation and reception fields so they hold
            // identical values; the reception time below comes from a separate clock read.
            Date today = new Date();
            demandeDto.setDateCreation(today);
            demandeDto.setReceptionDt(today);
            demandeDto.setReceptionDtFull(today);

            demandeDto.setReceptionTime(new Time(GregorianCalendar.getInstance().getTimeInMillis()));

            demandeDto.setIntervenant(utilisateurIdLong);

            ProfilDto prioriteProfilDto = getPrioriteDtoByLibelle(gestionIncidentDto.getPrioriteStr());
            demandeDto.setPriorite(prioriteProfilDto);

            ProfilDto utilisateurTypeDemandeDto = new ProfilDto();
            utilisateurTypeDemandeDto.setId(new Long("7"));
            utilisateurTypeDemandeDto.setLabel("Utilsateur");
            demandeDto.setTypeDemandeDto(utilisateurTypeDemandeDto);

            // Replaces the null id set at the start with the next id from the request service,
            // just before saving.
            demandeDto.setId(new Long(demandePortailBusiness.getDemandeIdSuivant()));

            demandePortailBusiness.saveDemandeDto(demandeDto);
            return;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * A case-insensitive match on "Urgente" gives id 2 with label "Urgente", so "URGENTE" also
     * gives id 2. Every other value, including "Normale" or an unexpected string, falls back to id
     * 1 with label "Normale".
     */
    private ProfilDto getPrioriteDtoByLibelle(String libellePrioriteStr) {

        ProfilDto profilDto = new ProfilDto();
        if (libellePrioriteStr.equalsIgnoreCase("Urgente")) {
            profilDto.setId(new Long("2"));
            profilDto.setLabel("Urgente");
        } else {
            profilDto.setId(new Long("1"));
            profilDto.setLabel("Normale");
        }

        return profilDto;
    }

    public ServiceCategoriePortailBusiness getServiceCategoriePortailBusiness() {
        return serviceCategoriePortailBusiness;
    }

    public void setServiceCategoriePortailBusiness(ServiceCategoriePortailBusiness serviceCategoriePortailBusiness) {
        this.serviceCategoriePortailBusiness = serviceCategoriePortailBusiness;
    }

    public GroupeScolariteBusiness getGroupeScolariteBusiness() {
        return groupeScolariteBusiness;
    }

    public void setGroupeScolariteBusiness(GroupeScolariteBusiness groupeScolariteBusiness) {
        this.groupeScolariteBusiness = groupeScolariteBusiness;
    }

    public PersonnePortailBusiness getPersonnePortailBusiness() {
        return personnePortailBusiness;
    }

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    public DemandePortailBusiness getDemandePortailBusiness() {
        return demandePortailBusiness;
    }

    public void setDemandePortailBusiness(DemandePortailBusiness demandePortailBusiness) {
        this.demandePortailBusiness = demandePortailBusiness;
    }

    public EtablissementPortailBusiness getEtablissementPortailBusiness() {
        return etablissementPortailBusiness;
    }

    public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness) {
        this.etablissementPortailBusiness = etablissementPortailBusiness;
    }

    public ElevePortailBusiness getElevePortailBusiness() {
        return elevePortailBusiness;
    }

    public void setElevePortailBusiness(ElevePortailBusiness elevePortailBusiness) {
        this.elevePortailBusiness = elevePortailBusiness;
    }

    public DroitGroupePortailBusiness getDroitGroupePortailBusiness() {
        return droitGroupePortailBusiness;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }
}
