/*
 * Supplies the chat screens' French labels, prompts, confirmations and presence texts through
 * GWT's Constants mechanism. GWT generates the implementing class when this interface is passed to
 * GWT.create. Each method then returns the string stored under its @Key in the active locale's
 * properties file, or the @DefaultStringValue text when that locale has no entry. The methods take
 * no arguments, so any sentence that must contain a name is built by the caller from separate
 * fragments.
 */
package org.valnorex.services.ria.chat.ihm.constantes;

import com.google.gwt.i18n.client.Constants;

/**
 * Extends Constants rather than Messages, so values come back as written, with no placeholder
 * substitution. A new method needs its key added to each localized properties file, or it shows
 * the default text in every locale.
 */
public interface ConstantesServices extends Constants {

	@DefaultStringValue("Nom")
	@Key("nom")
	String nom();

	@DefaultStringValue("Elève")
	@Key("profilEleve")
	String profilEleve();

	@DefaultStringValue("Enseignant")
	@Key("profilEnseignant")
	String profilEnseignant();

	@DefaultStringValue("Parent")
	@Key("profilParent")
	String profilParent();

	@DefaultStringValue("Personnel d''établissement")
	@Key("profilPersonnel")
	String profilPersonnel();

	@DefaultStringValue("Tous")
	@Key("tous")
	String tous();

	/**
	 * chatTitre, gestionChat and chatTitreOnglet all default to "Chat" but use separate keys, so
	 * each place can be translated differently without touching the others.
	 */
	@DefaultStringValue("Chat")
	@Key("chatTitre")
	String chatTitre();

	@DefaultStringValue("Contacts")
	@Key("chatMenuContacts")
	String chatMenuContacts();

	@DefaultStringValue("Catégories")
	@Key("chatMenuCategories")
	String chatMenuCategories();

	/**
	 * The trailing space is part of the returned value, so text placed directly after this label
	 * stays separated from it.
	 */
	@DefaultStringValue("Rechercher ")
	@Key("chatRechercher")
	String chatRechercher();

	@DefaultStringValue("Annuaire")
	@Key("chatRechercherAnnuaire")
	String chatRechercherAnnuaire();

	@DefaultStringValue("Mes groupes")
	@Key("chatRechercherCarnet")
	String chatRechercherCarnet();

	@DefaultStringValue("Rejoindre conversation")
	@Key("chatJoinConversation")
	String chatJoinConversation();
	@DefaultStringValue("Commencer conversation")
	@Key("chatStartConversation")
	String chatStartConversation();

	@DefaultStringValue("Dans")
	@Key("chatRechercherDans")
	String chatRechercherDans();

	@DefaultStringValue("Fonction")
	@Key("chatRechercheCritereFonction")
	String chatRechercheCritereFonction();

	@DefaultStringValue("Niveau")
	@Key("chatRechercheCritereNiveau")
	String chatRechercheCritereNiveau();

	@DefaultStringValue("Profil")
	@Key("chatRechercheCritereProfil")
	String chatRechercheCritereProfil();

	@DefaultStringValue("Type de groupe")
	@Key("chatRechercheCritereTypeGroupe")
	String chatRechercheCritereTypeGroupe();

	/**
	 * The plus and minus signs are literal characters of the label, paired with moinsCriteres
	 * below as opposite texts.
	 */
	@DefaultStringValue("+ de critères")
	@Key("plusCriteres")
	String plusCriteres();

	@DefaultStringValue("- de critères")
	@Key("moinsCriteres")
	String moinsCriteres();

	/**
	 * Has the same default as tousContacts at the end of the interface; the two keys are looked up
	 * independently.
	 */
	@DefaultStringValue("Tous mes contacts")
	@Key("chatTousContacts")
	String chatTousContacts();

	@DefaultStringValue("Autres contacts")
	@Key("chatAutresContacts")
	String chatAutresContacts();

	@DefaultStringValue("Autres")
	@Key("chatAutresDossiers")
	String chatAutresDossiers();

	@DefaultStringValue("Invitation en attente")
	@Key("chatEnAttente")
	String chatEnAttente();

	@DefaultStringValue("Ajouter contact")
	@Key("chatAjouterContact")
	String chatAjouterContact();

	@DefaultStringValue("Ajouter contacts")
	@Key("chatAjouterContacts")
	String chatAjouterContacts();

	@DefaultStringValue("Supprimer contact")
	@Key("chatSupprimerContact")
	String chatSupprimerContact();

	@DefaultStringValue("Créer catégorie")
	@Key("chatCreerCategorie")
	String chatCreerCategorie();

