package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.DisciplineDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.FonctionDto;
import org.valnorex.socle.api.annuaire.dto.LienPersonneEleveDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class AnnuaireServiceImpl
    extends RemoteServiceServlet
    implements AnnuaireService {

	private EtablissementBusiness etablissementBusiness;
    private EleveBusiness         eleveBusiness;
    private PersRelationBusiness  persRelationBusiness;
    private PersEducNatBusiness   persEducNatBusiness;
    private PersonneBusiness      personneBusiness;
    private PagePubliqueBusiness  pagePubliqueBusiness;
    private DroitCommunicationBusiness droitCommunicationBusiness;
    
    
   /**
    * Lists the staff of one establishment whose names match nomStr, as table rows. The
    * establishment is read once and passed to the per-person conversion.
    */
   private List<PersonnesProfsData> getPersEducEtablissementCompteManuel(String etablissementStr, String nomStr)
        throws ServiceTechniqueException,
               ServiceFonctionnelleException {
        try {
        	EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(
                new Long(etablissementStr));
            List<PersonnesProfsData> resultatList = new ArrayList<PersonnesProfsData>();

            List<PersEducNatDto> persEducList = persEducNatBusiness.getPersEducNatDtoListParEtablissementNom(
            		new Long(etablissementStr), nomStr, ProfilEnum.PROFIL_PERSONNEL,false);

            for (PersEducNatDto persEducNatDto : persEducList) {
                // Only entries whose isCompteAAF is false are turned into rows.
                if( !persEducNatDto.isCompteAAF()) {
                    PersonnesProfsData personnesProfsData = convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(
                        persEducNatDto,
                        etablissementDto
                    );
                    if (personnesProfsData != null)
                        resultatList.add(personnesProfsData);
                }
            }
            return resultatList;
        } catch (Exception e) {
            // Every failure, including a NumberFormatException from the id string and any
            // ServiceFonctionnelleException raised below, reaches the client as a
            // ServiceTechniqueException. fillInStackTrace replaces e's recorded trace with this
            // point before e becomes the cause.
            throw new ServiceTechniqueException(e.getMessage(), e.fillInStackTrace());
        }
    }

    /**
     * Builds one staff row, or returns null when the person lacks the staff profile in this
     * establishment. Failures propagate unchanged.
     */
    private PersonnesProfsData convertirPersEducNatDtoEnPersonnesProfsDataCasPersonnel(
        PersEducNatDto persEducNatDto,
        EtablissementDto etablissementDto
    ) throws Exception {
        try {

            boolean scolariteBln = false;

            List<FonctionDto> listeFonction = persEducNatBusiness.getFonctionParPersEduc(
                persEducNatDto.getPersonneId(),
                etablissementDto.getPorteurDto().getCode()
            );
            Iterator<FonctionDto> iterator = listeFonction.iterator();

            // scolariteBln becomes true if any function matches one of the listed short labels and
            // never goes back to false. These functions are looked up by porteur code, while the
            // post labels below are looked up by establishment id.
            while(iterator.hasNext()){
                FonctionDto fonctionDto = iterator.next();
                String libCourt = fonctionDto.getLibelleCourt();
                // libCourt must not be null, since equals is called on it.
                if(libCourt.equals("ADF") || libCourt.equals("DIR") || libCourt.equals("SUR")
                    || libCourt.equals("AED") || libCourt.equals("CTR") || libCourt.equals("CPD")
                    || libCourt.equals("COR") || libCourt.equals("EDU") || libCourt.equals("COL")){
                    scolariteBln = true;
                }
            }


            String posteStr = "";
            List<FonctionDto> listFonction = persEducNatBusiness.getFonctionDtoListParPersEducEtab(
                persEducNatDto.getPersonneId(),
                etablissementDto.getEtablissementId()
            );

            // The separator goes after every label except the one at index size-1, so ["A", "B",
            // "C"] becomes "A, B, C". An empty list gives -1 here, the loop never runs, and the
            // post stays "".
            int totalList = listFonction.size() - 1;
            int indexList = 0;

            for (FonctionDto fonctionDto : listFonction) {

                if (indexList == (totalList)) {
                    posteStr = posteStr + fonctionDto.getLibelleLong();
                } else {
                    posteStr = posteStr + fonctionDto.getLibelleLong() + ", ";
                }
                indexList++;
            }

            String disciplineStr = "";

            List<DisciplineDto> discipline = persEducNatBusiness.getDisciplineDtoParEtablissementParPersonne(
                persEducNatDto.getPersonneId(),
                etablissementDto.getEtablissementId()
            );

            // Same joining rule as the posts. No discipline leaves disciplineStr as "", and that
            // value fills both the subject field and the discipline field.
            totalList = discipline.size() - 1;
            indexList = 0;

            for (DisciplineDto disciplineDto : discipline) {

                if (indexList == (totalList)) {
                    disciplineStr = disciplineStr + disciplineDto.getLibelle();
                } else {
                    disciplineStr = disciplineStr + disciplineDto.getLibelle() + ", ";
                }
                indexList++;
            }

            // The status checks run in order of precedence, each later match overriding the
            // earlier one: a deletion date beats a suspension date, which beats an initialised
            // account. A deleted and suspended account therefore reads "supprimer". Keep the same
            // order in the four copies of this block.
            String compteValide = "inactif";
            if (persEducNatDto.isCompteInitialise()) {
                compteValide = "actif";
            }
            if (persEducNatDto.getDateSuspension() != null) {
                compteValide = "suspendu";
            }

            if (persEducNatDto.getDateSuppression() != null) {
                compteValide = "supprimer";
            }
            String adminBlnStr = "";

            Boolean isAdminLocal = personneBusiness.isAdministrateurLocal(
                persEducNatDto.getPersonneId(),
                etablissementDto.getEtablissementId(),
                etablissementDto.getPorteurDto().getCode()
            );
            // Unboxing isAdminLocal throws NullPointerException if the business call returns null.
            // A local admin is sent as "true", anyone else as "".
            if (isAdminLocal) {
                adminBlnStr = isAdminLocal + "";
            }



            boolean editeurBln= pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(
                etablissementDto.getEtablissementId(),
                persEducNatDto.getPersonneId()
            );

            // This profile test runs only after all the lookups above. A person without the staff
            // profile in this establishment yields null, and the caller drops null rows.
            if (!persEducNatDto.isProfilEtab(ProfilEnum.PROFIL_PERSONNEL, etablissementDto.getEtablissementId())) {
                return null;
            }

            // population de la ligne
            PersonnesProfsData personnesProfsData = new PersonnesProfsData();
            // getNomUsage must not be null for any listed person, or the whole call fails.
            personnesProfsData.setNom(persEducNatDto.getNomUsage().toUpperCase());

            personnesProfsData.setPrenom(persEducNatDto.getPrenom());
            personnesProfsData.setRattachement(persEducNatDto.getEtablissementDto().getNomCourant());
            personnesProfsData.setLogin(persEducNatDto.getLogin());
            personnesProfsData.setAlias(persEducNatDto.getAlias());

            personnesProfsData.setTelephone1(persEducNatDto.getTelephonePersonnel());
            personnesProfsData.setTelephone2(persEducNatDto.getTelephonePortable());
            personnesProfsData.setTelephone3(persEducNatDto.getTelephoneProfessionnel());

            personnesProfsData.setAdminLocal(adminBlnStr);

            personnesProfsData.setPost(posteStr);
            personnesProfsData.setMail(persEducNatDto.getEmail());

            personnesProfsData.setCompteAAF(persEducNatDto.isCompteAAF());

            personnesProfsData.setStatutCompte(compteValide);
            personnesProfsData.setDateNaissanceStr(persEducNatDto.getDateNaissance());
            personnesProfsData.setId(persEducNatDto.getPersonneId().toString());
            personnesProfsData.setMatiereEnseigneStr(disciplineStr);
            personnesProfsData.setDisciplines(disciplineStr);
            personnesProfsData.setScolariteBln(scolariteBln);
            personnesProfsData.setPagePubliqueBln(editeurBln);
            
            personnesProfsData.setTextField(
                persEducNatDto.getNomUsage(),
                persEducNatDto.getPrenom(),
                persEducNatDto.getAlias()
            );
            // A single 'y' formats the full year, so 5 March 2010 gives "05/03/2010". A null birth
            // date is sent as "".
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/y");
            // This uses the already upper-cased name from the row, not the raw usage name.
            personnesProfsData.setTextRattachementField(
            		personnesProfsData.getNom(),
            		personnesProfsData.getPrenom(),
            		personnesProfsData.getAlias(),
            		(personnesProfsData.getDateNaissanceStr()==null?"":dateFormat.format(personnesProfsData.getDateNaissanceStr()))
            );

            return personnesProfsData;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Builds the full record of one parent for one establishment. This covers contact details,
     * account status, public-page editor flag, communication rights, and whether any
     * parent-student link is validated.
     */
    @GwtRpcSecured @GwtPorteurContext
    public ParentsData getParentParPersonneIdParEtablissement(String personneId, String etablissementStr) throws Exception {
        PersRelationDto persRelationDto = persRelationBusiness.getPersRelationDto(new Long(personneId));

        Long etablissementId= new Long(etablissementStr);


        String compteValide = "inactif";
        if (persRelationDto.isCompteInitialise()) {
            compteValide = "actif";
        }
        if (persRelationDto.getDateSuspension() != null) {
            compteValide = "suspendu";
        }
        if (persRelationDto.getDateSuppression() != null) {
            compteValide = "supprimer";
        }

       
        boolean editeurBln= pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(
            etablissementId,
            persRelationDto.getPersonneId()
        );

        ParentsData parentData = new ParentsData();
        parentData.setNom(persRelationDto.getNomUsage().toUpperCase());
        parentData.setPrenom(persRelationDto.getPrenom());
        parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
        parentData.setLogin(persRelationDto.getLogin());
        parentData.setAlias(persRelationDto.getAlias());
        parentData.setAdresse(persRelationDto.getAdressePersonnelle());
        parentData.setCommune(persRelationDto.getVillePersonnelle());
        parentData.setCodePostal(persRelationDto.getCodePostalPersonnelle());
        parentData.setTelephone1(persRelationDto.getTelephonePersonnel());
        parentData.setTelephone2(persRelationDto.getTelephonePortable());
        parentData.setTelephone3(persRelationDto.getTelephoneProfessionnel());
        parentData.setMail(persRelationDto.getEmail());
        parentData.setDateNaissance(persRelationDto.getDateNaissance());
        parentData.setStatutCompte(compteValide);
        parentData.setCompteAAF(persRelationDto.isCompteAAF());
        parentData.setId(persRelationDto.getPersonneId().toString());
        parentData.setPagePublique(editeurBln);

        // The search text uses the upper-cased usage name, the first name and the alias.
        parentData.setTextField(
            persRelationDto.getNomUsage().toUpperCase(),
            persRelationDto.getPrenom(),
            persRelationDto.getAlias()
        );
        
        // Students are found through the establishment's porteur code. Then each parent-student
        // pair is queried for its links.
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);
        List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(persRelationDto.getPersonneId(), etablissementDto.getPorteurDto().getCode());
        boolean lienActiver = false;
        for (EleveDto eleveDto : eleveDtoList) {
        	List<LienPersonneEleveDto> lienPersonneEleveDtoList = persRelationBusiness.getLienPersonneEleveDto(persRelationDto.getPersonneId(), eleveDto.getPersonneId());
        	for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList) {
        		// One validated link with any student is enough to set the flag, and it is never
        		// cleared.
        		if(lienPersonneEleveDto.isRelationValidee()){
        			lienActiver = true;
        		}
        	}        	
        }
        
        // Récupération du droit de communication
        List<Long> etabIdList = new ArrayList<Long>(1);
        etabIdList.add(etablissementId);
        List<ProfilEnum> profilList = droitCommunicationBusiness.getProfilsActivePourPersonDansEtab(persRelationDto.getPersonneId(), etabIdList);
        // With no active profile, the five communication-right flags are left untouched on the
        // row.
        if(!profilList.isEmpty())
        {
        	parentData.setDroitEleve(profilList.contains(ProfilEnum.PROFIL_ELEVE));
        	parentData.setDroitEnseignant(profilList.contains(ProfilEnum.PROFIL_ENSEIGNANT));
        	parentData.setDroitPersonnel(profilList.contains(ProfilEnum.PROFIL_PERSONNEL));
        	parentData.setDroitParent(profilList.contains(ProfilEnum.PROFIL_PARENT));
        	parentData.setDroitInvite(profilList.contains(ProfilEnum.PROFIL_INVITE));
        }
        
        // The validated-link flag travels under the key "mot_de_passe", which the client must read
        // under that exact name.
        parentData.set("mot_de_passe", lienActiver);
        return parentData;
    }

    /**
     * Light parent rows for an establishment search. They carry no commune, postal code, phones,
     * mail, birth date or editor flag.
     */
    @GwtRpcSecured @GwtPorteurContext
    public List<ParentsData> getParentsEtablissement(String etablissementStr, String nomStr) throws ServiceTechniqueException,
                ServiceFonctionnelleException {
            List<ParentsData> resultatList = new ArrayList<ParentsData>();

            // A non-numeric etablissementStr throws NumberFormatException out of this method,
            // unwrapped.
            List<PersRelationDto> persRelList = persRelationBusiness.getParentListParEtablissementNom(new Long(etablissementStr), nomStr,false);

            for (PersRelationDto persRelationDto : persRelList) {

                String compteValide = "inactif";
                if (persRelationDto.isCompteInitialise()) {
                    compteValide = "actif";
                }
                if (persRelationDto.getDateSuspension() != null) {
                    compteValide = "suspendu";
                }
                if (persRelationDto.getDateSuppression() != null) {
                    compteValide = "supprimer";
                }

                ParentsData parentData = new ParentsData();
                parentData.setNom(persRelationDto.getNomUsage().toUpperCase());
                parentData.setPrenom(persRelationDto.getPrenom());
                parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
                parentData.setLogin(persRelationDto.getLogin());
                parentData.setAlias(persRelationDto.getAlias());
                parentData.setAdresse(persRelationDto.getAdressePersonnelle());
                parentData.setStatutCompte(compteValide);
                parentData.setId(persRelationDto.getPersonneId().toString());
                parentData.setCompteAAF(persRelationDto.isCompteAAF());

                parentData.setTextField(
                    persRelationDto.getNomUsage().toUpperCase(),
                    persRelationDto.getPrenom(),
                    persRelationDto.getAlias()
                );

                resultatList.add(parentData);
            }

        return resultatList;
    }

    /**
     * Parent search by name only, with no establishment filter. These rows carry contact details
     * but neither the AAF flag nor the public-page editor flag.
     */
    @GwtRpcSecured @GwtPorteurContext
    public List<ParentsData> getParentsParNom(String nomStr) throws ServiceTechniqueException,
        ServiceFonctionnelleException {
            List<ParentsData> resultatList = new ArrayList<ParentsData>();

            List<PersRelationDto> persRelList = persRelationBusiness.getParentListParNom( nomStr,false);

            for (PersRelationDto persRelationDto : persRelList) {

                String compteValide = "inactif";
                if (persRelationDto.isCompteInitialise()) {
                    compteValide = "actif";
                }
                if (persRelationDto.getDateSuspension() != null) {
                    compteValide = "suspendu";
                }
                if (persRelationDto.getDateSuppression() != null) {
                    compteValide = "supprimer";
                }

                ParentsData parentData = new ParentsData();
                parentData.setNom(persRelationDto.getNomUsage().toUpperCase());

            
                parentData.setPrenom(persRelationDto.getPrenom());
                parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
                parentData.setLogin(persRelationDto.getLogin());
                parentData.setAlias(persRelationDto.getAlias());
                parentData.setAdresse(persRelationDto.getAdressePersonnelle());
                parentData.setCommune(persRelationDto.getVillePersonnelle());
                parentData.setCodePostal(persRelationDto.getCodePostalPersonnelle());
                parentData.setTelephone1(persRelationDto.getTelephonePersonnel());
                
                parentData.setTelephone2(persRelationDto.getTelephonePortable());
                parentData.setTelephone3(persRelationDto.getTelephoneProfessionnel());
                parentData.setMail(persRelationDto.getEmail());
                parentData.setDateNaissance(persRelationDto.getDateNaissance());
                parentData.setStatutCompte(compteValide);
                parentData.setId(persRelationDto.getPersonneId().toString());

                parentData.setTextField(
                    persRelationDto.getNomUsage().toUpperCase(),
                    persRelationDto.getPrenom(),
                    persRelationDto.getAlias()
                );

                resultatList.add(parentData);
            }
        return resultatList;
    }

    /**
     * Full parent rows for an establishment, including the editor flag and the validated-link
     * flag. The establishment is read once before the loop.
     */
    @GwtRpcSecured @GwtPorteurContext
    public List<ParentsData> getParentsEtablissementAafFalse(String etablissementStr)
        throws ServiceTechniqueException,
        ServiceFonctionnelleException {
            List<ParentsData> resultatList = new ArrayList<ParentsData>();

           
            Long etablissementId = Long.valueOf(etablissementStr);
            List<PersRelationDto> persRelList = persRelationBusiness.getParentListParEtablissementAafFalse(etablissementId,false);
            EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(etablissementId);

            for (PersRelationDto persRelationDto : persRelList) {

                String compteValide = "inactif";
                if (persRelationDto.isCompteInitialise()) {
                    compteValide = "actif";
                }
                if (persRelationDto.getDateSuspension() != null) {
                    compteValide = "suspendu";
                }
                if (persRelationDto.getDateSuppression() != null) {
                    compteValide = "supprimer";
                }

                // Each parent costs one editor lookup, one student list, and one link query per
                // student. The number of calls grows with parents times children.
                boolean editeurBln= pagePubliqueBusiness.isPersonneEditeurPagePubliqueParEtablissement(
                    etablissementId,
                    persRelationDto.getPersonneId()
                );

                ParentsData parentData = new ParentsData();
                parentData.setNom(persRelationDto.getNomUsage().toUpperCase());
                parentData.setPrenom(persRelationDto.getPrenom());
                parentData.setRattachement(persRelationDto.getEtablissementDto().getNomCourant());
                parentData.setLogin(persRelationDto.getLogin());
                parentData.setAlias(persRelationDto.getAlias());
                parentData.setAdresse(persRelationDto.getAdressePersonnelle());
                parentData.setCommune(persRelationDto.getVillePersonnelle());
                parentData.setCodePostal(persRelationDto.getCodePostalPersonnelle());
                parentData.setTelephone1(persRelationDto.getTelephonePersonnel());
                parentData.setTelephone2(persRelationDto.getTelephonePortable());
                parentData.setTelephone3(persRelationDto.getTelephoneProfessionnel());
                parentData.setMail(persRelationDto.getEmail());
                parentData.setDateNaissance(persRelationDto.getDateNaissance());
                parentData.setStatutCompte(compteValide);
                parentData.setId(persRelationDto.getPersonneId().toString());
                parentData.setPagePublique(editeurBln);

                parentData.setTextField(
                    persRelationDto.getNomUsage().toUpperCase(),
                    persRelationDto.getPrenom(),
                    persRelationDto.getAlias()
                );
                
                List<EleveDto> eleveDtoList = eleveBusiness.getEleveDtoListParParent(persRelationDto.getPersonneId(), etablissementDto.getPorteurDto().getCode());
                boolean lienActiver = false;
                for (EleveDto eleveDto : eleveDtoList) {
                	List<LienPersonneEleveDto> lienPersonneEleveDtoList = persRelationBusiness.getLienPersonneEleveDto(persRelationDto.getPersonneId(), eleveDto.getPersonneId());
                	for (LienPersonneEleveDto lienPersonneEleveDto : lienPersonneEleveDtoList) {
                		if(lienPersonneEleveDto.isRelationValidee()){
                			lienActiver = true;
                		}
                	}        	
                }
                
                // Same key and meaning as in the single-parent lookup: true when at least one link
                // with a student is validated.
                parentData.set("mot_de_passe", lienActiver);

                resultatList.add(parentData);
            }
        return resultatList;
    }
}
