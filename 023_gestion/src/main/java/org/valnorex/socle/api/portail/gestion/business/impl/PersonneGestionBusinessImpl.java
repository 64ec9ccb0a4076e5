/*
 * Builds the administrator list for the management portal. It first fetches administrators
 * matching the search criteria from the directory layer. Then, when the requested profile is
 * absent, equals the caller-supplied profile, or is 7 or 8, it appends establishment staff found
 * by login and porteur code, each reshaped into an administrator record. Both directory
 * collaborators are injected through setters and must be set before the query runs. The service's
 * own exceptions are logged and rethrown, and anything else is wrapped as a technical exception.
 */
package org.valnorex.socle.api.portail.gestion.business.impl;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.api.annuaire.business.AdministrateurBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AdministrateurDto;
import org.valnorex.socle.api.annuaire.dto.AdministrateurRechercheDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.ProfilAdministrateurDto;
import org.valnorex.socle.api.portail.gestion.business.PersonneGestionBusiness;
import org.valnorex.socle.api.portail.gestion.business.reference.Business;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class PersonneGestionBusinessImpl extends Business
        implements PersonneGestionBusiness {

    private static final Logger LOGGER = Logger.
        getLogger( PersonneGestionBusinessImpl.class );

    /**
     * Looks up establishment staff by login and porteur code; injected through
     * setPersonneBusiness.
     */
    private PersonneBusiness personneBusiness;

    /**
     * Serves both the criteria search and the full profile list; injected through
     * setAdministrateurBusiness.
     */
    private AdministrateurBusiness administrateurBusiness;

    /**
     * Retourne la liste des administrateurs correspondant aux critères de recherche
     *
     * @param administrateurRechercheDto critères de recherche
     * @param administrateurInt          profil administrateur
     * @param codePorteurStr             code du porteur
     * @return une liste d'administrateur
     */
    @Override
    public List<AdministrateurDto> getAdministrateurDtoList(AdministrateurRechercheDto administrateurRechercheDto, Integer administrateurInt, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            LOGGER.debug( "Entree dans la methode" );

            List<AdministrateurDto> listAdmin =
                administrateurBusiness.getAdministrateurDtoList(
                    administrateurRechercheDto );


            // A null directory result becomes an empty list, so the appends below and the return
            // never deal with null.
            if ( listAdmin == null ) {

                listAdmin = new ArrayList<AdministrateurDto>();
            }


            //Dans le cadre où le profil administrateur demandé :
            //  n'est pas renseigné
            //  ou est égal au profil administrateur passé en paramètre
            //  ou est égal à 8 ou 7
            //Alors on ajoute les admin. portail d'etablissement
            if ( administrateurRechercheDto.getProfilId() == null ||
                 administrateurRechercheDto.getProfilId().equals( administrateurInt ) ||
                 administrateurRechercheDto.getProfilId() != null &&
                 ( administrateurRechercheDto.getProfilId().intValue() == 8 ||
                   administrateurRechercheDto.getProfilId().intValue() == 7 ) ) {
                // Stays empty when the full profile list holds no profile 7 or 8, so appended
                // records would then carry an empty label.
                String profilAdminStr = "";
                final List<ProfilAdministrateurDto> listProfilAdminDto =
                    administrateurBusiness.getProfilAdministrateurTousList();

                //On retient le libelle du dernier profil 8 ou 7 de la liste
                for ( final ProfilAdministrateurDto profilAdminDto : listProfilAdminDto ) {
                    // Later matches overwrite earlier ones, so if both 7 and 8 are present, the
                    // label of whichever comes last in the list wins.
                    if ( profilAdminDto.getProfilAdministrateurId().equals( new Long( 8L ) ) ||
                         profilAdminDto.getProfilAdministrateurId().equals( new Long( 7L ) ) ) {
                        profilAdminStr = profilAdminDto.getLibelle();
                    }

                }
                // Uses the login from the criteria, not its profile. If this returned null,
                // iterating it would throw, and the generic catch below would wrap that.
                List<PersonneDto> listAdminEtab = personneBusiness.getAdministrateurListParLogin(
                    administrateurRechercheDto.getLogin(),
                    codePorteurStr );
                //Pour chaque personne administrateur de l'etablissement
                //on replique la structure administrateur

                for ( final PersonneDto personneDto : listAdminEtab ) {

                    final AdministrateurDto administrateurDataNew = new AdministrateurDto();

                    administrateurDataNew.setNomUsage( personneDto.getNomUsage() );
                    administrateurDataNew.setPrenom( personneDto.getPrenom() );
                    administrateurDataNew.setTelephonePersonnel(
                        personneDto.getTelephonePersonnel() );
                    administrateurDataNew.setTelephonePortable(
                        personneDto.getTelephonePortable() );
                    administrateurDataNew.setEmail( personneDto.getEmail() );

                    // The whole string is lowercased, prefix included; for example, login JDupont
                    // becomes admin.jdupont.
                    administrateurDataNew.setLogin(
                        ( "admin." + personneDto.getLogin() ).toLowerCase() );

                    ProfilAdministrateurDto profilAdminDto = new ProfilAdministrateurDto();
                    profilAdminDto.setLibelle( profilAdminStr );
                    // The id is the caller's administrateurInt (3 becomes 3L), while the label
                    // comes from profile 7 or 8 above. A null administrateurInt throws here, and
                    // that is wrapped as a technical exception.
                    profilAdminDto.setProfilAdministrateurId(
                        new Long( administrateurInt.toString() ) );

                    administrateurDataNew.setProfilAdministrateurDto( profilAdminDto );

                    administrateurDataNew.setPersonneId( personneDto.getPersonneId() );

                    // Appended after the directory results, so establishment entries come after
                    // them in the returned list.
                    listAdmin.add( administrateurDataNew );
                }
            }
            return listAdmin;

        }
        catch ( ServiceFonctionnelleException sfe ) {
            // Functional errors are logged at info level only and rethrown unchanged.
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        }
        catch ( ServiceTechniqueException ste ) {
            // Technical errors are logged at error level without a stack trace and rethrown
            // unchanged.
            LOGGER.error( ste.getMessage() );
            throw ste;
        }
        catch ( Exception e ) {
            // Anything else, such as a null pointer from unset collaborators or null criteria, is
            // logged with its stack trace and wrapped, so callers only see the two declared
            // exception types.
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        }
    }


    /* ------------------------------------------------------------------------------------------------------------------ */
    /* ---                                                Accesseurs                                                           --- */
    /* ------------------------------------------------------------------------------------------------------------------ */


    public void setAdministrateurBusiness(
            AdministrateurBusiness administrateurBusiness ) {
        this.administrateurBusiness = administrateurBusiness;
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }
}
