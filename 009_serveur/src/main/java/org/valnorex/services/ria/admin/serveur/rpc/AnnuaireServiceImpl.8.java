package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import org.valnorex.services.ria.admin.api.services.AnnuaireService;
import org.valnorex.services.ria.admin.api.services.data.ClasseData;
import org.valnorex.services.ria.admin.api.services.data.DisciplineData;
import org.valnorex.services.ria.admin.api.services.data.FiliereData;
import org.valnorex.services.ria.admin.api.services.data.FonctionData;
import org.valnorex.services.ria.admin.api.services.data.MatiereData;
import org.valnorex.services.ria.admin.api.services.data.MefData;
import org.valnorex.services.ria.admin.api.services.data.ParentsData;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.services.ria.admin.serveur.rpc.wsZimbra.CompteManuelZimbra;
import org.valnorex.socle.api.admin.business.PagePubliqueBusiness;
import org.valnorex.socle.api.annuaire.business.DroitCommunicationBusiness;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.business.PersEducNatBusiness;
import org.valnorex.socle.api.annuaire.business.PersRelationBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.annuaire.dto.PersRelationDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.utils.StringUtilsENT;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class AnnuaireServiceImpl extends RemoteServiceServlet implements AnnuaireService
{
	private EtablissementBusiness etablissementBusiness;
	private PersRelationBusiness persRelationBusiness;
	private PersEducNatBusiness persEducNatBusiness;
	private PersonneBusiness personneBusiness;
	private PagePubliqueBusiness pagePubliqueBusiness;
	private Adapter adapter;
	private CompteManuelZimbra compteManuelZimbra;
	private DroitCommunicationBusiness droitCommunicationBusiness;

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public ParentsData sauvegarderParent(
			ParentsData parent, boolean actifBln, boolean editeurBln, String idEtablissementStr)
			throws Exception {
		// idEtablissementStr must be a decimal number. Otherwise new Long throws
		// NumberFormatException before anything is saved.
		EtablissementDto etablissementDto
				= etablissementBusiness.getEtablissementDto(new Long(idEtablissementStr));
		// on recupere la personne a modifier
		PersRelationDto persRelationDtoResult = null;
		// si son identifiant est null c est qu'il s'agit d'une
		// creation
		if (parent.get("id") == null)
		{
		    // CRÉATION

			PersonneDto personneDto = new PersonneDto();
			personneDto.setNomUsage(StringUtilsENT.formateNom(parent.getNom()));
			personneDto.setNomPatronymique(StringUtilsENT.formateNom(parent.getNom()));
			personneDto.setPrenom(StringUtilsENT.formatePrenom(parent.getPrenom()));
			personneDto.setDateNaissance(parent.getDateNaissance());
			
			PersRelationDto persRelationDto = (PersRelationDto) adapter.map(parent, PersRelationDto.class);
			persRelationDto.setNomCanonique("");
			persRelationDto.setNomAffichage("");
			// The login is generated before the insert. The record is then read back with it to
			// obtain the generated id and alias.
			String login = this.personneBusiness.genereLoginUnique
                    (persRelationDto.getNomUsage(), persRelationDto.getPrenom());
			persRelationDto.setEtablissementDto(etablissementDto);
			persRelationDto.setAcademieSuiviDto(etablissementDto.getAcademieDto());
			// insertion en base
			persRelationBusiness.ajoutPersRelationDto(persRelationDto);
			// on recupere cet enregistrement afin d'avoir le login et l id
			persRelationDtoResult= persRelationBusiness.getPersRelationDtoByLogin(login);
			// on creer ensuite le compte Zimbra par WS
			// on met l'id dans la personne que l'on va passer par WS
			persRelationDto.setPersonneId(persRelationDtoResult.getPersonneId());
			// The Zimbra account is created only after the re-read, because it needs the
			// personneId set just above.
			compteManuelZimbra.creationCompteZimbra(persRelationDto);
			// Setting the id on the returned parent makes a later save of the same object take the
			// modification branch.
			parent.set("id", persRelationDtoResult.getPersonneId().toString());
			parent.set("alias",persRelationDtoResult.getAlias().toString());
		}
		// sinon c est une modification
		else
		{
            // MODIFICATION
            PersRelationDto pers = persRelationBusiness.getPersRelationDto(new Long(parent.getId()));
            String ancienAlias=pers.getAlias();
            String alias=parent.getAlias();
            // The availability check runs only when the alias differs from the stored one
            // (trimmed) or none is stored yet. This way re-saving an unchanged alias does not
            // reject it as taken.
            if (ancienAlias==null || !ancienAlias.trim().equals(alias))
            {
                // on verifie si on peut mettre l'alias,
                List<String> listeLoginDispo =
                        this.personneBusiness.getLoginUnique
                                (parent.getAlias(), pers.getPrenom(), pers.getNomUsage(),
                                        pers.getPersonneId());
                // A non-empty result from getLoginUnique aborts the whole save with message
                // "alias", before any field is updated.
                if (listeLoginDispo != null && !listeLoginDispo.isEmpty())
                {
                    throw new Exception("alias");
                }
            }
            // The alias is stored after loginClean, so it is trimmed, lowercased and stripped of
            // spaces, apostrophes, underscores and accents.
            pers.setAlias(loginClean(parent.getAlias()));
            pers.setEmail (parent.getMail());
            pers.setTelephonePersonnel(parent.getTelephone1());
            pers.setTelephonePortable(parent.getTelephone2());
            pers.setTelephoneProfessionnel(parent.getTelephone3());
            pers.setCodePostalPersonnelle(parent.getCodePostal());
            pers.setVillePersonnelle(parent.getCommune());
            pers.setAdressePersonnelle(parent.getAdresse());
            // si le compte n'est pas aaf
            if (!pers.isCompteAAF())
            {
                pers.setNomUsage(StringUtilsENT.formateNom(parent.getNom()));
                pers.setNomPatronymique(StringUtilsENT.formateNom(parent.getNom()));
                pers.setPrenom(StringUtilsENT.formatePrenom(parent.getPrenom()));
                pers.setDateNaissance(parent.getDateNaissance());
            }
            pers.setAcademieSuiviDto(etablissementDto.getAcademieDto());
			persRelationBusiness.majPersRelationDto(pers);
            persRelationDtoResult = pers;
		}
	    // gestion des droits de communication
	    // des rôles par profil
	    Long parentIdlg = persRelationDtoResult.getPersonneId();
	    // Runs for both creation and modification, using the id from the stored record.
	    droitCommunicationBusiness.activeDroitPersonneProfilParEtab
			    (parentIdlg,
			     parent.isDroitEleve(),
			     parent.isDroitEnseignant(),
			     parent.isDroitInvite(),
			     parent.isDroitParent(),
			     parent.isDroitPersonnel(),
			     etablissementDto.getEtablissementId());

		// on supprime l'association éditeur existante
        pagePubliqueBusiness.supprimerPersonnePagePublique
		                (parentIdlg,
						 new Long(idEtablissementStr));
		// Ajout, modification de l'éditeur de la page publique
		if (editeurBln)
		{
			// The existing association was deleted just above. Adding it back only when editeurBln
			// is set means unchecking removes it and re-saving never duplicates it.
			pagePubliqueBusiness.ajouterPersonnePagePublique
					(parentIdlg,
					 new Long(idEtablissementStr));
		}
		// suivi des alimentations
		modifierSuiviAlimentationParent
				(persRelationDtoResult, etablissementDto.getAcademieDto());
	    // rôle éditeur de page publique
	    majIsEditeurPagePublique
			    (etablissementDto.getPorteurDto().getCode(),
			     editeurBln,
			     persRelationDtoResult.getPersonneId(),
			    new Long(idEtablissementStr));
	    return parent;
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<String> getLoginDisponible(String id, String login, String etablissementId) throws Exception {
	    EtablissementDto etablissementDto = etablissementBusiness.getEtablissementDto(new Long(etablissementId));
        PersonneDto personneDto = personneBusiness.getPersonneDto(new Long(id), etablissementDto.getPorteurDto().getCode());
		// Spaces are removed from first and last name before computing candidates, the same as in
		// the overload below.
		List<String> liste = personneBusiness.getLoginUnique(login, personneDto.getPrenom().replaceAll(" ", ""), personneDto.getNomUsage().replaceAll(" ", ""),
                new Long(id));
		return liste;
	}

    /**
     * retourne les logins disponibles pour l'alias, le nom et le prenom
     * (espaces supprimes)
     */
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<String> getLoginDisponible
            (String login, String nom, String prenom, String etablissementId)
            throws Exception
    {
        // Unlike the other overload, no person id is passed to getLoginUnique.
        return personneBusiness.getLoginUnique(login.replaceAll(" ", ""), prenom.replaceAll(" ", ""), nom.replaceAll(" ", ""), null);
    }

    private String loginClean(String login)
	{
		// The login must not be null. " Jean_D'Arc " becomes "jeandarc".
		login = login.trim();
		login = login.replaceAll(" ", "");
		login = login.replaceAll("'", "");
		login = login.replaceAll("_", "");
		login = login.toLowerCase();
		login = StringUtilsENT.supprimeAccent(login);
		return login;
	}

	@Override
    @GwtRpcSecured
    @GwtPorteurContext
	public List<ClasseData> getClasseListByEtablissement(String etablissemenentId) throws Exception
	{
        List<ClasseData> result = adapter.mapToList(etablissementBusiness.getClasseListByEtablissement(new Long(etablissemenentId)), ClasseData.class);

        // Tri par nom de classe
		
        // ajout d'un attribut zero padding
        for (ClasseData classeDataIt : result)
        {
        	// traitement des 0 à ajouter sur le nombre final
            String classeName = classeDataIt.getCode();
            // The empty check guards charAt(length-1). Null, empty or non-numeric endings keep the
            // code unchanged as their sort key.
            if(classeName == null || "".equals(classeName) || !Character.isDigit(classeName.charAt(classeName.length()-1))) 
            {
            	//CLASSE ne se termine pas par un nombre, on ne change rien
            	classeDataIt.set("classeNameToOrder", classeName);
            	continue;
            }

            // Scans back from the second-to-last character while it is a digit. For "2NDE12" the
            // loop stops on 'E' at index 3, and the increment below gives 4, the start of "12".
            int indexStart = classeName.length()-2;

            while(indexStart >= 0)
            {
            	if(!(Character.isDigit(classeName.charAt(indexStart))))
            		break;
            	indexStart--;
            }
            // For an all-digit code such as "12" the loop ends at -1, so the prefix is empty and
            // the whole code is padded.
            indexStart++;
            
            // Pads the trailing number to nine digits so that plain string order matches numeric
            // order: "CP2" becomes "CP000000002" and sorts before "CP000000010". A trailing number
            // above Integer.MAX_VALUE makes Integer.valueOf throw NumberFormatException.
            String newClasseName = classeName.substring(0, indexStart) + String.format("%09d", Integer.valueOf(classeName.substring(indexStart)));
            classeDataIt.set("classeNameToOrder", newClasseName);
        }
        Collections.sort(result, new Comparator<ClasseData>(){
					@Override
					public int compare(ClasseData o1, ClasseData o2) 
                    {
                        // Null elements sort first. Keys are compared case-sensitively after
                        // padding.
                        if (o1 == o2)
                            return 0;
                        if (null == o1)
                            return -1;
                        if (null == o2)
                            return 1;
                        // Only a null code leaves a null key, and those classes sort first.
                        if (o1.get("classeNameToOrder") == null)
                            return -1;
                        if (o2.get("classeNameToOrder") == null)
                            return 1;
                        return o1.get("classeNameToOrder").toString().compareTo(o2.get("classeNameToOrder").toString());
                    }
				});
		return result;
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<DisciplineData> getDisciplineList(String etablissemenentId) throws Exception
	{
	    return adapter.mapToList(etablissementBusiness.getDisciplineDtoList(new Long(etablissemenentId)), DisciplineData.class);
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<FiliereData> getFiliereListParEtablissement(String etablissementId) throws Exception
	{
	    return adapter.mapToList(etablissementBusiness.getFiliereListParEtablissement(new Long (etablissementId)), FiliereData.class);
	}

	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<MefData> getMefListParEtablissement(String etablissementId) throws Exception
	{
	    List<MefData> result = adapter.mapToList(etablissementBusiness.getMefListParEtablissement(new Long(etablissementId)), MefData.class);
        Collections.sort(result, new Comparator<MefData>(){
            @Override
            public int compare(MefData o1, MefData o2)
            {
                // Case-insensitive order on libelle. Every element needs a non-null libelle, or
                // toString throws NullPointerException.
                return o1.get("libelle").toString().compareToIgnoreCase(o2.get("libelle").toString());}
            });
		return result;    
	}

    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<FonctionData> getFonctionListParEtablissement(String etablissementId) throws Exception
    {
        List<FonctionData> result = adapter.mapToList(persEducNatBusiness.getFonctionParEtablissement(new Long(etablissementId)), FonctionData.class);
        Collections.sort(result, new Comparator<FonctionData>(){
            @Override
            public int compare(FonctionData o1, FonctionData o2)
            {
                // Same rule as the other sorts, applied to libelleLong.
                return o1.get("libelleLong").toString().compareToIgnoreCase(o2.get("libelleLong").toString());
            }
        });
        return result;
    }
    @Override
    @GwtRpcSecured
    @GwtPorteurContext
    public List<DisciplineData> getDisciplineListParFonctionParEtablissement(String fonctionId, String etablissementId) throws Exception
    {
        List<DisciplineData> result = adapter.mapToList(etablissementBusiness.getDisciplineListParFonctionParEtablissement(new Long(fonctionId), new Long(etablissementId)), DisciplineData.class);
        
        Collections.sort(result, new Comparator<DisciplineData>(){
            @Override
            public int compare(DisciplineData o1, DisciplineData o2)
            {
                return o1.get("libelle").toString().compareToIgnoreCase(o2.get("libelle").toString());
            }
        });
        return result;
    }    
	@Override
	@GwtRpcSecured
	@GwtPorteurContext
	public List<MatiereData> getMatiereListParEtablissement(String etablissementId) throws Exception
	{
	    List<MatiereData> result = adapter.mapToList(etablissementBusiness.getMatiereDtoList(new Long(etablissementId)), MatiereData.class);
        Collections.sort(result, new Comparator<MatiereData>(){
            @Override
            public int compare(MatiereData o1, MatiereData o2)
            {
                return o1.get("libelle").toString().compareToIgnoreCase(o2.get("libelle").toString());
            }
        });
		
		return result;
	}
}
