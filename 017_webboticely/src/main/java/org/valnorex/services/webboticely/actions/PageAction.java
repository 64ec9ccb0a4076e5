/*
 * Drives the pages of a site: showing one, creating it, editing it, deleting it and saving its
 * content blocks through Ajax calls. Each screen has an "Init" method that loads data and a "Fin"
 * method that reads getChoixTraitementStr() to pick the next result, then hands off to a private
 * worker such as creerPage or supprimerPage. The current site and page ids are shared between
 * requests through the "site" and "page" conversations. getCurrentSiteIdLg and getCurrentPageIdLg
 * resolve these ids and write them back. Ids left in the "droits" conversation by
 * initConversationDroits are picked up again when the user returns from the rights screens.
 */
package org.valnorex.services.webboticely.actions;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.valnorex.services.webboticely.actions.reference.Action;
import org.valnorex.services.webboticely.business.ContenuBusiness;
import org.valnorex.services.webboticely.business.ModeleBusiness;
import org.valnorex.services.webboticely.business.PageBusiness;
import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dto.ConnexionDto;
import org.valnorex.services.webboticely.dto.ContenuDto;
import org.valnorex.services.webboticely.dto.MenuDto;
import org.valnorex.services.webboticely.dto.ModeleDto;
import org.valnorex.services.webboticely.dto.PageDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.socle.api.webdroits.dto.OngletsDroitsDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.conversation.ConversationManager;
import org.valnorex.socle.core.web.actions.conversation.ConversationSupport;
import org.valnorex.socle.core.web.utils.ExceptionUtils;

/**
 * Action sur les pages
 */
@ConversationSupport({"site", "page", "convImage"})
public class PageAction extends Action
{

   private static final long serialVersionUID = -1268426917018196659L;

   private static final Logger LOGGER = Logger.getLogger(PageAction.class);

   // Business services are injected through the setters below and are used only by the action
   // methods, not by the getters the view reads.
   private PageBusiness pageBusiness;
   private ModeleBusiness modeleBusiness;
   private ContenuBusiness contenuBusiness;

   private MenuDto menuDto;
   // Starts as an empty PageDto so getCurrentPageIdLg can set an id on it from the conversation.
   // affichagePageInit may set it to null when there is no page to show.
   private PageDto pageDto = new PageDto();
   private SiteDto siteDto = new SiteDto();
   private List<ModeleDto> modeleList;
   private ContenuDto contenuDto = new ContenuDto();
   private List<ContenuDto> contenuDtolist = new ArrayList<>();

   // False by default. affichagePageInit sets it from the site's rights, and gererContenuAjax sets
   // it to true after a content creation.
   private boolean droitEcriture = false;
   // Set to true by affichagePageInit when a page id was resolved but the page could not be
   // loaded, next to the "boticely.page.inexistante" error.
   private boolean existancePageBln = false;

   // Filled from the CHEMIN_FICHIERS property only when a page is loaded for display.
   private String documentRoot;
   // Overwritten with the connected user's value on each call to its getter.
   private String codePorteurStr;

   // largeur de la zone
   private Long largeurZoneLg;

   // site de navigation en mode publique
   private Long siteIdLg = null;
   
   // mode aperçu
   private Boolean apercu;
   
   // vrai si l'utilisateur connecté n'est plus présent
   private boolean utilisateurSupprimeLogiquement = false; 

