/*
 * Robolectric tests that drive the Belote score sheet as a user would. Helpers launch it through
 * the launcher intent, fill in and submit a round, then read back the table rows and the 301
 * alert. Each test starts from start(), calls set() once per round and checks rows(), the field
 * errors, the dialog or the next started activity. set() must return before the sheet is read,
 * because it is what waits on b.PD and runs the work posted to the main looper.
 */
package am.vg.gamescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BeloteTest {

    /** Opens the activity that an intent names, as Android does. */
    static Activity open(Intent intent) throws Exception {
        // Class.forName and asSubclass throw when the intent names no Activity class; setup()
        // takes the activity through create, start and resume, so its views and menu exist on
        // return.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The launcher screen, through the manifest's MAIN/LAUNCHER intent. */
    static Belote start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The cast throws ClassCastException if the launcher activity is not Belote, so each test
        // also checks the manifest wiring.
        return (Belote) open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Fills the round in, taps Set and waits until the insert is done. */
    static void set(Belote b, String score, String we, String they, boolean quansh, boolean sur) throws Exception {
        view(b, R.id.xos).setText(score);
        view(b, R.id.our).setText(we);
        view(b, R.id.their).setText(they);
        ((CheckBox) b.findViewById(R.id.quansh)).setChecked(quansh);
        ((CheckBox) b.findViewById(R.id.sur)).setChecked(sur);
        b.findViewById(R.id.set).performClick();
        // Polls at most 250 times with 20 ms sleeps, about five seconds, idling the main looper on
        // each pass so results posted back to it run. The loop stops as soon as b.PD is null or no
        // longer showing, and it gives up silently once the bound is reached.
        for (int i = 0; i < 250 && b.PD != null && b.PD.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each row of the sheet as "score+mark we they". */
    static List<String> rows(Belote b) {
        List<String> rows = new ArrayList<>();
        // Assumes each child of table_layout is a row ViewGroup whose first three children are
        // TextViews: score with mark, our total, their total.
        for (int i = 0; i < b.table_layout.getChildCount(); i++) {
            ViewGroup r = (ViewGroup) b.table_layout.getChildAt(i);
            rows.add(((TextView) r.getChildAt(0)).getText() + " " + ((TextView) r.getChildAt(1)).getText()
                    + " " + ((TextView) r.getChildAt(2)).getText());
        }
        return rows;
    }

    /** The 301 dialog while it shows, else null. */
    static AlertDialog dialog301(Belote b) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert is ignored when it is b.PD or already dismissed, so a 301 dialog that
        // has been closed reads as null.
        return d != null && d != b.PD && d.isShowing() ? d : null;
    }

    static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling runs the click's handlers and any activity start before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensTheSheetWithItsLabelledFields() throws Exception {
        Belote b = start();
        assertEquals(Arrays.asList(b.getString(R.string.title_activity_belote), b.getString(R.string.score),
                b.getString(R.string.we), b.getString(R.string.they), b.getString(R.string.set)),
                Arrays.asList(b.getSupportActionBar().getTitle(), view(b, R.id.xos).getHint().toString(),
                view(b, R.id.our).getHint().toString(), view(b, R.id.their).getHint().toString(),
                view(b, R.id.set).getText().toString()));
    }

    @Test
    public void setAddsRoundsWithTheirMarkAndRunningTotals() throws Exception {
        Belote b = start();
        set(b, "16", "100", "62", true, true);
        set(b, "8", "0", "162", true, false);
        set(b, "9", "90", "72", false, true);
        set(b, "10", "10", "0", false, false);
        // Traced: both boxes give "16+", quansh alone gives "8-", and sur alone or neither gives
        // no mark; we runs 100, 100, 190, 200 and they runs 62, 224, 296, 296.
        List<String> expected = Arrays.asList("16+ 100 62", "8- 100 224", "9 190 296", "10 200 296");
        assertEquals(expected, rows(b));
        // The fields are cleared and both boxes unchecked.
        assertEquals("", "" + view(b, R.id.xos).getText() + view(b, R.id.our).getText() + view(b, R.id.their).getText());
        assertFalse(((CheckBox) b.findViewById(R.id.quansh)).isChecked() || ((CheckBox) b.findViewById(R.id.sur)).isChecked());
        assertNull(dialog301(b));
        // Saved: the sheet opened again shows them.
        assertEquals(expected, rows(start()));
    }

    @Test
    public void setRequiresScoreThenWeThenThey() throws Exception {
        Belote b = start();
        // A blank or spaces-only field counts as empty. Only the first missing field, in the order
        // score, we, they, gets the error, and no row is added while any field is missing.
        String required = b.getString(R.string.required);
        set(b, " ", "", "", false, false);
        assertEquals(required, view(b, R.id.xos).getError());
        assertNull(view(b, R.id.our).getError());
        set(b, "16", "  ", "", false, false);
        assertEquals(required, view(b, R.id.our).getError());
        assertNull(view(b, R.id.their).getError());
        set(b, "16", "10", "", false, false);
        assertEquals(required, view(b, R.id.their).getError());
        assertTrue(rows(b).isEmpty());
    }

    @Test
    public void dialogShowsFrom301UntilContinue() throws Exception {
        Belote b = start();
        set(b, "16", "150", "0", false, false);
        set(b, "16", "150", "0", false, false);
        // 150 + 150 = 300 stays below 301, so there is no dialog; one more point makes 301 and
        // shows it.
        assertNull(dialog301(b));
        set(b, "16", "1", "0", false, false);
        AlertDialog d = dialog301(b);
        assertEquals(b.getString(R.string.reached_301), shadowOf(d).getTitle().toString());
        // After the positive button, a later round that keeps us at 301 and them at 10 shows no
        // new dialog.
        click(d, AlertDialog.BUTTON_POSITIVE);
        set(b, "16", "0", "10", false, false);
        assertNull(dialog301(b));
        // The sheet opened again, with two rows past 301, shows one dialog and not one a row.
        start();
        // Only dialogs still showing are counted, so the one dismissed on the first sheet is left
        // out.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void newGameClearsAndOpensAnEmptySheet() throws Exception {
        Belote b = start();
        set(b, "16", "0", "320", false, false);
        // 320 for them crosses 301 at once. The negative button finishes this sheet and starts
        // another whose table is empty, which shows the rows were cleared.
        click(dialog301(b), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(b.isFinishing());
        assertTrue(rows((Belote) open(shadowOf(b).getNextStartedActivity())).isEmpty());
    }

    @Test
    public void clearEmptiesTheSheetAndReopensIt() throws Exception {
        Belote b = start();
        set(b, "16", "100", "62", false, false);
        // clickMenuItem fires onOptionsItemSelected with that id; the sheet finishes and the next
        // started activity is an empty Belote.
        shadowOf(b).clickMenuItem(R.id.action_clear);
        assertTrue(b.isFinishing());
        assertTrue(rows((Belote) open(shadowOf(b).getNextStartedActivity())).isEmpty());
    }

    @Test
    public void aboutOpensTheAboutScreen() throws Exception {
        Belote b = start();
        shadowOf(b).clickMenuItem(R.id.action_about);
        Activity about = open(shadowOf(b).getNextStartedActivity());
        // The about layout's first view under android.R.id.content is expected to be the TextView
        // holding about_text.
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(about.getString(R.string.about_text), text.getText().toString());
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        Belote b = start();
        shadowOf(b).clickMenuItem(R.id.action_rate);
        Intent i = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store URI carries the package name, so it changes if the application id does.
        assertEquals("market://details?id=am.vg.gamescores", i.getDataString());
    }
}
