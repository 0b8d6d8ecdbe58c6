package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_text, which declares no variables.
 */
public class DrugDetailsTextBindingImpl extends NoVariablesBinding {
  public DrugDetailsTextBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
