/*
 * Declares four password and secret-answer operations. All four take idPersonne and profil, and
 * all return void, so any failure reaches callers only as one of the two declared exceptions.
 */
package org.valnorex.services.moncompte.business.moncompte;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Service de gestion des mot de passes
 */
public interface MotDePasseBusiness {
  /**
   * Receives both a clear and an encrypted form of the new password, so the caller must produce
   * the encrypted value before calling.
   */
  void majMotDePassePersonneDto(String identifiant, String nouveauMotDePasseClair, String nouveauMotDePasseCrypte , Long idPersonne, String profil)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  void ancienMotDePasseValable(String motDePasse, Long idPersonne, String profil)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  void majQuestionReponseSecreteMonCompteDto(Long idPersonne, String profil, String questionSecrete, String reponseSecrete)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

  public
  void ancienneReponseSecreteValable(String reponseSecrete, Long idPersonne, String profil)
          throws ServiceTechniqueException, ServiceFonctionnelleException;

}
