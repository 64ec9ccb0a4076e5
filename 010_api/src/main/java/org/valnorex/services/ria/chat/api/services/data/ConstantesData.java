/*
 * Gathers shared constants, mostly string keys for reading and writing model properties plus a few
 * fixed codes, so that every class using them refers to the same names. Because this is an
 * interface, every field is implicitly public, static and final, and a class may implement it to
 * use the names unqualified. UtilisateurData reads and writes its counts through the ELEVE, PROF,
 * PERS, PARENT and AUTRE keys.
 */
package org.valnorex.services.ria.chat.api.services.data;

public interface ConstantesData
{

    public static final int LIMIT_GRID = 10;

    /**
     * ACTIF and INACTIF are lower-case strings, so string comparisons against them must match the
     * case exactly.
     */
    public static final String ACTIF = "actif";

    public static final String INACTIF = "inactif";

    /**
     * Its value is its own name, unlike most property keys below, which are lower-case or
     * camelCase words.
     */
    public static final String STATUT_COMPTE_IDENTIFIE = "STATUT_COMPTE_IDENTIFIE";

    public static final String VALEUR = "valeur";

    /**
     * Maps keyed by this constant use the word "mot_de_passe", not the constant's name.
     */
    public static final String MDP_FIELD = "mot_de_passe";

    /**
     * ELEVE, PROF, PARENT, PERS and AUTRE are the keys under which UtilisateurData stores its five
     * counts, so changing one of these values makes data stored under the old string unreadable
     * through the getters.
     */
    public static final String ELEVE = "ELEVE";

    /**
     * CLASSE_FIELD further down has the same value "CLASSE", so both constants address one and the
     * same property key.
     */
    public static final String CLASSE = "CLASSE";

    public static final String CLASSE_STR = "CLASSE_STR";

    public static final String PROF = "PROF";

    public static final String PARENT = "PARENT";

    public static final String PERS = "PERS";

    public static final String AUTRE = "AUTRE";

    public static final String NOM_FIELD = "nom";

    public static final String PRENOM_FIELD = "prenom";

    public static final String RATTACHEMENT_FIELD = "rattachement";

    public static final String LOGIN_FIELD = "login";

    public static final String TELEPHONE1_FIELD = "telephone_personnel";

    public static final String TELEPHONE2_FIELD = "telephone_portable";

    public static final String TELEPHONE3_FIELD = "telephone_professionnel";

    public static final String MAIL_FIELD = "mail";

    public static final String ADMIN_FIELD = "adminLocal";

    public static final String ADMIN_RESPONSABLE_FIELD = "adminResp";

    public static final String STATUT_COMPTE_FIELD = "statutCompte";

    public static final String DATE_NAISSANCE_FIELD = "dateNaissance";

    public static final String POSTE_FIELD = "poste";

    public static final String TEXT_FIELD = "text";

    public static final String AGE_FIELD = "age";

    public static final String ADRESSE_FIELD = "adresse";

    public static final String CODEPOSTAL_FIELD = "codePostal";

    public static final String COMMUNE_FIELD = "commune";

    public static final String PROFIL_FIELD = "profil";

    public static final String PROFIL_STR_FIELD = "profilStr";

    /**
     * ID_FIELD and NAME_FIELD equal the keys that BaseIdLabelDto uses for its id and label, so
     * those objects can be read through these constants.
     */
    public static final String ID_FIELD = "id";

    public static final String NAME_FIELD = "name";

    public static final String NAME_ID_FIELD = "nameID";

    public static final String LIEN_FIELD = "lien";

    public static final String QUALITE_FIELD = "qualite";

    public static final String ETABLISSEMENT_ID_FIELD = "etablissement";

    public static final String ETABLISSEMENT_NAME_FIELD = "etablissementName";

    public static final String MATIERE_FIELD = "matiere";

    public static final String DISCIPLINE_FIELD = "discipline";

    public static final String REQUIRED_FIELD = "required";

    /**
     * Use the constant rather than a retyped literal, since a lookup only succeeds with this exact
     * spelling of the key.
     */
    public static final String DATE_RECEPTION_FIELD = "dateRecepetion";

    public static final String RESUME_DEMANDE_FIELD = "resumeDemande";

    // Constantes associées à la fiche
    public static final String PARENTS_CHAMPS = "parents";

    public static final String AUTORITE_PARENTALE = "autorite_parentale";

    public static final String PERSONNE_RELATION_1 = "relation_1";

