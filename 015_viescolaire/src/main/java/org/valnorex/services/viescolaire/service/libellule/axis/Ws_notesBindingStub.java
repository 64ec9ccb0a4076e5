/*
 * Calls the urn:Ws_notes SOAP service through Apache Axis. Each public operation passes its
 * parameter names and values to appeler, which creates a new Call and sets rpc/encoded options,
 * the SOAP action and an operation QName in that namespace. It declares each parameter's XSD type
 * from the value's runtime class and then invokes the Call. The endpoint URL and the Service
 * object are fixed in the constructor and used by every call. All results are declared xsd:anyType
 * except get_annee_scolaire, which declares xsd:integer.
 */
package org.valnorex.services.viescolaire.service.libellule.axis;

import java.math.BigInteger;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;

/**
 * Client SOAP (rpc/encoded, espace urn:Ws_notes) du service de notes Libellule : chaque opération
 * envoie ses paramètres nommés et rend la réponse telle qu'Axis la lit (Map, tableau, entier).
 */
public class Ws_notesBindingStub extends org.apache.axis.client.Stub implements Ws_notesPortType {

    private static final String ESPACE = "urn:Ws_notes";

    public Ws_notesBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service)
            throws org.apache.axis.AxisFault {
        // Without a supplied Service a new Axis client Service is created; the cast on the next
        // line requires a supplied one to be an Axis client Service too, or it throws
        // ClassCastException.
        super.service = service != null ? service : new org.apache.axis.client.Service();
        ((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
        // The only address calls use; a null URL is accepted here, but every call then fails in
        // appeler.
        super.cachedEndpoint = endpointURL;
    }

    /**
     * Appel d'une opération : noms et valeurs des paramètres dans l'ordre du WSDL.
     */
    private Object appeler(QName typeRetour, String operation, String[] noms, Object... valeurs)
            throws RemoteException {
        // Checked before any Call is built: with no endpoint, NoEndPointException is thrown, which
        // callers receive as a RemoteException.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        try {
            // A new Call is made from the stored service on each invocation, so settings from one
            // operation are not carried into the next.
            Call call = _createCall();
            call.setTargetEndpointAddress(super.cachedEndpoint);
            call.setUseSOAPAction(true);
            // SOAP action is namespace, '#' and operation: get_annee_scolaire gives
            // 'urn:Ws_notes#get_annee_scolaire'.
            call.setSOAPActionURI(ESPACE + "#" + operation);
            // SOAP 1.1 encoding together with RPC style and encoded use makes Axis write each
            // argument with its xsi:type.
            call.setEncodingStyle(Constants.URI_SOAP11_ENC);
            call.setOperationStyle(Style.RPC);
            call.setOperationUse(Use.ENCODED);
            call.setOperationName(new QName(ESPACE, operation));
            // Names and values are paired by index, so each operation lists them in the same
            // order.
            for (int i = 0; i < noms.length; i++) {
                // The declared type follows the runtime value: a BigInteger becomes xsd:integer
                // and anything else xsd:string, so a null argument is declared as a string.
                call.addParameter(new QName("", noms[i]),
                        valeurs[i] instanceof BigInteger ? Constants.XSD_INTEGER : Constants.XSD_STRING,
                        ParameterMode.IN);
            }
            call.setReturnType(typeRetour);
            // invoke sends the values in array order and returns whatever Axis deserialises for
            // the declared return type.
            return call.invoke(valeurs);
        } catch (javax.xml.rpc.ServiceException e) {
            // A failure to create the Call is rethrown as AxisFault so the method keeps its
            // RemoteException contract.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", e);
        }
    }

    /**
     * Declares xsd:anyType as the return type, leaving the Java type of the result to Axis
     * deserialisation.
     */
    private Object appeler(String operation, String[] noms, Object... valeurs) throws RemoteException {
        return appeler(Constants.XSD_ANYTYPE, operation, noms, valeurs);
    }

    public Object get_apprenant_notes_pour_periode(String login_apprenant, String annee_scolaire,
            BigInteger p_id_periode, BigInteger p_id_evaluation, BigInteger id_matiere, BigInteger uai)
            throws RemoteException {
        // Login and school year go as strings, while period, evaluation, subject and uai are
        // BigIntegers and go as xsd:integer.
        return appeler("get_apprenant_notes_pour_periode", new String[] {"login_apprenant", "annee_scolaire",
            "p_id_periode", "p_id_evaluation", "id_matiere", "uai"}, login_apprenant, annee_scolaire,
                p_id_periode, p_id_evaluation, id_matiere, uai);
    }

    public Object get_apprenant_periodes_evaluations(String login_apprenant, String annee_scolaire)
            throws RemoteException {
        return appeler("get_apprenant_periodes_evaluations", new String[] {"login_apprenant", "annee_scolaire"},
                login_apprenant, annee_scolaire);
    }

    public Object get_apprenant_periode_matiere_coef(String login_apprenant, String annee_scolaire)
            throws RemoteException {
        return appeler("get_apprenant_periode_matiere_coef", new String[] {"login_apprenant", "annee_scolaire"},
                login_apprenant, annee_scolaire);
    }

    public Object get_apprenant_informations(String login_apprenant, String annee_scolaire)
            throws RemoteException {
        return appeler("get_apprenant_informations", new String[] {"login_apprenant", "annee_scolaire"},
                login_apprenant, annee_scolaire);
    }

    public BigInteger get_annee_scolaire() throws RemoteException {
        // The one operation sent with no parameters and a declared integer return; the cast needs
        // Axis to produce a BigInteger, and a null result stays null.
        return (BigInteger) appeler(Constants.XSD_INTEGER, "get_annee_scolaire", new String[0]);
    }

    public Object get_apprenant_notes_pour_noeud(String login_apprenant, String annee_scolaire,
            BigInteger id_periode, BigInteger id_evaluation, BigInteger id_sous_matiere, BigInteger id_matiere,
            BigInteger uai) throws RemoteException {
        return appeler("get_apprenant_notes_pour_noeud", new String[] {"login_apprenant", "annee_scolaire",
            "id_periode", "id_evaluation", "id_sous_matiere", "id_matiere", "uai"}, login_apprenant,
                annee_scolaire, id_periode, id_evaluation, id_sous_matiere, id_matiere, uai);
    }

    public Object get_enseignant_notes(String login_enseignant, String annee_scolaire, BigInteger id_periode,
            BigInteger id_evaluation, BigInteger uai) throws RemoteException {
        return appeler("get_enseignant_notes", new String[] {"login_enseignant", "annee_scolaire", "id_periode",
            "id_evaluation", "uai"}, login_enseignant, annee_scolaire, id_periode, id_evaluation, uai);
    }

    public Object get_enseignant_id(String login_enseignant, String uai, String annee_scolaire)
            throws RemoteException {
        // Here uai is a String, so it is sent as xsd:string, unlike the BigInteger uai of the
        // notes operations.
        return appeler("get_enseignant_id", new String[] {"login_enseignant", "uai", "annee_scolaire"},
                login_enseignant, uai, annee_scolaire);
    }

    public Object get_enseignant_liste_periode_evaluation(String login_enseignant, BigInteger uai_requis,
            String uai, BigInteger id_matiere) throws RemoteException {
        // uai_requis is a BigInteger and is sent as xsd:integer, while uai right after it goes as
        // a string.
        return appeler("get_enseignant_liste_periode_evaluation", new String[] {"login_enseignant",
            "uai_requis", "uai", "id_matiere"}, login_enseignant, uai_requis, uai, id_matiere);
    }

    public Object get_liste_apprenants(String uai, String nom_classe) throws RemoteException {
        // Both arguments are strings, so both are declared xsd:string.
        return appeler("get_liste_apprenants", new String[] {"uai", "nom_classe"}, uai, nom_classe);
    }

    public Object get_enseignant_toute_liste_periode_evaluation(String login_enseignant, BigInteger id_matiere,
            String uai) throws RemoteException {
        return appeler("get_enseignant_toute_liste_periode_evaluation", new String[] {"login_enseignant",
            "id_matiere", "uai"}, login_enseignant, id_matiere, uai);
    }

    public Object get_apprenant_matieres(String login_apprenant, String annee_scolaire) throws RemoteException {
        return appeler("get_apprenant_matieres", new String[] {"login_apprenant", "annee_scolaire"},
                login_apprenant, annee_scolaire);
    }

    public Object get_enseignant_liste_uai_elementaire(String login_enseignant, BigInteger id_dimax)
            throws RemoteException {
        // id_dimax is a BigInteger and is declared xsd:integer.
        return appeler("get_enseignant_liste_uai_elementaire", new String[] {"login_enseignant", "id_dimax"},
                login_enseignant, id_dimax);
    }

    public Object get_enseignant_liste_noeuds(String login_enseignant, BigInteger id_element, String uai)
            throws RemoteException {
        // id_element goes as xsd:integer and uai as xsd:string, in that order.
        return appeler("get_enseignant_liste_noeuds", new String[] {"login_enseignant", "id_element", "uai"},
                login_enseignant, id_element, uai);
    }
}
