/*
 * Builds fixed French subjects and one-sentence bodies for administration events and sends them
 * through the inherited envoyerMail. The events are extended groups, partnerships, SSO resources,
 * account suspension or deletion, and request answers. Each event method concatenates its
 * arguments into a subject and body, then calls the private envoyer helper, which prefixes the
 * subject with the carrier name in square brackets. Only envoyerMailReponseDemande bypasses that
 * helper: it wraps one address in a list and adds no carrier prefix. Arguments are inserted
 * verbatim, so a null one shows up as the text "null".
 */
package org.valnorex.socle.core.utils;

import java.util.List;

import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Courriels envoyés par l'administration du portail aux administrateurs et aux personnes.
 */
public class EmailApplicatifUtils extends EmailUtils {

    /**
     * Shared by every event method except the request answer. The subject becomes "[" + carrier +
     * "] " + subject; e.g. carrier "P1" and subject "Refus de partenariat" give "[P1] Refus de
     * partenariat". The body passes through unchanged. Send failures arrive from envoyerMail as
     * ServiceTechniqueException.
     */
    private void envoyer(List<String> dest, String exp, String nomPorteurStr, String sujetStr, String corpsStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyerMail(dest, exp, "[" + nomPorteurStr + "] " + sujetStr, corpsStr);
    }

