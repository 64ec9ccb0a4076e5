/*
 * Serves a plain-text health report on GET. doGet fills a per-request ordered map of named
 * results. It first records whether the Spring bean configAppli can be fetched. Then, only when
 * testSqlMap is set, it records whether the socle.testBase query on the sqlMapClient bean returns
 * the integer 1. Last come whatever checks a subclass records in autreTest through ajouterTest.
 * The status is 200 when no result is false and 503 otherwise, and the body lists one "name : OK"
 * or "name : KO" line per check in recording order, then an overall line.
 */
package org.valnorex.socle.core.web.utils;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.socle.core.utils.config.ConfigAppli;

import com.ibatis.sqlmap.client.SqlMapClient;

/**
 * Page de santé d'une application : configuration lue, requête socle.testBase (si testSqlMap) et tests
 * propres à l'application (autreTest). Répond 200 si tout est bon, 503 sinon.
 */
public class MaintenanceServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /** nom de l'application affiché */
    private final String nomAppliStr;

    /** tester l'accès à la base par le bean sqlMapClient */
    private boolean testSqlMap;

    /** configuration de l'application (bean configAppli) */
    protected ConfigAppli configAppli;

    /**
     * Bound only while doGet runs on the current thread, so one servlet instance can serve
     * concurrent checks; outside doGet, get() returns null and ajouterTest throws
     * NullPointerException.
     */
    private final ThreadLocal<Map<String, Boolean>> resultats = new ThreadLocal<Map<String, Boolean>>();

    public MaintenanceServlet() {
        // A null name makes the report header fall back to the context path.
        this(null);
    }

    public MaintenanceServlet(String nomAppliStr) {
        this.nomAppliStr = nomAppliStr;
    }

    /**
     * Defaults to false, which leaves the database check out of the report.
     */
    public void setTestSqlMap(boolean testSqlMap) {
        this.testSqlMap = testSqlMap;
    }

    /**
     * @return le contexte Spring de l'application
     */
    protected WebApplicationContext getWebApplicationContext() {
        return WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
    }

    /**
     * Tests propres à l'application, à redéfinir ; chacun appelle ajouterTest.
     */
    protected void autreTest() throws Exception {
    }

    /**
     * @param nomTestStr nom du test
     * @param okBln résultat
     */
    protected void ajouterTest(String nomTestStr, boolean okBln) {
        // Reusing a name overwrites its result but keeps its first position in the LinkedHashMap,
        // so a later true replaces an earlier false for that name.
        resultats.get().put(nomTestStr, okBln);
    }

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        Map<String, Boolean> tests = new LinkedHashMap<String, Boolean>();
        resultats.set(tests);
        try {
            try {
                // Any failure, including a missing root context or bean, is recorded as
                // Configuration KO; the field is reassigned on every request, so autreTest sees
                // the bean fetched for the current call.
                configAppli = (ConfigAppli) getWebApplicationContext().getBean("configAppli");
                ajouterTest("Configuration", true);
            } catch (Exception e) {
                ajouterTest("Configuration", false);
            }
            if (testSqlMap) {
                boolean baseBln;
                try {
                    SqlMapClient sqlMapClient = (SqlMapClient) getWebApplicationContext().getBean("sqlMapClient");
                    // Comparing from the Integer side is null-safe: a null result and a Long 1
                    // both give false.
                    baseBln = Integer.valueOf(1).equals(sqlMapClient.queryForObject("socle.testBase"));
                } catch (Exception e) {
                    baseBln = false;
                }
                ajouterTest("Base de données", baseBln);
            }
            try {
                autreTest();
            } catch (Exception e) {
                // Records one KO entry named after the exception class, e.g.
                // "IllegalStateException"; results recorded before the throw stay in the map.
                ajouterTest(e.getClass().getSimpleName(), false);
            }
            // The map is never empty here, since Configuration is always recorded first.
            boolean toutOkBln = !tests.containsValue(Boolean.FALSE);
            // Status and content type are set before getWriter and before any body is written, so
            // they still reach the headers.
            response.setStatus(toutOkBln ? HttpServletResponse.SC_OK : HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            response.setContentType("text/plain;charset=UTF-8");
            PrintWriter out = response.getWriter();
            out.println("Maintenance " + (nomAppliStr != null ? nomAppliStr : getServletContext().getContextPath()));
            for (Map.Entry<String, Boolean> test : tests.entrySet()) {
                out.println(test.getKey() + " : " + (test.getValue() ? "OK" : "KO"));
            }
            out.println(toutOkBln ? "ETAT : OK" : "ETAT : KO");
        } finally {
            // Cleared even when writing fails, so pooled container threads do not keep a stale
            // map.
            resultats.remove();
        }
    }
}
