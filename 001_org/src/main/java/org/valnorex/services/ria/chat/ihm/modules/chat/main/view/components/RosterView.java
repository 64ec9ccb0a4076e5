/*
 * Builds a GXT tab that shows the logged-in user with a presence selector, a tree of contacts
 * grouped into category folders, and a directory or address-book search whose results can be added
 * as contacts. User actions become calls on the inherited mediator, and the mediator's answers
 * come back through the public methods, which refill the combos, the tree store and the result
 * grid. Tree items are keyed by TREE_ID: a contact uses its user id, and a folder uses TREE_FOLDER
 * + ":" + its name. The presences map keeps each contact's last known presence, so a contact
 * placed after its presence arrived still gets the right icon. getContent must run before the
 * roster methods, because they use the tree panel it creates.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.im.client.roster.SubscriptionState;
import com.dorlador.emite.xep.search.client.SearchResultItem;
import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.data.ModelData;
import com.extjs.gxt.ui.client.data.ModelIconProvider;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedEvent;
import com.extjs.gxt.ui.client.event.SelectionChangedListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.store.TreeStore;
import com.extjs.gxt.ui.client.util.IconHelper;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.grid.ColumnConfig;
import com.extjs.gxt.ui.client.widget.grid.ColumnModel;
import com.extjs.gxt.ui.client.widget.grid.Grid;
import com.extjs.gxt.ui.client.widget.layout.RowData;
import com.extjs.gxt.ui.client.widget.layout.RowLayout;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.extjs.gxt.ui.client.widget.treepanel.TreePanel;
import com.google.gwt.user.client.ui.AbstractImagePrototype;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.ria.chat.api.services.dto.DossierDto;
import org.valnorex.services.ria.chat.api.services.dto.EtablissementDto;
import org.valnorex.services.ria.chat.api.services.dto.FicheDto;
import org.valnorex.services.ria.chat.api.services.dto.FiliereDto;
import org.valnorex.services.ria.chat.api.services.dto.FonctionDto;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.chat.ihm.dto.CriteresRechercheDto;
import org.valnorex.services.ria.chat.ihm.dto.InvitationDto;
import org.valnorex.services.ria.chat.ihm.dto.PresenceDto;
import org.valnorex.services.ria.chat.ihm.dto.RosterDto;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.RosterMediator;
import org.valnorex.services.ria.chat.ihm.utils.constantes.ConstantesChat;
import org.valnorex.services.ria.chat.ihm.utils.constantes.PresenceEnum;
import org.valnorex.services.ria.chat.ihm.utils.constantes.ProfilUtilisateurEnum;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

/**
 * Onglet des contacts : l'utilisateur connecté et sa présence, ses contacts rangés par
 * catégorie (arbre), et la recherche de nouveaux contacts dans l'annuaire ou le carnet
 * d'adresses. Les actions partent par le médiateur ; ses réponses reviennent par les méthodes
 * publiques.
 */
public class RosterView extends ManagedBaseTabView<RosterMediator>
{
    /**
     * Static so that the static helper categorie can compare folder names with the reserved
     * labels.
     */
    private static final ConstantesServices MESSAGE = ConstantesProvider.getConstantes();

    /**
     * Joined with a model's TREE_ICONE value to build the icon path used by the tree.
     */
    private static final String ICONES = "images/icons/";

    private final LabelField utilisateurLabel = new LabelField(MESSAGE.nonConnecte());

    /**
     * Stays null until updateUtilisateurConnecte sets it. It is used to keep the user from adding
     * themselves and is passed as the conversation owner.
     */
    private String utilisateurIdStr;

    /**
     * Each entry's id is a PresenceEnum name, so the listener can map the selection back with
     * valueOf. The combo stays disabled until a user connects.
     */
    private final ComboBox<BaseModelData> presenceCombo = combo(null);

    /**
     * Folder models sit at the root and contact models are their children; nothing is nested
     * deeper.
     */
    private final TreeStore<BaseModelData> contacts = new TreeStore<BaseModelData>();

    /**
     * Null until getContent runs. placerContact and every selection reader dereference it.
     */
    private TreePanel<BaseModelData> arbre;

    /** Présence connue de chaque contact, par id. */
    private final Map<String, PresenceEnum> presences = new HashMap<String, PresenceEnum>();

    /**
     * One instance is reused for every search. The establishment and profile are set by the combo
     * listeners as they change, and the remaining fields are filled by rechercher just before each
     * search, so values set earlier persist until overwritten.
     */
    private final CriteresRechercheDto criteres = new CriteresRechercheDto();

    /**
     * At first this holds only the directory entry. The address-book entry is appended once the
     * service is reported accessible.
     */
    private final ComboBox<BaseModelData> typeRechercheCombo = combo(MESSAGE.chatRechercherDans());

    private final TextField<String> motClefField = new TextField<String>();

