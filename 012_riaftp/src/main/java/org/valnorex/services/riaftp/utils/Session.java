package org.valnorex.services.riaftp.utils;

import org.valnorex.socle.core.dto.ConnexionFtpDto;

/**
 * Objet partagé encapsulant la connexion ftp en cours
 * et la nouvelle connexion
 */
public class Session {

    /* Variables */
    private static Session instance = null;

    /**
     * Null until set, so the getter returns null before any connection is defined.
     */
    private ConnexionFtpDto enCoursConnexionFtpDto = null;

    /**
     * Held apart from the current connection. Setting one never changes the other.
     */
    private ConnexionFtpDto nouveauConnexionFtpDto = null;

    /**
     * Récupère l'instance de la session
     *
     * @return instance
     */
    public static Session getInstance() {
        // Created on the first call. Every later call returns the same object, so all callers
        // share both connections.
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    /**
     * Permet de définir la connexion en cours
     *
     * @param enCoursConnexionFtpDto
     */
    public void setEnCoursConnexionFtpDto(ConnexionFtpDto enCoursConnexionFtpDto) {
        this.enCoursConnexionFtpDto = enCoursConnexionFtpDto;
    }

    /**
     * Récupère la connexion en cours
     *
     * @return enCoursConnexionFtpDto
     */
    public ConnexionFtpDto getEnCoursConnexionFtpDto() {
        return enCoursConnexionFtpDto;
    }

    /**
     * Permet de définir la nouvelle connexion
     *
     * @param nouveauConnexionFtpDto
     */
    public void setNouveauConnexionFtpDto(ConnexionFtpDto nouveauConnexionFtpDto) {
        this.nouveauConnexionFtpDto = nouveauConnexionFtpDto;
    }

    /**
     * Récupère la nouvelle Connexion
     *
     * @return nouveauConnexionFtpDto
     */
    public ConnexionFtpDto getNouveauConnexionFtpDto() {
        return nouveauConnexionFtpDto;
    }
}
