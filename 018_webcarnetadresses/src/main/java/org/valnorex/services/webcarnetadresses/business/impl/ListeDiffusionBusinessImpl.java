/*
 * Manages distribution lists of the address book by handing storage to
 * carnetAdressesPortailBusiness and person lookups to personnePortailBusiness. Search methods
 * either return lists as the portal gives them or pair each list with members rebuilt from person
 * records. Write methods first create or update the list, then replace its whole member set in a
 * second portal call; the three methods marked AnnuaireTransactional group these calls.
 * Duplication reads a list with its members, renames and reassigns that same object, and sends it
 * back through creation. Every method except the setters logs a functional exception at info and
 * rethrows it, passes a technical exception through unchanged, and logs any other exception at
 * error before wrapping it in ServiceTechniqueException.
 */
package org.valnorex.services.webcarnetadresses.business.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.valnorex.services.webcarnetadresses.business.ListeDiffusionBusiness;
import org.valnorex.services.webcarnetadresses.business.reference.Business;
import org.valnorex.socle.api.annuaire.business.transactions.AnnuaireTransactional;
import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelListeDiffusionUtilisateurDto;
import org.valnorex.socle.api.annuaire.dto.UtilisateurDto;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.api.portail.business.PersonnePortailBusiness;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

/**
 * Implémentation des méthodes du business sur les listes de diffusions.
 *
 */
public class ListeDiffusionBusinessImpl extends Business implements ListeDiffusionBusiness {

    private static final Logger LOGGER = Logger.getLogger( ListeDiffusionBusinessImpl.class );

    /**
     * Set through its setter, and every list read, create, update, member replacement and delete
     * goes through it. If it is unset, each business method hits a NullPointerException, which the
     * generic catch turns into ServiceTechniqueException.
     */
    private CarnetAdressesPortailBusiness carnetAdressesPortailBusiness;

    /**
     * Used only to turn user ids into person data, in rechercherUtilisateurDeListeDiffusion and
     * getRelUtilisateurDtoParDataId.
     */
    private PersonnePortailBusiness personnePortailBusiness;

    public void setCarnetAdressesPortailBusiness(CarnetAdressesPortailBusiness carnetAdressesPortailBusiness) {
        this.carnetAdressesPortailBusiness = carnetAdressesPortailBusiness;
    }

    public void setPersonnePortailBusiness(PersonnePortailBusiness personnePortailBusiness) {
        this.personnePortailBusiness = personnePortailBusiness;
    }

