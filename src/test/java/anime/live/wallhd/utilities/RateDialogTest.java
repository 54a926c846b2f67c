/*
 * Tests the RateDialog that pressing back on MainActivity opens. Picking stars sets the rating
 * label and the submit button's text. Submit with five stars opens the store page, with two stars
 * a mail chooser, and with none it only animates the rating bar. Later finishes the activity.
 */
package anime.live.wallhd.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import anime.live.wallhd.R;
import anime.live.wallhd.TestServer;
import anime.live.wallhd.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {
    private MainActivity main;
    private Dialog dialog;

    /**
     * Runs before each test, so every test gets a new activity and the dialog its back press just
     * opened, taken as Robolectric's latest dialog.
     */
    @Before
    public void setUp() throws Exception {
        TestServer.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
    }

    /**
     * Looks the id up in the dialog, not the activity; an id the dialog lacks throws
     * NullPointerException.
     */
    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void fiveStarsSayExcellentAndSubmitOpensTheStorePage() {
        dialog.findViewById(R.id.star_5).performClick();
        assertEquals(main.getString(R.string.Excellent), text(R.id.tvRating));
        assertEquals(main.getString(R.string.rating_dialog_submit), text(R.id.tv_submit));
        dialog.findViewById(R.id.tv_submit).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Only the prefix is checked, since the app id follows it.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id="));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void twoStarsAskForFeedbackByMailAndNoStarsShakeTheBar() {
        // Clearing first means a non-null animation later can only come from the submit click.
        dialog.findViewById(R.id.scaleRatingBar).clearAnimation();
        dialog.findViewById(R.id.tv_submit).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(dialog.findViewById(R.id.scaleRatingBar).getAnimation());
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.star_2).performClick();
        assertEquals(main.getString(R.string.Poor), text(R.id.tvRating));
        assertEquals(main.getString(R.string.rating_dialog_feedback_title), text(R.id.tv_submit));
        dialog.findViewById(R.id.tv_submit).performClick();
        // The started activity is a chooser, so the mail intent is unwrapped from its
        // EXTRA_INTENT.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(main.getString(R.string.app_email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(main.isFinishing());
    }

    @Test
    public void laterClosesTheScreen() {
        dialog.findViewById(R.id.tv_later).performClick();
        assertTrue(main.isFinishing());
    }
}
