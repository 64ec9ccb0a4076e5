/*
 * Drives the FTP browsing screen: it reads the current connection from Session, calls FtpBusiness
 * to list, create, rename, delete, upload and download remote files, and stores the results in the
 * shared FtpForm before calling activer. A typical sequence is setConnexionFtpDtoParametre storing
 * a new connection, changerConnexion copying it into the current one, and consulterFtp listing the
 * root and selecting it; most later actions then read the form's selected FichierFtpDto path, so
 * that selection must be set before refresh, supprimerFichiers, ajouterNouveauDossier or uploads
 * run. Uploads and downloads run through async modules held in fields so the stop methods can
 * cancel them. Business errors become message keys through gestionErreur and are added to the
 * message list of the calling view's controller. Tree navigation (redirection,
 * redirectionLienSymbolique) matches node labels in the FtpVue JTree.
 */
package org.valnorex.services.riaftp.ctrl.action.ftpList;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.io.FilenameUtils;
import org.valnorex.services.riaftp.ctrl.action.erreur.ErreurTechniqueCtrl;
import org.valnorex.services.riaftp.ctrl.action.ftpList.asyncctrlmodule.TelechargementAsyncCtrlModule;
import org.valnorex.services.riaftp.ctrl.action.ftpList.asyncctrlmodule.UploadAsyncCtrlModule;
import org.valnorex.services.riaftp.ctrl.form.ftp.FtpForm;
import org.valnorex.services.riaftp.ctrl.reference.Controleur;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.services.riaftp.modele.ftp.FtpBusiness;
import org.valnorex.services.riaftp.utils.Constantes;
import org.valnorex.services.riaftp.utils.Session;
import org.valnorex.services.riaftp.vue.composant.ftp.FtpVue;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.ImportFichierDialog;
import org.valnorex.services.riaftp.vue.composant.ftp.dialog.ProgressDialog;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.ConnexionFtpDto;
import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.CryptageUtilsLeger;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Cette classe est le contrôleur de l'action FTP
 */
