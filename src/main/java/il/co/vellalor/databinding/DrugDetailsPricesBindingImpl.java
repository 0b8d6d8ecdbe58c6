package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_prices, which declares no variables.
 */
public class DrugDetailsPricesBindingImpl extends NoVariablesBinding {
  public DrugDetailsPricesBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
