package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.PersonnesProfsData;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.PartenariatAdminBusiness;
import org.valnorex.socle.api.annuaire.business.AnnuaireUtilBusiness;
import org.valnorex.socle.api.annuaire.business.AutreBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EleveBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeArbreBusiness;
import org.valnorex.socle.api.annuaire.business.GroupeScolariteBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AcademieDto;
import org.valnorex.socle.api.annuaire.dto.EleveDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.MefDto;
import org.valnorex.socle.api.annuaire.dto.PersEducNatDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.api.annuaire.dto.SuiviAlimentationDto;
import org.valnorex.socle.api.annuaire.util.ProfilEnum;
import org.valnorex.socle.api.annuaire.util.TypeReferenceEnum;
import org.valnorex.socle.api.portail.business.WebServicesPortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.EmailApplicatifUtils;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService {

    private EtablissementBusiness            etablissementBusiness;
    private EleveBusiness                    eleveBusiness;
    private PersRelationBusiness             persRelationBusiness;
    private PersEducNatBusiness              persEducNatBusiness;
    private PersonneBusiness                 personneBusiness;
    private AutreBusiness                    autreBusiness;
    private ConfigAppli                      configAppli;
    private GroupeScolariteBusiness          groupeScolariteBusiness;
    private GroupeArbreBusiness              groupeBusiness;
    private Adapter                          adapter;
    private PartenariatAdminBusiness         partenariatAdminBusiness;
    private AnnuaireUtilBusiness             annuaireUtilBusiness;
    private static final Logger              LOGGER = Logger.getLogger (AnnuaireServiceImpl.class);
    private WebServicesPortailBusiness       webServicesPortailBusiness;
    private DroitCommunicationBusiness       droitCommunicationBusiness;
    private EmailApplicatifUtils             emailApplicatifUtils;

    @GwtRpcSecured
    @GwtPorteurContext
    public PersonnesProfsData getEnseignantParPersonneIdParEtablissement (String personneId,
                                                                          String etablissementStr) throws Exception {

        // A non-numeric establishment id throws NumberFormatException before any lookup.
        Long    etablissementIdLg    = new Long (Long.parseLong (etablissementStr));
        EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto (etablissementIdLg);
        PersonnesProfsData enseignant = null;
        PersEducNatDto enseignantDto = persEducNatBusiness.getPersEducNatDto (new Long (personneId),
                                                                              etablissementDto.getPorteurDto ()
                                                                                              .getCode ());
        // The fully loaded establishment replaces the one carried by the DTO before it is checked
        // and mapped.
        enseignantDto.setEtablissementDto (etablissementDto);
        // controle si enseignant
        if (enseignantDto.isProfilEtab (ProfilEnum.PROFIL_ENSEIGNANT, etablissementIdLg)) {
            enseignant = getPersonnesProfsDataParPersEducNatDto (enseignantDto);

            // ajout des droits du profil

            List<Long> etabIdList = new ArrayList<Long> (1);
            etabIdList.add (etablissementIdLg);
            List<ProfilEnum> profilList =
                    droitCommunicationBusiness.getProfilsActivePourPersonDansEtab (enseignantDto.getPersonneId (),
                                                                                   etabIdList);
            // The right flags are only set when at least one active profile is found. With an
            // empty list they keep the values that getPersonnesProfsDataParPersEducNatDto left.
            if (!profilList.isEmpty ()) {
                enseignant.setDroitEleve (profilList.contains (ProfilEnum.PROFIL_ELEVE));
                enseignant.setDroitEnseignant (profilList.contains (ProfilEnum.PROFIL_ENSEIGNANT));
                enseignant.setDroitPersonnel (profilList.contains (ProfilEnum.PROFIL_PERSONNEL));
                enseignant.setDroitParent (profilList.contains (ProfilEnum.PROFIL_PARENT));
                enseignant.setDroitInvite (profilList.contains (ProfilEnum.PROFIL_INVITE));
            }
        }
        return enseignant;
    }

    /**
     * Retourne le code du porteur RRA
     */
    public String getCodePorteurRRA() throws Exception {
        // Read from the application configuration on each call.
        return configAppli.getProprieteStr ("CODE_PORTEUR_RRA");
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public org.valnorex.services.ria.admin.api.services.dto.PersonneDto getPersonneDtoById(Long personneId) throws Exception {
        // The mapped annuaire person is cast to the admin API type expected by the client.
        return (org.valnorex.services.ria.admin.api.services.dto.PersonneDto) adapter.map (personneBusiness.getPersonneDto (personneId, null),
                            org.valnorex.services.ria.admin.api.services.dto.PersonneDto.class);
    }

    public void setPersEducNatBusiness(PersEducNatBusiness persEducNatBusiness) {
        this.persEducNatBusiness = persEducNatBusiness;
    }

    public void setEleveBusiness(EleveBusiness eleveBusiness) {
        this.eleveBusiness = eleveBusiness;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }

    public void setPersRelationBusiness(PersRelationBusiness persRelationBusiness) {
        this.persRelationBusiness = persRelationBusiness;
    }
    
    public void setAdapter (Adapter adapter) {
        this.adapter = adapter;
    }

    public void setPartenariatAdminBusiness (PartenariatAdminBusiness partenariatAdminBusiness) {
        this.partenariatAdminBusiness = partenariatAdminBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreAutresParEtablissement (String etablissement) throws Exception {
        return autreBusiness.getNombreAutresParEtablissement (new Long (etablissement), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreElevesParEtablissement (String etablissementIdStr, Boolean isActifBln) throws Exception {
        return eleveBusiness.getNombreElevesParEtablissement (new Long (etablissementIdStr), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreEnseignantsParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        return persEducNatBusiness.getNombrePersEducNatEtablissement(new Long(etablissementIdStr), ProfilEnum.PROFIL_ENSEIGNANT, null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombrePersonnelParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        return persEducNatBusiness.getNombrePersEducNatEtablissement(new Long(etablissementIdStr), ProfilEnum.PROFIL_PERSONNEL, null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreParentsParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        return persRelationBusiness.getNombreParentsParEtablissement(new Long(etablissementIdStr), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreAutresParEtablissement(String etablissementIdStr, Boolean isActifBln) throws Exception {
        return autreBusiness.getNombreAutresParEtablissement(new Long(etablissementIdStr), null);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreClassesEtablissement(String etablissementIdStr) throws Exception {
        return etablissementBusiness.getNombreClassesEtablissement(new Long(etablissementIdStr));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombrePersonnesSupprimeesParEtablissement(String etablissementIdStr) throws Exception {
        return personneBusiness.getNombrePersonnesSupprimeesParEtablissement(new Long(etablissementIdStr));
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreComptesActifsParEtablissement(String etablissementIdStr) throws Exception {
       return personneBusiness.getNombreComptesActifsParEtablissement(new Long(etablissementIdStr));
    }


    @GwtRpcSecured
    @GwtPorteurContext
    public Integer getNombreGroupeAdminParEtablissement(String etablissementIdStr, Boolean isGroupeLocal) throws Exception {
        // A null count is passed through as null. Otherwise the Long is narrowed to an int.
        Long result = groupeBusiness.getNombreGroupeAdminParEtablissement(new Long(etablissementIdStr), isGroupeLocal);
        if(result == null) {
            return null;
        } else {
            return new Integer(result.intValue());
        }
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<org.valnorex.services.ria.admin.api.services.dto.PersonneDto> getPersonneDtoDoublonList(org.valnorex.services.ria.admin.api.services.dto.PersonneDto personneDto) throws Exception {
        PersonneDto personneAnnuaireDto =
                (PersonneDto) adapter.map(personneDto, PersonneDto.class);
        // Name and first name are normalised the same way as stored names so the duplicate search
        // compares like with like.
        personneAnnuaireDto.setNomUsage(StringUtilsENT.formateNom(personneDto.getNomUsage()));
        personneAnnuaireDto.setPrenom(StringUtilsENT.formatePrenom(personneDto.getPrenom()));
        // Only the establishment id is set, which is enough to scope the duplicate search.
        EtablissementDto etablissementDto = new EtablissementDto();
        etablissementDto.setEtablissementId(new Long(personneDto.getEtablissementData().getId()));
        personneAnnuaireDto.setEtablissementDto(etablissementDto);
        List<PersonneDto> personneDtoList = personneBusiness.getPersonneDtoDoublonList(personneAnnuaireDto);

        // Each duplicate's establishment is reloaded by id so the client gets full establishment
        // data. This costs one lookup per result.
        for(PersonneDto personneDto2 : personneDtoList) {
            personneDto2.setEtablissementDto(etablissementBusiness.getEtablissementDto(personneDto2.getEtablissementDto().getEtablissementId()));
        }

        // Returns an empty list when no duplicate is found.
        return adapter.mapToList(personneDtoList, org.valnorex.services.ria.admin.api.services.dto.PersonneDto.class);
    }

    public void setGroupeBusiness (GroupeArbreBusiness groupeBusiness) {
        this.groupeBusiness = groupeBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationEleve(EleveDto eleveDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        // Records the current time and the pupil's id so the feed tracking knows this record was
        // changed through the administration.
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(eleveDto.getPersonneId().longValue()));
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_ELEVE);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationParent(PersRelationDto persRelationDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(persRelationDto.getPersonneId().longValue()));
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_PERSRELATION);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationEnseignant(PersEducNatDto persEducNatDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(persEducNatDto.getPersonneId().longValue()));
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_PERSEDUCNAT);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    @GwtRpcSecured
    @GwtPorteurContext
    private void modifierSuiviAlimentationPersonnel(PersEducNatDto persEducNatDto, AcademieDto academieDto) throws ServiceTechniqueException, ServiceFonctionnelleException {
        SuiviAlimentationDto suiviAlimentationDto = new SuiviAlimentationDto();
        suiviAlimentationDto.setDateModif(new Date());
        suiviAlimentationDto.setDataIdLg(new Long(persEducNatDto.getPersonneId().longValue()));
        // Staff and teachers are both tracked under the same REF_PERSEDUCNAT reference.
        suiviAlimentationDto.setDataTable(TypeReferenceEnum.REF_PERSEDUCNAT);
        suiviAlimentationDto.setAcademieDto(academieDto);
        annuaireUtilBusiness.majSuiviAlimentationDto(suiviAlimentationDto);
    }

    public void setAnnuaireUtilBusiness (AnnuaireUtilBusiness annuaireUtilBusiness) {
        this.annuaireUtilBusiness = annuaireUtilBusiness;
    }

   @GwtRpcSecured
   @GwtPorteurContext
   public boolean supprimerPersonne(Long personneId) throws Exception {
        // Looks up the person as pupil, then staff of national education, then relative, then
        // other. The first match wins, and only that record is logically deleted.
        PersonneDto persDto = eleveBusiness.getEleveDto(personneId);
        if (persDto == null) {
            persDto = persEducNatBusiness.getPersEducNatDto(personneId, null);
            if (persDto == null) {
                persDto = persRelationBusiness.getPersRelationDto(personneId);
                if (persDto != null) {
                    persRelationBusiness.suppLogiquePersRelationDto(personneId);
                } else {
                    persDto = autreBusiness.getAutreDtoParId(personneId);
                    if (persDto != null)
                        autreBusiness.suppLogiqueInvite(personneId);
                }
            } else {
                persEducNatBusiness.suppLogiquePersEducNatDto(personneId);
            }
        } else {
            eleveBusiness.suppLogiqueEleveDto(personneId);
        }
        // No mail is sent when none of the four lookups found the person.
        if (persDto != null) {
            PorteurDto porteurDto = etablissementBusiness.getPorteurDto(MethodeCommune.getCodePorteurConnecte());
            // The mail goes to the person's single address. The sender details come from the
            // carrier of the connected user, not the person's own establishment.
            emailApplicatifUtils.envoyerMailSuppressionPersonne(Arrays.asList(persDto.getEmail()), porteurDto.getEmailProjet(), porteurDto.getNom(), persDto.getAlias());
        }

       // webService portail pour suppression logique
       Date oDateSuppression = new Date(GregorianCalendar.getInstance().getTimeInMillis());
       // Only the day is sent, formatted as dd/MM/yyyy in the server's default time zone.
       String dateSuppression = new SimpleDateFormat("dd/MM/yyyy").format(oDateSuppression);
       webServicesPortailBusiness.suppressionLogiqueUtilisateur(personneId, dateSuppression);
        return true;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public boolean hasLiensAvecEleve(Long personneId) throws Exception {
        // True as soon as the person has at least one link to a pupil.
        return !persRelationBusiness.getLienPersonneEleveDtoParPersonneId(personneId).isEmpty();
    }

   @GwtRpcSecured
   @GwtPorteurContext
   public List<MefData> getMefDtoParEtablissementParFiliere(String etablissementId, String filiereId) throws Exception {
       List<MefData> mefList;
       try {
           mefList = adapter.mapToList(groupeScolariteBusiness.getMefDtoParEtablissementParFiliere(Long.valueOf(etablissementId), Long.valueOf(filiereId)), MefData.class);
       } catch (Exception e) {
           // Logged here and rethrown unchanged so the RPC caller still receives the failure.
           LOGGER.error(e.getMessage(), e.fillInStackTrace());
           throw e;
       }
       return mefList;
   }

   @GwtRpcSecured
   @GwtPorteurContext
   public List<ClasseData> getClasseDtoParEtablissementParFiliereParMef(String etablissementId, String filiereId, String mefId) throws Exception {
       List<ClasseData> classesList;
       try {
           classesList = adapter.mapToList(groupeScolariteBusiness.getClasseDtoParEtablissementParFiliereParMef(Long.valueOf(etablissementId), Long.valueOf(filiereId), Long.valueOf(mefId)), ClasseData.class);

           for (ClasseData classeData : classesList) {
               String classeName = classeData.getCode();
               // A blank code, or one not ending in a digit, is used as its own sort key. The
               // other branch would fail on an empty code because charAt(-1) throws.
               if (classeName == null || "".equals(classeName) || !Character.isDigit(classeName.charAt(classeName.length() - 1)))
                   classeData.set("classeNameToOrder", classeName);
               else {
                   // numéro final complété par des zéros pour un tri naturel
                   int indexStart = classeName.length() - 2;

                   while (indexStart >= 0 && Character.isDigit(classeName.charAt(indexStart))) {
                       indexStart--;
                   }
                   // The trailing number is zero-padded to nine digits. For example, "6A2" becomes
                   // "6A000000002" and "6A10" becomes "6A000000010", so the string sort puts 2
                   // before 10. An all-digit code such as "12" gets an empty prefix. More than ten
                   // trailing digits, or a value beyond the int range, makes Integer.valueOf
                   // throw, and the catch below rethrows that exception.
                   String newClasseName = classeName.substring(0, ++indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
                   classeData.set("classeNameToOrder", newClasseName);
               }
           }

           // Sorts on the padded key as a plain string. Null entries, and entries without a key
           // (from a null code), go before the others. Codes with different prefixes still compare
           // character by character.
           Collections.sort(classesList, new Comparator<ClasseData>() {
               @Override
               public int compare(ClasseData o1, ClasseData o2) {
                   if (o1 == o2) return 0;
                   if (o1 == null) return -1;
                   if (o2 == null) return 1;
                   if (o1.get("classeNameToOrder") == null)
                       return -1;
                   if (o2.get("classeNameToOrder") == null)
                       return 1;

                   return o1.get("classeNameToOrder").toString().compareTo(o2.get("classeNameToOrder").toString());
               }
           });


       } catch (Exception e) {
           LOGGER.error(e.getMessage(), e.fillInStackTrace());
           throw e;
       }
       return classesList;
   }

   public void setEmailApplicatifUtils (EmailApplicatifUtils emailApplicatifUtils) {
       this.emailApplicatifUtils = emailApplicatifUtils;
   }

    public void setWebServicesPortailBusiness(WebServicesPortailBusiness webServicesPortailBusiness) {
        this.webServicesPortailBusiness = webServicesPortailBusiness;
    }

    public void setDroitCommunicationBusiness(DroitCommunicationBusiness droitCommunicationBusiness) {
        this.droitCommunicationBusiness = droitCommunicationBusiness;
    }

    @GwtRpcSecured
    @GwtPorteurContext
    public List<MefData> getListeMefsDtoParEtablissementParFiliereParClasse(String etablissementId, List<Long> lstClasseId) throws Exception {
        // The establishment id is passed on as a string, unlike the other methods, which parse it
        // to a Long first.
        List<MefDto> lstMefsDto = etablissementBusiness.getListeMefsDtoParEtablissementParFiliereParClasse(etablissementId, lstClasseId);
        return adapter.mapToList(lstMefsDto, MefData.class);
    }

}
