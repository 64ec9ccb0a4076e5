/*
 * Adds a search-engine check to the shared maintenance servlet. autreTest fetches the
 * apiRechercheBusiness bean from the web application context, runs one sample query for "test" and
 * records the outcome under "Moteur de recherche" through ajouterTest.
 */
package org.valnorex.services.recherche.utils;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.api.recherche.business.RechercheBusiness;
import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.core.web.utils.MaintenanceServlet;

/**
 * Servlet de tests de maintenance
 * <p/>
 *
 */
public class MaintenanceRechercheServlet extends MaintenanceServlet {

    protected void autreTest() throws Exception {
        boolean testBln = false;
        try {
            // --------------  test du moteur de recherche --------------
            RechercheBusiness rechercheBusiness =
                (RechercheBusiness) getWebApplicationContext().getBean("apiRechercheBusiness");
            CritereRechercheDto critereRechercheDto = new CritereRechercheDto();
            critereRechercheDto.setTermesARechercherStr("test");
            critereRechercheDto.setAuteurNomStr("");
            critereRechercheDto.setAuteurPrenomStr("");
            // recherche dans tous les espaces...
            List<Long> groupesIdList = new ArrayList<Long>();
            groupesIdList.add(new Long("0"));
            critereRechercheDto.setGroupeIdList(groupesIdList);
            // The test passes whenever this call returns, whatever the result list holds; it asks
            // for all terms to match, no highlighting and at most one element.
            rechercheBusiness.recherche(critereRechercheDto,
                                         "location_tout_type",
                                         true,
                                         false,
                                         1,
                                         "surlignage");
            testBln = true;
        } catch (Exception e) {
            // Any exception, whether from the bean lookup, the cast or the search, marks the test
            // failed instead of leaving the method.
            testBln = false;
            // test ko
        }

        ajouterTest("Moteur de recherche", testBln);
    }

}