   /**
    * Prépare l'affichage d'une page du site courant et enregistre en
    * conversation le site et son propriétaire.
    *
    * @return input s'il y a une erreur fonctionnelle,
    * error s'il y a une erreur technique
    */
   @ConversationSupport("droits")
   public String affichagePageInit() throws AccesNonAutoriseException
   {
      // The text of the debug messages is kept exactly as written.
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichagePageInit.");
      try
      {
         ConnexionDto connexionDto = getConnexionDto();

         // This local variable shadows the siteIdLg field. The field, which holds the public-mode
         // parameter, is read inside getCurrentSiteIdLg.
         Long siteIdLg = getCurrentSiteIdLg();
         if (siteIdLg == null)
         {
            // With no site in the request or in any conversation, nothing can be shown, so the
            // user is sent back to the home result.
            return "accueil";
         }
         siteDto = boticelyBusiness.getSiteDto(siteIdLg, connexionDto);

         // A deleted creator only adds a warning. Loading the page still goes on.
         if (siteDto.getCreateurDto() != null
            && siteDto.getCreateurDto().getDateSuppression() != null)
         {
            super.addActionError(
               getText("ERREUR_CREATEUR_SUPPRIMER_ALERTE", new String[]{
                  getText("boticely.site.ceSite")}));
         }

         // True when the connected user's id is no longer found as a present person.
         utilisateurSupprimeLogiquement = !pageBusiness.isPersonnePresente(
            getConnexionDto().getUserDto().getId());
		
         // Read before the menu and page are loaded because it decides below whether an empty site
         // leads to page creation.
         droitEcriture = siteDto.getDroitsDto().isAutoriseEcriture();
         menuDto = boticelyBusiness.getMenuDto(connexionDto, siteIdLg);

         Long pageIdLg = getCurrentPageIdLg();

         // initialisation de la page si pas d'id en paramètre
         if (pageIdLg == null)
         {
            // on charge la première page disponible
            if (menuDto.getTopPageDtoList() != null
               && menuDto.getTopPageDtoList().size() > 0)
            {
               // Falls back to the first top-level menu entry. With an empty or null list,
               // pageIdLg stays null.
               pageIdLg = menuDto.getTopPageDtoList().getFirst().getIdLg();
            }
            // si on n'a pas de page et que l'utilisateur a le droit
            // d'écriture, lancer la création
            if (pageIdLg == null && droitEcriture)
            {
               // An empty site with write rights opens the creation screen. Without write rights
               // the flow goes on and shows no page.
               return "creationPage";
            }
         }
         // construction de la page
         if (pageIdLg != null)
         {
            // The final true argument is passed the same way in every getPageDto call in this
            // class.
            pageDto = boticelyBusiness.getPageDto(connexionDto,
               pageIdLg,
               true);
            if (pageDto == null)
            {
               // A null result is treated like a missing id, which leads to the "page does not
               // exist" branch below.
               pageIdLg = null;
            }

            if (pageIdLg != null)
            {
               // The page's site gets the rights already loaded for the current site, so both
               // objects use the same rights.
               pageDto.getSiteDto().setDroitsDto(siteDto.getDroitsDto());
               documentRoot = configAppli.getProprieteStr("CHEMIN_FICHIERS");
               // enregistrement en conversation de l'entiteId qui est le site
               // et de son propriétaire = créateur du site
               ConversationManager.put("convImage",
                  "entiteId",
                  siteDto.getIdLg());
               ConversationManager.put("convImage",
                  "proprietaireEntiteId",
                  siteDto.getCreateurDto().getPersonneId());
            }
            else
            {
               addActionError(getText("boticely.page.inexistante"));
               existancePageBln = true;
            }
         }
         else
         {
            // Reached only when there is no page and no write right. The view then receives a null
            // pageDto.
            pageDto = null;
         }
         return SUCCESS;
      } catch (ServiceFonctionnelleException sfe)
      {
         LOGGER.info(sfe.getMessage());
         addActionError(sfe.getMessage());
         return INPUT;
      } catch (ServiceTechniqueException ste)
      {
         LOGGER.error(ste.getMessage());
         return ERROR;
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         return ERROR;
      }
   }

   /**
    * Renvoie l'action
    *
    * @return le résultat de l'action
    */
   public String affichagePageFin() throws AccesNonAutoriseException
   {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode affichagePageFin.");
      if ("affichagePage".equals(getChoixTraitementStr()))
      {
         // Stores the id before leaving so the next action finds it through the "page"
         // conversation branch of getCurrentPageIdLg.
         ConversationManager.put("page", "pageId", pageDto.getIdLg());
         return "affichagePage";
      }
      else if ("creationPage".equals(getChoixTraitementStr()))
      {
         return "creationPage";
      }
      else if ("modificationPage".equals(getChoixTraitementStr()))
      {
         ConversationManager.put("page", "pageId", pageDto.getIdLg());
         return "modificationPage";
      }
      else if ("suppressionPage".equals(getChoixTraitementStr()))
      {
         // Deletion is done here, not through a separate Init method. Its result comes from
         // supprimerPage.
         return supprimerPage();
      }
      else if ("accueil".equals(getChoixTraitementStr()))
      {
         return "accueil";
      }
      else
      {
         return ERROR;
      }
   }

