/*
 * Manages address-book mailing lists: creation, renaming, deletion and membership. Members are
 * stored as separate rows. Reads attach them in two forms: the PersonneDto list and a
 * RelListeDiffusionUtilisateurDto list that carries only the ids. Writes read the ids from that
 * second list and replace all member rows of the list. Creation first takes the next list id so
 * that the list row and its member rows share it.
 */
package org.valnorex.socle.api.portail.business.impl;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.socle.api.annuaire.dto.ListeDiffusionDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.RelListeDiffusionUtilisateurDto;
import org.valnorex.socle.api.portail.business.CarnetAdressesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;

/**
 * Listes de diffusion du carnet d'adresses et leurs membres.
 */
public class CarnetAdressesPortailBusinessImpl extends PortailBusiness implements CarnetAdressesPortailBusiness {

    /**
     * @return les listes du créateur (dont le libellé contient nomListeDiffusion s'il est donné), avec leurs membres
     */
    public List<ListeDiffusionDto> getListeDiffusionDtoAvecUtilisateurListe(Long createurIdLg, String codePorteurStr, String nomListeDiffusion)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Runs one extra member query per list, so N lists cost N+1 queries.
        List<ListeDiffusionDto> listeList = getListeDiffusionDtoListe(createurIdLg, codePorteurStr, nomListeDiffusion);
        for (ListeDiffusionDto listeDto : listeList) {
            avecMembres(listeDto);
        }
        return listeList;
    }

    public List<ListeDiffusionDto> getListeDiffusionDtoListe(Long createurIdLg, String codePorteurSt, String nomListeDiffusion)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return liste("getListeDiffusionList", criteres("createurId", createurIdLg, "codePorteur", codePorteurSt,
                "libelle", vide(nomListeDiffusion)));
    }

    /**
     * Accepts null so a single lookup that finds no list returns null instead of failing.
     */
    private ListeDiffusionDto avecMembres(ListeDiffusionDto listeDto) throws ServiceTechniqueException {
        if (listeDto != null) {
            List<PersonneDto> membreList = liste("getPersonneList", criteres("listeId", listeDto.getListeId()));
            // Builds a rel for each member, so members 12 and 40 give rels with utilisateurId 12
            // and 40. A DTO read here and saved back through majMembres keeps the same members.
            List<RelListeDiffusionUtilisateurDto> relList = new ArrayList<RelListeDiffusionUtilisateurDto>();
            for (PersonneDto membre : membreList) {
                RelListeDiffusionUtilisateurDto rel = new RelListeDiffusionUtilisateurDto();
                rel.setUtilisateurId(membre.getPersonneId());
                relList.add(rel);
            }
            listeDto.setMembreList(membreList);
            listeDto.setRelListeDiffusionUtilisateurDtoList(relList);
        }
        return listeDto;
    }

    /**
     * Crée la liste et ses membres.
     *
     * @return l'identifiant de la liste
     */
    public Long ajouterListeDiffusionDto(ListeDiffusionDto listeDiffusionDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // The id is set on the DTO before the insert, so the list row, the member rows and the
        // returned value all use it.
        listeDiffusionDto.setListeId((Long) objet("getListeDiffusionIdSuivant", null));
        maj("insertListeDiffusion", listeDiffusionDto);
        // Members are written after the list row exists.
        majMembres(listeDiffusionDto);
        return listeDiffusionDto.getListeId();
    }

    /**
     * Renomme la liste ; ses membres sont remplacés s'ils sont donnés.
     */
    public void modifierListeDiffusionDto(ListeDiffusionDto listeDiffusionDto) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("updateListeDiffusion", listeDiffusionDto);
        // A null rel list leaves the members untouched. An empty list removes them all, because
        // modifierMembres deletes first and then inserts nothing.
        majMembres(listeDiffusionDto);
    }

    private void majMembres(ListeDiffusionDto listeDto) throws ServiceTechniqueException {
        if (listeDto.getRelListeDiffusionUtilisateurDtoList() != null) {
            List<Long> idList = new ArrayList<Long>();
            for (RelListeDiffusionUtilisateurDto rel : listeDto.getRelListeDiffusionUtilisateurDtoList()) {
                idList.add(rel.getUtilisateurId());
            }
            modifierMembres(listeDto.getListeId(), idList);
        }
    }

    public void supprimerListeDiffusionParId(Long listeDiffusionIdIt) throws ServiceFonctionnelleException, ServiceTechniqueException {
        maj("deleteListeDiffusion", listeDiffusionIdIt);
    }

    public ListeDiffusionDto getListeDiffusionDtoAvecUtilisateurParId(Long listeId)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        return avecMembres((ListeDiffusionDto) objet("getListeDiffusionList", criteres("listeId", listeId)));
    }

    public ListeDiffusionDto getListeDiffusionDtoParId(Long listeId) throws ServiceFonctionnelleException, ServiceTechniqueException {
        // Same as getListeDiffusionDtoAvecUtilisateurParId, so the result always carries its
        // members when a list is found.
        return getListeDiffusionDtoAvecUtilisateurParId(listeId);
    }

    /**
     * Remplace les membres de la liste.
     */
    public void modifierUtilisateurListDansListeDiffusion(Long listeId, List<Long> utilisateurIdList)
            throws ServiceFonctionnelleException, ServiceTechniqueException {
        // utilisateurIdList must not be null, because modifierMembres loops over it.
        modifierMembres(listeId, utilisateurIdList);
    }

    private void modifierMembres(Long listeId, List<Long> utilisateurIdList) throws ServiceTechniqueException {
        // Deleting every member row first makes the stored membership exactly the given ids.
        maj("deleteListeDiffusionMembres", listeId);
        List<Long> dejaMis = new ArrayList<Long>();
        for (Long utilisateurId : utilisateurIdList) {
            // Skips nulls and repeated ids. For example, [5, null, 5, 8] inserts only 5 and 8.
            if (utilisateurId != null && !dejaMis.contains(utilisateurId)) {
                maj("insertListeDiffusionMembre", criteres("listeId", listeId, "personneId", utilisateurId));
                dejaMis.add(utilisateurId);
            }
        }
    }
}
