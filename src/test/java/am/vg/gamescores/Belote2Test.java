/*
 * Checks that choosing the Armenian item in Belote2's options menu switches the app's language.
 * The menu is built on a MenuBuilder, the item's title is checked, and selecting it must be
 * handled.
 */
package am.vg.gamescores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.view.menu.MenuBuilder;
import android.view.Menu;
import android.view.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Belote2Test {

    @Test
    public void armenianItemSwitchesTheAppToArmenian() throws Exception {
        Belote2 b2 = Robolectric.buildActivity(Belote2.class).setup().get();
        Menu menu = new MenuBuilder(b2);
        b2.onCreateOptionsMenu(menu);
        MenuItem hy = menu.findItem(R.id.action_language_hy);
        assertEquals("Հայերեն", hy.getTitle().toString());
        assertTrue(b2.onOptionsItemSelected(hy));
        // A fresh Belote from the launcher intent must already show Armenian, so the choice
        // outlives Belote2.
        Belote b = BeloteTest.start();
        assertEquals("Բլոտ", b.getSupportActionBar().getTitle());
        assertEquals("Գրանցել", BeloteTest.view(b, R.id.set).getText().toString());
    }
}
