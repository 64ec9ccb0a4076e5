/*
 * Describes the chat perspective to the framework. It registers ChatModuleManager as its only
 * sub-module in the facade's module registry and supplies the command run when the perspective is
 * shown. It also gives the menu icon style name and the label from the constants bundle.
 */
package org.valnorex.services.ria.chat.ihm.modules.chat;

import org.valnorex.services.ria.chat.ihm.constantes.ConstantesProvider;
import org.valnorex.services.ria.chat.ihm.modules.chat.controller.ChatShowPerspectiveCommand;
import org.valnorex.services.ria.chat.ihm.modules.chat.main.ChatModuleManager;
import org.valnorex.socle.fmk.ria.ihm.mvc.facade.IFacade;
import org.valnorex.socle.fmk.ria.ihm.perspective.AbstractPerspectiveManager;
import org.valnorex.socle.fmk.ria.ihm.perspective.controller.AbstractShowPerspectiveCommand;

public class ChatPerspectiveManager extends AbstractPerspectiveManager
{

  public ChatPerspectiveManager(IFacade facade)
  {
    super(facade);
  }

  @Override
  public void registerSubModules()
  {
    getFacade().getModuleRegistry().register(new ChatModuleManager(getFacade()));
  }

  @Override
  public AbstractShowPerspectiveCommand createShowPerspectiveCommand()
  {
    // A new command instance is created on each call.
    return new ChatShowPerspectiveCommand();
  }

  @Override
  public String getPerspectiveIcon()
  {
    return "menu-chat";
  }

  @Override
  public String getPerspectiveLabel()
  {
    return ConstantesProvider.getConstantes().gestionChat();
  }

}