	@DefaultStringValue("Renommer catégorie")
	@Key("chatRenommerCategorie")
	String chatRenommerCategorie();

	@DefaultStringValue("Supprimer catégorie")
	@Key("chatSupprimerCategorie")
	String chatSupprimerCategorie();

	@DefaultStringValue("Inviter contact")
	@Key("chatInviterContacts")
	String chatInviterContacts();

	@DefaultStringValue("Envoyer")
	@Key("chatEnvoyer")
	String chatEnvoyer();

	@DefaultStringValue("Participants")
	@Key("chatParticipants")
	String chatParticipants();

	@DefaultStringValue("Editeur")
	@Key("chatEditeur")
	String chatEditeur();

	@DefaultStringValue("Disponibles")
	@Key("chatDisponibles")
	String chatDisponibles();

	@DefaultStringValue("Non disponibles")
	@Key("chatNonDisponibles")
	String chatNonDisponibles();

	@DefaultStringValue("Chat")
	@Key("gestionChat")
	String gestionChat();

	@DefaultStringValue("Chat")
	@Key("chatTitreOnglet")
	String chatTitreOnglet();
	
	/**
	 * gestionContacts, contactsTitreOnglet and chatMenuContacts all default to "Contacts", yet
	 * each resolves through its own key.
	 */
	@DefaultStringValue("Contacts")
	@Key("gestionContacts")
	String gestionContacts();
	
	@DefaultStringValue("Contacts")
	@Key("contactsTitreOnglet")
	String contactsTitreOnglet();
	
	@DefaultStringValue("Mes demandes")
	@Key("demandesTitreOnglet")
	String demandesTitreOnglet();
	
	@DefaultStringValue("Organisation")
	@Key("organisationContactsTitreOnglet")
	String organisationContactsTitreOnglet();
	
	@DefaultStringValue("Gestion des contacts")
	@Key("gestionContactsTitreOnglet")
	String gestionContactsTitreOnglet();
	
	@DefaultStringValue("Groupes ENT")
	@Key("groupesENT")
	String groupesENT();
	
	@DefaultStringValue("Groupes scolarité")
	@Key("groupesScolarite")
	String groupesScolarite();

	@DefaultStringValue("Aide")
	@Key("aide")
	String aide();

	@DefaultStringValue("Aucun résultat correspondant")
	@Key("chatAucunResultat")
	String chatAucunResultat();
	
	/**
	 * chatAucunConctacDisponible and chatAucunContactDisponible are distinct keys with different
	 * default texts, so callers get whichever one their method names.
	 */
	@DefaultStringValue("Aucun contact disponible.")
	@Key("chatAucunConctacDisponible")
	String chatAucunConctacDisponible();
	
	@DefaultStringValue("Aucun de vos contacts n'est disponible")
	@Key("chatAucunContactDisponible")
	String chatAucunContactDisponible();
	
	/**
	 * The prompts and confirmations for creating, renaming and deleting categories are complete
	 * sentences and are returned unchanged.
	 */
	@DefaultStringValue("Cette catégorie existe déja.")
	@Key("chatCategorieExistante")
	String chatCategorieExistante();
	
	@DefaultStringValue("Veuillez entrer un nom pour la catégorie")
	@Key("chatCategorieNouveauNom")
	String chatCategorieNouveauNom();
	
	@DefaultStringValue("Etes-vous sur de vouloir supprimer cette catégorie ?")
	@Key("chatCategorieConfirmationSuppression")
	String chatCategorieConfirmationSuppression();
	
	@DefaultStringValue("Veuillez d'abord selectionner la catégorie \ufffd supprimer")
	@Key("chatCategorieASelectionnerPourSupprimer")
	String chatCategorieASelectionnerPourSupprimer();
	
	@DefaultStringValue("Veuillez d'abord selectionner la catégorie \ufffd renommer")
	@Key("chatCategorieASelectionnerPourRenommer")
	String chatCategorieASelectionnerPourRenommer();
	
	@DefaultStringValue("Catégorie vide")
	@Key("chatCategorieVide")
	String chatCategorieVide();
	
	/**
	 * A Constants string cannot take the category name as an argument, so the sentence is split:
	 * this opening, then the name, then the chatCategorieVodeInfoFin text.
	 */
	@DefaultStringValue("La catégorie")
	@Key("chatCategorieVideInfoDebut")
	String chatCategorieVideInfoDebut();
	
	@DefaultStringValue("ne contient plus de contact, elle ne sera pas conservée.")
	@Key("chatCategorieVodeInfoFin")
	String chatCategorieVodeInfoFin();
	
	@DefaultStringValue("Nom de la catégorie")
	@Key("chatNomCategorie")
	String chatNomCategorie();
	
