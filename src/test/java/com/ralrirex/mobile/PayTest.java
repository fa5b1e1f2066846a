/*
 * Runs three pays on one logged-in session: an unpaid order, a paid one, and a pay dialog
 * dismissed with its negative button. Each is awaited as its own pay event.
 */
package com.ralrirex.mobile;

import android.app.AlertDialog;

import com.ralrirex.example.SdkTest;

import org.junit.Test;

public class PayTest extends SdkTest {

    @Test
    public void sdkPayReportsUnpaidPaidAndCancelled() throws Exception {
        launchLoggedIn();

        pay(false);
        awaitEvent("pay 11");
        pay(true);
        awaitEvent("pay 10");

        TfzPlatform.getInstance().tfzPay(game, params());
        click(dialog(), AlertDialog.BUTTON_NEGATIVE);
        awaitEvent("pay 33");
    }
}
