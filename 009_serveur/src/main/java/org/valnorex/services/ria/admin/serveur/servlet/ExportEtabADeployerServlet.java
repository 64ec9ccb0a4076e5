/*
 * Sends, on POST, a CSV download that lists every deployed establishment. It fetches the list with
 * no filter, names the file after the current time, and writes one semicolon-separated line per
 * establishment. Any exception is logged by its message only, and the response may then be cut off
 * part-way.
 */
package org.valnorex.services.ria.admin.serveur.servlet;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDeployeDto;
import org.valnorex.socle.core.utils.log.Logger;

public class ExportEtabADeployerServlet extends HttpServlet {
	 private static final long serialVersionUID = -3527074918317398677L;
	 private static final Logger LOGGER = Logger.getLogger(ExportEtabADeployerServlet.class);

	 private static EtablissementBusiness etablissementBusiness;

	 @Override
    protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		  try {

			    // A null filter is passed to get the full list. A null list would throw when it is
			    // iterated, and that is caught below.
			    List<EtablissementDeployeDto> etablissementDeployeDtos =etablissementBusiness.getEtablissementDeployeDtoList(null);

	            // "hh" is the 12-hour clock, so 14:05:09 and 02:05:09 give the same "020509" part
	            // of the name.
	            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_hhmmss");
	            String filename = "Export_" + dateFormat.format(new Date()) + ".csv";

	            PrintWriter out = response.getWriter();
	            response.setContentType("application/octet-stream");
	            // The Content-Disposition header makes the browser save the response as a file
	            // with this name.
	            response.setHeader("Content-Disposition", "attachment; filename=" + filename);

	            // Columns, in order: RNE, validation date, name, porteur code, production date and
	            // update date. There is no header row, and each line ends with "\n".
	            for(Iterator<EtablissementDeployeDto> iterator=etablissementDeployeDtos.iterator();iterator.hasNext();){
	            	EtablissementDeployeDto etablissementDeployeDto =iterator.next();
						out.write(etablissementDeployeDto.getEtablissementRne());
						out.write(";");
						// A null field is left empty but its separator is still written, so every
						// line has five semicolons. Dates are written with their toString form.
						if (etablissementDeployeDto.getDateValidation()!=null){
							out.write(etablissementDeployeDto.getDateValidation().toString());
						}
						out.write(";");
						if (etablissementDeployeDto.getEtablissementNom()!=null){
							out.write(etablissementDeployeDto.getEtablissementNom());
						}
						out.write(";");
						if (etablissementDeployeDto.getCodePorteur()!=null){
							out.write(etablissementDeployeDto.getCodePorteur());
						}
						out.write(";");
						if (etablissementDeployeDto.getDateMiseProduction()!=null){
						out.write(etablissementDeployeDto.getDateMiseProduction().toString());
						}
						out.write(";");
						if (etablissementDeployeDto.getDateMaj()!=null){
						out.write(etablissementDeployeDto.getDateMaj().toString());
						}
						out.write("\n");
	    			}

	            out.flush();
	            out.close();

		  }catch(Exception e){
			  // Only the message is logged, not the stack trace. Lines already sent stay in the
			  // response.
			  LOGGER.error(e.getMessage());
		  }
	}

	public EtablissementBusiness getEtablissementBusiness() {
		return etablissementBusiness;
	}

	public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
		ExportEtabADeployerServlet.etablissementBusiness = etablissementBusiness;
	}
}