    public static final String PERSONNE_RELATION_2 = "relation_2";

    public static final String TYPE_ETABLISSEMENT_FIELD = "typeEtablissement";

    public static final String ACADEMIE_FIELD = "academie";

    public static final String FAX_FIELD = "fax";

    public static final String URL_FIELD = "url";

    public static final String CHEF_FIELD = "chef";

    public static final String CHEF_ADJ_FIELD = "chefAdj";

    public static final String TYPE_DEMANDE_FIELD = "typeDemande";

    public static final String ETAT_DEMANDE_FIELD = "etatDemande";

    public static final String INFORMATION_FIELD = "information";

    /**
     * Numeric codes like this one are stored as strings, so a check must use string equality, for
     * example "7".equals(value), and not a comparison with the int 7.
     */
    public static final String ADMIN_ETABLISSEMENT_VALUE = "7";

    public static final String MATIERES_ENSEIGNEES = "MATIERES_ENSEIGNEES";

    public static final String LISTE_ADMIN = "LISTE_ADMIN";

    /**
     * VALEUR_RESOLU_ETAT and VALEUR_EN_COURS_ETAT are state codes that are also held as strings
     * and must be compared as strings.
     */
    public static final String VALEUR_RESOLU_ETAT = "4";

    public static final String VALEUR_EN_COURS_ETAT = "2";

    /**
     * These three string codes are separate from the int person types further down, so "14" and 14
     * never compare equal.
     */
    public static final String VALEUR_CAHIER_TEXTE = "25";

    public static final String VALEUR_NOTES = "14";

    public static final String VALEUR_ABSENCES = "17";

    /**
     * The two criticality codes are strings as well, and equals() on them depends on the exact
     * digits.
     */
    public static final String VALEUR_CRITICITE_NON_BLOQUANT = "3";

    public static final String VALEUR_CRITICITE_CRITIQUE = "1";

    public static final String PRIORITE_FIELD = "priorite";

    public static final String TAB_DESCRIPTION = "description";

    public static final String TAB_VISUALISER = "visualiser";

    public static final String TAB_REPONSE = "reponse";

    public static final String CONTACT_TELEPHONE = "contactTelephone";

    public static final String CONTACT_MAIL = "contactMail";

    /**
     * This limit is an int, unlike the string codes, so it can be compared directly with a length.
     */
    public final static int NOMBRE_CARACTERE_MAX_GROUPE = 100;

    public static final String CLASSE_FIELD = "CLASSE";

    /**
     * The key stored here is "GROUPE_LOCAUX_FIELD", which differs from the constant's own name,
     * and the next key behaves the same way, so always refer to them through the constants.
     */
    public static final String GROUPES_LOCAUX_FIELD = "GROUPE_LOCAUX_FIELD";

    public static final String GROUPES_ETENDUES_FIELD = "GROUPE_ETENDUE_FIELD";

    public static final String DELEGUE_FIELD = "DELEGUE";

    // Constantes pour les tableaux de liste
    public static final String CATEGORIE_FIELD = "categorie";

    public static final String ETAT_FIELD = "etat";

    /**
     * ETAT_STR_FIELD is a different key from ETAT_FIELD, so one model can hold both values side by
     * side.
     */
    public static final String ETAT_STR_FIELD = "ETAT_STR_FIELD";

    public static final String TYPE_FIELD = "type";

    public static final String DATE_FIELD = "date";

    public static final String PROFESSEURS_PRINCIPAL = "PROFESSEURS_PRINCIPAL";

    public static final String TYPE_PERSONNE_FIELD = "TYPE_PERSONNE_FIELD";

    public static final String SCOLARITE = "SCOLARITE";

    public static final String ICONE_STYLE_COPIER = "app-icon-copier";

    public static final String ICONE_STYLE_COLLER = "app-icon-coller";

    public static final String ICONE_STYLE_GROUPE = "app-icon-eleve-groupe";

    // Types de personne
    public static final int TYPE_ELEVE = 1;
    /**
     * Person types are the ints 1 to 4 in the order eleve, parent, enseignant, personnel, which is
     * not the argument order of the UtilisateurData constructor.
     */
    public static final int TYPE_PARENT = 2;
    public static final int TYPE_ENSEIGNANT = 3;
    public static final int TYPE_PERSONNEL = 4;

    public final static String SIGNET_ID = "signet_id";

    public static final String FILIERE = "FILIERE";
    
    public static final String UPLOAD_FIELD = "uploadFile";
    
}
