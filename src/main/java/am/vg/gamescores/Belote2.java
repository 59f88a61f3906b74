/*
 * Shows its own layout and menu and handles one menu item, which switches the app language to
 * Armenian; any other item goes to the default handling.
 */
package am.vg.gamescores;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Locale;

public class Belote2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belote2);
    }

    @Override   public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be displayed.
        getMenuInflater().inflate(R.menu.menu_belote2, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()==R.id.action_language_hy) {
            // Switches the app to Armenian and opens this screen again in it; the item is consumed.
            Locale.setDefault(new Locale("hy"));
            Resources res = getApplicationContext().getResources();
            Configuration config = res.getConfiguration();
            config.setLocale(Locale.getDefault());
            res.updateConfiguration(config, res.getDisplayMetrics());
            // recreate rebuilds this activity, so its layout and menu are inflated again under the
            // updated configuration.
            recreate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