   /**
    * Préparation à la création d'une page
    *
    * @return La page d'ajout de la page
    */
   public String creationPageInit() throws AccesNonAutoriseException
   {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationPageInit.");
      try
      {
         // The model list feeds the template choice on the creation form. null is passed as the
         // filter argument.
         modeleList = modeleBusiness.getModeleDtoList(null);
         pageDto = new PageDto();
         siteDto = new SiteDto();
         // The new page is linked to the current site only by id. The site fields are not loaded.
         siteDto.setIdLg(getCurrentSiteIdLg());
         pageDto.setSiteDto(siteDto);
         return SUCCESS;
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         return ERROR;
      }
   }

   /**
    * Renvoie l'action
    *
    * @return le résultat de l'action
    */
   @ConversationSupport("droits")
   public String creationPageFin() throws AccesNonAutoriseException
   {
      LOGGER.debug("Entr\ufffde dans la m\ufffdthode creationPageFin.");
      if ("creationPage".equals(getChoixTraitementStr()))
      {
         // creerPage validates and saves, then chains into modificationPageInit on success.
         return creerPage();
      }
      else if ("affichagePage".equals(getChoixTraitementStr()))
      {
         ConversationManager.put("page", "pageId", pageDto.getIdLg());
         return "affichagePage";
      }
      else if ("accueil".equals(getChoixTraitementStr()))
      {
         return "accueil";
      }
      else
      {
         return ERROR;
      }
   }

   // Loads the page to edit. It returns "accueil" when no page id can be resolved from the dto or
   // the conversations.
   @ConversationSupport("droits")
   public String modificationPageInit() throws AccesNonAutoriseException
   {
      try
      {
         Long pageIdLg = getCurrentPageIdLg();
         if (pageIdLg == null)
         {
            return "accueil";
         }
         ConnexionDto connexionDto = getConnexionDto();
         // The connection is switched to non-public mode before the page is loaded for editing.
         connexionDto.setPagePubliqueBln(false);
         pageDto = boticelyBusiness.getPageDto(connexionDto, pageIdLg, true);
         return SUCCESS;
      } catch (ServiceFonctionnelleException sfe)
      {
         LOGGER.info(sfe.getMessage());
         addActionError(sfe.getMessage());
         return INPUT;
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         return ERROR;
      }
   }

   /**
    * Renvoie l'action
    *
    * @return le résultat de l'action
    */
   @ConversationSupport("droits")
   public String modificationPageFin() throws AccesNonAutoriseException
   {
      if ("modificationPage".equals(getChoixTraitementStr()))
      {
         return modifierPage();
      }
      else if ("affichagePage".equals(getChoixTraitementStr()))
      {
         ConversationManager.put("page", "pageId", pageDto.getIdLg());
         return "affichagePage";
      }
      else if ("modifierDroitsPermissions".equals(getChoixTraitementStr()))
      {
         // Fills the "droits" conversation before leaving, so the rights screens know the site and
         // page and can link back to affichagePageInit.action.
         initConversationDroits();
         return "modifierDroitsPermissions";
      }
      else if ("accueil".equals(getChoixTraitementStr()))
      {
         return "accueil";
      }
      else
      {
         return ERROR;
      }
   }

