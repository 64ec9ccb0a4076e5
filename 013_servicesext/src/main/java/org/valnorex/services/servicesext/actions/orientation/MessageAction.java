/*
 * Backs the screen that edits the orientation message of an establishment for the connected user's
 * code porteur. modifierMessageInit takes the establishment id from the bound DTO or from the
 * "index" conversation, loads the stored message or builds one with default text, and shows once
 * any message key left by a save. modifierMessageFin stores the establishment id in the
 * conversation, then either returns to the home screen or saves. validate strips HTML comments
 * from the content before it is saved.
 */
package org.valnorex.services.servicesext.actions.orientation;

import org.valnorex.services.servicesext.actions.reference.Action;
import org.valnorex.services.servicesext.business.ServiceBusiness;
import org.valnorex.socle.api.admin.dto.OrientationMessageDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.uploads.UploadsDto;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

@ConversationSupport(value = "index")
public class MessageAction extends Action {

  private static final long serialVersionUID = 6965044570516884784L;

  private ServiceBusiness serviceBusiness;

  private OrientationMessageDto orientationMessageDto;

  private boolean submitBln;

  private boolean ajoutImageBln;

  private UploadsDto uploadsDto;

  public MessageAction() {
    // Starts with an empty DTO so that modifierMessageInit can read its establishment id before
    // any request binding.
    orientationMessageDto = new OrientationMessageDto();
  }

  public String modifierMessageInit() {
    try {

      // An id bound from the request wins; the conversation key is only a fallback, for example
      // after the return that follows a save.
      Long etabIdLg = orientationMessageDto.getEtabIdLg();
      if (etabIdLg == null && ConversationManager.get("index",
          "etab_accueil_orientation") != null) {
        etabIdLg = Long.parseLong(
            (String) ConversationManager.get("index",
                "etab_accueil_orientation"));
      }

      orientationMessageDto = serviceBusiness.getOrientationMessageDto(
          etabIdLg,
          UtilisateurUtils.getCodePorteurConnecte());
      // No stored message for this establishment: a new DTO keeps the establishment id and gets
      // its default text from the message resources.
      if (orientationMessageDto == null) {
        orientationMessageDto = new OrientationMessageDto();
        orientationMessageDto.setEtabIdLg(etabIdLg);
        orientationMessageDto.setContenuStr(
            getText("message.orientation.default"));

      }
      uploadsDto = new UploadsDto();
      uploadsDto.setUploadPJActif(new Boolean(false));
      uploadsDto.setUploadImageActif(new Boolean(false));

      // Si on a déjà passé par enregistrerMessage
      if (ConversationManager.get("index", "actionMessage") != null) {
        // The stored value is a resource key, translated here and then cleared so that the message
        // appears only once.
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

  public String modifierMessageFin() {
    try {
      if (getChoixTraitementStr().equals("afficherAccueil")) {
        // A null establishment id throws here, and the catch returns ERROR.
        ConversationManager.put("index", "etab_accueil_orientation",
            orientationMessageDto.getEtabIdLg().toString());
        return "afficherAccueil";
      } else if (getChoixTraitementStr().equals("enregistrerMessage")) {
        // Stored before saving so that the following modifierMessageInit can find the
        // establishment again.
        ConversationManager.put("index", "etab_accueil_orientation",
            orientationMessageDto.getEtabIdLg().toString());

        return enregistrerMessage();
      } else {
        return INPUT;
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
      return ERROR;
    }

  }

  private String enregistrerMessage() {
    try {
      orientationMessageDto.setCodePorteurStr(
          UtilisateurUtils.getCodePorteurConnecte());
      serviceBusiness.enregistrerOrientationMessageDto(orientationMessageDto);

      // Set only after a successful save, so a failed save leaves no message to display.
      ConversationManager.put("index", "actionMessage",
          "message.modif.enregistre");

      return "enregistrerMessage";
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
      if ("enregistrerMessage".equals(getChoixTraitementStr())) {
        if (submitBln) {
          if (orientationMessageDto.getContenuStr() == null
              || "".equals(orientationMessageDto.getContenuStr())) {
            addActionError(getText("message.form.contenu.erreur"));
          } else {

            // On supprime les commentaires
            String contenuStr = orientationMessageDto.getContenuStr();

            // Each pass cuts from the first "<!--" through the first "--&gt;", so "Bonjour <!--
            // note --> à tous" becomes "Bonjour  à tous". The loop stops once the first "-->" no
            // longer follows the first "<!--".
            while (contenuStr.indexOf("<!--") > 0 && contenuStr.indexOf("-->")
                > contenuStr.indexOf("<!--")) {
              contenuStr = contenuStr.substring(0, contenuStr.indexOf("<!--"))
                  + contenuStr.substring(
                  contenuStr.indexOf("-->") + "-->".length(),
                  contenuStr.length()
              );
            }

            // Same removal for comments that arrive HTML-escaped.
            while (contenuStr.indexOf("&lt;!--") > 0 && contenuStr.indexOf(
                "--&gt;") > contenuStr.indexOf("&lt;!--")) {
              contenuStr = contenuStr.substring(0, contenuStr.indexOf("&lt;!--"))
                  + contenuStr.substring(
                  contenuStr.indexOf("--&gt;") + "--&gt;".length(),
                  contenuStr.length()
              );
            }

            orientationMessageDto.setContenuStr(contenuStr);

          }

        }
        // Upload flags are reset whether or not the form was submitted; if uploadsDto is null, the
        // exception is only logged.
        uploadsDto.setUploadPJActif(new Boolean(false));
        uploadsDto.setUploadImageActif(new Boolean(false));
      }
    } catch (Exception e) {
      logger.error(e.getMessage(), e);
    }
  }

  public OrientationMessageDto getOrientationMessageDto() {
    return orientationMessageDto;
  }

  public void setOrientationMessageDto(
      OrientationMessageDto orientationMessageDto) {
    this.orientationMessageDto = orientationMessageDto;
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

  public void setServiceBusiness(ServiceBusiness serviceBusiness) {
    this.serviceBusiness = serviceBusiness;
  }
}
