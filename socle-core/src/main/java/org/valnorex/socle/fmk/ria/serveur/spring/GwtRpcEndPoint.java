package org.valnorex.socle.fmk.ria.serveur.spring;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marque un bean Spring comme point d'entrée GWT-RPC : le {@link GwtRpcDispatcherServlet} le sert
 * sous "gwtrpc/" + nom simple de chacune de ses interfaces de service.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface GwtRpcEndPoint {
}
