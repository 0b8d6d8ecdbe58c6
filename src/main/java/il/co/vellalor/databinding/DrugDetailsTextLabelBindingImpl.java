package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout drug_details_text_label, which declares no variables.
 */
public class DrugDetailsTextLabelBindingImpl extends NoVariablesBinding {
  public DrugDetailsTextLabelBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
