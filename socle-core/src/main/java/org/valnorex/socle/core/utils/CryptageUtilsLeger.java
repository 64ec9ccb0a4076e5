package org.valnorex.socle.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Chiffrement symétrique léger (AES, clé tirée d'une phrase) des mots de passe transmis en
 * paramètre, utilisable côté serveur comme dans l'applet (JDK seul).
 */
public final class CryptageUtilsLeger {

    private CryptageUtilsLeger() {
    }

    /**
     * @param texte texte en clair
     * @param cle phrase servant de clé
     * @return le texte chiffré, en base 64
     */
    public static String encrypte(String texte, String cle) {
        return Base64.getEncoder().encodeToString(
                traiter(Cipher.ENCRYPT_MODE, texte.getBytes(StandardCharsets.UTF_8), cle));
    }

    /**
     * @param texteCrypte texte chiffré par {@link #encrypte(String, String)}
     * @param cle phrase servant de clé
     * @return le texte en clair
     */
    public static String decrypte(String texteCrypte, String cle) {
        // trim removes surrounding whitespace, such as a trailing newline, which the Base64
        // decoder would otherwise reject.
        return new String(traiter(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(texteCrypte.trim()), cle),
                StandardCharsets.UTF_8);
    }

    private static byte[] traiter(int mode, byte[] donnees, String cle) {
        try {
            // Same key derivation and cipher as CryptageUtils: with the same phrase, the encrypted
            // bytes match, and only the Base64 versus hex encoding differs.
            byte[] cleTab = MessageDigest.getInstance("MD5").digest(cle.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(cleTab, "AES"));
            return cipher.doFinal(donnees);
        } catch (Exception e) {
            // Every failure, including a null text or phrase, wrong key or bad Base64, is reported
            // as IllegalArgumentException.
            throw new IllegalArgumentException("Chiffrement impossible : " + e.getMessage(), e);
        }
    }
}
