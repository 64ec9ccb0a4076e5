/*
 * Serves a small HTML page for looking up a person by id, protected by an admin login and password
 * taken from configuration. GET and POST follow the same path. When both credential parameters are
 * present and match, main is called; otherwise mainLogin shows the login form. No session is kept,
 * so main writes the credentials back into hidden fields and every later submission is checked
 * again. Person data is HTML-escaped before it is written.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

public class DonneeServlet extends HttpServlet
{
  private static final long serialVersionUID = 8966201015543319329L;
  private static final Logger LOGGER =
    Logger.getLogger(DonneeServlet.class);

  /**
   * These fields are static and set through the setters, so a value set on any instance is shared
   * by all instances.
   */
  private static PersonneBusiness personneBusiness;
  private static ConfigAppli configAppli;

  @Override
  protected void doPost(HttpServletRequest request,
      HttpServletResponse response) throws ServletException,
      IOException
  {
    // Both parameters must be present. Any missing parameter or any mismatch falls back to the
    // login form.
    if (request.getParameter("loginAdmin") != null &&
    		request.getParameter("mdpAdmin") != null ){
    	if ( accesOk(request.getParameter("loginAdmin"), request.getParameter("mdpAdmin"))){
    		this.main(request,response);
    	}
    	else {
    		this.mainLogin(request,response);
    	}
    }
    else {
    	this.mainLogin(request,response);
    }

  }
  @Override
  protected void doGet(HttpServletRequest request,
      HttpServletResponse response) throws ServletException, IOException {
    if (request.getParameter("loginAdmin") != null &&
      	request.getParameter("mdpAdmin") != null ){
      if ( accesOk(request.getParameter("loginAdmin"), request.getParameter("mdpAdmin"))){
      	this.main(request,response);
      }
      else {
      	this.mainLogin(request,response);
      }
    }
    else {
      this.mainLogin(request,response);
    }

  }
  private void mainLogin(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
	    // The form posts both fields to /ria-admin/toto.donnee, the path this servlet expects to
	    // receive them on.
	    response.setContentType("text/html");
	    PrintWriter out = response.getWriter();
	    try
	    {
	      	out.println("<FORM Method=\"POST\" Action=\"/ria-admin/toto.donnee\">"+
 	           "  Login :       <INPUT type=text size=30 name=loginAdmin  >"+
    	       "<BR> "+
    	       "  mdp :    <INPUT type=text size=30 name=mdpAdmin>"+
    	       "<BR> "+
    	       " <INPUT type=submit value=Envoyer>"+
    	       "</FORM>");

	    }
	    catch (NumberFormatException e)
	    {
	      e.printStackTrace();
	    }
	    finally
	    {
	      out.close();
	    }

  }

  private boolean accesOk(String login,String mdp){
	  // Expected values come from LOGIN_ADMIN and MDP_ADMIN. If a property is null, equals returns
	  // false and access is refused.
	  String loginBon= configAppli.getProprieteStr("LOGIN_ADMIN");
	  String mdpBon= configAppli.getProprieteStr("MDP_ADMIN");
	  System.out.println("loginBon="+loginBon);
	  System.out.println("login="+login);
	  // Only the submitted values are trimmed, so " admin " matches "admin", but a configured
	  // value that has spaces around it can never match.
	  return ( login.trim().equals(loginBon) && mdp.trim().equals(mdpBon));

  }

  /** Echappe les caracteres speciaux HTML ; null reste null. */
  private static String echapperHtml(String valeur) {
	  // A null value yields null, which the caller then concatenates as the text "null".
	  if (valeur == null) {
		  return null;
	  }
	  // The ampersand is replaced first. Otherwise the "&lt;" produced for "<" would be escaped
	  // again into "&amp;lt;".
	  return valeur.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			  .replace("\"", "&quot;").replace("'", "&#39;");
  }

  private void main(HttpServletRequest request,HttpServletResponse response) throws ServletException, IOException{
	    response.setContentType("text/html");
	    PrintWriter out = response.getWriter();

	    try
	    {


	    	// The form is written before any lookup, so it appears even when the id is invalid or
	    	// no person is found.
	    	String form="<FORM Method=\"POST\" Action=\"/ria-admin/toto.donnee\">"+
	    	           "  Id :       <INPUT type=text size=30 name=id>"+
		    	       "<BR> "+
		    	       "  Login :    <INPUT type=text size=30 name=login>"+
		    	       "<BR> "+
	    	           "        <INPUT type=hidden size=30 name=loginAdmin value=\""+echapperHtml(request.getParameter("loginAdmin"))+ "\">"+
		    	       "<BR> "+
		    	       "   <INPUT type=hidden size=30 name=mdpAdmin value=\""+echapperHtml(request.getParameter("mdpAdmin"))+ "\">"+
		    	       "<BR> "+
	    	           " <INPUT type=submit value=Envoyer>"+
	    	           "</FORM>";
	    	out.println(form);

	      // A missing id shows only the form. A non-numeric id throws NumberFormatException, which
	      // is caught below.
	      if (request.getParameter("id") != null)
	      {
	    	// The second argument of getPersonneDto is passed as null. When no person is found,
	    	// nothing is printed after the form.
	    	PersonneDto personneDto=  personneBusiness.getPersonneDto(new Long(request.getParameter("id")),null);
	    	if ( personneDto!=null){
	    		out.println("<p>");
	    		out.println("login "+echapperHtml(personneDto.getLogin()));
	    		out.println("Nom Prenom :" + echapperHtml(personneDto.getNomPrenomFormates()));
	    		out.println("Email:" + echapperHtml(personneDto.getEmail()));
	    		out.println("</p>");
	    	}

	      }

	    }
	    catch (NumberFormatException e)
	    {
	      // Each service exception only prints a stack trace, and the finally block still closes
	      // the writer, so the user sees the form alone.
	      e.printStackTrace();
	    }
	    catch (ServiceTechniqueException e)
	    {
	      e.printStackTrace();
	    }
	    catch (ServiceFonctionnelleException e)
	    {
	      e.printStackTrace();
	    }
	    finally
	    {
	      out.close();
	    }
  }

  public void setPersonneBusiness(PersonneBusiness personneBusiness)
  {
    DonneeServlet.personneBusiness = personneBusiness;
  }
  public void setConfigAppli(ConfigAppli configAppli) {
		DonneeServlet.configAppli = configAppli;
	}
}
