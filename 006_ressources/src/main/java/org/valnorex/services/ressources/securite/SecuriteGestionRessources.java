/*
 * Guards service calls by checking the connected user's rights before letting them run, and
 * refuses a call by throwing AccesNonAutoriseException. Each public check is AspectJ around
 * advice: it looks up the intercepted method's annotation by reflection and calls public
 * no-argument getters on the target, named by that annotation, to read the user, establishment,
 * resource type, reservation or profile ids. A check can be turned off per call by a "choice of
 * processing" getter, in which case the call proceeds unchecked. Establishment and type rules are
 * shared through the private helpers, and lookups go through the injected business objects.
 */
package org.valnorex.services.ressources.securite;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.valnorex.services.ressources.business.ressources.DroitsBusiness;
import org.valnorex.services.ressources.business.ressources.ReservationBusiness;
import org.valnorex.services.ressources.business.ressources.RessourcesBusiness;
import org.valnorex.services.ressources.dto.ressources.ReservationDto;
import org.valnorex.services.ressources.dto.ressources.TypeRessourcesDto;
import org.valnorex.services.ressources.dto.ressources.UtilisateurDto;
import org.valnorex.services.ressources.securite.annotations.AutoriseEtablissement;
import org.valnorex.services.ressources.securite.annotations.AutoriseMaReservation;
import org.valnorex.services.ressources.securite.annotations.AutoriseProfilValideur;
import org.valnorex.services.ressources.securite.annotations.AutoriseTypeRessource;
import org.valnorex.services.ressources.securite.annotations.AutoriseValidation;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.portail.business.EtablissementPortailBusiness;
import org.valnorex.socle.core.utils.exception.AccesNonAutoriseException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Keeps no per-call state. Its collaborators arrive only through the setters below, so
 * ressourcesBusiness, reservationBusiness and droitsBusiness must be set before any check that
 * reaches them runs.
 */
public class SecuriteGestionRessources {

  private static final Logger LOGGER = Logger.getLogger(SecuriteGestionRessources.class);

  private RessourcesBusiness ressourcesBusiness;
  private ReservationBusiness reservationBusiness;
  private EtablissementPortailBusiness etablissementPortailBusiness;
  private DroitsBusiness droitsBusiness;

