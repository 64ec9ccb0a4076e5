package org.valnorex.services.webboticely.business.impl;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.valnorex.services.webboticely.business.BoticelyBusiness;
import org.valnorex.services.webboticely.business.ContenuBusiness;
import org.valnorex.services.webboticely.business.PageBusiness;
import org.valnorex.services.webboticely.business.SiteBusiness;
import org.valnorex.services.webboticely.business.ZoneBusiness;
import org.valnorex.services.webboticely.business.reference.Business;
import org.valnorex.services.webboticely.dao.SiteDao;
import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dao.filtre.PageFiltre;
import org.valnorex.services.webboticely.dao.filtre.SiteFiltre;
import org.valnorex.services.webboticely.dao.filtre.ZoneFiltre;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.ContenuDto;
import org.valnorex.services.webboticely.dto.MenuDto;
import org.valnorex.services.webboticely.dto.ModeleDto;
import org.valnorex.services.webboticely.dto.PageDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.services.webboticely.dto.TypeContenuDto;
import org.valnorex.services.webboticely.dto.ZoneDto;
import org.valnorex.services.webboticely.utils.ConstantesBoticelyBack;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.GestionnaireServicePortailBusiness;
import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.UtilisateurUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Implémentation du service <code>BoticelyBusiness</code>
 * 
 */
public class BoticelyBusinessImpl extends Business implements BoticelyBusiness {


  private static final Logger LOGGER = Logger.getLogger(BoticelyBusinessImpl.class);

  // Business secondaires
  private SiteBusiness siteBusiness;
  private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;
  private PageBusiness pageBusiness;
  private ContenuBusiness contenuBusiness;
  private ZoneBusiness zoneBusiness;
  private GestionnaireServicePortailBusiness gestionnaireServicePortailBusiness;
  private DroitGroupePortailBusiness droitGroupePortailBusiness;

  // DAO
  private SiteDao siteDao;

  // Divers
  private Adapter adapter;



  /**
   * Builds the site menu from a flat page list. Top-level pages go into one ordered list.
   * Sub-level pages are grouped under their parent's id.
   */
  public MenuDto getMenuDto(ConnexionDto connexionDto, Long siteIdLg) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getMenuDto.");

