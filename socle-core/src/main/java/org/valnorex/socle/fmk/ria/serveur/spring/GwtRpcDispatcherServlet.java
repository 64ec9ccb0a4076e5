/*
 * Dispatches every GWT-RPC call to a Spring bean. init registers each bean annotated
 * GwtRpcEndPoint under the simple name of every RemoteService sub-interface of its target class.
 * processCall picks a bean by the last segment of the request URI and decodes the payload. It then
 * checks GwtRpcSecured, on the implementing method or else on the class, against the session user
 * before invoking. Unknown services and refused calls throw AccesRefuseException, which
 * doUnexpectedFailure turns into an HTTP 404 or 401 instead of the base class's generic failure
 * response.
 */
package org.valnorex.socle.fmk.ria.serveur.spring;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.springframework.aop.support.AopUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;

/**
 * Servlet unique des appels GWT-RPC : l'adresse ".../gwtrpc/XxxService" désigne le bean Spring
 * annoté {@link GwtRpcEndPoint} qui implémente l'interface XxxService ; l'appel n'est fait que si
 * l'utilisateur connecté satisfait le {@link GwtRpcSecured} de la méthode (ou de sa classe).
 */
public class GwtRpcDispatcherServlet extends RemoteServiceServlet {

    private static final long serialVersionUID = 1L;

    private static final Logger LOGGER = Logger.getLogger(GwtRpcDispatcherServlet.class);

    /** Beans par nom simple d'interface de service. */
    private final Map<String, Object> endPoints = new HashMap<String, Object>();

    @Override
    public void init() throws ServletException {
        // Throws when no root Spring context exists, so the servlet fails to start.
        ApplicationContext ctx = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
        for (Object bean : ctx.getBeansWithAnnotation(GwtRpcEndPoint.class).values()) {
            // getTargetClass unwraps AOP proxies so that the interfaces of the real class are
            // found. For example, a bean implementing FooService, which extends RemoteService, is
            // stored under "FooService". If two beans expose the same simple name, only the one
            // put last stays.
            for (Class<?> itf : ClassUtils.getAllInterfacesForClass(AopUtils.getTargetClass(bean))) {
                // Any interface extending RemoteService, directly or through another interface, is
                // registered; RemoteService itself is skipped.
                if (RemoteService.class.isAssignableFrom(itf) && itf != RemoteService.class) {
                    endPoints.put(itf.getSimpleName(), bean);
                }
            }
        }
        LOGGER.info("Services GWT-RPC : " + endPoints.keySet());
    }

    @Override
    public String processCall(String payload) throws SerializationException {
        // The base class check rejects requests lacking the GWT permutation header before any
        // service lookup.
        checkPermutationStrongName();
        String uri = getThreadLocalRequest().getRequestURI();
        // getRequestURI excludes the query string; "/app/gwtrpc/FooService" gives "FooService",
        // and a trailing slash gives an empty name that matches no service.
        Object bean = endPoints.get(uri.substring(uri.lastIndexOf('/') + 1));
        if (bean == null) {
            throw new AccesRefuseException("Service inconnu : " + uri, HttpServletResponse.SC_NOT_FOUND);
        }
        // The payload names the service interface and method; decoding fails if the bean's runtime
        // class does not implement that interface.
        RPCRequest rpcRequest = RPC.decodeRequest(payload, bean.getClass(), this);
        onAfterRequestDeserialized(rpcRequest);
        Method methode = rpcRequest.getMethod();
        // The decoded method belongs to the interface; mapping it to the target class lets
        // annotations placed on the implementation be read.
        Method cible = AopUtils.getMostSpecificMethod(methode, AopUtils.getTargetClass(bean));
        GwtRpcSecured secured = cible.getAnnotation(GwtRpcSecured.class);
        if (secured == null) {
            // The class-level annotation is only a fallback: a method annotation replaces it
            // entirely.
            secured = AnnotationUtils.findAnnotation(AopUtils.getTargetClass(bean), GwtRpcSecured.class);
        }
        // With no annotation on the method or class, the call runs even without a logged-in user.
        if (secured != null && !isAutorise(secured.value())) {
            throw new AccesRefuseException("Accès refusé à " + cible, HttpServletResponse.SC_UNAUTHORIZED);
        }
        // The interface method is invoked on the bean itself, proxy included, so any advice on it
        // still applies.
        return RPC.invokeAndEncodeResponse(bean, methode, rpcRequest.getParameters(),
                rpcRequest.getSerializationPolicy(), rpcRequest.getFlags());
    }

    /**
     * @param roles rôles admis (vide : tout utilisateur connecté)
     * @return true si l'utilisateur connecté est admis
     */
    private boolean isAutorise(String[] roles) {
        // No session or no stored user gives null, which is refused even when no role is required.
        GwtBaseUser user = GwtBaseUserManager.getPrincipal();
        if (user == null) {
            return false;
        }
        // Example: value {"A","B"} admits a user holding B; an empty array admits any logged-in
        // user.
        if (roles.length == 0) {
            return true;
        }
        for (String role : roles) {
            if (user.hasRole(role)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void doUnexpectedFailure(Throwable e) {
        if (e instanceof AccesRefuseException) {
            LOGGER.warn(e.getMessage());
            try {
                // Only the status is sent; an IOException here is logged and the response is left
                // as it is.
                getThreadLocalResponse().sendError(((AccesRefuseException) e).statut);
            } catch (IOException io) {
                LOGGER.error(io.getMessage(), io);
            }
        } else {
            super.doUnexpectedFailure(e);
        }
    }

    /** Appel refusé (service inconnu ou droits insuffisants). */
    private static class AccesRefuseException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        /**
         * HTTP status to send back: 404 for an unknown service, 401 for a refused call, as thrown
         * in processCall.
         */
        private final int statut;

        AccesRefuseException(String message, int statut) {
            super(message);
            this.statut = statut;
        }
    }
}
