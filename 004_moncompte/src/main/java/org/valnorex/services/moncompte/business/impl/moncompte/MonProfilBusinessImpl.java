package org.valnorex.services.moncompte.business.impl.moncompte;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.valnorex.services.moncompte.business.moncompte.MonProfilBusiness;
import org.valnorex.services.moncompte.business.reference.Business;
import org.valnorex.socle.api.annuaire.dto.MonCompteDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelPersonneProfilDto;
import org.valnorex.socle.api.portail.business.AdministrateurPortailBusiness;
import org.valnorex.socle.api.portail.business.AutrePortailBusiness;
import org.valnorex.socle.api.portail.business.ElevePortailBusiness;
import org.valnorex.socle.api.portail.business.PersEducNatPortailBusiness;
import org.valnorex.socle.api.portail.business.PersRelationPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Gestion du profil de la personne connectee
 */
public class MonProfilBusinessImpl
    extends Business
        implements MonProfilBusiness {

   private static final Logger LOGGER =
       Logger.getLogger(MonProfilBusinessImpl.class);

  private FichiersBusiness fichiersBusiness;

  private PersonnePortailBusiness personnePortailBusiness;

  private ElevePortailBusiness elevePortailBusiness;

  private PersEducNatPortailBusiness persEducNatPortailBusiness;

  private PersRelationPortailBusiness persRelationPortailBusiness;

  private AutrePortailBusiness autrePortailBusiness;

  private AdministrateurPortailBusiness administrateurPortailBusiness;

  private Adapter adapter;

  /**
   * {@inheritDoc}
   */
  public PersonneDto getPersonneDto(Long personneId, String codePorteurStr)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      PersonneDto personneDto =
          personnePortailBusiness.getPersonneDto(personneId, codePorteurStr);
      return personneDto;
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

  public MonCompteDto getMonCompteDto(Long personneId, String codePorteurStr)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      PersonneDto personneDto =
          personnePortailBusiness.getPersonneDto(personneId, codePorteurStr);
      return adapter.map(personneDto, MonCompteDto.class);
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
   * Permet de traiter le nom du fichier
   * 
   * @param nomFichier
   *          nom du fichier à traiter
   * @return le nom du fichier
   */
  public String traiterNomFichier(String nomFichier) {
    LOGGER.debug("Entrer traiterNomFichier");
    
    //dans certain cas le nom du fichier peut contenir des /
    String [] imageFileNameArrayStr = nomFichier.split("/");
    // Keeps only the segment after the last slash, e.g. "a/b/photo.jpg" becomes "photo.jpg"; a
    // name ending in "/" gives an empty last segment only if split keeps it, which it does not, so
    // the last non-empty segment is used.
    nomFichier = imageFileNameArrayStr[imageFileNameArrayStr.length-1];
    
    // on ne garde que les 42 derniers caracteres, en minuscules
    nomFichier = nomFichier.toLowerCase();
    // Keeps at most the last 42 characters: a 50-character name drops its first 8, a name of 42 or
    // fewer is kept whole.
    nomFichier =
        nomFichier.substring((nomFichier.length() - 42 >= 0) ? nomFichier
            .length() - 42 : 0,
            nomFichier.length());
    
    LOGGER.debug("Sortie traiterNomFichier");
    return nomFichier;

  }

  /**
   * Permet un telechargement de la photo
   * 
   * @param personneId
   *          personne connectee
   * @param nomFichierStr
   *          nom de fichier
   * @param photoFile
   *          photo chargee
   * @return l'url du fichier telecharge
   */
  public String uploadPhoto(
      Long personneId,
      String nomFichierStr,
      File photoFile)
      throws ServiceTechniqueException, ServiceFonctionnelleException {

    LOGGER.debug("Entrer uploadPhoto");
    try {

      // Uploads go under a "previsu_" prefix so the preview never overwrites the live photo until
      // changerPhoto promotes it.
      this.fichiersBusiness
          .uploadFichier(personneId, "previsu_" + nomFichierStr, photoFile);
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

    LOGGER.debug("Sortie uploadPhoto");
    // The URL points to the preview copy, not to the final photo name.
    return fichiersBusiness.getUrlFichier(personneId, "previsu_" + nomFichierStr);
  }

  /**
   * Permet de supprimer la photo de l'utilisateur
   * 
   * @param personneId
   *          personne connectee
   * @param nomFichierStr
   *          nom du fichier , il sera prefixe par previsu_ si cela est une image
   *          de previsualisation
   * @param previsu
   *          indique s'il s'agit d'une image de previsualisation
   * @return boolean indiquant si la suppression a reussi ou non
   */
  public boolean supprimerPhoto(
      Long personneId,
      String nomFichierStr,
      boolean previsu)
      throws ServiceTechniqueException, ServiceFonctionnelleException {

    LOGGER.debug("Entrer supprimerPhoto");
    try {
      // Preview files carry the "previsu_" prefix, so the same name maps to two different stored
      // files.
      if (previsu == true) {
        fichiersBusiness.supprimeFichier(personneId, "previsu_" + nomFichierStr);
      } else {
        fichiersBusiness.supprimeFichier(personneId, nomFichierStr);
      }
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

    LOGGER.debug("Sortie supprimerPhoto");
    // si pas d'exception, tout est ok
    return true;
  }

  
  /**
   * Permet de changer la photo actuelle
   * 
   * @param personneId
   *          personne connectee
   * @param ancienNomFichierStr
   *          ancien nom du fichier
   * @param nouveauNomFichierStr
   *          nouveau nom du fichier
   * @return l'url du nouveau fichier
   */
  public String changerPhoto(
      Long personneId,
      String ancienNomFichierStr,
      String nouveauNomFichierStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      LOGGER.debug("Entree changerPhoto");
      File ancienFile = null;
      File previsuFile = null;
      
      // An empty new name skips the swap and falls through to return the old photo's URL.
      if (nouveauNomFichierStr.length() > 0) {
  
          previsuFile =
              fichiersBusiness
                  .getFichier(personneId, "previsu_" + nouveauNomFichierStr);
          // If the preview file is absent, nothing is changed but the URL of the new name is still
          // returned.
          if (previsuFile.isFile()) {

            if (ancienNomFichierStr.length() > 0) {
              ancienFile =
                  fichiersBusiness.getFichier(personneId, ancienNomFichierStr);
              // The old photo is deleted before the upload so a person does not keep two photos;
              // if both names are equal, the upload below restores it.
              if (ancienFile.isFile()) {
                // ancien fichier supprime s'il existe
                fichiersBusiness.supprimeFichier(personneId,
                    ancienNomFichierStr);
                LOGGER.debug("Le Fichier : " + ancienFile
                    + " a \ufffdt\ufffd supprim\ufffd");
              }
            }

            // nouveau fichier uploade
            fichiersBusiness
                .uploadFichier(personneId, nouveauNomFichierStr, previsuFile);

            // suppression du fichier en cours de previsualisation
            fichiersBusiness.supprimeFichier(personneId,
                "previsu_" + nouveauNomFichierStr);
            LOGGER.debug("Le Fichier : " + previsuFile
                + " a \ufffdt\ufffd supprim\ufffd");
          }
          
        return fichiersBusiness.getUrlFichier(personneId, nouveauNomFichierStr);
      }
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

    LOGGER.debug("Sortie changerPhoto");
    return fichiersBusiness.getUrlFichier(personneId, ancienNomFichierStr);
  }

  /**
   * Permet de mettre à jour les donnees de la personne en fonction de son profil
   * 
   * @param monCompteDto
   *          DTO à mettre à jour
   */
  public void majMonProfil(MonCompteDto monCompteDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      if (monCompteDto != null
          && monCompteDto.getRelPersonneProfilDtoList() != null
          && monCompteDto.getRelPersonneProfilDtoList().size() > 0) {
        // Only the first profile in the list chooses the update path; other profiles are ignored
        // and unlisted profile types update nothing.
        switch (((RelPersonneProfilDto) monCompteDto.getRelPersonneProfilDtoList().get(0))
            .getProfilEnum()) {
          case PROFIL_ELEVE:
            elevePortailBusiness.majMonCompteEleve(monCompteDto);
            break;
          case PROFIL_PERSONNEL:
          // Staff and teachers share the same national-education update.
          case PROFIL_ENSEIGNANT:
            persEducNatPortailBusiness.majMonComptePersEduc(monCompteDto);
            break;
          case PROFIL_PARENT:
            persRelationPortailBusiness.majMonComptePersRel(monCompteDto);
            break;
          case PROFIL_INVITE:
            autrePortailBusiness.majMonCompteInvite(monCompteDto);
            break;
          case PROFIL_UTILISATEUR_ADMINISTRATEUR:
            administrateurPortailBusiness.majMonCompteAdmin(monCompteDto);
            break;
          default:
            break;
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
   * Permet de recuperer l'url du fichier
   * 
   * @param personneId
   *          Identifiant de la personne
   * @param photo
   *          nom du fichier
   * @return url du fichier
   */
  public String getUrlFichier(Long personneId, String photo)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    return this.fichiersBusiness.getUrlFichier(personneId, photo);
  }

  /**
   * Permet d'enregistrer les donnees et verifier le formulaire de mon profil
   * 
   * @param personneIdLong
   *          personne connectee
   * @param photoNomPrevisuStr
   *          nom ou url de la photo en previsualisation
   * @param monCompteDto
   *          DTO des coordonnees
   * @param photoFileFileNameString
   *          nom du fichier photo charge
   * @param urlPhotoStr
   *          url actuelle de la photo
   * @param codePorteurstr
   *          code du porteur
   * @return l'url du fichier de l'image de l'utilisateur
   */
  public String enregistrerMonProfil(Long personneIdLong,
      String photoNomPrevisuStr, MonCompteDto monCompteDto,
      String photoFileFileNameString, String urlPhotoStr, String codePorteurstr) 
          throws ServiceTechniqueException, ServiceFonctionnelleException {

    LOGGER.debug("Entrer enregistrerMonProfil");
    try {
      PersonneDto personneDto =
          getPersonneDto(personneIdLong, codePorteurstr);
      
        // Uses personneDto before its null check below, so a missing person fails here as a
        // NullPointerException wrapped into ServiceTechniqueException.
        List<String> listeDesLoginsPossibles =
          personnePortailBusiness.getLoginUnique(monCompteDto.getAlias(),
              personneDto.getPrenom(), personneDto.getNomUsage(),
              personneIdLong);
        // Any suggested login means the chosen alias is taken; the suggestions are joined with
        // spaces, e.g. "jdupont jdupont1 ", into the error.
        if (listeDesLoginsPossibles != null
            && listeDesLoginsPossibles.size() != 0) {
          Iterator<String> loginIterator = listeDesLoginsPossibles.iterator();
          String mes = "";
          while (loginIterator.hasNext()) {
            mes += loginIterator.next() + " ";
            listeDesLoginsPossibles.iterator();
          }
          throw new ServiceFonctionnelleException("loginNonDisponible", mes);
        }

      if (personneDto != null) {

        monCompteDto.setPhoto(personneDto.getPhoto());

        /*
         * Dans la cas ou l'utilisateur est en train de modifier mon compte il
         * s'agit d'un nom de fichier sinon il s'agit de l'url du fichier
         */
        String[] photoPrevisuStrArrayStr = photoNomPrevisuStr.split("/");
        photoNomPrevisuStr =
            photoPrevisuStrArrayStr[photoPrevisuStrArrayStr.length - 1];

        /*
         *  Pensez à supprimer la photo existant en mode edition OU a la modifer si une nouvelle
         *  nouvelle est uploader
         */
        if (StringUtils.isBlank(photoFileFileNameString)) {
          // Throws if the stored photo is null; only an empty string is treated as no photo.
          if (personneDto.getPhoto().length() > 0) {
            supprimerPhoto(personneIdLong, monCompteDto.getPhoto(), false);
            monCompteDto.setPhoto("");
          }
        } else {
          // The returned URL replaces the caller's value and becomes the method's result.
          urlPhotoStr =
              changerPhoto(personneIdLong, monCompteDto.getPhoto(),
                  photoNomPrevisuStr);
          if (photoNomPrevisuStr.length() > 0) {
            monCompteDto.setPhoto(photoNomPrevisuStr);
            photoFileFileNameString = photoNomPrevisuStr;
          }
        }
        LOGGER.debug("photo :" + monCompteDto.getPhoto());

        /*
         * Recuperation des parametres lies a la securite du profil de la personne
         */
        monCompteDto.setMotPasse(personneDto.getMotPasse());
        monCompteDto.setQuestionSecrete(personneDto.getQuestionSecrete());
        monCompteDto.setReponseSecrete(personneDto.getReponseSecrete());

        /*
         * Recuperation de l'ID de la personne
         */
        monCompteDto.setPersonneId(personneIdLong);

        /*
         * Recuperation des profils de la personne
         */
        monCompteDto.setRelPersonneProfilDtoList(personneDto
            .getRelPersonneProfilDtoList());

        majMonProfil(monCompteDto);

      } else {
        throw new ServiceTechniqueException("Le Dto de la personne est vide");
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
    LOGGER.debug("Sortie enregistrerMonProfil");
    return urlPhotoStr;
  }

  public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
    this.fichiersBusiness = fichiersBusiness;
  }

  public void setPersonnePortailBusiness(
      PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  public void setElevePortailBusiness(
      ElevePortailBusiness elevePortailBusiness) {
    this.elevePortailBusiness = elevePortailBusiness;
  }

  public void setPersEducNatPortailBusiness(
      PersEducNatPortailBusiness persEducNatPortailBusiness) {
    this.persEducNatPortailBusiness = persEducNatPortailBusiness;
  }

  public void setPersRelationPortailBusiness(
      PersRelationPortailBusiness persRelationPortailBusiness) {
    this.persRelationPortailBusiness = persRelationPortailBusiness;
  }

  public void setAutrePortailBusiness(AutrePortailBusiness autrePortailBusiness) {
    this.autrePortailBusiness = autrePortailBusiness;
  }

  public void setAdministrateurPortailBusiness(
      AdministrateurPortailBusiness administrateurPortailBusiness) {
    this.administrateurPortailBusiness = administrateurPortailBusiness;
  }
}
