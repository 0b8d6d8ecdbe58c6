package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_scroll_to, which declares no variables.
 */
public class DrugDetailsScrollToBindingImpl extends NoVariablesBinding {
  public DrugDetailsScrollToBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
