/*
 * Runs directory searches through the emite search manager: search turns the criteria DTO into a
 * key/value query map, points the manager at the SERVICE_SEARCH domain and hands the results to
 * the caller's listener. The instance from getInstance is shared, and the search manager is
 * fetched on the first search and kept.
 */
package org.valnorex.services.ria.chat.ihm.utils.gestionchat;

import com.dorlador.emite.core.client.xmpp.session.ResultListener;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.xep.search.client.SearchManager;
import com.dorlador.emite.xep.search.client.SearchResultItem;
import com.dorlador.suco.client.Suco;

import java.util.HashMap;
import java.util.List;

import org.valnorex.services.ria.chat.ihm.dto.CriteresRechercheDto;
import org.valnorex.services.ria.chat.ihm.utils.ConfigUtil;
import org.valnorex.services.ria.chat.ihm.utils.gestionchat.listener.RechercheListener;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;

public class EntSearchManager
{

    private SearchManager searchManager = null;

    private static EntSearchManager instance = null;


    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static EntSearchManager getInstance()
    {
        if (instance == null)
            instance = new EntSearchManager();

        return instance;
    }


    public void search(CriteresRechercheDto criteresRechercheDto, final RechercheListener rechercheListener)
    {
        if (searchManager == null)
        {
            searchManager = Suco.get(SearchManager.class);
        }
        // Only criteria that have a value are added, except nick, which defaults to the empty
        // string in both search types.
        HashMap<String, String> query = new HashMap<String, String>();

        if (criteresRechercheDto.getCodePorteurStr() != null)
        {
            query.put("codePorteur", criteresRechercheDto.getCodePorteurStr());
        }
        if (criteresRechercheDto.getRoleStr() != null)
        {
            query.put("role", criteresRechercheDto.getRoleStr());
        }

        // A null or "annuaire" type takes the directory branch, and "carnet" adds the address-book
        // keys; any other value sends only codePorteur and role, with no typeRecherche. For
        // example type "carnet" with a null keyword and folder "12" gives typeRecherche=carnet,
        // nick="" and dossierId=12.
        if (!"annuaire".equals(criteresRechercheDto.getTypeRechercheStr()) && criteresRechercheDto.getTypeRechercheStr() != null)
        {

            if ("carnet".equals(criteresRechercheDto.getTypeRechercheStr()))
            {
                query.put("typeRecherche", "carnet");
                if (criteresRechercheDto.getMotClefStr() != null)
                {
                    query.put("nick", criteresRechercheDto.getMotClefStr());
                }
                else
                {
                    query.put("nick", "");
                }
                if (criteresRechercheDto.getDossierSelectionneStr() != null)
                {
                    query.put("dossierId", criteresRechercheDto.getDossierSelectionneStr());
                }
            }
        }
        else
        {
            query.put("typeRecherche", "annuaire");
            if (criteresRechercheDto.getMotClefStr() != null)
            {
                query.put("nick", criteresRechercheDto.getMotClefStr());
            }
            else
            {
                query.put("nick", "");
            }
            if (criteresRechercheDto.getEtablissementSelectionneId() != null)
            {
                // The establishment id is sent in its toString form.
                query.put("etabId", criteresRechercheDto.getEtablissementSelectionneId().toString());
            }
            if (criteresRechercheDto.getTypeGroupeSelectionneStr() != null)
            {
                query.put("grpType", criteresRechercheDto.getTypeGroupeSelectionneStr());
            }
            if (criteresRechercheDto.getProfilSelectionneStr() != null)
            {
                query.put("profilId", criteresRechercheDto.getProfilSelectionneStr());
            }
            if (criteresRechercheDto.getFonctionSelectionneeStr() != null)
            {
                query.put("fonctionId", criteresRechercheDto.getFonctionSelectionneeStr());
            }
            if (criteresRechercheDto.getNiveauSelectionneStr() != null)
            {
                query.put("niveauId", criteresRechercheDto.getNiveauSelectionneStr());
            }
        }
        // The host is reset on every search to a JID holding only the SERVICE_SEARCH domain.
        searchManager.setHost(XmppURI.uri(null, ConfigUtil.getProperty("SERVICE_SEARCH"), null));
        searchManager.search(query, new ResultListener<List<SearchResultItem>>()
        {
            // Failures are only logged; the listener is not told.
            @Override
            public void onFailure(String message)
            {
                Log.debug("failure " + message);
            }


            @Override
            public void onSuccess(List<SearchResultItem> items)
            {
                // Results are dropped when no listener was given.
                if (rechercheListener != null)
                {
                    rechercheListener.onResultatsRecus(items);
                }
            }
        });


    }
}
