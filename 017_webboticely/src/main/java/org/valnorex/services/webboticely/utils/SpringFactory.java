/*
 * Holds one lazily built Spring application context loaded from four classpath XML files. The
 * first call to getInstance runs the private constructor, which creates and refreshes the context.
 * Later calls return the same instance, and therefore the same context, which callers obtain
 * through getClassPathXmlApplicationContext.
 */
package org.valnorex.services.webboticely.utils;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * SpringFactory (singleton).
 *
 */
public final class SpringFactory {

  // ----------------------------------------------------------------------------
  // Attributs.
  // ----------------------------------------------------------------------------

  private static SpringFactory springFactoryInstance;

  private ClassPathXmlApplicationContext classPathXmlApplicationContext = null;

  // ----------------------------------------------------------------------------
  // Constructeurs.
  // ----------------------------------------------------------------------------

  /**
   * Récupère l'instance de la SpringFactory.
   *
   * @return l'instance de la SpringFactory
   */
  public static SpringFactory getInstance() {
    // If the constructor throws, for example a BeansException when a file is missing, the field
    // stays null and the next call tries again.
    if (null == springFactoryInstance) {
      springFactoryInstance = new SpringFactory();
    }
    return springFactoryInstance;
  }

  /**
   * Constructeur prive.
   */
  private SpringFactory() {
    String[] fichiersApplicationContext = new String[4];
    fichiersApplicationContext[0] = ConstantesBoticely.FICHIER_APPLICATION_CONTEXT_BATCH;
    fichiersApplicationContext[1] = "spring/applicationContext_fmk-core-ent.xml";
    fichiersApplicationContext[2] = "spring/applicationContext_api-portail.xml";
    fichiersApplicationContext[3] = "spring/applicationContext_api-web-droits.xml";
    // Files are read in array order, so a bean id defined again in a later file overrides the
    // earlier definition when overriding is enabled.
    classPathXmlApplicationContext = new ClassPathXmlApplicationContext(fichiersApplicationContext);
  }

  // ----------------------------------------------------------------------------
  // Getters / Setters
  // ----------------------------------------------------------------------------

  public ClassPathXmlApplicationContext getClassPathXmlApplicationContext() {
    return classPathXmlApplicationContext;
  }
}
