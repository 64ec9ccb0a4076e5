package org.valnorex.services.webcarnetadresses.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.fortuna.ical4j.data.FoldingWriter;
import net.fortuna.ical4j.model.ValidationException;
import net.fortuna.ical4j.vcard.VCard;
import net.fortuna.ical4j.vcard.VCardOutputter;

/**
 * Cette classe permet la réédition du composant VCardOutputter.
 * elle apporte à l'application des capacités de gestions d'export de contact
 * multiple dans des zip.
 */

public class VCardOutputterMultiContact
        extends VCardOutputter {

  /**
   * Writes a single card without flushing or closing out, so several cards can be written to the
   * same Writer in turn.
   */
  public final void outputMultipleContact(VCard card, Writer out) throws IOException, ValidationException {

    if (isValidating()) {
      card.validate();
    }

    // Folds long lines at foldLength, as vCard requires.
    FoldingWriter writer = new FoldingWriter(out, foldLength);
    writer.write(card.toString());

  }

  /**
   * Adds one vCard as its own zip entry. The entry name must not repeat within the stream, or
   * ZipOutputStream throws. This path does no validation and no folding, and it uses the platform
   * default charset.
   */
  public final void outputZipWithMultipleVCard(VCard card, String vCardFileName, ZipOutputStream zipOutputStream) throws IOException, ValidationException {
    zipOutputStream.putNextEntry(new ZipEntry(vCardFileName));
    byte[] vCardBytes = card.toString().getBytes();
    zipOutputStream.write(
            vCardBytes, 0, vCardBytes.length);
    zipOutputStream.closeEntry();
  }
}
