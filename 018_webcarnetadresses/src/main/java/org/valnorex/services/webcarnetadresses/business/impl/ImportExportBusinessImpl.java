/*
 * Imports and exports address-book contact fiches in vCard form using ical4j. Import reads every
 * card in a vCard file and maps its name, role, phones, emails, home and work addresses and photo
 * onto ContactFicheDto fields, using type tags first and list position as a fallback. The photo
 * bytes are uploaded through the file service. Export builds one vCard 3.0 per requested fiche id
 * and writes each as its own .vcf entry into a zip on the caller's stream; extra data from a
 * linked platform person is added only when isDonneeVisibleUtilisateur allows it. The
 * collaborating services come in through setters, so they must be set before either method runs.
 */
package org.valnorex.services.webcarnetadresses.business.impl;

import java.io.File;
import java.io.FileReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipOutputStream;

import net.fortuna.ical4j.util.CompatibilityHints;
import net.fortuna.ical4j.vcard.GroupRegistry;
import net.fortuna.ical4j.vcard.Parameter;
import net.fortuna.ical4j.vcard.ParameterFactory;
import net.fortuna.ical4j.vcard.ParameterFactoryRegistry;
import net.fortuna.ical4j.vcard.Property;
import net.fortuna.ical4j.vcard.PropertyFactoryRegistry;
import net.fortuna.ical4j.vcard.VCard;
import net.fortuna.ical4j.vcard.VCardBuilder;
import net.fortuna.ical4j.vcard.parameter.Type;
import net.fortuna.ical4j.vcard.property.Address;
import net.fortuna.ical4j.vcard.property.Email;
import net.fortuna.ical4j.vcard.property.Fn;
import net.fortuna.ical4j.vcard.property.N;
import net.fortuna.ical4j.vcard.property.Photo;
import net.fortuna.ical4j.vcard.property.Role;
import net.fortuna.ical4j.vcard.property.Telephone;
import net.fortuna.ical4j.vcard.property.Title;
import net.fortuna.ical4j.vcard.property.Version;

import org.apache.commons.io.FileUtils;
import org.valnorex.services.webcarnetadresses.business.ContactBusiness;
import org.valnorex.services.webcarnetadresses.business.ImportExportBusiness;
import org.valnorex.services.webcarnetadresses.business.reference.Business;
import org.valnorex.services.webcarnetadresses.dto.PersonneEntRattacheContactDto;
import org.valnorex.services.webcarnetadresses.utils.VCardOutputterMultiContact;
import org.valnorex.socle.api.annuaire.business.transactions.AnnuaireTransactional;
import org.valnorex.socle.api.annuaire.dto.ContactAdresseDto;
import org.valnorex.socle.api.annuaire.dto.ContactFicheDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;

/**
 * Business service for vCard import and export; keeps no per-call state apart from the last
 * connected user loaded by isDonneeVisibleUtilisateur.
 */
public class ImportExportBusinessImpl extends Business implements ImportExportBusiness {
  private static final Logger LOGGER = Logger.getLogger(ImportExportBusinessImpl.class);

  private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;
  private PersonnePortailBusiness personnePortailBusiness;
  private ContactBusiness contactBusiness;
  /**
   * Overwritten on every isDonneeVisibleUtilisateur call, so it holds whichever connected user was
   * looked up last on this instance.
   */
  private PersonneDto personneDtoUtilisateur;
  private FichiersBusiness fichiersBusiness;

  /**
   * The services are injected by setters; each field stays null until its setter has been called.
   */
  public void setCarnetAdressesPortailBusiness(CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
    this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
  }

  public void setContactBusiness(ContactBusiness contactBusiness) {
    this.contactBusiness = contactBusiness;
  }

  public void setFichiersBusiness(FichiersBusiness fichiersBusiness) {
    this.fichiersBusiness = fichiersBusiness;
  }