   // Removes a column-width wrapper div that does not match the page's model. Models 1, 2 and 3
   // are the one-, two- and three-column layouts named in the comments below. For example, on a
   // model 1 page, the content <div class="largeur-texte-commentaires-deux-colonnes">Bonjour</div>
   // becomes Bonjour. For any other model id the content is left unchanged.
   private void nettoyerStyleContenu(long pageId,
                                     ContenuDto contenuDto,
                                     ConnexionDto connexionDto)
      throws ServiceTechniqueException,
             ServiceFonctionnelleException
   {
      String divClassCol1 = "<div class=\"largeur-texte-commentaires\">";
      String divClassCol2 = "<div class=\"largeur-texte-commentaires-deux-colonnes\">";
      String divClassCol3 = "<div class=\"largeur-texte-commentaires-trois-colonnes\">";
      String divClose = "</div>";

      // The page is reloaded from its id only to learn its model. The content's own page object is
      // not used for this.
      PageDto pageDto = boticelyBusiness.getPageDto(connexionDto, pageId, true);
      // 1 colonne
      if (pageDto.getModeleDto().getIdLg().intValue() == 1)
      {
         // Removing a wrapper cuts its opening tag and the last six characters, the length of
         // divClose. The end of the string is not checked. The two checks run one after the other,
         // so a col3 wrapper nested inside a col2 wrapper is removed as well.
         if (contenuDto.getContenuStr().startsWith(divClassCol2))
         {
            contenuDto.setContenuStr(contenuDto.getContenuStr().substring(
               divClassCol2.length(),
               contenuDto.getContenuStr().length() - divClose.length()));
         }
         if (contenuDto.getContenuStr().startsWith(divClassCol3))
         {
            contenuDto.setContenuStr(contenuDto.getContenuStr().substring(
               divClassCol3.length(),
               contenuDto.getContenuStr().length() - divClose.length()));
         }
      }
      // 2 colonnes
      if (pageDto.getModeleDto().getIdLg().intValue() == 2)
      {
         if (contenuDto.getContenuStr().startsWith(divClassCol1))
         {
            contenuDto.setContenuStr(contenuDto.getContenuStr().substring(
               divClassCol1.length(),
               contenuDto.getContenuStr().length() - divClose.length()));
         }
         if (contenuDto.getContenuStr().startsWith(divClassCol3))
         {
            contenuDto.setContenuStr(contenuDto.getContenuStr().substring(
               divClassCol3.length(),
               contenuDto.getContenuStr().length() - divClose.length()));
         }
      }
      // 3 colonnes
      if (pageDto.getModeleDto().getIdLg().intValue() == 3)
      {
         if (contenuDto.getContenuStr().startsWith(divClassCol1))
         {
            contenuDto.setContenuStr(contenuDto.getContenuStr().substring(
               divClassCol1.length(),
               contenuDto.getContenuStr().length() - divClose.length()));
         }
         if (contenuDto.getContenuStr().startsWith(divClassCol2))
         {
            contenuDto.setContenuStr(contenuDto.getContenuStr().substring(
               divClassCol2.length(),
               contenuDto.getContenuStr().length() - divClose.length()));
         }
      }
   }

   public String gererContenuAjax()
   {
      try
      {
         // Without a bound content object, there is nothing to do and no result is returned.
         if (contenuDto == null)
         {
            return null;
         }
         if ("creationContenu".equals(getChoixTraitementStr()))
         {
            ConnexionDto connexionDto = getConnexionDto();
            // Each save first aligns the wrapper div with the page's model, then stores the
            // content.
            nettoyerStyleContenu(contenuDto.getPageDto().getIdLg(),
               contenuDto,
               connexionDto);
            boticelyBusiness.enregistrerContenuDto(contenuDto, connexionDto);
            // Reloads every content block of the same page and zone, so the "creationContenu" view
            // receives the updated list, including the new block.
            ContenuFiltre contenuFiltre = new ContenuFiltre();
            contenuFiltre.setPageIdLg(contenuDto.getPageDto().getIdLg());
            contenuFiltre.setZoneIdLg(contenuDto.getZoneDto().getIdLg());
            contenuDtolist = contenuBusiness.getContenuDtoList(contenuFiltre);
            // Exposed through isDroitEcriture to the view that renders the refreshed list.
            droitEcriture = true;
            return "creationContenu";
         }
         else if ("modificationContenu".equals(getChoixTraitementStr()))
         {
            ConnexionDto connexionDto = getConnexionDto();
            nettoyerStyleContenu(contenuDto.getPageDto().getIdLg(),
               contenuDto,
               connexionDto);
            boticelyBusiness.enregistrerContenuDto(contenuDto, connexionDto);
            return "modificationContenu";
         }
         else if ("suppressionContenu".equals(getChoixTraitementStr()))
         {
            // Deletion and reordering return null, so no named result is chosen for them.
            contenuBusiness.supprimerContenu(contenuDto.getIdLg());
            return null;
         }
         else if ("ordonnancementContenu".equals(getChoixTraitementStr()))
         {
            // The new position is parsed from the provenance string. A non-numeric value throws,
            // and the catch below turns it into the Ajax error response.
            contenuBusiness.modifierOrdreContenu(contenuDto,
               Long.parseLong(getProvenanceStr()));
            return null;
         }
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         // Every failure in the Ajax branches, technical or functional, ends in the same generic
         // Ajax error response.
         return ExceptionUtils.retourneErreurAjax();
      }
      // An unknown choixTraitement value also returns null.
      return null;
   }

