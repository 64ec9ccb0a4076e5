/*
 * Holds string constants shared by the external services module: access levels and the
 * profile-to-access map, external service codes, action names, URL prefixes, comment delimiters,
 * configuration keys and accepted image subtypes. Every member is static, and the class is never
 * instantiated.
 */
package org.valnorex.services.servicesext.utils;

import java.util.HashMap;

/**
 * Constantes utilisées dans services extérieurs
 */
public final class ConstantesServicesExt {


  /**
   * Private so the class serves only as a namespace for constants.
   */
  private ConstantesServicesExt() {
  }

  public final static String ACCES_ELEVE = "acces_eleve";
  public final static String ACCES_PARENT = "acces_parent";
  public final static String ACCES_ENSEIGNANT = "acces_enseignant";
  public final static String ACCES_PERSONNEL = "acces_personnel";
  public final static String ACCES_AUTRE = "acces_autre";

  /**
   * Mapping profil <--> accès
   */
  public static final HashMap<String, String> MAPPING_ACCES_PROFIL =
      new HashMap<String, String>();

  static {
    // Keys are profile names and values are the access constants above; get returns null for a
    // profile not listed here. The map is filled once, when the class is initialised.
    MAPPING_ACCES_PROFIL.put("ELEVE", ACCES_ELEVE);
    MAPPING_ACCES_PROFIL.put("ENSEIGNANT", ACCES_ENSEIGNANT);
    MAPPING_ACCES_PROFIL.put("INVITE", ACCES_AUTRE);
    MAPPING_ACCES_PROFIL.put("PERSONNE_REL_ELEVE", ACCES_PARENT);
    MAPPING_ACCES_PROFIL.put("PERSONNEL_NON_ENSEIGNANT", ACCES_PERSONNEL);
    // Shares ACCES_PERSONNEL with the line above, so two profiles give the same access and the
    // mapping cannot be reversed one to one.
    MAPPING_ACCES_PROFIL.put("UTILISATEUR_ADMINISTRATEUR", ACCES_PERSONNEL);
  }
  
  /*
   * Clés de service extérieur
   */  
  public final static String CODE_LESITETV = "lstv";
  public final static String CODE_CNS = "cns";
  public final static String CODE_KNE = "kne";
  public final static String CODE_UNIVERSALIS = "unvs";
  public final static String CODE_GIBII = "gibii";
  public final static String CODE_PARASCHOOL = "prsc";
  public final static String CODE_CIDJ = "cidj";
  public final static String CODE_BCDI = "bcdi";
  public final static String CODE_EXTRANET = "extranet";

  /*
   * Clés actions
   */
  public final static String ACTION_AFFICHER_ACCUEIL ="afficherAccueil";  
  public final static String ACTION_CHANGER_ETABLISSEMENT = "changerEtablissement";
  public final static String ACTION_MODIFIER_MESSAGE = "modifierMessage";
  public final static String ACTION_ENREGISTRER_MESSAGE = "enregistrerMessage";
  public final static String ACTION_SUPPRIMER_MESSAGE = "supprimerMessage";
  public final static String ACTION_AFFICHER_LIENS = "afficherLiens";  
  public final static String ACTION_CREER_LIEN = "ajouterLien";
  public final static String ACTION_MODIFIER_LIEN = "modifierLien";
  public final static String ACTION_ENREGISTRER_LIEN = "enregistrerLien";
  public final static String ACTION_SUPPRIMER_LIEN = "supprimerLien";
  public final static String ACTION_UPLOAD_IMAGE = "uploadImage";
  public final static String ACTION_SUPPRESSION_UPLOAD_IMAGE = "supprimerUploadImage";

  public final static String URL_HTTP="http://";
  
  public final static String URL_HTTPS="https://";

  /**
   * Comment delimiters in raw form; the variants ending in 2 hold the same delimiters with angle
   * brackets HTML-escaped, so both forms can be matched.
   */
  public final static String REGEX_WORD_DEBUT = "<!--";
  
  public final static String REGEX_WORD_DEBUT2 = "&lt;!--";
  
  public final static String REGEX_WORD_FIN  = "-->";
  
  public final static String REGEX_WORD_FIN2  = "--&gt;";
  
  public final static String UPLOAD_LIMIT_IMAGE  = "UPLOAD_LIMIT_IMAGE";
  
  public final static String LARGEUR_IMAGE  = "LARGEUR_IMAGE";
  
  /**
   * Held as a string, so callers must parse it before using it as a number.
   */
  public final static String LARGEUR_IMAGE_MAX  = "300";
  
  public final static String TYPE_MIME_IMAGE  = "image";
  
  /**
   * Image subtype names; jpeg and jpg are listed separately, so each spelling has its own
   * constant.
   */
  public final static String MIME_GIF  = "gif";
  
  public final static String MIME_JPEG  = "jpeg";
  
  public final static String MIME_BMP  = "bmp";
  
  public final static String MIME_JPG  = "jpg";
  
  public final static String MIME_PNG  = "png";
  
  public final static String KEY_EXTRANET  = "KEY_EXTRANET";
  
  public final static String URL_CAS  = "URL_CAS";
  
  public static String TRAITEMENT_SELECTION_ETABLISSEMENT = "selectionEtablissement";
  public static String URL_PARAM_UAI = "uai";
  public final static String URL_PARAM_PROFIL = "profil";
  
}
