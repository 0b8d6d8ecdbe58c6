package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_price_dialog_entry, which declares no variables.
 */
public class DrugDetailsPriceDialogEntryBindingImpl extends NoVariablesBinding {
  public DrugDetailsPriceDialogEntryBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
