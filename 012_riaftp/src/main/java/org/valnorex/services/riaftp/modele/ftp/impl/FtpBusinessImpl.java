/*
 * Carries out the FtpBusiness operations by delegating each remote step to the object returned by
 * BusinessFactory.getFtpBusinessApi(), passing along the caller's ConnexionFtpDto. Around the
 * delegation it adds local logic: a ".." parent entry in listings, target paths joined with "/", a
 * more specific error code for folder creation, and deduplication of local file lists. Most
 * methods share one error policy: functional exceptions are logged at info and rethrown, technical
 * ones logged at error and rethrown, and anything else logged with its stack trace and wrapped in
 * a ServiceTechniqueException. isDossier alone passes exceptions straight through.
 */
package org.valnorex.services.riaftp.modele.ftp.impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.valnorex.services.riaftp.modele.ftp.FtpBusiness;
import org.valnorex.services.riaftp.modele.reference.Business;
import org.valnorex.services.riaftp.modele.reference.BusinessFactory;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.ConnexionFtpDto;
import org.valnorex.socle.core.dto.FichierFtpDto;
import org.valnorex.socle.core.utils.log.Logger;

public class FtpBusinessImpl extends Business implements FtpBusiness {

    private static final Logger LOGGER = Logger.getLogger(FtpBusinessImpl.class);

