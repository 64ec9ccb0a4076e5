/*
 * Stand-in for the outside web-conference server, which is not rebuilt. The real server plans the
 * sessions, gives them their identifiers and hands each participant a personal join link. This
 * stand-in keeps the planned sessions in memory (identifiers drawn from the clock, so they stay
 * distinct across restarts) and builds the join link from urlSalleStr.
 */
package org.valnorex.stubs.webconf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.valnorex.services.webconf.abstractions.dto.CritereRechercheSessionPlanifieeDto;
import org.valnorex.services.webconf.abstractions.dto.PresentationDto;
import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.abstractions.services.WebconfServices;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.dto.UtilisateurDto;

public class WebconfServicesStandIn implements WebconfServices {

    private final Map<Long, SessionPlanifieeDto> sessions = new ConcurrentHashMap<Long, SessionPlanifieeDto>();

    private long dernierId;

    private String urlSalleStr = "";

    public List<SessionPlanifieeDto> getSessionPlanifieesDtoListParCritere(CritereRechercheSessionPlanifieeDto critere) {
        List<SessionPlanifieeDto> liste = new ArrayList<SessionPlanifieeDto>();
        for (SessionPlanifieeDto session : sessions.values()) {
            if (critere.getUtilisateurCreateurId() == null || session.getPersonneDtoCreateur() != null
                    && critere.getUtilisateurCreateurId().equals(session.getPersonneDtoCreateur().getPersonneId())) {
                liste.add(session);
            }
        }
        return liste;
    }

    public List<PresentationDto> getPresentationDtoListParSessionId(Long sessionPlanifieeId) {
        return new ArrayList<PresentationDto>();
    }

    public synchronized Long ajouterSessionPlanifieeDto(SessionPlanifieeDto dto) {
        dernierId = Math.max(dernierId + 1, System.currentTimeMillis() / 1000);
        dto.setSessionId(dernierId);
        sessions.put(dernierId, dto);
        return dernierId;
    }

    public void modifierSessionPlanifieeDto(SessionPlanifieeDto dto) {
        sessions.put(dto.getSessionId(), dto);
    }

    public void supprimerSessionPlanifieeParId(Long sessionPlanifieeId) {
        sessions.remove(sessionPlanifieeId);
    }

    /** Lien personnel de la salle : session, participant (identifiant et nom affiché). */
    public String getSessionPlanifieeInvitationParUtilisateur(UtilisateurDto utilisateurDto, String nomAfficheStr,
            SessionPlanifieeDto critere) throws ServiceFonctionnelleException {
        if (critere.getSessionId() == null) {
            throw new ServiceFonctionnelleException("webconf.session.inconnue", "Session inconnue");
        }
        try {
            return urlSalleStr + critere.getSessionId() + "?participant=" + utilisateurDto.getId()
                    + "&nom=" + java.net.URLEncoder.encode(nomAfficheStr == null ? "" : nomAfficheStr, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public SessionPlanifieeDto getSessionPlanifieeDto(Long sessionId) {
        return sessions.get(sessionId);
    }

    public void setUrlSalleStr(String urlSalleStr) {
        this.urlSalleStr = urlSalleStr;
    }
}
