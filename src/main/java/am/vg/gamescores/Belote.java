/*
 * Keeps a running score sheet for a two-side card game. Each round entered through the form is
 * stored in SQLite, and the on-screen table is then rebuilt from the stored rows. The Set button
 * checks the three fields, then MyAsync copies the inputs, clears the table and shows a progress
 * dialog on the UI thread. It inserts the row on a worker thread and calls BuildTable when done.
 * BuildTable walks every cursor row and prints each round's score with its mark, plus running
 * totals for both sides. The alertShown field, shared by the dialog callbacks and BuildTable,
 * decides whether passing 301 prompts the player again.
 */
package am.vg.gamescores;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class Belote extends AppCompatActivity {
    /**
     * Created for each insert in MyAsync.onPreExecute, shown non-cancelable, and dismissed in
     * onPostExecute after the table is rebuilt.
     */
    ProgressDialog PD;

    /**
     * Database wrapper shared by BuildTable, the clear handlers and MyAsync; each of them opens it
     * before use.
     */
    SQLController sqlcon;
    Button setButton;
    EditText we, they, score;
    /**
     * quansh marks a round and sur picks which mark: both checked give "+", quansh alone gives
     * "-", and sur alone gives no mark.
     */
    CheckBox quansh, sur;
    TableLayout table_layout;
    /**
     * Stays 0 until the player picks Continue in the 301 dialog. While it is 0, every rebuild
     * whose totals pass 301 shows the dialog again, once.
     */
    Integer alertShown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belote);
        getSupportActionBar().setTitle(getResources().getString(R.string.title_activity_belote));

        sqlcon = new SQLController(Belote.this);
        score = findViewById(R.id.xos);
        we = findViewById(R.id.our);
        they = findViewById(R.id.their);

        table_layout = findViewById(R.id.score_table);
        quansh = findViewById(R.id.quansh);
        sur = findViewById(R.id.sur);

        // Draws the stored rounds before any input, so reopening the screen shows the game in
        // progress.
        BuildTable();
        setButton = findViewById(R.id.set);
        setButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String error = getResources().getString(R.string.required);
                // Fields are checked in the order score, we, they, and only the first empty one is
                // flagged; nothing is stored until all three hold non-blank text.
                if (isEmpty(score)) {
                    score.setError(error);
                } else if (isEmpty(we)) {
                    we.setError(error);
                } else if (isEmpty(they)) {
                    they.setError(error);
                } else {
                    // execute runs onPreExecute on this thread before returning, so the task
                    // copies the field texts and checkbox states before the lines below clear
                    // them.
                    new MyAsync().execute();
                    score.setText("");
                    we.setText("");
                    they.setText("");
                    // toggle on a checked box unchecks it, so both boxes start the next round
                    // unchecked.
                    if (quansh.isChecked()) {
                        quansh.toggle();
                    }
                    if (sur.isChecked()) {
                        sur.toggle();
                    }
                }
            }
        });
    }

    /**
     * Whitespace-only text counts as empty, so a field holding only spaces fails validation.
     */
    public Boolean isEmpty(EditText v) {
        return v.getText().toString().trim().equals("");
    }

    /**
     * Called from BuildTable when a side's running total reaches 301; Continue stops later
     * rebuilds from asking again.
     */
    public void Finished() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.reached_301))
                .setMessage(getResources().getString(R.string.alertText))
                .setPositiveButton(getResources().getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertShown = 1;
                    }
                })
                .setNegativeButton(getResources().getString(R.string.new_game_button), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears all rounds and reopens an empty sheet, like the Clear menu item.
                        sqlcon.open();
                        sqlcon.clearData();
                        sqlcon.close();
                        // finish followed by startActivity gives a fresh Belote instance, whose
                        // alertShown starts at 0 again.
                        finish();
                        startActivity(new Intent(Belote.this, Belote.class));
                    }
                })
                .show();
    }

    private void BuildTable() {
        sqlcon.open();
        Cursor c = sqlcon.readEntry();
        int rows = c.getCount();
        int cols = c.getColumnCount();
        // Totals start at zero; an empty cursor draws no rows and never shows the dialog.
        int newWe = 0, newThey = 0, oldWe = 0, oldThey = 0;
        boolean dialogShown = false;
        c.moveToFirst();
        for (int i = 0; i < rows; i++) {
            TableRow row = new TableRow(this);
            TableRow.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(1, 1, 1, 1);
            // Zero width with weight 1 for the round column and weight 3 for each total column
            // splits the row width 1:3:3.
            TableRow.LayoutParams lp1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            TableRow.LayoutParams lp2 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 3);
            row.setLayoutParams(lp);

            lp2.setMargins(3, 0, 0, 1);
            // Columns 2 and 3 hold the round's points for we and they as text. Example: rows (120,
            // 40) then (200, 10) give totals 120/40, then 320/50, and the second row triggers the
            // dialog.
            int currentWe = Integer.parseInt(c.getString(2));
            int currentThey = Integer.parseInt(c.getString(3));


            // When the cursor has five columns, j runs from 1 to 3 (round score, we total, they
            // total), and column 0 is never drawn.
            for (int j = 1; j < cols - 1; j++) {
                // The sums are recomputed on each pass of j but hold the same value for the whole
                // row.
                newWe = oldWe + currentWe;
                newThey = oldThey + currentThey;
                TextView tv = new TextView(this);
                if (j == 1) {
                    tv.setLayoutParams(lp1);
                    // Score followed by its "+"/"-" mark
                    tv.setText(c.getString(j) + c.getString(j + 3));
                } else {
                    if (j == 2) {
                        tv.setText(newWe + "");
                    } else {
                        tv.setText(newThey + "");
                    }
                    tv.setLayoutParams(lp2);
                }
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(Color.WHITE);
                row.addView(tv);
            }
            c.moveToNext();
            table_layout.addView(row);
            // Carries this row's totals so the next row adds onto them.
            oldWe = newWe;
            oldThey = newThey;
            // A total of 301 or more triggers the dialog, once a rebuild.
            if ((newWe >= 301 || newThey >= 301) && alertShown == 0 && !dialogShown) {
                Finished();
                // Later rows of this pass skip the dialog even if their totals also reach 301.
                dialogShown = true;
            }
        }
        c.close();
        sqlcon.close();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_belote, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same clear-and-restart as the dialog's New game button.
        if (id == R.id.action_clear) {
            sqlcon.open();
            sqlcon.clearData();
            sqlcon.close();
            finish();
            startActivity(new Intent(Belote.this, Belote.class));
            alertShown = 0;
            return true;
        }else if(id == R.id.action_about){
            // Finishing first keeps this screen off the back stack behind About.
            finish();
            startActivity(new Intent(Belote.this, About.class));
            return true;
        } else if (id == R.id.action_rate) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // A market: URI asks a store app to show the listing for this app's own package name.
            i.setData(Uri.parse("market://details?id=" + this.getPackageName()));
            startActivity(i);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores one round off the UI thread; onPreExecute and onPostExecute run on the UI thread,
     * before and after doInBackground.
     */
    private class MyAsync extends AsyncTask<Void, Void, Void> {
        String scoreNow, weNow, theyNow;
        Boolean quanshNow, surNow;
        /**
         * Stays empty unless quansh was checked; it is set once in onPreExecute.
         */
        String mark = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            scoreNow = score.getText().toString();
            weNow = we.getText().toString();
            theyNow = they.getText().toString();
            quanshNow = quansh.isChecked();
            surNow = sur.isChecked();
            if (quanshNow) {
                if (surNow) {
                    mark += "+";
                } else {
                    mark += "-";
                }
            }

            // Old rows are removed now because BuildTable in onPostExecute adds every stored row
            // again.
            table_layout.removeAllViews();
            PD = new ProgressDialog(Belote.this);
            PD.setTitle("Please Wait..");
            PD.setMessage("Loading...");
            PD.setCancelable(false);
            PD.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            sqlcon.open();
            // Uses the copies taken in onPreExecute, so clearing the fields afterwards does not
            // change what is stored.
            sqlcon.insertData(scoreNow, weNow, theyNow, mark);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the UI thread after the insert, so the new row appears in the rebuilt table
            // and can trigger the 301 dialog.
            BuildTable();
            PD.dismiss();
        }

    }
}