    /**
     * Compares with File.equals, that is by abstract pathname, so duplicates inside files are
     * dropped too, because each added file is scanned by later iterations. Example: list [a] and
     * files [a, b, b] leave [a, b]. A null array or list ends in a NullPointerException, wrapped
     * as a technical exception.
     */
    @Override
    public void addFiles(File[] files, List<File> list) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {

            boolean skip = false;

            for (int i = 0; i < files.length; i++) {
                // Reset for each candidate so a match on an earlier file does not suppress this
                // one.
                skip = false;

                // The empty-list branch adds without scanning, and after that first add every
                // later file goes through the scan.
                if (list.size() != 0) {
                    for (int j = 0; j < list.size(); j++) {
                        if (list.get(j).equals(files[i])) {
                            skip = true;
                            break;
                        }
                    }

                    if (!skip) {
                        list.add(files[i]);
                    }
                } else {
                    list.add(files[i]);
                }
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Returns the entries under chemin as the FTP API reports them, preceded by a synthetic ".."
     * directory entry unless chemin normalizes to the root.
     */
    @Override
    public List<FichierFtpDto> getListFichierDto(String chemin, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("chemin : " + chemin);
            List<FichierFtpDto> listfichierdto = new ArrayList<FichierFtpDto>();

            //si dossier principal, on affiche pas le dossier ..
            String pathNormalized = FilenameUtils.normalize(chemin);
            // FilenameUtils.normalize returns null for a null path or one that climbs above its
            // root, such as "/..". Null differs from "/", so such a path still gets the ".."
            // entry.
            if (pathNormalized != null) {
                // normalize outputs the system separator, so on Windows the root would come back
                // as a backslash and the root test below would fail without this replacement.
                pathNormalized = pathNormalized.replace("\\", "/");
            }

            // Example: "/a/b/.." normalizes to "/a/" and gets the entry, while "/" or "/./"
            // normalize to "/" and do not.
            if (!"/".equals(pathNormalized)) {
                FichierFtpDto fichierDtoVide = new FichierFtpDto();
                // Built from the raw chemin rather than the normalized one, so "/a" yields
                // "/a/..".
                fichierDtoVide.setCheminStr(chemin + "/..");
                fichierDtoVide.setNomStr("..");
                fichierDtoVide.setDossierBln(true);
                // The date is the time of listing, since this entry stands for no remote file of
                // its own.
                fichierDtoVide.setCreationDate(new Date());
                listfichierdto.add(fichierDtoVide);
            }

            // Remote entries follow the ".." entry in the order the API returns them.
            listfichierdto.addAll(BusinessFactory.getFtpBusinessApi().getElementsDtoListParChemin(connexionFtpDto, chemin));

            return listfichierdto;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            // Logged by message only and rethrown unchanged, so a technical exception from the API
            // is never wrapped a second time.
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    /**
     * Passes the whole list to the API in one call. A null list fails at the size log and is
     * wrapped as a technical exception.
     */
    @Override
    public void uploadFichierList(List<File> listFilesUpload, String chemin, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("Nb fichier uploader : " + listFilesUpload.size());

            BusinessFactory.getFtpBusinessApi().chargerFichierList(connexionFtpDto, listFilesUpload, chemin);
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
     * Same flow as the list upload but for one file, with chemin passed unchanged as the remote
     * target.
     */
    @Override
    public void uploadFichier(File fileUpload, String chemin, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("Chemin fichier uploader : " + fileUpload.getAbsolutePath());

            BusinessFactory.getFtpBusinessApi().chargerFichier(connexionFtpDto, fileUpload, chemin);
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
     * Deletes entries in list order, choosing the directory or file call from each entry's
     * directory flag. The first failure stops the loop, so earlier entries stay deleted and later
     * ones are left untouched.
     */
    @Override
    public void supprimerFichiers(List<FichierFtpDto> listFichierDtoASupprimer, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("Nb fichier \ufffd supprimer : " + listFichierDtoASupprimer.size());

            for (FichierFtpDto fichierDto : listFichierDtoASupprimer) {
                if (fichierDto.isDossierBln()) {
                    BusinessFactory.getFtpBusinessApi().supprimerDossier(connexionFtpDto, fichierDto.getCheminStr());
                } else {
                    BusinessFactory.getFtpBusinessApi().supprimerFichier(connexionFtpDto, fichierDto.getCheminStr());
                }
            }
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
     * The target is cheminStr + "/" + name, so "/data" and "logs" give "/data/logs".
     */
    @Override
    public void ajouterNouveauDossier(String nomNouveauDossier, String cheminStr, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("nom nouveau dossier : " + nomNouveauDossier);
            BusinessFactory.getFtpBusinessApi().creerDossier(connexionFtpDto, cheminStr + "/" + nomNouveauDossier);
        } catch (ServiceFonctionnelleException sfe) {
            // On the generic creation error, the parent is listed again to detect a name clash.
            // The match ignores case and counts only directories, so an existing file with that
            // name keeps the generic code. If this listing itself fails, its exception escapes in
            // place of the original one.
            if (sfe.getErrorCode().equalsIgnoreCase("CODE_ERREUR_CREATION_DOSSIER")) {
                List<FichierFtpDto> dossiersExistantList = this.getListFichierDto(cheminStr, connexionFtpDto);
                for (int i = 0; i < dossiersExistantList.size(); i++) {
                    if (dossiersExistantList.get(i).isDossierBln()
                            && nomNouveauDossier.equalsIgnoreCase(dossiersExistantList.get(i).getNomStr())) {
                        // The code is changed on the caught exception itself, so the caller
                        // receives that same exception with the refined code.
                        sfe.setErrorCode("CODE_ERREUR_CREATION_DOSSIER_NOM_EXISTANT");
                        break;
                    }
                }
            }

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
     * The parent is everything before the last "/", so "/data/a.txt" renamed to "b.txt" moves to
     * "/data/b.txt".
     */
    @Override
    public void rennomerFichier(String nouveauNomfichier, FichierFtpDto fichierDtoARennomer, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            //recuperation du chemin de base
            int indexFin = fichierDtoARennomer.getCheminStr().lastIndexOf("/");
            // A path without "/" gives index -1 and substring throws, ending as a technical
            // exception. "/a.txt" gives an empty parent and a target of "/b.txt".
            String racineChemin = fichierDtoARennomer.getCheminStr().substring(0, indexFin);

            LOGGER.debug(" Chemin nouveau : " + racineChemin + "/" + nouveauNomfichier + " chemin ancien : " + fichierDtoARennomer.getCheminStr());
            BusinessFactory.getFtpBusinessApi().deplacerElement(connexionFtpDto, fichierDtoARennomer.getCheminStr(), racineChemin + "/" + nouveauNomfichier);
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
     * Downloads to the absolute path of fichierLocal. A null result from the API becomes
     * functional error ERREUR_TELECHARGEMENT_FICHIER, which the first catch then logs and
     * rethrows.
     */
    @Override
    public void telechargerFichier(FichierFtpDto fichierDtoSelectionnee, File fichierLocal, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("fichierDtoSelectionnee : " + fichierDtoSelectionnee.getCheminStr() + " - fichierLocal : " + fichierLocal.getAbsolutePath());
            File file = BusinessFactory.getFtpBusinessApi().telechargerFichier(connexionFtpDto, fichierDtoSelectionnee.getCheminStr(), fichierLocal.getAbsolutePath());

            if (file == null) {
                throw new ServiceFonctionnelleException("ERREUR_TELECHARGEMENT_FICHIER", "Fichi\ufffd non trouv\ufffd");
            }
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
     * Forwards to the API's transfer cancellation, logging only when it fails.
     */
    @Override
    public void abort(ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            BusinessFactory.getFtpBusinessApi().annulerTransfert(connexionFtpDto);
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

    @Override
    public void deconnexion(ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug("deconnexion controleur ");

            BusinessFactory.getFtpBusinessApi().deconnexion(connexionFtpDto);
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
     * No try block here, so any exception from the API, checked or unchecked, reaches the caller
     * unlogged and unwrapped.
     */
    @Override
    public boolean isDossier(ConnexionFtpDto connexionFtpDto, String cheminStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
        return BusinessFactory.getFtpBusinessApi().isDossier(connexionFtpDto, cheminStr);
    }
}