public class FtpListCtrl
        extends Controleur
{
    private static final Logger LOGGER = Logger.getLogger(FtpListCtrl.class);
    /**
     * le singleton de cette classe
     */
    private static FtpListCtrl ctrl = null;
    /**
     * Contrôleur de telechargement
     */
    private TelechargementAsyncCtrlModule telechargementAsyncCtrlModule;
    /**
     * Contrôleur d'upload
     */
    private UploadAsyncCtrlModule uploadAsyncCtrlModule;
    /**
     * Appele le constructeur parent en lui associant la classe du form correspondant au
     * contrôleur
     */
    protected FtpListCtrl()
    {
        // Binds this controller to FtpForm, FtpVue and FtpBusiness; the inherited form, vue and
        // business fields are cast to these three types everywhere below, so the classes passed
        // here must stay consistent with those casts.
        super(FtpForm.class, FtpVue.class, FtpBusiness.class);
    }
    /**
     * cette méthode renvoie l'instance unique de cette classe
     */
    public static FtpListCtrl getInstance()
    {
        // The instance is created lazily on the first call, and every later call returns that same
        // object, so all callers share one form, one view and the same async module fields.
        if (ctrl == null)
        {
            ctrl = new FtpListCtrl();
        }
        return ctrl;
    }
    /**
     * Cette methode redefinie gestionErreur() de Controleur ,elle permet de
     * recuperer le message d'erreur de la couche Metier et d'appeler le message
     * correspondant
     *
     * @param cleStr
     * @return
     */
    public String gestionErreur(String cleStr)
    {
        // Falls back to the generic key "erreur.fonctionnelle" when the code matches none of the
        // branches below; cleStr must not be null because the first comparison calls a method on
        // it.
        String cleLibelleStr = "erreur.fonctionnelle";
        FtpForm ftpForm = (FtpForm) form;
        // Each comparison ignores case, so "code_erreur_mauvaise_url" maps the same way as the
        // upper-case code.
        if (cleStr.equalsIgnoreCase("CODE_ERREUR_MAUVAISE_URL"))
        {
            cleLibelleStr = "erreur.connexion.acces.serveur";
            // Both connection failures (bad address, bad login) also set EVENT_EFFACER_AFFICHAGE
            // as the processing choice, which no other code sets, so the view receives a distinct
            // event for them.
            ftpForm.setChoixTraitementStr("EVENT_EFFACER_AFFICHAGE");
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_MAUVAIS_LOGIN_MDP"))
        {
            cleLibelleStr = "erreur.connexion.login";
            ftpForm.setChoixTraitementStr("EVENT_EFFACER_AFFICHAGE");
        }
        else if (cleStr.equalsIgnoreCase("550"))
        {
            cleLibelleStr = "erreur.dossier.indisponible";
            // For code "550" the table and tree lists are replaced by empty lists, so the failed
            // folder's previous contents are no longer held in the form.
            ftpForm.setListFichierDtoTable(new ArrayList<>());
            ftpForm.setListFichierDtoTree(new ArrayList<>());
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_CREATION_FICHIER"))
        {
            cleLibelleStr = "erreur.creation.fichier";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_DISQUE_PLEIN"))
        {
            // A full disk is reported with the same key as a generic file-creation failure, so the
            // user sees one message for both.
            cleLibelleStr = "erreur.creation.fichier";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_RENOMMER_FICHIER"))
        {
            cleLibelleStr = "erreur.renommer.fichier";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_CREATION_DOSSIER_NOM_EXISTANT"))
        {
            cleLibelleStr = "erreur.nom.dossier.existant";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_CREATION_DOSSIER"))
        {
            cleLibelleStr = "erreur.nom.dossier.incorrect";
        }
        else if (cleStr.equalsIgnoreCase("CODE_DROITS_CREATION_FICHIER"))
        {
            cleLibelleStr = "erreur.droit.creation.fichier";
        }
        else if (cleStr.equalsIgnoreCase("CODE_DROITS_NAVIGATION"))
        {
            cleLibelleStr = "erreur.droits.navigation";
        }
        else if (cleStr.equalsIgnoreCase("CODE_DROITS_SUPPRESSION"))
        {
            cleLibelleStr = "erreur.droits.suppression";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_RENOMMER_FICHIER_EXISTE"))
        {
            cleLibelleStr = "erreur.renommer.fichier.existe";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_FICHIER_NON_DISPONIBLE"))
        {
            cleLibelleStr = "erreur.upload.fichier.nonDisponible";
        }
        else if (cleStr.equalsIgnoreCase("CODE_ERREUR_TELECHARGEMENT_FICHIER"))
        {
            cleLibelleStr = "erreur.download.fichier";
        }
        // Only the message key is returned; the caller builds the Message and adds any argument
        // such as a file name.
        return cleLibelleStr;
    }
    /**
     * Cette methode Permet de charger et afficher les données dans le tableau et le
     * treeView
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void consulterFtp(Vue vueAppelante)
    {
        // Stays true only if the listing finished without any exception; it decides at the end
        // whether FtpVue buttons are enabled.
        boolean termineSansException = true;
        try
        {
            LOGGER.debug("consulterFtp");
            // The form is reset before each action so messages and state from the previous action
            // do not carry over; the same pattern opens most public actions below.
            form.reinitialise();
            FtpForm ftpForm = (FtpForm) form;
            ftpForm.setChoixTraitementStr("EVENT_INIT");
            // A null path asks the business layer for the initial listing of the current
            // connection, before any folder is selected.
            ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(null, Session.getInstance()
                    .getEnCoursConnexionFtpDto()));
            // The root entry is built from the connection's home directory and establishment name,
            // giving later calls a selected path to list against.
            FichierFtpDto racineDossierDto = new FichierFtpDto();
            racineDossierDto.setCheminStr(Session.getInstance().getEnCoursConnexionFtpDto()
                    .getRepertoireRacineUtilisateur());
            racineDossierDto.setNomStr(Session.getInstance().getEnCoursConnexionFtpDto().getNomEtablissement());
            // Selecting the root here is what lets refresh, supprimerFichiers and uploads resolve
            // getCheminStr without a prior click in the tree.
            ftpForm.setFichierDtoSelectionnee(racineDossierDto);
            activer();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            termineSansException = false;
            try
            {
                // On a bad address the current connection is removed from Session, so deconnecter
                // later finds null and skips the business disconnect call.
                if ("CODE_ERREUR_MAUVAISE_URL".equals(sfe.getErrorCode()))
                {
                    Session.getInstance().setEnCoursConnexionFtpDto(null);
                }
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                // The error message goes into the form of the view that made the call, which may
                // be a different controller than this one, and that controller is activated so the
                // message is shown.
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte)
        {
            termineSansException = false;
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste)
        {
            termineSansException = false;
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            termineSansException = false;
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        // Buttons on an FtpVue are enabled after a successful listing and disabled after any
        // failure; other view types are left alone.
        if (vueAppelante instanceof FtpVue)
        {
            ((FtpVue) vueAppelante).activerButton(termineSansException);
        }
    }
    /**
     * Cette methode Permet de lister les données du dossier sélectionné dans le
     * tableau
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void listerDossier(Vue vueAppelante)
    {
        try
        {
            LOGGER.debug("listerDossier");
            form.reinitialise();
            FtpForm ftpForm = (FtpForm) form;
            // Nothing is listed when no entry is selected or when the selected path is the ".."
            // entry; activer still runs below in both cases.
            if (ftpForm.getFichierDtoSelectionnee() != null
                    && !"..".equals(ftpForm.getFichierDtoSelectionnee().getCheminStr()))
            {
                if (ftpForm.getFichierDtoSelectionnee().getCheminStr() == null)
                {
                    // An entry with no path stands for the user's root folder, so the connection's
                    // home directory is filled in and kept in the form for later calls.
                    ftpForm.getFichierDtoSelectionnee().setCheminStr(
                            Session.getInstance().getEnCoursConnexionFtpDto().getRepertoireRacineUtilisateur());
                }
                ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                        .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance()
                        .getEnCoursConnexionFtpDto()));
                // FilenameUtils.normalize collapses "." and ".." segments, for example
                // "/home/a/./b/../c" becomes "/home/a/c", and returns null when the path climbs
                // above its root, in which case no folder message is shown.
                String pathNormalized = FilenameUtils.normalize(ftpForm.getFichierDtoSelectionnee().getCheminStr());
                if (pathNormalized != null)
                {
                    Message message = new Message();
                    message.setErreurBln(false);
                    message.setCleStr("label.dossier.courant");
                    // normalize can output system separators, so backslashes are turned back into
                    // "/" before the path is shown as the current-folder argument.
                    message.getArgumentStrList().add(pathNormalized.replace("\\", "/"));
                    // The caller's message list is cleared first so only one current-folder label
                    // is shown, replacing any earlier one.
                    vueAppelante.getControleur().getForm().getMessageList().clear();
                    vueAppelante.getControleur().getForm().getMessageList().add(message);
                }
            }
            activer();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            // Functional errors while listing keep the previous table content in the form, except
            // for code "550" where gestionErreur empties the lists.
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode Ouvre la boite de dialog pour l'import
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void afficherDialogImport(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            FtpForm ftpForm = (FtpForm) form;
            ftpForm.setChoixTraitementStr("EVENT_DIALOG_IMPORTER_FICHIER");
            // A new empty upload list is set before the dialog opens, so files picked in an
            // earlier import do not reappear; supprimerFichierDossier and majIndicationProgres
            // work on this list.
            ftpForm.setListFilesUpload(new ArrayList<File>());
            vue.ouvreDialog("TYPE_DIALOG_IMPORTER_FICHIER");
            activer();
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode Ouvre la boite de dialog pour ajouter un nouveau dossier
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void afficherDialogNouveauDossier(Vue vueAppelante, boolean creationMode)
    {
        try
        {
            form.reinitialise();
            FtpForm ftpForm = (FtpForm) form;
            // The same method opens either the new-folder dialog or the rename dialog; the flag
            // chooses both the event name and the dialog type so the two stay paired.
            if (creationMode)
            {
                ftpForm.setChoixTraitementStr("EVENT_DIALOG_NOUVEAU_DOSSIER");
                vue.ouvreDialog("TYPE_DIALOG_NOUVEAU_DOSSIER");
            }
            else
            {
                ftpForm.setChoixTraitementStr("EVENT_DIALOG_RENOMER_DOSSIER_FICHIER");
                vue.ouvreDialog("TYPE_DIALOG_RENOMER_DOSSIER_FICHIER");
            }
            activer();
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void refresh(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            FtpForm ftpForm = (FtpForm) form;
            // Relisting reuses EVENT_CLIC_DOSSIER_TABLE, the same event as a folder click in the
            // table; getFichierDtoSelectionnee must be non-null here.
            ftpForm.setChoixTraitementStr("EVENT_CLIC_DOSSIER_TABLE");
            ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                    .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto()));
            activer();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void supprimerFichiers(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            FtpForm ftpForm = (FtpForm) form;
            ((FtpBusiness) business).supprimerFichiers(ftpForm.getListFichierDtoASupprimer(), Session.getInstance()
                    .getEnCoursConnexionFtpDto());
            // The listing is fetched only after the deletion returned, so the table shows the
            // server state after removal; a failed deletion skips the relisting.
            ftpForm.setChoixTraitementStr("EVENT_CLIC_DOSSIER_TABLE");
            ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                    .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto()));
            activer();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void uploadFichier(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            // A new module is created for each upload and kept in the field so stopUpload can
            // cancel the one in progress; the module receives this controller.
            uploadAsyncCtrlModule = new UploadAsyncCtrlModule(this);
            uploadAsyncCtrlModule.executeTraitementAsync();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void ajouterNouveauDossier(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            // The folder is created only when the form is valid; otherwise no business call is
            // made, the dialog stays open, and activer alone runs.
            if (form.isValide())
            {
                FtpForm ftpForm = (FtpForm) form;
                ((FtpBusiness) business).ajouterNouveauDossier(ftpForm.getNomNouveauDossier(), ftpForm
                        .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto());
                ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                        .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance()
                        .getEnCoursConnexionFtpDto()));
                // The dialog closes only after both the creation and the relisting succeeded, so a
                // functional error leaves it open with the message.
                vue.fermerDialog();
            }
            activer();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void rennomerFichier(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            // The new name comes from the form, and the entry to rename is the one stored earlier
            // by renommerFichierDossier; the listing of the selected folder is refreshed after the
            // server rename.
            FtpForm ftpForm = (FtpForm) form;
            ((FtpBusiness) business).rennomerFichier(ftpForm.getNouveauNomfichier(), ftpForm
                    .getFichierDtoARennomer(), Session.getInstance().getEnCoursConnexionFtpDto());
            ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                    .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto()));
            // The dialog is closed before activer so the refreshed table is shown without the
            // rename dialog on top.
            vue.fermerDialog();
            activer();
            ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                    .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto()));
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                // Even on a failed rename the table is relisted, so the view reflects what the
                // server actually holds after the attempt.
                FtpForm ftpForm = (FtpForm) form;
                ftpForm.setListFichierDtoTable(((FtpBusiness) business).getListFichierDto(ftpForm
                        .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance()
                        .getEnCoursConnexionFtpDto()));
                vueAppelante.getControleur().activer();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void telechargerFichier(Vue vueAppelante)
    {
        try
        {
            form.reinitialise();
            ((FtpForm) form).setChoixTraitementStr("EVENT_DIALOG_TELECHARGEMENT");
            // The module is started before the dialog is opened and is kept in the field so
            // stopTelechargement can cancel it while the dialog is shown.
            telechargementAsyncCtrlModule = new TelechargementAsyncCtrlModule(this);
            telechargementAsyncCtrlModule.executeTraitementAsync();
            LOGGER.debug("[Ctrl] vue dialog en cours : " + vue.getDialogVueModuleEnCours());
            vue.ouvreDialog("TYPE_DIALOG_TELECHARGEMENT");
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void stopTelechargement(Vue vueAppelante)
    {
        try
        {
            ((FtpBusiness) business).abort(Session.getInstance().getEnCoursConnexionFtpDto());
            // The business abort runs first for the current connection; the module is cancelled
            // only if a download was started, since the field stays null until then.
            if (telechargementAsyncCtrlModule != null)
            {
                telechargementAsyncCtrlModule.annuleTraitementAsync();
            }
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode ferme la dialog d'importation
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void fermerDialogImport(Vue vueAppelante)
    {
        try
        {
            // Closing the import dialog first stops any running upload, then closes the dialog.
            stopUpload(vueAppelante);
            importerDialogTerminer();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode permet d'arreter le telechargement et de le supprimer
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void stopUpload(Vue vueAppelante)
    {
        try
        {
            ((FtpBusiness) business).abort(Session.getInstance().getEnCoursConnexionFtpDto());
            // As with downloads, the upload module may not exist yet, so it is cancelled only when
            // non-null.
            if (uploadAsyncCtrlModule != null)
            {
                uploadAsyncCtrlModule.annuleTraitementAsync();
            }
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void closeTelechargement(Vue vueAppelante)
    {
        try
        {
            // Closes the dialog on the calling view, not on this controller's own view.
            vueAppelante.fermerDialog();
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void deconnecter(Vue vueAppelante)
    {
        try
        {
            LOGGER.debug("deconnexion controleur ");
            form.reinitialise();
            // The business disconnect is called only when a connection exists; the session entry
            // is cleared only after it succeeded, so a failed disconnect leaves the connection in
            // Session.
            if (Session.getInstance().getEnCoursConnexionFtpDto() != null)
            {
                ((FtpBusiness) business).deconnexion(Session.getInstance().getEnCoursConnexionFtpDto());
                Session.getInstance().setEnCoursConnexionFtpDto(null);
            }
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                vueAppelante.getControleur().getForm().getMessageList().add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode permet de savoir si le chemin passe en parametre est un dossier
     *
     * @param cheminStr
     * @return boolean
     */
    public boolean isDossier(String cheminStr)
    {
        try
        {
            // Asks the business layer whether the path is a folder on the current connection.
            return ((FtpBusiness) business).isDossier(Session.getInstance().getEnCoursConnexionFtpDto(), cheminStr);
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        // Reached only after an exception, so false means either "not a folder" or "the check
        // failed", and the caller cannot tell the two apart.
        return false;
    }
    /**
     * @param uploadAsyncCtrlModule the uploadAsyncCtrlModule to set
     */
    public void setUploadAsyncCtrlModule(UploadAsyncCtrlModule uploadAsyncCtrlModule)
    {
        this.uploadAsyncCtrlModule = uploadAsyncCtrlModule;
    }
    /**
     * @return the uploadAsyncCtrlModule
     */
    public UploadAsyncCtrlModule getUploadAsyncCtrlModule()
    {
        return uploadAsyncCtrlModule;
    }
    /**
     * Cete methode Permet de creer un objet connexionFtpDto à partir des parametre
     * recus par le client riaftp.
     *
     * @param login
     * @param motDePasseCrypte
     * @param urlFtpStr
     * @param portFtpStr
     * @param typeConnexionFtpStr
     * @param nomEtablissement
     */
    public void setConnexionFtpDtoParametre(String login, String motDePasseCrypte, String urlFtpStr,
                                            String portFtpStr, String typeConnexionFtpStr,
                                            String nomEtablissement)
    {
        // Builds a fresh connection from raw client parameters and stores it as the new connection
        // in Session; changerConnexion later turns it into the current connection.
        ConnexionFtpDto connexionFtpDto = new ConnexionFtpDto();
        connexionFtpDto.setAdresseConnexion(urlFtpStr);
        connexionFtpDto.setLogin(login);
        // The decryption key joins login and establishment name with a comma, for example login
        // "user1" and establishment "ETAB" give "user1,ETAB", so both values must match those used
        // when the password was encrypted.
        String secretKey = login + "," + nomEtablissement;
        // A null or empty encrypted password leaves the connection without a password.
        if (motDePasseCrypte != null && !"".equals(motDePasseCrypte))
        {
            String motDePasse = CryptageUtilsLeger.decrypte(motDePasseCrypte, secretKey);
            connexionFtpDto.setMotDePasse(motDePasse);
        }
        // A non-empty port is parsed as an integer, and a non-numeric value throws
        // NumberFormatException out of this method; a null or empty port becomes 22.
        if (portFtpStr != null && !portFtpStr.equalsIgnoreCase(""))
        {
            connexionFtpDto.setPort(Integer.parseInt(portFtpStr));
        }
        else
        {
            connexionFtpDto.setPort(22);
        }
        connexionFtpDto.setTypeConnexion(typeConnexionFtpStr);
        connexionFtpDto.setNomEtablissement(nomEtablissement);
        // Only the new connection is set here; the current connection in Session is untouched
        // until changerConnexion runs.
        Session.getInstance().setNouveauConnexionFtpDto(connexionFtpDto);
    }
    /**
     * Cette methode permet de mettre à jour l'indication de progression de l'upload
     *
     * @return
     */
    public boolean majIndicationProgres()
    {
        // Remembers the file being sent so a functional error can name it in the message.
        File actualFile = null;
        boolean terminer = false;
        try
        {
            ((FtpForm) form).setChoixTraitementStr("EVENT_IMPORTER_FICHIER");
            ImportFichierDialog importFichierDialog = (ImportFichierDialog) ((FtpVue) vue).getDialogVueModuleEnCours();
            List<File> listFile = ((FtpForm) form).getListFilesUpload();
            // The index is shared by the dialog's progress row and its validation label, so it
            // must follow the order of getListFilesUpload.
            int i = 0;
            for (File file : listFile)
            {
                // The progress indicator for row i is updated before its upload starts, and the
                // label is marked valid only after the upload returned.
                importFichierDialog.majIndicationProgres(i);
                actualFile = file;
                ((FtpBusiness) getBusiness()).uploadFichier(file, ((FtpForm) form).getFichierDtoSelectionnee()
                        .getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto());
                LOGGER.debug("Je passe Upload : " + i);
                importFichierDialog.setUploadLabelValide(i);
                i++;
            }
            // Reached only when every file in the list was sent; with an empty list the loop is
            // skipped and the method still returns true.
            terminer = true;
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage(), ste);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                ImportFichierDialog importFichierDialog = (ImportFichierDialog) getVue().getDialogVueModuleEnCours();

                // On a functional error the progress bar is removed and the failing file's name
                // becomes the message argument; for example with files a.txt and b.txt failing on
                // the second, i is 1 and the message names "b.txt".
                importFichierDialog.supprimerProgressBar();
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                if (actualFile != null)
                {
                    message.setArgumentStrList(Arrays.asList(actualFile.getName()));
                }
                getForm().getMessageList().add(message);
                activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        // False after any exception, which tells the caller that the upload did not complete.
        return terminer;
    }
    /**
     * Cette methode est exécuté lors de la fin de l'upload
     */
    public void telechargementTerminer()
    {
        try
        {
            // Adds a non-error completion message, relists the selected folder so uploaded files
            // appear, then closes the current dialog.
            Message message = new Message();
            message.setErreurBln(false);
            message.setCleStr("upload.fichier.termine");
            FtpForm ftpForm = (FtpForm) form;
            ftpForm.getMessageList().add(message);
            // The relisting uses the selected folder's path, the same one majIndicationProgres
            // uploaded into.
            ftpForm.setListFichierDtoTable(((FtpBusiness) getBusiness()).getListFichierDto(ftpForm
                    .getFichierDtoSelectionnee().getCheminStr(), Session.getInstance().getEnCoursConnexionFtpDto()));
            ((FtpVue) vue).fermerDialog();
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage(), ste);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                form.getMessageList().add(message);
                activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode est exécuté lors de l'arret d'upload
     */
    public void telechargementAvorter()
    {
        ((ImportFichierDialog) ((FtpVue) vue).getDialogVueModuleEnCours()).activerListener();
    }
    /**
     * Cette methode permet d'ajouter des fichiers à une liste
     *
     * @param files
     * @param list
     */
    public void addFiles(File[] files, List<File> list)
    {
        // Delegates adding picked files to the business layer, which fills the given list; errors
        // only log and show the technical error screen.
        try
        {
            ((FtpBusiness) business).addFiles(files, list);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode Permet de telecharger le fichier selectionner
     *
     * @return
     */
    public boolean telechargerFichier()
    {
        // Runs the download of the form's selected entry into the local file chosen in
        // dialogTelecharger and returns true only on success.
        boolean terminer = false;
        try
        {
            FtpForm ftpForm = (FtpForm) getForm();
            ((FtpBusiness) getBusiness()).telechargerFichier(ftpForm.getFichierDtoSelectionnee(), ftpForm
                    .getFichierATelecharger(), Session.getInstance().getEnCoursConnexionFtpDto());
            LOGGER.debug("[AsyncModule] vue dialog en cours : " + getVue().getDialogVueModuleEnCours());
            terminer = true;
            LOGGER.debug("[AsyncModule] vue dialog en cours : " + getVue().getDialogVueModuleEnCours());
        }
        catch (ServiceFonctionnelleException sfe)
        {
            try
            {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr(gestionErreur(sfe.getErrorCode()));
                // Only the download error code gets the local file's name as message argument, for
                // example a target file "rapport.csv" gives the argument "rapport.csv".
                if (sfe.getErrorCode().equalsIgnoreCase("CODE_ERREUR_TELECHARGEMENT_FICHIER"))
                {
                    FtpForm ftpForm = (FtpForm) getForm();
                    String nom = ftpForm.getFichierATelecharger().getName();
                    List<String> arg = new ArrayList<>();
                    arg.add(nom);
                    message.setArgumentStrList(arg);
                }
                getForm().getMessageList().add(message);
                activer();
            }
            catch (FrontTechniqueException fte)
            {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e)
            {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (ServiceTechniqueException ste)
        {
            // Technical errors here are only logged and show no error screen; the method returns
            // false.
            LOGGER.error(ste.getMessage(), ste);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
        }
        finally
        {
            // The downloaded file took the place of the current folder in the form; its folder
            // becomes the selection again, so refresh and upload act on the folder.
            FichierFtpDto fichierDto = ((FtpForm) getForm()).getFichierDtoSelectionnee();
            if (fichierDto != null && !fichierDto.isDossierBln() && fichierDto.getCheminStr() != null)
            {
                // The parent folder is cut at the last "/": "/data/rapports/a.csv" gives
                // "/data/rapports", while "/a.csv" (index 0) or a name with no slash (index -1)
                // gives "/".
                int indexFin = fichierDto.getCheminStr().lastIndexOf('/');
                FichierFtpDto dossierDto = new FichierFtpDto();
                // The rebuilt folder entry carries only its path and folder flag, no name, which
                // is enough for the later getCheminStr calls.
                dossierDto.setCheminStr(indexFin <= 0 ? "/" : fichierDto.getCheminStr().substring(0, indexFin));
                dossierDto.setDossierBln(true);
                ((FtpForm) getForm()).setFichierDtoSelectionnee(dossierDto);
            }
        }
        return terminer;
    }
    /**
     * Cette methode ferme la vue de la dialog d'importation de fichier
     */
    public void importerDialogTerminer()
    {
        try
        {
            // Closes whichever dialog the view currently shows; errors show the technical error
            // screen.
            vue.fermerDialog();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode ferme la vue de la dialog
     */
    public void fermerDialog()
    {
        try
        {
            vue.fermerDialog();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode permet de stopper la barre de progression
     */
    public void importerDialogAborter()
    {
        // Assumes the current dialog is a ProgressDialog; any other dialog type ends in the catch
        // block with the technical error screen.
        try
        {
            ((ProgressDialog) vue.getDialogVueModuleEnCours()).stopBarreProgression();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode ferme la vue de la dialog de telechargemnt
     *
     * @param vue
     */
    public void fermerDialogTelechargement(Vue vue)
    {
        try
        {
            // The download is stopped before closing so the transfer is not left running behind a
            // closed dialog.
            stopTelechargement(vue);
            vue.fermerDialog();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode permet de supprimer un fichier à partir de son index
     *
     * @param tabIndex
     */
    public void supprimerFichierDossier(String[] tabIndex)
    {
        // The index is read from the second element of the array, so ["x", "2"] removes the third
        // file of the upload list.
        int index = Integer.parseInt(tabIndex[1]);
        LOGGER.debug("Supprimer File index : " + index);
        FtpForm ftpForm = (FtpForm) form;
        // An index at or beyond the list size removes nothing, but the dialog list is still
        // refreshed from the form below.
        if (index < ftpForm.getListFilesUpload().size())
        {
            ftpForm.getListFilesUpload().remove(index);
        }
        ((ImportFichierDialog) ((FtpVue) vue).getDialogVueModuleEnCours()).updateList(ftpForm.getListFilesUpload());
    }
    /**
     * Cette methode permet de renomer un fichier selectionné
     *
     * @param nouveauFichierDto
     */
    public void renommerFichierDossier(FichierFtpDto nouveauFichierDto)
    {
        try
        {
            FtpForm ftpForm = (FtpForm) form;
            ftpForm.setChoixTraitementStr("EVENT_RENOMER_FICHIER");
            // Stores the entry to rename before the dialog opens; rennomerFichier later reads it
            // from the form with getFichierDtoARennomer.
            ftpForm.setFichierDtoARennomer(nouveauFichierDto);
            ((FtpVue) vue).ouvreDialog("TYPE_DIALOG_RENOMER_DOSSIER_FICHIER");
        }
        catch (FrontTechniqueException fte)
        {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
    /**
     * Cette methode permet de telecharger un fichier selectionné
     *
     * @param fichierDto
     * @param nomFichierStr
     */
    public void dialogTelecharger(FichierFtpDto fichierDto, String nomFichierStr)
    {
        // The save dialog opens with the remote name as the proposed local file name.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setSelectedFile(new File(nomFichierStr));
        FtpForm ftpForm = (FtpForm) form;
        // The dialog is modal and parented on the view's panel; cancelling returns another option
        // and nothing further happens.
        int result = fileChooser.showSaveDialog(vue.getVueJPanel());
        if (JFileChooser.APPROVE_OPTION == result)
        {
            File file = fileChooser.getSelectedFile();
            ftpForm.setFichierATelecharger(file);
            // The file entry replaces the selected folder in the form because the download reads
            // getFichierDtoSelectionnee; the finally block of telechargerFichier puts its parent
            // folder back afterwards.
            ftpForm.setFichierDtoSelectionnee(fichierDto);
            ftpForm.setChoixTraitementStr(Constantes.EVENT_TELECHARGER_FICHIER);
            telechargerFichier(vue);
        }
    }
    /**
     * Permet de se rediriger sur un dossier selectionner depuis la table
     *
     * @param fichierDto FichierFtpDto Dto à afficher
     */
    public void redirection(FichierFtpDto fichierDto)
    {
        // Moves the tree selection to the folder clicked in the table, then lists it.
        JTree tree = ((FtpVue) vue).getTree();
        FtpForm ftpForm = (FtpForm) form;
        // The current tree selection is read before the form selection changes; the search below
        // starts from it.
        TreePath pathOrigine = tree.getSelectionPath();
        ftpForm.setFichierDtoSelectionnee(fichierDto);
        if (tree.isCollapsed(pathOrigine))
        {
            tree.expandPath(pathOrigine);
        }
        // The ".." entry moves the tree selection to the parent of the current path; listerDossier
        // is called here only when nothing was selected in the tree.
        if (fichierDto.getNomStr().equalsIgnoreCase(".."))
        {
            if (pathOrigine != null)
            {
                tree.setSelectionPath(pathOrigine.getParentPath());
            }
            else
            {
                ((FtpListCtrl) vue.getControleur()).listerDossier(vue);
            }
        }
        else
        {
            // Without a tree selection the search starts at row 0, otherwise at the first selected
            // row.
            int[] rowOrigineTab = tree.getSelectionRows();
            int rowOrigine = 0;
            if (pathOrigine != null)
            {
                rowOrigine = rowOrigineTab[0];
            }
            // JTree.getNextMatch matches a label prefix while ignoring case, so searching "doc"
            // may first return "docs"; the loop below looks for the exact name.
            TreePath path2 = tree.getNextMatch(fichierDto.getNomStr(), rowOrigine, Position.Bias.Forward);
            TreePath premierPath = path2;
            // Continues from the row after each prefix match, wrapping with the modulo; for
            // example with rows "docs" at 2 and "doc" at 5, the first match is row 2, not exact,
            // so the search resumes at row 3 and finds row 5.
            while (path2 != null && !fichierDto.getNomStr().equals(nomNoeud(path2)))
            {
                int rowSuivant = (tree.getRowForPath(path2) + 1) % tree.getRowCount();
                path2 = tree.getNextMatch(fichierDto.getNomStr(), rowSuivant, Position.Bias.Forward);
                // Returning to the first match means the whole tree was scanned without an exact
                // name, which ends the loop.
                if (premierPath.equals(path2))
                {
                    path2 = null;
                }
            }
            // Without an exact match the first prefix match is used instead.
            if (path2 == null)
            {
                path2 = premierPath;
            }
            LOGGER.debug("treeModel.count : " + path2);
            tree.expandPath(path2);
            tree.setSelectionPath(path2);
            ((FtpListCtrl) vue.getControleur()).listerDossier(vue);
        }
    }
    /**
     * Renvoie le nom du dossier porté par le dernier noeud du chemin
     *
     * @param path
     * @return
     */
    private static String nomNoeud(TreePath path)
    {
        // Only DefaultMutableTreeNode nodes carrying a FichierFtpDto give a name; any other node
        // gives null, which never equals the searched name, so the search in redirection keeps
        // going.
        Object noeud = path.getLastPathComponent();
        if (!(noeud instanceof DefaultMutableTreeNode))
        {
            return null;
        }
        Object userObject = ((DefaultMutableTreeNode) noeud).getUserObject();
        return userObject instanceof FichierFtpDto ? ((FichierFtpDto) userObject).getNomStr() : null;
    }
    /**
     * Cette methode permet de normaliser le chemin d'un lien symbolique.
     * Normalise t-il absolue ou relatif ?
     * @param fichierDto
     * @return
     */
    public String normalize(FichierFtpDto fichierDto)
    {
        // Resolves a symbolic link's target into an absolute "/"-separated path, using the link's
        // own path as the base for relative targets.
        String linkToPath = fichierDto.getLienSymboliqueCheminStr();
        String normalizedLinkPath = FilenameUtils.normalize(linkToPath);
        // determination du type de chemin : absolu ou relatif
        if (normalizedLinkPath != null)
        {
            // Backslashes are turned back into "/" before the comparison below, so a path that
            // normalize only rewrites with system separators still counts as already normal.
            normalizedLinkPath = normalizedLinkPath.replace("\\", "/");
        }
        // A target that normalize changed or rejected (null) has "." or ".." segments; for example
        // a link "/home/u/lien" to "../x" gives null from normalize and takes this branch.
        if (!linkToPath.equals(normalizedLinkPath))
        {
            if (!linkToPath.startsWith("/"))
            {
                // A leading "/" is added so that joining with the link's path plus "/.." always
                // produces one separator.
                linkToPath = "/" + linkToPath;
            }
            // Continuing the example, "/home/u/lien/.." + "/../x" normalizes to "/home/x",
            // resolved from the folder holding the link.
            linkToPath = FilenameUtils.normalize(fichierDto.getCheminStr() + "/.." + linkToPath);
            if (linkToPath == null)
            {
                // A target climbing above the root normalizes to null and is clamped to "/".
                linkToPath = "/";
            }
        }
        else
        {
            linkToPath = normalizedLinkPath;
            // An already normal absolute target is kept; a relative one such as "cible" for link
            // "/home/u/lien" becomes "/home/u/cible".
            if (!linkToPath.startsWith("/"))
            {
                linkToPath = FilenameUtils.normalize(
                        fichierDto.getCheminStr() + "/" + ".." + "/" + linkToPath);
            }
        }
        // attention, au niveau de l'ihm les séparateur de chemin sont '/'
        linkToPath = linkToPath.replace("\\", "/");
        return linkToPath;
    }
    /**
     * Redirige le treeview vers le chemin relatif souhaité
     * @param fichierDto
     * @param linkToPath
     */
    public void redirectionLienSymbolique(FichierFtpDto fichierDto, String linkToPath)
    {
        // Row search starts at 1, and each non-empty path element both moves the start row forward
        // and is matched from there.
        int levelCnt = 1;
        JTree tree = ((FtpVue) vue).getTree();
        // The root node's FichierFtpDto holds the user's home path and the label shown for it in
        // the tree.
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) tree.getModel().getRoot();
        FichierFtpDto ftpParentFolderDto = (FichierFtpDto) parentNode.getUserObject();
        //normalise vers le home directory
        if (linkToPath.startsWith(ftpParentFolderDto.getCheminStr()))
        {
            // The home path prefix is replaced by the root label so the first element matches the
            // root's row; for example with home "/home/u" labelled "ETAB", "/home/u/docs/x"
            // becomes "ETAB/docs/x".
            linkToPath = linkToPath.replaceFirst(ftpParentFolderDto.getCheminStr(), ftpParentFolderDto.getNomStr());
        }
        // A target of "/" stands for the root label alone.
        if (linkToPath.equals("/"))
        {
            linkToPath = ftpParentFolderDto.getNomStr();
        }
        // Splitting "ETAB/docs/x" gives three elements; a leading "/" would give an empty first
        // element, which is skipped below.
        String[] elements = linkToPath.split("/");
        TreePath treePath = null;
        for (String elementIt: elements)
        {
            // Matching stops once the start row reaches the number of visible rows, so deeper
            // elements of a collapsed branch are not searched.
            if (!elementIt.equals("") && levelCnt < tree.getRowCount())
            {
                treePath = tree.getNextMatch(elementIt, levelCnt++, Position.Bias.Forward);
            }
        }
        // The last match becomes the expanded and selected path.
        tree.expandPath(treePath);
        tree.setSelectionPath(treePath);
    }
    /**
     * Cette methode permet de changer la nouvelle connexion et de la passer en
     * connexion en cours
     *
     * @param vueAppelante Interface Vue appelant ce contrôleur
     */
    public void changerConnexion(Vue vueAppelante)
    {
        try
        {
            // Copies the new connection stored by setConnexionFtpDtoParametre into a separate
            // ConnexionFtpDto and makes it the current connection used by every business call in
            // this class.
            ConnexionFtpDto nouvelleConnexionFtpDto = Session.getInstance().getNouveauConnexionFtpDto();
            ConnexionFtpDto enCoursConnexionFtpDto = new ConnexionFtpDto();
            enCoursConnexionFtpDto.setFtpClientId(nouvelleConnexionFtpDto.getFtpClientId());
            enCoursConnexionFtpDto.setLogin(nouvelleConnexionFtpDto.getLogin());
            enCoursConnexionFtpDto.setMotDePasse(nouvelleConnexionFtpDto.getMotDePasse());
            enCoursConnexionFtpDto.setAdresseConnexion(nouvelleConnexionFtpDto.getAdresseConnexion());
            enCoursConnexionFtpDto.setPort(nouvelleConnexionFtpDto.getPort());
            enCoursConnexionFtpDto.setTypeConnexion(nouvelleConnexionFtpDto.getTypeConnexion());
            enCoursConnexionFtpDto.setNomEtablissement(nouvelleConnexionFtpDto.getNomEtablissement());
            enCoursConnexionFtpDto.setSecurite(nouvelleConnexionFtpDto.getSecurite());
            enCoursConnexionFtpDto.setRepertoireRacineUtilisateur(nouvelleConnexionFtpDto.getRepertoireRacineUtilisateur());
            // Only the Session entry is replaced; no connection or listing happens here, so
            // consulterFtp must run afterwards to show the new server's files.
            Session.getInstance().setEnCoursConnexionFtpDto(enCoursConnexionFtpDto);
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
}