   /**
    * Méthode privé de création d'une page
    *
    * @return le résultat de la création de la page
    */
   private String creerPage()
   {
      try
      {
         if (isPageValide())
         {
            // After saving, modificationPageInit reads the page id through getCurrentPageIdLg. If
            // pageDto has no id by then and no conversation holds one, it returns "accueil".
            boticelyBusiness.enregistrerPageDto(pageDto, getConnexionDto());
            addActionMessage(getText("page.creation.enregistrement"));
            return modificationPageInit();
         }
         // The model list is reloaded so the creation form can be shown again with its template
         // choice.
         modeleList = modeleBusiness.getModeleDtoList(null);
         return INPUT;
      } catch (ServiceFonctionnelleException sfe)
      {
         LOGGER.info(sfe.getMessage());
         addActionError(sfe.getMessage());
         return INPUT;
      } catch (ServiceTechniqueException ste)
      {
         LOGGER.error(ste.getMessage());
         return ERROR;
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         return ERROR;
      }
   }

   /**
    * Modification de la page
    */
   private String modifierPage()
   {
      try
      {
         // Without a page id there is nothing to update, so the user goes back to the home result.
         if (pageDto == null || pageDto.getIdLg() == null)
         {
            return "accueil";
         }
         if (isPageValide())
         {
            boticelyBusiness.enregistrerPageDto(pageDto, getConnexionDto());
            addActionMessage(getText("boticely.modification.enregistrement"));
            return modificationPageInit();
         }
         return INPUT;
      } catch (ServiceFonctionnelleException sfe)
      {
         LOGGER.info(sfe.getMessage());
         addActionError(sfe.getMessage());
         return INPUT;
      } catch (ServiceTechniqueException ste)
      {
         LOGGER.error(ste.getMessage());
         return ERROR;
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         return ERROR;
      }
   }

   /**
    * Supprime la page
    *
    * @return le résultat de la suppression de la page
    */
   private String supprimerPage()
   {
      try
      {
         // A missing page or id is skipped, and the "suppressionPage" result is still returned.
         if (pageDto != null && pageDto.getIdLg() != null)
         {
            pageBusiness.supprimerPage(pageDto.getIdLg());
            // Clears the stored page so the next display falls back to the first menu page.
            ConversationManager.put("page", "pageId", null);
         }
         return "suppressionPage";
      } catch (ServiceFonctionnelleException sfe)
      {
         LOGGER.info(sfe.getMessage());
         addActionError(sfe.getMessage());
         return INPUT;
      } catch (ServiceTechniqueException ste)
      {
         LOGGER.error(ste.getMessage());
         return ERROR;
      } catch (Exception e)
      {
         LOGGER.error(e.getMessage(), e);
         return ERROR;
      }
   }


