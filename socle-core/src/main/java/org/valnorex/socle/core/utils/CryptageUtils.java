package org.valnorex.socle.core.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * Empreinte MD5 des mots de passe et chiffrement réversible (AES, en hexadécimal : lettres et chiffres
 * seulement) des chemins passés en paramètre. La clé est lue dans la propriété système "ent.cryptage.clef".
 */
public final class CryptageUtils {

    private static final String CLEF_DEFAUT = "ent-socle-clef16";

    private CryptageUtils() {
    }

    /**
     * @param texteStr texte
     * @return l'empreinte MD5 en hexadécimal
     */
    public static String md5(String texteStr) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A 16-byte digest gives 32 lowercase hex characters whatever the input length. A null
            // texteStr fails here and comes out as IllegalStateException.
            return new String(Hex.encodeHex(md.digest(texteStr.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * @param texteStr texte en clair
     * @return le texte chiffré
     */
    public static String encrypte(String texteStr) {
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks: a 20-byte path gives 32 bytes, so
            // 64 hex characters.
            byte[] chiffre = chiffreur(Cipher.ENCRYPT_MODE).doFinal(texteStr.getBytes(StandardCharsets.UTF_8));
            return new String(Hex.encodeHex(chiffre));
        } catch (Exception e) {
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    /**
     * @param texteChiffreStr texte chiffré par encrypte
     * @return le texte en clair
     */
    public static String decrypte(String texteChiffreStr) {
        try {
            // Odd-length or non-hex input fails in decodeHex. Text encrypted under another key
            // usually fails on padding. Both surface as IllegalArgumentException.
            byte[] clair = chiffreur(Cipher.DECRYPT_MODE).doFinal(Hex.decodeHex(texteChiffreStr.toCharArray()));
            return new String(clair, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalArgumentException("Texte chiffré illisible", e);
        }
    }

    private static Cipher chiffreur(int mode) throws Exception {
        // The MD5 digest is exactly 16 bytes, so AES runs with a 128-bit key. The property is read
        // on every call, so changing it makes earlier output unreadable.
        byte[] clef = MessageDigest.getInstance("MD5").digest(
                System.getProperty("ent.cryptage.clef", CLEF_DEFAUT).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(clef, "AES"));
        return cipher;
    }
}
