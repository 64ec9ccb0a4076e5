/*
 * Batch that rewrites file links embedded in stored HTML: every content body and every site's
 * header and footer is scanned for recuperationFichier.action?cheminStr= links, each encrypted
 * token is decrypted into a data id and file name, and the link is replaced by the URL
 * FichiersBusiness builds for that file. main loads the business beans into static fields,
 * collects all texts into Contenu holders that keep their type and owning DTO, rewrites each in
 * memory, and saves them all in a final pass. No save happens until every text has been rewritten,
 * so an exception during rewriting leaves the stored data unchanged.
 */
package org.valnorex.services.webboticely.batch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valnorex.services.webboticely.business.ContenuBusiness;
import org.valnorex.services.webboticely.business.SiteBusiness;
import org.valnorex.services.webboticely.dao.filtre.ContenuFiltre;
import org.valnorex.services.webboticely.dto.ContenuDto;
import org.valnorex.services.webboticely.dto.SiteDto;
import org.valnorex.services.webboticely.utils.SpringFactory;
import org.valnorex.socle.core.business.FichiersBusiness;
import org.valnorex.socle.core.dto.InfosFichierDto;
import org.valnorex.socle.core.utils.CryptageUtils;
import org.valnorex.socle.core.utils.log.Logger;

public class RepriseNomsFichiersBoticely {

  private static final Logger LOGGER = Logger.getLogger(RepriseNomsFichiersBoticely.class);

  private static final String PATTERN_AVANT_CHEMIN = "recuperationFichier.action?cheminStr=";

  /**
   * The closing quote ends the token inside the attribute and is appended back after the new URL
   * so the attribute stays closed.
   */
  private static final String PATTERN_APRES_CHEMIN = "\"";

  /**
   * Type tags that tell the save step which DTO field receives the rewritten text.
   */
  private static final String CONTENU_TYPE_HEADER = "header";
  private static final String CONTENU_TYPE_FOOTER = "footer";
  private static final String CONTENU_TYPE_CONTENU = "contenu";

  /**
   * Static and set only by main, so the instance methods need main to have run first.
   */
  private static ContenuBusiness contenuBusiness;
  private static SiteBusiness siteBusiness;
  private static FichiersBusiness fichiersBusiness;

  /**
   * @param args En entrée
   * @throws Exception en cas d'erreur
   */
  public static void main(String[] args) throws Exception {

    contenuBusiness = (ContenuBusiness) SpringFactory.getInstance().getClassPathXmlApplicationContext().getBean("contenuBusiness");
    siteBusiness = (SiteBusiness) SpringFactory.getInstance().getClassPathXmlApplicationContext().getBean("siteBusiness");
    fichiersBusiness = (FichiersBusiness) SpringFactory.getInstance().getClassPathXmlApplicationContext().getBean("fichiersBusiness");

    RepriseNomsFichiersBoticely repriseNomsFichiersBoticely = new RepriseNomsFichiersBoticely();
    List<Contenu> contenuList = repriseNomsFichiersBoticely.getContenuListAParser();
    for (Contenu contenu : contenuList) {
      repriseNomsFichiersBoticely.encodeNomFichierDansContenu(contenu);
    }
    repriseNomsFichiersBoticely.enregistreContenuListModifies(contenuList);
  }

  public void encodeNomFichierDansContenu(Contenu contenu) throws Exception{
    // A missing text, such as a site with no header, is left as is and is still written back
    // unchanged by the save step.
    String chaine = contenu.getContenuAParser();
    if (chaine == null) {
      return;
    }
    List<String> patternAModifierList = new ArrayList<String>();
    // The prefix is quoted because "." and "?" are regex metacharacters; the token must consist
    // only of ASCII letters and digits, so a link with any other character in its token is not
    // matched.
    Pattern pattern = Pattern.compile(Pattern.quote(PATTERN_AVANT_CHEMIN) + "[A-Za-z0-9]*" + PATTERN_APRES_CHEMIN);
    Matcher matcher = pattern.matcher(chaine);
    // All matches are collected before any replacement so the matcher never runs over a string
    // that is being changed.
    while(matcher.find()) {
             patternAModifierList.add(matcher.group());
    }
    for (String patternAModifier : patternAModifierList) {
      // Example: for the match recuperationFichier.action?cheminStr=AB12 followed by a quote, the
      // prefix is 37 characters long and the quote sits at index 41, so substring(37, 41) yields
      // AB12.
      String ancienCheminCrypteStr = patternAModifier.substring(PATTERN_AVANT_CHEMIN.length(), patternAModifier.indexOf(PATTERN_APRES_CHEMIN));
      InfosFichierDto infosFichierDto = getInfosFichier(ancienCheminCrypteStr);
      // The replacement includes the closing quote so it covers the whole match.
      String nouveauPattern = fichiersBusiness.getUrlFichier(infosFichierDto.getIdDonnee(), infosFichierDto.getNomFichierStr()) + PATTERN_APRES_CHEMIN;
      // le "?" dans PATTERN_AVANT_CHEMIN pose problème donc je l'échappe
      chaine = chaine.replaceAll(patternAModifier.replaceAll("\\?", "\\\\?"), nouveauPattern);
    }

    contenu.setContenuAParser(chaine);
  }

