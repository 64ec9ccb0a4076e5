/*
 * Wires the chat feature into the PureMVC facade. init registers the chat and rights proxies, the
 * contacts and requests mediators, a launch command, and one shared ChatCommand under every
 * contact, conversation, rights and address book notification name. Launching places the contacts
 * list and the requests tab in the workbench, creating their views only once. Each user action
 * then travels from a mediator as a notification into ChatCommand, which casts the body according
 * to the notification name and calls the matching proxy or service. Conversation tabs are created
 * on demand and keyed by room name through ConversationMediator.getNom, so opening and quitting
 * must use the same name.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.main;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.FicheDto;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.dto.CriteresRechercheDto;
import org.valnorex.services.ria.chat.ihm.dto.InvitationDto;
import org.valnorex.services.ria.chat.ihm.dto.ModificationGroupeDto;
import org.valnorex.services.ria.chat.ihm.dto.RenvoiDto;
import org.valnorex.services.ria.chat.ihm.dto.RosterDto;
import org.valnorex.services.ria.chat.ihm.model.ChatProxy;
import org.valnorex.services.ria.chat.ihm.model.DroitsProxy;
import org.valnorex.services.ria.chat.ihm.model.LoginProxy;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.ConversationMediator;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.DemandesMediator;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.RosterMediator;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components.ConversationView;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components.DemandesView;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components.RosterView;
import org.valnorex.services.ria.chat.ihm.modules.workbench.view.WorkbenchMediator;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationCarnetAdresses;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationContacts;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationConversation;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationDroits;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationModuleChat;
import org.valnorex.services.ria.chat.ihm.services.ServiceFactory;
import org.valnorex.services.ria.chat.ihm.utils.constantes.PresenceEnum;
import org.valnorex.socle.fmk.ria.ihm.modules.error.view.controller.ErrorCause;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.mvc.module.AbstractModule;
import org.puremvc.java.multicore.interfaces.INotification;
import org.puremvc.java.multicore.patterns.command.SimpleCommand;

/**
 * Module du chat : enregistre les proxies du chat et des droits, les médiateurs des contacts et
 * des demandes, et la commande qui transmet aux proxies les actions des vues. Chaque conversation
 * ouverte a son onglet et son médiateur, retirés quand l'utilisateur la quitte.
 */
public class ChatModuleManager extends AbstractModule
{
    public ChatModuleManager(IFacade facade)
    {
        super(facade);
    }

    @Override
    public void init()
    {
        // Proxies and mediators are in the facade before any command is registered, so every
        // command below can retrieve them by class name; init must run before the first
        // LAUNCH_ACTIVITY or action notification.
        getFacade().registerProxy(new ChatProxy());
        getFacade().registerProxy(new DroitsProxy());
        getFacade().registerMediator(new RosterMediator());
        getFacade().registerMediator(new DemandesMediator());

        registerCommand(NotificationModuleChat.LAUNCH_ACTIVITY, new LaunchChatCommand());
        // One instance serves every name in the list; it has no fields, so sharing it carries
        // nothing from one notification to the next.
        ChatCommand chatCommand = new ChatCommand();
        for (String notificationName : new String[]{NotificationContacts.SUPPRIMER_CONCACT,
                NotificationContacts.CHANGEMENT_PRESENCE, NotificationContacts.MODIFIER_GROUPE,
                NotificationContacts.MODIFIER_GROUPE_CONTACT, NotificationContacts.AJOUTER_CONTACT,
                NotificationContacts.RECHERCHER_CONTACT, NotificationContacts.VALIDER_SOUSCRIPTION,
                NotificationContacts.REFUSER_SOUSCRIPTION, NotificationConversation.OUVRIR_CHAT,
                NotificationConversation.INVITATION_ACCEPTEE, NotificationConversation.MESSAGE_SAISI,
                NotificationConversation.INVITATION_ENVOYEE, NotificationConversation.RENVOYER_PARTICIPANT,
                NotificationConversation.QUITTER_CONVERSATION,
                NotificationDroits.ETABLISSEMENT_LIST_PAR_UTILISATEUR_DEMANDEE,
                NotificationDroits.PROFIL_LIST_PAR_UTILISATEUR_DEMANDEE,
                NotificationDroits.FILIERE_LIST_PAR_UTILISATEUR_DEMANDEE,
                NotificationDroits.FONCTION_LIST_PAR_UTILISATEUR_DEMANDEE,
                NotificationDroits.DOSSIER_LIST_PAR_UTILISATEUR_DEMANDEE,
                NotificationDroits.IS_SERVICE_CARNET_ADRESSES_ACCESSIBLE,
                NotificationCarnetAdresses.RECUPERER_TOUS_CONTACTS_CARNET_ADRESSES_LIES})
        {
            // A name added to this list also needs a branch in ChatCommand.execute, since a name
            // with no branch matches nothing and the command then does nothing.
            registerCommand(notificationName, chatCommand);
        }
    }