    /**
     * AL variant. The body names the group, the school and its town; e.g. groupe "G", etab "E",
     * ville "V" give "Le groupe étendu G de l'établissement E (V) a été créé."
     */
    public void envoyerMailCreationGroupeEtenduAL(List<String> dest, String exp, String porteur, String etab, String ville, String groupe) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Création du groupe étendu " + groupe, "Le groupe étendu " + groupe + " de " + "l'établissement " + etab + " (" + ville + ")" + " a été créé.");
    }

    /**
     * Same layout as the creation message. Only the subject's first word and the final verb
     * ("supprimé") differ.
     */
    public void envoyerMailSuppresionGroupeEtenduAL(List<String> dest, String exp, String porteur, String etab, String ville, String groupe) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suppression du groupe étendu " + groupe, "Le groupe étendu " + groupe + " de " + "l'établissement " + etab + " (" + ville + ")" + " a été supprimé.");
    }

    /**
     * The CD variants differ from the AL ones only by appending "Établissements concernés : " plus
     * listeEtab, inserted exactly as the caller formatted it.
     */
    public void envoyerMailCreationGroupeEtenduCD(List<String> dest, String exp, String porteur, String etab, String ville, String listeEtab, String groupe) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Création du groupe étendu " + groupe, "Le groupe étendu " + groupe + " de " + "l'établissement " + etab + " (" + ville + ")" + " a été créé. Établissements concernés : " + listeEtab);
    }

    public void envoyerMailSuppresionGroupeEtenduCD(List<String> dest, String exp, String porteur, String etab, String ville, String listeEtab, String groupe) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suppression du groupe étendu " + groupe, "Le groupe étendu " + groupe + " de " + "l'établissement " + etab + " (" + ville + ")" + " a été supprimé. Établissements concernés : " + listeEtab);
    }

    /**
     * Membership change of an extended group. The add and remove messages share the subject
     * "Modification du groupe étendu " + groupe, and only the verb in the body differs. The body
     * starts with a lower-case "l'établissement".
     */
    public void envoyerModificationGroupeEtenduALAjout(List<String> dest, String exp, String porteur, String etab, String ville, String groupe) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Modification du groupe étendu " + groupe, "l'établissement " + etab + " (" + ville + ")" + " a été ajouté au groupe étendu " + groupe + ".");
    }

    public void envoyerModificationGroupeEtenduALSup(List<String> dest, String exp, String porteur, String etab, String ville, String groupe) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Modification du groupe étendu " + groupe, "l'établissement " + etab + " (" + ville + ")" + " a été retiré du groupe étendu " + groupe + ".");
    }

    /**
     * The Demandeur and Receveur variants build identical subject and body text, so only the
     * recipient list the caller passes tells them apart. The person is named as prenom + " " +
     * nom; e.g. "P" and "N" end the body with ", par P N."
     */
    public void envoyerMailDemandePartenariatDemandeur(List<String> dest, String exp, String porteur, String etab, String ville, String prenom, String nom) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Demande de partenariat", "Demande de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ", par " + prenom + " " + nom + ".");
    }

    public void envoyerMailDemandePartenariatReceveur(List<String> dest, String exp, String porteur, String etab, String ville, String prenom, String nom) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Demande de partenariat", "Demande de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ", par " + prenom + " " + nom + ".");
    }

    /**
     * Cancellation follows the same pattern as the request: the same text for both sides, and the
     * named person closes the sentence.
     */
    public void envoyerMailAnnulationPartenariatDemandeur(List<String> dest, String exp, String porteur, String etab, String ville, String prenom, String nom) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Annulation de partenariat", "Annulation de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ", par " + prenom + " " + nom + ".");
    }

    public void envoyerMailAnnulationPartenariatReceveur(List<String> dest, String exp, String porteur, String etab, String ville, String prenom, String nom) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Annulation de partenariat", "Annulation de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ", par " + prenom + " " + nom + ".");
    }

    /**
     * Refusal, acceptance and deletion messages carry no person, only the school and its town.
     * Here too the requester and receiver versions send the same text.
     */
    public void envoyerMailRefusPartenariatDemandeur(List<String> dest, String exp, String porteur, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Refus de partenariat", "Refus de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ".");
    }

    public void envoyerMailRefusPartenariatReceveur(List<String> dest, String exp, String porteur, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Refus de partenariat", "Refus de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ".");
    }

    public void envoyerMailAcceptationPartenariatDemandeur(List<String> dest, String exp, String porteur, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Acceptation de partenariat", "Acceptation de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ".");
    }

    public void envoyerMailAcceptationPartenariatReceveur(List<String> dest, String exp, String porteur, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Acceptation de partenariat", "Acceptation de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ".");
    }

    public void envoyerMailSuppressionPartenariatDemandeur(List<String> dest, String exp, String porteur, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suppression de partenariat", "Suppression de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ".");
    }

    public void envoyerMailSuppressionPartenariatReceveur(List<String> dest, String exp, String porteur, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suppression de partenariat", "Suppression de partenariat avec " + "l'établissement " + etab + " (" + ville + ")" + ".");
    }

    /**
     * The creation notice puts the URL in parentheses after the resource name and appends the free
     * description after " : ". The deletion notice below takes no description parameter.
     */
    public void envoyerMailCreationRessourceSSO(List<String> dest, String exp, String porteur, String nomRessource, String url, String description, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Nouvelle ressource " + nomRessource, "La ressource " + nomRessource + " (" + url + ") a été créée pour " + "l'établissement " + etab + " (" + ville + ")" + " : " + description);
    }

    public void envoyerMailSuppressionRessourceSSO(List<String> dest, String exp, String porteur, String nomRessource, String url, String etab, String ville) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suppression de la ressource " + nomRessource, "La ressource " + nomRessource + " (" + url + ") de " + "l'établissement " + etab + " (" + ville + ")" + " a été supprimée.");
    }

    /**
     * Account messages identify the person only by alias; e.g. alias "a1" gives the body "Le
     * compte a1 a été suspendu."
     */
    public void envoyerMailSuspenssionPersonne(List<String> dest, String exp, String porteur, String alias) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suspension de compte", "Le compte " + alias + " a été suspendu.");
    }

    public void envoyerMailSuppressionPersonne(List<String> dest, String exp, String porteur, String alias) throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyer(dest, exp, porteur, "Suppression de compte", "Le compte " + alias + " a été supprimé.");
    }

    /**
     * Single-recipient answer. dest is wrapped in a one-element list, so envoyerMail addresses it
     * as TO, not BCC. A null or empty dest is skipped there, which leaves the message with no
     * recipient. The body uses <br/> because envoyerMail sends HTML.
     */
    public void envoyerMailReponseDemande(String dest, String exp, String solution, String demandeId, String service)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        envoyerMail(java.util.Collections.singletonList(dest), exp, "Réponse à votre demande " + demandeId,
                "Service : " + service + "<br/>Réponse : " + solution);
    }
}
