package org.valnorex.services.webservices.utils;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Utilitaires divers.
 */
public class WebServiceUtils {


    /**
     * Vérifie si la chaine passée en parametre est un nombre longue.
     * @param id
     * @return true si c'est le cas.
     */
    public static boolean isNumber(String id) {
        // Null or empty input, a sign-only string, or a value beyond the long range returns false.
        try {
            Long.parseLong(id);
            return true;
        }
        catch (NumberFormatException ex) {
            return false;
        }
    }

    /**
     * Valide l'adresse email.
     *
     * @param email
     * @return true si l'adresse est valide
     */
    public static boolean isValidEmailAddress(String email) {
        // Strict RFC 822 checking via JavaMail; a null argument is not handled here.
        boolean result = true;
        try {
            InternetAddress emailAddr = new InternetAddress(email);
            emailAddr.validate();
        }
        catch (AddressException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Verifie si l'adresse email est celle d'un groupe de diffusions.
     * @param email
     * @return true si c'est un contact est de type groupe de diffusion
     */
    public static boolean isGroup(String email) {
        // Expects exactly one "@": with none, toMail[1] throws ArrayIndexOutOfBoundsException.
        String[] toMail = email.split("@");
        String domaine = toMail[1];
        String[] indice = domaine.split("\\.");
        String groupe = indice[0];
        if (ConstantesWebServices.GROUPE_CONSTANTE.equals(groupe)) {
            return true;
        }
        return false;
    }

    /**
     * Récupère le login de l'adresse email (la partie avant le "@").
     * @param email
     * @return le login ou l'identifiant
     */
    public static String getLoginOrId(String email) {
        // Splits on every "@"; with none the whole input is returned.
        String[] debut = email.split("@");
        return debut[0];
    }

    /**
     * Récupère le domaine de l'utilisateur à partir de son adresse email.
     * @param email
     * @return le domaine de l'utilisateur
     */
    public static String getDomaineUtilisateur(String email) {
        String[] toMail = email.split("@");
        String domaine = toMail[1];
        return domaine;
    }

    /**
     * Récupère le domaine du groupe à partir de l'adresse email de la liste.
     * @param email
     * @return le domaine du groupe
     */
    public static String getDomaineGroup(String email) {
        String[] toMail = email.split("@");
        String domaine = toMail[1];
        domaine = domaine.substring(domaine.indexOf(".") + 1);
        return domaine;
    }

    /**
     * Vérifie si un utilisateur est un élève.
     * @param profilEnt
     * @return true si le profil est celui d'un élève
     */
    public static boolean isEleve(String profilEnt) {
        // Throws NullPointerException on a null profile; the match is exact and case-sensitive.
        if (profilEnt.equals(ConstantesWebServices.ELEVE)) {
            return true;
        }
        return false;
    }

    /**
     * Vérifie si un utilisateur est un parent.
     * @param profilEnt
     * @return true si le profil est celui d'un parent
     */
    public static boolean isParent(String profilEnt) {
        if (profilEnt.equals(ConstantesWebServices.PARENT)) {
            return true;
        }
        return false;
    }



}
