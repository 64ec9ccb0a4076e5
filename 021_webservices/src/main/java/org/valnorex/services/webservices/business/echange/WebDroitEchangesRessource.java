package org.valnorex.services.webservices.business.echange;

import java.awt.print.Book;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.FormParam;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.valnorex.services.webservices.business.services.ServicesBusiness;
import org.valnorex.services.webservices.utils.ConstantesWebServices;
import org.valnorex.services.webservices.utils.JSONObjectOrder;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Classe munie de services web rendus disponibles via l'utilisation du
 * framework jax-rs.
 * Les services présents permettent l'accès aux établissements, profils,
 * niveaux, fonctions et groupes des utilisateurs.
 *
 */
@Path("/echanges/")
public class WebDroitEchangesRessource
{

    /**
     * Every endpoint except the two mailAutorise handlers catches any exception and returns the
     * plain body "500" as an ordinary response, so clients have to check the body, not the HTTP
     * status. Text endpoints read the porteur from the "codeporteur" query parameter. The
     * etablissementsjson, profilsjson, niveaufonctionjson, searchjson, importjson and
     * mesgroupesjson endpoints read it from the "ENT_PORTEUR" header instead.
     */
    private static final Logger LOGGER = Logger.getLogger(WebDroitEchangesRessource.class);
    /**
     * Set through setServicesBusiness. Until it is set, every call through it throws a
     * NullPointerException, which the endpoints turn into "500" (mailAutorise excepted).
     */
    private ServicesBusiness servicesBusiness;

    /**
     * Service REST qui retourne la liste des établissements accessible pour un
     * utilisateur donné et les groupes.
     *
     * @param utilisateurId      un entier represents l'identifiant de l'utilisateur
     * @param typeUtilisateur    le profil de l'utilisateur
     * @param codePorteur le porteur de projet
     * @return une liste des établissements avec leurs identifiants
     */
    @Path("/etablissements")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String listsEtablissements(@QueryParam("idutilisateur") String utilisateurId,
                                      @QueryParam("typeutilisateur") String typeUtilisateur,
                                      @QueryParam("codeporteur") String codePorteur)
    {

        // Response format: "etablissements=", then "id:name" pairs joined by commas, then "/" and
        // the groups. For establishments 12 "Alpha" and 15 "Beta" with groups G, the body is
        // "etablissements=12:Alpha,15:Beta/G".
        try
        {
            LOGGER.info("le service listsEtablissements est appele avec utilisateurID= " +
                utilisateurId + ", et typeUtilisateur= " + typeUtilisateur + " ,et codePorteur= " + codePorteur);
            // The porteur goes into PorteurContextHolder before any servicesBusiness call. A null
            // codePorteur is passed on as it stands.
            PorteurContextHolder.setPorteur(codePorteur);
            List<EtablissementDto> etabilessements = servicesBusiness.getListsEtablissement(utilisateurId, typeUtilisateur, codePorteur);

            String result = "etablissements=";
            // With a null list no pairs are written, but the groups are still appended after "/".
            if (null != etabilessements)
            {
                for (EtablissementDto etab : etabilessements)
                {
                    result += etab.getEtablissementId().toString() + ":" + etab.getNomCourant() + ",";
                }

                // With at least one establishment, this removes the comma the loop left after the
                // last pair.
                result = result.substring(0, result.length() - 1);
            }
            // The groups come from getGroupes, which takes no user or porteur argument.
            result += "/" + servicesBusiness.getGroupes();
            return result;
        }
        catch (Exception e)
        {
            // Only the message is logged here, at info level, without the stack trace.
            LOGGER.info(e.getMessage());
            return "500";
        }
    }

