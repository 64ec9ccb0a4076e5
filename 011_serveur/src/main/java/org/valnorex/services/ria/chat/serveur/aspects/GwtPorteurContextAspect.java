/*
 * Before any method annotated with GwtPorteurContext runs, copies the ENT_PORTEUR request header
 * into PorteurContextHolder, so the porteur of the current request is in place when the method
 * body starts.
 */
package org.valnorex.services.ria.chat.serveur.aspects;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.fmk.ria.serveur.util.RequestUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Aspect
public class GwtPorteurContextAspect {

    final Logger logger = LoggerFactory.getLogger(GwtPorteurContextAspect.class);

    /**
     * Force l'activation du porteur avant l'utilisation d'une méthode
     * méthode annotée par porteurContext
     */
    @Before(value = "@annotation(porteurContext)", argNames = "porteurContext")
    public void doCheckPrivileges(GwtPorteurContext porteurContext) {
        PorteurContextHolder.setPorteur(RequestUtil.getHeader("ENT_PORTEUR"));
    }
}
