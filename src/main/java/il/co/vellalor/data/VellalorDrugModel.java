/*
 * Holds the data for one row of the drug list, and tells the sorted list adapter whether two items
 * are the same. Every field is set once in the constructor. isSameModelAs decides whether two
 * objects are the same drug by Id alone. isContentTheSameAs decides whether the row must be
 * redrawn, and ignores drugNameHeb, allActComp, routeOfAdmin and otc, so a change in only those
 * fields does not rebind the row.
 */
package il.co.vellalor.data;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;

import java.util.Objects;

public class VellalorDrugModel implements SortedListAdapter.ViewModel
{
	private final int	    Id;
	private final String drugName;
	private final String drugNameHeb;

	private final String allActComp;
	private final String routeOfAdmin;
	private final String dosage;
	private final int otc;

	public VellalorDrugModel( int id, String drugName, String drugNameHeb, String allActComp, String routeOfAdmin, String dosage, int otc )
	{
		this.Id = id;
		this.drugName = drugName;
		this.drugNameHeb = drugNameHeb;

		this.allActComp = allActComp;
		this.routeOfAdmin = routeOfAdmin;
		this.dosage = dosage;
		this.otc = otc;
	}


	public int 	  getId()
	{
		return Id;
	}

	public String getDrugName()
	{
		return drugName;
	}

	public String getDrugNameHeb()
	{
		return drugNameHeb;
	}

	public String getAllActComp()
	{
		return allActComp;
	}

	public String getRouteOfAdmin()
	{
		return routeOfAdmin;
	}

	public String getDosage()
	{
		return dosage;
	}

	/**
	 * The int value of otc is widened to long.
	 */
	public long getOtc()
	{
		return otc;
	}

	@Override
	public <T> boolean isSameModelAs(T otherDrug)
	{
		// An object of any other type is never the same model, so the result is false.
		if (otherDrug instanceof VellalorDrugModel) {
			VellalorDrugModel model = (VellalorDrugModel) otherDrug;
			return model.Id == Id;
		}
		return false;
	}

	@Override
	public <T> boolean isContentTheSameAs(T otherDrug)
	{
		// Id, dosage and drugName are compared: two models of one drug differ in their dosage, and a
		// change to it must rebind the row.
		if (otherDrug instanceof VellalorDrugModel) {
			VellalorDrugModel model = (VellalorDrugModel) otherDrug;
			if ( this.Id != model.Id || !Objects.equals( this.dosage, model.dosage ) )
				return false;

			// A null drugName matches only another null, so null and null count as equal here.
			if ( this.drugName != null )
				return this.drugName.equals( model.drugName );

			return model.drugName == null;
		}
		return false;
	}
}
