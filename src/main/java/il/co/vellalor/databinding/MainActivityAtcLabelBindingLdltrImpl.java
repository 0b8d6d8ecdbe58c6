package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/main_activity_atc_label; it declares no variables.
 */
public class MainActivityAtcLabelBindingLdltrImpl extends MainActivityAtcLabelBindingImpl {
  public MainActivityAtcLabelBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