	/**
	 * Starts in lower case because it is the end of a sentence that follows a participant's name.
	 * chatQuitteConversation, chatInvitationRecue and chatConversationRetire are built the same
	 * way.
	 */
	@DefaultStringValue("a rejoint la conversation.")
	@Key("chatRejointConversation")
	String chatRejointConversation();
	
	@DefaultStringValue("a quitté la conversation.")
	@Key("chatQuitteConversation")
	String chatQuitteConversation();
	
	@DefaultStringValue("Vous avez quitté la conversation")
	@Key("chatConversationQuitte")
	String chatConversationQuitte();
	
	@DefaultStringValue("Demande d'ajout")
	@Key("chatDemandesAjout")
	String chatDemandesAjout();
	
	@DefaultStringValue("Accepter")
	@Key("chatDemandesAccepter")
	String chatDemandesAccepter();
	
	@DefaultStringValue("Refuser")
	@Key("chatDemandesRefuser")
	String chatDemandesRefuser();

	/**
	 * Display labels for the presence states; chatHorsLigne further down repeats the
	 * statutHorsLigne default under its own key.
	 */
	@DefaultStringValue("Ne pas déranger")
	@Key("statutDnd")
	String statutDnd();

	@DefaultStringValue("Absent")
	@Key("statutAbsent")
	String statutAbsent();

	@DefaultStringValue("Disponible")
	@Key("statutDisponible")
	String statutDisponible();

	@DefaultStringValue("Hors ligne")
	@Key("statutHorsLigne")
	String statutHorsLigne();

	/**
	 * Invité adds to the profile labels profilEleve, profilEnseignant, profilParent and
	 * profilPersonnel declared near the top.
	 */
	@DefaultStringValue("Invité")
	@Key("profilInvite")
	String profilInvite();

	@DefaultStringValue("Tous les établissements")
	@Key("tousEtablissements")
	String tousEtablissements();

	@DefaultStringValue("Veuillez entrer un nom pour la conversation")
	@Key("chatPopupNomConversation")
	String chatPopupNomConversation();

	@DefaultStringValue("Le nom saisi est incorrect. Le nom doit être alphanumérique, sans accent.")
	@Key("chatPopupNomConversationErreur")
	String chatPopupNomConversationErreur();

	@DefaultStringValue("Nom de la conversation")
	@Key("chatPopupNomConversationTitre")
	String chatPopupNomConversationTitre();

	@DefaultStringValue("souhaite vous inviter à rejoindre la conversation")
	@Key("chatInvitationRecue")
	String chatInvitationRecue();

	@DefaultStringValue("Accepter l'invitation ?")
	@Key("chatInvitationRecueTitre")
	String chatInvitationRecueTitre();
	
	@DefaultStringValue("vous a retiré de la conversation")
	@Key("chatConversationRetire")
	String chatConversationRetire();

	@DefaultStringValue("Suppression")
	@Key("chatPopupSuppression")
	String chatPopupSuppression();
	
	@DefaultStringValue("Supprimer ce contact ?")
	@Key("chatPopupSuppressionConfitmation")
	String chatPopupSuppressionConfitmation();

	/**
	 * The label and confirmation question for removing a participant; chatPopupSuppression and
	 * chatPopupSuppressionConfitmation play the same role for deleting a contact.
	 */
	@DefaultStringValue("Retirer de la conversation")
	@Key("chatRenvoyerParticipant")
	String chatRenvoyerParticipant();
	
	@DefaultStringValue("Renvoyer ce participant ?")
	@Key("chatRenvoyerParticipantConfirmation")
	String chatRenvoyerParticipantConfirmation();

	@DefaultStringValue("Non connecté")
	@Key("nonConnecte")
	String nonConnecte();

	@DefaultStringValue("Indéterminé")
	@Key("indetermine")
	String indetermine();

	@DefaultStringValue("Recherche de contacts")
	@Key("chatRechercheContact")
	String chatRechercheContact();

	/**
	 * The key contains a dot, which a Java method name cannot, so the method uses an underscore
	 * while the properties entry stays error.accesnonautorise.
	 */
	@DefaultStringValue("Vous n'avez pas les droits nécessaires pour accéder à cette page.")
	@Key("error.accesnonautorise")
	String error_accesnonautorise();

	@DefaultStringValue("Erreur applicative.")
	@Key("erreurApplicative")
	String erreurApplicative();

	@DefaultStringValue("Hors ligne")
	@Key("chatHorsLigne")
	String chatHorsLigne();

	@DefaultStringValue("Tous mes contacts")
	@Key("tousContacts")
	String tousContacts();

}
