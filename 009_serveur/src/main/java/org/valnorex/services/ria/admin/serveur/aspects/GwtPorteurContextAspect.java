package org.valnorex.services.ria.admin.serveur.aspects;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tisseur réalisant l'interception pour l'annotation
 * {@link org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext}
 */
@Aspect
public class GwtPorteurContextAspect {
    final Logger logger = LoggerFactory.getLogger(GwtPorteurContextAspect.class);

    /**
     * Cette méthode est exécutée avant l'invocation d'une méthode annotée par {@link org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext}
     * et positionne le porteur du contexte à partir du porteur connecté.
     *
     * @param porteurContext annotation interceptée
     */
    @Before(value = "@annotation(porteurContext)", argNames = "porteurContext")
    public void doCheckPrivileges(GwtPorteurContext porteurContext){
        // The porteur comes from the connected user on every call, so every method carrying the
        // annotation runs with that user's porteur rather than one chosen by the caller.
        PorteurContextHolder.setPorteur(MethodeCommune.getCodePorteurConnecte());

    }
}
