/*
 * Loads the connected user's FTP credentials, one entry per server, and prepares one of them for
 * the browser-side FTP connection. connexionInit fetches the list, encrypts each stored password
 * in place, stores the list in the "connexionConv" conversation and, when no server was chosen,
 * preselects the first one. setConnexionDtoFromJsAjax later reads that stored list back and copies
 * the entry for serveurIdSelectionne into selectedIdentifiantUtilisateurDto, so it depends on
 * connexionInit having run earlier in the same conversation. The two other Ajax methods read and
 * save the credential for a single server through ParametrageFtpBusiness.
 */
package org.valnorex.services.webftp.actions;

import java.util.List;

import org.valnorex.services.webftp.actions.reference.Action;
import org.valnorex.services.webftp.business.ParametrageFtpBusiness;
import org.valnorex.services.webftp.dto.IdentifiantUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtilsLeger;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;

/**
 * The conversation name must match the "connexionConv" key used by the ConversationManager put and
 * get calls below.
 */
@ConversationSupport(value = "connexionConv")
public class ConnexionAction extends Action {

    private static final long serialVersionUID = 8091632243745950922L;
    private static final Logger LOGGER = Logger.getLogger(ConnexionAction.class);

    private ParametrageFtpBusiness parametrageFtpBusiness;

    /**
     * Created up front so that request parameters such as the server id can be bound into its
     * nested fields before getIdenfiantConnexionAjax runs.
     */
    private IdentifiantUtilisateurDto identifiantUtilisateurSelectionne = new IdentifiantUtilisateurDto();
    private List<IdentifiantUtilisateurDto> listIdentifiantUtilisateurDto;
    private String urlFtpEtablissement;
    private Long etablissementIdSelectionne;

    private Long serveurIdSelectionne;
    /**
     * Becomes true only when connexionInit runs without a server id supplied, which lets the view
     * tell a first visit from a reload with a chosen server.
     */
    private boolean premiereConnexionBool = false;
    private IdentifiantUtilisateurDto selectedIdentifiantUtilisateurDto;

