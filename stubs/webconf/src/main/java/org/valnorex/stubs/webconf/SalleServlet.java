/*
 * Stand-in for the room page of the outside web-conference server, which is not rebuilt. The join
 * link that WebconfServicesStandIn hands out (<urlSalleStr><session>?participant=<id>&nom=<name>)
 * opens this page: it names the session and the participant, and answers 404 for a session that
 * the stand-in does not hold.
 */
package org.valnorex.stubs.webconf;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;

public class SalleServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        WebconfServicesStandIn serveur = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext())
                .getBean(WebconfServicesStandIn.class);
        String idStr = req.getPathInfo() == null ? "" : req.getPathInfo().substring(1);
        SessionPlanifieeDto session = idStr.matches("\\d{1,18}") ? serveur.getSessionPlanifieeDto(Long.valueOf(idStr)) : null;
        resp.setContentType("text/html; charset=UTF-8");
        if (session == null) {
            resp.sendError(HttpServletResponse.SC_NOT_FOUND, "Session inconnue");
            return;
        }
        resp.getWriter().print("<html><head><title>" + html(session.getSessionNameStr()) + "</title></head><body>\n"
                + "<h1 id=\"session\">" + html(session.getSessionNameStr()) + "</h1>\n"
                + "<p id=\"participant\">" + html(req.getParameter("nom")) + " (" + html(req.getParameter("participant"))
                + ")</p>\n</body></html>\n");
    }

    private static String html(String texte) {
        return texte == null ? "" : texte.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
