/*
 * Checks the generated DrugListItemBinding on its own. The test inflates the row without attaching
 * it, sets a click listener and a VellalorDrugModel, and flushes the bindings before reading the
 * row's TextViews. The model's last constructor argument decides the mark shown: 1 shows the otc
 * text, 2 shows no_rx, and 0 hides the mark.
 */
package il.co.vellalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import il.co.vellalor.data.VellalorDrugModel;
import il.co.vellalor.databinding.DrugListItemBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrugListItemBindingTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindingFillsEveryFieldAndTapsReachTheListener() {
        List<VellalorDrugModel> clicked = new ArrayList<>();
        // Passing false with a parent gives the row layout parameters without adding it to the
        // FrameLayout.
        DrugListItemBinding binding = DrugListItemBinding.inflate(LayoutInflater.from(activity), new FrameLayout(activity), false);
        // The listener stores every clicked model, so the list size counts the taps.
        binding.setListener(clicked::add);
        VellalorDrugModel model = new VellalorDrugModel(7, "NAME", "שם", "COMP A, COMP B", "ORAL, RECTAL", "5 MG", 1);
        binding.setModel(model);
        // executePendingBindings applies the model now; otherwise the bindings would run later and
        // the texts would still be empty.
        binding.executePendingBindings();

        View row = binding.getRoot();
        assertEquals("NAME", text(row, R.id.drug_name));
        assertEquals("שם", text(row, R.id.drug_name_heb));
        assertEquals("COMP A, COMP B", text(row, R.id.all_act_comps));
        assertEquals("ORAL, RECTAL", text(row, R.id.route_of_admin));
        assertEquals("5 MG", text(row, R.id.dosage));
        assertEquals(activity.getString(R.string.otc), text(row, R.id.otc_mark));

        // A tap on the root must reach the listener exactly once, carrying the very same model
        // instance.
        row.performClick();
        assertEquals(1, clicked.size());
        assertSame(model, clicked.get(0));

        // An empty dosage must hide its view, and otc value 2 switches the mark to the no_rx text.
        binding.setModel(new VellalorDrugModel(8, "OTHER", "", "C", "NASAL", "", 2));
        binding.executePendingBindings();
        assertEquals(View.GONE, row.findViewById(R.id.dosage).getVisibility());
        assertEquals(activity.getString(R.string.no_rx), text(row, R.id.otc_mark));
        // otc value 0 hides the mark view entirely.
        binding.setModel(new VellalorDrugModel(9, "RX", "", "C", "NASAL", "", 0));
        binding.executePendingBindings();
        assertEquals(View.GONE, row.findViewById(R.id.otc_mark).getVisibility());
    }
}
