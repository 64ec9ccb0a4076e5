/*
 * Holds the state of the FTP screen: the tree and table listings, the selected entry, the files to
 * upload, delete, rename or download, and the chosen action. isValide checks the typed name only
 * when the action is creating a folder or renaming a file. On failure it appends one error message
 * to the inherited list and returns false.
 */
package org.valnorex.services.riaftp.ctrl.form.ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.riaftp.ctrl.reference.ConstantesCleErreur;
import org.valnorex.services.riaftp.ctrl.reference.Form;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.socle.core.dto.FichierFtpDto;

public class FtpForm extends Form {
	
	/**
	 * Entries for the tree display; null until set.
	 */
	private List<FichierFtpDto> listFichierDtoTree;
	/**
	 * Entries for the table display; null until set.
	 */
	private List<FichierFtpDto> listFichierDtoTable;
	/**
	 * Name of the requested action; isValide compares it with the event names below to decide
	 * which checks run.
	 */
	private String choixTraitementStr;
	private FichierFtpDto fichierDtoSelectionnee;
	/**
	 * The only list initialised to an empty list; the other lists stay null until a setter is
	 * called.
	 */
	private List<File> listFilesUpload = new ArrayList<File>();
    private List<FichierFtpDto> listFichierDtoASupprimer;
    private String nouveauNomfichier;
    private FichierFtpDto fichierDtoARennomer;
	private String nomNouveauDossier;
	private File fichierATelecharger;

	@Override
  public boolean isValide() {
	  // The literal comes first, so a null choice simply skips this branch. The comparison ignores
	  // case.
	  if("EVENT_NOUVEAU_DOSSIER".equalsIgnoreCase(choixTraitementStr)){
        // One error message is prepared up front but is added to the list only when a check fails.
        Message message = new Message();
        message.setErreurBln(true);
      // Trimming makes a name of only spaces count as missing. For example, "   " gives the
      // obligatory-folder error.
      if(nomNouveauDossier==null || nomNouveauDossier.trim().equalsIgnoreCase("")){
        message.setCleStr(ConstantesCleErreur.ERREUR_DOSSIER_OBLIGATOIRE);
        getMessageList().add(message);
	    return false;
      }else if(nomNouveauDossier.matches("(.*[\\/\\\\:\\*\\?<>\\|].*)+")){
       message.setCleStr(ConstantesCleErreur.ERREUR_NOM_DOSSIER_INCORRECT);
       getMessageList().add(message);
       return false;
      }
    }
	  // Runs the same two checks as the folder branch, on the same field, but reports the
	  // file-name error keys.
	  if("EVENT_RENOMER_FICHIER".equalsIgnoreCase(choixTraitementStr)){
        Message message = new Message();
        message.setErreurBln(true);
      if(nomNouveauDossier==null || nomNouveauDossier.trim().equalsIgnoreCase("")){
        message.setCleStr(ConstantesCleErreur.ERREUR_NOM_FICHIER_OBLIGATOIRE);
        getMessageList().add(message);
	    return false;
      }else if(nomNouveauDossier.matches("(.*[\\/\\\\:\\*\\?<>\\|].*)+")){
       message.setCleStr(ConstantesCleErreur.ERREUR_NOM_FICHIER_INCORRECT);
       getMessageList().add(message);
       return false;
      }
    }
	
	  // Any other choice, including null, passes without checks.
	  return true;
  }

	public void setChoixTraitementStr(String choixTraitementStr) {
		this.choixTraitementStr = choixTraitementStr;
	}

	public String getChoixTraitementStr() {
		return choixTraitementStr;
	}

	public void setListFichierDtoTable(List<FichierFtpDto> listFichierDtoTable) {
		this.listFichierDtoTable = listFichierDtoTable;
	}

	public List<FichierFtpDto> getListFichierDtoTable() {
		return listFichierDtoTable;
	}

	public void setListFichierDtoTree(List<FichierFtpDto> listFichierDtoTree) {
		this.listFichierDtoTree = listFichierDtoTree;
	}

	public List<FichierFtpDto> getListFichierDtoTree() {
		return listFichierDtoTree;
	}

	public void setFichierDtoSelectionnee(FichierFtpDto fichierDtoSelectionnee) {
		this.fichierDtoSelectionnee = fichierDtoSelectionnee;
	}

	public FichierFtpDto getFichierDtoSelectionnee() {
		return fichierDtoSelectionnee;
	}

	public void setListFilesUpload(List<File> listFilesUpload) {
		this.listFilesUpload = listFilesUpload;
	}

	public List<File> getListFilesUpload() {
		return listFilesUpload;
	}

    public List<FichierFtpDto> getListFichierDtoASupprimer() {
      return listFichierDtoASupprimer;
    }

    public void setListFichierDtoASupprimer(
        List<FichierFtpDto> listFichierDtoASupprimer) {
      this.listFichierDtoASupprimer = listFichierDtoASupprimer;
    }

    public void setNomNouveauDossier(String nomNouveauDossier) {
      this.nomNouveauDossier = nomNouveauDossier;
    }

    public String getNomNouveauDossier() {
      return nomNouveauDossier;
    }

	public void setFichierATelecharger(File fichierATelecharger) {
		this.fichierATelecharger = fichierATelecharger;
	}

	public File getFichierATelecharger() {
		return fichierATelecharger;
	}

	public void setNouveauNomfichier(String nouveauNomfichier) {
		this.nouveauNomfichier = nouveauNomfichier;
	}

	public String getNouveauNomfichier() {
		return nouveauNomfichier;
	}

	public void setFichierDtoARennomer(FichierFtpDto fichierDtoARennomer) {
		this.fichierDtoARennomer = fichierDtoARennomer;
	}

	public FichierFtpDto getFichierDtoARennomer() {
		return fichierDtoARennomer;
	}
  
}
