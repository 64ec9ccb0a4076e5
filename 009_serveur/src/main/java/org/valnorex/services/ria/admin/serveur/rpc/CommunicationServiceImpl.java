/*
 * Serves the directory-visibility and chat settings of a school over GWT RPC by converting between
 * the client's map-backed DTOs and the business layer's DTOs. Visibility rights are held as one
 * row per (source profile, target profile) pair with a boolean right. The read method turns these
 * rows into one summary per source profile, and the save method expands each summary back into
 * five rows. The chat profile and chat role methods copy values field by field in both directions.
 * All calls go through the injected CommunicationBusiness.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.CommunicationService;
import org.valnorex.services.ria.admin.api.services.dto.AnnuaireDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatProfilDto;
import org.valnorex.services.ria.admin.api.services.dto.ChatRoleDto;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.admin.business.CommunicationBusiness;
import org.valnorex.socle.api.admin.dto.PageBlancheDto;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;

@GwtRpcEndPoint
public class CommunicationServiceImpl extends RemoteServiceServlet implements
                                                                   CommunicationService
{
  private static final long serialVersionUID = -6805160445013154080L;

  private Adapter adapter;

  private CommunicationBusiness communicationBusiness;

  public void setAdapter(Adapter adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Index of the target profile in the rights table, or -1 if unknown.
   */
  private int correspondance(String cible)
  {
    if (cible.equals("INVITE"))
    {
      return 4;
    }
    else if (cible.equals("ELEVE"))
    {
      return 0;
    }
    else if (cible.equals("ENSEIGNANT"))
    {
      return 1;
    }
    else if (cible.equals("PERSONNE_REL_ELEVE"))
    {
      return 3;
    }
    else if (cible.equals("PERSONNEL_NON_ENSEIGNANT"))
    {
      return 2;
    }
    return -1;
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public List<AnnuaireDto> parametreAnnuaireDroitsConsultation(
          String etablissementIdStr) throws Exception
  {
    Long etablissementId = new Long(etablissementIdStr);
    List<AnnuaireDto> listeFinal = new ArrayList<AnnuaireDto>();
    List<PageBlancheDto> liste = communicationBusiness
            .parametreAnnuaireDroitsConsultation(etablissementId);
    Boolean[] tableauBoolean = new Boolean[5];

    // When no rights are stored yet, the method seeds the full 5×5 matrix (25 rows, every right
    // false), persists it and reads it back. The conversion below therefore always works on stored
    // rows, including their names.
    if (liste == null || liste.size() <= 0)
    {
      liste = new ArrayList<PageBlancheDto>();
      for (int i = 0; i < 5; i++)
      {
        String source = null;
        if (i == 0)
        {
          source = "ELEVE";
        }
        else if (i == 1)
        {
          source = "ENSEIGNANT";
        }
        else if (i == 2)
        {
          source = "INVITE";
        }
        else if (i == 3)
        {
          source = "PERSONNE_REL_ELEVE";
        }
        else if (i == 4)
        {
          source = "PERSONNEL_NON_ENSEIGNANT";
        }
        for (int j = 0; j < 5; j++)
        {
          String dest = null;
          if (j == 0)
          {
            dest = "ELEVE";
          }
          else if (j == 1)
          {
            dest = "ENSEIGNANT";
          }
          else if (j == 2)
          {
            dest = "INVITE";
          }
          else if (j == 3)
          {
            dest = "PERSONNE_REL_ELEVE";
          }
          else if (j == 4)
          {
            dest = "PERSONNEL_NON_ENSEIGNANT";
          }
          PageBlancheDto blancheDto = new PageBlancheDto();
          blancheDto.setSource(source);
          blancheDto.setCible(dest);
          blancheDto.setDroitBln(false);
          liste.add(blancheDto);
        }
      }
      communicationBusiness.ajouterAnnuaireDtoDroitsConsultation(liste,
              etablissementId);
      liste = communicationBusiness
              .parametreAnnuaireDroitsConsultation(etablissementId);
    }
    // The summary index i uses the same profile numbering as correspondance, so i=2 selects
    // PERSONNEL_NON_ENSEIGNANT rows even though the seeding loop above lists INVITE third.
    for (int i = 0; i <= 4; i++)
    {
      String nomStr = "";
      Iterator<PageBlancheDto> iterator = liste.iterator();
      while (iterator.hasNext())
      {
        PageBlancheDto pageBlancheDto = iterator.next();
        if (4 == i
            && pageBlancheDto.getSource()
                    .equals("INVITE"))
        {
          // Each matching row sets the flag at its target's index. For example, the row source
          // ENSEIGNANT, cible INVITE, droit true is read when i=1 and sets tableauBoolean[4]=true.
          // nomStr ends up holding the name of the last matching row, or "" if none matched.
          tableauBoolean[correspondance(pageBlancheDto.getCible())] = pageBlancheDto
                  .isDroitBln();
          nomStr = pageBlancheDto.getNomStr();
        }
        else if (0 == i
                 && pageBlancheDto.getSource()
                         .equals("ELEVE"))
        {
          tableauBoolean[correspondance(pageBlancheDto.getCible())] = pageBlancheDto
                  .isDroitBln();
          nomStr = pageBlancheDto.getNomStr();
        }
        else if (1 == i
                 && pageBlancheDto.getSource()
                         .equals("ENSEIGNANT"))
        {
          tableauBoolean[correspondance(pageBlancheDto.getCible())] = pageBlancheDto
                  .isDroitBln();
          nomStr = pageBlancheDto.getNomStr();
        }
        else if (3 == i
                 && pageBlancheDto.getSource()
                         .equals("PERSONNE_REL_ELEVE"))
        {
          tableauBoolean[correspondance(pageBlancheDto.getCible())] = pageBlancheDto
                  .isDroitBln();
          nomStr = pageBlancheDto.getNomStr();
        }
        else if (2 == i
                 && pageBlancheDto.getSource()
                         .equals("PERSONNEL_NON_ENSEIGNANT"))
        {
          tableauBoolean[correspondance(pageBlancheDto.getCible())] = pageBlancheDto
                  .isDroitBln();
          nomStr = pageBlancheDto.getNomStr();
        }
      }
      // The flags are passed in index order 0, 1, 3, 2, 4, that is ELEVE, ENSEIGNANT,
      // PERSONNE_REL_ELEVE, PERSONNEL_NON_ENSEIGNANT, INVITE. Keep this order in step with the
      // AnnuaireDto constructor.
      AnnuaireDto annuaireDto = new AnnuaireDto(nomStr, i, tableauBoolean[0],
              tableauBoolean[1], tableauBoolean[3], tableauBoolean[2],
              tableauBoolean[4]);
      listeFinal.add(annuaireDto);
    }
    return listeFinal;
  }

  @SuppressWarnings({"unchecked"})
  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void sauvegardeAnnuaireDtoDroitsConsultation(
          List<AnnuaireDto> liste, String etablissementIdStr)
          throws Exception
  {
    List<PageBlancheDto> pageBlancheList = new ArrayList<PageBlancheDto>();
    // Each summary becomes five rows, one per target profile. The "id" property chooses the source
    // with the same numbering as correspondance, and any other id leaves the source as "". The
    // flags are read from the keys ELEVE, PROF, PARENT, PERS and AUTRE.
    for (AnnuaireDto annuaire : liste)
    {
      String source = "";
      if (((Integer)annuaire.get("id")).equals(new Integer(4)))
      {
        source = "INVITE";
      }
      else if (((Integer)annuaire.get("id")).equals(new Integer(0)))
      {
        source = "ELEVE";
      }
      else if (((Integer)annuaire.get("id")).equals(new Integer(1)))
      {
        source = "ENSEIGNANT";
      }
      else if (((Integer)annuaire.get("id")).equals(new Integer(3)))
      {
        source = "PERSONNE_REL_ELEVE";
      }
      else if (((Integer)annuaire.get("id")).equals(new Integer(2)))
      {
        source = "PERSONNEL_NON_ENSEIGNANT";
      }
      PageBlancheDto blancheDto = new PageBlancheDto();
      blancheDto.setSource(source);
      blancheDto.setCible("ELEVE");
      blancheDto.setDroitBln((Boolean)annuaire.get("ELEVE"));
      pageBlancheList.add(blancheDto);

      blancheDto = new PageBlancheDto();
      blancheDto.setSource(source);
      blancheDto.setCible("ENSEIGNANT");
      blancheDto.setDroitBln((Boolean)annuaire.get("PROF"));
      pageBlancheList.add(blancheDto);

      blancheDto = new PageBlancheDto();
      blancheDto.setSource(source);
      blancheDto.setCible("PERSONNE_REL_ELEVE");
      blancheDto.setDroitBln((Boolean)annuaire.get("PARENT"));
      pageBlancheList.add(blancheDto);

      blancheDto = new PageBlancheDto();
      blancheDto.setSource(source);
      blancheDto.setCible("PERSONNEL_NON_ENSEIGNANT");
      blancheDto.setDroitBln((Boolean)annuaire.get("PERS"));
      pageBlancheList.add(blancheDto);

      blancheDto = new PageBlancheDto();
      blancheDto.setSource(source);
      blancheDto.setCible("INVITE");
      blancheDto.setDroitBln((Boolean)annuaire.get("AUTRE"));
      pageBlancheList.add(blancheDto);
    }

    communicationBusiness.sauvegardeAnnuaireDtoDroitsConsultation(
            pageBlancheList, new Long(etablissementIdStr));
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void sauvegarderChatProfilDto(ChatProfilDto chatProfilDto)
          throws Exception
  {
    // Uses the fully qualified business-side ChatProfilDto, whose simple name clashes with the
    // imported client-side DTO. The "etablissement" property must hold a numeric string, or
    // Long.parseLong throws.
    org.valnorex.socle.api.admin.dto.ChatProfilDto chatProfilAdminDto = new org.valnorex.socle.api.admin.dto.ChatProfilDto();
    chatProfilAdminDto.setAutreDroit((String)chatProfilDto.get("AUTRE"));
    chatProfilAdminDto.setEducId(Long.parseLong((String)chatProfilDto
            .get("etablissement")));
    chatProfilAdminDto.setEleveDroit((String)chatProfilDto.get("ELEVE"));
    chatProfilAdminDto.setEnseignantDroit((String)chatProfilDto.get("PROF"));
    chatProfilAdminDto
            .setParentDroit((String)chatProfilDto.get("PARENT"));
    chatProfilAdminDto.setPersEducDroit((String)chatProfilDto.get("PERS"));
    communicationBusiness.sauvegarderChatProfilDto(chatProfilAdminDto);
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public ChatProfilDto getChatProfilDtoParEtablissement(String educId)
          throws Exception
  {
    org.valnorex.socle.api.admin.dto.ChatProfilDto profil = communicationBusiness
            .getChatProfilDtoParEtablissement(Long.parseLong(educId));
    // Ids are sent back as strings, so the client receives them in the same form that
    // sauvegarderChatProfilDto parses.
    return new ChatProfilDto(Long.toString(profil.getId()), profil
            .getEleveDroit(), profil.getEnseignantDroit(), profil
            .getParentDroit(), profil.getPersEducDroit(), profil
            .getAutreDroit(), Long.toString(profil.getEducId()));
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public void sauvegarderChatRoleDto(ChatRoleDto chatRoleDto)
          throws Exception
  {
    // Works like sauvegarderChatProfilDto, except that every right is a Boolean instead of a
    // String.
    org.valnorex.socle.api.admin.dto.ChatRoleDto chatRoleAdminDto = new org.valnorex.socle.api.admin.dto.ChatRoleDto();
    chatRoleAdminDto.setAutreDroit((Boolean)chatRoleDto.get("AUTRE"));
    chatRoleAdminDto.setEducId(Long.parseLong((String)chatRoleDto
            .get("etablissement")));
    chatRoleAdminDto.setEleveDroit((Boolean)chatRoleDto.get("ELEVE"));
    chatRoleAdminDto.setEnseignantDroit((Boolean)chatRoleDto.get("PROF"));
    chatRoleAdminDto.setParentDroit((Boolean)chatRoleDto.get("PARENT"));
    chatRoleAdminDto.setPersEducDroit((Boolean)chatRoleDto.get("PERS"));
    communicationBusiness.sauvegarderChatRoleDto(chatRoleAdminDto);
  }

  @GwtRpcSecured
  @GwtPorteurContext
  @Override
  public ChatRoleDto getChatRoleDtoParEtablissement(String educId)
          throws Exception
  {
    org.valnorex.socle.api.admin.dto.ChatRoleDto profil = communicationBusiness
            .getChatRoleDtoParEtablissement(Long.parseLong(educId));
    return new ChatRoleDto(Long.toString(profil.getId()), profil
            .isEleveDroit(), profil.isEnseignantDroit(), profil
            .isParentDroit(), profil.isPersEducDroit(), profil
            .isAutreDroit(), Long.toString(profil.getEducId()));
  }

  public CommunicationBusiness getCommunicationBusiness()
  {
    return communicationBusiness;
  }

  public void setCommunicationBusiness(
          CommunicationBusiness communicationService)
  {
    this.communicationBusiness = communicationService;
  }

  public Adapter getAdapter()
  {
    return adapter;
  }

}
