/*
 * Tab view that builds an administrator-creation form, copies its named field values into an
 * AdminBeanModel and notifies the mediator when the tab is about to close. getContent must run
 * before the other methods, because it creates the form they all use. getDonnees then overrides
 * the form's academie and porteur values for one profile.
 */
package org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.Events;
import com.extjs.gxt.ui.client.event.Listener;
import com.extjs.gxt.ui.client.event.TabPanelEvent;
import com.extjs.gxt.ui.client.widget.form.Field;
import com.extjs.gxt.ui.client.widget.form.FormPanel;

import java.util.List;

import org.valnorex.services.ria.admin.api.services.data.AdminBeanModel;
import org.valnorex.services.ria.admin.api.services.data.ProfilAdminBeanModel;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.VisualiserModuleManager;
import org.valnorex.services.ria.admin.ihm.modules.gestionAdmin.visualiser.view.CreerAdminMediator;
import org.valnorex.socle.fmk.ria.ihm.mvc.tabs.ManagedBaseTabView;

public class CreerAdminView
        extends ManagedBaseTabView<CreerAdminMediator>
{
    /**
     * Assigned only in getContent; until that runs, every other method would hit a null form.
     */
    private VisualiserAdminForm form;
    private final static ConstantesServices CONSTANTES = ConstantesProvider
            .getConstantes();

    @Override
    public FormPanel getContent()
    {
        setText(CONSTANTES.creerAdmin());
        setClosable(true);

        Listener<TabPanelEvent> tabListener = new Listener<TabPanelEvent>()
        {
            public void handleEvent(TabPanelEvent tpe)
            {
                // The close is never cancelled, so the tab always closes, and LAUNCH_ACTIVITY is
                // sent with a null body and type just before it does.
                tpe.setCancelled(false);
                mediator.sendNotification(VisualiserModuleManager.LAUNCH_ACTIVITY,
                                          null,
                                          null);
            }
        };

        addListener(Events.BeforeClose,
                    tabListener);

        form = new VisualiserAdminForm(true);
        form.setScrollMode(Style.Scroll.AUTO);
        return form;
    }

    public void setNouvelAdministrateurDonnees()
    {
        form.setNouvelAdministrateurDonnees();
    }

    /**
     * Focus moves through the fields in getFields order, so the last field in that list is the one
     * left focused.
     */
    public void getFocus()
    {
        List<Field<?>> listFields = form.getFields();

        for (Field<?> field : listFields)
        {
            field.focus();
        }
    }

    public AdminBeanModel getDonnees()
    {
        // Called before the fields are read, so values are collected after the form's own submit
        // step.
        form.submit();

        AdminBeanModel adminBeanModel = new AdminBeanModel();

        List<Field<?>> listFields = form.getFields();

        for (Field field : listFields)
        {
            String fieldName = field.getName();
            // Unnamed fields and null values are skipped, so the bean gets no key for them rather
            // than a null entry; an empty "nom" field leaves no "nom" key.
            if (fieldName != null && fieldName.length() > 0 &&
                field.getValue() != null)
            {
                Object objectValue = field.getValue();
                adminBeanModel.set(fieldName,
                                   objectValue);
            }
        }

        // Profil "3": no academy, the deployment correspondent is stored as porteur
        if (adminBeanModel.get("profil") != null &&
            ((ProfilAdminBeanModel) adminBeanModel.get("profil")).get("id").toString().equals("3"))
        {
            // Replaces any academie value copied from the form in the loop above.
            adminBeanModel.set("academie", 0);
            adminBeanModel.set("porteur", form.getSelectionCorrespondantDeploiement());
        }

        return adminBeanModel;
    }

    /**
     * Delegates directly to the form, so it reflects edits made since the form was created.
     */
    public boolean isDirty()
    {
        return form.isDirty();
    }

}
