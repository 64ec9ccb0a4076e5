/*
 * Holds one AdlDto for editing. Validation fails when the DTO's name is null or empty. In that
 * case an error message with one argument is appended to the inherited message list and false is
 * returned.
 */
package org.valnorex.services.riaftp.ctrl.form.adl;

import java.util.ArrayList;
import java.util.List;

import org.valnorex.services.riaftp.ctrl.reference.ConstantesCleErreur;
import org.valnorex.services.riaftp.ctrl.reference.Form;
import org.valnorex.services.riaftp.ctrl.reference.Message;
import org.valnorex.services.riaftp.modele.dto.AdlDto;

public class AdlForm extends Form {
  /**
   * Starts as a fresh DTO so isValide can read the name right away; setAdlDto replaces it.
   */
  private AdlDto adlDto = new AdlDto();

  @Override
  public boolean isValide() {
    // Only null and "" are rejected, so a name made only of spaces passes.
    if ((adlDto.getNom() == null) || (adlDto.getNom().equals(""))) {
      Message message = new Message();
      message.setErreurBln(true);
      message.setCleStr(ConstantesCleErreur.ERREUR_ADL_OBLIGATOIRE);
      // One argument is attached to the message for use in the error text.
      List<String> argumentStrList = new ArrayList<String>();
      argumentStrList.add("pmartin");
      message.setArgumentStrList(argumentStrList);
      getMessageList().add(message);
      return false;
    }
    else {
      return true;
    }
  }

  public AdlDto getAdlDto() {
    return adlDto;
  }

  public void setAdlDto(AdlDto adlDto) {
    this.adlDto = adlDto;
  }
}
