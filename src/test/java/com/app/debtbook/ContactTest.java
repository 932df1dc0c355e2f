/*
 * Checks that Contact sends typed feedback by e-mail. It opens Contact from the start screen,
 * fills in the subject and body, and presses send. The started activity must be a chooser wrapping
 * an ACTION_SEND intent of type message/rfc822 that carries the typed subject and body as extras.
 */
package com.app.debtbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contact sends the typed feedback through an e-mail chooser. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    @Test
    public void sendStartsEmailChooserWithTypedSubjectAndBody() {
        Contact contact = DebtOfClientNewTest.openFromStart(R.id.contactUs, Contact.class);

        ((EditText) contact.findViewById(R.id.tv_subject_feedback)).setText("Totals");
        ((EditText) contact.findViewById(R.id.tv_body_feedback)).setText("The euro total looks wrong.");
        contact.findViewById(R.id.btn_send_feedback).performClick();

        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("Totals", mail.getCharSequenceExtra(Intent.EXTRA_SUBJECT).toString());
        assertEquals("The euro total looks wrong.", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());
    }
}
