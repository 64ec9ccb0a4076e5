/*
 * Stand-in for the portal's sign-in front (single sign-on), which is not rebuilt. In production the
 * portal authenticates the user, puts ENT_USERID and ENT_USERTYPE in the session and sends the
 * tenant code in the ENT_PORTEUR request header. This filter takes the three values once from the
 * request parameters (?ENT_USERID=12&ENT_USERTYPE=ENS&ENT_PORTEUR=P1), keeps them in the session,
 * and adds the ENT_PORTEUR header to every later request of that session.
 */
package org.valnorex.stubs.signin;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpSession;

/**
 * Puts the signed-in user where the applications read it: session ENT_USERID, ENT_USERTYPE,
 * header ENT_PORTEUR.
 */
public class ConnexionPortailFilter implements Filter {

    static final String USERID = "ENT_USERID";
    static final String USERTYPE = "ENT_USERTYPE";
    static final String PORTEUR = "ENT_PORTEUR";

    @Override
    public void init(FilterConfig filterConfig) {
    }

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HttpServletRequest httpRequest = (HttpServletRequest) request;
        if (request.getParameter(USERID) != null) {
            HttpSession session = httpRequest.getSession(true);
            session.setAttribute(USERID, request.getParameter(USERID));
            session.setAttribute(USERTYPE, request.getParameter(USERTYPE));
            session.setAttribute(PORTEUR, request.getParameter(PORTEUR));
        }
        HttpSession session = httpRequest.getSession(false);
        final String porteur = session == null ? null : (String) session.getAttribute(PORTEUR);
        if (porteur == null || httpRequest.getHeader(PORTEUR) != null) {
            chain.doFilter(request, response);
            return;
        }
        chain.doFilter(new HttpServletRequestWrapper(httpRequest) {
            @Override
            public String getHeader(String name) {
                return PORTEUR.equalsIgnoreCase(name) ? porteur : super.getHeader(name);
            }

            @Override
            public Enumeration<String> getHeaders(String name) {
                return PORTEUR.equalsIgnoreCase(name) ? Collections.enumeration(Collections.singletonList(porteur))
                        : super.getHeaders(name);
            }

            @Override
            public Enumeration<String> getHeaderNames() {
                List<String> names = Collections.list(super.getHeaderNames());
                names.add(PORTEUR);
                return Collections.enumeration(names);
            }
        }, response);
    }

    @Override
    public void destroy() {
    }
}
