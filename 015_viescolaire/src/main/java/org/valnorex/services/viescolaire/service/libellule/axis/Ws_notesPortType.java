/*
 * Declares the remote operations of the notes web service, each taking logins, a school year and
 * numeric identifiers and returning an untyped result that callers must cast, with RemoteException
 * signalling a failed call. The locator in this package hands it out as a Ws_notesBindingStub
 * bound to a configured endpoint.
 */
package org.valnorex.services.viescolaire.service.libellule.axis;

import java.math.BigInteger;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface Ws_notesPortType extends Remote {

  /**
   * The period, evaluation, subject and uai identifiers are BigInteger here, while some other
   * operations take uai as a String, so callers must convert per method.
   */
  public java.lang.Object get_apprenant_notes_pour_periode(String login_apprenant, String annee_scolaire, BigInteger p_id_periode, BigInteger p_id_evaluation, BigInteger id_matiere, BigInteger uai) throws RemoteException;
  public java.lang.Object get_apprenant_periodes_evaluations(String login_apprenant, String annee_scolaire) throws RemoteException;
  public java.lang.Object get_apprenant_periode_matiere_coef(String login_apprenant, String annee_scolaire) throws RemoteException;
  public java.lang.Object get_apprenant_informations(String login_apprenant, String annee_scolaire) throws RemoteException;


  /**
   * The only operation with a typed result; the year it returns is numeric, whereas every
   * operation that takes a year takes it as a String.
   */
  public java.math.BigInteger get_annee_scolaire() throws RemoteException;
  public java.lang.Object get_apprenant_notes_pour_noeud(String login_apprenant, String annee_scolaire, BigInteger id_periode, BigInteger id_evaluation, BigInteger id_sous_matiere, BigInteger id_matiere, BigInteger uai) throws RemoteException;
  public java.lang.Object get_enseignant_notes(String login_enseignant, String annee_scolaire, BigInteger id_periode, BigInteger id_evaluation, BigInteger uai) throws RemoteException;
  public java.lang.Object get_enseignant_id(String login_enseignant, String uai, String annee_scolaire) throws RemoteException;
  /**
   * Takes the establishment twice, once as the numeric uai_requis and once as the String uai.
   */
  public java.lang.Object get_enseignant_liste_periode_evaluation(String login_enseignant, BigInteger uai_requis, String uai, BigInteger id_matiere) throws RemoteException;
  public java.lang.Object get_liste_apprenants(String uai, String nom_classe) throws RemoteException;
  public java.lang.Object get_enseignant_toute_liste_periode_evaluation(String login_enseignant, BigInteger id_matiere, String uai) throws RemoteException;
  public java.lang.Object get_apprenant_matieres(String login_apprenant, String annee_scolaire) throws RemoteException;
  public java.lang.Object get_enseignant_liste_uai_elementaire(String login_enseignant, BigInteger id_dimax) throws RemoteException;
  public java.lang.Object get_enseignant_liste_noeuds(String login_enseignant, BigInteger id_element, String uai) throws RemoteException;
}
