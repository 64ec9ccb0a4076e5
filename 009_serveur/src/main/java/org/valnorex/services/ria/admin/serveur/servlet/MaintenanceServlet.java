/*
 * Adds a check to the base maintenance servlet: the page at URL_WEBSERVICE is fetched, and the
 * test "WebService Portal_UserService" passes only if some line of the page contains that text.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

public class MaintenanceServlet extends org.valnorex.socle.core.web.utils.MaintenanceServlet {

  private static final long serialVersionUID = 7911938346890240691L;

  @Override
  protected void autreTest() throws Exception {
    URL u;
    String s;
    boolean wsBln = false;
    try {
      u = new URL(configAppli.getProprieteStr("URL_WEBSERVICE"));
      BufferedReader br = new BufferedReader(new InputStreamReader(
              u.openConnection().getInputStream()));
      // The whole response is read even after a match, and a single matching line is enough.
      while ((s = br.readLine()) != null) {
        if (s.indexOf("Portal_UserService") >= 0) wsBln = true;
      }
      br.close();
    } catch (Exception e) {
      // Any failure, whether a bad URL, a refused connection or a read error, counts as a failed
      // test and is not rethrown.
      wsBln = false;
    }
    ajouterTest("WebService Portal_UserService", wsBln);
  }
}