    /**
     * Shown for directory searches and swapped with dossierCombo for address-book searches. Its
     * selection triggers reloading of the profile and function lists.
     */
    private final ComboBox<BaseModelData> etablissementCombo = combo(MESSAGE.tousEtablissements());

    private final ComboBox<BaseModelData> profilCombo = combo(MESSAGE.chatRechercheCritereProfil());

    /**
     * Filled with filières (majListeFilieresVisibles), which are loaded after a profile is chosen.
     */
    private final ComboBox<BaseModelData> niveauCombo = combo(MESSAGE.chatRechercheCritereNiveau());

    private final ComboBox<BaseModelData> fonctionCombo = combo(MESSAGE.chatRechercheCritereFonction());

    private final ComboBox<BaseModelData> typeGroupeCombo = combo(MESSAGE.chatRechercheCritereTypeGroupe());

    /**
     * Hidden at first. It is shown only for the address-book search type.
     */
    private final ComboBox<BaseModelData> dossierCombo = combo(MESSAGE.chatRechercherCarnet());

    /**
     * Groups the secondary criteria combos so a single button can show or hide them together.
     */
    private final LayoutContainer plusCriteres = new LayoutContainer();

    /**
     * Holds id/name rows from either a directory search or the address-book listing; each new
     * result set replaces the previous one.
     */
    private final ListStore<BaseModelData> resultats = new ListStore<BaseModelData>();

    private Grid<BaseModelData> resultatsGrid;

    /**
     * Enabled only after majEtatServiceCarnetAdresses reports the service as accessible.
     */
    private final Button carnetBouton = new Button(MESSAGE.chatTousContacts());

