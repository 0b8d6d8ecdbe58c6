package il.co.vellalor.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The shared base of the bindings whose layouts declare no variables. There is nothing to bind,
 * so the binding only marks its root view and never has pending work.
 */
public abstract class NoVariablesBinding extends ViewDataBinding {
  protected NoVariablesBinding(DataBindingComponent component, View root) {
    super(component, root, 0);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
