/*
 * Web action behind the user's distribution-list screen. It has two public entry points plus
 * suppressionListeDiffusion, which accueilMesGroupesFin also calls. accueilMesGroupesInit loads
 * the connected user's lists with their members and sorts the lists by label. It also builds the
 * dropdown maps for the search criteria and stores everything in the "convListeDiffusion" and
 * "droits" conversation scopes. accueilMesGroupesFin runs on a later request and dispatches on the
 * processing choice to delete, duplicate, or prepare creation or modification. For modification it
 * reads back the sorted list the init stored, so the init must have run in the same conversation
 * first.
 */
package org.valnorex.services.webcarnetadresses.actions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webcarnetadresses.actions.reference.Action;
import org.valnorex.services.webcarnetadresses.business.ListeDiffusionBusiness;
import org.valnorex.socle.api.annuaire.dto.ContactFicheDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.dto.CriteresRechercheDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@ConversationSupport({ "convListeDiffusion", "droits","contacts" })
public class MesGroupesAction
        extends Action {

    private static final long serialVersionUID = 7962891991002294299L;

    // Keys of utilisateursListeDiffusionDtoMap, sorted by label; numListeDiffusionAModifier is a
    // position in this order, so the order must not change between the two requests.
    private List<ListeDiffusionDto> listesDiffusionDtoList;

    private static final Logger LOGGER = Logger.getLogger(MesGroupesAction.class);

    // Each distribution list mapped to its users, as returned by
    // rechercherListeDiffusionAvecUtilisateur for the connected user.
    private Map<ListeDiffusionDto, List<UtilisateurDto>> utilisateursListeDiffusionDtoMap;

    private ListeDiffusionBusiness listeDiffusionBusiness;

    // The same instance is placed in the "droits" scope and is filled in place by initProfilList.
    private CriteresRechercheDto criteresRechercheUtilisateurDto = new CriteresRechercheDto();
    private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;
    // Insertion order is kept, so the "TOUS" entry added first stays ahead of the profile entries.
    private LinkedHashMap<String, String> profilMap = new LinkedHashMap<String, String>();

    // "ENSEMBLE_DES_ETABS" is put first, followed by one entry per establishment keyed by its id
    // as a string.
    private LinkedHashMap<String, String> etendueRechercheMap = new LinkedHashMap<String, String>();

    private DroitGroupePortailBusiness droitGroupePortailBusiness;

    // Raw ids bound from the request; they are parsed with Long.valueOf, so a non-numeric value
    // throws and ends in ERROR.
    private List<String> idListeDiffusionSelectionne;
    private ListeDiffusionDto listeDiffusionDtoAModifier;
    // An index into the sorted listesDiffusionDtoList, not a list id.
    private Long numListeDiffusionAModifier;

    // Filled with three fixed group-type choices by initListeDeroulante.
    private LinkedHashMap<String, String> typeDeGroupeMap = new LinkedHashMap<String, String>();

    private ContactFicheDto contactFicheDto = new ContactFicheDto();

    // Returns INPUT with the message for functional errors, ERROR for technical or unexpected
    // ones, otherwise SUCCESS.
    public String accueilMesGroupesInit() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilMesListeDiffusionInit.");
        }
        try {
            // A fresh fiche with id 0, published below as DROITS_ID_ENTITE.
            contactFicheDto = new ContactFicheDto();
            contactFicheDto.setFicheId(0L);

            // Clears any user selection left in the "droits" scope by an earlier screen.
            ConversationManager.put("droits", "relUtilisateurLst", null);
            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);

            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);
            org.valnorex.socle.core.dto.UtilisateurDto utilisateurConnecteDto = UtilisateurUtils.getUtilisateurDtoConnecte();

            // The third search argument is null here.
            utilisateursListeDiffusionDtoMap = listeDiffusionBusiness.rechercherListeDiffusionAvecUtilisateur(utilisateurConnecteDto.getId(),utilisateurConnecteDto.getCodePorteurStr(), null);

            // Must run before initProfilList, which reads the "etablissementIdLst" that this call
            // stores in the conversation.
            initListeDeroulante(UtilisateurUtils.getUtilisateurDtoConnecte());
            // Type "UTILISATEUR" makes initProfilList store the criteria under
            // "criteresRechercheUtilisateurDto" rather than the group key.
            initProfilList(criteresRechercheUtilisateurDto, "UTILISATEUR",UtilisateurUtils.getUtilisateurDtoConnecte());

            ConversationManager.put("droits", "DROITS_ID_ENTITE", contactFicheDto.getFicheId());
            ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheUtilisateurDto);

            listesDiffusionDtoList = new ArrayList<ListeDiffusionDto>(utilisateursListeDiffusionDtoMap.keySet().size());
            for (ListeDiffusionDto listeDiffusionDto : utilisateursListeDiffusionDtoMap.keySet()) {
                listesDiffusionDtoList.add(listeDiffusionDto);
            }

            // Each label goes through StringUtilsENT.supprimeAccent before String.compareTo, which
            // compares by character code, so it is case-sensitive: "Zoo" sorts before "alpha".
            Collections.sort(listesDiffusionDtoList, new Comparator<ListeDiffusionDto>() {

                @Override
                public int compare(ListeDiffusionDto o1, ListeDiffusionDto o2) {
                    return StringUtilsENT.supprimeAccent(o1.getLibelleStr()).compareTo(StringUtilsENT.supprimeAccent(o2.getLibelleStr()));
                }

            });

            // Both the map and the sorted list are kept so accueilMesGroupesFin can read them on
            // the next request.
            ConversationManager.put("convListeDiffusion", "utilisateursListeDiffusionDtoMap", utilisateursListeDiffusionDtoMap);
            ConversationManager.put("convListeDiffusion", "listesDiffusionDtoList", listesDiffusionDtoList);

            // Any non-empty provenance other than "creationListeDiffusion" shows the modification
            // confirmation; a null or empty one shows nothing.
            if (getProvenanceStr() != null && !getProvenanceStr().isEmpty()) {
                if ("creationListeDiffusion".equals(getProvenanceStr())) {
                    addActionMessage(this.getText("carnet-adresses.listeDiffusion.creation.confirmation"));
                }
                else {
                    addActionMessage(this.getText("carnet-adresses.listeDiffusion.modification.confirmation"));
                }
            }
            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode accueilMesListeDiffusionInit.");
            }
        }
    }

    // Fills etendueRechercheMap and typeDeGroupeMap, then publishes the establishment ids; every
    // exception is logged and rethrown unchanged.
    private void initListeDeroulante(org.valnorex.socle.core.dto.UtilisateurDto utilisateurDto) throws Exception {
        try {
            LOGGER
                    .debug("Entr\ufffde dans la m\ufffdthode.");

            // This key is the value initProfilList tests to select every establishment.
            etendueRechercheMap.put("ENSEMBLE_DES_ETABS", this.getText("droits.critere.etendue.ensembleEtab"));

            // The final true is passed as-is to the portal rights service along with the user's
            // id, type and porteur code.
            List<EtablissementDto> etablissementDtoLst = droitGroupePortailBusiness.getEtabDtoListAvecCiteScolPourDroitDeComm(utilisateurDto.getId(),utilisateurDto.getTypeStr(),utilisateurDto.getCodePorteurStr(), true);
            List<Long> etablissementIdLst = new ArrayList<Long>(etablissementDtoLst.size());
            for (EtablissementDto etablissementDto : etablissementDtoLst) {
                etendueRechercheMap.put(etablissementDto.getEtablissementId().toString(),
                        etablissementDto.getNomCourant());
                etablissementIdLst.add(etablissementDto.getEtablissementId());
            }

            // The ids are shared through the conversation, not through a field, for initProfilList
            // to read.
            ConversationManager.put("droits", "etablissementIdLst", etablissementIdLst);


            typeDeGroupeMap.put("GROUPE_TOUS", this.getText("droits.critere.typeDeGroupe.tous"));
            typeDeGroupeMap.put("GROUPE_SCOLARITE", this.getText("droits.critere.typeDeGroupe.groupeScolarite"));
            typeDeGroupeMap.put("GROUPE_ENT", this.getText("droits.critere.typeDeGroupe.groupeEnt"));
            LOGGER.debug("Sortie de la m\ufffdthode.");
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw e;
        }
    }

    // Builds profilMap and completes the criteria; exceptions other than the two service types are
    // wrapped in ServiceTechniqueException.
    private void initProfilList(CriteresRechercheDto criteresRechercheDto, String typeRechercheStr,org.valnorex.socle.core.dto.UtilisateurDto utilisateurDto)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        List<Long> etabSelectionneIdList;
        List<Long> etablissementIdLst;
        List<ProfilEnum> profilEnumCibleList;
        try {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode initProfilList.");
            // For example, "ENSEMBLE_DES_ETABS" selects every id stored by initListeDeroulante,
            // while "42" gives the single-element list [42].
            String etabSelectionneStr = criteresRechercheDto.getEtendueRechercheStr();
            etablissementIdLst = (List<Long>) ConversationManager.get("droits", "etablissementIdLst");
            if ("ENSEMBLE_DES_ETABS".equals(etabSelectionneStr)) {
                etabSelectionneIdList = etablissementIdLst;
            } else {
                etabSelectionneIdList = new ArrayList<Long>(1);
                // A value that is not a number makes parseLong throw, which the generic catch
                // turns into a ServiceTechniqueException.
                etabSelectionneIdList.add(Long.parseLong(etabSelectionneStr));
            }
            profilMap.put("TOUS", this.getText("droits.critere.profil.tous"));
            // The selected establishments only steer which target profiles are returned; the
            // criteria below still get the full establishment list.
            profilEnumCibleList = droitsEtPermissionsBusiness.getProfilCibleLst(UtilisateurUtils.isUtilisateurConnecteAdministrateur(utilisateurDto.getTypeStr()),utilisateurDto
                    .getId(), etabSelectionneIdList,typeRechercheStr,utilisateurDto.getCodePorteurStr());
            for (ProfilEnum profilEnum : profilEnumCibleList) {
                profilMap.put(profilEnum.getProfilStr(), this.getText(profilEnum.getClefLibelleStr()));
            }

            // Profile "TOUS" is preselected, matching the first entry of profilMap.
            criteresRechercheDto.setEtablissementIdLst(etablissementIdLst);
            criteresRechercheDto.setProfilEnumCiblesLst(profilEnumCibleList);
            criteresRechercheDto.setProfilStr("TOUS");
            // Any type other than "GROUPE" is stored under the user-criteria key.
            if (typeRechercheStr.equals("GROUPE")) {
                ConversationManager.put("droits", "criteresRechercheGroupeDto", criteresRechercheDto);
            } else {
                ConversationManager.put("droits", "criteresRechercheUtilisateurDto", criteresRechercheDto);
            }
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage());
        }
    }

    // Every exception is logged and turned into ERROR; there is no INPUT outcome here, unlike in
    // the deletion path.
    public String accueilMesGroupesFin() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilMesListeDiffusionFin.");
        }
        try {
            if ("suppressionListeDiffusion".equals(getChoixTraitementStr())) {
                // Deletion keeps its own outcomes, including INPUT on functional errors.
                return suppressionListeDiffusion();
            } else if ("duplicationListeDiffusion".equals(getChoixTraitementStr())) {
                // Only the first selected id is duplicated; an empty selection or empty first id
                // skips the call but still returns SUCCESS, and a null selection throws and ends
                // in ERROR.
                if(!idListeDiffusionSelectionne.isEmpty() && !"".equals(idListeDiffusionSelectionne.get(0))) {
                    // The copy's label comes from listeDiffusionDtoAModifier, bound from the
                    // request.
                    listeDiffusionBusiness.dupliquerListeDiffusion(Long.valueOf(idListeDiffusionSelectionne.get(0)), listeDiffusionDtoAModifier.getLibelleStr(), UtilisateurUtils.getUtilisateurConnecteId(), UtilisateurUtils.getCodePorteurConnecte());
                }
                return SUCCESS;
            } else if ("creationListeDiffusion".equals(getChoixTraitementStr()) || "modificationListeDiffusion".equals(getChoixTraitementStr())) {

                // Reloads the sorted list stored by accueilMesGroupesInit.
                listesDiffusionDtoList = (List<ListeDiffusionDto>) ConversationManager.get("convListeDiffusion", "listesDiffusionDtoList");



                ListeDiffusionDto listeDiffusionDto;
                String returnResult;
                if("creationListeDiffusion".equals(getChoixTraitementStr())) {
                    // A new list has id 0 and an empty label; it is also kept in the field so the
                    // view can bind to it.
                    listeDiffusionDto = new ListeDiffusionDto();
                    listeDiffusionDto.setListeId(0L);
                    listeDiffusionDto.setLibelleStr("");
                    listeDiffusionDtoAModifier = listeDiffusionDto;
                    returnResult = "creationListeDiffusion";
                } else {
                    // Example: index 2 picks the third list in label order; an index outside the
                    // list throws and ends in ERROR.
                    listeDiffusionDto = listesDiffusionDtoList.get(numListeDiffusionAModifier.intValue());
                    returnResult = "modificationListeDiffusion";
                }

                // The rest of this branch prepares the "droits" scope for the rights screen: the
                // entity id and name, no establishment, an empty content URL and only the "carnet"
                // tab.
                ConversationManager.put("convListeDiffusion", "listeDiffusionDtoAModifier", listeDiffusionDto);
                ConversationManager.put("droits", "DROITS_ID_ENTITE", listeDiffusionDto.getListeId());
                ConversationManager.put("droits", "ETABLISSEMENT_ID", null);

                ConversationManager.put("droits", "DROITS_NOM_ENTITE", listeDiffusionDto.getLibelleStr());

                ConversationManager.put("droits", "DROITS_ACCEDER_CONTENU_URL","");

                ConversationManager.put("droits", "seul_onglet", "carnet");

                // A single default tab object is published.
                OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
                List<OngletsDroitsDto> ongletsDroitsDtoLst = new ArrayList<OngletsDroitsDto>(1);
                ongletsDroitsDtoLst.add(ongletsContenu);
                ConversationManager.put("droits", "DROITS_LIST_ONGLETS", ongletsDroitsDtoLst);

                // The outcome name matches the processing choice, so each choice gets its own
                // result.
                return returnResult;
            } else {
                // Any other choice, including null, does nothing and returns SUCCESS.
                return SUCCESS;
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode accueilMesListeDiffusionFin.");
            }
        }
    }

    // Converts every selected id to a Long and deletes them in one business call; an empty
    // selection passes an empty list, while a null one throws and returns ERROR.
    public String suppressionListeDiffusion() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode suppressionListeDiffusion.");
        }
        try {

            List<Long> listeDiffusionIdListASupprimer = new ArrayList<Long>(idListeDiffusionSelectionne.size());
            for(String idListeDiffusionIt: idListeDiffusionSelectionne) {
                listeDiffusionIdListASupprimer.add(Long.valueOf(idListeDiffusionIt));
            }

            this.listeDiffusionBusiness.supprimerListeDiffusionParId(listeDiffusionIdListASupprimer);

            return SUCCESS;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            // Functional failures are shown to the user and return INPUT; technical ones only
            // return ERROR.
            addActionError(sfe.getMessage());
            return INPUT;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode suppressionListeDiffusion.");
            }
        }
    }

    public List<ListeDiffusionDto> getListesDiffusionDtoList() {
        return listesDiffusionDtoList;
    }

    public void setListesDiffusionDtoList(List<ListeDiffusionDto> listesDiffusionDtoList) {
        this.listesDiffusionDtoList = listesDiffusionDtoList;
    }

    public void setListeDiffusionBusiness(ListeDiffusionBusiness listeDiffusionBusiness) {
        this.listeDiffusionBusiness = listeDiffusionBusiness;
    }

    public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
        this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
    }

    public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
        this.droitGroupePortailBusiness = droitGroupePortailBusiness;
    }

    public LinkedHashMap<String, String> getEtendueRechercheMap() {
        return etendueRechercheMap;
    }

    public void setEtendueRechercheMap(LinkedHashMap<String, String> etendueRechercheMap) {
        this.etendueRechercheMap = etendueRechercheMap;
    }

    public LinkedHashMap<String, String> getTypeDeGroupeMap() {
        return typeDeGroupeMap;
    }

    public void setTypeDeGroupeMap(LinkedHashMap<String, String> typeDeGroupeMap) {
        this.typeDeGroupeMap = typeDeGroupeMap;
    }

    public void setContactFicheDto(ContactFicheDto contactFicheDto) {
        this.contactFicheDto = contactFicheDto;
    }

    public ContactFicheDto getContactFicheDto() {
        return contactFicheDto;
    }

    public Map<ListeDiffusionDto, List<UtilisateurDto>> getUtilisateursListeDiffusionDtoMap() {
        return utilisateursListeDiffusionDtoMap;
    }

    public void setUtilisateursListeDiffusionDtoMap(Map<ListeDiffusionDto, List<UtilisateurDto>> utilisateursListeDiffusionDtoMap) {
        this.utilisateursListeDiffusionDtoMap = utilisateursListeDiffusionDtoMap;
    }

    public ListeDiffusionDto getListeDiffusionDtoAModifier() {
        return listeDiffusionDtoAModifier;
    }

    // Also bound from the request during duplication, where only its label is read.
    public void setListeDiffusionDtoAModifier(ListeDiffusionDto listeDiffusionDtoAModifier) {
        this.listeDiffusionDtoAModifier = listeDiffusionDtoAModifier;
    }

    public void setIdListeDiffusionSelectionne(List<String> idListeDiffusionSelectionne) {
        this.idListeDiffusionSelectionne = idListeDiffusionSelectionne;
    }

    // Set from the request as a position in the sorted list.
    public void setNumListeDiffusionAModifier(Long numListeDiffusionAModifier) {
        this.numListeDiffusionAModifier = numListeDiffusionAModifier;
    }

    public Long getNumListeDiffusionAModifier() {
        return numListeDiffusionAModifier;
    }


}
