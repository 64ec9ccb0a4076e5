/*
 * Builds an escaped URL by merging a list of name-value pairs with the query already in a URL,
 * using HttpClient's GetMethod for escaping.
 */
package org.valnorex.services.servicesext.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.List;

import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.lang.StringUtils;

public class UrlUtils {

  /**
   * @param url
   * @return La méthode ajoute les paramètres sérialisés à une url.
   * @throws URIException
   */
  public static String addQueryParam(String url,List<NameValuePair> parametres) throws URIException {
    // The given list is modified: the URL's own pairs are decoded and appended, then the whole
    // list is reversed. For the list [a=1] and the url x?b=2&c=3 the result is x?c=3&b=2&a=1. A
    // null or empty list returns the url unchanged.
    String resultat = url;
    if (parametres != null && !parametres.isEmpty()) {
      //decoupage de l'url
      String[] tmp = url.split("\\?");
      String base = tmp[0];
      String query = tmp.length == 1 ? "" : tmp[1];
      //decoupage des paramètres de l'url
      if (StringUtils.isNotEmpty(query)) {
        String[] params = query.split("&");
        for (String param : params) {
          // Limit 2 keeps any further equals signs inside the value, and a name without one gets
          // an empty value.
          String[] paire = param.split("=", 2);
          parametres.add(new NameValuePair(decode(paire[0]), paire.length > 1 ? decode(paire[1]) : ""));
        }
      }
      //mise à jour des paramètres
      Collections.reverse(parametres);
      HttpMethod method = new GetMethod(base);
      method.setQueryString(parametres.toArray(new NameValuePair[]{}));
      resultat = method.getURI().getEscapedURI();
    }
    return resultat;
  }

  private static String decode(String value) throws URIException {
    try {
      return URLDecoder.decode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      throw new URIException(e.getMessage());
    }
  }
}
