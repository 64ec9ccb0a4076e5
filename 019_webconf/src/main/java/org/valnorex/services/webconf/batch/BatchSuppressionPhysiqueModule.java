/*
 * Command-line batch that runs the inherited physical-deletion process for the web-conference
 * application and fills in the hooks the base class calls. main sets the carrier code from the
 * first argument, then starts suppressionPhysique. When a person's links are removed, each session
 * that invites them is rewritten without that person before the base removal runs. Entity deletion
 * and creator replacement are delegated to the webconfBusiness bean looked up in the inherited
 * springContext. Functional and technical failures in these hooks are logged and not propagated,
 * so the run carries on.
 */
package org.valnorex.services.webconf.batch;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.webconf.abstractions.dto.SessionPlanifieeDto;
import org.valnorex.services.webconf.business.WebconfBusiness;
import org.valnorex.socle.api.webdroits.dto.RelEtablissementDto;
import org.valnorex.socle.api.webdroits.dto.RelGroupeDto;
import org.valnorex.socle.api.webdroits.dto.RelUtilisateurDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.dto.UtilisateurDto;
import org.valnorex.socle.core.utils.PorteurContextHolder;
import org.valnorex.socle.core.utils.constantes.NomAppliEnum;
import org.valnorex.socle.core.utils.log.Logger;