  /**
   * Checks that the user may reach the establishment returned by the target, at the access level
   * named by the annotation's roleATester. It proceeds and returns the intercepted method's String
   * result only when no rule refused.
   */
  public String isAutoriseEtablissement(ProceedingJoinPoint joinPoint) throws Throwable {
    UtilisateurDto utilisateurDto = null;
    final Long etabId;
    String roleATester = null;
    boolean autorise = true;
    try {
      // getMethod is passed null parameter types, so the intercepted method and every getter named
      // by the annotation must be public and take no arguments; otherwise NoSuchMethodException is
      // thrown and reaches the caller through the catch below.
      final String methodeInvoqueeNameStr = joinPoint.getSignature().getName();
      Class classeInvoquee = joinPoint.getTarget().getClass();
      final Method methodeInvoquee = classeInvoquee.getMethod(methodeInvoqueeNameStr, null);
      // The intercepted method must carry AutoriseEtablissement; without it annotation is null and
      // the next line throws NullPointerException.
      AutoriseEtablissement annotation = methodeInvoquee.getAnnotation(AutoriseEtablissement.class);

      // on ne traite ce contrôle que si le traitement de l'annotation doit être effectuée selon le choixTraitement
      if (annotation.listeTraitementStr().length > 0) {
        // The choice getter returns a string, and the check runs only if it equals one of
        // listeTraitementStr. For example, the list {"A","B"} with choice "C" skips straight to
        // proceed. An empty list means the check always runs.
        final Method choixTraitementMethod = classeInvoquee.getMethod(annotation.methodeChoixTraitementStr(), null);
        final String choixTraitementStr = (String) choixTraitementMethod.invoke(joinPoint.getTarget(), null);
        boolean controleAEffectuer = false;
        // equals is called on the listed value, so a null choice matches nothing and the check is
        // skipped. The loop has no break, but the outcome is the same.
        for (String traitementStr : annotation.listeTraitementStr()) {
          if (traitementStr.equals(choixTraitementStr)) {
            controleAEffectuer = true;
          }
        }
        if (!controleAEffectuer) {
          return (String) joinPoint.proceed();
        }
      }
      // The user and establishment id are both read from the target itself, after the choice test,
      // so these getters are only called when the check actually runs.
      final Method utilisateurConnecteDtoMethod = classeInvoquee.getMethod(annotation.methodeUtilisateurDto(), null);
      utilisateurDto = (UtilisateurDto) utilisateurConnecteDtoMethod.invoke(joinPoint.getTarget(), null);
      final Method etabIdMethod = classeInvoquee.getMethod(annotation.methodeEtabId(), null);
      etabId = (Long) etabIdMethod.invoke(joinPoint.getTarget(), null);

      roleATester = annotation.roleATester();
      // Only these three role strings add rules. Any other value leaves autorise true, and the
      // call proceeds.
      if ("ACCES_NORMAL".equals(roleATester)) {
        if (!isRechercheEtabOK(etabId, utilisateurDto.getEtabAccesIdList())) {
          autorise = false;
        }
      } else if ("ACCES_VALIDEUR".equals(roleATester)) {
        // A validator is checked against the establishments it manages, not the ones it can only
        // access, and is refused outright if its validator flag is false.
        if (utilisateurDto.getValideurBln()) {
          if (!isRechercheEtabOK(etabId, utilisateurDto.getEtabGestionnaireIdList())) {
            autorise = false;
          }
        } else {
          autorise = false;
        }
      } else if ("ACCES_GESTION".equals(roleATester)) {
        if (utilisateurDto.getGestionnaireBln()) {
          if (!isRechercheEtabOK(etabId, utilisateurDto.getEtabGestionnaireIdList())) {
            autorise = false;
          }
        } else {
          autorise = false;
        }
      }

      // Rules only lower autorise, so every branch is evaluated before the single refusal here.
      if (!autorise) {
        throw new AccesNonAutoriseException();
      }
      return (String) joinPoint.proceed();

    } catch (Throwable t) {
      // Every throwable, including the AccesNonAutoriseException thrown above, is logged as a
      // technical error and rethrown unchanged, so callers still see the original exception.
      LOGGER.error("ERREUR Technique lors de l'appel de la methode isAutoriseEtablissement : " + joinPoint.toShortString(), t);

      throw t;
    }
  }

