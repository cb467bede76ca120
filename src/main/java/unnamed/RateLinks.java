/*
 * Both methods use the activity held in CCMain.instance, which must be set first; the prompt's
 * positive button calls openRatePage, whose market URI carries the app's own package name.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.game.MarbleSaga.CCMain;

/**
 * The game's store page, and the dialog that asks the player to rate the game.
 */
public class RateLinks {
    public static void openRatePage() {
        CCMain activity = CCMain.instance;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    /** Prompt n of the three that follow the game's milestones; yes opens the store page. */
    public static void showRatePrompt(int n) {
        // "Not now" has no listener, so it only closes the dialog.
        new AlertDialog.Builder(CCMain.instance)
                .setTitle("Rate this game")
                .setMessage("Enjoying the game? Rate it in the store.")
                .setPositiveButton("Yes", (dialog, which) -> openRatePage())
                .setNegativeButton("Not now", null)
                .show();
    }
}