   /**
    * Permet de récupérer depuis la conversation l'identifiant de la page
    * en cours d'utilisation lorsqu'on navigue dans le site. Si l'identifiant
    * de la page est disponible dans pageDto, alors cette identifiant est
    * stockée en conversation et utilisée.
    *
    * @return l'identifiant de la page
    */
   public Long getCurrentPageIdLg()
   {
      // si l'identifiant est renseigné dans le dto
      if (pageDto != null && pageDto.getIdLg() != null)
      {
         // renseignement en conversation
         ConversationManager.put("page", "pageId", pageDto.getIdLg());
         // The id in the dto wins and is copied into the "page" conversation, so later requests
         // without a parameter find it.
         return pageDto.getIdLg();
      }
      // sinon on va le chercher dans la conversation
      else if (ConversationManager.get("page", "pageId") != null)
      {
         // Second choice: the id kept in the "page" conversation is copied into pageDto.
         pageDto.setIdLg((Long) ConversationManager.get("page", "pageId"));
         return pageDto.getIdLg();
      }
      // gestion de l'action au retour des droits
      else if (ConversationManager.get("droits", "DROITS_ID_SOUS_ENTITE") != null)
      {
         // Last choice, used when coming back from the rights screens: the sub-entity id stored by
         // initConversationDroits becomes the current page and is stored again under "page".
         pageDto.setIdLg((Long) ConversationManager.get("droits",
            "DROITS_ID_SOUS_ENTITE"));
         ConversationManager.put("page", "pageId", pageDto.getIdLg());
         return pageDto.getIdLg();
      }
      else
      {
         return null;
      }
   }

   /**
    * Si nous sommes en mode "publique", récupère l'identifiant du site en
    * positionnant une conversation.
    * Sinon, on utilise la conversation existante
    *
    * @return l'identifiant du site
    */
   public Long getCurrentSiteIdLg()
   {
      // In public mode, the request's siteIdLg wins and is stored. Without it, the "site"
      // conversation is used, and the "droits" conversation is ignored.
      if (isPubliqueBln())
      {
         if (siteIdLg != null)
         {
            ConversationManager.put("site", "siteId", siteIdLg);
            return siteIdLg;
         }
         else
         {
            return (Long) ConversationManager.get("site", "siteId");
         }
      }
      // sinon on va le chercher dans la conversation
      else if (ConversationManager.get("droits", "DROITS_ID_ENTITE") != null)
      {
         // on récupère le site en contexte de droits permissions
         Long siteIdLg = (Long) ConversationManager.get("droits",
            "DROITS_ID_ENTITE");
         // Outside public mode, the site left by the rights screens comes before the "site"
         // conversation and replaces it.
         ConversationManager.put("site", "siteId", siteIdLg);
         return siteIdLg;
      }
      else if (ConversationManager.get("site", "siteId") != null)
      {
         return (Long) ConversationManager.get("site", "siteId");
      }
      // null here leads affichagePageInit to return "accueil".
      return null;
   }

   // Only an empty title is checked here. Because the result is !hasActionErrors(), any action
   // error added earlier in the same request also makes the page invalid.
   private boolean isPageValide()
   {
      // le titre de la page ne peut être vide
      if (StringUtils.isEmpty(pageDto.getTitreStr()))
      {
         addActionError(getText("message.erreur.titre.vide"));
      }
      return !hasActionErrors();
   }

   /**
    * Gestion de la conversation pour la gestion des droits et permissions
    */
   private void initConversationDroits()
   {
      // liste des onglets spécifiques
      OngletsDroitsDto ongletGeneralDto = new OngletsDroitsDto();
      // A single tab labelled with the site content text links to modificationSiteInit.action.
      ongletGeneralDto.setLibelleOnglet(getText("boticely.site.contenu"));
      ongletGeneralDto.setUrlOnglet("modificationSiteInit.action");
      List<OngletsDroitsDto> ongletDtoList = new ArrayList<>(1);
      ongletDtoList.add(ongletGeneralDto);
      // infos concernant webdroits : le site de la page, la page dont on
      // gère les droits, relus au retour des droits
      ConversationManager.put("droits",
         "DROITS_ID_ENTITE",
         getCurrentSiteIdLg());
      // These values are read back by getCurrentSiteIdLg and getCurrentPageIdLg when the user
      // comes back from the rights screens. getCurrentSiteIdLg is called before they are written,
      // so it resolves the site from the existing conversations.
      ConversationManager.put("droits",
         "DROITS_ID_SOUS_ENTITE",
         pageDto.getIdLg());
      ConversationManager.put("droits",
         "DROITS_NOM_ENTITE",
         pageDto.getTitreStr());
      ConversationManager.put("droits", "DROITS_LIST_ONGLETS", ongletDtoList);
      // The URL the rights screens use to return to the page display.
      ConversationManager.put("droits",
         "DROITS_ACCEDER_CONTENU_URL",
         "affichagePageInit.action");
      ConversationManager.put("droits",
         "DROITS_NOM_APPLI_ENUM",
         NomAppliEnum.WEB_BOTICELY);
   }

