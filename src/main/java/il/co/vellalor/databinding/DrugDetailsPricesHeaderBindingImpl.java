package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_prices_header, which declares no variables.
 */
public class DrugDetailsPricesHeaderBindingImpl extends NoVariablesBinding {
  public DrugDetailsPricesHeaderBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