    /**
     * Returns SUCCESS once the list is built and stored, and ERROR for any exception, including a
     * null list from the business layer.
     */
    public final String connexionInit() {
        try {
            Long utilisateurIdLg = UtilisateurUtils.getUtilisateurConnecteId();
            String typeUtilisateurStr = UtilisateurUtils.getUtilisateurConnecteType();
            String codePorteur = UtilisateurUtils.getCodePorteurConnecte();
            listIdentifiantUtilisateurDto = parametrageFtpBusiness.getListIdentifiantUtilisateurDto(utilisateurIdLg, typeUtilisateurStr, codePorteur);

            //Cryptage des mots de passe
            for (IdentifiantUtilisateurDto identifiantUtilisateurDtoIt : listIdentifiantUtilisateurDto) {
                // Entries with no stored password are left null rather than encrypted.
                if (identifiantUtilisateurDtoIt.getMotDePasse() != null) {
                    // The key joins the login and the establishment name with a comma, so login
                    // "u1" at establishment "E1" gives the key "u1,E1".
                    String publicKey = identifiantUtilisateurDtoIt.getIdentifiant()
                        + "," + identifiantUtilisateurDtoIt.getEtablissementDto().getNomCourant();
                    identifiantUtilisateurDtoIt.setMotDePasse(CryptageUtilsLeger.encrypte(identifiantUtilisateurDtoIt.getMotDePasse(), publicKey));
                }
            }
            // The stored list holds the encrypted passwords, so later readers of this conversation
            // never see the clear value.
            ConversationManager.put("connexionConv", "listIdentifiantUtilisateurDto", listIdentifiantUtilisateurDto);
            // An empty list leaves the server id null while still setting the first-connection
            // flag.
            if (this.serveurIdSelectionne == null) {
                premiereConnexionBool = true;
                if (!listIdentifiantUtilisateurDto.isEmpty()) {
                    this.serveurIdSelectionne = listIdentifiantUtilisateurDto.get(0).getServeurFTPDto().getServeurId();
                }
            }

            return SUCCESS;
        } catch (ServiceTechniqueException ste) {
            // Technical exceptions are logged by message only, while the generic branch below also
            // logs the stack trace.
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    /**
     * The server id must be bound into identifiantUtilisateurSelectionne.serveurFTPDto, otherwise
     * the resulting NullPointerException is caught and ERROR is returned; on success the bound
     * object is replaced by the business result.
     */
    public final String getIdenfiantConnexionAjax() throws Exception {
        try {
            Long utilisateurIdLg = UtilisateurUtils.getUtilisateurConnecteId();

            identifiantUtilisateurSelectionne = parametrageFtpBusiness.getIdentifiantUtilisateurDto(utilisateurIdLg, identifiantUtilisateurSelectionne.getServeurFTPDto().getServeurId());
            return SUCCESS;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    public final String enregistrerIdenfiantConnexionAjax() throws Exception {
        try {
            // The user id comes from the session and overwrites any bound value, so the credential
            // is always saved for the connected user.
            identifiantUtilisateurSelectionne.setUtilisateurId(UtilisateurUtils.getUtilisateurConnecteId());
            parametrageFtpBusiness.enregistrerInformationConnexionUtilisateurParServeur(identifiantUtilisateurSelectionne);
            addActionMessage(this.getText("ftp.message.enregistrement.succes"));
            return SUCCESS;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            return ERROR;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return ERROR;
        }
    }

    public void setUrlFtpEtablissement(String urlFtpEtablissement) {
        this.urlFtpEtablissement = urlFtpEtablissement;
    }

    public String getUrlFtpEtablissement() {
        return urlFtpEtablissement;
    }

    public void setEtablissementIdSelectionne(Long etablissementIdSelectionne) {
        this.etablissementIdSelectionne = etablissementIdSelectionne;
    }

    public Long getEtablissementIdSelectionne() {
        return etablissementIdSelectionne;
    }

    public List<IdentifiantUtilisateurDto> getListIdentifiantUtilisateurDto() {
        return listIdentifiantUtilisateurDto;
    }

    public void setListIdentifiantUtilisateurDto(List<IdentifiantUtilisateurDto> listIdentifiantUtilisateurDto) {
        this.listIdentifiantUtilisateurDto = listIdentifiantUtilisateurDto;
    }

    public void setIdentifiantUtilisateurSelectionne(IdentifiantUtilisateurDto identifiantUtilisateurSelectionne) {
        this.identifiantUtilisateurSelectionne = identifiantUtilisateurSelectionne;
    }

    public IdentifiantUtilisateurDto getIdentifiantUtilisateurSelectionne() {
        return identifiantUtilisateurSelectionne;
    }

    public void setServeurIdSelectionne(Long serveurIdSelectionne) {
        this.serveurIdSelectionne = serveurIdSelectionne;
    }

    public Long getServeurIdSelectionne() {
        return serveurIdSelectionne;
    }

    public boolean isPremiereConnexionBool() {
        return premiereConnexionBool;
    }

    public void setParametrageFtpBusiness(ParametrageFtpBusiness parametrageFtpBusiness) {
        this.parametrageFtpBusiness = parametrageFtpBusiness;
    }

    public void setPremiereConnexionBool(boolean premiereConnexionBool) {
        this.premiereConnexionBool = premiereConnexionBool;
    }

    public IdentifiantUtilisateurDto getSelectedIdentifiantUtilisateurDto() {
        return selectedIdentifiantUtilisateurDto;
    }

    /**
     * Always returns SUCCESS: if no entry matches, or the stored list or serveurIdSelectionne is
     * null, selectedIdentifiantUtilisateurDto stays null and only a log entry records the failure.
     */
    public final String setConnexionDtoFromJsAjax() throws Exception {
        try {
            listIdentifiantUtilisateurDto = (List<IdentifiantUtilisateurDto>) ConversationManager.get("connexionConv", "listIdentifiantUtilisateurDto");
            //transfert des information vers le Dto sélectionné
            for (IdentifiantUtilisateurDto identifiantUtilisateurDtoIt : listIdentifiantUtilisateurDto) {
                // The first entry whose server id matches wins; only the server, login, encrypted
                // password and establishment are copied into a fresh DTO.
                if (identifiantUtilisateurDtoIt.getServeurFTPDto().getServeurId() == serveurIdSelectionne.longValue()) {
                    this.selectedIdentifiantUtilisateurDto = new IdentifiantUtilisateurDto();
                    this.selectedIdentifiantUtilisateurDto.setServeurFTPDto(identifiantUtilisateurDtoIt.getServeurFTPDto());
                    this.selectedIdentifiantUtilisateurDto.setIdentifiant(identifiantUtilisateurDtoIt.getIdentifiant());
                    this.selectedIdentifiantUtilisateurDto.setMotDePasse(identifiantUtilisateurDtoIt.getMotDePasse());
                    this.selectedIdentifiantUtilisateurDto.setEtablissementDto(identifiantUtilisateurDtoIt.getEtablissementDto());
                    return SUCCESS;
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
        return SUCCESS;
    }
}
