package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout captured_drug_text, which declares no variables.
 */
public class CapturedDrugTextBindingImpl extends NoVariablesBinding {
  public CapturedDrugTextBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
