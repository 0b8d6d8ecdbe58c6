package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout activity_detail, which declares no variables.
 */
public class ActivityDetailBindingImpl extends NoVariablesBinding {
  public ActivityDetailBindingImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
