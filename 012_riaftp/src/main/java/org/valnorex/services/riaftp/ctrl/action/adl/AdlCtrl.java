/*
 * Singleton controller that loads an AdlDto through AdlBusiness into its form and shows the view,
 * or saves the form's AdlDto and adds a confirmation message. Both actions share one error ladder.
 * A ServiceFonctionnelleException becomes an error message on the calling view's controller form,
 * and that controller is re-activated. Front-end, service-technical and any other exceptions are
 * logged and handed to ErreurTechniqueCtrl, which shows the technical error display.
 */
package org.valnorex.services.riaftp.ctrl.action.adl;

import org.valnorex.services.riaftp.ctrl.action.erreur.ErreurTechniqueCtrl;
import org.valnorex.services.riaftp.ctrl.form.adl.AdlForm;
import org.valnorex.services.riaftp.ctrl.reference.Controleur;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.services.riaftp.modele.adl.AdlBusiness;
import org.valnorex.services.riaftp.modele.dto.AdlDto;
import org.valnorex.services.riaftp.vue.composant.adl.AdlVue;
import org.valnorex.services.riaftp.vue.composant.reference.Vue;
import org.valnorex.socle.core.business.exception.ServiceFonctionnelleException;
import org.valnorex.socle.core.business.exception.ServiceTechniqueException;
import org.valnorex.socle.core.utils.exception.FrontTechniqueException;
import org.valnorex.socle.core.utils.log.Logger;

public class AdlCtrl
        extends Controleur {

    private static final Logger LOGGER = Logger.getLogger(AdlCtrl.class);

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static AdlCtrl ctrl = null;

    /**
     * Hands the form, view and business classes to Controleur; the form and business fields used
     * below are inherited from it.
     */
    protected AdlCtrl() {
        super(AdlForm.class, AdlVue.class, AdlBusiness.class);
    }

    public static AdlCtrl getInstance() {
        if (ctrl == null) {
            ctrl = new AdlCtrl();
        }
        return ctrl;
    }

    public void consulterAdl(Vue vueAppelante) {
        try {
            // The form is reset before loading, and activer runs only once the loaded DTO is in
            // the form; any exception skips it.
            form.reinitialise();
            // The lookup always passes the Long value 1.
            AdlDto adlDto = ((AdlBusiness) business).getAdlDto(new Long("1"));
            ((AdlForm) form).setAdlDto(adlDto);
            activer();
        }
        catch (ServiceFonctionnelleException sfe) {
            // The message goes to the calling view's controller form, not to this controller's
            // form. The nested try keeps failures while reporting from escaping the method and
            // routes them to the technical error display.
            try {
                LOGGER.info(sfe.getMessage());
                Message message = new Message();
                message.setErreurBln(true);
                message.setCleStr("erreur.fonctionnelle");
                vueAppelante.getControleur()
                        .getForm()
                        .getMessageList()
                        .add(message);
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte) {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte) {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }

    /**
     * Saving happens only when the form reports itself valid. activer runs either way, so an
     * invalid form is shown again without a save or an "info.adl.ok" message.
     */
    public void enregistrerAdl(Vue vueAppelante) {
        try {
            form.reinitialise();

            if (form.isValide()) {
                ((AdlBusiness) business).majAdlDto(((AdlForm) form)
                        .getAdlDto());
                Message message = new Message();
                message.setErreurBln(false);
                message.setCleStr("info.adl.ok");
                form.getMessageList().add(message);
            }

            activer();
        }
        catch (ServiceFonctionnelleException sfe) {
            try {
                LOGGER.info(sfe.getMessage());
                // The error code is compared ignoring case. If getErrorCode returned null, the
                // resulting NullPointerException would reach the inner catch of Exception and show
                // the technical error display.
                if (sfe.getErrorCode().equalsIgnoreCase("ADL_DEJA_PRESENT")) {
                    Message message = new Message();
                    message.setErreurBln(true);
                    message.setCleStr("erreur.adl.dejapresent");
                    vueAppelante.getControleur()
                            .getForm()
                            .getMessageList()
                            .add(message);
                }
                else {
                    Message message = new Message();
                    message.setErreurBln(true);
                    message.setCleStr("erreur.fonctionnelle");
                    vueAppelante.getControleur()
                            .getForm()
                            .getMessageList()
                            .add(message);
                }
                // The calling controller is re-activated after either message is added, so the
                // message is shown on that view.
                vueAppelante.getControleur().activer();
            }
            catch (FrontTechniqueException fte) {
                LOGGER.error(fte.getMessage());
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
            catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                ErreurTechniqueCtrl.getInstance().afficherErreur();
            }
        }
        catch (FrontTechniqueException fte) {
            LOGGER.error(fte.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (ServiceTechniqueException ste) {
            LOGGER.error(ste.getMessage());
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            ErreurTechniqueCtrl.getInstance().afficherErreur();
        }
    }
}
