/*
 * Stand-in for the mail server's admin SOAP client (not on Maven Central, server not rebuilt).
 * Instead of calling the server at the given URI it keeps the accounts it creates in memory, shared
 * by every instance, and refuses calls made before authentication or a second account of one name.
 */
package com.zimbra.cs.account.soap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.zimbra.cs.account.Account;

public class SoapProvisioning {

    private static final Map<String, Account> COMPTES = new ConcurrentHashMap<String, Account>();

    private String uri;
    private boolean authentifie;

    public void soapSetURI(String uri) {
        this.uri = uri;
    }

    public void soapAdminAuthenticate(String login, String motDePasse) throws Exception {
        if (uri == null || login == null || motDePasse == null) {
            throw new Exception("admin authentication failed (uri " + uri + ", login " + login + ")");
        }
        // Any non-null login and password pass here, whereas the real client has the server check
        // them.
        authentifie = true;
    }

    public Account createAccount(String name, String password, Map<String, Object> attrs) throws Exception {
        verifier();
        Account compte = new Account(name, attrs);
        if (COMPTES.putIfAbsent(name, compte) != null) {
            throw new Exception("account.ACCOUNT_EXISTS " + name);
        }
        return compte;
    }

    public void addAlias(Account account, String alias) throws Exception {
        verifier();
        account.getAliases().add(alias);
    }

    private void verifier() throws Exception {
        if (!authentifie) {
            throw new Exception("not authenticated");
        }
    }
}
