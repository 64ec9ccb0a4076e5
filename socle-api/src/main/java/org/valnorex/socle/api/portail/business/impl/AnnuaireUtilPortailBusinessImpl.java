package org.valnorex.socle.api.portail.business.impl;

import org.valnorex.socle.api.portail.business.AnnuaireUtilPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Visibilité des données personnelles : un entier par profil lecteur, un bit par donnée
 * (0 adresse, 1 téléphone personnel, 2 téléphone professionnel, 3 portable, 4 photo, 5 courriel) ;
 * le bit levé rend la donnée visible.
 */
public class AnnuaireUtilPortailBusinessImpl implements AnnuaireUtilPortailBusiness {

    /**
     * codeDonnee selects one bit in the range 0 to 31. For example, codeVisibilite 33 (bits 0 and
     * 5) with codeDonnee 5 gives 33 & 32 = 32, so the data is visible.
     */
    public boolean isDonneePersonnelleVisible(int codeVisibilite, int codeDonnee)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return (codeVisibilite & (1 << codeDonnee)) != 0;
    }

    /**
     * @param isDonneeCachee état de la case de la donnée dans le formulaire (cochée : donnée visible)
     * @return la visibilité avec le bit de la donnée mis à jour
     */
    public int setVisibiliteDonnneePersonnelle(int codeVisibilite, int codeDonnee, boolean isDonneeCachee)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // A true flag sets the bit and false clears it. For example, 33 with codeDonnee 4 gives 49
        // when true, and 33 with codeDonnee 5 gives 1 when false.
        return isDonneeCachee ? codeVisibilite | (1 << codeDonnee) : codeVisibilite & ~(1 << codeDonnee);
    }
}
