package org.valnorex.socle.api.jira.service;

import java.io.File;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.wsjiraclient.RemoteAttachment;
import org.valnorex.socle.wsjiraclient.RemoteComment;
import org.valnorex.socle.wsjiraclient.RemoteIssue;
import org.valnorex.socle.wsjiraclient.RemoteNamedObject;
import org.valnorex.socle.wsjiraclient.RemoteUser;

/**
 * Interface des services de communication avec JIRA.
 */
public interface JiraService {

	/**
	 * Ajoute une pièce jointe à une demande précise.
	 * @param idDemande  l'identifiant de la demande.
	 * @param piecesjointes  les pièces jointes à ajouter.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (demande introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 * @return true si la pièce jointe a bien été ajoutée.
	 */
	boolean ajouterPieceJointePourDemande (String idDemande, String ... piecesjointes) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Ajout d'un commentaire à une demande spécifique.
	 * @param idDemande  l'id de la demande.
	 * @param commentaire  le commentaire à ajouter à la demande.
	 * @return true si le commentaire a bien pu être ajouté.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (demande introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	boolean ajouterCommentaire (String idDemande, String commentaire) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Création d'une demande JIRA (appel du service distant dans l'outil JIRA)
	 * @param projetKey  la clé du projet auquel la demande devra être rattachée.
	 * @param typeDemande  le type de demande au sens TypeDemandeRef
	 * @param resume  le résumé de la demande.
	 * @param descriptif  le descriptif de la demande.
	 * @param niveauPriorite  la clé de la priorité (équivalent à un PrioriteRef)
	 * @param auteur  l'auteur de la demande.
	 * @param assigne  le login de la personne à laquelle la tache doit être assignée.
	 * @return la demande créée (ou null)
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (persistance des données).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteIssue creationDemande(String projetKey, String typeDemande, String resume,
			String descriptif, String niveauPriorite, String auteur, String assigne) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Voir {@link #creationDemande(String, String, String, String, String, String, String)}. Avec Ajout pièces jointes.
	 * @param projetKey la clé du projet auquel la demande devra être rattachée.
	 *  @param typeDemande le type de demande au sens TypeDemandeRef
	 *  @param resume le résumé de la demande.
	 *  @param descriptif le descriptif de la demande.
	 *  @param niveauPriorite la clé de la priorité (équivalent à un PrioriteRef)
	 *  @param auteur l'auteur de la demande.
	 *  @param assigne le login de la personne à laquelle la tache doit être assignée.
	 *  @param piecesjointes  les chemins abolues des pièces jointes (pour chacune avec leur nom).
	 * @return la demande créée (ou null)
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (persistance des données).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteIssue creationDemandeAvecPieceJointe (String projetKey, String typeDemande,
			String resume, String descriptif, String niveauPriorite, String auteur,
			String assigne, String ... piecesjointes)
	throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Voir {@link #creationDemande(String, String, String, String, String, String, String)}. Avec Ajout pièces jointes.
	 * @param projetKey la clé du projet auquel la demande devra être rattachée.
	 *  @param typeDemande le type de demande au sens TypeDemandeRef
	 *  @param resume le résumé de la demande.
	 *  @param descriptif le descriptif de la demande.
	 *  @param niveauPriorite la clé de la priorité (équivalent à un PrioriteRef)
	 *  @param auteur l'auteur de la demande.
	 *  @param assigne le login de la personne à laquelle la tache doit être assignée.
	 *  @param piecesjointes  les pièces jointes encodées en base 64.
	 * @return la demande créée (ou null)
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (persistance des données).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteIssue creationDemandeAvecPieceJointeBase64 (String projetKey, String typeDemande,
			String resume, String descriptif, String niveauPriorite, String auteur,
			String assigne, String ... piecesjointes)
	throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Création de l'utilisateur dans JIRA s'il n'existe pas déjà.
	 * @param login le login de l'utilisateur.
	 * @param nom le nom de l'utilisateur.
	 * @param prenom le prénom de l'utilisateur.
	 * @param email l'e-mail de l'utilisateur.
	 * @return l'utilisateur JIRA créé.
	 * @throws ServiceFonctionnelleException  en cas d'exception fonctionnelle.
	 * @throws ServiceTechniqueException  en cas de problème technique d'accès au service.
	 */
	RemoteUser creationUtilisateur (String login, String nom, String prenom,
            String email) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Renvoie le fichier temporaire dans un dossier spécifique correspondant au fichier contenu dans le serveur Jira.
	 * @param pieceJointe  les informations de la pièce jointe JIRA.
	 * @return le fichier physique (dans le système de fichiers, null si jamais le fichier n'existe pas physiquement dans Jira).
	 * @throws ServiceFonctionnelleException  erreur fonctionnelle (pièce jointe introuvable...)
	 * @throws ServiceTechniqueException  erreur technique (problème d'accès aux api d'interface...)
	 */
	File getPiecesJointes (RemoteAttachment pieceJointe) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Renvoie les pieces jointes d'une demande.
	 * @param idDemande  l'id de la demande.
	 * @return les pièces jointes de la demande.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (demande introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteAttachment[] getPiecesJointesPourDemande(String idDemande) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Renvoie la liste des actions disponibles pour une demande en fonction de son état.
	 * @param idDemande  l'id de la demande.
	 * @return les différentes actions possibles au format  {@link org.valnorex.socle.wsjiraclient.RemoteNamedObject}.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (demande introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteNamedObject[] getActionsDisponibles(String idDemande) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Renvoie les commentaires d'une demande.
	 * @param idDemande  l'id de la demande.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (demande introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 * @return les commentaires d'une demande au format {@link org.valnorex.socle.wsjiraclient.RemoteComment}
	 */
	RemoteComment[] getCommentaires(String idDemande) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Renvoie les informations d'une demande.
	 * @param idDemande  l'id de la demande.
	 * @return la demande au format {@link org.valnorex.socle.wsjiraclient.RemoteIssue}
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (demande introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteIssue getDemande(String idDemande) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Retourne les demandes associées à l'utilisateur (en tant que rapporteur).
	 * @param login  le login de l'utilisateur.
	 * @return la liste au format {@link org.valnorex.socle.wsjiraclient.RemoteIssue} des demandes de l'utilisateur.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle (utilisateur introuvable).
	 * @throws ServiceTechniqueException  si erreur technique d'accès au service.
	 */
	RemoteIssue[] getDemandeUtilisateur(String login) throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Renvoie l'utilisateur JIRA identifié par son login.
	 * @param login le login de l'utilisateur.
	 * @return l'utilisateur au format {@link org.valnorex.socle.wsjiraclient.RemoteUser}
	 * @throws ServiceFonctionnelleException  si l'utilisateur n'est pas trouvé dans le serveur JIRA.
	 * @throws ServiceTechniqueException  en cas d'erreur technique de connexion au serveur JIRA.
	 */
	RemoteUser getUtilisateur(String login) throws ServiceFonctionnelleException, ServiceTechniqueException;

	
	/**
	 * Vérifie qu'un utilisateur est correctement authentifié en appelant JIRA (via une méthode web service custom).
	 * @param login le login de l'utilisateur.
	 * @param motDePasse le mot de passe de l'utilisateur.
	 * @return true si utilisateur authentifié, false si le login ou le mot de passe est refusé.
	 * @throws ServiceFonctionnelleException  en cas d'erreur fonctionnelle.
	 * @throws ServiceTechniqueException  en cas de problème d'accès au service web (problème technique).
	 */
	boolean isConnexionOk (String login, String motDePasse)
		throws ServiceFonctionnelleException, ServiceTechniqueException;

	/**
	 * Modifie le statuts d'une demande JIRA.
	 * @param idDemande  l'id de la demande à modifier.
	 * @param idAction  l'id de l'action en fonction à appliquer sur la demande (doit être une s'action autorisée à partir de l'état actuel de la demande).
	 * @return true si la modification a bien été appliquée.
	 * @throws ServiceFonctionnelleException  en cas d'interdiction de l'action.
	 * @throws ServiceTechniqueException  si erreur technique d'accès à JIRA
	 */
	boolean progressWorkflowAction (String idDemande, String idAction) throws ServiceFonctionnelleException,
			ServiceTechniqueException;

	/**
	 * Ajoute un utilisateur à un ou plusieurs groupes JIRA.
	 * @param login l'identifiant de l'utulisateur (login).
	 * @param nomsGroupes le nom des groupes dans JIRA.
	 *
	 * @throws ServiceFonctionnelleException si une erreur fonctionnelle intervient (JIRA peut par exemple refuser le nom de groupe).
	 * @throws ServiceTechniqueException  si erreur technique d'accès à JIRA
	 */
	void ajouterUtilisateurAuGroupe(String login, String ... nomsGroupes)  throws ServiceFonctionnelleException,
	ServiceTechniqueException;

	/**
	 * Ajoute un utilisateur à un ou plusieurs groupes JIRA.
	 * @param utilisateur l'utilisateur à ajouter à des groupes JIRA.
	 * @param nomsGroupes les groupes JIRA auxquels ajouter l'utilisateur.
	 *
	 * @throws ServiceFonctionnelleException si une erreur fonctionnelle intervient (JIRA peut par exemple refuser le nom de groupe).
	 * @throws ServiceTechniqueException  si erreur technique d'accès à JIRA
	 */
	void ajouterUtilisateurAuGroupe(RemoteUser utilisateur, String ... nomsGroupes)  throws ServiceFonctionnelleException,
	ServiceTechniqueException;

}
