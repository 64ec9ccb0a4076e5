/*
 * Serves GWT remote calls that log a user in, report whether someone is logged in, return the
 * user's roles or identity, and log out. Login first asks the administrator business service to
 * authenticate; if that yields no user, it looks up a local administrator by alias among persons
 * and checks the password itself. Either successful path builds a GwtBaseUser and stores it with
 * GwtBaseUserManager, which the other methods read back or clear. The adapter and both business
 * services are injected through setters and must be set before authenticate runs.
 */
package org.valnorex.services.ria.admin.serveur.rpc;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import java.util.Date;
import java.util.List;

import org.valnorex.services.ria.admin.api.services.AuthenticationService;
import org.valnorex.services.ria.admin.api.services.dto.UserDto;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.AdministrateurBusiness;
import org.valnorex.socle.api.annuaire.business.PersonneBusiness;
import org.valnorex.socle.api.annuaire.dto.AdministrateurDto;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.adapter.Adapter;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcEndPoint;
import org.valnorex.socle.fmk.ria.serveur.spring.GwtRpcSecured;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUser;
import org.valnorex.socle.fmk.ria.serveur.util.GwtBaseUserManager;

/**
 * Implémentation serveur des opérations
 * liées à l'authentification.
 */
@GwtRpcEndPoint
public class AuthentificationServiceImpl
        extends RemoteServiceServlet
        implements AuthenticationService {

    /**
     * Converts the business layer's authentication result into a UserDto.
     */
    private Adapter adapter;

    /**
     * Injecteur
     */
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    @GwtPorteurContext
    public Boolean authenticate(String login, String password)
            throws Exception {

        // When the mapped result is null, control goes to the local-administrator branch below.
        UserDto userDto = (UserDto) adapter.map(administrateurBusiness.authenticate(login, password,MethodeCommune.getCodePorteurConnecte()), UserDto.class);
        GwtBaseUser user;

        if (userDto != null) {
            AdministrateurDto adminDto = administrateurBusiness.getAdministrateurDtoParLogin(login);
            // Rejects the login when the account carries either a deletion date or a suspension
            // date; only accounts with both dates null continue.
            if (!(adminDto.getDateSuppression() == null && adminDto.getDateSuspension() == null)){
                return false;
            }
            // An academy id above zero gives roles whose first entry is that id. For example, id
            // 12 with profile 6 yields {"12", "ROLE_ADMIN_ACADEMIE"}, and id 12 with any other or
            // no profile yields {"12", "ROLE_ADMIN_ACCOMPAGNEMENT"}. A null or non-positive id
            // gives the single role ROLE_ADMIN.
            if (adminDto.getAcademieId() != null && adminDto.getAcademieId().intValue() > 0) {
                if (adminDto.getProfilAdministrateurDto() != null && adminDto.getProfilAdministrateurDto().getProfilAdministrateurId().equals(new Long(6))) {
                    user = new GwtBaseUser(login, new String[]{Long.toString(adminDto.getAcademieId()), "ROLE_ADMIN_ACADEMIE"});
                } else {
                    user = new GwtBaseUser(login, new String[]{Long.toString(adminDto.getAcademieId()), "ROLE_ADMIN_ACCOMPAGNEMENT"});
                }
                // Parsing the Long's text throws NumberFormatException if the id exceeds the int
                // range.
                user.setAcademieId(Integer.parseInt(adminDto.getAcademieId().toString()));
                if (adminDto.getProfilAdministrateurDto() != null && adminDto.getProfilAdministrateurDto().getProfilAdministrateurId() != null) {
                    user.setProfil(adminDto.getProfilAdministrateurDto().getProfilAdministrateurId().toString());
                }
            } else {
                user = new GwtBaseUser(login, new String[]{"ROLE_ADMIN"});
            }
            user.setPersonneId(adminDto.getPersonneId());
            user.setDateDerniereConnexion(adminDto.getDateDerniereConnexion());
            user.setCodesPorteurs(adminDto.getCodesPorteurs());
            // Runs after the academy branch, so the profile from the mapped UserDto replaces any
            // profile id set above.
            user.setProfil(userDto.getProfil());
            // Publishing the principal makes isAuthenticated, getUserRoles and getUser see this
            // user.
            GwtBaseUserManager.setPrincipal(user);

            // The principal already holds the previous connection date, so overwriting it here
            // only affects the stored administrator.
            adminDto.setDateDerniereConnexion(new Date());
            administrateurBusiness.saveOrUpdateAdministrateur(adminDto);

            return true;
        } else {
            // Cas du profil 7 - Administrateur local
            PersonneDto personneDto = null;
            // Only the first person returned for the alias is considered.
            List<PersonneDto> listePersonneDto = personneBusiness.getAdministrateurListParAlias(login,MethodeCommune.getCodePorteurConnecte());
            if (!listePersonneDto.isEmpty()) {
                personneDto = listePersonneDto.get(0);
                // Le mot de passe est ecrit en clair si le compte n'a pas encore été initialisé
                // Il sera est ecrit crypte md5 lorsque le compte aura ete initialise
                // il faut donc gerer ces deux possibilites dans la comparaison des mots de passe
                if (personneDto.isCompteInitialise() && !CryptageUtils.md5(password).equals(personneDto.getMotPasse())) {
                    personneDto = null;
                } else if (!personneDto.isCompteInitialise() && !password.equals(personneDto.getMotPasse())) {
                    personneDto = null;
                }
            }
            // A null here covers both an unknown alias and a password mismatch, and either case
            // ends in the final false.
            if (personneDto != null) {
                if (personneDto.getDateSuppression() == null && personneDto.getDateSuspension() == null) {
                    if (personneDto.getDateSuppression() != null && personneDto.getDateSuspension() != null) {
                        return false;
                    }
                    // Local administrators get the single role ROLE_ADMIN_LOCAL, and their person
                    // id is recorded on the principal.
                    user = new GwtBaseUser(login, personneDto.getPersonneId(), new String[]{"ROLE_ADMIN_LOCAL"});
                    GwtBaseUserManager.setPrincipal(user);
                    // The user is given the connection date read before this login.
                    user.setDateDerniereConnexion(personneDto.getDateConnexion());
                    personneBusiness.majDateConnexionPersonneId(personneDto.getPersonneId(), personneDto.getDateConnexion());
                    user.setProfil("7");
                    return true;
                }else{
                    return false;
                }
            }
        }

        return false;

    }

    /**
     * True whenever a principal is stored, whichever login branch set it.
     */
    public Boolean isAuthenticated() {
        return GwtBaseUserManager.getPrincipal() != null;
    }

    @GwtRpcSecured
    public String[] getUserRoles() {
        GwtBaseUser baseUser = GwtBaseUserManager.getPrincipal();
        // Returns the roles built at login, such as {"12", "ROLE_ADMIN_ACADEMIE"} or
        // {"ROLE_ADMIN_LOCAL"}.
        return baseUser.getRoles();
    }

    @GwtRpcSecured
    public void logout() {
        // Clearing the principal makes isAuthenticated return false and getUser return null.
        GwtBaseUserManager.setPrincipal(null);
    }

    public UserDto getUser() {
        if (GwtBaseUserManager.getPrincipal()!=null){
            GwtBaseUser baseUser = GwtBaseUserManager.getPrincipal();
            // Exposes only the login and profile; roles and ids stay on the server-side principal.
            return new UserDto(baseUser.getLogin(),baseUser.getProfil());
        }else{
            return null;
        }
    }

    /**
     * Injecteur
     */
    public void setAdministrateurBusiness(AdministrateurBusiness administrateurBusiness) {
        this.administrateurBusiness = administrateurBusiness;
    }
    private static final long serialVersionUID = 3913604351145883315L;
    /**
     * Supplies administrator authentication, lookup by login and saving.
     */
    private AdministrateurBusiness administrateurBusiness;
    /**
     * Supplies the local-administrator lookup by alias and the connection-date update.
     */
    private PersonneBusiness personneBusiness;

    /**
     * Injecteur
     */
    public void setPersonneBusiness(PersonneBusiness personneBusiness) {
        this.personneBusiness = personneBusiness;
    }

}
