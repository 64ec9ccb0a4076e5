/*
 * Backs the screens that list, create, edit and delete the "ORI" orientation links of a host
 * establishment. The establishment id and the link id travel between requests through the "index"
 * conversation scope. listerLiensInit loads the links and resources for the list, and
 * listerLiensFin routes the chosen action, storing the needed ids in the conversation before it
 * leaves. modifierLienInit reads those keys back to either load an existing link or prepare a
 * blank one, and modifierLienFin either saves or goes back. A save stores a message key that the
 * next modifierLienInit shows once and then clears.
 */
package org.valnorex.services.servicesext.actions.orientation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import org.valnorex.services.servicesext.actions.reference.Action;
import org.valnorex.services.servicesext.business.ServiceBusiness;
import org.valnorex.socle.api.admin.dto.OrientationLienDto;
import org.valnorex.socle.api.admin.dto.RessourceDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.uploads.UploadsDto;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@ConversationSupport(value = "index")
public class LiensAction extends Action {

  private static final long serialVersionUID = 6965044570516884784L;

  private ServiceBusiness serviceBusiness;

  /**
   * Establishment id parsed from the conversation key "etab_accueil_orientation"; stays null when
   * that key is absent.
   */
  private Long etabAccueilOrientationLg;

  private List<OrientationLienDto> orientationLienDtoList;

  /**
   * Resources keyed by their code, filled in listerLiensInit; a code seen twice keeps the last
   * resource. It is created once per action instance, so repeated calls on one instance add to it
   * rather than replace it.
   */
  private HashMap<String, RessourceDto> orientationOldMap = new HashMap<String,
      RessourceDto>();

  private OrientationLienDto orientationLienDto;

  private Long lienIdLg;

  /**
   * Edit permission computed in initEtabAccueilOrientaiton; false when no establishment is in the
   * conversation.
   */
  private boolean autoriseModif = false;

  /**
   * Gates the field checks in validate; without it only the upload flags are reset.
   */
  private boolean submitBln;

  private List<RessourceDto> serviceDtoList = null;

  private boolean ajoutImageBln;

  private UploadsDto uploadsDto;

  public String listerLiensInit() {
    try {
      // Swallows its own exceptions, so listing goes on even without an establishment id, and the
      // service is then called with a null establishment.
      initEtabAccueilOrientaiton();
      orientationLienDtoList = serviceBusiness.getOrientationLienDtoList("ORI",
          etabAccueilOrientationLg,
          UtilisateurUtils.getCodePorteurConnecte(), null

      );
      serviceDtoList = serviceBusiness.getRessourceDtoList("ORI",
          UtilisateurUtils.getCodePorteurConnecte());
      for (RessourceDto ressourceDto : serviceDtoList) {
        orientationOldMap.put(ressourceDto.getCodeStr(), ressourceDto);
      }
      return SUCCESS;

    } catch (ServiceFonctionnelleException sfe) {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      logger.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }
  }

