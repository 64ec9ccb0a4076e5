/*
 * Exposes authentication over GWT RPC by turning the session's ENT_USERID into a GwtBaseUser
 * principal stored in GwtBaseUserManager, which the other methods then read or clear.
 * authenticateSSO must run first: until it stores a principal, isAuthenticated returns false,
 * getUser returns null and getUserRoles has no user to read. logout clears the principal and
 * brings the service back to that state.
 */
package org.valnorex.services.ria.chat.serveur.rpc;

import org.valnorex.services.ria.chat.api.services.AuthenticationService;
import org.valnorex.services.ria.chat.api.services.dto.UserDto;
import org.valnorex.services.ria.chat.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;
import org.valnorex.socle.fmk.ria.serveur.util.RequestUtil;
import org.valnorex.socle.fmk.ria.serveur.util.SessionUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@GwtRpcEndPoint
public class AuthenticationServiceImpl implements AuthenticationService {

    final Logger LOGGER = LoggerFactory.getLogger(AuthenticationServiceImpl.class);

    private PersonneBusiness personneBusiness;

    @GwtPorteurContext
    public UserDto authenticateSSO() throws Exception {
        try {
            UserDto userDto = null;

            // récupération de l'utilisateur en session
            String userIdStr = (String) SessionUtil.getSession().getAttribute("ENT_USERID");
            // The porteur comes from the request header, while the user id and user type come from
            // the session.
            String codePorteurStr = RequestUtil.getHeader("ENT_PORTEUR");
            String userTypeStr = (String) SessionUtil.getSession().getAttribute("ENT_USERTYPE");

            // With no user id in session, null is returned and the principal is left as it was.
            if (userIdStr != null) {
                // récupération des infos "légères" de la personne
                Long utilisateurId = new Long(userIdStr);
                // new Long throws NumberFormatException for a non-numeric id, which the generic
                // catch below logs and wraps in ServiceTechniqueException.
                PersonneDto personneDto = personneBusiness.getPersonneDto(utilisateurId, codePorteurStr);

                // An unknown person also gives a null result, and no principal is set.
                if (personneDto != null) {
                    // The principal gets an empty roles array, so getUserRoles returns an empty
                    // array for any user authenticated here.
                    GwtBaseUser user = new GwtBaseUser(personneDto.getLogin()
                            , new String[] {});
                    user.setPersonneId(personneDto.getPersonneId());
                    user.setEncryptedPassword(personneDto.getMotPasse());
                    user.setType(userTypeStr);
                    GwtBaseUserManager.setPrincipal(user); // on passe l'Utilisateur en contexte

                    userDto = new UserDto();
                    userDto.setPersonneId(personneDto.getPersonneId());
                    userDto.setEncryptedPassword(personneDto.getMotPasse());
                    userDto.setLogin(personneDto.getLogin());
                    userDto.setNomFormate(personneDto.getNomPrenomFormates());
                    userDto.setType(userTypeStr);
                }
            }
            return userDto;
        } catch (ServiceFonctionnelleException sfe) {
            // Functional errors are logged at info and technical ones at error, both rethrown
            // unchanged; any other exception is logged with its stack trace and wrapped in
            // ServiceTechniqueException.
            LOGGER.info(sfe.getMessage());
            throw sfe;
        } catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            throw ste;
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            throw new ServiceTechniqueException(e.getMessage(), e);
        }
    }

    public Boolean isAuthenticated() {
        return GwtBaseUserManager.getPrincipal() != null;
    }

    @GwtRpcSecured
    public String[] getUserRoles() {
        GwtBaseUser baseUser = GwtBaseUserManager.getPrincipal();
        // Expects a principal; with none, baseUser is null and getRoles throws
        // NullPointerException.
        return baseUser.getRoles();
    }

    /**
     * Retire l'utilisateur du contexte
     */
    @GwtRpcSecured
    public void logout() {
        // After this, isAuthenticated returns false and getUser returns null until authenticateSSO
        // runs again.
        GwtBaseUserManager.setPrincipal(null);
    }

    public UserDto getUser() {
        if (GwtBaseUserManager.getPrincipal() != null) {
            GwtBaseUser baseUser = GwtBaseUserManager.getPrincipal();
            return new UserDto(baseUser.getPersonneId(), baseUser.getLogin(), baseUser.getEncryptedPassword(),
                    baseUser.getType());
        } else {
            return null;
        }
    }

    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

}
