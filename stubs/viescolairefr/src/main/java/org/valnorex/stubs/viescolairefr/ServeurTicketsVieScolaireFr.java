/*
 * Stand-in for the ticket service of "Vie Scolaire.fr", the outside school-life site that the grades and
 * absences portal jumps to; the real server is not rebuilt. Each GET /vsfr/<UAI>/ticket issues a new
 * service ticket for the school named in the path (the portal then hands it on, encrypted with the user's
 * identifiers).
 */
package org.valnorex.stubs.viescolairefr;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serveur de tickets de remplacement : GET /vsfr/&lt;UAI&gt;/ticket rend un ticket de service.
 */
public final class ServeurTicketsVieScolaireFr {

    private ServeurTicketsVieScolaireFr() {
    }

    public static void main(String[] args) throws IOException {
        HttpServer serveur = demarrer(args.length > 0 ? Integer.parseInt(args[0]) : 8151);
        System.out.println("Vie Scolaire.fr (remplacement) : http://127.0.0.1:" + serveur.getAddress().getPort() + "/vsfr/");
    }

    /**
     * @param port port sur 127.0.0.1 (0 : port libre)
     * @return le serveur démarré
     */
    public static HttpServer demarrer(int port) throws IOException {
        HttpServer serveur = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        serveur.createContext("/vsfr/", ServeurTicketsVieScolaireFr::traiter);
        serveur.start();
        return serveur;
    }

    private static void traiter(HttpExchange echange) throws IOException {
        String[] chemin = echange.getRequestURI().getPath().split("/");
        // /vsfr/<UAI>/ticket
        if (!"GET".equals(echange.getRequestMethod()) || chemin.length != 4 || !"ticket".equals(chemin[3])) {
            echange.sendResponseHeaders(404, -1);
            echange.close();
            return;
        }
        String ticket = "ST-" + UUID.randomUUID().toString().replace("-", "");
        System.out.println("Ticket " + ticket + " pour l'\u00e9tablissement " + chemin[2]);
        byte[] octets = ticket.getBytes(StandardCharsets.UTF_8);
        echange.sendResponseHeaders(200, octets.length);
        try (OutputStream out = echange.getResponseBody()) {
            out.write(octets);
        }
    }
}
