/*
 * Declares the FTP operations offered to callers: listing a remote directory, uploading one or
 * several local files, deleting entries, creating a directory, renaming, downloading, cancelling a
 * transfer, disconnecting and testing whether a path is a directory. Each remote operation
 * receives the caller's ConnexionFtpDto and reports failures as a ServiceTechniqueException or
 * ServiceFonctionnelleException. addFiles works only on local lists.
 */
package org.valnorex.services.riaftp.modele.ftp;

import java.io.File;
import java.util.List;

import org.valnorex.services.riaftp.modele.reference.IBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.ConnexionFtpDto;
import org.valnorex.socle.core.dto.FichierFtpDto;

public interface FtpBusiness extends IBusiness {

    public List<FichierFtpDto> getListFichierDto(String chemin, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void uploadFichierList(List<File> listFilesUpload, String chemin, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void supprimerFichiers(List<FichierFtpDto> listFichierDtoASupprimer, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void ajouterNouveauDossier(String nomNouveauDossier, String cheminStr, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * The implementation keeps the renamed entry in the same parent directory as its current path.
     */
    public void rennomerFichier(String nouveauNomfichier, FichierFtpDto fichierDtoARennomer, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void telechargerFichier(FichierFtpDto fichierDtoSelectionnee, File fichierLocal, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * Appends to list each element of files not already in it, mutating the given list.
     */
    public void addFiles(File[] files, List<File> list) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void abort(ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void deconnexion(ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    public void uploadFichier(File fileUpload, String chemin, ConnexionFtpDto connexionFtpDto) throws ServiceTechniqueException, ServiceFonctionnelleException;

    /**
     * The implementation delegates without logging or wrapping exceptions.
     */
    public boolean isDossier(ConnexionFtpDto connexionFtpDto, String cheminStr) throws ServiceTechniqueException, ServiceFonctionnelleException;
}
