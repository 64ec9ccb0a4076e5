package org.valnorex.socle.api.annuaire.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilitaires sur les profils de l'annuaire.
 */
public final class ProfilUtils {

    /** libellés des profils et fonctions, par clef */
    private static final Map<String, String> LIBELLES = new HashMap<String, String>();

    static {
        LIBELLES.put("annuaire.profil.eleve", "Elève");
        LIBELLES.put("annuaire.profil.parent", "Parent");
        LIBELLES.put("annuaire.profil.enseignant", "Enseignant");
        LIBELLES.put("annuaire.profil.personnel", "Personnel");
        LIBELLES.put("annuaire.profil.invite", "Invité");
        LIBELLES.put("annuaire.profil.administrateur", "Administrateur");
        LIBELLES.put("LIBELLE_FONCTION_INVITE", "Invité");
    }

    private ProfilUtils() {
    }

    /**
     * Libellé d'un profil par sa clef ; la clef elle-même si elle est inconnue.
     */
    public static String getProfilLibelleByCleLibelle(String clefLibelleStr) {
        String libelle = LIBELLES.get(clefLibelleStr);
        return libelle != null ? libelle : clefLibelleStr;
    }

    /**
     * Rassemble les profils (sans doublon, tous établissements confondus) en une chaîne séparée par le séparateur.
     */
    public static String rassemblerListeProfilEnString(Map<Long, List<String>> mapProfils, String separateur) {
        // The LinkedHashSet drops duplicates and keeps the first-seen order. With {1=[ELEVE,
        // INVITE], 2=[ELEVE]} and ", ", the result is "ELEVE, INVITE".
        Set<String> profils = new LinkedHashSet<String>();
        if (mapProfils != null) {
            for (List<String> liste : mapProfils.values()) {
                if (liste != null) {
                    profils.addAll(liste);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String profil : profils) {
            // The separator only goes between items. A null or empty map gives "".
            if (sb.length() > 0) {
                sb.append(separateur);
            }
            sb.append(profil);
        }
        return sb.toString();
    }
}