    @Override
    public Component getContent()
    {
        setText(MESSAGE.contactsTitreOnglet());
        ContentPanel panel = new ContentPanel(new RowLayout(Style.Orientation.VERTICAL));
        panel.setHeaderVisible(false);
        panel.setScrollMode(Style.Scroll.AUTOY);

        // Utilisateur et présence
        for (PresenceEnum presenceEnum : new PresenceEnum[]{PresenceEnum.disponible, PresenceEnum.away, PresenceEnum.dnd})
        {
            // Only available, away and dnd are offered, so the user cannot pick indisponible.
            presenceCombo.getStore().add(model(presenceEnum.name(), presenceEnum.getLibelleStr()));
        }
        presenceCombo.setValue(presenceCombo.getStore().getAt(0));
        // updateUtilisateurConnecte enables it once a user is known.
        presenceCombo.disable();
        presenceCombo.addSelectionChangedListener(new SelectionChangedListener<BaseModelData>()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent<BaseModelData> se)
            {
                // A null selection happens when the value is cleared, and then there is no
                // presence to send.
                if (se.getSelectedItem() == null)
                {
                    return;
                }
                // Turns the stored enum name back into the PresenceEnum value passed to the
                // mediator.
                mediator.changerPresence(PresenceEnum.valueOf((String) se.getSelectedItem().get(ConstantesChat.ATTRIBUT_ID)));
            }
        });
        panel.add(utilisateurLabel);
        panel.add(presenceCombo);

        // Contacts
        ToolBar barre = new ToolBar();
        // Each button carries an action number that agir dispatches: 0 starts a conversation, 1
        // deletes contacts, 2 files contacts into a category, 3 renames a category and 4 deletes
        // one.
        barre.add(bouton(MESSAGE.chatStartConversation(), 0));
        barre.add(bouton(MESSAGE.chatSupprimerContact(), 1));
        barre.add(bouton(MESSAGE.chatCreerCategorie(), 2));
        barre.add(bouton(MESSAGE.chatRenommerCategorie(), 3));
        barre.add(bouton(MESSAGE.chatSupprimerCategorie(), 4));
        panel.add(barre);
        arbre = new TreePanel<BaseModelData>(contacts);
        arbre.setDisplayProperty(ConstantesChat.TREE_TEXT);
        // Multi-selection lets several contacts join one conversation or be deleted together.
        // ajouterContacts and renommerCategorie read only getSelectedItem.
        arbre.getSelectionModel().setSelectionMode(Style.SelectionMode.MULTI);
        arbre.setIconProvider(new ModelIconProvider<BaseModelData>()
        {
            public AbstractImagePrototype getIcon(BaseModelData model)
            {
                // Folder models never get a TREE_ICONE value, so they return null and receive no
                // custom icon. Contacts get the icon of their current presence.
                return model.get(ConstantesChat.TREE_ICONE) == null ? null
                        : IconHelper.createPath(ICONES + model.get(ConstantesChat.TREE_ICONE));
            }
        });
        // l'arbre ne dessine que les contacts visibles : il lui faut une hauteur
        panel.add(arbre, new RowData(1, 200));

        // Recherche
        panel.add(new LabelField(MESSAGE.chatRechercheContact()));
        // Directory search is the only type at first, and it is preselected.
        typeRechercheCombo.getStore().add(model(ConstantesChat.TYPERECHERCHE_ANNUAIRE, MESSAGE.chatRechercherAnnuaire()));
        typeRechercheCombo.setValue(typeRechercheCombo.getStore().getAt(0));
        typeRechercheCombo.addSelectionChangedListener(new SelectionChangedListener<BaseModelData>()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent<BaseModelData> se)
            {
                if (se.getSelectedItem() == null)
                {
                    return;
                }
                // Choosing the address book shows the folder combo in place of the establishment
                // combo, and the reverse happens for the directory. valeur then ignores whichever
                // combo is hidden.
                boolean carnet = ConstantesChat.TYPERECHERCHE_CARNET.equals(se.getSelectedItem().get(ConstantesChat.ATTRIBUT_ID));
                etablissementCombo.setVisible(!carnet);
                dossierCombo.setVisible(carnet);
            }
        });
        // A fixed list: all groups, schooling groups and ENT groups.
        typeGroupeCombo.getStore().add(Arrays.asList(model(ConstantesChat.TYPEGROUPE_TOUS, MESSAGE.tous()),
                model(ConstantesChat.TYPEGROUPE_SCOLARITE, MESSAGE.groupesScolarite()),
                model(ConstantesChat.TYPEGROUPE_ENT, MESSAGE.groupesENT())));
        etablissementCombo.addSelectionChangedListener(new SelectionChangedListener<BaseModelData>()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent<BaseModelData> se)
            {
                if (se.getSelectedItem() == null)
                {
                    return;
                }
                // Les profils et fonctions dépendent de l'établissement choisi.
                criteres.setEtablissementSelectionneId(Long.valueOf((String) se.getSelectedItem().get(ConstantesChat.ATTRIBUT_ID)));
                // The earlier profile may not exist for the new establishment, so it is dropped.
                // The new lists come back through majListeProfilsVisibles and
                // majListeFonctionsVisibles. Picking the "all establishments" entry (id "0") sends
                // 0.
                criteres.setProfilSelectionneStr(null);
                mediator.getProfilsVisiblesList(criteres);
                mediator.getFonctionsVisiblesList(criteres);
            }
        });
        profilCombo.addSelectionChangedListener(new SelectionChangedListener<BaseModelData>()
        {
            @Override
            public void selectionChanged(SelectionChangedEvent<BaseModelData> se)
            {
                if (se.getSelectedItem() == null)
                {
                    return;
                }
                // Filières depend on both the establishment already stored in criteres and this
                // profile.
                criteres.setProfilSelectionneStr((String) se.getSelectedItem().get(ConstantesChat.ATTRIBUT_ID));
                mediator.getFilieresVisiblesList(criteres);
            }
        });
        // Hidden because the initial search type is the directory.
        dossierCombo.hide();
        motClefField.setEmptyText(MESSAGE.nom());
        panel.add(typeRechercheCombo);
        panel.add(motClefField);
        panel.add(etablissementCombo);
        panel.add(dossierCombo);
        plusCriteres.add(profilCombo);
        plusCriteres.add(niveauCombo);
        plusCriteres.add(fonctionCombo);
        plusCriteres.add(typeGroupeCombo);
        // Hidden until criteresBouton toggles it.
        plusCriteres.hide();
        final Button criteresBouton = new Button(MESSAGE.plusCriteres());
        criteresBouton.addSelectionListener(new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                plusCriteres.setVisible(!plusCriteres.isVisible());
                // The label is read after the toggle, so it names the action the next click
                // performs.
                criteresBouton.setText(plusCriteres.isVisible() ? MESSAGE.moinsCriteres() : MESSAGE.plusCriteres());
            }
        });
        panel.add(criteresBouton);
        panel.add(plusCriteres);
        ToolBar rechercheBarre = new ToolBar();
        // Action 5 is the search. Action 6, used below, falls into agir's default branch, which
        // adds contacts.
        rechercheBarre.add(bouton(MESSAGE.chatRechercher(), 5));
        carnetBouton.addSelectionListener(new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                mediator.recupererTousContactsCarnetAdressesLies();
            }
        });
        // Disabled until majEtatServiceCarnetAdresses reports the service as accessible.
        carnetBouton.disable();
        rechercheBarre.add(carnetBouton);
        rechercheBarre.add(bouton(MESSAGE.chatAjouterContacts(), 6));
        panel.add(rechercheBarre);
        ColumnConfig nom = new ColumnConfig(ConstantesChat.GRID_NAME, MESSAGE.nom(), 200);
        resultatsGrid = new Grid<BaseModelData>(resultats, new ColumnModel(Arrays.asList(nom)));
        resultatsGrid.setAutoExpandColumn(ConstantesChat.GRID_NAME);
        // With auto height the grid grows with its rows, and the panel's vertical scroll handles
        // the overflow.
        resultatsGrid.setAutoHeight(true);
        panel.add(resultatsGrid);
        return panel;
    }

    public void updateUtilisateurConnecte(UserDto userDto)
    {
        // Kept as a string so it can be compared with the string ids used in the tree and in the
        // search results.
        utilisateurIdStr = userDto.getPersonneId().toString();
        utilisateurLabel.setValue(userDto.getNomFormate());
        // The presence combo only makes sense once a user is connected.
        presenceCombo.enable();
        // Les listes de critères de recherche suivent les droits de l'utilisateur connecté.
        mediator.getEtablissementsVisiblesList();
        mediator.getDossiersUtilisateurList();
        // The answer comes back through majEtatServiceCarnetAdresses.
        mediator.isServiceCarnetAdressesAccessible();
    }

    public void deconnexionUtilisateur()
    {
        utilisateurLabel.setValue(MESSAGE.nonConnecte());
        presenceCombo.disable();
        // The tree and the presence cache are emptied, so the next user's roster starts from
        // nothing.
        contacts.removeAll();
        presences.clear();
    }

    public void loadRoster(List<RosterDto> rosterDtoList)
    {
        for (RosterDto rosterDto : rosterDtoList)
        {
            // placerContact removes any existing copy first, so loading a contact that is already
            // shown does not duplicate it.
            placerContact(rosterDto);
        }
    }

    public void updateRoster(RosterDto rosterDto)
    {
        // The contact's subscription state decides which folder it lands in, or whether it is
        // removed.
        placerContact(rosterDto);
    }

    public void ajoutSouscriptionEnAttente(RosterDto rosterDto)
    {
        // With an outgoing subscribe request pending and no accepted state, the contact lands in
        // the pending folder.
        placerContact(rosterDto);
    }

    public void deleteRoster(List<RosterDto> rosterDtoList)
    {
        for (RosterDto rosterDto : rosterDtoList)
        {
            // Removal is by user id, and a folder left empty is removed as well.
            retirerContact(rosterDto.getUserId());
        }
    }

    /** Notre demande d'ajout a été refusée : le contact quitte les invitations en attente. */
    public void souscriptionEmiseRefusee(PresenceDto presenceDto)
    {
        // Any tree item with this user id is removed, whatever folder it is in.
        retirerContact(presenceDto.getUserIdStr());
    }

    public void availableRoster(PresenceDto presenceDto)
    {
        // Mapping: dnd gives dnd, away or xa gives away, and any other show value, including none,
        // gives disponible.
        Presence.Show show = presenceDto.getPresence().getShow();
        majPresence(presenceDto.getUserIdStr(), Presence.Show.dnd.equals(show) ? PresenceEnum.dnd
                : Presence.Show.away.equals(show) || Presence.Show.xa.equals(show) ? PresenceEnum.away : PresenceEnum.disponible);
    }

    public void unavailableRoster(PresenceDto presenceDto)
    {
        // The icon switches to indisponible, and the value is cached for later placements.
        majPresence(presenceDto.getUserIdStr(), PresenceEnum.indisponible);
    }

    public void invitationRecue(final InvitationDto invitationDto)
    {
        // The message is the sender's display name, the invitation text and the room node. Only
        // YES accepts; closing the box any other way does nothing.
        MessageBox.confirm(MESSAGE.chatInvitationRecueTitre(), invitationDto.getFromNomAffichageStr() + " "
                + MESSAGE.chatInvitationRecue() + " " + invitationDto.getRoomURI().getNode(), new Listener<MessageBoxEvent>()
        {
            public void handleEvent(MessageBoxEvent be)
            {
                if (Dialog.YES.equals(be.getButtonClicked().getItemId()))
                {
                    mediator.accepterConversation(invitationDto);
                }
            }
        });
    }

    public void majListeEtabVisibles(List<EtablissementDto> etablissementDtoList)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        // The "0" entry comes first and stands for all establishments.
        models.add(model("0", MESSAGE.tousEtablissements()));
        for (EtablissementDto etablissementDto : etablissementDtoList)
        {
            models.add(model(String.valueOf(etablissementDto.getEtablissementId()), etablissementDto.getNomCourant()));
        }
        // remplir also clears the current value, so the previous selection is dropped.
        remplir(etablissementCombo, models);
    }

    public void majListeProfilsVisibles(List<String> profilStrList)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        for (String profilStr : profilStrList)
        {
            // Falls back to the raw constant when ProfilUtilisateurEnum has no label for it.
            String libelle = ProfilUtilisateurEnum.getLibelleForConstante(profilStr);
            models.add(model(profilStr, libelle != null ? libelle : profilStr));
        }
        remplir(profilCombo, models);
    }

    public void majListeFilieresVisibles(List<FiliereDto> filiereDtoList)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        for (FiliereDto filiereDto : filiereDtoList)
        {
            // Filière ids are stored as strings, like every combo id.
            models.add(model(String.valueOf(filiereDto.getId()), filiereDto.getLibelle()));
        }
        remplir(niveauCombo, models);
    }

    public void majListeFonctionsVisibles(List<FonctionDto> fonctionDtoList)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        for (FonctionDto fonctionDto : fonctionDtoList)
        {
            // The combo shows the long label of each function.
            models.add(model(String.valueOf(fonctionDto.getId()), fonctionDto.getLibelleLong()));
        }
        remplir(fonctionCombo, models);
    }

    public void majListeDossiersVisibles(List<DossierDto> dossierDtoList)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        for (DossierDto dossierDto : dossierDtoList)
        {
            // These are the user's address-book folders, shown only for address-book searches.
            models.add(model(String.valueOf(dossierDto.getId()), dossierDto.getLibelle()));
        }
        remplir(dossierCombo, models);
    }

    /** Le carnet d'adresses ouvre la recherche dans "Mes groupes" et la liste de ses contacts. */
    public void majEtatServiceCarnetAdresses(Boolean serviceAccessibleBln)
    {
        // The findModel check keeps repeated calls from adding the address-book entry twice. A
        // false or null answer leaves an already added entry in place but disables the button.
        if (Boolean.TRUE.equals(serviceAccessibleBln)
                && typeRechercheCombo.getStore().findModel(ConstantesChat.ATTRIBUT_ID, ConstantesChat.TYPERECHERCHE_CARNET) == null)
        {
            typeRechercheCombo.getStore().add(model(ConstantesChat.TYPERECHERCHE_CARNET, MESSAGE.chatRechercherCarnet()));
        }
        carnetBouton.setEnabled(Boolean.TRUE.equals(serviceAccessibleBln));
    }

    public void afficherResultatsRecherche(List<SearchResultItem> resultatsRecherche)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        for (SearchResultItem item : resultatsRecherche)
        {
            // The display name comes from the first and last name when either is present,
            // otherwise from the nick. For example, first "Ana" with last null gives "Ana " with a
            // trailing space, first null with last "Roy" gives "Roy", and both null gives the
            // nick.
            String nom = item.getFirst() != null || item.getLast() != null
                    ? (item.getFirst() != null ? item.getFirst() + " " : "") + (item.getLast() != null ? item.getLast() : "")
                    : item.getNick();
            // The JID node becomes the row id that ajouterContacts compares with tree ids and
            // sends as the user id.
            models.add(model(item.getJid().getNode(), nom));
        }
        afficherResultats(models);
    }

    public void majArborescenceTousContactsCarnetAdressesLies(List<FicheDto> fiches)
    {
        List<BaseModelData> models = new ArrayList<BaseModelData>();
        for (FicheDto fiche : fiches)
        {
            // Address-book entries without a person id are skipped, since there is no user id to
            // add.
            if (fiche.getPersonneId() != null)
            {
                // The name is built as first name, a space, then last name, with no null handling
                // here.
                models.add(model(fiche.getPersonneId().toString(), fiche.getPrenomStr() + " " + fiche.getNomStr()));
            }
        }
        afficherResultats(models);
    }

    private void afficherResultats(List<BaseModelData> models)
    {
        // Earlier results are always replaced, and an empty result also shows an information box.
        resultats.removeAll();
        resultats.add(models);
        if (models.isEmpty())
        {
            MessageBox.info(MESSAGE.chatRechercheContact(), MESSAGE.chatAucunResultat(), null);
        }
    }

    private void rechercher()
    {
        BaseModelData type = typeRechercheCombo.getValue();
        // criteres receives null as the type if the type combo has no value.
        criteres.setTypeRechercheStr(type == null ? null : (String) type.get(ConstantesChat.ATTRIBUT_ID));
        criteres.setMotClefStr(motClefField.getValue());
        // valeur yields null for a combo that reports itself not visible or has no value, so only
        // criteria the user can see are sent.
        criteres.setNiveauSelectionneStr(valeur(niveauCombo));
        criteres.setFonctionSelectionneeStr(valeur(fonctionCombo));
        criteres.setTypeGroupeSelectionneStr(valeur(typeGroupeCombo));
        criteres.setDossierSelectionneStr(valeur(dossierCombo));
        // The establishment and profile were already stored by their combo listeners.
        mediator.rechercherContact(criteres);
    }

    /** Les résultats choisis sont ajoutés à la catégorie choisie dans l'arbre, sinon sans catégorie. */
    private void ajouterContacts()
    {
        // The category is resolved from the tree selection. A selected folder gives its own name,
        // a selected contact gives its folder's name, and no selection gives null. categorie then
        // turns the reserved folder names into null.
        String groupeStr = null;
        BaseModelData selection = arbre.getSelectionModel().getSelectedItem();
        if (selection != null)
        {
            groupeStr = Boolean.TRUE.equals(selection.get(ConstantesChat.TREE_FOLDER)) ? (String) selection.get(ConstantesChat.TREE_TEXT)
                    : groupeDe(selection);
        }
        for (BaseModelData resultat : resultatsGrid.getSelectionModel().getSelectedItems())
        {
            String userIdStr = resultat.get(ConstantesChat.ATTRIBUT_ID);
            // The user's own id and anyone already in the tree, whether accepted or pending, are
            // skipped. For example, selecting yourself and an existing contact sends nothing.
            if (!userIdStr.equals(utilisateurIdStr) && contacts.findModel(ConstantesChat.TREE_ID, userIdStr) == null)
            {
                // The row's display name is sent along with the id and the resolved category.
                mediator.ajouterContact(userIdStr, (String) resultat.get(ConstantesChat.ATTRIBUT_NAME), categorie(groupeStr));
            }
        }
    }

    private void commencerConversation()
    {
        // Only accepted contacts are listed; folders and pending contacts are left out.
        final List<String> userIdStrList = contactsChoisis();
        if (userIdStrList.isEmpty())
        {
            MessageBox.info(MESSAGE.chatStartConversation(), MESSAGE.chatAucunContactDisponible(), null);
            return;
        }
        MessageBox.prompt(MESSAGE.chatPopupNomConversationTitre(), MESSAGE.chatPopupNomConversation(), new Listener<MessageBoxEvent>()
        {
            public void handleEvent(MessageBoxEvent be)
            {
                // Only OK with a value goes on; cancelling does nothing.
                if (Dialog.OK.equals(be.getButtonClicked().getItemId()) && be.getValue() != null)
                {
                    // Nom du salon : lettres, chiffres, espaces et apostrophes (remplacés par le médiateur).
                    if (be.getValue().matches("[A-Za-z0-9 ']+"))
                    {
                        // The owner's id is passed alongside the chosen contacts and the room
                        // name. A name such as "Team 2's room" passes the check, while "café" or
                        // an empty value does not.
                        mediator.ouvrirConversation(utilisateurIdStr, userIdStrList, be.getValue());
                    }
                    else
                    {
                        MessageBox.alert(MESSAGE.chatPopupNomConversationTitre(), MESSAGE.chatPopupNomConversationErreur(), null);
                    }
                }
            }
        });
    }

    private void supprimerContacts()
    {
        final List<String> userIdStrList = contactsChoisis();
        // With no eligible contact selected, nothing happens and no message is shown.
        if (!userIdStrList.isEmpty())
        {
            MessageBox.confirm(MESSAGE.chatPopupSuppression(), MESSAGE.chatPopupSuppressionConfitmation(), new Listener<MessageBoxEvent>()
            {
                public void handleEvent(MessageBoxEvent be)
                {
                    if (Dialog.YES.equals(be.getButtonClicked().getItemId()))
                    {
                        mediator.supprimerContact(userIdStrList);
                    }
                }
            });
        }
    }

    /** Range les contacts choisis dans la catégorie de ce nom, nouvelle ou existante. */
    private void ranger()
    {
        // The ids are captured before the prompt opens, so changing the selection while it is open
        // has no effect. With none captured, the prompt still appears but sends nothing.
        final List<String> userIdStrList = contactsChoisis();
        MessageBox.prompt(MESSAGE.chatNomCategorie(), MESSAGE.chatCategorieNouveauNom(), new Listener<MessageBoxEvent>()
        {
            public void handleEvent(MessageBoxEvent be)
            {
                if (Dialog.OK.equals(be.getButtonClicked().getItemId()) && be.getValue() != null)
                {
                    for (String userIdStr : userIdStrList)
                    {
                        // categorie turns a typed reserved folder name into null, which sends the
                        // contact without a category.
                        mediator.modifierGroupeContact(userIdStr, categorie(be.getValue()));
                    }
                }
            }
        });
    }

    /** Renomme (ou supprime : ses contacts passent sans catégorie) la catégorie choisie. */
    private void renommerCategorie(boolean renommer)
    {
        BaseModelData selection = arbre.getSelectionModel().getSelectedItem();
        // A folder must be selected. Selecting a contact shows the alert that matches the
        // requested action.
        if (selection == null || !Boolean.TRUE.equals(selection.get(ConstantesChat.TREE_FOLDER)))
        {
            MessageBox.alert(MESSAGE.chatNomCategorie(), renommer ? MESSAGE.chatCategorieASelectionnerPourRenommer()
                    : MESSAGE.chatCategorieASelectionnerPourSupprimer(), null);
            return;
        }
        // The name is captured before the dialog because the listener runs later.
        final String ancienNomStr = selection.get(ConstantesChat.TREE_TEXT);
        if (renommer)
        {
            MessageBox.prompt(MESSAGE.chatNomCategorie(), MESSAGE.chatCategorieNouveauNom(), new Listener<MessageBoxEvent>()
            {
                public void handleEvent(MessageBoxEvent be)
                {
                    if (Dialog.OK.equals(be.getButtonClicked().getItemId()) && be.getValue() != null)
                    {
                        // The mediator receives the old and new names; the tree changes only when
                        // roster updates come back.
                        mediator.modifierGroupe(ancienNomStr, be.getValue());
                    }
                }
            });
        }
        else
        {
            MessageBox.confirm(MESSAGE.chatNomCategorie(), MESSAGE.chatCategorieConfirmationSuppression(), new Listener<MessageBoxEvent>()
            {
                public void handleEvent(MessageBoxEvent be)
                {
                    if (Dialog.YES.equals(be.getButtonClicked().getItemId()))
                    {
                        // A null new name tells the mediator the category is being removed.
                        mediator.modifierGroupe(ancienNomStr, null);
                    }
                }
            });
        }
    }

    /**
     * Range le contact : en attente tant que sa réponse n'est pas venue, dans sa catégorie (la
     * première) une fois accepté ; un contact qui ne nous a pas accepté n'est pas affiché.
     */
    private void placerContact(RosterDto rosterDto)
    {
        // Removing first means a contact whose state or category changed is moved instead of
        // duplicated. It also means a contact that ends up in neither case below disappears.
        retirerContact(rosterDto.getUserId());
        // Accepted means the subscription is both or to, that is, the user receives this contact's
        // presence.
        boolean accepte = SubscriptionState.both.equals(rosterDto.getSubscriptionState())
                || SubscriptionState.to.equals(rosterDto.getSubscriptionState());
        String groupeStr;
        if (accepte)
        {
            // Only the first group is used. A null or empty list, or a null first entry, puts the
            // contact in the "other contacts" folder.
            groupeStr = rosterDto.getGroupeStrList() != null && !rosterDto.getGroupeStrList().isEmpty()
                    && rosterDto.getGroupeStrList().get(0) != null ? rosterDto.getGroupeStrList().get(0) : MESSAGE.chatAutresContacts();
        }
        else if (Presence.Type.subscribe.equals(rosterDto.getAsk()))
        {
            // An outgoing subscribe request that has not been answered puts the contact in the
            // pending folder. Any other state leaves the contact out of the tree.
            groupeStr = MESSAGE.chatEnAttente();
        }
        else
        {
            return;
        }
        // The display name falls back to the user id when it is null.
        BaseModelData contact = model(rosterDto.getUserId(),
                rosterDto.getNomAffichageStr() != null ? rosterDto.getNomAffichageStr() : rosterDto.getUserId());
        // The user id is stored under both ATTRIBUT_ID and TREE_ID, and TREE_TEXT repeats the
        // display name for the tree.
        contact.set(ConstantesChat.TREE_ID, rosterDto.getUserId());
        contact.set(ConstantesChat.TREE_TEXT, contact.get(ConstantesChat.ATTRIBUT_NAME));
        // A presence received before the contact was placed is reused. With none known, the
        // indisponible icon is shown.
        PresenceEnum presenceEnum = presences.get(rosterDto.getUserId());
        contact.set(ConstantesChat.TREE_ICONE, (presenceEnum != null ? presenceEnum : PresenceEnum.indisponible).getIconeStr());
        // The folder is created on first use, so categories appear as soon as a contact needs
        // them.
        BaseModelData dossier = dossier(groupeStr, true);
        contacts.add(dossier, contact, false);
        // The folder is expanded so the newly placed contact is visible.
        arbre.setExpanded(dossier, true);
    }

    private void retirerContact(String userIdStr)
    {
        // The search matches TREE_ID, which is what keeps contact ids apart from the prefixed
        // folder ids.
        BaseModelData contact = contacts.findModel(ConstantesChat.TREE_ID, userIdStr);
        if (contact != null)
        {
            BaseModelData dossier = contacts.getParent(contact);
            contacts.remove(contact);
            // A folder left without children is removed, so folders exist only while they hold
            // contacts.
            if (dossier != null && contacts.getChildCount(dossier) == 0)
            {
                contacts.remove(dossier);
            }
        }
    }

    private void majPresence(String userIdStr, PresenceEnum presenceEnum)
    {
        // The presence is cached even when the contact is not in the tree yet, so placerContact
        // can use it later.
        presences.put(userIdStr, presenceEnum);
        BaseModelData contact = contacts.findModel(ConstantesChat.TREE_ID, userIdStr);
        if (contact != null)
        {
            contact.set(ConstantesChat.TREE_ICONE, presenceEnum.getIconeStr());
            // update makes the tree redraw the item with its new icon.
            contacts.update(contact);
        }
    }

    private BaseModelData dossier(String nomStr, boolean creer)
    {
        // For the name "Work", the folder id is TREE_FOLDER followed by ":Work". This prefix keeps
        // folder ids distinct from user ids in the same store.
        BaseModelData dossier = contacts.findModel(ConstantesChat.TREE_ID, ConstantesChat.TREE_FOLDER + ":" + nomStr);
        // When creer is false and the folder is absent, null is returned. The only caller here
        // passes true.
        if (dossier == null && creer)
        {
            dossier = new BaseModelData();
            dossier.set(ConstantesChat.TREE_ID, ConstantesChat.TREE_FOLDER + ":" + nomStr);
            dossier.set(ConstantesChat.TREE_TEXT, nomStr);
            dossier.set(ConstantesChat.TREE_FOLDER, Boolean.TRUE);
            // Folders are always added at the root.
            contacts.add(dossier, false);
        }
        return dossier;
    }

    /** @return la catégorie de ce nom, null pour les dossiers sans catégorie (autres contacts, en attente) */
    private static String categorie(String nomStr)
    {
        // The "other contacts" and "pending" labels are display folders only, so they map to null,
        // meaning no category.
        return MESSAGE.chatAutresContacts().equals(nomStr) || MESSAGE.chatEnAttente().equals(nomStr) ? null : nomStr;
    }

    private String groupeDe(BaseModelData contact)
    {
        BaseModelData dossier = contacts.getParent(contact);
        // Root items, which are folders, have no parent and give null.
        return dossier == null ? null : (String) dossier.get(ConstantesChat.TREE_TEXT);
    }

    /** Ids des contacts acceptés choisis dans l'arbre (les catégories choisies sont ignorées). */
    private List<String> contactsChoisis()
    {
        List<String> userIdStrList = new ArrayList<String>();
        for (BaseModelData selection : arbre.getSelectionModel().getSelectedItems())
        {
            // Folders and pending contacts are skipped, so the result lists only accepted
            // contacts.
            if (!Boolean.TRUE.equals(selection.get(ConstantesChat.TREE_FOLDER)) && !MESSAGE.chatEnAttente().equals(groupeDe(selection)))
            {
                userIdStrList.add((String) selection.get(ConstantesChat.TREE_ID));
            }
        }
        return userIdStrList;
    }

    private static String valeur(ComboBox<BaseModelData> combo)
    {
        // Null when the combo reports itself hidden or has no value. Otherwise it is the selected
        // entry's id.
        return combo.isVisible() && combo.getValue() != null ? (String) combo.getValue().get(ConstantesChat.ATTRIBUT_ID) : null;
    }

    private static void remplir(ComboBox<BaseModelData> combo, List<BaseModelData> models)
    {
        // The value is cleared before the store is replaced, so the combo never shows an entry
        // that is no longer in its list.
        combo.clear();
        combo.getStore().removeAll();
        combo.getStore().add(models);
    }

    private static BaseModelData model(String idStr, String nomStr)
    {
        // This id/name model serves every combo, the result grid and, with tree keys added, the
        // contact items.
        BaseModelData model = new BaseModelData();
        model.set(ConstantesChat.ATTRIBUT_ID, idStr);
        model.set(ConstantesChat.ATTRIBUT_NAME, nomStr);
        return model;
    }

    private static ComboBox<BaseModelData> combo(String videStr)
    {
        ComboBox<BaseModelData> combo = new ComboBox<BaseModelData>();
        combo.setStore(new ListStore<BaseModelData>());
        combo.setDisplayField(ConstantesChat.ATTRIBUT_NAME);
        combo.setEmptyText(videStr);
        // ALL makes the trigger list every entry. With editing turned off, the user can only pick
        // from the list.
        combo.setTriggerAction(ComboBox.TriggerAction.ALL);
        combo.setEditable(false);
        return combo;
    }

    /** Bouton qui déclenche l'action de ce numéro (voir agir). */
    private Button bouton(String texteStr, final int action)
    {
        // The action number is final, so the anonymous listener can hand it to agir when clicked.
        return new Button(texteStr, new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                agir(action);
            }
        });
    }

    private void agir(int action)
    {
        // Numbers 3 and 4 share renommerCategorie, with a flag that tells rename from delete. Any
        // number not listed, 6 included, adds the selected results as contacts.
        switch (action)
        {
            case 0 :
                commencerConversation();
                break;
            case 1 :
                supprimerContacts();
                break;
            case 2 :
                ranger();
                break;
            case 3 :
            case 4 :
                renommerCategorie(action == 3);
                break;
            case 5 :
                rechercher();
                break;
            default :
                ajouterContacts();
        }
    }
}
