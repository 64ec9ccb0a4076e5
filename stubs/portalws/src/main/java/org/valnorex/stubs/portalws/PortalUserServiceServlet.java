/*
 * Stand-in for the portal's Portal_UserService SOAP web service, which is not rebuilt. The admin
 * console's health page (/maintenance) only reads the service description at URL_WEBSERVICE and
 * checks that it names Portal_UserService: this servlet answers that description, with no operation.
 */
package org.valnorex.stubs.portalws;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PortalUserServiceServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        resp.setContentType("text/xml;charset=UTF-8");
        resp.getWriter().print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\" name=\"Portal_UserService\">\n"
                + "  <wsdl:service name=\"Portal_UserService\"/>\n"
                + "</wsdl:definitions>\n");
    }
}