  public String listerLiensFin() {
    try {
      // An unset choice makes equals throw a NullPointerException, which the catch below turns
      // into ERROR.
      if (getChoixTraitementStr().equals("afficherAccueil")) {
        ConversationManager.put("index", "etab_accueil_orientation",
            etabAccueilOrientationLg.toString());
        return "afficherAccueil";
      } else if (getChoixTraitementStr().equals("ajouterLien")) {
        // id_lien is cleared so that modifierLienInit takes the creation branch instead of
        // reloading the last edited link.
        ConversationManager.put("index", "etab_accueil_orientation",
            etabAccueilOrientationLg.toString());
        ConversationManager.put("index", "id_lien", null);
        return "ajouterLien";
      } else if (getChoixTraitementStr().equals("modifierLien")) {
        // Only the link id is stored; the establishment key keeps whatever value the conversation
        // already holds.
        ConversationManager.put("index", "id_lien", lienIdLg.toString());
        return "modifierLien";
      } else if (getChoixTraitementStr().equals("supprimerLien")) {
        return supprimerLien();
      } else {
        return SUCCESS;
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }
  }

  public String modifierLienInit() {
    try {

      orientationLienDto = new OrientationLienDto();

      // A link id present in the conversation overrides any lienIdLg bound from the request.
      if (ConversationManager.get("index", "id_lien") != null) {
        lienIdLg = Long.parseLong(
            (String) ConversationManager.get("index", "id_lien"));
      }
      if (lienIdLg != null) {
        orientationLienDto = serviceBusiness.getOrientationLienDto(lienIdLg);
      } else {
        orientationLienDto = new OrientationLienDto();
        orientationLienDto.setEtabIdLg(Long.parseLong(
            ConversationManager.get("index", "etab_accueil_orientation")
                .toString()));
        orientationLienDto.setTypeStr("ORI");
        orientationLienDto.setUrlStr("http://");
      }
      // Fresh upload settings with both uploads turned off each time the form is prepared.
      uploadsDto = new UploadsDto();
      uploadsDto.setUploadPJActif(new Boolean(false));
      uploadsDto.setUploadImageActif(new Boolean(false));

      // Si on a déjà passé par enregistrerLien
      if (ConversationManager.get("index", "actionMessage") != null) {
        addActionMessage(getText(
            ConversationManager.get("index", "actionMessage").toString()));
        ConversationManager.put("index", "actionMessage", null);
      }

      return SUCCESS;
    } catch (ServiceFonctionnelleException sfe) {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      logger.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }
  }

  public String modifierLienFin() {
    try {
      if (getChoixTraitementStr().equals("afficherLiens")) {
        return "afficherLiens";
      } else if (getChoixTraitementStr().equals("enregistrerLien")) {
        return enregistrerLien();
      } else {
        return INPUT;
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }

  }

  private String enregistrerLien() {
    try {
      orientationLienDto.setCodePorteurStr(
          UtilisateurUtils.getCodePorteurConnecte());
      // The message key is chosen before saving, from whether the link already has an id; a null
      // id means a new link.
      if (orientationLienDto.getIdLg() == null) {
        ConversationManager.put("index", "actionMessage",
            "message.ajout.lien.enregistre");
      } else {
        ConversationManager.put("index", "actionMessage",
            "message.modif.enregistre");
      }
      serviceBusiness.enregistrerOrientationLienDto(orientationLienDto);
      // Stores the saved id so the return to the form reloads this link; if the id is still null
      // after saving, toString throws and ERROR is returned.
      ConversationManager.put("index", "id_lien",
          orientationLienDto.getIdLg().toString());

      return "enregistrerLien";
    } catch (ServiceFonctionnelleException sfe) {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      logger.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }
  }

  @Override
  public void validate() {
    try {
      // Checks run only for the save choice, and the required fields are checked only when
      // submitBln is set.
      if ("enregistrerLien".equals(getChoixTraitementStr())) {
        if (submitBln) {
          if (orientationLienDto.getLibelleStr() == null
              || "".equals(orientationLienDto.getLibelleStr())) {
            addActionError(getText("lien.form.libelle.erreur"));
          }
          if (orientationLienDto.getDescriptionStr() == null
              || "".equals(orientationLienDto.getDescriptionStr())) {
            addActionError(getText("lien.form.description.erreur"));
          }

          if (orientationLienDto.getUrlStr() == null
              || "".equals(orientationLienDto.getUrlStr())
              || "http://".equals(orientationLienDto.getUrlStr())
              || "https://".equals(orientationLienDto.getUrlStr())) {
            addActionError(getText("lien.form.url.erreur"));
          } else if (orientationLienDto.getUrlStr() != null) {
            try {
              URL url = new URL(orientationLienDto.getUrlStr());
              logger.debug("URL ressource : " + url.toString());
            } catch (MalformedURLException e) {
              addActionError(getText("lien.form.url.format.erreur"));
            }
          }
        }
        // Reset whether or not the form was submitted, so uploads stay off on the redisplayed
        // form.
        uploadsDto.setUploadPJActif(new Boolean(false));
        uploadsDto.setUploadImageActif(new Boolean(false));
      }
    } catch (Exception e) {
      // Any exception here, such as a null orientationLienDto or uploadsDto, is only logged and
      // adds no action error.
      logger.error(e.getMessage(), e);
    }
  }

  private String supprimerLien() {
    try {
      // Deletes the link whose id was bound to lienIdLg from the request; nothing is read from the
      // conversation here.
      serviceBusiness.supprimerOrientationLien(lienIdLg);
      return "supprimerLien";
    } catch (ServiceFonctionnelleException sfe) {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
      return INPUT;
    } catch (ServiceTechniqueException ste) {
      logger.error(ste.getMessage());
      return ERROR;
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }
  }

  public void initEtabAccueilOrientaiton() {
    try {
      // With no establishment in the conversation, editing is refused.
      if (ConversationManager.get("index", "etab_accueil_orientation") != null) {
        etabAccueilOrientationLg = Long.parseLong(
            (String) ConversationManager.get("index",
                "etab_accueil_orientation"));
        // The permission depends on the connected user and the establishment; if the service
        // throws, autoriseModif keeps its previous value, false by default.
        setAutoriseModif(serviceBusiness.isAutoriseModifOrientaiton(
            UtilisateurUtils.getUtilisateurDtoConnecte(),
            etabAccueilOrientationLg));
      } else {
        setAutoriseModif(false);
      }
    } catch (ServiceFonctionnelleException sfe) {
      logger.info(sfe.getMessage());
      addActionError(sfe.getMessage());
    } catch (ServiceTechniqueException ste) {
      logger.error(ste.getMessage());
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  public Long getEtabAccueilOrientationLg() {
    return etabAccueilOrientationLg;
  }

  public void setEtabAccueilOrientationLg(Long etabAccueilOrientationLg) {
    this.etabAccueilOrientationLg = etabAccueilOrientationLg;
  }

  public List<OrientationLienDto> getOrientationLienDtoList() {
    return orientationLienDtoList;
  }

  public void setOrientationLienDtoList(
      List<OrientationLienDto> orientationLienDtoList) {
    this.orientationLienDtoList = orientationLienDtoList;
  }

  public OrientationLienDto getOrientationLienDto() {
    return orientationLienDto;
  }

  public void setOrientationLienDto(OrientationLienDto orientationLienDto) {
    this.orientationLienDto = orientationLienDto;
  }

  public Long getLienIdLg() {
    return lienIdLg;
  }

  public void setLienIdLg(Long lienIdLg) {
    this.lienIdLg = lienIdLg;
  }

  public boolean isAutoriseModif() {
    return autoriseModif;
  }

  public void setAutoriseModif(boolean autoriseModif) {
    this.autoriseModif = autoriseModif;
  }

  public boolean isSubmitBln() {
    return submitBln;
  }

  public void setSubmitBln(boolean submitBln) {
    this.submitBln = submitBln;
  }

  public boolean isAjoutImageBln() {
    return ajoutImageBln;
  }

  public void setAjoutImageBln(boolean ajoutImageBln) {
    this.ajoutImageBln = ajoutImageBln;
  }

  public UploadsDto getUploadsDto() {

    return uploadsDto;
  }

  public void setUploadsDto(UploadsDto uploadsDto) {
    this.uploadsDto = uploadsDto;
  }

  /**
   * Setter-only injection point for the business service; every action method needs it set before
   * use.
   */
  public void setServiceBusiness(ServiceBusiness serviceBusiness) {
    this.serviceBusiness = serviceBusiness;
  }

  public void setServiceDtoList(List<RessourceDto> serviceDtoList) {
    this.serviceDtoList = serviceDtoList;
  }

  public List<RessourceDto> getServiceDtoList() {
    return serviceDtoList;
  }

  public HashMap<String, RessourceDto> getOrientationOldMap() {
    return orientationOldMap;
  }

  public void setOrientationOldMap(HashMap<String, RessourceDto> orientationOldMap) {
    this.orientationOldMap = orientationOldMap;
  }
}
