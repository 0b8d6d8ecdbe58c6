package il.co.vellalor.databinding;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import il.co.vellalor.R;
import il.co.vellalor.data.VellalorDrugAdapter;
import il.co.vellalor.data.VellalorDrugModel;

/**
 * Binds a drug model into a drug_list_item row. Setters only record what changed; the views are
 * updated in executeBindings, which the runtime runs on the next frame or on
 * executePendingBindings.
 */
public class DrugListItemBindingImpl extends DrugListItemBinding {
  /**
   * Variable ids, as in the BR lookup of il.co.vellalor.DataBinderMapperImpl.
   */
  private static final int BR_LISTENER = 1;

  private static final int BR_MODEL = 2;

  private static final long DIRTY_MODEL = 0x1L;

  /**
   * Guarded by this, as setters may run on another thread than executeBindings.
   */
  private long mDirtyFlags;

  public DrugListItemBindingImpl(DataBindingComponent component, View root) {
    super(component, root, 0);
    setRootTag(root);
    // The listener and model are read when the row is tapped, so one click listener serves every
    // model the row shows.
    root.setOnClickListener(v -> {
      VellalorDrugAdapter.Listener listener = mListener;
      if (listener != null) {
        listener.onDrugModelClicked(mModel);
      }
    });
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = DIRTY_MODEL;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    if (variableId == BR_LISTENER) {
      setListener((VellalorDrugAdapter.Listener) variable);
      return true;
    }
    if (variableId == BR_MODEL) {
      setModel((VellalorDrugModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setListener(VellalorDrugAdapter.Listener listener) {
    // Only read on a tap, so there is nothing to rebind.
    mListener = listener;
  }

  @Override
  public void setModel(VellalorDrugModel model) {
    mModel = model;
    synchronized (this) {
      mDirtyFlags |= DIRTY_MODEL;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & DIRTY_MODEL) == 0) {
      return;
    }
    VellalorDrugModel model = mModel;
    String name = null;
    String nameHeb = null;
    String actComps = null;
    String routes = null;
    String dose = null;
    long otc = 0;
    if (model != null) {
      name = model.getDrugName();
      nameHeb = model.getDrugNameHeb();
      actComps = model.getAllActComp();
      routes = model.getRouteOfAdmin();
      dose = model.getDosage();
      otc = model.getOtc();
    }
    drugName.setText(name);
    drugNameHeb.setText(nameHeb);
    allActComps.setText(actComps);
    routeOfAdmin.setText(routes);
    dosage.setText(dose);
    dosage.setVisibility(TextUtils.isEmpty(dose) ? View.GONE : View.VISIBLE);
    // 1 marks an over-the-counter drug, 2 one sold without prescription; anything else shows no
    // mark.
    if (otc == 1) {
      otcMark.setText(R.string.otc);
      otcMark.setVisibility(View.VISIBLE);
    } else if (otc == 2) {
      otcMark.setText(R.string.no_rx);
      otcMark.setVisibility(View.VISIBLE);
    } else {
      otcMark.setText(null);
      otcMark.setVisibility(View.GONE);
    }
  }
}
