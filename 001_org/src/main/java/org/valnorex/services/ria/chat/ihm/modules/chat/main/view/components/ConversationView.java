/*
 * Builds and drives one conversation tab: a scrolling feed, a participant list with invite and
 * remove buttons, and an input area. getContent creates all of them and reads the room name from
 * the mediator, so the mediator must be attached first. The mediator pushes received messages and
 * participant presences in through afficherMessage and majParticipant, and each appends a line to
 * the feed; user actions go back out through the mediator. The ouverte flag, cleared when a kick
 * status arrives, stops further sending and keeps closing the tab from also sending a quit. The
 * invite list is rebuilt from the user's contacts whenever participants change.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.data.BaseModelData;
import com.extjs.gxt.ui.client.event.BaseEvent;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.MessageBoxEvent;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.store.ListStore;
import com.extjs.gxt.ui.client.widget.Component;
import com.extjs.gxt.ui.client.widget.ContentPanel;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.Html;
import com.extjs.gxt.ui.client.widget.ListView;
import com.extjs.gxt.ui.client.widget.MessageBox;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.ComboBox;
import com.extjs.gxt.ui.client.widget.form.LabelField;
import com.extjs.gxt.ui.client.widget.form.TextArea;
import com.extjs.gxt.ui.client.widget.layout.BorderLayout;
import com.extjs.gxt.ui.client.widget.layout.BorderLayoutData;
import com.extjs.gxt.ui.client.widget.toolbar.ToolBar;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;

import java.util.Arrays;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.chat.ihm.dto.MessageDto;
import org.valnorex.services.ria.chat.ihm.dto.PresenceDto;
import org.valnorex.services.ria.chat.ihm.dto.RosterDto;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.ConversationMediator;
import org.valnorex.services.ria.chat.ihm.utils.RosterUtil;
import org.valnorex.services.ria.chat.ihm.utils.constantes.ConstantesChat;
import org.valnorex.services.ria.chat.ihm.utils.constantes.EmoticonEnum;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

/**
 * Onglet d'une conversation : fil des messages (émoticônes en images), participants, saisie ;
 * invitation et retrait de participants. Fermer l'onglet quitte la conversation.
 */
public class ConversationView extends ManagedBaseTabView<ConversationMediator>
{
    /**
     * Loaded once for the class and shared by every conversation tab for labels and feed texts.
     */
    private static final ConstantesServices MESSAGE = ConstantesProvider.getConstantes();

    private final ContentPanel fil = new ContentPanel();

    /**
     * Keyed by ATTRIBUT_ID, it holds the id and display name of each participant currently shown;
     * the invite list is filtered against it.
     */
    private final ListStore<BaseModelData> participants = new ListStore<BaseModelData>();

    private final ListView<BaseModelData> participantsView = new ListView<BaseModelData>(participants);

    private final TextArea saisie = new TextArea();

    private final ComboBox<BaseModelData> contactsCombo = new ComboBox<BaseModelData>();

    /**
     * Starts true and is only ever set to false, on a kick status. Nothing in this class sets it
     * back, so that tab stays read-only until it is closed.
     */
    private boolean ouverte = true;

