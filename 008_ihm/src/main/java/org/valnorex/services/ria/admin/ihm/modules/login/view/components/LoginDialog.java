/*
 * Modal, non-closable login form with user name and password fields, a status line and cancel and
 * OK buttons. Submitting, by the OK button or Enter in the password field, marks the status busy
 * and passes both values to the LoginScreenMediator, which starts authentication. The mediator
 * later calls loginFailed or hides the dialog. The buttons and status are built in createButtons,
 * not the constructor, so onSubmit, validate and loginFailed rely on that having run.
 */
package org.valnorex.services.ria.admin.ihm.modules.login.view.components;

import com.extjs.gxt.ui.client.Style;
import com.extjs.gxt.ui.client.event.ButtonEvent;
import com.extjs.gxt.ui.client.event.ComponentEvent;
import com.extjs.gxt.ui.client.event.KeyListener;
import com.extjs.gxt.ui.client.event.SelectionListener;
import com.extjs.gxt.ui.client.widget.Dialog;
import com.extjs.gxt.ui.client.widget.LayoutContainer;
import com.extjs.gxt.ui.client.widget.Status;
import com.extjs.gxt.ui.client.widget.button.Button;
import com.extjs.gxt.ui.client.widget.form.TextField;
import com.extjs.gxt.ui.client.widget.layout.ColumnData;
import com.extjs.gxt.ui.client.widget.layout.ColumnLayout;
import com.extjs.gxt.ui.client.widget.layout.FormLayout;

import org.valnorex.services.ria.admin.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.admin.ihm.constantes.ConstantesServices;
import org.valnorex.services.ria.admin.ihm.modules.login.view.LoginScreenMediator;

public class LoginDialog extends Dialog {

    private Status status;
    private TextField<String> userName;
    private TextField<String> password;
    private Button reset;
    private Button login;
    
    private LoginScreenMediator loginScreenMediator;

    public LoginDialog(LoginScreenMediator loginScreenMediator) {
    	ConstantesServices constantes = ConstantesProvider.getConstantes();
    	
    	this.loginScreenMediator = loginScreenMediator;
    	
        FormLayout layout = new FormLayout();
        layout.setLabelWidth(90);
        layout.setDefaultWidth(195);
        setLayout(layout);
        // An empty button list keeps the dialog's predefined buttons out, so the bar holds only
        // what createButtons adds.
        setButtons("");
        setIconStyle("app-icon-user");
        setHeading(constantes.authentification());
        setModal(true);
        setBodyBorder(true);

        setClosable(false);

        setBodyStyle("padding: 8px;background: none");
        setWidth(450);
        setResizable(false);

        // Attached only to the password field, so Enter submits from there and each key release
        // rechecks whether OK may be enabled.
        KeyListener keyListener = new KeyListener() {
            public void componentKeyUp(ComponentEvent event) {
                // Key code 13 is Enter.
                if (event.getKeyCode() == 13) {
                    onSubmit();
                }
                validate();
            }
        };

        LayoutContainer main = new LayoutContainer(new ColumnLayout());
        main.setAutoWidth(true);

        LayoutContainer left = new LayoutContainer();
        FormLayout fl = new FormLayout();
        fl.setLabelWidth(155);
        left.setLayout(fl);

        userName = new TextField<String>();
        // The minimum lengths make the fields flag shorter input; validate applies the same
        // four-character rule to the password.
        userName.setMinLength(4);
        userName.setFieldLabel(constantes.userName());

        left.add(userName);

        password = new TextField<String>();
        password.setMinLength(4);
        password.setPassword(true);
        password.setFieldLabel(constantes.password());
        password.addKeyListener(keyListener);
        left.add(password);

        setFocusWidget(userName);

        main.add(left, new ColumnData(1D));
        add(main);
		
	}
    
    protected void createButtons() {
    	
    	ConstantesServices constantes = ConstantesProvider.getConstantes();
    	
    	// The guard keeps the buttons from being added twice if this runs again.
    	if (getButtonBar().getItemCount() < 1) {
            reset = new Button(constantes.annuler());
            reset.addSelectionListener(new SelectionListener<ButtonEvent>() {

                public void componentSelected(ButtonEvent ce) {
                    // Clears both fields and the status; the following validate disables OK since
                    // the fields are now empty.
                    userName.reset();
                    password.reset();
                    validate();
                    userName.focus();
                    status.setIconStyle("");
                    status.setText("");
                }

            });

            login = new Button(constantes.ok());
            login.addSelectionListener(new SelectionListener<ButtonEvent>() {

                public void componentSelected(ButtonEvent ce) {
                    onSubmit();
                }

            });

            status = new Status();
            status.setWidth(250);

            getButtonBar().setAlignment(Style.HorizontalAlignment.LEFT);
            getButtonBar().add(status);
            getButtonBar().add(reset);
            getButtonBar().add(login);
        }
    }

    protected void onSubmit() {
    	
    	
    	ConstantesServices constantes = ConstantesProvider.getConstantes();
    	
        // The status stays busy until loginFailed replaces its text or the dialog is hidden.
        status.setVisible(true);
        status.setBusy(constantes.patientez());

        loginScreenMediator.authenticate((String)userName.getValue(), (String)password.getValue());
    }

	protected boolean hasValue(TextField<String> field) {
        return field.getValue() != null && field.getValue().length() > 0;
    }

    protected void validate() {
        // For example, a four-character password such as abcd enables OK, while abc (length 3) or
        // an empty user name keeps it disabled.
        login.setEnabled(hasValue(userName) && hasValue(password)
                && password.getValue().length() > 3);
    }

    public void loginFailed() {
    	
    	ConstantesServices constantes = ConstantesProvider.getConstantes();
    	
        status.setText(constantes.echecConnexion());
        status.setIconStyle("");
        status.setVisible(true);
        // Clearing the password disables OK through the following validate, so the user must type
        // it again; the user name is kept.
        password.reset();
        validate();
        userName.focus();
        
    	
    }
    
    
}
