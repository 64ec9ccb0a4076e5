/*
 * Holds the message keys that forms and controllers put into Message objects to identify error and
 * information texts. The class only holds constants and cannot be instantiated.
 */
package org.valnorex.services.riaftp.ctrl.reference;

public final class ConstantesCleErreur {

  /**
   * Private constructor so the class cannot be instantiated.
   */
  private ConstantesCleErreur() {
  
  }

  /**
   * Generic keys; ErreurTechniqueCtrl shows the technical one for any unexpected failure.
   */
  public static final String ERREUR_FONCTIONNELLE_GENERIQUE = "erreur.fonctionnelle";

  public static final String ERREUR_TECHNIQUE_GENERIQUE = "erreur.technique";
  
  
  /**
   * Keys for the ADL form; AdlForm uses the obligatory key when the name is missing.
   */
  public static final String ERREUR_ADL_OBLIGATOIRE = "erreur.adl.obligatoire";
  
  public static final String ERREUR_ADL_DEJA_PRESENT = "erreur.adl.dejapresent";
  
  public static final String INFORMATION_ADL = "info.adl.ok";
  
  
  /**
   * Keys for FTP operations such as browsing, upload, connection, renaming, deletion and download.
   */
  public static final String ERREUR_DOSSIER_INDISPONIBLE = "erreur.dossier.indisponible";
  
  public static final String ERREUR_UPLOAD_FICHIER = "erreur.upload.fichier";
  
  public static final String ERREUR_CONNEXION_LOGIN = "erreur.connexion.login";
  
  public static final String ERREUR_CONNEXION_ACCES_SERVEUR = "erreur.connexion.acces.serveur";
  
  /**
   * FtpForm reports this key when a new folder name contains a forbidden character.
   */
  public static final String ERREUR_NOM_DOSSIER_INCORRECT= "erreur.nom.dossier.incorrect";
  
  /**
   * FtpForm reports this key when the rename action has an empty or blank name.
   */
  public static final String ERREUR_NOM_FICHIER_OBLIGATOIRE = "erreur.nom.fichier.obligatoire";
  
  public static final String ERREUR_NOM_FICHIER_INCORRECT= "erreur.nom.fichier.incorrect";
  
  public static final String ERREUR_CREATION_FICHIER= "erreur.creation.fichier";
  
  public static final String ERREUR_RENOMMER_FICHIER= "erreur.renommer.fichier";
  
  /**
   * FtpForm reports this key when the new folder name is missing or only spaces.
   */
  public static final String ERREUR_DOSSIER_OBLIGATOIRE = "erreur.nom.dossier.obligatoire";
  
  public static final String ERREUR_CREATION_DOSSIER= "erreur.nom.dossier.incorrect";
    
  public static final String ERREUR_CREATION_DOSSIER_NOM_EXISTANT= "erreur.nom.dossier.existant";
  
  public static final String ERREUR_DROITS_CREATION_FICHIER= "erreur.droit.creation.fichier";
  
  public static final String ERREUR_DROITS_SUPPRESSION= "erreur.droits.suppression";
  
  public static final String ERREUR_DROITS_NAVIGATION= "erreur.droits.navigation";
  
  public static final String ERREUR_RENOMMER_FICHIER_EXISTE= "erreur.renommer.fichier.existe";
  
  public static final String ERREUR_UPLOAD_FICHIER_NONDISPONIBLE = "erreur.upload.fichier.nonDisponible";
  
  public static final String ERREUR_TELECHARGEMENT_FICHIER = "erreur.download.fichier";
  
}
