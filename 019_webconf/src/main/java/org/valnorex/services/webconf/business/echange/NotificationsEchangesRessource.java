/*
 * REST endpoint that returns, as XML built by EchangesBusiness, the web-conference notifications
 * for one user. Each request is authenticated from its Authorization header. The carrier, user id,
 * type and group ids are then copied into a UtilisateurDto, the user's conferences are fetched
 * from WebconfBusiness, and finished sessions are dropped. The remaining sessions yield a count
 * summary, a pending-sessions header and one linked entry each. The three collaborators are
 * injected through setters and must be set before the first request.
 */
package org.valnorex.services.webconf.business.echange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.services.webconf.dto.WebconferenceDto;
import org.valnorex.socle.api.admin.utils.ServiceEnum;
import org.valnorex.socle.core.business.EchangesBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.dto.echanges.NotificationContentDto;
import org.valnorex.socle.core.dto.echanges.NotificationDto;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.RedirectionServiceUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Ressource RESTful de publication des notifications
 *  pour Echanges
 *
 */
@Path("/echanges/news")
public class NotificationsEchangesRessource
{

    /**
     * Log
     */
    private final static Logger LOGGER = Logger.getLogger(
                    NotificationsEchangesRessource.class);

    // Collaborateurs
    /**
     * echangesBusiness
     */
    private EchangesBusiness echangesBusiness;

    /**
     * webconf business
     */
    private WebconfBusiness webconfBusiness;

    /**
     * Supplies the REDIRECTION_LECTURE_WEBCONFERENCE prefix used to build each session's link.
     */
    private ConfigAppli configAppli;

    // Recuperation

