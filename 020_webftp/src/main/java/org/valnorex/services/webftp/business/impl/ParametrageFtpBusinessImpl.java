/*
 * Builds, reads and stores a user's FTP credentials per server. Stored entries come from FtpDao.
 * They are matched against the FTP servers of each establishment that the portal grants the user
 * and whose active services include ID_FTP_SERVICE. Passwords are encrypted with CryptageUtils
 * before saving and decrypted when read back. The portal business objects, the DAO and the adapter
 * are injected through setters. Each business method turns DAO exceptions into the matching
 * service exception and any other exception into ServiceTechniqueException.
 */
package org.valnorex.services.webftp.business.impl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.valnorex.services.webftp.business.ParametrageFtpBusiness;
import org.valnorex.services.webftp.business.reference.Business;
import org.valnorex.services.webftp.dao.FtpDao;
import org.valnorex.services.webftp.dao.pojo.IdentifiantUtilisateur;
import org.valnorex.services.webftp.dto.IdentifiantUtilisateurDto;
import org.valnorex.socle.api.admin.dto.ServeurFTPDto;
import org.valnorex.socle.api.admin.dto.ServiceAutreDto;
import org.valnorex.socle.api.annuaire.dto.EtablissementDto;
import org.valnorex.socle.api.portail.business.DroitGroupePortailBusiness;
import org.valnorex.socle.api.portail.business.ServeurFTPPortailBusiness;
import org.valnorex.socle.api.portail.business.ServiceCategoriePortailBusiness;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.business.transactions.ModuleTransactional;
import org.valnorex.socle.core.dao.exception.DaoFonctionnelleException;
import org.valnorex.socle.core.dao.exception.DaoTechniqueException;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.core.utils.log.Logger;

