/*
 * Runs a search over the portal content index. recherche splits the term string and turns the
 * location, group and author criteria into a parameter map for RechercheDao.getContenuList. When
 * asked, it then wraps every matched term in each result's title and content in a span.
 * rechercheDao must be injected through its setter before any search.
 */
package org.valnorex.socle.api.recherche.business.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valnorex.socle.api.portail.business.IndexePortailBusiness;
import org.valnorex.socle.api.recherche.dao.RechercheDao;
import org.valnorex.socle.api.recherche.dto.recherche.CritereRechercheDto;
import org.valnorex.socle.api.recherche.dto.recherche.ResultatRechercheDto;
import org.valnorex.socle.core.business.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;

/**
 * Recherche dans l'index des contenus du portail (bean apiRechercheBusiness).
 */
public class RechercheBusinessImpl extends Business implements IndexePortailBusiness {

    /** location qui vise tous les types de contenu */
    public static final String LOCATION_TOUT_TYPE = "location_tout_type";

    /**
     * Code of the functional exception raised when the term string holds no word.
     */
    public static final String CODE_ERREUR_NO_TERME = "recherche.erreur.no.terme";

    private RechercheDao rechercheDao;

    @Override
    public List<Object> recherche(CritereRechercheDto critereRechercheDto, String locationStr,
                                  boolean rechercherTousTermesBln, boolean surlignerResultatBln,
                                  int nbElementsMaximumInt, String styleCssStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Trimming before splitting on runs of whitespace stops leading spaces from yielding an
        // empty first term: "  foo   bar " gives [foo, bar].
        String termesStr = critereRechercheDto.getTermesARechercherStr();
        List<String> termeList = termesStr == null ? new ArrayList<String>()
                : new ArrayList<String>(Arrays.asList(termesStr.trim().split("\\s+")));
        // A blank or empty string still splits into one empty string; removing it lets the
        // emptiness check reject the search.
        termeList.remove("");
        if (termeList.isEmpty()) {
            throw new ServiceFonctionnelleException(CODE_ERREUR_NO_TERME, "Aucun terme à rechercher");
        }
        Map<String, Object> parametres = new HashMap<String, Object>();
        parametres.put("termeList", termeList);
        parametres.put("tousTermesBln", rechercherTousTermesBln);
        // Only a location_ prefix other than location_tout_type filters by type: "location_blog"
        // sets typeContenuStr to "blog". Null, location_tout_type or any other string leaves the
        // type unfiltered.
        if (locationStr != null && !LOCATION_TOUT_TYPE.equals(locationStr) && locationStr.startsWith("location_")) {
            parametres.put("typeContenuStr", locationStr.substring("location_".length()));
        }
        List<Long> groupeIdList = critereRechercheDto.getGroupeIdList();
        // Group 0 stands for all spaces, so a list holding 0 anywhere, such as [3, 0], is dropped
        // and no group restriction applies; null or empty lists are dropped too.
        if (groupeIdList != null && !groupeIdList.isEmpty() && !groupeIdList.contains(0L)) {
            parametres.put("groupeIdList", groupeIdList);
        }
        putSiRenseigne(parametres, "auteurNomStr", critereRechercheDto.getAuteurNomStr());
        putSiRenseigne(parametres, "auteurPrenomStr", critereRechercheDto.getAuteurPrenomStr());
        parametres.put("max", nbElementsMaximumInt);
        try {
            List<Object> resultatList = new ArrayList<Object>();
            for (ResultatRechercheDto resultat : rechercheDao.getContenuList(parametres)) {
                if (surlignerResultatBln) {
                    resultat.setTitreStr(surligne(resultat.getTitreStr(), termeList, styleCssStr));
                    resultat.setContenuStr(surligne(resultat.getContenuStr(), termeList, styleCssStr));
                }
                resultatList.add(resultat);
            }
            return resultatList;
        } catch (DaoTechniqueException dte) {
            // DAO failures surface as technical service errors carrying the same message and
            // cause.
            throw new ServiceTechniqueException(dte.getMessage(), dte);
        }
    }

    /**
     * Adds the value trimmed, and only when it has a non-space character, so blank author names
     * add no filter.
     */
    private static void putSiRenseigne(Map<String, Object> parametres, String clefStr, String valeurStr) {
        if (valeurStr != null && valeurStr.trim().length() > 0) {
            parametres.put(clefStr, valeurStr.trim());
        }
    }

    /**
     * Returns null for null text. Otherwise it builds an alternation of literally quoted terms,
     * matched case-insensitively including non-ASCII letters, and $0 reinserts the text as found:
     * with terms [foo] and style hl, "Foo bar" becomes <span class="hl">Foo</span> bar. At one
     * position the first listed term wins, so terms [a, ab] on "ab" highlight only "a".
     * quoteReplacement keeps a dollar sign or backslash in the style from being read as a group
     * reference.
     */
    private static String surligne(String texteStr, List<String> termeList, String styleCssStr) {
        if (texteStr == null) {
            return null;
        }
        StringBuilder motifSb = new StringBuilder();
        for (String termeStr : termeList) {
            if (motifSb.length() > 0) {
                motifSb.append('|');
            }
            motifSb.append(Pattern.quote(termeStr));
        }
        String resultatStr = Pattern.compile(motifSb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE)
                .matcher(texteStr).replaceAll("<span class=\"" + Matcher.quoteReplacement(styleCssStr) + "\">$0</span>");
        return resultatStr;
    }

    public void setRechercheDao(RechercheDao rechercheDao) {
        this.rechercheDao = rechercheDao;
    }
}