    /**
     * Place la liste des contacts à l'ouest et les demandes au centre ; les vues sont créées au
     * premier lancement puis réutilisées.
     */
    static class LaunchChatCommand extends SimpleCommand
    {
        @Override
        public void execute(INotification notification)
        {
            RosterMediator rosterMediator = (RosterMediator) getFacade().retrieveMediator(RosterMediator.class.getName());
            DemandesMediator demandesMediator = (DemandesMediator) getFacade().retrieveMediator(DemandesMediator.class.getName());
            // This mediator is not registered by this module, so it must already be in the facade
            // under its class name when the launch runs.
            WorkbenchMediator workbenchMediator = (WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName());
            // Only the roster view is tested: both views are created together on the first launch,
            // so a null roster view means neither exists yet, and every later launch reuses the
            // same two instances.
            if (rosterMediator.getView() == null)
            {
                rosterMediator.setView(new RosterView());
                demandesMediator.setView(new DemandesView());
            }
            // Each launch hands the same views to the workbench again, so a relaunch restores the
            // west and center panels without rebuilding anything.
            workbenchMediator.setWestPanel(rosterMediator.getView());
            workbenchMediator.setWestPanelHeader(ConstantesProvider.getConstantes().contactsTitreOnglet());
            workbenchMediator.setCenterPanel(demandesMediator.getView());
        }
    }