public class ParametrageFtpBusinessImpl extends Business implements
		ParametrageFtpBusiness {
	/**
	 * logger
	 */
	private static final Logger LOGGER = Logger
			.getLogger(ParametrageFtpBusinessImpl.class);

	/**
	 * Maps between pojos and DTOs. It also copies a DTO so that one stored entry can be attached
	 * to several establishments without being shared.
	 */
	private Adapter adapter;
	private DroitGroupePortailBusiness droitGroupePortailBusiness;
	private ServiceCategoriePortailBusiness serviceCategoriePortailBusiness;
	private ServeurFTPPortailBusiness serveurFTPPortailBusiness;
	private FtpDao ftpDao;

	/**
	 * Service id that marks FTP as active for an establishment; it is compared with
	 * ServiceAutreDto.getIdInt() while building the listing.
	 */
	private int ID_FTP_SERVICE= 42;
	
	
	
	@Override
	public List<IdentifiantUtilisateurDto> getListIdentifiantUtilisateurDto(
			Long utilisateurId, String profilAdminStr, String codePorteur)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		try {

			// Result holds one entry per establishment and FTP server pair, in the order the
			// portal returns them: filled if credentials are stored, blank otherwise.
			List<IdentifiantUtilisateurDto> listUtilisateurFtpInfoDtoFiltre = new ArrayList<IdentifiantUtilisateurDto>();
			List<IdentifiantUtilisateurDto> listUtilisateurFtpInfoDto = this.adapter
					.mapToList(
							this.ftpDao.getListIdentifiantUtilisateur(utilisateurId),
							IdentifiantUtilisateurDto.class);
			// Indexes the stored entries by server id so each portal server is found by a single
			// lookup. If two stored entries share a server id, the later one wins. Stored servers
			// that no eligible establishment offers are never returned.
			LinkedHashMap<Long, IdentifiantUtilisateurDto> identifiantParServeurMap = new LinkedHashMap<Long, IdentifiantUtilisateurDto>();
			for (IdentifiantUtilisateurDto identifiantEnregistreDto : listUtilisateurFtpInfoDto) {
				identifiantParServeurMap.put(identifiantEnregistreDto
						.getServeurFTPDto().getServeurId(),
						identifiantEnregistreDto);
			}

			/**
			 * recherche des etablissemnet list d'un utilisateur suivant profil
			 * depuis portail
			 */
			List<EtablissementDto> etablissementDtoList = droitGroupePortailBusiness
					.getEtablissementDtoListParUtilisateurId(utilisateurId,
							profilAdminStr, codePorteur);
			/**
			 * condition :- verifier que pour chaque etablissement il y'a le
			 * service ftp d'active , si oui rechercher les serveurs depuis
			 * portail
			 */
			for (EtablissementDto etablissementDto : etablissementDtoList) {
				// Queried again for every establishment; the loop below stops at the first service
				// whose id equals ID_FTP_SERVICE.
				List<ServiceAutreDto> servicesDtoList = this.serviceCategoriePortailBusiness
						.getListServiceActifParEtablissement(etablissementDto
								.getEtablissementId().toString(), codePorteur);
				boolean isServiceFtpActif = false;
				for (ServiceAutreDto serviceAutreDto : servicesDtoList) {
					if (serviceAutreDto.getIdInt() == ID_FTP_SERVICE) {
						isServiceFtpActif = true;
						break;
					}
				}
				// An establishment without the FTP service adds no entries, even if credentials
				// are stored for its servers.
				if (isServiceFtpActif) {
					List<ServeurFTPDto> listServeurFtpDto = this.serveurFTPPortailBusiness
							.getListServeurFTPDtoParEtab(etablissementDto
									.getEtablissementId());
					for (ServeurFTPDto serveurFTPDto : listServeurFtpDto) {

						// Example: the user has stored entries for servers 7 and 9, and
						// establishment A has FTP active and offers servers 7 and 8. A then yields
						// a decrypted copy for 7 and a blank entry for 8, and server 9 is left
						// out.
						IdentifiantUtilisateurDto identifiantServeurDto = identifiantParServeurMap
								.get(serveurFTPDto.getServeurId());
						if (identifiantServeurDto != null) {
							// Copies the entry before changing it. Without the copy, a server
							// listed under two establishments would share one object, keep only
							// the last establishment and have its password decrypted twice.
							identifiantServeurDto = this.adapter
									.map(identifiantServeurDto,
											IdentifiantUtilisateurDto.class);
							identifiantServeurDto
									.setEtablissementDto(etablissementDto);
							identifiantServeurDto
									.setServeurFTPDto(serveurFTPDto);
							// Each copy starts from the still-encrypted value held in the map, so
							// decryption runs once per returned entry.
							identifiantServeurDto
									.setMotDePasse(CryptageUtils
											.decrypte(identifiantServeurDto
													.getMotDePasse()));
							listUtilisateurFtpInfoDtoFiltre
									.add(identifiantServeurDto);
						} else {
							// Only the server and the establishment are set on this blank entry.
							IdentifiantUtilisateurDto identifiantVideDto = new IdentifiantUtilisateurDto();
							identifiantVideDto
									.setServeurFTPDto(serveurFTPDto);
							identifiantVideDto
									.setEtablissementDto(etablissementDto);
							listUtilisateurFtpInfoDtoFiltre
									.add(identifiantVideDto);
						}

					}
				}
			}
			return listUtilisateurFtpInfoDtoFiltre;
		} catch (DaoFonctionnelleException dfe) {
			LOGGER.info(dfe.getMessage());
			throw new ServiceFonctionnelleException(dfe.getErrorCode(),
					dfe.getMessage());
		} catch (DaoTechniqueException dte) {
			LOGGER.error(dte.getMessage());
			throw new ServiceTechniqueException(dte.getMessage(), dte);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}

	@Override
	public IdentifiantUtilisateurDto getIdentifiantUtilisateurDto(
			Long utilisateurId, Long serveurId)
			throws ServiceTechniqueException, ServiceFonctionnelleException {
		try {
			// Maps the pojo read for this user and server into a DTO. The password is decrypted
			// only when it is not blank after trimming, so an empty stored password is returned
			// unchanged.
			IdentifiantUtilisateurDto identifiantUtilisateurDto = this.adapter
					.map(this.ftpDao.getIdentifiantUtilisateur(utilisateurId,
							serveurId), IdentifiantUtilisateurDto.class);
			if ((identifiantUtilisateurDto != null)
					&& (!"".equalsIgnoreCase(identifiantUtilisateurDto
							.getMotDePasse().trim()))) {
				identifiantUtilisateurDto.setMotDePasse(CryptageUtils
						.decrypte(identifiantUtilisateurDto.getMotDePasse()));
			}
			return identifiantUtilisateurDto;
		} catch (DaoFonctionnelleException dfe) {
			LOGGER.info(dfe.getMessage());
			throw new ServiceFonctionnelleException(dfe.getErrorCode(),
					dfe.getMessage());
		} catch (DaoTechniqueException dte) {
			LOGGER.error(dte.getMessage());
			throw new ServiceTechniqueException(dte.getMessage(), dte);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}

	@Override
	@ModuleTransactional
	public void enregistrerInformationConnexionUtilisateurParServeur(
			IdentifiantUtilisateurDto identifiantUtilisateurDto)
			throws ServiceTechniqueException, ServiceFonctionnelleException {
		// The lookup only decides between update and insert; the decrypted password it returns is
		// never used.
		try {
			// verifier l'information existe ou pas
			IdentifiantUtilisateurDto identifiantUtilisateurDtoTemp = getIdentifiantUtilisateurDto(
					identifiantUtilisateurDto.getUtilisateurId(),
					identifiantUtilisateurDto.getServeurFTPDto().getServeurId());

			if (identifiantUtilisateurDto != null) {
				// Encrypts in place, so after the call the caller's DTO holds the encrypted
				// password. This must run after the lookup and before the mapping to the persisted
				// pojo.
				identifiantUtilisateurDto.setMotDePasse(CryptageUtils
						.encrypte(identifiantUtilisateurDto.getMotDePasse()));
			}
			// An existing entry for this user and server is updated; otherwise a new one is
			// inserted.
			if (identifiantUtilisateurDtoTemp != null) {
				this.ftpDao
						.miseAjouInformationConnexionUtilisateurParServeur(this.adapter
								.map(identifiantUtilisateurDto,
										IdentifiantUtilisateur.class));

			} else {
				this.ftpDao.enregistrerInformationConnexionUtilisateurParServeur(this.adapter
						.map(identifiantUtilisateurDto,
								IdentifiantUtilisateur.class));
			}

		} catch (DaoFonctionnelleException dfe) {
			LOGGER.info(dfe.getMessage());
			throw new ServiceFonctionnelleException(dfe.getErrorCode(),
					dfe.getMessage());
		} catch (DaoTechniqueException dte) {
			LOGGER.error(dte.getMessage());
			throw new ServiceTechniqueException(dte.getMessage(), dte);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}
	}

	@Override
	@ModuleTransactional
	public void supprimerInfosConnexionUtiliParUtiliId(Long utilisateurId)
			throws ServiceTechniqueException, ServiceFonctionnelleException {

		try {
			// Deletes the stored FTP connection data for this user id; the batch module calls this
			// for each person it processes.
			this.ftpDao.supprimerInfosConnexionUtiliParUtiliId(utilisateurId);
		} catch (DaoFonctionnelleException dfe) {
			LOGGER.info(dfe.getMessage());
			throw new ServiceFonctionnelleException(dfe.getErrorCode(),
					dfe.getMessage());
		} catch (DaoTechniqueException dte) {
			LOGGER.error(dte.getMessage());
			throw new ServiceTechniqueException(dte.getMessage(), dte);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new ServiceTechniqueException(e.getMessage(), e);
		}

	}

	/**
	 * pour injection de l'adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(Adapter adapter) {
		// The injected adapter is used for every DTO and pojo mapping in this class.
		this.adapter = adapter;
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public DroitGroupePortailBusiness getDroitGroupePortailBusiness() {
		return droitGroupePortailBusiness;
	}

	public void setDroitGroupePortailBusiness(
			DroitGroupePortailBusiness droitGroupePortailBusiness) {
		// Portal source of the establishments listed for a user, profile and porteur.
		this.droitGroupePortailBusiness = droitGroupePortailBusiness;
	}

	public void setServiceCategoriePortailBusiness(
			ServiceCategoriePortailBusiness serviceCategoriePortailBusiness) {
		// Portal source of the active services of an establishment, checked against
		// ID_FTP_SERVICE.
		this.serviceCategoriePortailBusiness = serviceCategoriePortailBusiness;
	}

	public ServiceCategoriePortailBusiness getServiceCategoriePortailBusiness() {
		return serviceCategoriePortailBusiness;
	}

	public FtpDao getFtpDao() {
		return ftpDao;
	}

	public void setFtpDao(FtpDao ftpDao) {
		// The injected DAO performs every read, insert, update and delete of stored credentials.
		this.ftpDao = ftpDao;
	}

	public void setServeurFTPPortailBusiness(
			ServeurFTPPortailBusiness serveurFTPPortailBusiness) {
		// Portal source of the FTP servers offered by an establishment.
		this.serveurFTPPortailBusiness = serveurFTPPortailBusiness;
	}

	public ServeurFTPPortailBusiness getServeurFTPPortailBusiness() {
		return serveurFTPPortailBusiness;
	}

}