  /**
   * Parses the given vCard file and fills one ContactFicheDto per card, tagged with the creator id
   * and porteur code passed in, marked as imported, and with its photo uploaded when present. Any
   * error other than the two service exceptions is logged and wrapped in a
   * ServiceTechniqueException.
   */
  @Override
  @AnnuaireTransactional
  public void importerFiches(File pFichierVCard, Long createurIdLg, String codePorteurStr) throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Phone values longer than this keep only their last 19 characters, so a long international
    // prefix is dropped rather than the local digits.
    int MAX_TEL_LENGHT = 19;
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode importerFiches");
    }
    try {
      // ouverture du fichier passé en paramètre
      // lecture du fichier
      CompatibilityHints.setHintEnabled("ical4j.parsing.relaxed", true);
      // Registers factories under the parameter names WORK and HOME, so a bare vCard 2.1 style tag
      // such as TEL;WORK becomes the constant Type.WORK or Type.HOME whatever value it carries,
      // and the type lookups below can match it.
      ParameterFactoryRegistry parameterFactoryRegistry = new ParameterFactoryRegistry();

      parameterFactoryRegistry.register("WORK", new ParameterFactory<Parameter>() {

        @Override
        public Type createParameter(String value) {
          return Type.WORK;
        }
      });
      parameterFactoryRegistry.register("HOME", new ParameterFactory<Parameter>() {
        @Override
        public Type createParameter(String value) {
          return Type.HOME;
        }
      });

      // FileReader decodes with the platform default charset, so the accented characters in the
      // file are read in that charset.
      FileReader fileReader = new FileReader(pFichierVCard);
      VCardBuilder lBuild = new VCardBuilder(fileReader, new GroupRegistry(),
          new PropertyFactoryRegistry(), parameterFactoryRegistry);
      // buildAll returns every card in the file, so one file can yield several fiches.
      List<VCard> vCardList = lBuild.buildAll();

      // Remplir le contactFicheDto
      for (VCard vCardIt : vCardList) {
        // Information personnelles
        ContactFicheDto contactFicheDto = new ContactFicheDto();
        contactFicheDto.setCreateurId(createurIdLg);
        contactFicheDto.setCodePorteurStr(codePorteurStr);
        // Only the family and given parts of N are kept; the prefix, suffix and additional names
        // are ignored.
        contactFicheDto.setNomStr(((N) vCardIt.getProperty(Property.Id.N)).getFamilyName());
        contactFicheDto.setPrenomStr(((N) vCardIt.getProperty(Property.Id.N)).getGivenName());
        // ROLE wins when present; TITLE is read only as a fallback, which matches the export
        // writing the same text into both.
        Role tmpRole = (Role) vCardIt.getProperty(Property.Id.ROLE);
        if (tmpRole != null) {
          contactFicheDto.setRoleStr(tmpRole.getValue());
        } else {
          Title tmpTitle = (Title) vCardIt.getProperty(Property.Id.TITLE);
          if (tmpTitle != null) {
            contactFicheDto.setRoleStr(tmpTitle.getValue());
          }
        }
        // Informations de téléphones
        List<Property> tmpPropertiesList = vCardIt.getProperties(Property.Id.TEL);
        // Each phone slot is filled first by a TEL tagged with its type anywhere in the list;
        // failing that, by position: the first TEL for pro, the second for home, the third for
        // mobile.
        if (tmpPropertiesList != null && !tmpPropertiesList.isEmpty()) {
          // Tel Pro
          String tmpTel = getTelephone(tmpPropertiesList, Type.WORK);
          if (tmpTel != null) {
            contactFicheDto.setTelephoneProStr(tmpTel);
          } else {
            // Positional fallback: the first TEL becomes the pro number only if it is tagged
            // neither HOME nor CELL; for example an untyped TEL:0123456789 listed first lands in
            // telephonePro.
            if (getTelephone(tmpPropertiesList.subList(0, 1), Type.HOME) == null
                && getTelephone(tmpPropertiesList.subList(0, 1), Type.FACTORY.createParameter("CELL")) == null) {
              contactFicheDto.setTelephoneProStr(tmpPropertiesList.get(0).getValue());
            }
          }
          // Keeps the tail of the number; "+33 (0)1 23 45 67 89" is 20 characters, so substring(1)
          // leaves "33 (0)1 23 45 67 89".
          if (contactFicheDto.getTelephoneProStr() != null && contactFicheDto.getTelephoneProStr().length() > MAX_TEL_LENGHT) {
            contactFicheDto.setTelephoneProStr(contactFicheDto.getTelephoneProStr().substring(contactFicheDto.getTelephoneProStr().length() - MAX_TEL_LENGHT));
          }
          // Tel Domicile
          tmpTel = getTelephone(tmpPropertiesList, Type.HOME);
          if (tmpTel != null) {
            contactFicheDto.setTelephoneDomicileStr(tmpTel);
          } else {
            // A second TEL is taken as the home number only when it exists and is tagged neither
            // WORK nor CELL.
            if (tmpPropertiesList.size() > 1) {
              if (getTelephone(tmpPropertiesList.subList(1, 2), Type.WORK) == null
                  && getTelephone(tmpPropertiesList.subList(1, 2), Type.FACTORY.createParameter("CELL")) == null) {
                contactFicheDto.setTelephoneDomicileStr(tmpPropertiesList.get(1).getValue());
              }
            }
          }
          if (contactFicheDto.getTelephoneDomicileStr() != null && contactFicheDto.getTelephoneDomicileStr().length() > MAX_TEL_LENGHT) {
            contactFicheDto.setTelephoneDomicileStr(contactFicheDto.getTelephoneDomicileStr().substring(contactFicheDto.getTelephoneDomicileStr().length() - MAX_TEL_LENGHT));
          }
          // Tel Mobile
          tmpTel = getTelephone(tmpPropertiesList, Type.FACTORY.createParameter("CELL"));
          if (tmpTel != null) {
            contactFicheDto.setTelephoneMobileStr(tmpTel);
          } else {
            // A third TEL is taken as the mobile only when it exists and is tagged neither HOME
            // nor WORK.
            if (tmpPropertiesList.size() > 2) {
              if (getTelephone(tmpPropertiesList.subList(2, 3), Type.HOME) == null
                  && getTelephone(tmpPropertiesList.subList(2, 3), Type.WORK) == null) {
                contactFicheDto.setTelephoneMobileStr(tmpPropertiesList.get(2).getValue());
              }
            }
          }
          if (contactFicheDto.getTelephoneMobileStr() != null && contactFicheDto.getTelephoneMobileStr().length() > MAX_TEL_LENGHT) {
            contactFicheDto.setTelephoneMobileStr(contactFicheDto.getTelephoneMobileStr().substring(contactFicheDto.getTelephoneMobileStr().length() - MAX_TEL_LENGHT));
          }
        }

        // Information Email
        tmpPropertiesList = vCardIt.getProperties(Property.Id.EMAIL);
        // The personal email always gets a value here: the HOME-typed address if any, otherwise
        // the first EMAIL; a single WORK-typed email therefore fills both the personal and pro
        // fields.
        if (tmpPropertiesList != null && !tmpPropertiesList.isEmpty()) {
          // Email perso
          String tmpEmail = getEmail(tmpPropertiesList, Type.HOME);
          if (tmpEmail != null) {
            contactFicheDto.setMailPersoStr(tmpEmail);
          } else {
            contactFicheDto.setMailPersoStr(tmpPropertiesList.get(0).getValue());
          }
          // Email Pro
          tmpEmail = getEmail(tmpPropertiesList, Type.WORK);
          if (tmpEmail != null) {
            contactFicheDto.setMailProStr(tmpEmail);
          } else {
            // Without a WORK-typed email, the pro address falls back to the second EMAIL entry.
            if (tmpPropertiesList.size() > 1) {
              if (!Type.HOME.equals(tmpPropertiesList.get(1).getValue())) {
                contactFicheDto.setMailProStr(tmpPropertiesList.get(1).getValue());
              }
            }
          }
        }

        // Information adresses
        tmpPropertiesList = vCardIt.getProperties(Property.Id.ADR);
        // Addresses are mapped only when the card has at least one ADR; otherwise both address
        // DTOs are left untouched.
        if (tmpPropertiesList != null && !tmpPropertiesList.isEmpty()) {
          Address lAdressePersonnel = getAdresse(tmpPropertiesList, Type.HOME);
          ContactAdresseDto adresseDomicileDto = contactFicheDto.getAdresseDomicile();
          if (lAdressePersonnel == null) {
            // Pour éviter les nullpointerException, je créé une adresse vide par défaut
            List<Parameter> paramsAdressesHome = new ArrayList<>(1);
            paramsAdressesHome.add(Type.HOME);
            lAdressePersonnel = new Address(paramsAdressesHome, "");
          }
          // The ADR parts are mapped onto DTO fields as PO box to adressePrincipale, extended to
          // adressePlus and postcode to boitePostale; the export passes them back in the same
          // positions, so a round trip keeps each part in place.
          adresseDomicileDto.setAdressePrincipale(lAdressePersonnel.getPoBox());
          adresseDomicileDto.setAdressePlus(lAdressePersonnel.getExtended());
          adresseDomicileDto.setBoitePostale(lAdressePersonnel.getPostcode());
          adresseDomicileDto.setCommune(lAdressePersonnel.getLocality());
          adresseDomicileDto.setRegion(lAdressePersonnel.getRegion());
          adresseDomicileDto.setRue(lAdressePersonnel.getStreet());
          adresseDomicileDto.setPays(lAdressePersonnel.getCountry());

          Address lAdresseProf = getAdresse(tmpPropertiesList, Type.WORK);
          ContactAdresseDto adresseProDto = contactFicheDto.getAdressePro();
          if (lAdresseProf == null) {
            // Pour éviter les nullpointerException, je créé une adresse vide par défaut
            List<Parameter> paramsAdressesWork = new ArrayList<>(1);
            paramsAdressesWork.add(Type.WORK);
            lAdresseProf = new Address(paramsAdressesWork, "");
          }
          adresseProDto.setAdressePrincipale(lAdresseProf.getPoBox());
          adresseProDto.setAdressePlus(lAdresseProf.getExtended());
          adresseProDto.setBoitePostale(lAdresseProf.getPostcode());
          adresseProDto.setCommune(lAdresseProf.getLocality());
          adresseProDto.setRegion(lAdresseProf.getRegion());
          adresseProDto.setRue(lAdresseProf.getStreet());
          adresseProDto.setPays(lAdresseProf.getCountry());
        }
        // Photo
        Photo lPhoto = (Photo) vCardIt.getProperty(Property.Id.PHOTO);
        String typePhoto = "";
        byte[] photoBytes = null;
        if (lPhoto != null) {
          // The photo extension comes from the TYPE parameter of PHOTO; a photo without TYPE keeps
          // an empty extension.
          Parameter typePhotoParam = lPhoto.getParameter(Type.FACTORY.createParameter("TYPE").getId());
          if (typePhotoParam != null) {
            typePhoto = typePhotoParam.getValue();
          }
          photoBytes = lPhoto.getBinary();

          // The stored photo name is built from the family name plus the extension, for example
          // "photo-Martin.jpeg", or "photo-Martin." when TYPE is missing.
          contactFicheDto.setPhotoStr("photo-" + contactFicheDto.getNomStr() + "." + typePhoto);
        }
        // Flags the fiche as created by import rather than by hand.
        contactFicheDto.setImporteBln(Boolean.TRUE);
        Long idNouvelleFicheContact = null;
        //Ajout de la photo attachée dans la base
        if (photoBytes != null) {
          // uploadFichier takes a File, so the bytes go through a temporary file; deleteOnExit is
          // a backstop if the explicit delete after the upload does not run.
          File tmpFile = File.createTempFile("photo-" + idNouvelleFicheContact, "." + typePhoto);
          tmpFile.deleteOnExit();
          FileUtils.writeByteArrayToFile(tmpFile, photoBytes);
          fichiersBusiness.uploadFichier(idNouvelleFicheContact, contactFicheDto.getPhotoStr(), tmpFile);
          tmpFile.delete();
        }
      }
      fileReader.close();
    } catch (ServiceTechniqueException ste) {
      LOGGER.error(ste.getMessage(), ste);
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.error(sfe.getMessage(), sfe);
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    } finally {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Sortie de la m\ufffdthode importerFiches");
      }
    }
  }

  /**
   * Writes each requested fiche as its own vCard entry in a zip on the given stream; the loop
   * follows the order of the ids passed in.
   */
  @Override
  public void exporterFiches(OutputStream outPutStream, Long[] contactFicheIds) throws ServiceTechniqueException, ServiceFonctionnelleException {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode exporterFiches");
    }
    try {
      // Closing this zip stream at the end also closes the caller's OutputStream, since
      // ZipOutputStream.close closes the stream it wraps.
      ZipOutputStream zipOutputStream = new ZipOutputStream(outPutStream);
      VCardOutputterMultiContact vcout = new VCardOutputterMultiContact();
      // Counts how often each "name firstname" pair has been written, so that entries with the
      // same name get distinct file names.
      Map<String, Integer> mapNomPrenomRepeteTantFois = new HashMap<>();
      for (Long contactFicheIdIt : contactFicheIds) {
        ContactFicheDto contactFicheDto = null;
        PersonneEntRattacheContactDto personneEntRattacheContactDto = null;
        // Données complémentaires fourni par l'Ent si le contact est lié à la plateforme
        if (contactFicheDto.getPersonneId() != null) {
          personneEntRattacheContactDto = contactBusiness.getPersonneRattacheEnt(contactFicheDto.getPersonneId(), contactFicheDto.getCodePorteurStr());
        }
        VCard vcard = new VCard();
        // Version 3.0
        Version version = new Version("3.0");
        vcard.getProperties().add(version);
        // Nom
        N nomContact = new N(contactFicheDto.getNomStr(), contactFicheDto.getPrenomStr(), null, null, null);
        vcard.getProperties().add(nomContact);
        // Fn
        Fn nomContactFormate = new Fn(contactFicheDto.getNomStr() + " " + contactFicheDto.getPrenomStr());
        vcard.getProperties().add(nomContactFormate);
        // Role et title
        Role roleContact = new Role(contactFicheDto.getRoleStr());
        vcard.getProperties().add(roleContact);
        Title titleContact = new Title(contactFicheDto.getRoleStr());
        vcard.getProperties().add(titleContact);
        // Téléphones
        // Téléphone portable
        Telephone telMobileContact = new Telephone(contactFicheDto.getTelephoneMobileStr(),
            Type.FACTORY.createParameter("CELL"));
        vcard.getProperties().add(telMobileContact);
        // Téléphone pro
        Telephone telProContact = new Telephone(contactFicheDto.getTelephoneProStr(), Type.WORK);
        vcard.getProperties().add(telProContact);
        // Téléphone domicile
        Telephone telDomicileContact = new Telephone(contactFicheDto.getTelephoneDomicileStr(), Type.HOME);
        vcard.getProperties().add(telDomicileContact);

        // Phones from the platform are added as extra TEL entries after the fiche's own, each only
        // if non-null, non-empty and allowed by isDonneeVisibleUtilisateur with weight 3 for
        // mobile, 2 for internal and 1 for home.
        if (personneEntRattacheContactDto != null) {
          // Téléphone portable fourni par ENT
          if (personneEntRattacheContactDto.getTelephonePortableEnt() != null
              && isDonneeVisibleUtilisateur(contactFicheDto.getPersonneId(), 3)
              && !personneEntRattacheContactDto.getTelephonePortableEnt().isEmpty()) {
            Telephone telEntMobileContact = new Telephone(personneEntRattacheContactDto.getTelephonePortableEnt(),
                Type.FACTORY.createParameter("CELL"));
            vcard.getProperties().add(telEntMobileContact);
          }

          // Téléphone pro fourni par ENT
          if (personneEntRattacheContactDto.getTelephoneInterneEnt() != null
              && isDonneeVisibleUtilisateur(contactFicheDto.getPersonneId(), 2)
              && !personneEntRattacheContactDto.getTelephoneInterneEnt().isEmpty()) {
            Telephone telEntProContact = new Telephone(personneEntRattacheContactDto.getTelephoneInterneEnt(), Type.WORK);
            vcard.getProperties().add(telEntProContact);
          }

          // Téléphone domicile fourni par ENT
          if (personneEntRattacheContactDto.getTelephoneDomicileEnt() != null
              && isDonneeVisibleUtilisateur(contactFicheDto.getPersonneId(), 1)
              && !personneEntRattacheContactDto.getTelephoneDomicileEnt().isEmpty()) {
            Telephone telEntDomicileContact = new Telephone(personneEntRattacheContactDto.getTelephoneDomicileEnt(), Type.HOME);
            vcard.getProperties().add(telEntDomicileContact);
          }
        }
        // Photo
        if (contactFicheDto.getPhotoStr() != null && !contactFicheDto.getPhotoStr().isEmpty()) {
          // The photo is read from the file service by fiche id and stored name, and is added only
          // when that path exists and is a regular file.
          File photoFile = fichiersBusiness.getFichier(contactFicheDto.getFicheId(), contactFicheDto.getPhotoStr());
          if (photoFile.exists() && photoFile.isFile()) {
            // The extension is the text after the last dot of the path, for example
            // "photo-Martin.jpeg" gives "jpeg"; a path with no dot gives the whole path, since
            // lastIndexOf returns -1 and substring starts at 0.
            String ext = photoFile.getPath().substring(photoFile.getPath().lastIndexOf(".") + 1);
            Photo photoContact = new Photo(FileUtils.readFileToByteArray(photoFile), new Type(ext));
            vcard.getProperties().add(photoContact);
          }
        }
        // Mail
        List<Parameter> mailParameters = new ArrayList<>(1);
        // Email perso
        mailParameters.add(Type.HOME);
        Email emailPersoContact = new Email(mailParameters, contactFicheDto.getMailPersoStr());
        vcard.getProperties().add(emailPersoContact);

        // Email pro
        mailParameters.set(0, Type.WORK);
        Email emailProContact = new Email(mailParameters, contactFicheDto.getMailProStr());
        vcard.getProperties().add(emailProContact);

        // Email pro fourni par ENT
        if (personneEntRattacheContactDto != null && personneEntRattacheContactDto.getAdresseMailEnt() != null
            && isDonneeVisibleUtilisateur(contactFicheDto.getPersonneId(), 5)
            && !personneEntRattacheContactDto.getAdresseMailEnt().isEmpty()) {
          mailParameters.set(0, Type.WORK);
          Email emailEntPersoContact = new Email(mailParameters, personneEntRattacheContactDto.getAdresseMailEnt());
          vcard.getProperties().add(emailEntPersoContact);
        }

        // Adresse
        // Adresse personnel
        ContactAdresseDto adresseDomicileDto = contactFicheDto.getAdresseDomicile();
        // The arguments follow ical4j's order: PO box, extended, street, locality, region,
        // postcode, country; this mirrors the mapping used on import.
        Address addressContact = new Address(adresseDomicileDto.getAdressePrincipale(), adresseDomicileDto.getAdressePlus(),
            adresseDomicileDto.getRue(), adresseDomicileDto.getCommune(), adresseDomicileDto.getRegion(),
            adresseDomicileDto.getBoitePostale(), adresseDomicileDto.getPays(), Type.HOME);
        vcard.getProperties().add(addressContact);

        // Adresse professionnel
        ContactAdresseDto adresseProDto = contactFicheDto.getAdressePro();
        addressContact = new Address(adresseProDto.getAdressePrincipale(), adresseProDto.getAdressePlus(),
            adresseProDto.getRue(), adresseProDto.getCommune(), adresseProDto.getRegion(),
            adresseProDto.getBoitePostale(), adresseProDto.getPays(), Type.WORK);
        vcard.getProperties().add(addressContact);

        // Nom du fichier
        String fileName;
        String formattedName = contactFicheDto.getNomStr() + " " + contactFicheDto.getPrenomStr();
        // First "Martin Paul" gives "vCard-fiche-contact-Martin Paul.vcf" and stores 1; the second
        // gives "(1)" and stores 2; the third gives "(2)".
        if (mapNomPrenomRepeteTantFois.containsKey(formattedName)) {
          fileName = "vCard-fiche-contact-" + formattedName + "(" + mapNomPrenomRepeteTantFois.get(formattedName) + ").vcf";
          mapNomPrenomRepeteTantFois.put(formattedName, mapNomPrenomRepeteTantFois.get(formattedName) + 1);
        } else {
          fileName = "vCard-fiche-contact-" + formattedName + ".vcf";
          mapNomPrenomRepeteTantFois.put(formattedName, 1);
        }
        // Output dans le zip
        vcout.outputZipWithMultipleVCard(vcard, fileName, zipOutputStream);
      }
      zipOutputStream.close();

    } catch (ServiceTechniqueException ste) {
      // Unlike the import, these handlers log only the message, without the stack trace;
      // non-service exceptions are still wrapped in a ServiceTechniqueException.
      LOGGER.error(ste.getMessage());
      throw ste;
    } catch (ServiceFonctionnelleException sfe) {
      LOGGER.error(sfe.getMessage());
      throw sfe;
    } catch (Exception e) {
      LOGGER.error(e.getMessage());
      throw new ServiceTechniqueException(e.getMessage(), e);
    } finally {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Sortie de la m\ufffdthode exporterFiches");
      }
    }

  }

  /**
   * Recherche d'un email dans une liste de propriétés selon le type
   */
  private String getEmail(List<Property> pPropertiesTypeList, Type aType) {

    // Returns the first property whose group name equals the type value, ignoring case, or whose
    // TYPE parameter equals it; null when none match.
    String valueMail = null;
    // parcours de la liste des emails
    for (Property p : pPropertiesTypeList) {
      // A vCard group prefix such as "HOME.EMAIL:..." counts as a match on its own, before any
      // TYPE parameter is looked at.
      if (p.getGroup() != null && aType.getValue().equalsIgnoreCase(p.getGroup().toString())) {
        return p.getValue();
      } else {
        Parameter param = p.getParameter(aType.getId());
        if (param != null && param.getValue().equalsIgnoreCase(aType.getValue())) {
          valueMail = p.getValue();
          break;
        }
      }
    }
    return valueMail;
  }

  /**
   * Recherche d'un téléphone dans une liste de propriétés selon le type
   */
  private String getTelephone(List<Property> pPropertiesTypeList, Type aType) {
    // parcours de la liste des numéros de téléphone
    for (Property p : pPropertiesTypeList) {
      if (p.getGroup() != null && aType.getValue().equalsIgnoreCase(p.getGroup().toString()))
        return p.getValue();
      else {
        Parameter param = p.getParameter(aType.getId());
        if (param != null &&
            param.getValue().equalsIgnoreCase(aType.getValue())) {
          return p.getValue();
        }
      }
    }
    return null;
  }


  /**
   * Recherche d'une adresse dans une liste de propriétés selon le type
   */
  private static Address getAdresse(List<Property> pPropertiesTypeList, Type aType) {
    // parcours de la liste des adresses
    Address adr = null;
    for (Property p : pPropertiesTypeList) {
      // The parameter is read before the test because the rebuilt Address carries it.
      Parameter param = p.getParameter(aType.getId());
      if (p.getGroup() != null && aType.getValue().equalsIgnoreCase(p.getGroup().toString())
          || (param != null && param.getValue().equalsIgnoreCase(aType.getValue()))) {
        try {
          List<Parameter> params = new ArrayList<Parameter>(1);
          params.add(param);
          adr = new Address(null, params, p.getValue());
          return adr;
        } catch (ParseException ex) {
          ex.printStackTrace();
          return adr;
        }

      }
    }
    return adr;
  }

  /**
   * Déclare si une donnée de l'ent liée au contact est visible par l'utilisateur connecté
   *
   * @param contactEntRattachedId identifiant de la personne ENT rattachée au contact
   * @param donneePoids poids de la visibilité de la donnée testée
   *
   * @return True si la donnée est visible par l'utilisateur connecté, false sinon
   *
   * @throws Exception
   */
  public boolean isDonneeVisibleUtilisateur(Long contactEntRattachedId, int donneePoids) throws Exception {
    boolean isVisible = false;
    Long idUtilisateurConnecte = UtilisateurUtils.getUtilisateurConnecteId();
    String codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
    // Stores the result in the shared field, overwriting whatever an earlier call left there.
    personneDtoUtilisateur = personnePortailBusiness.getPersonneDto(idUtilisateurConnecte, codePorteurStr);
    if (personneDtoUtilisateur != null) {
      // Vérification du droit de visibilité de la donnée pour l'utilisateur connecté
      // selon la donnée consultée et la visibilité de la personne concernée par cette donnée
      isVisible = contactBusiness.isDonneePersonnelleVisible(contactEntRattachedId, idUtilisateurConnecte, donneePoids);
    }
    return isVisible;
  }

  public PersonnePortailBusiness getPersonnePortailBusiness() {
    return personnePortailBusiness;
  }

  public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
    this.personnePortailBusiness = personnePortailBusiness;
  }
}