   public MenuDto getMenuDto()
   {
      return menuDto;
   }

   public void setMenuDto(MenuDto menuDto)
   {
      this.menuDto = menuDto;
   }

   public PageDto getPageDto()
   {
      return pageDto;
   }

   public void setPageDto(PageDto pageDto)
   {
      this.pageDto = pageDto;
   }

   public List<ModeleDto> getModeleList()
   {
      return modeleList;
   }

   public void setModeleList(List<ModeleDto> modeleList)
   {
      this.modeleList = modeleList;
   }


   public void setPageBusiness(PageBusiness pageBusiness)
   {
      this.pageBusiness = pageBusiness;
   }

   public void setModeleBusiness(ModeleBusiness modeleBusiness)
   {
      this.modeleBusiness = modeleBusiness;
   }

   public void setContenuBusiness(ContenuBusiness contenuBusiness)
   {
      this.contenuBusiness = contenuBusiness;
   }

   public ContenuDto getContenuDto()
   {
      return contenuDto;
   }

   public void setContenuDto(ContenuDto contenuDto)
   {
      this.contenuDto = contenuDto;
   }

   public List<ContenuDto> getContenuDtolist()
   {
      return contenuDtolist;
   }

   public void setContenuDtolist(List<ContenuDto> contenuDtolist)
   {
      this.contenuDtolist = contenuDtolist;
   }

   public boolean isDroitEcriture()
   {
      return droitEcriture;
   }

   public SiteDto getSiteDto()
   {
      return siteDto;
   }

   public void setSiteDto(SiteDto siteDto)
   {
      this.siteDto = siteDto;
   }

   public Long getLargeurZoneLg()
   {
      return largeurZoneLg;
   }

   public void setLargeurZoneLg(Long largeurZoneLg)
   {
      this.largeurZoneLg = largeurZoneLg;
   }

   public Long getSiteIdLg()
   {
      return siteIdLg;
   }

   public void setSiteIdLg(Long siteIdLg)
   {
      this.siteIdLg = siteIdLg;
      // Binding the parameter also stores it in the "site" conversation. A null value leaves the
      // stored site unchanged.
      if (siteIdLg != null)
      {
         ConversationManager.put("site", "siteId", siteIdLg);
      }
   }

   // The getter has a side effect: it asks UtilisateurUtils for the connected user's value on
   // every call and caches it in the field.
   public String getCodePorteurStr() throws Exception
   {
      codePorteurStr = UtilisateurUtils.getCodePorteurConnecte();
      return codePorteurStr;
   }

   public String getDocumentRoot()
   {
      return documentRoot;
   }

   public void setDocumentRoot(String documentRoot)
   {
      this.documentRoot = documentRoot;
   }

   // May return null when the parameter was not sent, unlike the primitive boolean flags.
   public Boolean isApercu()
   {
      return apercu;
   }

   public void setApercu(Boolean apercu)
   {
      this.apercu = apercu;
   }

   public void setExistancePageBln(boolean existancePageBln)
   {
      this.existancePageBln = existancePageBln;
   }

   public boolean isExistancePageBln()
   {
      return existancePageBln;
   }

	// Computed only in affichagePageInit. Other actions leave it false unless it is bound through
	// the setter.
	public boolean isUtilisateurSupprimeLogiquement() {
		return utilisateurSupprimeLogiquement;
	}

	public void setUtilisateurSupprimeLogiquement(
			boolean utilisateurSupprimeLogiquement) {
		this.utilisateurSupprimeLogiquement = utilisateurSupprimeLogiquement;
	}
}
