package il.co.vellalor;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's settings: the one setting kept is the approval of the terms. It is shown here and can
 * be withdrawn, after which the splash shows again on the next list screen; only the splash
 * approves.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        CheckBox approved = findViewById(R.id.approved_checkbox);
        approved.setChecked(MyApp.isUserApproved());
        approved.setEnabled(approved.isChecked());
        approved.setOnCheckedChangeListener((button, isChecked) -> {
            MyApp.setUserApproved(this, false);
            button.setEnabled(false);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