    @Override
    public Component getContent()
    {
        // "Histoire_de_l_art__12" s'affiche "Histoire de l art".
        String nomStr = mediator.getNomConversationStr();
        // Cuts at the last "__" only when it lies after index 0, then turns underscores into
        // spaces. For example, "a_b__c__7" becomes "a b  c", "salon_x" becomes "salon x", and
        // "__x" keeps its full length as "  x".
        setText(nomStr.substring(0, nomStr.lastIndexOf("__") > 0 ? nomStr.lastIndexOf("__") : nomStr.length()).replace('_', ' '));
        setClosable(true);
        addListener(Events.Close, new Listener<BaseEvent>()
        {
            public void handleEvent(BaseEvent be)
            {
                // After a kick the tab sends no quit when closed; otherwise closing equals
                // quitting, and ChatCommand then removes this tab's mediator.
                if (ouverte)
                {
                    mediator.quitter();
                }
            }
        });

        ContentPanel panel = new ContentPanel(new BorderLayout());
        panel.setHeaderVisible(false);
        fil.setHeaderVisible(false);
        // Vertical auto scroll is what lets ajouterLigne keep the newest line in view.
        fil.setScrollMode(Style.Scroll.AUTOY);
        panel.add(fil, new BorderLayoutData(Style.LayoutRegion.CENTER));

        ContentPanel participantsPanel = new ContentPanel();
        participantsPanel.setHeaderVisible(false);
        participantsPanel.add(new LabelField(MESSAGE.chatParticipants()));
        participantsView.setDisplayProperty(ConstantesChat.ATTRIBUT_NAME);
        participantsPanel.add(participantsView);
        contactsCombo.setStore(new ListStore<BaseModelData>());
        contactsCombo.setDisplayField(ConstantesChat.ATTRIBUT_NAME);
        contactsCombo.setEmptyText(MESSAGE.chatInviterContacts());
        contactsCombo.setTriggerAction(ComboBox.TriggerAction.ALL);
        // Not editable, so any value is a model from the store that majContacts builds, always
        // carrying an id.
        contactsCombo.setEditable(false);
        ToolBar barre = new ToolBar();
        barre.add(contactsCombo);
        barre.add(new Button(MESSAGE.chatInviterContacts(), new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                if (contactsCombo.getValue() != null)
                {
                    // Invites one contact at a time, wrapped in a one-element list because the
                    // mediator takes a list; with nothing selected, nothing is sent.
                    mediator.inviter(Arrays.asList((String) contactsCombo.getValue().get(ConstantesChat.ATTRIBUT_ID)));
                }
            }
        }));
        barre.add(new Button(MESSAGE.chatRenvoyerParticipant(), new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                final BaseModelData participant = participantsView.getSelectionModel().getSelectedItem();
                if (participant != null)
                {
                    // Asks for confirmation first. The participant is captured before the dialog
                    // opens, so changing the selection while it is open does not change who is
                    // removed.
                    MessageBox.confirm(MESSAGE.chatRenvoyerParticipant(), MESSAGE.chatRenvoyerParticipantConfirmation(),
                            new Listener<MessageBoxEvent>()
                            {
                                public void handleEvent(MessageBoxEvent be)
                                {
                                    // Only the YES button sends the request; any other answer does
                                    // nothing.
                                    if (Dialog.YES.equals(be.getButtonClicked().getItemId()))
                                    {
                                        mediator.renvoyerParticipant((String) participant.get(ConstantesChat.ATTRIBUT_ID));
                                    }
                                }
                            });
                }
            }
        }));
        participantsPanel.setBottomComponent(barre);
        panel.add(participantsPanel, new BorderLayoutData(Style.LayoutRegion.EAST, 250));

        ContentPanel editeur = new ContentPanel();
        editeur.setHeaderVisible(false);
        editeur.add(new LabelField(MESSAGE.chatEditeur()));
        saisie.setWidth("100%");
        editeur.add(saisie);
        editeur.addButton(new Button(MESSAGE.chatEnvoyer(), new SelectionListener<ButtonEvent>()
        {
            @Override
            public void componentSelected(ButtonEvent ce)
            {
                // Blank input is not sent and nothing is sent after a kick. The text goes out
                // untrimmed, and the field is cleared only after a send, so a blocked send keeps
                // what was typed.
                if (ouverte && saisie.getValue() != null && saisie.getValue().trim().length() > 0)
                {
                    mediator.envoyerMessage(saisie.getValue());
                    saisie.clear();
                }
            }
        }));
        panel.add(editeur, new BorderLayoutData(Style.LayoutRegion.SOUTH, 120));
        // Fills the invite list at build time; with no participants yet, it offers every contact
        // that has a subscription state.
        majContacts();
        return panel;
    }

    /** Message reçu : balises retirées, émoticônes remplacées par leur image. */
    public void afficherMessage(MessageDto messageDto)
    {
        if (messageDto.getMessageStr() == null)
        {
            return;
        }
        // Tags are stripped and the rest is escaped, so the text adds no markup of its own; the
        // img tags inserted below are the only HTML in the line.
        String texteStr = SafeHtmlUtils.htmlEscape(messageDto.getMessageStr().replaceAll(ConstantesChat.REGEXP_SUPPRESION_HTML, ""));
        for (EmoticonEnum emoticon : EmoticonEnum.values())
        {
            for (String raccourciStr : emoticon.getRaccourcisAutorisesProtegesStrArray())
            {
                // The text is already escaped, so each shortcut is matched in escaped form.
                // replaceAll uses it as a regular expression, and every occurrence becomes an
                // image named after its emoticon.
                texteStr = texteStr.replaceAll(SafeHtmlUtils.htmlEscape(raccourciStr),
                        "<img src=\"images/emoticons/" + emoticon.getNomImageStr() + "\"/>");
            }
        }
        // The author is the display name, or the user id if that is null, or an empty string if
        // both are null.
        String auteurStr = messageDto.getFromNomAffichageStr() != null ? messageDto.getFromNomAffichageStr()
                : messageDto.getFromUserIdStr();
        ajouterLigne("<b>" + SafeHtmlUtils.htmlEscape(auteurStr != null ? auteurStr : "") + "</b> : " + texteStr);
    }

    /**
     * Participant arrivé ou parti ; l'utilisateur lui-même retiré par un autre (code 307) voit qui
     * l'a retiré et ne peut plus écrire.
     */
    public void majParticipant(PresenceDto presenceDto, boolean arriveBln)
    {
        // Looked up before any change, so the branches below can tell a new arrival from a repeat,
        // and a known departure from an unknown one.
        BaseModelData participant = participants.findModel(ConstantesChat.ATTRIBUT_ID, presenceDto.getUserIdStr());
        String nomStr = SafeHtmlUtils.htmlEscape(presenceDto.getNomAffichageStr() != null ? presenceDto.getNomAffichageStr()
                : presenceDto.getUserIdStr());
        // A kick status takes priority over arrival or departure: sending stops, the participant
        // list is emptied, and the line names the actor, showing "null" when none is set.
        if (ConstantesChat.KICK_STATUS.equals(presenceDto.getStatus()))
        {
            ouverte = false;
            participants.removeAll();
            ajouterLigne("<i>" + SafeHtmlUtils.htmlEscape(String.valueOf(presenceDto.getActor())) + " "
                    + MESSAGE.chatConversationRetire() + "</i>");
        }
        else if (arriveBln && participant == null)
        {
            // A repeated online presence for a listed id adds nothing, so each id appears at most
            // once.
            participant = new BaseModelData();
            participant.set(ConstantesChat.ATTRIBUT_ID, presenceDto.getUserIdStr());
            participant.set(ConstantesChat.ATTRIBUT_NAME, presenceDto.getNomAffichageStr());
            participants.add(participant);
            ajouterLigne("<i>" + nomStr + " " + MESSAGE.chatRejointConversation() + "</i>");
        }
        else if (!arriveBln && participant != null)
        {
            // An offline presence for an id that is not listed changes nothing.
            participants.remove(participant);
            ajouterLigne("<i>" + nomStr + " " + MESSAGE.chatQuitteConversation() + "</i>");
        }
        // Runs after every presence, so the invite list is filtered again against the updated
        // participants.
        majContacts();
    }

    /** Contacts de l'utilisateur qui ne sont pas déjà dans la conversation. */
    private void majContacts()
    {
        // Rebuilt from scratch rather than patched, so it always reflects the current participant
        // store.
        contactsCombo.getStore().removeAll();
        for (RosterDto rosterDto : RosterUtil.getInstance().getRosterDtoList())
        {
            // Contacts with no subscription state are left out; the others are kept only when no
            // participant has the same id.
            if (rosterDto.getSubscriptionState() != null && participants.findModel(ConstantesChat.ATTRIBUT_ID, rosterDto.getUserId()) == null)
            {
                BaseModelData contact = new BaseModelData();
                contact.set(ConstantesChat.ATTRIBUT_ID, rosterDto.getUserId());
                contact.set(ConstantesChat.ATTRIBUT_NAME, rosterDto.getNomAffichageStr());
                contactsCombo.getStore().add(contact);
            }
        }
    }

    private void ajouterLigne(String html)
    {
        fil.add(new Html("<div>" + html + "</div>"));
        fil.layout();
        // Setting the largest possible value scrolls the feed to its bottom once the layout has
        // sized the new line.
        fil.getLayoutTarget().setScrollTop(Integer.MAX_VALUE);
    }
}
