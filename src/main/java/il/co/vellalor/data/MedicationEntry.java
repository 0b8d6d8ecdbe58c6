package il.co.vellalor.data;

import java.util.HashMap;
import java.util.Map;

/**
 * This class represents basic unambiguous concepts of VELLALOR
 */
public class MedicationEntry
{
	/**
	 * This is a process-wide registry filled by the constructor; creating an entry with an id
	 * already present replaces the old one.
	 */
	static Map<MedicationId, MedicationEntry> medDictionary = new HashMap<>();

	public enum Type
	{
		/**
		 * The code char is the prefix in MedicationId.toString, so VELLALOR id 42 prints as "M42".
		 */
		ALL_ACT_COMPS( 'C' ), VELLALOR( 'M' ), REGMED( 'R' );

		final char code;

		Type( char iCode )
		{
			code = iCode;
		}

	}

	public static class MedicationId
	{
		public MedicationId( Type iType, int iId )
		{
			type = iType;
			id = iId;
		}

		/**
		 * These fields are public and mutable; changing them after the id is used as a map key
		 * makes the entry impossible to find.
		 */
		public Type type;
		public int  id;

		@Override
		public String toString()
		{
			return type.code + String.valueOf( id );
		}

		@Override
		public boolean equals( Object o )
		{
			if ( o == this )
				return true;

			if ( !( o instanceof MedicationId ) )
				return false;

			MedicationId medId = (MedicationId) o;
			return type == medId.type && id == medId.id;
		}

		@Override
		public int hashCode()
		{
			// Equal ids have the same type and number, so they produce the same string and
			// therefore the same hash, which keeps this consistent with equals.
			return toString().hashCode();
		}

	}

	/**
	 * Constructor; registers the entry in the dictionary
	 *
	 * @param iMedId        id of the entry
	 * @param iName         name of the entry
	 * @param iAllActCompId id of the entry's all_act_comps
	 */
	public MedicationEntry( MedicationId iMedId, String iName, MedicationId iAllActCompId )
	{
		medId = iMedId;
		name = iName;
		allActCompId = iAllActCompId;

		// The entry is registered as soon as it is built.
		medDictionary.put( medId, this );
	}

	MedicationId medId;
	MedicationId allActCompId;
	String       name;

	/**
	 *  @return MedicationId object of med
	 */
	public MedicationId getMedId()
	{
		return medId;
	}

	/**
	 *  @return MedicationId object of all_act_comps_id
	 */
	public MedicationId getAllActCompId()
	{
		return allActCompId;
	}

	/**
	 * @return name of MedicationEntry
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Retrieves MedicationEntry based on medId
	 *
	 * @param iMedId id of the entry
	 *
	 * @return MedicationEntry based on medId
	 */
	public static MedicationEntry getMed( MedicationId iMedId )
	{
		// Returns null for an id that was never registered.
		return medDictionary.get( iMedId );
	}
}
