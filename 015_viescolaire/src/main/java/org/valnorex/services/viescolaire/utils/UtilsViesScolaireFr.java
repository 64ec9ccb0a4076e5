package org.valnorex.services.viescolaire.utils;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.valnorex.socle.core.utils.log.Logger;

import java.util.Base64;

/**
 * Classe utilitaire pour le connecteur Vie Scolaire.Fr
 */
public class UtilsViesScolaireFr
{
    /**
     * logger de la classe
     */
    private static final Logger LOGGER = Logger.getLogger(UtilsViesScolaireFr.class);

    /**
     * Les clefs existantes
     */
    public static String URL_START = "URL_START";
    public static String URL_KEY_CRYPT = "URL_KEY_CRYPT";
    public static String ENT_PERSONNE_JOINTURE_KEY = "ENT_PERSONNE_JOINTURE_KEY";
    public static String APPLI_KEY = "APPLI_KEY";
    public static String PROFIL_KEY = "PROFIL_KEY";
    public static String SERVICE_TICKET_KEY = "SERVICE_TICKET_KEY";
    public static String URL_PROPERTY_START = "URL_PROPERTY_START";
    public static String URL_PROPERTY_END = "URL_PROPERTY_END";
    public static String PUBLIC_KEY_RSA = "PUBLIC_KEY_RSA";

    // correspondance avec les codes profils utilises dans l'application Vie Scolaire.fr
    private static String PROFIL_ELEVE = "eleve";
    private static String PROFIL_PROFESSEUR = "professeur";
    private static String PROFIL_RESPONSABLE = "responsable";
    private static String PROFIL_PERSONNE = "personne";

    /**
     * Propriete systeme url du proxy
     */
    private static String SSL_PROXY_HOST_KEY = "https.proxyHost";

    /**
     * Propriete systeme port du proxy
     */
    private static String SSL_PROXY_PORT_KEY = "https.proxyPort";

    private static String CRYPTAGE_ALGORTIHME = "RSA";

    private static String CRYPTAGE_TRANSFORMATION = "RSA";

    /**
     * Permet de récuperer le service Ticket fourni par Vie Scolaire.Fr le code par récupération passe par le proxy
     *
     * @param etablissementUrlStr l'url d'appel à Vie Scolaire.Fr correspondant à un établissement (pour récupérer le code de réponse)
     * @return le ticket service fourni pour accèder à une rubrique spécifique
     */
    public static String getServiceTicket(String etablissementUrlStr)
    {
        // On failure an empty string is returned, never null.
        String serviceTicketStr = "";
        //instantiation du client http
        HttpClient httpClient = new HttpClient();

        // récupérations des paramètres systèmes pour atteindre le proxy
        String proxyUrlStr = System.getProperty(SSL_PROXY_HOST_KEY);

        // A proxy is set only when a port is given; the host may then still be null.
        if (System.getProperty(SSL_PROXY_PORT_KEY) != null)
        {
            // Throws NumberFormatException if the https.proxyPort property is not a number.
            int proxyPortStr = Integer.parseInt(System.getProperty(SSL_PROXY_PORT_KEY));
            //affectation dans le client http du proxy
            httpClient.getHostConfiguration().setProxy(proxyUrlStr, proxyPortStr);
        }

        // connexion de la method pour l'url correspondant à un établissement
        GetMethod httpget = new GetMethod(etablissementUrlStr);

        try
        {
            httpClient.executeMethod(httpget);
            // The body is decoded with the platform default charset.
            serviceTicketStr = new String(httpget.getResponseBody());
        }
        catch (Exception e)
        {
            LOGGER.error("Erreur lors de la r\ufffdcup\ufffdration du ticket de la VieScolaire.Fr", e);
            return serviceTicketStr;
        }
        finally
        {
            // Releases the connection on both the success and error paths.
            httpget.releaseConnection();
        }

        return serviceTicketStr;
    }

    /**
     * Permet de récupèrer le code du profil Vie Scolaire.Fr correspondant au profil
     *
     * @param profilStr le code du profil du socle
     * @return le code du profil Vie Scolaire.Fr
     */
    public static String getProfilVieScolaireFr(String profilStr)
    {
        // Comparison ignores case; any unmatched profile, including an empty one, maps to
        // "personne", and a null profile throws.
        if (profilStr.toLowerCase().equals("ELEVE".toLowerCase()))
        {
            return PROFIL_ELEVE;
        }
        if (profilStr.toLowerCase().equals("ENSEIGNANT".toLowerCase()))
        {
            return PROFIL_PROFESSEUR;
        }
        if (profilStr.toLowerCase().equals("PERSONNE_REL_ELEVE".toLowerCase()))
        {
            return PROFIL_RESPONSABLE;
        }
        return PROFIL_PERSONNE;
    }

    /**
     * Fonction de cryptage
     *
     * @param chaine  La chaine a cryptée
     * @param clefStr La clef de cryptage récupérée sous une base 64String
     * @return la chaine cryptée sous format base 64 String
     */
    public static String crypte(String chaine, String clefStr)
    {
        // This text is returned in place of ciphertext on any failure, so callers cannot tell it
        // from a result by type.
        String result = "Erreur de cryptage";
        try
        {
            LOGGER.debug("avant base64 clef : " + clefStr);
            byte[] keyBytes = base64Decoder(clefStr);
            // Uses the platform default charset; RSA limits the input length to the key size minus
            // padding.
            byte[] chaineByte = chaine.getBytes();
            // On prépare la clef publique à utiliser pour crypter
            RSAPublicKey publicKey = null;
            // The key must be base64 of an X.509 SubjectPublicKeyInfo encoding.
            publicKey = (RSAPublicKey) KeyFactory.getInstance(CRYPTAGE_ALGORTIHME).generatePublic(new X509EncodedKeySpec(keyBytes));
            // et on crypte notre chaine en utilisant la clef publique
            if (publicKey != null)
            {
                // Transformation "RSA" lets the provider pick the default mode and padding.
                Cipher cipher = Cipher.getInstance(CRYPTAGE_ALGORTIHME);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);

                result = base64Encoder(cipher.doFinal(chaineByte));
            }
        }
        catch (IOException e)
        {
            // exception levée si la lecture de la clef de cryptage pose problème
            LOGGER.error("Clef de cryptage incorrecte", e);
        }
        catch (Exception e)
        {
            LOGGER.error("Erreur de cryptage", e);
        }
        return result;
    }

    /**
     * Permet de décoder une chaine en base 64 en byte[]
     *
     * @param str La chaine à decoder en base 64
     * @return la chaine décodée en byte[]
     */
    public static byte[] base64Decoder(String str) throws IOException
    {
        byte[] decodeText = Base64.getMimeDecoder().decode(str);
        return decodeText;
    }

    /**
     * Permet d'encoder un byte[] en base 64
     *
     * @param byteText La chaine la chaine en byte a encoder en base64
     * @return La chaine base64 correspondant à la chaine encodée
     */
    public static String base64Encoder(byte[] byteText)
    {
        String encryptedStr = Base64.getMimeEncoder().encodeToString(byteText);
        //On supprime les sauts de lignes et les retour chariot
        String messageCrypte = encryptedStr.replaceAll("\\r*\\n*", "");
        return messageCrypte;
    }
}
