/*
 * Holds one SQL query that lists the id and name of every all_act_comps row.
 */
package il.co.vellalor.data;

public class RecognizedEntities
{
	public static final String SQL_REGMED_FROM_BARCODE
		= "SELECT all_act_comps_id, all_act_comps "
		  + "FROM all_act_comps";
}