    @GET
    @Produces("text/plain")
    public String getNotificationsListXml(@QueryParam("utilisateurId") Long utilisateurId,
                                          @QueryParam("codePorteur") String codePorteur,
                                          @QueryParam("typeUtilisateur") String typeUtilisateur,
                                          @QueryParam("groupe") List<String> groupIdList,
                                          @HeaderParam("Authorization") String authentication)
    {
        try
        {
            // A failed header check answers null at once, before the carrier is set or anything
            // else is read.
            if (!echangesBusiness.isAuthentificationOk(authentication))
            {
                return null;
            }
            // Set before any business call made for this request.
            PorteurContextHolder.setPorteur(codePorteur);
            List<Long> groupesIdLgList = new ArrayList<Long>();
            // Each group value must parse as a Long; a non-numeric one throws
            // NumberFormatException, which the last catch logs before the method answers null.
            for (String groupIdStr : groupIdList)
            {
                groupesIdLgList.add(new Long(groupIdStr));
            }

            UtilisateurDto utilisateurDto = new UtilisateurDto();
            utilisateurDto.setId(utilisateurId);
            utilisateurDto.setCodePorteurStr(codePorteur);
            utilisateurDto.setGroupeIdList(groupesIdLgList);
            utilisateurDto.setTypeStr(typeUtilisateur);

            List<WebconferenceDto> listeWebconferenceDtosTotal =
                 webconfBusiness.getWebconferenceDtoListParUtilisateur(utilisateurDto);
            List<WebconferenceDto> listeWebconferenceDtos = new ArrayList<WebconferenceDto>();
            // Keeps only sessions that are not marked finished; the count and the entries below
            // use this filtered list.
            Iterator<WebconferenceDto> iterator = listeWebconferenceDtosTotal.iterator();
            while (iterator.hasNext())
            {
                WebconferenceDto webconferenceDto = iterator.next();
                SessionPlanifieeDto sessionPlanifieeDto = webconferenceDto.getSessionPlanifieeDto();
                if(!sessionPlanifieeDto.isTerminer())
                    listeWebconferenceDtos.add(webconferenceDto);
                
            }

            List<NotificationDto> notificationDtoList = new ArrayList<NotificationDto>();
                        
            // Emphasized summary entry counting the active sessions; with 3 of them the text reads
            // "3 Nouvelle(s) Webconférence(s)". Its link targets the service with an empty
            // parameter.
            if (listeWebconferenceDtos.size()> 0)
            {

                NotificationDto notificationDto = new
                        NotificationDto();
                notificationDto.setService(NomAppliEnum.WEB_CONFERENCE);

                List<NotificationContentDto> notificationContentDtoList = new ArrayList<NotificationContentDto>();
                NotificationContentDto notificationContentDto = new NotificationContentDto();               
                
                notificationContentDto.setEmphasizeBln(true);
                String messageGeneral = String.valueOf(listeWebconferenceDtos.size()) + " Nouvelle(s) Webconf\u00e9rence(s)";  
                notificationContentDto.setTexteStr(messageGeneral);    

                String urlRedirectionService = NomAppliEnum.WEB_CONFERENCE.getNomStr()
                                + "/" + RedirectionServiceUtils.genereURLRedirection(ServiceEnum.SERVICE_WEBCONFERENCE.getServiceId(),
				  "");
 				notificationContentDto.setUrlStr(urlRedirectionService);

                notificationContentDtoList.add(notificationContentDto);
                notificationDto.setNotificationContentDtoList(notificationContentDtoList);
                
                // The list is still empty here, so index 0 simply appends, but it makes the
                // summary the first entry.
                notificationDtoList.add(0, notificationDto);
                                             
            }
            
            // One non-emphasized entry per active session, appended after the summary. Its text is
            // the session name, and its link parameter is the configured prefix followed by the
            // session id.
            if (listeWebconferenceDtos.size()> 0)
            {
              for (WebconferenceDto webconferenceDto : listeWebconferenceDtos)
              {

                NotificationDto notificationDto = new
                        NotificationDto();
                notificationDto.setService(NomAppliEnum.WEB_CONFERENCE);

                List<NotificationContentDto> notificationContentDtoList = new ArrayList<NotificationContentDto>();
                NotificationContentDto notificationContentDto = new NotificationContentDto();               
                
                notificationContentDto.setEmphasizeBln(false);
				String urlRedirectionService = NomAppliEnum.WEB_CONFERENCE.getNomStr()
						+ "/" + RedirectionServiceUtils.genereURLRedirection(
						ServiceEnum.SERVICE_WEBCONFERENCE.getServiceId(), configAppli.getProprieteStr("REDIRECTION_LECTURE_WEBCONFERENCE")  + webconferenceDto.getSessionPlanifieeDto().getSessionId().toString());

                notificationContentDto.setUrlStr(urlRedirectionService);

                notificationContentDto.setTexteStr(webconferenceDto.getSessionPlanifieeDto().getSessionNameStr());

                notificationContentDtoList.add(notificationContentDto);
                notificationDto.setNotificationContentDtoList(notificationContentDtoList);

                notificationDtoList.add(notificationDto);
              }                                
              
              // This header is built after the per-session entries but inserted at index 1, so it
              // sits between the summary and them. With sessions A and B the order is: summary "2
              // Nouvelle(s) Webconférence(s)", "Session(s) en attente", A, B.
              NotificationDto notificationDto = new
                  NotificationDto();
              notificationDto.setService(NomAppliEnum.WEB_CONFERENCE);

              List<NotificationContentDto> notificationContentDtoList = new ArrayList<NotificationContentDto>();
              NotificationContentDto notificationContentDto = new NotificationContentDto();
                           
              notificationContentDto.setEmphasizeBln(true);
              String messageGeneral = "Session(s) en attente";
      				notificationContentDto.setTexteStr(messageGeneral);

              notificationContentDtoList.add(notificationContentDto);
              notificationDto.setNotificationContentDtoList(notificationContentDtoList);
              

              notificationDtoList.add(1, notificationDto);              
              
            }

            // With no active session the list stays empty and is still turned into XML.
            return echangesBusiness.genereXmlNotifications(notificationDtoList);
        }
        catch (ServiceFonctionnelleException sfe)
        {
            // Functional errors are logged at info level and technical ones without a stack trace.
            // Every failure, including unexpected exceptions, ends with a null answer.
            LOGGER.info(sfe.getMessage());
        }
        catch (ServiceTechniqueException ste)
        {
            LOGGER.error(ste.getMessage());
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
        }
        return null;
    }


    //Setters / getters


    public void setConfigAppli(ConfigAppli configAppli)
    {
        this.configAppli = configAppli;
    }

    public void setEchangesBusiness(EchangesBusiness echangesBusiness)
    {
        this.echangesBusiness = echangesBusiness;
    }

    public WebconfBusiness getWebconfBusiness()
    {
        return webconfBusiness;
    }

    public void setWebconfBusiness(WebconfBusiness webconfBusiness)
    {
        this.webconfBusiness = webconfBusiness;
    }


    public EchangesBusiness getEchangesBusiness()
    {
        return echangesBusiness;
    }

    public ConfigAppli getConfigAppli()
    {
        return configAppli;
    }


}