    /**
     * Returns true when another list of this creator and carrier code already has the name,
     * ignoring case. Passing the edited list's own id lets a list keep its current name. Example:
     * with a stored list {id 5, "Equipe"}, name "equipe" and id 5 give false, id 8 gives true. A
     * null listeDiffusionId counts every match, because equals(null) is false.
     */
    @Override
    public boolean verifierNomListeDiffusionExistant(Long createurIdLg, String codePorteurSt, String nomListeDiffusion, Long listeDiffusionId)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Entr\ufffde dans la m\ufffdthode verifierNomListeDiffusionExistant");
        }
        try {
            List<ListeDiffusionDto> listeDiffusionDtoList = carnetAdressesPortailBusiness.getListeDiffusionDtoListe( createurIdLg, codePorteurSt,
                    nomListeDiffusion );
            // Une autre liste (identifiant différent) porte déjà ce nom, sans tenir compte de la casse
            for (ListeDiffusionDto listeDiffusionDto : listeDiffusionDtoList) {
                // The search hits are checked again so that only a label equal to the name apart
                // from case counts, whatever else the search returns. The first qualifying list
                // ends the loop.
                if (!listeDiffusionDto.getListeId().equals( listeDiffusionId )
                        && listeDiffusionDto.getLibelleStr().equalsIgnoreCase( nomListeDiffusion )) {
                    return true;
                }
            }

            return false;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode verifierNomListeDiffusionExistant" );
            }
        }
    }


    /**
     * Plain pass-through to the portal search, with the shared logging and exception wrapping.
     */
    @Override
    public List<ListeDiffusionDto> rechercherListeDiffusion(Long createurIdLg, String codePorteurSt, String nomListeDiffusion)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug( "Entr\ufffde dans la m\ufffdthode rechercherListeDiffusion" );
        }
        try {
            return carnetAdressesPortailBusiness.getListeDiffusionDtoListe( createurIdLg, codePorteurSt, nomListeDiffusion );
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode rechercherListeDiffusion" );
            }
        }
    }

    /**
     * Pairs each list found for this creator, carrier code and name with its resolved members. The
     * portal call must return lists that carry their member relations, since
     * rechercherUtilisateurDeListeDiffusion reads only those relations.
     */
    @Override
    public Map<ListeDiffusionDto, List<UtilisateurDto>> rechercherListeDiffusionAvecUtilisateur(Long createurIdLg, String codePorteurSt,
            String nomListeDiffusion)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug( "Entr\ufffde dans la m\ufffdthode rechercherListeDiffusionAvecUtilisateur" );
        }
        try {

            // A LinkedHashMap keeps the portal's list order for callers that iterate the result.
            Map<ListeDiffusionDto, List<UtilisateurDto>> utilisateursListeDiffusionDtoMap = new LinkedHashMap<>();

            List<ListeDiffusionDto> listesDiffusionDtoList = carnetAdressesPortailBusiness.getListeDiffusionDtoAvecUtilisateurListe( createurIdLg,
                    codePorteurSt, nomListeDiffusion );

            for (ListeDiffusionDto listeDiffusionDtoIt : listesDiffusionDtoList) {
                // Each list is resolved separately, so there is one batched person lookup per list
                // that has user ids, none for the rest.
                List<UtilisateurDto> utilisateurDtoListe = rechercherUtilisateurDeListeDiffusion( listeDiffusionDtoIt, codePorteurSt );

                utilisateursListeDiffusionDtoMap.put( listeDiffusionDtoIt, utilisateurDtoListe );
            }

            return utilisateursListeDiffusionDtoMap;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode rechercherListeDiffusionAvecUtilisateur" );
            }
        }
    }

    /**
     * Collects the non-null user ids from the list's relations, fetches the matching persons in
     * one call and maps each one to a UtilisateurDto. The result follows the order and count of
     * the returned persons, not of the relations. Example: relations with ids [4, null, 9] query
     * [4, 9].
     */
    @Override
    public List<UtilisateurDto> rechercherUtilisateurDeListeDiffusion(ListeDiffusionDto aListeDiffusionDto, String aCodePorteurSt)
            throws ServiceTechniqueException, ServiceFonctionnelleException {

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug( "Entr\ufffde dans la m\ufffdthode rechercherUtilisateurDeListeDiffusion" );
        }
        try {

            List<UtilisateurDto> utilisateurDtoListe = new ArrayList<>();

            // Null or empty relations skip all portal work and give an empty list, never null.
            if ((aListeDiffusionDto.getRelListeDiffusionUtilisateurDtoList() != null) && !aListeDiffusionDto.getRelListeDiffusionUtilisateurDtoList()
                    .isEmpty()) {

                List<Long> utilisateurIdListe = new ArrayList<>();

                for (RelListeDiffusionUtilisateurDto relListeDiffusionUtilisateurDto : aListeDiffusionDto.getRelListeDiffusionUtilisateurDtoList()) {

                    if (relListeDiffusionUtilisateurDto.getUtilisateurId() != null) {
                        utilisateurIdListe.add( relListeDiffusionUtilisateurDto.getUtilisateurId() );
                    }
                }

                // If every relation had a null id, no lookup is made and the result stays empty.
                if (!utilisateurIdListe.isEmpty()) {

                    List<PersonneDto> personneDtoListe = personnePortailBusiness.getPersonneDtoList( utilisateurIdListe, aCodePorteurSt );

                    for (PersonneDto personneDto : personneDtoListe) {

                        // Only the id, usage name and first name are copied; all other
                        // UtilisateurDto fields keep their defaults.
                        UtilisateurDto utilisateurDto = new UtilisateurDto();
                        utilisateurDto.setUtilisateurId( personneDto.getPersonneId() );
                        utilisateurDto.setNomUsage( personneDto.getNomUsage() );
                        utilisateurDto.setPrenom( personneDto.getPrenom() );

                        utilisateurDtoListe.add( utilisateurDto );
                    }

                }
            }

            return utilisateurDtoListe;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode rechercherUtilisateurDeListeDiffusion" );
            }
        }
    }

    /**
     * The portal creates the list and returns its id, which is written back into
     * listeDiffusionDto, so the caller sees the new id. That write must come before the member
     * call, which reads getListeId().
     */
    @Override
    @AnnuaireTransactional
    public void ajouterListeDiffusion(ListeDiffusionDto listeDiffusionDto, Long[] utilisateursIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug( "Entr\ufffde dans la m\ufffdthode ajouterListeDiffusion" );
        }
        try {
            listeDiffusionDto.setListeId(
                    carnetAdressesPortailBusiness.ajouterListeDiffusionDto( listeDiffusionDto ) );
            // Arrays.asList rejects a null array, so a missing array becomes empty and the list is
            // created with no members.
            if (utilisateursIdList == null) {
                utilisateursIdList = new Long[0];
            }
            // The list is a fixed-size view over the array and replaces the list's whole member
            // set with these ids.
            carnetAdressesPortailBusiness.modifierUtilisateurListDansListeDiffusion(
                    listeDiffusionDto.getListeId(),
                    Arrays.asList( utilisateursIdList ) );

        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode ajouterListeDiffusion" );
            }
        }
    }

    /**
     * Updates the list's own fields, replaces its members with the given ids, then rebuilds the
     * DTO's relation list so the caller's object shows the new membership without a fresh read.
     */
    @Override
    @AnnuaireTransactional
    public void modifierListeDiffusion(ListeDiffusionDto listeDiffusionDto, Long[] utilisateursIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug( "Entr\ufffde dans la m\ufffdthode modifierListeDiffusion" );
        }
        try {
            carnetAdressesPortailBusiness.modifierListeDiffusionDto( listeDiffusionDto );
            // Null becomes an empty array, both for Arrays.asList and for the length and loop
            // below, so all members are removed.
            if (utilisateursIdList == null) {
                utilisateursIdList = new Long[0];
            }
            carnetAdressesPortailBusiness.modifierUtilisateurListDansListeDiffusion(
                    listeDiffusionDto.getListeId(),
                    Arrays.asList( utilisateursIdList ) );

            // One relation per array entry, in array order, with only the user id set; a null
            // entry in the array becomes a relation with a null id.
            List<RelListeDiffusionUtilisateurDto> relListeDiffusionUtilisateurDtoList = new ArrayList<>( utilisateursIdList.length );
            for (Long utilisateursIdIt : utilisateursIdList) {
                RelListeDiffusionUtilisateurDto relListeDiffusionUtilisateurDto =
                        new RelListeDiffusionUtilisateurDto();
                relListeDiffusionUtilisateurDto.setUtilisateurId( utilisateursIdIt );
                relListeDiffusionUtilisateurDtoList.add( relListeDiffusionUtilisateurDto );
            }
            listeDiffusionDto.setRelListeDiffusionUtilisateurDtoList( relListeDiffusionUtilisateurDtoList );
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode modifierListeDiffusion" );
            }
        }
    }

    /**
     * Deletes the given lists one at a time, in list order; an empty list does nothing. An
     * exception stops the loop, so ids after the failing one are not reached by this call.
     */
    @Override
    @AnnuaireTransactional
    public void supprimerListeDiffusionParId(List<Long> listeDiffusionDtoIdList)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug( "Entr\ufffde dans la m\ufffdthode supprimerListeDiffusionParId" );
        }
        try {
            for (Long listeDiffusionIdIt : listeDiffusionDtoIdList) {
                carnetAdressesPortailBusiness.supprimerListeDiffusionParId( listeDiffusionIdIt );
            }
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        } finally {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug( "Sortie de la m\ufffdthode supprimerListeDiffusionParId" );
            }
        }
    }


    /**
     * Reads one list with its members by id. It has no Override and no entry or exit logging, and
     * dupliquerListeDiffusion uses it to load the source list.
     */
    public ListeDiffusionDto getListeDiffusionDtoAvecUtilisateurParId(Long listeId)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            return carnetAdressesPortailBusiness.getListeDiffusionDtoAvecUtilisateurParId(
                    listeId );
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        }
    }

    /**
     * Treats dataId as a list id and builds one RelUtilisateurDto per member that has a person id.
     * Each one gets the read, write and creator flags set to false and a label taken from the
     * person's formatted name. The result is empty when the list is null or has no members.
     */
    public List<RelUtilisateurDto> getRelUtilisateurDtoParDataId(Long dataId, String codePorteurStr)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            List<RelUtilisateurDto> relUtilisateurDtoList = new ArrayList<>();
            ListeDiffusionDto listeDiffusionDto = carnetAdressesPortailBusiness.getListeDiffusionDtoAvecUtilisateurParId(
                    dataId );
            // Null list, null member list and empty member list all return the empty result
            // without any person lookup.
            if (listeDiffusionDto != null && listeDiffusionDto.getMembreList() != null && listeDiffusionDto.getMembreList().size() > 0) {
                for (PersonneDto personne : listeDiffusionDto.getMembreList()) {
                    if (personne.getPersonneId() != null) {
                        RelUtilisateurDto relUtilisateurDto = new RelUtilisateurDto();
                        relUtilisateurDto.setDataId( dataId );
                        relUtilisateurDto.setUtilisateurId( personne.getPersonneId() );
                        relUtilisateurDto.setEcritureBln( false );
                        relUtilisateurDto.setIndCreateurBln( false );
                        relUtilisateurDto.setLectureBln( false );
                        // Unlike the batched lookup in rechercherUtilisateurDeListeDiffusion, this
                        // makes one portal call per member, so n members cost n calls.
                        PersonneDto personneDto = personnePortailBusiness.getPersonneDto( personne.getPersonneId(), codePorteurStr );
                        relUtilisateurDto.setLibellePrincUtilisateurStr( personneDto.getNomPrenomFormates() );
                        relUtilisateurDtoList.add( relUtilisateurDto );
                    }
                }
            }

            return relUtilisateurDtoList;
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        }
    }

    /**
     * Copies a list under a new name, creator and carrier code, keeping its members. The new list
     * is written through ajouterListeDiffusion, so creation and member assignment follow that
     * method's order.
     */
    @Override
    public void dupliquerListeDiffusion(Long listeDiffusionADupliquerId, String nomListeDiffusion, Long createurId, String codePorteur)
            throws ServiceTechniqueException, ServiceFonctionnelleException {
        try {
            ListeDiffusionDto listeDiffusionADupliquerDto = getListeDiffusionDtoAvecUtilisateurParId(
                    listeDiffusionADupliquerId );
            // Stays null when the source has no member list, and ajouterListeDiffusion then turns
            // it into an empty array.
            Long[] utilisateurIdList = null;
            if (listeDiffusionADupliquerDto.getMembreList() != null) {
                utilisateurIdList = new Long[listeDiffusionADupliquerDto.getMembreList().size()];
                // Member person ids are copied by position. Example: members with ids [3, 7] give
                // {3, 7}, and a member with no id leaves a null entry.
                for (int iCnt = 0; iCnt < utilisateurIdList.length; iCnt++) {
                    utilisateurIdList[iCnt] = listeDiffusionADupliquerDto.getMembreList().get(
                            iCnt ).getPersonneId();
                }
            }
            // The fetched DTO itself is reused as the new list: fields not reset here carry over,
            // and ajouterListeDiffusion overwrites its listeId with the id of the copy.
            listeDiffusionADupliquerDto.setLibelleStr( nomListeDiffusion );
            listeDiffusionADupliquerDto.setCreateurId( createurId );
            listeDiffusionADupliquerDto.setCodePorteurStr( codePorteur );
            ajouterListeDiffusion( listeDiffusionADupliquerDto,
                    utilisateurIdList );
        } catch (ServiceFonctionnelleException sfe) {
            LOGGER.info( sfe.getMessage() );
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            throw ste;
        } catch (Exception e) {
            LOGGER.error( e.getMessage(), e );
            throw new ServiceTechniqueException( e.getMessage(), e );
        }
    }
}