    try {

      MenuDto menuDto = new MenuDto();

      // Objet filtre Page
      PageFiltre pageFiltre = new PageFiltre();
      pageFiltre.setSiteIdLg(siteIdLg);

      // Appel du Business pour charger une liste de pageDto
      List<PageDto> pageDtoList = this.pageBusiness.getPageDtoList(connexionDto, pageFiltre);

      // Structure par top niveau, sub-niveau
      LinkedList<PageDto> topPageDtoList = new LinkedList<PageDto>();
      // A LinkedHashMap keeps the parent keys in the order their first child appears, so the menu
      // follows the order returned by getPageDtoList.
      LinkedHashMap<Long, LinkedList<PageDto>> subPageDtoMap = new LinkedHashMap<Long, LinkedList<PageDto>>();

      // Classement des pages par top et sub (hierarchiepage)
      for (PageDto pageDto : pageDtoList) {
 
        
        // Cas où la page est top niveau
        if (ConstantesBoticelyBack.ARBO_TOP_NIVEAU.equals(pageDto.getNiveauLg())) {// top niveau
          // Pages whose level is neither top nor sub are left out of the menu, as are sub pages
          // without a parent id.
          topPageDtoList.add(pageDto);

        } else {

          // Cas où la page est de sub niveau
          if (ConstantesBoticelyBack.ARBO_SUB_NIVEAU.equals(pageDto.getNiveauLg())) {

            // Contrôle que l'on a un parent
            if ((pageDto.getParentDto() != null) && (pageDto.getParentDto().getIdLg() != null)) {

              // Check si on a deja la cle dans la map
              if (subPageDtoMap.containsKey(pageDto.getParentDto().getIdLg())) {

                // Simple ajout dans la liste de pageDto      
                subPageDtoMap.get(pageDto.getParentDto().getIdLg()).add(pageDto);

              } else {

                // Création d'un nouvelle sublist
                LinkedList<PageDto> subPageDtoList = new LinkedList<PageDto>();
                subPageDtoList.add(pageDto);
                // The first child seen for a parent creates its list. Later children are appended,
                // so with children A, B for parent 7 the map holds 7 -> [A, B].
                subPageDtoMap.put(pageDto.getParentDto().getIdLg(), subPageDtoList);
              }
            }
          }
        }
      }

      // Mise en place des infos dans le DTO réponse
      menuDto.setTopPageDtoList(topPageDtoList); // Liste de page top niveau
      // A top page with no children has no entry in this map, so callers must allow for a missing
      // key.
      menuDto.setSubPageDtoMap(subPageDtoMap); // Liste de sous pages par ID de page parent

      // Retour du menu
      return menuDto;

    } catch (ServiceFonctionnelleException sfe) {
      // Functional and technical exceptions pass through unchanged. Only unexpected exceptions are
      // logged and wrapped.
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  public List<SiteDto> getSiteDtoList(ConnexionDto connexionDto, String rechercheStr, Long nbMaxSite) throws ServiceTechniqueException,
      ServiceFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getSiteDtoList.");


    try {

      // Objet filtre
      SiteFiltre siteFiltre = new SiteFiltre();

      // Recherche par titre et/ou description
      // Si la recherche n'est pas vide --> envoi dans le filtre
      if ((rechercheStr != null) && !"".equals(rechercheStr.trim())) {
        // The same search text is applied to both the title and the description. A null or blank
        // search leaves the filter empty, so no text criterion is applied.
        siteFiltre.setTitreStr(rechercheStr);
        siteFiltre.setDescriptionStr(rechercheStr);
      }

      // Retour la liste de sites mise en forme
      return this.siteBusiness.getSiteDtoList(connexionDto, siteFiltre, nbMaxSite);

    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  @ModuleTransactional
  public void enregistrerSiteDto(SiteDto siteDto, ConnexionDto connexionDto, String aContextPath, String aRefererHeader)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Saves a site. A null site is ignored. A site with no id is created along with its default
    // page. A site with an id is updated, and fields the form does not manage are restored from
    // the stored copy.
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode enregistrerSiteDto.");
    try {
      // S'il n'y a rien a enregistrer : ABORT
      if (siteDto == null) {
        return;
      }

      // Initialiser la date du jour
      Date dateCourante = Calendar.getInstance().getTime();

      // Si le site n'est PAS déjà enregistré --> SAVE
      if (siteDto.getIdLg() == null) {

        // Initialisation des infos de base
        siteDto.setActifBln(new Boolean(false));
        // A new site always starts inactive and has to be published later through
        // modifierPublicationSite.
        siteDto.setCreationDate(dateCourante);
        siteDto.setModificationDate(dateCourante);

        // Le Créateur et Modificateur
        PersonneDto createurDto = new PersonneDto();
        // connexionDto must carry a user here, or getUserDto().getId() fails and the error comes
        // back as a ServiceTechniqueException.
        createurDto.setPersonneId(connexionDto.getUserDto().getId()); // Mise en
                        // place
                        // de
                        // l'id
                        // personne
                        // pour
                        // le
                        // créateur
        siteDto.setCreateurDto(createurDto); // Set du créateur
        // The creator and the modifier are the same PersonneDto instance, which carries only the
        // connected user's id.
        siteDto.setModificateurDto(createurDto); // Set du modificateur

        // Enregistrer les modifications du site
        this.siteBusiness.creerSiteDto(siteDto, connexionDto, aContextPath, aRefererHeader);

        // Lancement de la procédure de création de Page Defaut
        creerPageParDefautDto(siteDto, createurDto);

        // Si le site est déjà enregistré --> UPDATE
      } else {

        // Charger depuis la base, l'objet site (copie)
        SiteDto siteOldDto = this.siteBusiness.getSiteDto(siteDto.getIdLg());


        // On injecte les elements non gerer par l'interface et que l'on deja
        // en
        // base
        siteDto.setActifBln(siteOldDto.getActifBln());
        // Active flag, creation data, creator, header and footer come from the stored site, so
        // values sent by the caller for these fields are ignored.
        siteDto.setCreationDate(siteOldDto.getCreationDate());
        siteDto.setCreateurDto(siteOldDto.getCreateurDto());
        siteDto.setContenuHeaderStr(siteOldDto.getContenuHeaderStr());
        siteDto.setContenuFooterStr(siteOldDto.getContenuFooterStr());
        siteDto.setModificationDate(dateCourante);
        // Le modificateur
        PersonneDto modificateurDto = new PersonneDto();
        modificateurDto.setPersonneId(connexionDto.getUserDto().getId());
        siteDto.setModificateurDto(modificateurDto);

        // Mise  a jour du siteDto en base de donnees
        this.siteBusiness.modifierSiteDto(siteDto);
      }

    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }
  
  
  @ModuleTransactional
  public void modifierPublicationSite(Long siteIdLg, ConnexionDto connexionDto)
      throws ServiceTechniqueException, ServiceFonctionnelleException {
    // Flips the published state. Each call reverses the previous one, so two calls in a row leave
    // the site as it was.
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode modifierPublicationSite : " + siteIdLg);
    try {

      // Charger depuis la base, l'objet site 
      SiteDto siteDto = this.siteBusiness.getSiteDto(siteIdLg);

      // Changer la publication du site
      siteDto.setActifBln(!siteDto.getActifBln());
      // If getActifBln() is null, unboxing it throws a NullPointerException, which is rethrown as
      // a ServiceTechniqueException.
      Date dateCourante = Calendar.getInstance().getTime();
      // The publication date is set only when the site becomes active and is cleared when it goes
      // inactive. The same timestamp is used for the modification date.
      siteDto.setPublicationDate((siteDto.getActifBln())? dateCourante : null);

      // Le modificateur, mise a jour des dates
      PersonneDto modificateurDto = new PersonneDto();
      modificateurDto.setPersonneId(connexionDto.getUserDto().getId());
      siteDto.setModificateurDto(modificateurDto);
      siteDto.setModificationDate(dateCourante);

      // Mise  a jour du siteDto en base de donnees
      this.siteBusiness.modifierSiteDto(siteDto);

    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  /**
   * With avecDependances false, only the plain page is returned. Otherwise the zones of its model
   * and its contents, grouped by zone id, are attached as well.
   */
  public PageDto getPageDto(ConnexionDto connexionDto, Long pageIdLg, boolean avecDependances) throws ServiceTechniqueException,
      ServiceFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getPageDto.");
    try {

      // Chargement avec toutes les dependances
      if (avecDependances) {

        // Chargement des données de la page
        PageDto pageDto = pageBusiness.getPageCompletDto(pageIdLg);

        // A page that is not found is returned as null, without zones or contents.
        if (pageDto != null) {

          // Récupération des zones liées au modèle de la page
          ZoneFiltre zoneFiltre = new ZoneFiltre();
          // Assumes a loaded page always has a model, since getModeleDto() is dereferenced without
          // a check.
          zoneFiltre.setModeleIdLg(pageDto.getModeleDto().getIdLg());
          List<ZoneDto> zoneDtoList = this.zoneBusiness.getZoneDtoList(zoneFiltre);


          // Structure par top niveau, sub-niveau
          LinkedList<ZoneDto> topZoneDtoList = new LinkedList<ZoneDto>();
          LinkedHashMap<Long, LinkedList<ZoneDto>> subZoneDtoMap = new LinkedHashMap<Long, LinkedList<ZoneDto>>();
          // This map gets an empty list for every zone of the model, including zones left out of
          // the top/sub split, so a lookup by any zone id returns a list.
          HashMap<Long, LinkedList<ContenuDto>> contenuDtoMap = new HashMap<Long, LinkedList<ContenuDto>>();

          // Classement des zones par top et sub (hierarchiezone)
          for (ZoneDto zoneDto : zoneDtoList) {

            // Cas où la zone est top niveau
            if (ConstantesBoticelyBack.ARBO_TOP_NIVEAU.equals(zoneDto.getNiveauLg())) {// top niveau
              topZoneDtoList.add(zoneDto);

            } else {

              // Cas où la zone est de sub niveau
              if (ConstantesBoticelyBack.ARBO_SUB_NIVEAU.equals(zoneDto.getNiveauLg())) {

                // Contrôle que l'on a un parent
                if ((zoneDto.getParentDto() != null) && (zoneDto.getParentDto().getIdLg() != null)) {

                  // Check si on a deja la cle dans la map
                  if (subZoneDtoMap.containsKey(zoneDto.getParentDto().getIdLg())) {

                    // Simple ajout dans la liste de la zoneDto
                    subZoneDtoMap.get(zoneDto.getParentDto().getIdLg()).add(zoneDto);

                  } else {

                    // Création d'un nouvelle sublist
                    LinkedList<ZoneDto> subZoneDtoList = new LinkedList<ZoneDto>();
                    subZoneDtoList.add(zoneDto);

                    // Ajout dans la map
                    subZoneDtoMap.put(zoneDto.getParentDto().getIdLg(), subZoneDtoList);
                  }
                }
              }
            }

            // Préparation d'une nouvelle liste de contenu pour chaque zone,
            // indexée sur l'id de la zone
            // idLg, liste des contenu
            contenuDtoMap.put(zoneDto.getIdLg(), new LinkedList<ContenuDto>());
          }

          // Mise en place des listes de zones dans le modele de la page
          pageDto.getModeleDto().setTopZoneDtoList(topZoneDtoList);
          pageDto.getModeleDto().setSubZoneDtoMap(subZoneDtoMap);

          // Chargement des contenus, par rapport à l'id de la page
          ContenuFiltre contenuFiltre = new ContenuFiltre();
          contenuFiltre.setPageIdLg(pageDto.getIdLg());
          List<ContenuDto> contenuDtoList = this.contenuBusiness.getContenuDtoList(contenuFiltre);

          // Classement des contenus par zoneDto.idLg (Hashmap)
          for (ContenuDto contenuDto : contenuDtoList) {
            // Controle que l'on a bien une zone associée
            if ((contenuDto.getZoneDto() != null) && (contenuDto.getZoneDto().getIdLg() != null)) {
              // Contents tied to a zone outside this model, or to no zone, are dropped from the
              // page.
              if (contenuDtoMap.containsKey(contenuDto.getZoneDto().getIdLg())) {
                contenuDtoMap.get(contenuDto.getZoneDto().getIdLg()).add(contenuDto);
              }
            }
          }

          // Mise en place
          pageDto.setContenuDtoMap(contenuDtoMap);

        }

        // Retour du pageDto complet
        return pageDto;

      } else {
        // Retour du pageDto simple
        return this.pageBusiness.getPageDto(pageIdLg);
      }

    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  @ModuleTransactional
  public void enregistrerPageDto(PageDto pageDto, ConnexionDto connexionDto) throws ServiceTechniqueException,
      ServiceFonctionnelleException {
    // Saves a page. A null page is ignored. A new page gets its level from its parent, and an
    // existing page keeps its structural fields from the stored copy.
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode enregistrerPageDto.");
    try {
      // S'il n'y a rien a enregistrer : ABORT
      if (pageDto == null) {
        return;
      }

      // Initialiser la date du jour
      Date enregistrementDate = Calendar.getInstance().getTime();

      // Si la page n'est PAS déjà enregistré --> SAVE
      if (pageDto.getIdLg() == null) {


        // Si la page a un parent => sub niveau, sinon top niveau
        if ((pageDto.getParentDto() != null) && (pageDto.getParentDto().getIdLg() != null)) {
          // Having a parent with an id makes the page sub level. In every other case the page is
          // top level.
          pageDto.setNiveauLg(ConstantesBoticelyBack.ARBO_SUB_NIVEAU);
        } else {
          pageDto.setNiveauLg(ConstantesBoticelyBack.ARBO_TOP_NIVEAU);
        }
        
        
        // Initialisation des infos de base
        pageDto.setPublieeBln(new Boolean(false)); 

        // Le Créateur et Modificateur
        PersonneDto createurDto = new PersonneDto();
        createurDto.setPersonneId(connexionDto.getUserDto().getId()); // Mise
                        // en
                        // place
                        // de
                        // l'id
                        // personne
                        // de
                        // utilisateur
                        // connecte
                        // lors
                        // de
                        // la
                        // création
        pageDto.setCreateurDto(createurDto); // Set du créateur
        pageDto.setModificateurDto(createurDto); // Set du modificateur

        // Dates enregistrement, modification
        pageDto.setCreationDate(enregistrementDate);
        pageDto.setModificationDate(enregistrementDate);
                

        // Enregistrer la page
        this.pageBusiness.creerPageDto(pageDto);
        // Droits du créateur sur la page, comme sur un site créé
        if (pageDto.getIdLg() != null) {
          this.droitsEtPermissionsBusiness.ajouteDroitsPourCreationEntite(pageDto.getIdLg(),
              connexionDto.getUserDto().getId(), connexionDto.getUserDto().getTypeStr(),
              connexionDto.getUserDto().getCodePorteurStr());
        }

        // Si la page est déjà enregistrée --> UPDATE
      } else {
        // Charger depuis la base, l'objet page
        PageDto pageOldDto = this.pageBusiness.getPageDto(pageDto.getIdLg());


        // On injecte les elements non gerer par l'interface et que l'on deja
        // en
        // base
        pageDto.setCreationDate(pageOldDto.getCreationDate());
        pageDto.setCreateurDto(pageOldDto.getCreateurDto());
        pageDto.setSiteDto(pageOldDto.getSiteDto());
        pageDto.setDroitsDto(pageOldDto.getDroitsDto());
        pageDto.setModeleDto(pageOldDto.getModeleDto());
        pageDto.setNiveauLg(pageOldDto.getNiveauLg());
        pageDto.setOrdreLg(pageOldDto.getOrdreLg());
        pageDto.setPublieeBln(pageOldDto.getPublieeBln());
        pageDto.setParentDto(pageOldDto.getParentDto());
        

        // Mise a jour de la date de modification
        pageDto.setModificationDate(Calendar.getInstance().getTime());
        // Le modificateur
        PersonneDto modificateurDto = new PersonneDto();
        modificateurDto.setPersonneId(connexionDto.getUserDto().getId());
        pageDto.setModificateurDto(modificateurDto);

        // Mise  a jour du pageDto en base de donnees
        this.pageBusiness.modifierPageDto(pageDto);
      }

    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }


  /**
   * Creates the unpublished top-level home page with the default model. It has no catch block, so
   * errors reach the caller unchanged.
   */
  @ModuleTransactional
  public void creerPageParDefautDto(SiteDto siteDto, PersonneDto createurDto) throws ServiceTechniqueException,
      ServiceFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode creerPageParDefautDto.");

    // Objet DTO de page par défaut
    PageDto pageDefautDto = new PageDto();

    // Site de base
    pageDefautDto.setSiteDto(siteDto);

    // DatesCréation, modification
    Date dateCourante = Calendar.getInstance().getTime();
    pageDefautDto.setCreationDate(dateCourante);
    pageDefautDto.setModificationDate(dateCourante);

    // Le créateur, le modificateur
    pageDefautDto.setCreateurDto(createurDto);
    pageDefautDto.setModificateurDto(createurDto);

    // Titre
    pageDefautDto.setTitreStr(ConstantesBoticelyBack.BOTICELY_PAGE_TITRE_DEFAUT);

    // Info par défaut
    pageDefautDto.setNiveauLg(ConstantesBoticelyBack.ARBO_TOP_NIVEAU);
    pageDefautDto.setPublieeBln(new Boolean(false));

    // Le modèle de la page par défaut
    ModeleDto modeleDto = new ModeleDto();
    // Only the model id is set. The model itself is expected to exist under that id.
    modeleDto.setIdLg(ConstantesBoticelyBack.BOTICELY_MODELE_DEFAUT);
    pageDefautDto.setModeleDto(modeleDto);

    // Enregistrer la page
    this.pageBusiness.creerPageDto(pageDefautDto);
    // Droits du créateur sur la page, comme sur une page créée ensuite
    if (pageDefautDto.getIdLg() != null) {
      this.droitsEtPermissionsBusiness.ajouteDroitsPourCreationEntite(pageDefautDto.getIdLg(),
          createurDto.getPersonneId(), null, PorteurContextHolder.getPorteurStr());
    }
  }

  @ModuleTransactional
  public void enregistrerContenuDto(ContenuDto contenuDto, ConnexionDto connexionDto) throws ServiceTechniqueException,
      ServiceFonctionnelleException {
    // Saves a content. A new content gets type MIXT, version 1 and is unpublished. An existing one
    // only has its text, modifier, date and version updated.
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode enregistrerContenuDto.");
    try {
      // S'il n'y a rien a enregistrer : ABORT
      if (contenuDto == null) {
        return;
      }

      // Initialiser la date du jour
      Date currentDate = Calendar.getInstance().getTime();

      // Objet personne, pour les divers utilisations
      PersonneDto personneDto = new PersonneDto();
      personneDto.setPersonneId(connexionDto.getUserDto().getId()); // Mise en
                        // place
                        // de
                        // l'id
                        // personne
                        // de
                        // utilisateur
                        // connecte
                        // lors
                        // de
                        // la
                        // création

      // Si le contenu n'est PAS déjà enregistré --> SAVE
      if (contenuDto.getIdLg() == null) {

        // Le Créateur et Modificateur, dates creation/modification
        contenuDto.setCreateurDto(personneDto);
        contenuDto.setCreationDate(currentDate);
        contenuDto.setModificationDate(currentDate);
        contenuDto.setModificateurDto(personneDto);


        // Initialisation des infos de base
        contenuDto.setPublieBln(new Boolean(false));


        // TypeContenuDto par défaut
        TypeContenuDto typeContenuDto = new TypeContenuDto();
        // Every new content gets this type code, whatever type the caller sent.
        typeContenuDto.setCodeStr(ConstantesBoticelyBack.TYPE_CONTENU_MIXT);
        contenuDto.setTypeContenuDto(typeContenuDto);


        // Initialisation des données de base
        contenuDto.setPublieBln(new Boolean(false)); // Contenu non publié par
                        // défaut
        contenuDto.setVersionLg(new Long(1));

        // Enregistrer le contenu
        this.contenuBusiness.creerContenuDto(contenuDto);

        // Si le contenu est déjà enregistré --> UPDATE
      } else {

        // Charger depuis la base, l'objet contenuDto
        ContenuDto contenuOldDto = this.contenuBusiness.getContenuDto(contenuDto.getIdLg());

        // Update uniquement le contenu, le reste n'a pas à changer
        contenuOldDto.setContenuStr(contenuDto.getContenuStr());
        contenuOldDto.setModificationDate(currentDate);
        contenuOldDto.setModificateurDto(personneDto);
        // Each save raises the version by one, e.g. 3 becomes 4. A stored null version would fail
        // to unbox here.
        contenuOldDto.setVersionLg(contenuOldDto.getVersionLg() + 1);

        // Mise a jour
        this.contenuBusiness.modifierContenuDto(contenuOldDto);

      }



    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }

  }

  

  /**
   * Returns false for an anonymous user. Otherwise it fills connexionDto's establishment list as a
   * side effect and checks whether the user manages this service in one of those establishments.
   */
  public boolean isAutoriseCreation(ConnexionDto connexionDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {

      // Controle que la personne est connectée
      if ((connexionDto.getUserDto() == null) || (connexionDto.getUserDto().getId() == null)) {
        return false;
      }
      

      
      // Récupération des établissements, liés à la personne connectée
      connexionDto.setEtabIdList(droitGroupePortailBusiness.getEtablissementIdListParUtilisateurId(
              connexionDto.getUserDto().getId(), 
              connexionDto.getUserDto().getTypeStr(), 
              connexionDto.getUserDto().getCodePorteurStr()));


      // Controle si la personne connectée est bien administrateur et qu'elle
      // gère ce service
      return gestionnaireServicePortailBusiness.isGestionnaireService(
              connexionDto.getUserDto().getId(), 
              connexionDto.getEtabIdList(), 
              "web-boticely",
              connexionDto.getUserDto().getCodePorteurStr(), 
              connexionDto.getUserDto().getTypeStr());

    } catch (ServiceFonctionnelleException sfe) {
      throw sfe;
    } catch (ServiceTechniqueException ste) {
      throw ste;
    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * Loads a site with the rights of the connected user. For an anonymous user the ids stay null
   * and are passed as such to the rights lookup.
   */
  public SiteDto getSiteDto(Long siteIdLg, ConnexionDto connexionDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
    LOGGER.debug("Entr\ufffde dans la m\ufffdthode getSiteDto.");

    try {

      // Recherche des informations de l'utilisateur connecté
      Long userId = null;
      String typeUserStr = null;
      String codePorteur = null;
      List<Long> groupeIdList = null;

      // The establishment list is refreshed only for a user with an id. Otherwise whatever
      // connexionDto already holds is kept.
      if (connexionDto.getUserDto().getId() != null) {
        userId = connexionDto.getUserDto().getId();
        typeUserStr = connexionDto.getUserDto().getTypeStr();
        codePorteur = connexionDto.getUserDto().getCodePorteurStr();
        groupeIdList = connexionDto.getUserDto().getGroupeIdList();

        // Récupération des établissements, liés à la personne connectée
        connexionDto.setEtabIdList(droitGroupePortailBusiness.getEtablissementIdListParUtilisateurId(
                userId, 
                typeUserStr, 
                codePorteur));

      }

      // Chargement du site
      SiteDto siteDto = this.siteBusiness.getSiteDto(siteIdLg);

      // Chargement des droits du site
      siteDto.setDroitsDto(this.droitsEtPermissionsBusiness.getGestionDroitsDto(
              null, 
              typeUserStr, 
              userId, 
              groupeIdList, 
              siteDto.getIdLg(),
              connexionDto.getPagePubliqueBln()));

      // Retour le site 
      return siteDto;

    } catch (Exception e) {
      // Unlike the other methods, every exception here, including functional ones, is rethrown as
      // a ServiceTechniqueException.
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }


  /**
   * Wraps the user in a new ConnexionDto. The local establishment list is filled only for
   * administrators and stays unset for other users.
   */
  public ConnexionDto getInfosUtilisateurConnecte(UtilisateurDto utilisateurDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
    try {
      // Initialisation connexionDto
      ConnexionDto connexionDto = new ConnexionDto();

      // Set de l'utilisateur connecté
      connexionDto.setUserDto(utilisateurDto);

      // Controle que la personne est bien administrateur
      if (UtilisateurUtils.isUtilisateurConnecteAdministrateur(utilisateurDto.getTypeStr())) {

        // Chargement des infos lié à l'administrateur connecté
        List<Long> etablissementIdList = droitGroupePortailBusiness.getEtablissementIdListParUtilisateurId(
                utilisateurDto.getId(), 
                utilisateurDto.getTypeStr(), 
                utilisateurDto.getCodePorteurStr());
        
        
        // Set dans le DTO
        connexionDto.setEtabLocauxIdList(etablissementIdList);
      }


      // Retour du connexionDto
      return connexionDto;

    } catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      throw new ServiceTechniqueException(e.getMessage(), e);
    }
  }

  /**
   * **************************************************** *
   * BUSINESS / DAO SETTERS *
   * *****************************************************
   */

  public void setSiteBusiness(SiteBusiness siteBusiness) {
    this.siteBusiness = siteBusiness;
  }
  
  public void setPageBusiness(PageBusiness pageBusiness) {
    this.pageBusiness = pageBusiness;
  }
  
  public void setContenuBusiness(ContenuBusiness contenuBusiness) {
    this.contenuBusiness = contenuBusiness;
  }
  
  public void setZoneBusiness(ZoneBusiness zoneBusiness) {
    this.zoneBusiness = zoneBusiness;
  }  

  public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
    this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
  }

  public void setSiteDao(SiteDao siteDao) {
    this.siteDao = siteDao;
  }

  public void setAdapter(Adapter adapter) {
    this.adapter = adapter;
  }

  public void setGestionnaireServicePortailBusiness(GestionnaireServicePortailBusiness gestionnaireServicePortailBusiness) {
    this.gestionnaireServicePortailBusiness = gestionnaireServicePortailBusiness;
  }

  public void setDroitGroupePortailBusiness(DroitGroupePortailBusiness droitGroupePortailBusiness) {
    this.droitGroupePortailBusiness = droitGroupePortailBusiness;
  }


}
