/*
 * Prints what each call leaves behind instead of asserting on it: the bridge's answer, any newly
 * shown alert dialog with its title, message and visible buttons, the latest toast, and every
 * activity started. Logs go to standard out, so the app's own logging appears between these lines.
 */
package com.quanolor.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.quanolor.android.plugins.jvbridge.JVBridge;
import com.quanolor.android.plugins.jvbridge.JVBridgeParams;
import com.quanolor.ctx.BBTContext;

import example.appserver.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric is the Android host and this plays the game's Lua side. Runs the app server's
 * stand-in with -Dad (default "DISPLAY,0"), starts MainActivity as Android would, waits for the start-up
 * chain, then calls each bridge function of -Dcalls ("name" or "name:argument", ";" between).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        // The server is stopped in the finally block, so it also stops when a call throws.
        AppServer server = new AppServer(System.getProperty("ad", "DISPLAY,0"));
        try {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
            app.get().onWindowFocusChanged(true);
            // Waits up to 150 tries of 100 ms each, about 15 seconds, for the chain's last step.
            // The printed flag shows whether the chain got there.
            for (int i = 0; i < 150 && !BBTContext.hasGetAdDisplay(); i++) Thread.sleep(100);
            System.out.println("start-up chain finished: " + BBTContext.hasGetAdDisplay());
            Dialog shown = null;
            for (String call : System.getProperty("calls", "").split(";")) {
                if (call.isEmpty()) continue;
                // A limit of 2 splits at the first colon only, so "download:a:b" passes "a:b" as
                // one argument.
                String[] parts = call.split(":", 2);
                JVBridgeParams params = new JVBridgeParams();
                if (parts.length > 1) params.addString(parts[1]);
                System.out.println("> " + parts[0] + " answers " + JVBridge.getInstance().call(parts[0], params));
                // Idling the main looper runs what the call posted, so its dialogs and toasts
                // exist before they are read.
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // Comparing with the last printed dialog stops a dialog from being printed again
                // after every later call.
                if (dialog != shown && dialog instanceof AlertDialog) {
                    shown = dialog;
                    AlertDialog alert = (AlertDialog) dialog;
                    // trim drops the leading space when the title is empty.
                    String text = "dialog: " + (shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage()).trim();
                    for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
                        // Only visible buttons are listed, so a dialog with just a positive button
                        // shows one bracket.
                        if (alert.getButton(button).getVisibility() == View.VISIBLE) text += " [" + alert.getButton(button).getText() + "]";
                    }
                    System.out.println(text);
                }
                if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
                // Resetting the toasts stops the same toast from being printed after the next
                // call.
                ShadowToast.reset();
                // Drains every activity started since the last call and prints each intent's
                // action and its URI form.
                for (Intent intent; (intent = shadowOf(app.get()).getNextStartedActivity()) != null; ) {
                    System.out.println("started: " + intent.getAction() + " " + intent.toUri(0));
                }
            }
            app.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }
}