    /**
     * Service REST qui retourne la liste des établissement accessibles (Json) d'un utilisateur
     * et les groupe
     *
     * @param utilisateurId      un entier represents l'identifiant de l'utilisateur
     * @param typeUtilisateur    le profil de l'utilisateur
     * @param codePorteur le porteur de projet
     * @return une liste des établissements avec leurs identifiants
     */
    @Path("/etablissementsjson")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String listsEtablissementsEnJson(@QueryParam("idutilisateur") String utilisateurId,
                                            @QueryParam("typeutilisateur") String typeUtilisateur,
                                            @HeaderParam("ENT_PORTEUR") String codePorteur)
    {

        // JSON variant of listsEtablissements. The porteur comes from the ENT_PORTEUR header, and
        // the body has the form {"etab":[...],"groupes":...}.
        try
        {
            LOGGER.info("le service Zimbra listsEtablissements est appele avec utilisateurID= "
                + utilisateurId + ", et typeUtilisateur= " + typeUtilisateur
                + " ,et codePorteur= " + codePorteur);

            PorteurContextHolder.setPorteur(codePorteur);

            List<EtablissementDto> etabilessements
                = servicesBusiness.getListsEtablissement(utilisateurId,
                    typeUtilisateur,
                    codePorteur);

            JSONObject obj1 = new JSONObject();
            JSONArray list = new JSONArray();

            // The first "etab" entry is always the pseudo-establishment "ENSEMBLE_DES_ETABS" with
            // an empty title. Clients can send that id back to the profils, niveaufonction and
            // search endpoints to cover all of the user's establishments.
            JSONObject tous = new JSONObject();
            tous.put("id",
                "ENSEMBLE_DES_ETABS");
            tous.put("titre",
                "");
            tous.put("description",
                ConstantesWebServices.ETABLISSEMENT_TOUS);
            list.add(tous);
            // The array is put into obj1 before it is filled. The map holds the same array object,
            // so entries added in the loop below still appear in the output.
            obj1.put("etab",
                list);

            // With a null list the "etab" array holds only the "ENSEMBLE_DES_ETABS" entry.
            if (null != etabilessements)
            {
                for (EtablissementDto etab : etabilessements)
                {
                    JSONObject etablissement = new JSONObject();
                    etablissement.put("id",
                        etab.getEtablissementId());
                    etablissement.put("titre",
                        etab.getNomCourant());
                    // For real establishments, "description" carries the structure type. For the
                    // pseudo-entry it carries ETABLISSEMENT_TOUS.
                    etablissement.put("description",
                        etab.getTypeStructure());
                    list.add(etablissement);
                }
            }

            // json-simple's JSONObject is a HashMap, so "etab" and "groupes" are written in no
            // fixed order.
            obj1.put("groupes",
                servicesBusiness.getGroupesJSON());
            return obj1.toJSONString();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(),
                e);
            return "500";
        }
    }

    /**
     * la méthode est un services web permettant la récuperation d'une liste de profils
     * pour un ou l'ensemble des etablissements de l'utilisateur.
     *
     * @param utilisateurId      un entier representant l'identifiant de profil, il est
     *                           utiliser avec le champ "typeRecherche".
     * @param typeUtilisateur    represente le type d'utlisateur.
     * @param etablissement      un entier representant l'identifiant de l'etablissement,
     *                           ou "ENSEMBLE_DES_ETABS" pour tous les etablissements.
     * @param typeRecherche      un mot cle definisant l'utilisation de l'identifiant de profil en cour.
     * @param codePorteur        string representant le porteur de projet utiliser pour la resolution des profils
     * @return chaine representant la liste des profils separer par ','
     */
    @Path("/profils")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String listsProfils(@QueryParam("idutilisateur") String utilisateurId,
                               @QueryParam("typeutilisateur") String typeUtilisateur,
                               @QueryParam("etablissement") String etablissement,
                               @QueryParam("typerecherche") String typeRecherche,
                               @QueryParam("codeporteur") String codePorteur)
    {
        LinkedHashMap<String, String> profilListResult = new LinkedHashMap<>();
        // Here setPorteur runs before the try, so an exception from it is not turned into "500".
        PorteurContextHolder.setPorteur(codePorteur);
        try
        {
            String result = "profiles = ";
            LOGGER.info("listes profiles est appeler avec : utilisateurId= " +
                utilisateurId + ", typeUtilisateur=" + typeUtilisateur + ", etablissement="
                + etablissement + ", typeRecherche=" + typeRecherche + ", codePorteur" + codePorteur);

            // "ENSEMBLE_DES_ETABS" expands to every establishment getListsEtablissement returns
            // for this user and type. Any other value must parse as a long; otherwise
            // NumberFormatException ends in "500". A null list from the service also ends in
            // "500", through the size call.
            if ("ENSEMBLE_DES_ETABS".equals(etablissement))
            {
                List<EtablissementDto> etabilessements = servicesBusiness.
                    getListsEtablissement(utilisateurId, typeUtilisateur, codePorteur);
                LOGGER.info("tous la liste des etablissements : " + etabilessements.size());
                List<Long> etabSelectionneIdList = new ArrayList<>();
                //construction de la liste des identifiants des etablissements
                for (EtablissementDto etab : etabilessements)
                {
                    etabSelectionneIdList.add(etab.getEtablissementId());
                }
                LOGGER.info("sortie de la boucle pour recuperation de tous les etablissement");
                // utilisateurId must parse as a long here, although getListsEtablissement took it
                // as a string.
                profilListResult = servicesBusiness.getListsProfils(Long.parseLong(utilisateurId), typeUtilisateur, etabSelectionneIdList,
                    typeRecherche, codePorteur);
                LOGGER.info("nombre de profil est :" + profilListResult.size());
            }
            else
            {
                List<Long> list = new ArrayList<>();
                // A single establishment is still sent as a one-element list, so both branches
                // call getListsProfils the same way.
                list.add(Long.valueOf(Long.parseLong(etablissement)));
                profilListResult = servicesBusiness.getListsProfils(Long.parseLong(utilisateurId), typeUtilisateur, list,
                    typeRecherche, codePorteur);
            }
            //construction de la chaine du resultat
            Iterator iter = profilListResult.entrySet().iterator();
            while (iter.hasNext ())
            {
                Map.Entry ent = (Map.Entry) iter.next();
                result += ent.getKey() + ":" + ent.getValue() + ",";
            }
            // With at least one profile, this removes the comma left after the last pair.
            result = result.substring(0, result.length() - 1);
            return result;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la méthode est un services web permettant la récuperation d'une liste de profils
     * pour un ou l'ensemble des etablissements de l'utilisateur, en format JSon.
     *
     * @param utilisateurId      un entier representant l'identifiant de profil, il est
     *                           utiliser avec le champ "typeRecherche".
     * @param typeUtilisateur    represente le type d'utlisateur.
     * @param etablissement      un entier representant l'identifiant de l'etablissement,
     *                           ou "ENSEMBLE_DES_ETABS" pour tous les etablissements.
     * @param typeRecherche      un mot cle definisant l'utilisation de l'identifiant de profil en cour.
     * @param codePorteur        string representant le porteur de projet utiliser pour la resolution des profils
     * @return chaine JSon contenant la liste des profils sous la cle "profils"
     */
    @Path("/profilsjson")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String listsProfilsEnJson(@QueryParam("idutilisateur") String utilisateurId,
                                     @QueryParam("typeutilisateur") String typeUtilisateur,
                                     @QueryParam("etablissement") String etablissement,
                                     @QueryParam("typerecherche") String typeRecherche,
                                     @HeaderParam("ENT_PORTEUR") String codePorteur)
    {
        // Establishments are selected the same way as in listsProfils. The profile map is returned
        // nested under the single key "profils".
        try
        {
            PorteurContextHolder.setPorteur(codePorteur);
            String result = "";
            LOGGER.info("listes profiles est appeler avec : utilisateurId= " +
                utilisateurId + ", typeUtilisateur=" + typeUtilisateur + ", etablissement="
                + etablissement + ", typeRecherche=" + typeRecherche + ", codePorteur" + codePorteur);

            Map<String, String> profilListResult;
            if ("ENSEMBLE_DES_ETABS".equals(etablissement))
            {
                List<EtablissementDto> etabilessements = servicesBusiness.
                    getListsEtablissement(utilisateurId, typeUtilisateur, codePorteur);
                LOGGER.info("tous la liste des etablissements : " + etabilessements.size());
                List<Long> etabSelectionneIdList = new ArrayList<>();
                //construction de la liste des identifiants des etablissements
                for (EtablissementDto etab : etabilessements)
                {
                    etabSelectionneIdList.add(etab.getEtablissementId());
                }
                LOGGER.info("sortie de la boucle pour recuperation de tous les etablissement");
                profilListResult = servicesBusiness.getListsProfils(Long.parseLong(utilisateurId), typeUtilisateur, etabSelectionneIdList,
                    typeRecherche, codePorteur);
                LOGGER.info("nombre de profil est :" + profilListResult.size());
            }
            else
            {
                List<Long> list = new ArrayList<>();
                list.add(Long.valueOf(Long.parseLong(etablissement)));
                profilListResult = servicesBusiness.getListsProfils(Long.parseLong(utilisateurId), typeUtilisateur, list,
                    typeRecherche, codePorteur);
            }
            JSONObjectOrder prof = new JSONObjectOrder();
            prof.putAll(profilListResult);
            JSONObject res = new JSONObject();
            res.put("profils",
                prof);
            result = res.toJSONString();
            return result;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode est un service REST qui retourne, pour un ou l'ensemble des etablissements,
     * une description des niveaux ou des fonctions.
     *
     * @param utilisateurId      la chaine representant l'identifiant de profil en cour.
     * @param etablissement      une chaine representant l'identifiant de l'etablissement,
     *                           ou "ENSEMBLE_DES_ETABS" pour tous les etablissements.
     * @param profil             le profil de l'utilisateur.
     * @param codePorteur        une chaine representant le porteur du projet a utiliser pour la resolution
     *                           es proprietes particulier de ce porteur.
     * @param typeUserCible      le profil sur le quel mener la recherche.
     * @return reourne une chaine de description de la liste des niveaux possible, ou la liste des
     * fonctions.
     */
    @Path("/niveaufonction")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String listsNiveauFonction(@QueryParam("idutilisateur") String utilisateurId,
                                      @QueryParam("etablissement") String etablissement,
                                      @QueryParam("typeutilisateur") String profil,
                                      @QueryParam("codeporteur") String codePorteur,
                                      @QueryParam("typeusercible") String typeUserCible)
    {
        // Returns the string from getlistsNiveauFonction unchanged; the choice between levels and
        // functions is passed on through typeUserCible. The query parameter "typeutilisateur" is
        // bound to profil here.
        List<Long> etabSelectionneIdList = new ArrayList<>();
        try
        {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode listsNiveauFonction avec: utilisateurId= "
                + utilisateurId + ", etablissements =" + etablissement + ", profilCibleStr="
                + profil + ", codePorteur=" + codePorteur + "typeuser" + typeUserCible);

            PorteurContextHolder.setPorteur(codePorteur);
            // Establishments are expanded as in listsProfils. A null establishment list, or a
            // non-numeric id or user id, ends in "500".
            if ("ENSEMBLE_DES_ETABS".equals(etablissement))
            {
                List<EtablissementDto>
                    etabilessements = servicesBusiness.getListsEtablissement(utilisateurId, profil, codePorteur);
                LOGGER.info("la lists des etablissements est :");
                for (EtablissementDto etab : etabilessements)
                {
                    etabSelectionneIdList.add(etab.getEtablissementId());
                    LOGGER.info(etab.getEtablissementId() + ", ");
                }
                return servicesBusiness.getlistsNiveauFonction(Long.parseLong(utilisateurId),
                    etabSelectionneIdList,
                    profil,
                    codePorteur,
                    typeUserCible);
            }
            else
            {
                List<Long> list = new ArrayList<>();
                list.add(Long.valueOf(Long.parseLong(etablissement)));
                return servicesBusiness.getlistsNiveauFonction(Long.parseLong(utilisateurId),
                    list,
                    profil,
                    codePorteur,
                    typeUserCible);
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode est un service REST qui retourne, pour un ou l'ensemble des etablissements,
     * la liste des niveaux ou des fonctions en format JSon.
     *
     * @param utilisateurId      la chaine representant l'identifiant de profil en cour.
     * @param etablissement      une chaine representant l'identifiant de l'etablissement,
     *                           ou "ENSEMBLE_DES_ETABS" pour tous les etablissements.
     * @param profil             le profil de l'utilisateur.
     * @param codePorteur        une chaine representant le porteur du projet a utiliser pour la resolution
     *                           es proprietes particulier de ce porteur.
     * @param typeUserCible      represente le profil sur le quel mener la recherche : "ELEVE", "ENSEIGNANT"
     *                           et "PERSONNE_REL_ELEVE" donnent les niveaux, "PERSONNEL_NON_ENSEIGNANT" les fonctions.
     * @return un objet json contenant la cle "niveau" ou la cle "fonction".
     */
    @Path("/niveaufonctionjson")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String listsNiveauFonctionEnJson(@QueryParam("idutilisateur") String utilisateurId,
                                            @QueryParam("etablissement") String etablissement,
                                            @QueryParam("typeutilisateur") String profil,
                                            @HeaderParam("ENT_PORTEUR") String codePorteur,
                                            @QueryParam("typeusercible") String typeUserCible)
    {
        // The output key depends on typeUserCible. "ELEVE", "ENSEIGNANT" and "PERSONNE_REL_ELEVE"
        // give "niveau", and "PERSONNEL_NON_ENSEIGNANT" gives "fonction". Any other value, null
        // included, adds nothing, so the body is "{}".
        List<Long> etabSelectionneIdList = new ArrayList<>();
        JSONObject obj = new JSONObject();
        // setPorteur runs outside the try, so an exception from it is not turned into "500".
        PorteurContextHolder.setPorteur(codePorteur);
        try
        {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode listsNiveauFonction avec: utilisateurId= "
                + utilisateurId + ", etablissements =" + etablissement + ", profilCibleStr="
                + profil + ", codePorteur=" + codePorteur + "typeuser" + typeUserCible);

            if ("ENSEMBLE_DES_ETABS".equals(etablissement))
            {
                List<EtablissementDto> etabilessements = servicesBusiness.getListsEtablissement(utilisateurId, profil, codePorteur);
                LOGGER.info("la lists des etablissements est :");
                for (EtablissementDto etab : etabilessements)
                {
                    etabSelectionneIdList.add(etab.getEtablissementId());
                    LOGGER.info(etab.getEtablissementId() + ", ");
                }

                if ("ELEVE".equals(typeUserCible) || "ENSEIGNANT".equals(typeUserCible) ||
                    "PERSONNE_REL_ELEVE".equals(typeUserCible))
                {
                    obj.put("niveau",
                        servicesBusiness.getListNiveauEnJson(Long.parseLong(utilisateurId),
                            etabSelectionneIdList,
                            profil,
                            codePorteur,
                            typeUserCible));
                }
                else if ("PERSONNEL_NON_ENSEIGNANT".equals(typeUserCible))
                {
                    // The function lookup receives only the user, the establishments and the
                    // porteur. Neither profil nor typeUserCible is passed to it.
                    obj.put("fonction",
                        servicesBusiness.getListFonctionEnJson(Long.parseLong(utilisateurId), etabSelectionneIdList,
                            codePorteur));
                }
                return new String(obj.toJSONString());
            }
            else
            {
                List<Long> list = new ArrayList<>();
                list.add(Long.valueOf(Long.parseLong(etablissement)));

                if ("ELEVE".equals(typeUserCible) || "ENSEIGNANT".equals(typeUserCible) ||
                    "PERSONNE_REL_ELEVE".equals(typeUserCible))
                {
                    obj.put("niveau",
                        servicesBusiness.getListNiveauEnJson(Long.parseLong(utilisateurId), list, profil, codePorteur,
                            typeUserCible));
                }
                else if ("PERSONNEL_NON_ENSEIGNANT".equals(typeUserCible))
                {
                    obj.put("fonction",
                        servicesBusiness.getListFonctionEnJson(Long.parseLong(utilisateurId), list, codePorteur));
                }
                return new String(obj.toJSONString());
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode permet d'obtenir la liste des groupe parents de l'utilisateur en Json.
     *
     * @param utilisateurId  l'identifeiant de l'utilisateur en cour
     * @param codePorteur    le porteur de projet
     * @return la liste en mode Json des groupe parents
     */
    @Path("/groupeparentjson")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String getGroupesParentsJSon(@QueryParam("idutilisateur") String utilisateurId,
                                        @QueryParam("codeporteur") String codePorteur)
    {

        // This endpoint uses Jettison's JSONObject, serialized with toString. Its put method
        // declares a checked JSONException, which the catch below covers.
        org.codehaus.jettison.json.JSONObject obj = new org.codehaus.jettison.json.JSONObject();
        PorteurContextHolder.setPorteur(codePorteur);
        try
        {
            LOGGER.debug("Entree dans la methode getGroupesParentsJSon avec: utilisateurId= "
                + utilisateurId + ", codePorteur=" + codePorteur);

            // utilisateurId must parse as a long; otherwise the body is "500".
            obj.put("listeGroupesParents",
                servicesBusiness.getListsGroupesParents(Long.parseLong(utilisateurId), codePorteur));
            return new String(obj.toString());
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode permet d'obtenir la liste des groupes fils du groupe parent suivie en parametre.
     *
     * @param cnGroupeParent groupe parent donné en tant que cn
     * @param codePorteur    le porteur de projet
     * @return la liste arborescence en mode Json
     */
    @Path("/arborescencegroupesjson")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String getArborescenceGroupeFromGroupeParentJSon(@QueryParam("cnGroupeParent") String cnGroupeParent,
                                                            @QueryParam("codeporteur") String codePorteur)
    {

        // cnGroupeParent must be numeric because it is parsed as a long. The child groups are
        // returned under "listeGroupesParents", the same key groupeparentjson uses.
        JSONObject obj = new JSONObject();
        PorteurContextHolder.setPorteur(codePorteur);
        try
        {
            LOGGER.debug("Entree dans la methode getArborescenceGroupeFromGroupeParentJSon avec: cnGroupeParent= "
                + cnGroupeParent + ", codePorteur=" + codePorteur);

            JSONArray listeGroupesParents = servicesBusiness.getGroupesFilsParGroupeAdminParent(Long.parseLong(cnGroupeParent), codePorteur);
            obj.put("listeGroupesParents",
                listeGroupesParents);
            return new String(obj.toJSONString());
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * verifier si un group d'identifaint cnGroupe fait parti des groupes listes dans (listCnGrpParent)
     *
     * @param cnGroupe          identifiant du groupe
     * @param listCnGroupesParent la liste des groupes parents parmi les quel recheche le groupe
     * @param codePorteur       le porteur de projet
     * @return un objet json contenant le resultat sous la cle "retour"
     */
    @Path("/grpfilsappartientgrpparentjson")
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public String grpFilsAppartientGrpParent(@QueryParam("cnGroupe") String cnGroupe,
                                             @QueryParam("listCnGrpParent") List<String> listCnGroupesParent,
                                             @QueryParam("codeporteur") String codePorteur)
    {

        // listCnGrpParent is a repeated query parameter: ?listCnGrpParent=a&listCnGrpParent=b
        // gives [a, b].
        JSONObject obj = new JSONObject();
        PorteurContextHolder.setPorteur(codePorteur);
        try
        {
            // Only the log line depends on the list having entries. The service below receives the
            // list whatever it holds.
            if (null != listCnGroupesParent && !listCnGroupesParent.isEmpty())
            {
                LOGGER.debug("Entree dans la methode grpFilsAppartientGrpParent avec: cnGroupeParent= "
                    + cnGroupe + ", codePorteur=" + codePorteur
                    + ", listCnGrpParent=" + listCnGroupesParent.toString());
            }

            // cnGroupe and the list are passed as strings. codePorteur reaches the business layer
            // only through PorteurContextHolder, not as an argument.
            obj.put("retour",
                servicesBusiness.grpFilsAppartientGrpParent(cnGroupe, listCnGroupesParent));
            return new String(obj.toJSONString());
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode est un services web permettant de rechercher des utilisateurs par mots cles,
     * groupe, niveau ou fonction.
     *
     * @param utilisateurId      id de l'utilisateur fesant la recherche.
     * @param etablissement      l'identifiant de l'etablissement ou a lieu la recherche,
     *                           ou "ENSEMBLE_DES_ETABS" pour tous les etablissements.
     * @param profiluser         le profil de l'utilisateur faisant la recherche.
     * @param codePorteur        string representant le porteur de projet utiliser pour la resolution des profils.
     * @param motCles            des mots cles ayant ete tapiller par l'utilisateur dans le but d'etre trouver
     * @param group              les groupe ou implique la recherche.
     * @param profil             represente le profil sur le quel mener la recherche.
     * @param niveau             le niveau dans l'etablissement des profils ou menant la recherhce.
     * @param fonction           la fonction des profils dans le cas ou recherche sur un groupe personnel.
     * @param typeRecherche      un mot cle definisant l'utilisation de l'identifiant de profil en cour.
     * @param tailLimite         long representant la taille limite de la liste correspondant à la recherche.
     * @param tousBln            un flag transmis a la recherche.
     */
    @Path("/search")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String search(@QueryParam("idutilisateur") String utilisateurId,
                         @QueryParam("etablissement") String etablissement,
                         @QueryParam("typeutilisateur") String profiluser,
                         @QueryParam("codeporteur") String codePorteur,
                         @QueryParam("motcles") String motCles,
                         @QueryParam("group") String group,
                         @QueryParam("typeusercible") String profil,
                         @QueryParam("niveau") String niveau,
                         @QueryParam("fonction") String fonction,
                         @QueryParam("typerecherche") String typeRecherche,
                         @QueryParam("taillimite") String tailLimite,
                         @QueryParam("tousbln") String tousBln)
    {
        // This text variant casts the rechercher result to String. searchEnJson casts it to
        // JSONObject, so the third-from-last argument (false here, true there) has to match the
        // cast.
        List<Long> etabSelectionneIdList = new ArrayList<Long>();
        try
        {
            PorteurContextHolder.setPorteur(codePorteur);
            LOGGER.info("Entr\ufffde dans la m\ufffdthode search avec: utilisateurId= " +
                utilisateurId + ", etablissements =" + etablissement + "," +
                " typeutilisateur=" + profiluser + ", codePorteur=" + codePorteur +
                ", typeutilisateur= " + profiluser + "group= " + group + ", search=" + profil
                + ", niveau=" + niveau + ", fonction=" + fonction + ", typerecherche" + typeRecherche +
                ", taillimite" + tailLimite);
            // tailLimite must parse as a long, so a missing or non-numeric value ends in "500".
            // Boolean.valueOf is true only for "true" in any letter case, so a missing tousbln
            // means false.
            if ("ENSEMBLE_DES_ETABS".equals(etablissement))
            {
                List<EtablissementDto> etabilessements = servicesBusiness.
                    getListsEtablissement(utilisateurId, profiluser, codePorteur);

                LOGGER.info("le nombre d'etablissement trouv\ufffd pour la recherche est " + etabilessements.size());
                for (EtablissementDto etab : etabilessements)
                {
                    etabSelectionneIdList.add(etab.getEtablissementId());
                }
                // Of the last two booleans, the first is false for the text result and the second
                // is false when all establishments are searched.
                return (String) servicesBusiness.rechercher(Long.parseLong(utilisateurId),
                    etabSelectionneIdList,
                    typeRecherche,
                    profiluser,
                    codePorteur,
                    motCles,
                    group,
                    profil,
                    niveau,
                    fonction,
                    Long.parseLong(tailLimite),
                    Boolean.valueOf(tousBln),
                    false,
                    false);
            }
            else
            {
                LOGGER.info("un etablissement a ete choisi ...");
                List<Long> list = new ArrayList<Long>();
                // For a single establishment the last boolean becomes true; everything else
                // matches the all-establishments call.
                list.add(Long.valueOf(Long.parseLong(etablissement)));
                return (String) servicesBusiness.rechercher(Long.parseLong(utilisateurId),
                    list,
                    typeRecherche,
                    profiluser,
                    codePorteur,
                    motCles,
                    group,
                    profil,
                    niveau,
                    fonction,
                    Long.parseLong(tailLimite),
                    Boolean.valueOf(tousBln),
                    false,
                    true);
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode est un services web permettant de rechercher des utilisateurs par mots cles,
     * groupe, niveau ou fonction. La difference entre cette methode et l'autre est simple,
     * Cette methode utlilise les Json.
     *
     * @param utilisateurId      id de l'utilisateur fesant la recherche.
     * @param etablissement      l'identifiant de l'etablissement ou a lieu la recherche,
     *                           ou "ENSEMBLE_DES_ETABS" pour tous les etablissements.
     * @param profiluser         le profil de l'utilisateur faisant la recherche.
     * @param motCles            des mots cles ayant ete tapiller par l'utilisateur dans le but d'etre trouver
     * @param group              les groupe ou implique la recherche.
     * @param profil             represente le profil sur le quel mener la recherche.
     * @param niveau             le niveau dans l'etablissement des profils ou menant la recherhce.
     * @param fonction           la fonction des profils dans le cas ou recherche sur un groupe personnel.
     * @param typeRecherche      un mot cle definisant l'utilisation de l'identifiant de profil en cour.
     * @param tailLimite         long representant la taille limite de la liste correspondant à la recherche.
     * @param tousBln            un flag transmis a la recherche.
     * @param codePorteur        string representant le porteur de projet utiliser pour la resolution des profils.
     */
    @Path("/searchjson")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String searchEnJson(@QueryParam("idutilisateur") String utilisateurId,
                               @QueryParam("etablissement") String etablissement,
                               @QueryParam("typeutilisateur") String profiluser,
                               @QueryParam("motcles") String motCles,
                               @QueryParam("group") String group,
                               @QueryParam("typeusercible") String profil,
                               @QueryParam("niveau") String niveau,
                               @QueryParam("fonction") String fonction,
                               @QueryParam("typerecherche") String typeRecherche,
                               @QueryParam("taillimite") String tailLimite,
                               @QueryParam("tousbln") String tousBln,
                               @HeaderParam("ENT_PORTEUR") String codePorteur)
    {
        // Same flow as search, but the porteur comes from the ENT_PORTEUR header and the JSON flag
        // is true, so the result is cast to JSONObject. A result of any other type fails the cast
        // and the body becomes "500".
        List<Long> etabSelectionneIdList = new ArrayList<Long>();
        try
        {
            PorteurContextHolder.setPorteur(codePorteur);
            LOGGER.info("Entr\ufffde dans la m\ufffdthode search avec: utilisateurId= " +
                utilisateurId + ", etablissements =" + etablissement + "," +
                " typeutilisateur=" + profiluser + ", codePorteur=" + codePorteur +
                ", typeutilisateur= " + profiluser + "group= " + group + ", search=" + profil
                + ", niveau=" + niveau + ", fonction=" + fonction + ", typerecherche" + typeRecherche +
                ", taillimite" + tailLimite);

            if ("ENSEMBLE_DES_ETABS".equals(etablissement))
            {
                List<EtablissementDto> etabilessements = servicesBusiness.
                    getListsEtablissement(utilisateurId, profiluser, codePorteur);

                LOGGER.info("le nombre d'etablissement trouv\ufffd pour la recherche est " + etabilessements.size());
                for (EtablissementDto etab : etabilessements)
                {
                    etabSelectionneIdList.add(etab.getEtablissementId());
                }
                return new String(((JSONObject) servicesBusiness.rechercher(Long.parseLong(utilisateurId),
                    etabSelectionneIdList,
                    typeRecherche,
                    profiluser,
                    codePorteur,
                    motCles,
                    group,
                    profil,
                    niveau,
                    fonction,
                    Long.parseLong(tailLimite),
                    Boolean.valueOf(tousBln),
                    true,
                    false)).toJSONString());
            }
            else
            {
                LOGGER.info("un etablissement a ete choisi ...");
                List<Long> list = new ArrayList<Long>();
                list.add(Long.valueOf(Long.parseLong(etablissement)));
                Object object = servicesBusiness.rechercher(Long.parseLong(utilisateurId),
                    list,
                    typeRecherche,
                    profiluser,
                    codePorteur,
                    motCles,
                    group,
                    profil,
                    niveau,
                    fonction,
                    Long.parseLong(tailLimite),
                    Boolean.valueOf(tousBln),
                    true,
                    true);
                return new String(((JSONObject) object).toJSONString());
            }
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * la methode est un services web permettant, par la liste d'identifiants, d'obtenir en JSON
     * les informations des utilsiateurs correspondant aux idatifiant de cette liste.
     *
     * @param idsUtilisateurs      liste d'entier representant les identifiant des utilisateurs.
     * @param idUtilisateurEnCours identifiant de l'utilisateur effectuant l'action.
     * @param codePorteur          string representant le porteur de projet utiliser pour la resolution des profils.
     */
    @Path("/importjson")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String importEnJson(@QueryParam("listIds") List<Long> idsUtilisateurs,
                               @QueryParam("idutilisateur") Long idUtilisateurEnCours,
                               @HeaderParam("ENT_PORTEUR") String codePorteur)
    {
        // listIds is a repeated query parameter, each value converted to Long:
        // ?listIds=3&listIds=8 gives [3, 8].
        try
        {
            PorteurContextHolder.setPorteur(codePorteur);
            return servicesBusiness.importEnJson(idsUtilisateurs, idUtilisateurEnCours, codePorteur).toJSONString();
        }
        catch (Exception e)
        {
            return "500";
        }
    }

    /**
     * la methode permet d'obtenir en Json la liste des listes de diffusion de l'utilisateur.
     *
     * @param idUtilisateur        id de l'utilisateur en cours.
     * @param codePorteur          string representant le porteur de projet utiliser pour la resolution des profils.
     * @param motCles              les mots clefs pour filtrer la recherche
     */
    @Path("/mesgroupesjson")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String mesGroupesEnJson(@QueryParam("idutilisateur") Long idUtilisateur,
                                   @HeaderParam("ENT_PORTEUR") String codePorteur,
                                   @QueryParam("motcles") String motCles)
    {
        try
        {
            // idutilisateur is bound as a Long, so a missing value arrives as null and is passed
            // on as it stands.
            PorteurContextHolder.setPorteur(codePorteur);
            return servicesBusiness.rechercherListeDiffusionAvecUtilisateurEnJson(idUtilisateur, codePorteur, motCles)
                .toJSONString();
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    /**
     * test if recipient can receive emails from sender.
     *
     * @param fromEmail from
     * @param toEmail   to
     * @return the authorization result
     */
    @Path("/mailAutorise")
    @POST
    @Consumes(MediaType.APPLICATION_FORM_URLENCODED)
    public String mailAutorise(@FormParam("sender") String fromEmail,
                               @FormParam("recipient") String toEmail)
    {
        // There is no try/catch here, so exceptions from mailAutorise reach the JAX-RS runtime
        // instead of producing the "500" body. No porteur is set for this call.
        LOGGER.info("le service mailAutorise est appel\ufffd avec formEmail= " +
            fromEmail + " , et toEmail= " + toEmail);
        String result = servicesBusiness.mailAutorise(fromEmail,
            toEmail);
        // The decision is logged together with sender and recipient, after the call.
        LOGGER.info("le service mailAutorise est appel\ufffd avec formEmail= " +
            fromEmail + " , et toEmail= " + toEmail + " = " + result);
        return result;
    }

    /**
     * test if recipient can receive emails from sender.
     *
     * @param fromEmail from
     * @param toEmail   to
     * @return the authorization result
     */
    @Path("/mailAutorise")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String emailAutorise(@QueryParam("sender") String fromEmail,
                                @QueryParam("recipient") String toEmail)
    {
        // Same check as the POST form handler on the same path, with sender and recipient read
        // from the query string instead of the form.
        LOGGER.info("le service mailAutorise est appel\ufffd avec formEmail= " +
            fromEmail + " , et toEmail= " + toEmail);
        String result = servicesBusiness.mailAutorise(fromEmail,
            toEmail);
        LOGGER.info("le service mailAutorise est appel\ufffd avec formEmail= " +
            fromEmail + " , et toEmail= " + toEmail + " = " + result);
        return result;
    }

    /**
     * @param idListeDiffusion l'identifiant de la liste de diffusion
     * @param porteur          le porteur de projet
     * @return la liste de tous les emails des utilisateurs appartenant à la liste de diffusion
     */
    @Path("/mailsfromlist")
    @GET
    @Produces(MediaType.TEXT_PLAIN)
    public String getEmailsFromList(@QueryParam("cn") Long idListeDiffusion,
                                    @QueryParam("porteur") String porteur)
    {
        try
        {
            // The porteur comes from the "porteur" query parameter and is passed straight to
            // mailsfromlist; PorteurContextHolder is not set here. cn is bound as a Long, so
            // JAX-RS rejects a non-numeric value before this method runs.
            LOGGER.info("le service mailsfromlist est appel\ufffd avec mailsfromlist= " +
                idListeDiffusion);
            String result = servicesBusiness.mailsfromlist(idListeDiffusion,
                porteur);
            LOGGER.info("le service mailsfromlist est appel\ufffd avec mailsfromlist= " +
                idListeDiffusion + " et le r\ufffdsultat est : " + result);
            return result;
        }
        catch (Exception e)
        {
            LOGGER.error(e.getMessage(), e);
            return "500";
        }
    }

    @Consumes(MediaType.APPLICATION_XML)
    @POST
    @Path("response")
    public Response createBooks(final Book newBook, @Context final UriInfo uri)
    {
        final URI absolutePath = uri.getAbsolutePath();

        return Response.created(absolutePath).build();
    }

    public ServicesBusiness getServicesBusiness()
    {
        return servicesBusiness;
    }

    /**
     * This is the only place the business dependency is assigned. All endpoints read the field at
     * call time.
     */
    public void setServicesBusiness(ServicesBusiness servicesBusiness)
    {
        this.servicesBusiness = servicesBusiness;
    }
}
