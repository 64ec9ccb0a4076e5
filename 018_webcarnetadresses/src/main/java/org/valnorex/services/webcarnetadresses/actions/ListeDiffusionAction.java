package org.valnorex.services.webcarnetadresses.actions;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.struts2.ServletActionContext;
import org.valnorex.services.webcarnetadresses.actions.reference.Action;
import org.valnorex.services.webcarnetadresses.business.ListeDiffusionBusiness;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.portail.securite.annotations.Autorise;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 * Gestion des listes de diffusion
 */
@SuppressWarnings({"squid:MaximumInheritanceDepth", "squid:S110"})
@ConversationSupport({"convListeDiffusion", "droits"})
public class ListeDiffusionAction
        extends Action {

    private static final long serialVersionUID = -388992262739395273L;

    private static final Logger LOGGER = Logger.getLogger(ListeDiffusionAction.class);

    private ListeDiffusionBusiness listeDiffusionBusiness;
    private List<ListeDiffusionDto> listesDiffusionDtoList;
    private Map<ListeDiffusionDto,
            List<UtilisateurDto>> utilisateursListeDiffusionDtoMap;
    private List<UtilisateurDto> utilisateursListeDiffusionDtoList;
    private List<String> idListeDiffusionSelectionne;
    private Long numListeDiffusionAModifier;
    private ListeDiffusionDto listeDiffusionDtoAModifier;
    private Long[] utilisateursIdList;


    public void setListeDiffusionBusiness(
            ListeDiffusionBusiness listeDiffusionBusiness) {
        this.listeDiffusionBusiness = listeDiffusionBusiness;
    }

    public List<ListeDiffusionDto> getListesDiffusionDtoList() {
        return listesDiffusionDtoList;
    }

    public void setIdListeDiffusionSelectionne(
            List<String> idListeDiffusionSelectionne) {
        this.idListeDiffusionSelectionne = idListeDiffusionSelectionne;
    }

    public Map<ListeDiffusionDto, List<UtilisateurDto>> getUtilisateursListeDiffusionDtoMap() {
        return utilisateursListeDiffusionDtoMap;
    }


    /**
     * Initialise l'accueil de la gestion des listes de diffusion de l'utilisateur
     * @return Valeurs possibles :
     * "success" si l'initialisation de l'accueil mes listes de diffusion s'est bien passée
     */
    public String accueilMesListeDiffusionInit() {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilMesListeDiffusionInit."); //$NON-NLS-1$
        }
        try {
            // Remise à zéro droits
            ConversationManager.put("droits", "relUtilisateurLst", null);

            org.valnorex.socle.core.dto.UtilisateurDto utilisateurConnecteDto =
                    UtilisateurUtils.getUtilisateurDtoConnecte();

            // On charge le map ListeDiffusion => liste des utilisateurs
            utilisateursListeDiffusionDtoMap =
                    listeDiffusionBusiness.rechercherListeDiffusionAvecUtilisateur(
                            utilisateurConnecteDto.getId(),
                            utilisateurConnecteDto.getCodePorteurStr(), null);

            // On charge l'ensemble des listes à afficher
            listesDiffusionDtoList =
                    new ArrayList<>(utilisateursListeDiffusionDtoMap.keySet().size());
            for (ListeDiffusionDto listeDiffusionDtoIt :
                    utilisateursListeDiffusionDtoMap.keySet()) {
                listesDiffusionDtoList.add(listeDiffusionDtoIt);
            }
            // Labels are compared after accent removal, with String.compareTo, so the order is
            // case-sensitive: uppercase letters sort before lowercase.
            Collections.sort(listesDiffusionDtoList,
                    new Comparator<ListeDiffusionDto>() {
                        public int compare(ListeDiffusionDto o1,
                                ListeDiffusionDto o2) {
                            return StringUtilsENT
                                    .supprimeAccent(o1.getLibelleStr())
                                    .compareTo(
                                            StringUtilsENT.
                                            supprimeAccent(o2.
                                            getLibelleStr()));
                        }
                    });

            // On place la liste des listes de diffusion en conversation
            ConversationManager.put("convListeDiffusion", "utilisateursListeDiffusionDtoMap",
                    utilisateursListeDiffusionDtoMap);

            // The order of this sorted list defines the indices that later requests send as
            // numListeDiffusionAModifier. Both accueilMesListeDiffusionFin and
            // getListeDiffusionLibelle read the list back from the conversation by that index, so
            // the sort and the stored list must stay in step.
            ConversationManager.put("convListeDiffusion", "listesDiffusionDtoList",
                    listesDiffusionDtoList);

            if (this.getProvenanceStr() != null && !this.getProvenanceStr().isEmpty()) {
                if ("creationListeDiffusion".equals(this.getProvenanceStr())) {
                    addActionMessage(getText("carnet-adresses.listeDiffusion.creation.confirmation"));
                } else {
                    addActionMessage(getText("carnet-adresses.listeDiffusion.modification.confirmation"));
                }
            }
            return "success";
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "error";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode accueilMesListeDiffusionInit."); //$NON-NLS-1$
            }
        }
    }


    /**
     *
     * @return true si la suppression est autorisée (toutes les listes à supprimer doivent être celles de l'utilisateur)
     * @throws Exception si l'id d'une liste de diffusion n'a pas un format autorisé, si une erreur technique s'est produite
     */
    @SuppressWarnings("unchecked")
    public boolean isAutoriseSupprimerListe()
    throws Exception {
        // @Autorise on accueilMesListeDiffusionFin names this method by string, so renaming it
        // means updating that annotation. An empty selection leaves result true. A non-numeric id
        // throws from Long.valueOf and reaches the caller.
        boolean result = true;
        this.listesDiffusionDtoList = (List<ListeDiffusionDto>)
                ConversationManager.
                get(
                "convListeDiffusion", "listesDiffusionDtoList"
        );

        if (listesDiffusionDtoList != null) {
            ListeDiffusionDto listeDiffusionDtoToFind =
                    new ListeDiffusionDto();
            for (String idListeDiffusionIt : this.idListeDiffusionSelectionne) {
                listeDiffusionDtoToFind.setListeId(
                        Long.valueOf(
                                idListeDiffusionIt
                        )
                );
                // indexOf relies on ListeDiffusionDto.equals, and the probe carries only listeId.
                // The same probe object is reused for every id.
                if (listesDiffusionDtoList.indexOf(listeDiffusionDtoToFind) < 0) {
                    result = false;
                    break;
                }
            }
        } else {
            // With no list in the conversation, each list is loaded and must exist and have the
            // connected user as creator. The first failure stops the loop.
            for (String idListeDiffusionIt : this.idListeDiffusionSelectionne) {
                ListeDiffusionDto listeDiffusionDtoToFind = listeDiffusionBusiness.
                        getListeDiffusionDtoAvecUtilisateurParId(Long.
                        valueOf(
                        idListeDiffusionIt
                ));
                if (listeDiffusionDtoToFind == null
                        || !UtilisateurUtils.
                        getUtilisateurConnecteId()
                        .equals(
                        listeDiffusionDtoToFind
                        .getCreateurId()
                )) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     *
     * @return Valeurs possibles :
     * "success" si l'accueil mes listes de diffusion fin a bien été exécuté
     * "input" si une erreur fonctionnelle s'est produite
     * "error" si une erreur technique s'est produite
     * @throws AccesNonAutoriseException si l'accès à l'application n'est pas autorisé
     */
    @Autorise(methodeControle = "isAutoriseSupprimerListe", listeTraitementStr = "suppressionListeDiffusion")
    public String accueilMesListeDiffusionFin()
            throws AccesNonAutoriseException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode accueilMesListeDiffusionFin."); //$NON-NLS-1$
        }
        try {

            // Duplication and any unrecognised choice fall through to "success". Suppression
            // returns its own result. Creation and modification return the name of the choice.
            if ("suppressionListeDiffusion".equals(this.getChoixTraitementStr())) {
                return suppressionListeDiffusion();
            } else if ("duplicationListeDiffusion".equals(this.getChoixTraitementStr())) {
                // Only the first selected id is duplicated, under the label bound in
                // listeDiffusionDtoAModifier. With no selection, or an empty first id, nothing is
                // done and "success" is still returned.
                if (!this.idListeDiffusionSelectionne.isEmpty() && !"".equals(this.idListeDiffusionSelectionne.get(0)) ) {
                    listeDiffusionBusiness.dupliquerListeDiffusion(
                            Long.valueOf(this.idListeDiffusionSelectionne.get(0)), listeDiffusionDtoAModifier.getLibelleStr(),
                            UtilisateurUtils.getUtilisateurConnecteId(), UtilisateurUtils.getCodePorteurConnecte());
                }
            } else if ("creationListeDiffusion".equals(this.getChoixTraitementStr())
                    || "modificationListeDiffusion".equals(this.getChoixTraitementStr())) {

                // On récupère la liste des listes de diffusion de l'utilisateur depuis la conversation
                listesDiffusionDtoList = (List<ListeDiffusionDto>)
                        ConversationManager.get("convListeDiffusion", "listesDiffusionDtoList");
                ListeDiffusionDto listeDiffusionDto;
                String returnResult;
                if ("creationListeDiffusion".equals(this.
                        getChoixTraitementStr())) {
                    // Création
                    listeDiffusionDto = new ListeDiffusionDto();
                    // Id 0 and an empty label describe a list not yet saved. That id is also what
                    // the rights screens receive as DROITS_ID_ENTITE.
                    listeDiffusionDto.setListeId(0L);
                    listeDiffusionDto.setLibelleStr("");

                    listeDiffusionDtoAModifier = listeDiffusionDto;

                    returnResult = "creationListeDiffusion";
                } else {
                    // Modification

                    // On récupère depuis la liste de l'utilisateur, la liste de diffusion à modifier
                    listeDiffusionDto = listesDiffusionDtoList.
                            get(
                            this.numListeDiffusionAModifier.intValue()
                    );

                    returnResult = "modificationListeDiffusion";
                }
                ConversationManager.put("convListeDiffusion", "listeDiffusionDtoAModifier",
                        listeDiffusionDto);

                // Préparation des éléments utiles à l'affichage des droits
                ConversationManager.put("droits", "DROITS_ID_ENTITE",
                        listeDiffusionDto.getListeId()
                );
                ConversationManager.put("droits", "ETABLISSEMENT_ID",
                        null
                );
                ConversationManager.put("droits", "DROITS_NOM_ENTITE",
                        listeDiffusionDto.getLibelleStr()
                );
                ConversationManager.put("droits", "DROITS_ACCEDER_CONTENU_URL",
                        ""
                );
                // On force l'onglet carnet comme le seul onglet
                ConversationManager.put("droits", "seul_onglet",
                        "carnet"
                );
                OngletsDroitsDto ongletsContenu = new OngletsDroitsDto();
                List<OngletsDroitsDto> ongletsDroitsDtoLst = new ArrayList<>(1);
                ongletsDroitsDtoLst.add(ongletsContenu);
                ConversationManager.put("droits", "DROITS_LIST_ONGLETS",
                        ongletsDroitsDtoLst
                );
                return returnResult;
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode accueilMesListeDiffusionFin."); //$NON-NLS-1$
            }
        }
        return "success";


    }

    /**
     * Supprime les listes de diffusion sélectionnées
     * @return Valeurs possibles :
     * "success" si la suppression s'est bien passée
     * "input" si une erreur fonctionnelle s'est produite
     * "error" si une erreur technique s'est produite
     */
    public String suppressionListeDiffusion() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode suppressionListeDiffusion."); //$NON-NLS-1$
        }
        try {
            // Every id must parse as a long; one bad id stops the whole deletion and returns
            // "error" before the business call.
            List<Long> listeDiffusionIdListASupprimer =
                    new ArrayList<>(this.idListeDiffusionSelectionne.size());
            for (String idListeDiffusionIt : this.idListeDiffusionSelectionne) {
                listeDiffusionIdListASupprimer.add(Long.valueOf(idListeDiffusionIt));
            }
            listeDiffusionBusiness.supprimerListeDiffusionParId(
                    listeDiffusionIdListASupprimer);
            return "success";
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return "input";
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return "error";
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return "error";
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode suppressionListeDiffusion."); //$NON-NLS-1$
            }
        }
    }


    /**
     * Permet de vérifier si le nom de liste de diffusion existe déjà
     * @return Valeurs possibles :
     * null si l'exécution de la méthode s'est bien passée
     * {@link org.valnorex.socle.core.web.utils.ExceptionUtils#retourneErreurAjax()} si une erreur s'est produite
     */
    public String verifierNomListeDiffusionExistantFin() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode verifierNomListeDiffusionExistantFin."); //$NON-NLS-1$
        }
        try {
            Long listeDiffusionDtoId = null;
            if (listeDiffusionDtoAModifier != null) {
                listeDiffusionDtoId = listeDiffusionDtoAModifier.getListeId();
            }
            ServletActionContext.getResponse().setContentType("text/html");
            PrintWriter writer = ServletActionContext.getResponse().getWriter();
            // The business result is written as plain text. Returning null afterwards tells Struts
            // that the response is complete and no result should be rendered.
            writer.print(String.valueOf(
                    listeDiffusionBusiness.verifierNomListeDiffusionExistant(
                            UtilisateurUtils.getUtilisateurConnecteId(),
                            UtilisateurUtils.getCodePorteurConnecte(),
                            listeDiffusionDtoAModifier.getLibelleStr(),
                            listeDiffusionDtoId)));

            writer.flush();
            return null;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            addActionError(sfe.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ExceptionUtils.retourneErreurAjax();
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode verifierNomListeDiffusionExistantFin."); //$NON-NLS-1$
            }
        }
    }



    /**
     * Méthode d'accès en lecture à la propriété utilisateursListeDiffusionDtoList
     * @return la propriété utilisateursListeDiffusionDtoList
     */
    public List<UtilisateurDto> getUtilisateursListeDiffusionDtoList() {
        return utilisateursListeDiffusionDtoList;
    }

    /**
     * Méthode d'accès en écriture à la propriété numListeDiffusionAModifier
     * @param numListeDiffusionAModifier
     */
    public void setNumListeDiffusionAModifier(
            Long numListeDiffusionAModifier) {
        this.numListeDiffusionAModifier = numListeDiffusionAModifier;
    }

    /**
     * Méthode d'accès en lecture à la propriété numListeDiffusionAModifier
     * @return la propriété numListeDiffusionAModifier
     */
    public Long getNumListeDiffusionAModifier() {
        return numListeDiffusionAModifier;
    }

    /**
     * Méthode d'accès en lecture à la propriété listeDiffusionDtoAModifier
     * @return la propriété listeDiffusionDtoAModifier
     */
    public ListeDiffusionDto getListeDiffusionDtoAModifier() {
        return listeDiffusionDtoAModifier;
    }

    /**
     * Méthode d'accès en écriture à la propriété listeDiffusionDtoAModifier
     * @param listeDiffusionDtoAModifier
     */
    public void setListeDiffusionDtoAModifier(
            ListeDiffusionDto listeDiffusionDtoAModifier) {
        this.listeDiffusionDtoAModifier = listeDiffusionDtoAModifier;
    }

    /**
     * Méthode d'accès en lecture à la propriété utilisateursIdList
     * @return la propriété utilisateursIdList
     */
    public Long[] getUtilisateursIdList() {
        return utilisateursIdList;
    }

    /**
     * Méthode d'accès en écriture à la propriété utilisateursIdList
     * @param utilisateursIdList
     */
    public void setUtilisateursIdList(Long[] utilisateursIdList) {
        this.utilisateursIdList = utilisateursIdList;
    }


    /**
     * Protège le libellé de la liste de diffusion en doublant les anti-slash (\) et en remplaçant les quotes (') par des anti-slash-quotes (\')
     * @return le libellé protégé
     */
    public String getEscapedLibelle(String libelle) {
        if (libelle == null) {
            return null;
        } else {
            // Backslashes are doubled before quotes are escaped. Otherwise the backslash added in
            // front of each quote would be doubled too. Example: a'b\c becomes a\'b\\c.
            return libelle.replace("\\", "\\\\").replace("'", "\\'");
        }
    }


    /**
     * Écrit dans la réponse le libellé de la liste de diffusion d'indice numListeDiffusionAModifier
     * @return Valeurs possibles :
     * null si l'exécution de la méthode s'est bien passée
     * {@link org.valnorex.socle.core.web.utils.ExceptionUtils#retourneErreurAjax()} si une exception s'est produite
     */
    @SuppressWarnings("unchecked")
    public String getListeDiffusionLibelle() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode verifierNomListeDiffusionExistantFin."); //$NON-NLS-1$
        }
        try {
            ServletActionContext.getResponse().setContentType("text/html");
            // The charset must be set before getWriter, since the servlet API ignores
            // setCharacterEncoding once the writer has been obtained.
            ServletActionContext.getResponse().setCharacterEncoding("UTF-8");

            PrintWriter writer = ServletActionContext.getResponse().getWriter();
            // An empty label is written when the index is missing or out of range, or when no list
            // is in the conversation.
            String listeDiffusionLibelle = "";

            listesDiffusionDtoList = (List<ListeDiffusionDto>)
                    ConversationManager.get("convListeDiffusion", "listesDiffusionDtoList");

            // Only the upper bound is checked. A negative index throws in get and ends in the ajax
            // error result.
            if (numListeDiffusionAModifier != null
                && listesDiffusionDtoList != null
                && numListeDiffusionAModifier < listesDiffusionDtoList.size()) {
                ListeDiffusionDto listeDiffusionDto =
                        listesDiffusionDtoList.get(
                                this.numListeDiffusionAModifier.intValue()
                        );
                if (listeDiffusionDto != null) {
                    listeDiffusionLibelle = listeDiffusionDto.getLibelleStr();
                }
            }
            writer.print(listeDiffusionLibelle);


            writer.flush();
            return null;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ExceptionUtils.retourneErreurAjax();
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("Sortie dans la m\ufffdthode verifierNomListeDiffusionExistantFin."); //$NON-NLS-1$
            }
        }
    }
}
