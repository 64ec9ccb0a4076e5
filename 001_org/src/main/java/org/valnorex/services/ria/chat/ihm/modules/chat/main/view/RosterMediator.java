/*
 * Connects the contact-list view to the rest of the chat application through PureMVC
 * notifications. Incoming traffic goes through listNotificationInterests and handleNotification:
 * the notification name picks a branch, the body is cast to that branch's DTO type, and a
 * same-named method passes it to the RosterView obtained from getView(). Outgoing traffic starts
 * in the public methods the view calls: they build an invitation, a roster entry or a group
 * change, or take search criteria, and send one notification with a null type. They return
 * nothing, so any answer can reach the view only through a later notification. The mediator keeps
 * no state of its own; getView and sendNotification come from TabViewMediator.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat.main.view;

import com.dorlador.emite.core.client.xmpp.stanzas.Presence;
import com.dorlador.emite.core.client.xmpp.stanzas.XmppURI;
import com.dorlador.emite.im.client.roster.SubscriptionState;
import com.dorlador.emite.xep.search.client.SearchResultItem;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.ria.chat.api.services.dto.DossierDto;
import org.valnorex.services.ria.chat.api.services.dto.EtablissementDto;
import org.valnorex.services.ria.chat.api.services.dto.FicheDto;
import org.valnorex.services.ria.chat.api.services.dto.FiliereDto;
import org.valnorex.services.ria.chat.api.services.dto.FonctionDto;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.ihm.dto.CriteresRechercheDto;
import org.valnorex.services.ria.chat.ihm.dto.InvitationDto;
import org.valnorex.services.ria.chat.ihm.dto.ModificationGroupeDto;
import org.valnorex.services.ria.chat.ihm.dto.PresenceDto;
import org.valnorex.services.ria.chat.ihm.dto.RosterDto;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.view.components.RosterView;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationCarnetAdresses;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationConnexion;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationContacts;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationConversation;
import org.valnorex.services.ria.chat.ihm.notifications.NotificationDroits;
import org.valnorex.services.ria.chat.ihm.utils.ConfigUtil;
import org.valnorex.services.ria.chat.ihm.utils.constantes.PresenceEnum;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.TabViewMediator;
import org.valnorex.socle.fmk.ria.ihm.utils.Log;
import org.puremvc.java.multicore.interfaces.INotification;

public class RosterMediator extends TabViewMediator<RosterView> {

    /**
     * Names that PureMVC will deliver to handleNotification. Registering a name here only
     * subscribes to it; it has an effect only if handleNotification has a branch for it.
     */
    @Override
    public String[] listNotificationInterests() {
        return new String[]{NotificationContacts.UPDATE_PRESENCE_ONLINE,
                NotificationContacts.UPDATE_PRESENCE_OFFLINE,
                NotificationContacts.UPDATE_ROSTER,
                NotificationContacts.LOAD_ROSTER,
                NotificationContacts.DELETE_ROSTER,
                NotificationContacts.MODIFIER_GROUPE_CONTACT,
                NotificationContacts.SOUSCRIPTION_EMISE_VALIDEE,
                NotificationContacts.SOUSCRIPTION_EMISE_REFUSEE,
                NotificationConnexion.UTILISATEUR_CONNECTE,
                NotificationConnexion.UTILISATEUR_DECONNECTE,
                NotificationConversation.INVITATION_RECUE,
                NotificationContacts.RESULTATS_RECHERCHE_RECUS,
                NotificationCarnetAdresses.RESULTATS_TOUS_CONTACTS_CARNET_ADRESSES_LIES,
                NotificationDroits.ETABLISSEMENT_LIST_PAR_UTILISATEUR_RECUE,
                NotificationDroits.PROFIL_LIST_PAR_UTILISATEUR_RECUE,
                NotificationDroits.FILIERE_LIST_PAR_UTILISATEUR_RECUE,
                NotificationDroits.FONCTION_LIST_PAR_UTILISATEUR_RECUE,
                NotificationDroits.DOSSIER_LIST_PAR_UTILISATEUR_RECUE,
                NotificationDroits.ETAT_SERVICE_CARNET_ADRESSES_RECU};
    }

    /**
     * Compares the notification name against each constant in turn and stops at the first match; a
     * name with no branch is ignored. Each body is cast without a check, so whoever sends a name
     * must put exactly the type its branch expects in the body.
     */
    @Override
    public void handleNotification(INotification note) {
        if (NotificationContacts.UPDATE_PRESENCE_ONLINE.equals(note.getName())) {
            updatePresenceOnline((PresenceDto) note.getBody());
        } else if (NotificationContacts.UPDATE_PRESENCE_OFFLINE.equals(note.getName())) {
            updatePresenceOffline((PresenceDto) note.getBody());
        } else if (NotificationContacts.LOAD_ROSTER.equals(note.getName())) {
            loadRoster((List<RosterDto>) note.getBody());
        } else if (NotificationContacts.DELETE_ROSTER.equals(note.getName())) {
            deleteRoster((List<RosterDto>) note.getBody());
        } else if (NotificationContacts.UPDATE_ROSTER.equals(note.getName())) {
            updateRoster((RosterDto) note.getBody());
        } else if (NotificationConnexion.UTILISATEUR_CONNECTE.equals(note.getName())) {
            updateUtilisateurConnecte((UserDto) note.getBody());
        } else if (NotificationConnexion.UTILISATEUR_DECONNECTE.equals(note.getName())) {
            deconnexionUtilisateur();
        } else if (NotificationConversation.INVITATION_RECUE.equals(note.getName())) {
            invitationRecue((InvitationDto) note.getBody());
        } else if (NotificationContacts.RESULTATS_RECHERCHE_RECUS.equals(note.getName())) {
            // This body holds raw search items from the emite search extension rather than one of
            // the application's own DTOs, and it goes to the view unconverted.
            List<SearchResultItem> resultats = (List<SearchResultItem>) note.getBody();
            afficherResultatsRecherche(resultats);
        } else if (NotificationCarnetAdresses.RESULTATS_TOUS_CONTACTS_CARNET_ADRESSES_LIES.equals(note.getName())) {
            List<FicheDto> resultats = (List<FicheDto>) note.getBody();
            majArborescenceTousContactsCarnetAdressesLies(resultats);
        } else if (NotificationDroits.ETABLISSEMENT_LIST_PAR_UTILISATEUR_RECUE.equals(note.getName())) {
            majListeEtabVisibles((List<EtablissementDto>) note.getBody());
        } else if (NotificationDroits.PROFIL_LIST_PAR_UTILISATEUR_RECUE.equals(note.getName())) {
            majListeProfilsVisibles((List<String>) note.getBody());
        } else if (NotificationDroits.FILIERE_LIST_PAR_UTILISATEUR_RECUE.equals(note.getName())) {
            majListeFilieresVisibles((List<FiliereDto>) note.getBody());
        } else if (NotificationDroits.FONCTION_LIST_PAR_UTILISATEUR_RECUE.equals(note.getName())) {
            majListeFonctionsVisibles((List<FonctionDto>) note.getBody());
        } else if (NotificationDroits.DOSSIER_LIST_PAR_UTILISATEUR_RECUE.equals(note.getName())) {
            majListeDossiersVisibles((List<DossierDto>) note.getBody());
        } else if (NotificationContacts.SOUSCRIPTION_EMISE_REFUSEE.equals(note.getName())) {
            souscriptionEmiseRefusee((PresenceDto) note.getBody());
        } else if (NotificationDroits.ETAT_SERVICE_CARNET_ADRESSES_RECU.equals(note.getName())) {
            majEtatServiceCarnetAdresses((Boolean) note.getBody());
        }
    }

    /**
     * Builds the invitation and the room address, then sends OUVRIR_CHAT; nothing is opened here.
     * nomConversation must not be null, because replaceAll is called on it directly.
     */
    public void ouvrirConversation(String userIdInvitantStr, List<String> userIdInviteStrList,
                                   String nomConversation) {

        InvitationDto invitationDto = new InvitationDto();
        invitationDto.setFromUserIdStr(userIdInvitantStr);
        invitationDto.setToUserIdStrList(userIdInviteStrList);

        // whitespace and apostrophes are not allowed in the room name
        nomConversation = nomConversation.replaceAll("[\\s]+", "_");
        // Each run of matched characters becomes one underscore, so "Point  d'équipe" becomes
        // "Point_d_équipe".
        nomConversation = nomConversation.replaceAll("[']+", "_");

        // The room id is the cleaned name, two underscores, then the inviter's id, so that the
        // room name carries its creator. For example, "Point hebdo" opened by "u42" gives
        // "Point_hebdo__u42@" followed by the SERVICE_ROOM setting.
        invitationDto.setRoomURI(XmppURI.uri(nomConversation + "__" + userIdInvitantStr + "@" + ConfigUtil.getProperty("SERVICE_ROOM")));
        sendNotification(NotificationConversation.OUVRIR_CHAT, invitationDto, null);
    }

    /**
     * All selected ids travel together in a single notification rather than one notification per
     * contact.
     */
    public void supprimerContact(List<String> userIdStrList) {
        Log.debug("send notif supprimer contact");
        sendNotification(NotificationContacts.SUPPRIMER_CONCACT, userIdStrList, null);
    }

    /**
     * Sends only the chosen presence value; the view is updated only if a presence notification
     * comes back later.
     */
    public void changerPresence(PresenceEnum presenceEnum) {
        sendNotification(NotificationContacts.CHANGEMENT_PRESENCE, presenceEnum, null);
    }

    /**
     * Passes the invitation on unchanged, so the room and the users it names are the ones that
     * were received.
     */
    public void accepterConversation(InvitationDto invitationDto) {
        sendNotification(NotificationConversation.INVITATION_ACCEPTEE, invitationDto, null);
    }

    /**
     * Sends the group's old and new names, so listeners can find the group by its current name
     * before renaming it.
     */
    public void modifierGroupe(String ancienNomStr, String nouveauNomStr) {
        ModificationGroupeDto modificationGroupeDto = new ModificationGroupeDto();
        modificationGroupeDto.setAncienNomStr(ancienNomStr);
        modificationGroupeDto.setNouveauNomStr(nouveauNomStr);

        sendNotification(NotificationContacts.MODIFIER_GROUPE, modificationGroupeDto, null);
    }

    /**
     * The DTO carries only the contact id and a list with exactly one group, the new one; no
     * display name or subscription fields are set.
     */
    public void modifierGroupeContact(String userIdStr, String nouveauGroupeStr) {
        RosterDto rosterDto = new RosterDto();
        rosterDto.setUserId(userIdStr);
        List<String> groupeStrList = new ArrayList<String>();
        groupeStrList.add(nouveauGroupeStr);
        rosterDto.setGroupeStrList(groupeStrList);

        sendNotification(NotificationContacts.MODIFIER_GROUPE_CONTACT, rosterDto, null);
    }

    /**
     * Sends no criteria, unlike the profile, filière and fonction requests that follow, which
     * forward the view's CriteresRechercheDto.
     */
    public void getEtablissementsVisiblesList() {
        sendNotification(NotificationDroits.ETABLISSEMENT_LIST_PAR_UTILISATEUR_DEMANDEE, null, null);
    }

    /**
     * Request only; the profile list reaches the view later through majListeProfilsVisibles, when
     * handleNotification receives PROFIL_LIST_PAR_UTILISATEUR_RECUE.
     */
    public void getProfilsVisiblesList(CriteresRechercheDto criteresRechercheDto) {
        sendNotification(NotificationDroits.PROFIL_LIST_PAR_UTILISATEUR_DEMANDEE, criteresRechercheDto, null);
    }

    public void getFilieresVisiblesList(CriteresRechercheDto criteresRechercheDto) {
        sendNotification(NotificationDroits.FILIERE_LIST_PAR_UTILISATEUR_DEMANDEE, criteresRechercheDto, null);
    }

    public void getFonctionsVisiblesList(CriteresRechercheDto criteresRechercheDto) {
        sendNotification(NotificationDroits.FONCTION_LIST_PAR_UTILISATEUR_DEMANDEE, criteresRechercheDto, null);
    }

    /**
     * Sends no criteria, so the request is not narrowed by anything the view selects.
     */
    public void getDossiersUtilisateurList() {
        sendNotification(NotificationDroits.DOSSIER_LIST_PAR_UTILISATEUR_DEMANDEE, null, null);
    }

    /**
     * Despite its name this returns nothing; the service state reaches the view only through
     * majEtatServiceCarnetAdresses, when ETAT_SERVICE_CARNET_ADRESSES_RECU arrives.
     */
    public void isServiceCarnetAdressesAccessible() {
        sendNotification(NotificationDroits.IS_SERVICE_CARNET_ADRESSES_ACCESSIBLE, null, null);
    }

    /**
     * Builds a roster entry with a single group and the given display name, marked as an outgoing
     * subscription request that has not been answered yet.
     */
    public void ajouterContact(String userIdContactStr, String nomStr, String groupeStr) {
        RosterDto rosterDto = new RosterDto();
        rosterDto.setUserId(userIdContactStr);
        rosterDto.setNomAffichageStr(nomStr);
        List<String> groupeStrList = new ArrayList<String>();
        groupeStrList.add(groupeStr);
        rosterDto.setGroupeStrList(groupeStrList);
        // ask=subscribe together with subscription=none is the XMPP roster state of a request that
        // is still pending; the receiver of AJOUTER_CONTACT gets the entry in that state.
        rosterDto.setAsk(Presence.Type.subscribe);
        rosterDto.setSubscriptionState(SubscriptionState.none);
        sendNotification(NotificationContacts.AJOUTER_CONTACT, rosterDto, null);
    }

    /**
     * The criteria go out unchanged, and matches return in RESULTATS_RECHERCHE_RECUS.
     */
    public void rechercherContact(CriteresRechercheDto criteresRechercheDto) {
        sendNotification(NotificationContacts.RECHERCHER_CONTACT, criteresRechercheDto, null);
    }

    /**
     * No body is needed; the entries come back as FicheDto objects and are shown by
     * majArborescenceTousContactsCarnetAdressesLies.
     */
    public void recupererTousContactsCarnetAdressesLies() {
        sendNotification(NotificationCarnetAdresses.RECUPERER_TOUS_CONTACTS_CARNET_ADRESSES_LIES, null, null);
    }

    /**
     * This and the methods below pass data to the view without checking it, so how null or empty
     * input is handled is decided by RosterView.
     */
    public void invitationRecue(InvitationDto invitationDto) {
        getView().invitationRecue(invitationDto);
    }

    public void updatePresenceOffline(PresenceDto presenceDto) {
        getView().unavailableRoster(presenceDto);
    }

    public void updatePresenceOnline(PresenceDto presenceDto) {
        getView().availableRoster(presenceDto);
    }

    /**
     * LOAD_ROSTER and DELETE_ROSTER carry whole lists, while UPDATE_ROSTER carries a single
     * RosterDto; each is passed to the view as received.
     */
    public void loadRoster(List<RosterDto> rosterDtoList) {
        getView().loadRoster(rosterDtoList);
    }

    public void updateUtilisateurConnecte(UserDto userDto) {
        getView().updateUtilisateurConnecte(userDto);
    }

    public void deconnexionUtilisateur() {
        getView().deconnexionUtilisateur();
    }

    /**
     * Removal is done by the view from the list it receives; this mediator keeps no copy of the
     * roster.
     */
    public void deleteRoster(List<RosterDto> rosterDtoList) {
        getView().deleteRoster(rosterDtoList);
    }

    public void updateRoster(RosterDto rosterDto) {
        getView().updateRoster(rosterDto);
    }

    /**
     * The five "visible" lists come from the rights notifications and are passed to the view as
     * received; profiles arrive as plain strings, not DTOs.
     */
    public void majListeEtabVisibles(List<EtablissementDto> etablissementDtoList) {
        getView().majListeEtabVisibles(etablissementDtoList);
    }

    public void majListeProfilsVisibles(List<String> profilStrList) {
        getView().majListeProfilsVisibles(profilStrList);
    }

    public void majListeFilieresVisibles(List<FiliereDto> filiereDtoList) {
        getView().majListeFilieresVisibles(filiereDtoList);
    }

    public void majListeFonctionsVisibles(List<FonctionDto> fonctionDtoList) {
        getView().majListeFonctionsVisibles(fonctionDtoList);
    }

    public void majListeDossiersVisibles(List<DossierDto> dossierDtoList) {
        getView().majListeDossiersVisibles(dossierDtoList);
    }

    public void afficherResultatsRecherche(List<SearchResultItem> resultats) {
        getView().afficherResultatsRecherche(resultats);
    }

    public void majArborescenceTousContactsCarnetAdressesLies(List<FicheDto> contacts) {
        getView().majArborescenceTousContactsCarnetAdressesLies(contacts);
    }

    /**
     * No branch in handleNotification calls this method, so it runs only when other code calls it
     * directly with the pending entry.
     */
    public void ajoutSouscriptionEnAttente(RosterDto rosterDto) {
        getView().ajoutSouscriptionEnAttente(rosterDto);
    }

    public void souscriptionEmiseRefusee(PresenceDto presenceDto) {
        getView().souscriptionEmiseRefusee(presenceDto);
    }

    /**
     * The value stays boxed, so a null body reaches the view as null instead of failing here on
     * unboxing.
     */
    public void majEtatServiceCarnetAdresses(Boolean serviceAccessibleBln) {
        getView().majEtatServiceCarnetAdresses(serviceAccessibleBln);
    }
}