    /**
     * Transmet au proxy du chat ou des droits la demande portée par la notification ; l'utilisateur
     * connecté fournit l'id et le rôle des appels aux droits.
     */
    @SuppressWarnings("unchecked")
    static class ChatCommand extends SimpleCommand
    {
        @Override
        public void execute(INotification note)
        {
            // These lookups run for every branch. userDto is read only by the search, rights and
            // address book branches, so those need a connected user while the other branches never
            // touch it.
            ChatProxy chatProxy = (ChatProxy) getFacade().retrieveProxy(ChatProxy.class.getName());
            DroitsProxy droitsProxy = (DroitsProxy) getFacade().retrieveProxy(DroitsProxy.class.getName());
            UserDto userDto = ((LoginProxy) getFacade().retrieveProxy(LoginProxy.class.getName())).getConnectedUser();
            String name = note.getName();
            // The body's type depends on the name: each branch casts it to what its sender puts
            // there, and a body of another type throws ClassCastException at the cast.
            Object body = note.getBody();

            if (NotificationContacts.SUPPRIMER_CONCACT.equals(name))
            {
                // The body is a list of user ids; this unchecked cast is why the class suppresses
                // unchecked warnings.
                chatProxy.supprimerContact((List<String>) body);
            }
            else if (NotificationContacts.CHANGEMENT_PRESENCE.equals(name))
            {
                chatProxy.changerPresence((PresenceEnum) body);
            }
            else if (NotificationContacts.MODIFIER_GROUPE.equals(name))
            {
                chatProxy.modifierGroupe((ModificationGroupeDto) body);
            }
            else if (NotificationContacts.MODIFIER_GROUPE_CONTACT.equals(name))
            {
                chatProxy.modifierGroupeContact((RosterDto) body);
            }
            else if (NotificationContacts.AJOUTER_CONTACT.equals(name))
            {
                chatProxy.ajouterContact((RosterDto) body);
            }
            else if (NotificationContacts.RECHERCHER_CONTACT.equals(name))
            {
                // The connected user's type goes with the criteria, since the criteria object
                // itself carries no user information.
                chatProxy.rechercherContact((CriteresRechercheDto) body, userDto.getType());
            }
            else if (NotificationContacts.VALIDER_SOUSCRIPTION.equals(name))
            {
                // The body is just the requesting user's id, as sent by DemandesMediator.
                chatProxy.validerContact((String) body);
            }
            else if (NotificationContacts.REFUSER_SOUSCRIPTION.equals(name))
            {
                chatProxy.refuserContact((String) body);
            }
            else if (NotificationConversation.OUVRIR_CHAT.equals(name))
            {
                // Le nom de la conversation est le nom du salon dans son adresse.
                InvitationDto invitationDto = (InvitationDto) body;
                // The tab and its mediator are set up before the proxy opens the room, so the
                // mediator registered for this room is already in place when the proxy is asked to
                // open it.
                afficherConversation(invitationDto.getRoomURI().getNode());
                chatProxy.ouvrirConversation(invitationDto.getToUserIdStrList(), invitationDto.getRoomURI().getNode());
            }
            else if (NotificationConversation.INVITATION_ACCEPTEE.equals(name))
            {
                // Same order as opening: the tab is shown first, then the whole invitation, with
                // its room address and password fields, goes to the proxy.
                afficherConversation(((InvitationDto) body).getRoomURI().getNode());
                chatProxy.accepterConversation((InvitationDto) body);
            }
            else if (NotificationConversation.MESSAGE_SAISI.equals(name))
            {
                // The body is only the typed text; the note type carries the conversation name
                // that ConversationMediator.envoyerMessage set.
                chatProxy.envoyerMessage((String) body, note.getType());
            }
            else if (NotificationConversation.INVITATION_ENVOYEE.equals(name))
            {
                // Only the invitee list is read from the body; the room comes from the note type,
                // which ConversationMediator.inviter sets to its conversation name.
                chatProxy.envoyerInvitation(((InvitationDto) body).getToUserIdStrList(), note.getType());
            }
            else if (NotificationConversation.RENVOYER_PARTICIPANT.equals(name))
            {
                // Both the participant and the conversation travel in the body, so the note type
                // is not read here.
                chatProxy.renvoyerParticipant((RenvoiDto) body);
            }
            else if (NotificationConversation.QUITTER_CONVERSATION.equals(name))
            {
                // The proxy leaves the room first. Then the mediator registered under getNom of
                // the same name is removed, so later notifications for this room stop reaching it,
                // and opening the room again builds a fresh mediator and view through
                // afficherConversation.
                chatProxy.quitterConversation((String) body);
                getFacade().removeMediator(ConversationMediator.getNom((String) body));
            }
            else if (NotificationDroits.ETABLISSEMENT_LIST_PAR_UTILISATEUR_DEMANDEE.equals(name))
            {
                // Rights requests send the person id, not a chat user id, together with the user
                // type.
                droitsProxy.getEtablissementDtoListParUtilisateurId(userDto.getPersonneId(), userDto.getType());
            }
            else if (NotificationDroits.PROFIL_LIST_PAR_UTILISATEUR_DEMANDEE.equals(name))
            {
                // Profile, filière and function lists also take the search criteria from the body,
                // while the establishment, dossier and address book access requests use only the
                // user.
                droitsProxy.getProfilCibleLst(userDto.getPersonneId(), (CriteresRechercheDto) body, userDto.getType());
            }
            else if (NotificationDroits.FILIERE_LIST_PAR_UTILISATEUR_DEMANDEE.equals(name))
            {
                droitsProxy.getFiliereDtoLstParEtablissementId(userDto.getPersonneId(), (CriteresRechercheDto) body, userDto.getType());
            }
            else if (NotificationDroits.FONCTION_LIST_PAR_UTILISATEUR_DEMANDEE.equals(name))
            {
                droitsProxy.getFonctionDtoLstParUtilisateurIdEtablissementId(userDto.getPersonneId(), (CriteresRechercheDto) body,
                        userDto.getType());
            }
            else if (NotificationDroits.DOSSIER_LIST_PAR_UTILISATEUR_DEMANDEE.equals(name))
            {
                // Only the person id is sent; unlike the other rights calls, the user type is not
                // passed.
                droitsProxy.getDossierDtoLstParUtilisateurId(userDto.getPersonneId());
            }
            else if (NotificationDroits.IS_SERVICE_CARNET_ADRESSES_ACCESSIBLE.equals(name))
            {
                droitsProxy.isServiceCarnetAdressesAccessible(userDto.getPersonneId(), userDto.getType());
            }
            else if (NotificationCarnetAdresses.RECUPERER_TOUS_CONTACTS_CARNET_ADRESSES_LIES.equals(name))
            {
                // Unlike the other branches, this one calls the address book service directly and
                // turns its asynchronous answer into a notification itself.
                ServiceFactory.getInstance().getCarnetAdressesService().getTousContactsCarnetAdressesLies(userDto.getPersonneId(),
                        new AsyncCallback<List<FicheDto>>()
                        {
                            public void onFailure(Throwable caught)
                            {
                                // A failure becomes a technical error notification carrying an
                                // ErrorCause with the generic application error text and the
                                // caught exception.
                                sendNotification("TechErr_LAUNCH_ACTIVITY", new ErrorCause("Error",
                                        ConstantesProvider.getConstantes().erreurApplicative(), caught), null);
                            }

                            public void onSuccess(List<FicheDto> result)
                            {
                                // On success, the list of contact records becomes the body of the
                                // results notification, with no type; an empty list is passed on
                                // as is.
                                sendNotification(NotificationCarnetAdresses.RESULTATS_TOUS_CONTACTS_CARNET_ADRESSES_LIES, result, null);
                            }
                        });
            }
        }

        /** Onglet de la conversation, créé avec son médiateur à la première ouverture. */
        private void afficherConversation(String nomConversationStr)
        {
            // The key comes from the conversation name: room salon1 gives ConversationMediator's
            // class name followed by _salon1, the same key QUITTER_CONVERSATION removes.
            ConversationMediator conversationMediator =
                    (ConversationMediator) getFacade().retrieveMediator(ConversationMediator.getNom(nomConversationStr));
            // On the first opening of this room, the mediator is created, given a fresh view and
            // registered. A later open or accept for the same room skips this and only selects the
            // existing tab in the center panel.
            if (conversationMediator == null)
            {
                conversationMediator = new ConversationMediator(nomConversationStr);
                conversationMediator.setView(new ConversationView());
                getFacade().registerMediator(conversationMediator);
            }
            ((WorkbenchMediator) getFacade().retrieveMediator(WorkbenchMediator.class.getName()))
                    .setCenterPanelSelection(conversationMediator.getView());
        }
    }
}
