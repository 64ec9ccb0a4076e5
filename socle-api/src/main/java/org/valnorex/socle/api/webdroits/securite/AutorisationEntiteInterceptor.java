/*
 * Runs on every action call. It finds the called method by name, looks for each of four rights
 * annotations on the method or its class, and asks the rights service about each one present. The
 * action runs only if every check passes. Each needed value (user, entity id, application,
 * public-page flag) comes from calling the public no-argument method of the action named in the
 * annotation, so the action must hold those values before this interceptor runs.
 */
package org.valnorex.socle.api.webdroits.securite;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.valnorex.socle.api.webdroits.business.DroitsEtPermissionsBusiness;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteCreation;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteEcriture;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteGestion;
import org.valnorex.socle.api.webdroits.securite.annotations.AutoriseEntiteLecture;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.core.web.actions.Action;
import org.valnorex.socle.core.web.actions.UtilisateurUtils;
import org.valnorex.socle.core.web.actions.securite.AccesServiceInterceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

/**
 * Contrôle, avant la méthode d'action, les droits qu'elle ou sa classe déclare (@AutoriseEntiteCreation, Lecture,
 * Ecriture, Gestion) par DroitsEtPermissionsBusiness ; l'entité et l'utilisateur sont lus par les
 * méthodes de l'action nommées dans l'annotation. Refus : résultat pasAcces. Se place après les
 * paramètres de la requête dans la pile d'intercepteurs.
 */
public class AutorisationEntiteInterceptor extends AbstractInterceptor {

	private static final long serialVersionUID = 1L;

	private static final Logger LOGGER = Logger.getLogger(AutorisationEntiteInterceptor.class);

	/**
	 * Injected by its setter; every rights check in this interceptor goes through it.
	 */
	private DroitsEtPermissionsBusiness droitsEtPermissionsBusiness;

	@Override
	public String intercept(ActionInvocation invocation) throws Exception {
		Object action = invocation.getAction();
		// The proxy gives only the method name, so the method is looked up with no parameters. A
		// method that takes parameters raises NoSuchMethodException out of intercept.
		Method methode = action.getClass().getMethod(invocation.getProxy().getMethod());
		if (isAutorise(action, methode)) {
			return invocation.invoke();
		}
		LOGGER.info("Accès refusé à " + action.getClass().getSimpleName() + "." + methode.getName());
		// Returns the shared no-access result instead of invoking the action.
		return AccesServiceInterceptor.PAS_ACCES;
	}

	private boolean isAutorise(Object action, Method methode) throws Exception {
		// Checks run in this order: creation, reading, writing, management. An absent annotation
		// passes, and the first failed check returns false without running the later ones. A null
		// user fails any check it is read for.
		AutoriseEntiteCreation creation = annotation(action, methode, AutoriseEntiteCreation.class);
		if (creation != null && isActif(action, creation.listeTraitementStr())) {
			UtilisateurDto u = (UtilisateurDto) appel(action, creation.methodeUtilisateurDto());
			if (u == null || !droitsEtPermissionsBusiness.isAutoriseCreation(u.getTypeStr(), u.getId(), creation.webappStr(),
					u.getCodePorteurStr())) {
				return false;
			}
		}
		AutoriseEntiteLecture lecture = annotation(action, methode, AutoriseEntiteLecture.class);
		// Reading is skipped when the annotation names a public-page method and that method
		// returns Boolean TRUE; an empty method name means the check always runs.
		if (lecture != null && !(lecture.methodePagePubliqueBln().length() > 0
				&& Boolean.TRUE.equals(appel(action, lecture.methodePagePubliqueBln())))) {
			UtilisateurDto u = (UtilisateurDto) appel(action, lecture.methodeUtilisateurDto());
			if (u == null || !droitsEtPermissionsBusiness.isAutoriseLecture(null, u.getTypeStr(), u.getId(), u.getGroupeIdList(),
					(Long) appel(action, lecture.methodeEntiteId()))) {
				return false;
			}
		}
		AutoriseEntiteEcriture ecriture = annotation(action, methode, AutoriseEntiteEcriture.class);
		if (ecriture != null && isActif(action, ecriture.listeTraitementStr())
				&& !isEcriture(null, (UtilisateurDto) appel(action, ecriture.methodeUtilisateurDto()), appel(action, ecriture.methodeEntiteId()))) {
			return false;
		}
		AutoriseEntiteGestion gestion = annotation(action, methode, AutoriseEntiteGestion.class);
		// Management takes the connected user from UtilisateurUtils rather than from an action
		// method, and passes the application read from the action.
		return gestion == null || isEcriture((NomAppliEnum) appel(action, gestion.methodeNomAppliEnum()),
				UtilisateurUtils.getUtilisateurDtoConnecte(), appel(action, gestion.methodeEntiteId()));
	}

	private boolean isEcriture(NomAppliEnum nomAppliEnum, UtilisateurDto u, Object entiteId) throws Exception {
		return u != null && droitsEtPermissionsBusiness.isAutoriseEcriture(nomAppliEnum, u.getTypeStr(), u.getId(),
				u.getGroupeIdList(), (Long) entiteId);
	}

	/** Contrôle actif : pas de liste de traitements, ou choix de traitement de la requête dans la liste. */
	private static boolean isActif(Object action, String[] traitements) {
		// && binds before ||, so an empty list is always active; otherwise the action must be an
		// Action whose choixTraitementStr is in the list. Example: with the list {"modifier"}, the
		// choice "modifier" is active and null is not.
		return traitements.length == 0 || action instanceof Action
				&& Arrays.asList(traitements).contains(((Action) action).getChoixTraitementStr());
	}

	private static <A extends Annotation> A annotation(Object action, Method methode, Class<A> type) {
		A a = methode.getAnnotation(type);
		// An annotation on the method takes precedence over one of the same type on the class.
		return a != null ? a : action.getClass().getAnnotation(type);
	}

	private static Object appel(Object action, String nomMethode) throws Exception {
		// Calls the action's public no-argument method by name; reflection failures propagate out
		// of intercept.
		return action.getClass().getMethod(nomMethode).invoke(action);
	}

	public void setDroitsEtPermissionsBusiness(DroitsEtPermissionsBusiness droitsEtPermissionsBusiness) {
		this.droitsEtPermissionsBusiness = droitsEtPermissionsBusiness;
	}
}
