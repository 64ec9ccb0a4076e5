/*
 * Declares the technical error page as a Vue whose four hooks are all empty, so it adds no
 * widgets, shows no data and opens or closes no dialog of its own.
 */
package org.valnorex.services.riaftp.vue.composant.erreur;

import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;

/**
 * Panel de la page d'erreur technique
 */
public class ErreurTechniqueVue extends Vue {

    public ErreurTechniqueVue() throws FrontTechniqueException {
    }

    @Override
    protected void creeComposants() {

    }

    @Override
    protected void afficheContenu() {

    }

    @Override
    public void fermerDialog() throws FrontTechniqueException {

    }

    @Override
    public void ouvreDialog(String typeDialog) throws FrontTechniqueException {

    }
}