  /**
   * Same pattern as isAutoriseEtablissement, with a resource type added. The role can also come
   * from a getter, and an unknown role is refused here rather than let through.
   */
  public String isAutoriseTypeRessource(ProceedingJoinPoint joinPoint) throws Throwable {
    UtilisateurDto utilisateurDto = null;
    final Long etabId;
    Long typeRessourceId = null;
    String roleATester = null;
    boolean autorise = true;
    try {
      final String methodeInvoqueeNameStr = joinPoint.getSignature().getName();
      Class classeInvoquee = joinPoint.getTarget().getClass();
      final Method methodeInvoquee = classeInvoquee.getMethod(methodeInvoqueeNameStr, null);
      AutoriseTypeRessource annotation = methodeInvoquee.getAnnotation(AutoriseTypeRessource.class);

      // on ne traite ce contrôle que si le traitement de l'annotation doit être effectuée selon le choixTraitement
      if (annotation.listeTraitementStr().length > 0) {
        final Method choixTraitementMethod = classeInvoquee.getMethod(annotation.methodeChoixTraitementStr(), null);
        final String choixTraitementStr = (String) choixTraitementMethod.invoke(joinPoint.getTarget(), null);
        boolean controleAEffectuer = false;
        for (String traitementStr : annotation.listeTraitementStr()) {
          if (traitementStr.equals(choixTraitementStr)) {
            controleAEffectuer = true;
          }
        }
        if (!controleAEffectuer) {
          return (String) joinPoint.proceed();
        }
      }

      final Method utilisateurConnecteDtoMethod = classeInvoquee.getMethod(annotation.methodeUtilisateurDto(), null);
      utilisateurDto = (UtilisateurDto) utilisateurConnecteDtoMethod.invoke(joinPoint.getTarget(), null);
      final Method etabIdMethod = classeInvoquee.getMethod(annotation.methodeEtabId(), null);
      etabId = (Long) etabIdMethod.invoke(joinPoint.getTarget(), null);
      final Method typeRessourceIdMethod = classeInvoquee.getMethod(annotation.methodeTypeRessourceId(), null);
      // A null or zero type id later disables the type-specific checks in every role branch.
      typeRessourceId = (Long) typeRessourceIdMethod.invoke(joinPoint.getTarget(), null);

      // A non-empty methodeRoleATester takes precedence, letting the target pick the role at run
      // time. Otherwise the fixed roleATester of the annotation is used.
      if (!"".equals(annotation.methodeRoleATester())) {
        final Method roleATesterMethod = classeInvoquee.getMethod(annotation.methodeRoleATester(), null);
        roleATester = (String) roleATesterMethod.invoke(joinPoint.getTarget(), null);
      } else {
        roleATester = annotation.roleATester();
      }

      // Both normal-access checks always run, so a call that fails both writes two log lines
      // before being refused.
      if ("ACCES_NORMAL".equals(roleATester)) {
        if (!isRechercheEtabOK(etabId, utilisateurDto.getEtabAccesIdList())) {
          LOGGER.error("ACCES NON AURORISE, pour isRechercheEtabOK etabId : " + etabId + " , utilisateurDto.getEtabAccesIdList() : " + utilisateurDto.getEtabAccesIdList().toString());
          autorise = false;
        }
        // pas de contrôle supplémentaire si le typeRessource est null ou égal à 0
        if (!isTypeAccesNormalOK(typeRessourceId, utilisateurDto)) {
          LOGGER.error("ACCES NON AURORISE, pour isTypeAccesNormalOK typeRessourceId : " + typeRessourceId + " , utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg());
          autorise = false;
        }
      } else if ("ACCES_VALIDEUR".equals(roleATester)) {
        // The validator branch does not read the validator flag. It relies on the managed
        // establishment list, and on the type rules when a type id is given.
        if (!isRechercheEtabOK(etabId, utilisateurDto.getEtabGestionnaireIdList())) {
          autorise = false;
        }

        // on réalise les contrôles complémentaires que si c'est nécessaire
        if (typeRessourceId != null && typeRessourceId != 0) {

          // The type is loaded only when a non-zero id is given, for example id 0 skips this
          // lookup and both checks below.
          final TypeRessourcesDto typeRessourcesDto = ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId);

          // When no type is found the establishment comparison is skipped, and the decision rests
          // on isTypeAutorisePourUtilisateur, which then receives null.
          if (typeRessourcesDto != null) {
            if (!utilisateurDto.getEtabGestionnaireIdList().contains(typeRessourcesDto.getEtablissementIdLng())) {
              LOGGER.error("ACCES NON AURORISE, l'utilisateur n'a pas acces sur l'etablissement typeRessourcesDto.getEtablissementIdLng() : " + typeRessourcesDto.getEtablissementIdLng() + " , utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg());
              autorise = false;
            }
          }

          // vérification que le type de ressources est autorisé pour l'utilisateur
          if (!droitsBusiness.isTypeAutorisePourUtilisateur(utilisateurDto, typeRessourcesDto)) {
            LOGGER.error("ACCES NON AURORISE, l'utilisateur ne peut pas effectuer de reservation sur le type de ressource typeRessourcesDto.getIdLng() : " + typeRessourcesDto.getIdLng() + " , utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg());
            autorise = false;
          }
        }
      } else if ("ACCES_GESTION".equals(roleATester)) {
        // A manager must manage the requested establishment, and the type's establishment through
        // isTypeAccesGestionOK. A user without the manager flag is refused whatever the ids.
        if (utilisateurDto.getGestionnaireBln()) {
          if (!isRechercheEtabOK(etabId, utilisateurDto.getEtabGestionnaireIdList())) {
            LOGGER.error("ACCES NON AURORISE, pour isRechercheEtabOK, pour un gestionnaire etabId : " + etabId + " , utilisateurDto.getEtabAccesIdList() : " + utilisateurDto.getEtabAccesIdList().toString());
            autorise = false;
          }
          if (!isTypeAccesGestionOK(typeRessourceId, utilisateurDto)) {
            LOGGER.error("ACCES NON AURORISE, pour isTypeAccesGestionOK typeRessourceId : " + typeRessourceId + " , utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg());
            autorise = false;
          }
        } else {
          LOGGER.error("ACCES NON AURORISE, l'utilisateur n'est pas gestionnaire utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg());
          autorise = false;
        }
      } else {
        // Anything other than the three known roles, including a null role from the getter, ends
        // here and is refused.
        LOGGER.error("ACCES NON AURORISE, role inconnu roleATester : " + roleATester + " , utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg());
        autorise = false;
      }


      if (!autorise) {
        throw new AccesNonAutoriseException();
      }
      return (String) joinPoint.proceed();

    } catch (Throwable t) {
      LOGGER.error("ERREUR Technique lors de l'appel de la methode isAutoriseTypeRessource : " + joinPoint.toShortString(), t);
      throw t;
    }
  }

  /**
   * Lets a user act on one of their own reservations. The reservation must exist, sit in an
   * accessible establishment, use a type the user may book, and belong to the user.
   */
  public String isAutoriseMaReservation(ProceedingJoinPoint joinPoint) throws Throwable {
    UtilisateurDto utilisateurDto = null;
    final Long maReservationId;
    boolean autorise = true;
    ReservationDto maReservation;
    Boolean isResaPeriodiqueBln = null;
    try {
      final String methodeInvoqueeNameStr = joinPoint.getSignature().getName();
      Class classeInvoquee = joinPoint.getTarget().getClass();
      final Method methodeInvoquee = classeInvoquee.getMethod(methodeInvoqueeNameStr, null);
      AutoriseMaReservation annotation = methodeInvoquee.getAnnotation(AutoriseMaReservation.class);

      // on ne traite ce contrôle que si le traitement de l'annotation doit être effectuée selon le choixTraitement
      if (annotation.listeTraitementStr().length > 0) {
        final Method choixTraitementMethod = classeInvoquee.getMethod(annotation.methodeChoixTraitementStr(), null);
        final String choixTraitementStr = (String) choixTraitementMethod.invoke(joinPoint.getTarget(), null);
        boolean controleAEffectuer = false;
        for (String traitementStr : annotation.listeTraitementStr()) {
          if (traitementStr.equals(choixTraitementStr)) {
            controleAEffectuer = true;
          }
        }
        if (!controleAEffectuer) {
          return (String) joinPoint.proceed();
        }
      }

      final Method utilisateurConnecteDtoMethod = classeInvoquee.getMethod(annotation.methodeUtilisateurDto(), null);
      utilisateurDto = (UtilisateurDto) utilisateurConnecteDtoMethod.invoke(joinPoint.getTarget(), null);

      final Method maReservationMethod = classeInvoquee.getMethod(annotation.methodeMaReservationId(), null);
      maReservationId = (Long) maReservationMethod.invoke(joinPoint.getTarget(), null);

      final Method reservationPeriodiqueBlnMethod = classeInvoquee.getMethod(annotation.methodeReservationPeriodiqueBln(), null);
      // The flag is a boxed Boolean that is unboxed on the next test, so a null value throws
      // NullPointerException and the call fails.
      isResaPeriodiqueBln = (Boolean) reservationPeriodiqueBlnMethod.invoke(joinPoint.getTarget(), null);

      maReservation = null;
      // Periodic reservations use a separate loader, called with false and the user's porter code.
      // A plain reservation is loaded by id alone.
      if (!isResaPeriodiqueBln) {
        maReservation = reservationBusiness.getReservationDtoById(maReservationId);
      } else {
        maReservation = reservationBusiness.getReservationPeriodiqueById(maReservationId, false, utilisateurDto.getCodePorteurStr());
      }

      // The establishment and type come from the reservation's resource rather than from the
      // target, so the caller cannot widen access by passing other ids.
      if (maReservation != null) {
        if (!isRechercheEtabOK(maReservation.getRessource().getTypeRessources().getEtablissementIdLng(), utilisateurDto.getEtabAccesIdList())) {
          autorise = false;
        }
        if (!isTypeAccesNormalOK(maReservation.getRessource().getTypeRessources().getIdLng(), utilisateurDto)) {
          autorise = false;
        }
        // on vérifie que la réservation concerne bien l'utilisateur
        if (!maReservation.getIdUserLng().equals(utilisateurDto.getIdLg())) {
          // Ownership is decided by equals on the reservation's user id, which must therefore be
          // non-null.
          autorise = false;
        }

      } else {
        // An id that loads nothing is treated as a refusal, not as a missing resource.
        autorise = false;
      }

      if (!autorise) {
        throw new AccesNonAutoriseException();
      }
      return (String) joinPoint.proceed();

    } catch (Throwable t) {
      LOGGER.error("ERREUR Technique lors de l'appel de la methode isAutoriseMaReservation : " + joinPoint.toShortString(), t);
      throw t;
    }
  }


  /**
   * Checks that the user may validate every reservation in the list returned by the target. A
   * single unauthorized or unknown id refuses the whole call.
   */
  public String isAutoriseValidation(ProceedingJoinPoint joinPoint) throws Throwable {
    UtilisateurDto utilisateurDto = null;
    List<Long> resaIdAValiderList = null;
    boolean autorise = true;

    try {
      final String methodeInvoqueeNameStr = joinPoint.getSignature().getName();
      Class classeInvoquee = joinPoint.getTarget().getClass();
      final Method methodeInvoquee = classeInvoquee.getMethod(methodeInvoqueeNameStr, null);
      AutoriseValidation annotation = methodeInvoquee.getAnnotation(AutoriseValidation.class);


      // on ne traite ce contrôle que si le traitement de l'annotation doit être effectuée selon le choixTraitement
      if (annotation.listeTraitementStr().length > 0) {
        final Method choixTraitementMethod = classeInvoquee.getMethod(annotation.methodeChoixTraitementStr(), null);
        final String choixTraitementStr = (String) choixTraitementMethod.invoke(joinPoint.getTarget(), null);
        boolean controleAEffectuer = false;
        for (String traitementStr : annotation.listeTraitementStr()) {
          if (traitementStr.equals(choixTraitementStr)) {
            controleAEffectuer = true;
          }
        }
        if (!controleAEffectuer) {
          return (String) joinPoint.proceed();
        }
      }

      final Method utilisateurConnecteDtoMethod = classeInvoquee.getMethod(annotation.methodeUtilisateurDto(), null);
      utilisateurDto = (UtilisateurDto) utilisateurConnecteDtoMethod.invoke(joinPoint.getTarget(), null);

      final Method resaIdListMethod = classeInvoquee.getMethod(annotation.methodeReservationIdAValiderList(), null);
      resaIdAValiderList = (List<Long>) resaIdListMethod.invoke(joinPoint.getTarget(), null);


      // The loop has no early exit, so every reservation is loaded even after a refusal. An empty
      // list authorizes the call, and a null list throws NullPointerException.
      for (Long resaId : resaIdAValiderList) {
        ReservationDto currentReservation;
        // detailsPeriodiqueBln is fixed on the annotation, so all ids in one call are loaded the
        // same way, either all periodic or all plain.
        if (annotation.detailsPeriodiqueBln()) {
          currentReservation = reservationBusiness.getReservationPeriodiqueById(resaId, false, utilisateurDto.getCodePorteurStr());
        } else {
          currentReservation = reservationBusiness.getReservationDtoById(resaId);
        }
        if (currentReservation != null) {
          // The establishment is used only in the manager branch. A validator is checked against
          // people, not establishments.
          final Long etabId = currentReservation.getRessource().getTypeRessources().getEtablissementIdLng();
          // The manager flag wins over the validator flag: a manager is judged only on the
          // establishments it manages.
          if (!utilisateurDto.getGestionnaireBln()) {
            // le valideur doit faire partie des validateurs du type ou de la ressource
            if (utilisateurDto.getValideurBln()) {
              final Long typeRessourceIdLg = currentReservation.getRessource().getTypeRessources().getIdLng();
              final Long ressourceIdLg = currentReservation.getRessource().getIdLng();
              // Allowed validators are the type's validators plus those of the resource. addAll
              // appends to the list returned by getValidateurTypeList, so that list must be
              // modifiable.
              List<Long> valideurIdList = getDroitsBusiness().getValidateurTypeList(typeRessourceIdLg);
              valideurIdList.addAll(getDroitsBusiness().getValidateurRessourceList(ressourceIdLg, typeRessourceIdLg));
              if (valideurIdList == null || !valideurIdList.contains(utilisateurDto.getIdLg())) {
                autorise = false;
              }
            } else {
              autorise = false;
            }
          } else {
            // For example, a reservation whose type belongs to establishment 12 passes for a
            // manager whose list holds 12, and is refused otherwise.
            if (!utilisateurDto.getEtabGestionnaireIdList().contains(etabId)) {
              autorise = false;
            }
          }
        } else {
          autorise = false;
        }

      }

      if (!autorise) {
        throw new AccesNonAutoriseException();
      }
      return (String) joinPoint.proceed();

    } catch (Throwable t) {

      // Unlike the other checks, only the message is logged here, without the join point or the
      // stack trace, and the throwable is rethrown unchanged.
      LOGGER.error(t.getMessage());
      throw t;
    }
  }

  /**
   * Checks that every profile the target asks for is a validator profile allowed for its
   * establishment. It throws on the first one that is not.
   */
  public String isAutoriseProfilValideur(ProceedingJoinPoint joinPoint) throws Throwable {
    List<ProfilEnum> profilList = null;
    final Long etabId;
    try {
      final String methodeInvoqueeNameStr = joinPoint.getSignature().getName();
      Class classeInvoquee = joinPoint.getTarget().getClass();
      final Method methodeInvoquee = classeInvoquee.getMethod(methodeInvoqueeNameStr, null);
      AutoriseProfilValideur annotation = methodeInvoquee.getAnnotation(AutoriseProfilValideur.class);

      // on ne traite ce contrôle que si le traitement de l'annotation doit être effectuée selon le choixTraitement
      if (annotation.listeTraitementStr().length > 0) {
        final Method choixTraitementMethod = classeInvoquee.getMethod(annotation.methodeChoixTraitementStr(), null);
        final String choixTraitementStr = (String) choixTraitementMethod.invoke(joinPoint.getTarget(), null);
        boolean controleAEffectuer = false;
        for (String traitementStr : annotation.listeTraitementStr()) {
          if (traitementStr.equals(choixTraitementStr)) {
            controleAEffectuer = true;
          }
        }
        if (!controleAEffectuer) {
          return (String) joinPoint.proceed();
        }
      }

      final Method profilListMethod = classeInvoquee.getMethod(annotation.methodeProfilList(), null);
      profilList = (List<ProfilEnum>) profilListMethod.invoke(joinPoint.getTarget(), null);

      // A null profile list skips the check and the call proceeds. The establishment getter is
      // then never called.
      if (profilList != null) {
        final Method etabIdMethod = classeInvoquee.getMethod(annotation.methodeEtabId(), null);
        etabId = (Long) etabIdMethod.invoke(joinPoint.getTarget(), null);

        final List<ProfilEnum> profilEnumAutorisesList = droitsBusiness.getProfilValideurWebAppListByEtablissement(etabId);

        // Each requested profile must equal an allowed one. For example, requested [P1, P2]
        // against allowed [P1] fails on P2. A null requested entry is always refused, and an empty
        // requested list passes.
        for (ProfilEnum profilEnum : profilList) {
          boolean profilValideBln = false;
          if (profilEnum != null) {
            for (ProfilEnum profilEnumAutorise : profilEnumAutorisesList) {
              if (profilEnumAutorise != null && profilEnumAutorise.equals(profilEnum)) {
                profilValideBln = true;
                break;
              }
            }
          }
          if (!profilValideBln) {
            throw new AccesNonAutoriseException();
          }
        }
      }
      return (String) joinPoint.proceed();

    } catch (Throwable t) {
      LOGGER.error("ERREUR Technique lors de l'appel de la methode isAutoriseProfilValideur : " + joinPoint.toShortString(), t);
      throw t;
    }
  }


  /**
   * An establishment id of null or 0 means no restriction and returns true. Otherwise the id must
   * be in the given list, for example 12 passes with [3, 12] and fails with [3]. The list must not
   * be null once a real id is given.
   */
  private boolean isRechercheEtabOK(Long etabId, List<Long> listEtabIdATester) {

    // Pas de contrôle si l'identifiant d'établissement est null ou égal à 0
    if (etabId != null && etabId != 0) {
      if (!listEtabIdATester.contains(etabId)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Type rules for normal access, used by the type and reservation checks. A null or 0 type id
   * returns true without any lookup.
   */
  private boolean isTypeAccesNormalOK(Long typeRessourceId, UtilisateurDto utilisateurDto) throws Exception {
    // on réalise les contrôles complémentaires que si c'est nécessaire
    if (typeRessourceId != null && typeRessourceId != 0) {

      // The type's establishment must be one the user can access, and the type must pass the
      // specific rights check. The first failure returns false after logging it.
      final TypeRessourcesDto typeRessourcesDto = ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId);

      // l'établissement du type de ressources doit être accessible à l'utilisateur
      if (typeRessourcesDto != null) {
        if (!utilisateurDto.getEtabAccesIdList().contains(typeRessourcesDto.getEtablissementIdLng())) {
          LOGGER.error("ACCES NON AURORISE, l'utilisateur utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg() + " , typeRessourceId : " + typeRessourceId + " , typeRessourcesDto.getEtablissementIdLng() : " + typeRessourcesDto.getEtablissementIdLng());
          return false;
        }
      }

      // verification sur les droits specifiques
      if (!droitsBusiness.isTypeAutorisePourUtilisateur(utilisateurDto, typeRessourcesDto)) {
        LOGGER.error("ACCES NON AURORISE, isTypeAutorisePourUtilisateur utilisateurDto.getIdLg() : " + utilisateurDto.getIdLg() + " , typeRessourceId : " + typeRessourceId);
        return false;
      }
    }
    return true;
  }


  /**
   * Type rule for managers: the type's establishment must be one the user manages. Unlike
   * isTypeAccesNormalOK there is no specific rights check, and a type that cannot be found is
   * accepted.
   */
  private boolean isTypeAccesGestionOK(Long typeRessourceId, UtilisateurDto utilisateurDto) throws Exception {
    // on réalise les contrôles complémentaires que si c'est nécessaire
    if (typeRessourceId != null && typeRessourceId != 0) {

      final TypeRessourcesDto typeRessourcesDto = ressourcesBusiness.getTypeRessourcesDtoById(typeRessourceId);

      // l'établissement du type de ressources doit être géré par l'utilisateur
      if (typeRessourcesDto != null) {
        if (!utilisateurDto.getEtabGestionnaireIdList().contains(typeRessourcesDto.getEtablissementIdLng())) {
          return false;
        }
      }
    }
    return true;
  }

  /* Getters Setters */

  public RessourcesBusiness getRessourcesBusiness() {
    return this.ressourcesBusiness;
  }

  /**
   * The setters are the only way the business objects reach this class, so instances are expected
   * to be wired by the caller before use.
   */
  public void setRessourcesBusiness(RessourcesBusiness ressourcesBusiness) {
    this.ressourcesBusiness = ressourcesBusiness;
  }

  public DroitsBusiness getDroitsBusiness() {
    return droitsBusiness;
  }

  public void setDroitsBusiness(DroitsBusiness droitsBusiness) {
    this.droitsBusiness = droitsBusiness;
  }

  public ReservationBusiness getReservationBusiness() {
    return this.reservationBusiness;
  }

  public void setReservationBusiness(ReservationBusiness reservationBusiness) {
    this.reservationBusiness = reservationBusiness;
  }

  public EtablissementPortailBusiness getEtablissementPortailBusiness() {
    return this.etablissementPortailBusiness;
  }

  public void setEtablissementPortailBusiness(EtablissementPortailBusiness etablissementPortailBusiness) {
    this.etablissementPortailBusiness = etablissementPortailBusiness;
  }
}
