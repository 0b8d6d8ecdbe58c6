package il.co.vellalor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import il.co.vellalor.R;
import il.co.vellalor.data.VellalorDrugAdapter;
import il.co.vellalor.data.VellalorDrugModel;

/**
 * The binding of one drug list row (layout drug_list_item). It holds the row's views and two
 * variables: the click listener and the drug model shown in the row.
 */
public abstract class DrugListItemBinding extends ViewDataBinding {
  public final TextView drugName;

  public final TextView drugNameHeb;

  public final TextView allActComps;

  public final TextView routeOfAdmin;

  public final TextView dosage;

  public final TextView otcMark;

  protected VellalorDrugAdapter.Listener mListener;

  protected VellalorDrugModel mModel;

  protected DrugListItemBinding(DataBindingComponent component, View root, int localFieldCount) {
    super(component, root, localFieldCount);
    drugName = root.findViewById(R.id.drug_name);
    drugNameHeb = root.findViewById(R.id.drug_name_heb);
    allActComps = root.findViewById(R.id.all_act_comps);
    routeOfAdmin = root.findViewById(R.id.route_of_admin);
    dosage = root.findViewById(R.id.dosage);
    otcMark = root.findViewById(R.id.otc_mark);
  }

  /**
   * Inflates drug_list_item and returns its binding, which the app's mapper builds from the root's
   * tag.
   */
  public static DrugListItemBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.drug_list_item, root, attachToRoot);
  }

  public abstract void setListener(VellalorDrugAdapter.Listener listener);

  public abstract void setModel(VellalorDrugModel model);
}
