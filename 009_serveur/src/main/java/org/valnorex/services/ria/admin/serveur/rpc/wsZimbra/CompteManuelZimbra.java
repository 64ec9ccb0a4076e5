/*
 * Creates a mail account on a Zimbra server for a person, using the SOAP admin API. The mail
 * domain comes from the porteur of the connected user. The server address and admin credentials
 * are read from configuration, then a random password is generated, the account login@domain is
 * created, and the alias personneId@domain is added. Every failure is caught and logged, so the
 * caller never sees an exception.
 */
package org.valnorex.services.ria.admin.serveur.rpc.wsZimbra;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.zimbra.cs.account.Account;
import com.zimbra.cs.account.soap.SoapProvisioning;

import org.apache.commons.collections.map.HashedMap;
import org.valnorex.services.ria.admin.serveur.MethodeCommune;
import org.valnorex.services.ria.admin.serveur.aspects.GwtPorteurContext;
import org.valnorex.socle.api.annuaire.business.EtablissementBusiness;
import org.valnorex.socle.api.annuaire.dto.PersonneDto;
import org.valnorex.socle.api.annuaire.dto.PorteurDto;
import org.valnorex.socle.core.utils.config.ConfigAppli;
import org.valnorex.socle.core.utils.log.Logger;

public class CompteManuelZimbra {

    /**
     * The field is static, so calling setConfigAppli on any instance changes the value for every
     * instance, and getConfigAppli reads that shared value.
     */
    private static ConfigAppli configAppli;
    private EtablissementBusiness etablissementBusiness;


    private static final Logger LOGGER = Logger.getLogger(CompteManuelZimbra.class);

    @GwtPorteurContext
    public void creationCompteZimbra(PersonneDto personne) {

        LOGGER.info("creationCompteZimbratest");

        try {
            // The porteur is resolved from the connected user's code, not from the person, so
            // every account is created in the caller's porteur domain.
            PorteurDto porteur = etablissementBusiness.getPorteurDto(MethodeCommune.getCodePorteurConnecte());
            LOGGER.info("porteur " + porteur);
            String domaine = porteur.getDomaine();
            LOGGER.info("domaine: " + domaine);


            LOGGER.info("configAppli" + configAppli);
            // These three properties are read on each call, so a configuration change takes effect
            // at the next account creation.
            String adresseZimbra = configAppli.getProprieteStr("IP_SERVER_ZIMBRA");
            String loginAdminZimbra = configAppli.getProprieteStr("LOGIN_ADMIN_ZIMBRA");
            String motDePasseZimbra = configAppli.getProprieteStr("PASSWORD_ADMIN_ZIMBRA");

            LOGGER.info("adresse zimbra [" + adresseZimbra + "]");
            LOGGER.info("login admin zimbra [" + loginAdminZimbra + "]");

            HashedMap mapCompteZimbra = new HashedMap();
            LOGGER.info("prenom [" + personne.getPrenom() + "]");
            LOGGER.info("nom [" + personne.getNomUsage() + "]");

            // Zimbra account attributes: the display name is the first name and the usage name
            // joined by a space, with given name and surname set separately.
            mapCompteZimbra.put("displayName", personne.getPrenom() + " " + personne.getNomUsage());
            mapCompteZimbra.put("givenName", personne.getPrenom());
            mapCompteZimbra.put("sn", personne.getNomUsage());

            SoapProvisioning sp = new SoapProvisioning();

            sp.soapSetURI(adresseZimbra);

            // The admin authentication must come after the URI is set and before createAccount. A
            // failure here skips creation and goes to the catch.
            sp.soapAdminAuthenticate(loginAdminZimbra, motDePasseZimbra);


            // A 130-bit random number written in base 32 is at most 26 characters long, since 130
            // / 5 = 26. The password is not returned or stored by this method.
            String motDePasseCompte = new BigInteger(130, new SecureRandom()).toString(32);
            Account createZimbraAccount = sp.createAccount(personne.getLogin().concat("@").concat(domaine), motDePasseCompte, mapCompteZimbra);

            LOGGER.info("le compte cr\uFFFDde" + createZimbraAccount.toString());

            // The alias is added after creation. If this step fails, the account already exists
            // and the error is only logged.
            sp.addAlias(createZimbraAccount, Long.toString(personne.getPersonneId()).concat("@").concat(domaine));

            LOGGER.info("le compte cr\uFFFDde \uFFFD comme adresse " + Long.toString(personne.getPersonneId()).concat("@").concat(domaine));

        } catch (Exception e) {

            // The exception is swallowed, so the caller cannot tell whether the account or the
            // alias was created.
            LOGGER.error("exeption zimbra: " + e.getMessage(), e);

        }

    }

    public ConfigAppli getConfigAppli() {
        return configAppli;
    }

    public void setConfigAppli(ConfigAppli configAppli) {
        CompteManuelZimbra.configAppli = configAppli;
    }

    public void setEtablissementBusiness(EtablissementBusiness etablissementBusiness) {
        this.etablissementBusiness = etablissementBusiness;
    }
}
