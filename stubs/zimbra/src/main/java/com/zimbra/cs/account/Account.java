/*
 * Stand-in for the mail server's account type (admin SOAP client library, not on Maven Central).
 * Only what the admin console calls: the account name, its attributes, its aliases.
 */
package com.zimbra.cs.account;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Account {

    private final String name;
    private final Map<String, Object> attrs;
    private final List<String> aliases = new ArrayList<String>();

    public Account(String name, Map<String, Object> attrs) {
        this.name = name;
        this.attrs = new HashMap<String, Object>(attrs);
    }

    public List<String> getAliases() {
        return aliases;
    }

    @Override
    public String toString() {
        return "Account(" + name + ", " + attrs.get("displayName") + ", alias " + aliases + ")";
    }
}
