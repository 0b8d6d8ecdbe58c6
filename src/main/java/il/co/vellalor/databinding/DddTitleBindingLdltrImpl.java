package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout-ldltr/ddd_title; it declares no variables.
 */
public class DddTitleBindingLdltrImpl extends DddTitleBindingImpl {
  public DddTitleBindingLdltrImpl(DataBindingComponent component, View root) {
    super(component, root);
  }
}