  public InfosFichierDto getInfosFichier(String cheminCrypteStr) {
    // The decrypted path is split on "/" and its last two segments give the data id and the file
    // name, so a path ending in 123/doc.pdf yields id 123 and name doc.pdf; a non-numeric id
    // segment throws NumberFormatException and a path with fewer than two segments throws
    // ArrayIndexOutOfBoundsException.
    String cheminStr = CryptageUtils.decrypte(cheminCrypteStr);
    InfosFichierDto infosFichierDto = new InfosFichierDto();
    String[] infosFichierTab = cheminStr.split("/");
    infosFichierDto.setIdDonnee(Long.parseLong(infosFichierTab[infosFichierTab.length - 2]));
    infosFichierDto.setNomFichierStr(infosFichierTab[infosFichierTab.length - 1]);
    return infosFichierDto;
  }

  public List<Contenu> getContenuListAParser() throws Exception {
    try {
      LOGGER.debug("entree dans la m\ufffdthode");
      List<Contenu> contenuList = new ArrayList<Contenu>();
      // A newly built filter with no criteria set is passed to the content query.
      ContenuFiltre contenuFiltre = new ContenuFiltre();
      List<ContenuDto> contenuDtoList = contenuBusiness.getContenuDtoList(contenuFiltre);
      for (ContenuDto contenuDto : contenuDtoList) {
        Contenu contenu = new Contenu();
        contenu.setTypeContenu(CONTENU_TYPE_CONTENU);
        contenu.setContenuAParser(contenuDto.getContenuStr());
        contenu.setContenuObject(contenuDto);

        contenuList.add(contenu);
      }
      // Each site adds two entries, header then footer, both pointing at the same SiteDto object.
      List<SiteDto> siteDtoList = siteBusiness.getTousSiteDtoList();
      for (SiteDto siteDto : siteDtoList) {

        Contenu contenuHeader = new Contenu();
        contenuHeader.setTypeContenu(CONTENU_TYPE_HEADER);
        contenuHeader.setContenuAParser(siteDto.getContenuHeaderStr());
        contenuHeader.setContenuObject(siteDto);
        contenuList.add(contenuHeader);

        Contenu contenuFooter = new Contenu();
        contenuFooter.setTypeContenu(CONTENU_TYPE_FOOTER);
        contenuFooter.setContenuAParser(siteDto.getContenuFooterStr());
        contenuFooter.setContenuObject(siteDto);
        contenuList.add(contenuFooter);
      }
      return contenuList;
    } catch (Exception e) {
      LOGGER.error(e.getMessage());
      throw e;
    }
  }

  public void enregistreContenuListModifies(List<Contenu> contenuList) throws Exception {
    try {
      for (Contenu contenu : contenuList) {
        // A site is saved once for its header entry and again for its footer entry; because both
        // entries share one SiteDto, the second save carries both rewritten texts.
        if (CONTENU_TYPE_CONTENU.equals(contenu.getTypeContenu())) {
          ContenuDto contenuDto = (ContenuDto)  contenu.getContenuObject();
          contenuDto.setContenuStr(contenu.getContenuAParser());
          contenuBusiness.modifierContenuDto(contenuDto);
        } else if (CONTENU_TYPE_HEADER.equals(contenu.getTypeContenu())) {
          SiteDto siteDto = (SiteDto) contenu.getContenuObject();
          siteDto.setContenuHeaderStr(contenu.getContenuAParser());
          siteBusiness.modifierSiteDto(siteDto);
        } else if (CONTENU_TYPE_FOOTER.equals(contenu.getTypeContenu())) {
          SiteDto siteDto = (SiteDto) contenu.getContenuObject();
          siteDto.setContenuFooterStr(contenu.getContenuAParser());
          siteBusiness.modifierSiteDto(siteDto);
        }
      }
    } catch (Exception e) {
      LOGGER.error(e.getMessage());
      throw e;
    }
  }

  /**
   * Holder pairing a text with its type tag and owning object, which is a ContenuDto for the
   * content tag and a SiteDto for the header and footer tags.
   */
  private class Contenu {
    private String typeContenu;
    private String contenuAParser;
    private Object contenuObject;
    /**
     * @return the typeContenu
     */
    public String getTypeContenu() {
      return typeContenu;
    }
    /**
     * @param typeContenu the typeContenu to set
     */
    public void setTypeContenu(String typeContenu) {
      this.typeContenu = typeContenu;
    }
    /**
     * @param contenuAParser the contenuAParser to set
     */
    public void setContenuAParser(String contenuAParser) {
      this.contenuAParser = contenuAParser;
    }
    /**
     * @return the contenuAParser
     */
    public String getContenuAParser() {
      return contenuAParser;
    }
    /**
     * @param contenuObject the contenuObject to set
     */
    public void setContenuObject(Object contenuObject) {
      this.contenuObject = contenuObject;
    }
    /**
     * @return the contenuObject
     */
    public Object getContenuObject() {
      return contenuObject;
    }
  }
}