public class BatchSuppressionPhysiqueModule
				extends org.valnorex.socle.api.webdroits.batch.BatchSuppressionPhysiqueModule
{
	public final static Logger LOGGER = Logger.getLogger(BatchSuppressionPhysiqueModule.class);

	/**
	 * Expects the carrier code as args[0]; with no arguments the index access throws, and that
	 * exception is logged and rethrown like any other failure.
	 */
	public static void main(String[] args) throws Exception
	{
		try
		{
			// 1 - Chargement du porteur
			String codePorteur = args[0];
			if (codePorteur == null || codePorteur.isEmpty())
			{
				LOGGER.error("Le porteur doit etre passe en parametre du programme");
				return;
			}
			// Set before suppressionPhysique is called, so the whole run happens under this
			// carrier.
			PorteurContextHolder.setPorteur(codePorteur);
			BatchSuppressionPhysiqueModule batchSuppressionPhysiqueModule =
							new BatchSuppressionPhysiqueModule();
			batchSuppressionPhysiqueModule.suppressionPhysique();
		}
		catch (Exception e)
		{
			LOGGER.error(e.getMessage(), e);
			throw e;
		}
	}

	/**
	 * For each session where the person is invited, drops their id from both speaking lists and
	 * rebuilds the user relations from the trimmed lists. Those relations are saved together with
	 * the session's establishment relations, an empty group list, the null indexation prefix and
	 * an empty UtilisateurDto. Only after all sessions are rewritten is the base removal called.
	 */
	@Override
	protected void supprimeLiensPersonne(Long personneIdLg) throws ServiceFonctionnelleException, ServiceTechniqueException
	{
		try
		{
			WebconfBusiness webconfBusiness = (WebconfBusiness) springContext.getBean("webconfBusiness");
			List<SessionPlanifieeDto> sessionPlanifieeDtoList = webconfBusiness.getSessionPlanifieesDtoListParUtilisateurInviteId(personneIdLg);
			for (SessionPlanifieeDto sessionPlanifieeDto : sessionPlanifieeDtoList)
			{
				// Removal must come before getRelUtilisateurDtoParSession, which builds relations
				// from these same lists; otherwise the person would be written back into the
				// session.
				sessionPlanifieeDto.getUserIdListAvecParole().remove(personneIdLg);
				sessionPlanifieeDto.getUserIdListSansParole().remove(personneIdLg);
				List<RelEtablissementDto> relEtablissementDtoList = webconfBusiness.getRelEtablissementDtoParSession(sessionPlanifieeDto);
				UtilisateurDto utilisateurDto=new UtilisateurDto();
				List<RelUtilisateurDto> relUtilisateurDtoList = getRelUtilisateurDtoParSession(sessionPlanifieeDto);		
				webconfBusiness.modifierSessionDtoInviteList(sessionPlanifieeDto.getSessionId(),
					          relUtilisateurDtoList,new ArrayList<RelGroupeDto>(), relEtablissementDtoList, getPrefixeIndexation(),utilisateurDto);
			}
			// Skipped if any session update throws, because both exception types jump straight to
			// the catch blocks.
			super.supprimeLiensPersonne(personneIdLg);
		}
		catch (ServiceFonctionnelleException sfEx)
		{
			LOGGER.error("Erreur fonctionnelle lors de la suppression d"+(char)39+"une entit\ufffd", sfEx);
		}
		catch (ServiceTechniqueException stEx)
		{
			LOGGER.error("Erreur technique lors de la suppression d"+(char)39+"une entit\ufffd", stEx);
		}
	}
	
	/**
	 * Turns a session's two id lists into relations. Ids in the speaking list get read and write,
	 * and ids found only in the non-speaking list get read only. Each relation is flagged as
	 * creator when its id equals the creator's personneId. Example: speaking [5, 7], non-speaking
	 * [7, 9] and creator 5 give 5 (creator, read-write), 7 (read-write) and 9 (read-only).
	 */
	private List<RelUtilisateurDto> getRelUtilisateurDtoParSession(SessionPlanifieeDto sessionPlanifieeDto) throws ServiceTechniqueException, ServiceFonctionnelleException
	{
		try
		{

			List<RelUtilisateurDto> relUtilisateurDtos = new ArrayList<RelUtilisateurDto>();

			List<Long> userIdSansParoleList = sessionPlanifieeDto.getUserIdListSansParole();
			List<Long> userIdAvecParoleList = sessionPlanifieeDto.getUserIdListAvecParole();

			RelUtilisateurDto relUtilisateurDto = null;

			if (userIdAvecParoleList != null && userIdAvecParoleList.size() > 0)
			{
				for (Long userId : userIdAvecParoleList)
				{
					relUtilisateurDto = new RelUtilisateurDto();
					relUtilisateurDto.setDataId(sessionPlanifieeDto.getSessionId());
					if (sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId().compareTo(userId) == 0)
					{
						relUtilisateurDto.setIndCreateurBln(true);
					}
					else
					{
						relUtilisateurDto.setIndCreateurBln(false);
					}
					relUtilisateurDto.setEcritureBln(true);
					relUtilisateurDto.setLectureBln(true);
					relUtilisateurDto.setUtilisateurId(userId);
					relUtilisateurDtos.add(relUtilisateurDto);
				}
			}
			if (userIdSansParoleList != null && userIdSansParoleList.size() > 0)
			{
				for (Long userId : userIdSansParoleList)
				{
					// Skips ids already added from the speaking list, so a user present in both
					// lists gets one relation and keeps write access.
					if (userIdAvecParoleList == null || !userIdAvecParoleList.contains(userId))
					{
						relUtilisateurDto = new RelUtilisateurDto();
						relUtilisateurDto.setDataId(sessionPlanifieeDto.getSessionId());
						if (sessionPlanifieeDto.getPersonneDtoCreateur().getPersonneId().compareTo(userId) == 0)
						{
							relUtilisateurDto.setIndCreateurBln(true);
						}
						else
						{
							relUtilisateurDto.setIndCreateurBln(false);
						}
						relUtilisateurDto.setEcritureBln(false);
						relUtilisateurDto.setLectureBln(true);
						relUtilisateurDto.setUtilisateurId(userId);
						relUtilisateurDtos.add(relUtilisateurDto);
					}
				}
			}
			return relUtilisateurDtos;
		}
		catch (Exception e)
		{
			// Any failure, including a null creator, is logged and rethrown as
			// ServiceTechniqueException.
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}

	/**
	 * Deletes the session with the given id through the business layer; errors are only logged.
	 */
	@Override
	protected void supprimeEntite(Long entiteIdLg)
	{
		try
		{
			WebconfBusiness webconfBusiness = (WebconfBusiness) springContext.getBean("webconfBusiness");
			webconfBusiness.supprimerSessionDto(entiteIdLg);
		}
		catch (ServiceFonctionnelleException sfEx)
		{
			LOGGER.error("Erreur fonctionnelle lors de la suppression d"+(char)39+"une entit\ufffd", sfEx);
		}
		catch (ServiceTechniqueException stEx)
		{
			LOGGER.error("Erreur technique lors de la suppression d"+(char)39+"une entit\ufffd", stEx);
		}
	}

	/**
	 * Hands creator replacement for the given entity to the business layer; errors are only
	 * logged.
	 */
	@Override
	protected void remplacerCreateurEntite(Long nouveauCreateurIdLg, Long entiteIdLg)
	{
		try
		{
			WebconfBusiness webconfBusiness = (WebconfBusiness) springContext.getBean("webconfBusiness");
			webconfBusiness.remplacerCreateurEntiteDto(nouveauCreateurIdLg, entiteIdLg);
		}
		catch (ServiceFonctionnelleException sfEx)
		{
			LOGGER.error("Erreur fonctionnelle lors du remplacement du createur d"+(char)39+"une entite", sfEx);
		}
		catch (ServiceTechniqueException stEx)
		{
			LOGGER.error("Erreur technique lors du remplacement du createur d"+(char)39+"une entite", stEx);
		}
	}

	@Override
	protected void denormaliserAuteurMajEntite(Long personneIdLg)
	{
	}

	@Override
	protected void denormaliserAuteurContribution(Long personneIdLg)
	{
	}

	/**
	 * This null is the prefix passed when session invitations are rewritten.
	 */
	@Override
	protected String getPrefixeIndexation()
	{
		return null;
	}

	protected NomAppliEnum getNomAppliEnum()
	{
		return NomAppliEnum.WEB_CONFERENCE;
	}

}
