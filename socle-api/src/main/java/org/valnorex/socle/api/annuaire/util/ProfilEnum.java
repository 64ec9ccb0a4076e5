package org.valnorex.socle.api.annuaire.util;

/**
 * Profils des personnes de l'annuaire : code du profil et clef de son libellé.
 */
public enum ProfilEnum {

    /**
     * Codes are matched exactly, case included, by getProfilEnumByProfilStr. Each label key should
     * exist in ProfilUtils, or the raw key is shown instead.
     */
    PROFIL_ELEVE("ELEVE", "annuaire.profil.eleve"),
    PROFIL_PARENT("PERSONNE_REL_ELEVE", "annuaire.profil.parent"),
    PROFIL_ENSEIGNANT("ENSEIGNANT", "annuaire.profil.enseignant"),
    PROFIL_PERSONNEL("PERSONNEL_NON_ENSEIGNANT", "annuaire.profil.personnel"),
    PROFIL_INVITE("INVITE", "annuaire.profil.invite"),
    PROFIL_UTILISATEUR_ADMINISTRATEUR("UTILISATEUR_ADMINISTRATEUR", "annuaire.profil.administrateur");

    private final String profilStr;

    private final String clefLibelleStr;

    private ProfilEnum(String profilStr, String clefLibelleStr) {
        this.profilStr = profilStr;
        this.clefLibelleStr = clefLibelleStr;
    }

    public String getProfilStr() {
        return profilStr;
    }

    public String getClefLibelleStr() {
        return clefLibelleStr;
    }

    /**
     * Retrouve le profil par son code ; null si le code est null ou inconnu.
     */
    public static ProfilEnum getProfilEnumByProfilStr(String profilStr) {
        for (ProfilEnum profil : values()) {
            // The constant's code is the receiver of equals, so a null argument gives null rather
            // than an exception.
            if (profil.profilStr.equals(profilStr)) {
                return profil;
            }
        }
        return null;
    }
}
