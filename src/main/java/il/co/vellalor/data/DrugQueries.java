package il.co.vellalor.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DrugQueries
{
	/**
	 * Every query below runs on this shared handle, not on the helper passed in, so setDescriptor
	 * must be called before any of them or they throw NullPointerException.
	 */
	static           SQLiteDatabase mDbDescriptor;
	static public    void           setDescriptor( DrugDbHelper iDbHelper )
	{
		// The handle is opened once here and reused by all later queries; calling this again
		// replaces it for every caller.
		mDbDescriptor = iDbHelper.getWritableDatabase();
	}

	//region Queries

	public static     final    String SQL_FDA_PRODUCT =
	"SELECT trade_name, generic, route_of_admin, dosage_form, effective_time "
	+ "FROM fda_product "
	+ "WHERE fda_product_id = ?";

	/**
	 * Query all notice texts of an FDA product.
	 */
	public static     final    String SQL_FDA_NOTICE_TEXTS =
	"SELECT notice_name, notice_text "
	+ "FROM product_notice_section p join notice_section n on p.notice_section_id = n.notice_section_id "
	+ "WHERE fda_product_id = ? "
	+ "ORDER BY notice_ix";

	/**
	 * Query all recognized FDA ids for vellalor_id.
	 */
	public static     final    String SQL_FDA_FOR_VELLALOR_ID =
	"SELECT fda_product_id "
	+ "FROM vellalor_fda f INNER JOIN vellalor m ON f.vellalor=m.vellalor "
	+ "WHERE vellalor_id=?";

	/**
	 * Return all ATCs for vellalor.
	 */
	public static     final    String SQL_ATC_VELLALOR =
	"SELECT DISTINCT atc_code,atc_label,atc_ddd FROM atc_ddd INNER JOIN ("
	+ " SELECT DISTINCT a FROM"
	+ " ("
	+ " SELECT atc4_code a from regatc4 WHERE vellalor_id = ?"
	+ " UNION SELECT atc5_code a from regatc5 WHERE vellalor_id = ?))"
	+ " ON atc_code IN (substr(a,1,1),substr(a,1,3),substr(a,1,4),substr(a,1,5),a) ORDER BY atc_code";

	/**
	 * Retrieves details on a specific regmed
	 */
	public static final String SQL_REGMED_DETAILS =
	"SELECT DISTINCT "
	+ "r.reg_id, "
	+ "regno, "
	+ "trade_name, "
	+ "trade_name_heb, "
	+ "health_basket,\t"
	+ "m.company AS manufacturer, "
	+ "rg.company AS reg_owner, "
	+ "appl_date, "
	+ "reg_date, "
	+ "exp_date, "
	+ "indication, "
	+ "in_basket_since, "
	+ "form_remarks, "
	+ "class_effect, "
	+ "remarks, "
	+ "basket_framework, "
	+ "type_basket_limitation AS basket_limitation "
	+ "FROM regmed r "
	+ "OUTER LEFT JOIN trade_name t on r.trade_name_id = t.trade_name_id "
	+ "OUTER LEFT JOIN company m on r.manufacturer_id = m.company_id "
	+ "OUTER LEFT JOIN company rg on r.reg_owner_id = rg.company_id "
	+ "OUTER LEFT JOIN indication i on r.indication_id = i.indication_id "
	+ "OUTER LEFT JOIN basket b on r.reg_id = b.reg_id "

	+ "OUTER LEFT JOIN basket_framework bf on b.basket_framework_id=bf.basket_framework_id "
	+ "OUTER LEFT JOIN type_basket_limitation bl on b.type_basket_limitation_id = bl.type_basket_limitation_id "

	+ "WHERE r.reg_id=?";

	/**
	 * Retrieves the routes of admin for a specific regmed
	 */
	public static final String SQL_REGMED_ROUTE_OF_ADMINS =
	"SELECT DISTINCT route_of_admin "
	+ "FROM regmed_route_of_admin rra "
	+ "OUTER LEFT JOIN route_of_admin ra on rra.route_of_admin_id = ra.route_of_admin_id "
	+ "WHERE rra.reg_id=?";

	/**
	 * Retrieves the dosage forms for a specific regmed
	 */
	public static final String SQL_REGMED_DOSAGE_FORMS =
	"SELECT DISTINCT dosage_form, act_comp, dosage, combi "
	+ "FROM regactcomp a "
	+ "OUTER LEFT JOIN dosage_form d on a.dosage_form_id = d.dosage_form_id "
	+ "OUTER LEFT JOIN act_comp ac on a.act_comp_id = ac.act_comp_id "
	+ "WHERE a.reg_id=?";

	/**
	 * Retrieves the prices for a specific regmed
	 */
	public static final String SQL_REGMED_PRICE =
	"SELECT p.code_price,code_pharmasoft,code_yrpa,tachshir_name,size_of_package,max_price,max_price_after_taxes,type_med "
	+ "FROM price_moh p "
	+ "INNER JOIN reg_price_moh r "
	+ "ON p.code_price=r.code_price  "
	+ "WHERE reg_id=?";

	/**
	 * Retrieves the packages for a specific regmed
	 */
	public static final String SQL_REGMED_PACKAGE =
	"SELECT dosage_form,qty,package_form,OTC,Rx,barcode,price_pack_tax_incl,price_unit_tax_incl "
	+ "FROM regpackage r "
	+ "INNER JOIN package_form p "
	+ "ON p.package_form_id=r.package_form_id "
	+ "INNER JOIN dosage_form d "
	+ "ON d.dosage_form_id=r.dosage_form_id "
	+ "WHERE r.reg_id=?";

	/**
	 * Retrieves all photos for a specific regmed
	 */
	public static final String SQL_REGMED_PHOTOS =
	"SELECT DISTINCT filename, found, type_picture "
	+ "FROM picture p "
	+ "OUTER LEFT JOIN filename f on p.filename_id = f.filename_id "
	+ "WHERE p.reg_id=?";

	/**
	 * Retrieves a regmed and its package form using barcode
	 */
	public static final String SQL_REGMED_FROM_BARCODE =
	"SELECT rp.reg_id, rp.package_form_id, rm.vellalor_id "
	+ "FROM regpackage rp "
	+ "INNER JOIN regmed rm ON rp.reg_id=rm.reg_id "
	+ "WHERE rp.barcode=?";

	/**
	 * Query all recognized all_act_comps for word_id.
	 */
	public static     final    String SQL_ALL_ACT_COMPS_W_WORDS =
	"SELECT DISTINCT a.all_act_comps_id, all_act_comps "
	+ " FROM all_act_comps a INNER JOIN word_all_act_comps w ON a.all_act_comps_id = w.all_act_comps_id "
	+ "WHERE w.word_id IN (%%)";

	/**
	 * Query all recognized vellalor for word_id.
	 */
	public static     final    String SQL_VELLALOR_W_WORDS =
	"SELECT DISTINCT m.vellalor_id,vellalor,a.all_act_comps_id,all_act_comps"
	+ " FROM vellalor m INNER JOIN word_vellalor w ON m.vellalor_id = w.vellalor_id "
	+ " INNER JOIN all_act_comps a ON a.all_act_comps_id = m.all_act_comps_id "
	+ "WHERE w.word_id IN (%%)";

	/**
	 * Query ATC codes matching a pattern.
	 */
	static final    String SQL_ATC_CODES =
	"SELECT atc_code,atc_label FROM atc_ddd WHERE atc_code LIKE ? "
	+ "ORDER BY atc_code";

	/**
	 * Query all names and records for all_act_comps_id.
	 */
	static public     final    String SQL_ALL_ACT_COMPS =
	"SELECT all_act_comps_id, all_act_comps "
	+ "FROM all_act_comps "
	+ "WHERE all_act_comps_id = ?";

	/**
	 * Query all names and records for vellalor_id.
	 */
	static public     final    String SQL_TRADE_NAMES_FOR_VELLALOR =
	"SELECT DISTINCT vellalor, r.reg_id, trade_name, trade_name_heb, r.OTC "
	+ "FROM vellalor m "
	+ "JOIN regmed r on m.vellalor_id = r.vellalor_id "
	+ "OUTER LEFT JOIN trade_name t on r.trade_name_id = t.trade_name_id "
	+ "WHERE m.vellalor_id=? "
	+ "ORDER BY trade_name";

	/**
	 * Lists all words.
	 */
	static final    String SQL_WORDS =
	"SELECT word,word_id FROM word";

	/**
	 * Retrieves the dosages of an active component
	 */
	static public     final    String SQL_DOSAGES_FOR_ACT_COMP =
	"SELECT reg_id, dosage_form, dosage "
	+ "FROM regactcomp r INNER JOIN act_comp a ON r.act_comp_id = a.act_comp_id INNER JOIN dosage_form d ON "
	+ "r.dosage_form_id = d.dosage_form_id "
	+ "WHERE a.act_comp = ?";

	/**
	 * Returns word id for a word.
	 */
	static final    String SQL_WORD_ID =
	"SELECT word_id,word FROM word WHERE word=?";

	/**
	 * Retrieves trade name for trade name id
	 */
	public static final String SQL_TRADE_NAME =
	"SELECT DISTINCT trade_name,trade_name_heb,vellalor_id "
	+ "FROM trade_name t "
	+ "INNER JOIN regmed r "
	+ "ON t.trade_name_id=r.trade_name_id "
	+ " WHERE t.trade_name_id=?";

	/**
	 * DISTINCT keeps a single row per vellalor_id even if reg_id appears in several regmed rows.
	 */
	public static final String SQL_VELLALOR_ID_FROM_REG_ID =
	"SELECT DISTINCT vellalor_id FROM regmed WHERE reg_id=?";

	/**
	 * Get trade names by vellalor_id
	 *
	 * @param iDbHelper DrugDbHelper
	 * @param iVellalorId  vellalor_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getTradeNamesForVellalorId( DrugDbHelper iDbHelper, String iVellalorId )
	{
		String[] params = { iVellalorId };
		// Gives one row per regmed of the vellalor, ordered by trade_name; the trade name columns are
		// null when the left join finds no trade_name row.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_TRADE_NAMES_FOR_VELLALOR, params );

		return aCrs;
	}

	public static Cursor getFdaForVellalorId( DrugDbHelper iDbHelper, String iVellalorId )
	{
		String[] params = { iVellalorId };
		// A vellalor with no vellalor_fda rows gives an empty cursor, not null.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_FDA_FOR_VELLALOR_ID, params );
		return aCrs;
	}

	/**
	 * Retrieve all ATCs for vellalor_id
	 *
	 * @param iDbHelper DrugDbHelper
	 * @param iVellalorId  vellalor_id
	 *
	 * @return Cursor on results
	 */
	public static Cursor getAtcForVellalorId( DrugDbHelper iDbHelper, String iVellalorId )
	{
		// The ATC query has two placeholders, one for regatc4 and one for regatc5, so the same id
		// is bound twice; with one argument the query fails. Each code is expanded to its prefixes
		// of 1, 3, 4 and 5 characters, so "N02BE01" matches atc_ddd rows "N", "N02", "N02B",
		// "N02BE" and "N02BE01".
		String[] params = { iVellalorId, iVellalorId };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_ATC_VELLALOR, params );

		return aCrs;
	}

	/**
	 * @param iDbHelper    Db helper
	 * @param iFdaIdString FDA id string
	 *
	 * @return Cursor on query result
	 */
	static public Cursor getFdaProduct( DrugDbHelper iDbHelper, String iFdaIdString )
	{
		String[] params = { iFdaIdString };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_FDA_PRODUCT, params );

		return aCrs;
	}

	/**
	 * @param iDbHelper    Db helper
	 * @param iFdaIdString FDA id string
	 *
	 * @return Cursor on query result
	 */
	static public Cursor getFdaNoticeTexts( DrugDbHelper iDbHelper, String iFdaIdString )
	{
		String[] params = { iFdaIdString };
		// Sections come back in notice_ix order.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_FDA_NOTICE_TEXTS, params );
		return aCrs;
	}

	/**
	 * Run query for all_act_comps.
	 *
	 * @param iDbHelper    Db helper
	 * @param iAllActCompsId all_act_comps_id for which to query
	 *
	 * @return Cursor on query result
	 */
	static public Cursor getAllActComps( DrugDbHelper iDbHelper, String iAllActCompsId )
	{
		String[] params = { iAllActCompsId };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_ALL_ACT_COMPS, params );

		return aCrs;
	}

	/**
	 * Run query for ATC codes.
	 *
	 * @param iDbHelper Db helper
	 * @param iAtc      ATC code (solid or partial) for which to query
	 *
	 * @return Cursor on query result
	 */
	static public Cursor getAtcCodes( DrugDbHelper iDbHelper, String iAtc )
	{
		String[] params = { iAtc };
		// The argument goes to LIKE unchanged, so a partial code needs its own wildcard, as in
		// "N02%"; without one only the exact code matches.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_ATC_CODES, params );

		return aCrs;
	}

	/**
	 * Retrieves word list
	 *
	 * @param iDbHelper helper to DB
	 *
	 * @return Cursor on query result
	 */
	static public Cursor getWords( DrugDbHelper iDbHelper )
	{
		// The query has no placeholders, so no arguments are bound.
		Cursor aCrs = mDbDescriptor.rawQuery( SQL_WORDS, null );

		return aCrs;
	}

	/**
	 * Returns word_id for a word
	 *
	 * @param iDbHelper helper to DB
	 * @param iWord     word to look up
	 *
	 * @return word_id, or -1 if the word is unknown
	 */
	public static int getWordId( DrugDbHelper iDbHelper, String iWord )
	{
		String[] params = { iWord };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_WORD_ID, params );

		// An unknown word gives -1.
		if ( aCrs == null || aCrs.getCount() <= 0 )
		{
			if ( aCrs != null )
				aCrs.close();
			return -1;
		}

		aCrs.moveToFirst();
		// Column 0 is word_id because SQL_WORD_ID selects it first; reordering that SELECT changes
		// what is returned. If several rows match, the first one is used.
		int aWordId = aCrs.getInt( 0 );
		aCrs.close();
		return aWordId;
	}

	/**
	 * Retrieves a word's corresponding medils
	 *
	 * @param iDbHelper helper to DB
	 * @param iWordIds  comma-separated word_id list for the IN clause
	 */
	public static Cursor getVellalorWords( DrugDbHelper iDbHelper, String iWordIds )
	{
		// The word_id list is bound to the IN clause
		String[] params = splitIdList( iWordIds );
		// One "?" per id replaces "%%", so "12, 7,30" is bound as {"12","7","30"} to "IN (?,?,?)".
		// A null list throws in splitIdList.
		String sql = SQL_VELLALOR_W_WORDS.replace( "%%", placeholders( params.length ) );
		Cursor aCrs = mDbDescriptor.rawQuery( sql, params );
		return aCrs;
	}

	/**
	 * Retrieves a word's corresponding all_act_comps
	 *
	 * @param iDbHelper helper to DB
	 * @param iWordIds  comma-separated word_id list for the IN clause
	 */
	public static Cursor getAllActCompsWords( DrugDbHelper iDbHelper, String iWordIds )
	{
		// The word_id list is bound to the IN clause
		String[] params = splitIdList( iWordIds );
		// Same binding as getVellalorWords: the list is split and each id gets its own placeholder.
		String sql = SQL_ALL_ACT_COMPS_W_WORDS.replace( "%%", placeholders( params.length ) );
		Cursor aCrs = mDbDescriptor.rawQuery( sql, params );
		return aCrs;
	}

	private static String[] splitIdList( String iList )
	{
		// String.split drops trailing empty strings, so "3,4," gives {"3","4"}; trimming lets "3,
		// 4" match as well.
		String[] ids = iList.split( "," );
		for ( int i = 0; i < ids.length; i++ )
			ids[i] = ids[i].trim();
		return ids;
	}

	/**
	 * placeholders(3) gives "?,?,?" and placeholders(0) gives an empty string; the count must
	 * equal the number of bound arguments.
	 */
	private static String placeholders( int iCount )
	{
		StringBuilder sb = new StringBuilder();
		for ( int i = 0; i < iCount; i++ )
			sb.append( i == 0 ? "?" : ",?" );
		return sb.toString();
	}

	/**
	 * Retrieves the dosages of an active component
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iActComp  Name of active component
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getDosagesForActComp( DrugDbHelper iDbHelper, String iActComp )
	{
		String[] params = { iActComp };
		// The argument is matched exactly against act_comp.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_DOSAGES_FOR_ACT_COMP, params );

		return aCrs;
	}

	/**
	 * Retrieves details on a specific regmed
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed's reg_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getRegmedDetails( DrugDbHelper iDbHelper, int iRegId )
	{
		// The int id is bound as its decimal string. Several basket rows for one reg_id give
		// several result rows, because DISTINCT only removes rows that are identical in every
		// column.
		String[] params = { String.valueOf( iRegId ) };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_DETAILS, params );

		return aCrs;
	}

	/**
	 * Retrieves vellalor_id for a regmed's reg_id
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed reg_id
	 *
	 * @return Cursor on actual result
	 */
	public static Cursor getVellalorIdForRegmed( DrugDbHelper iDbHelper, int iRegId )
	{
		String[] params = { String.valueOf( iRegId ) };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_VELLALOR_ID_FROM_REG_ID, params );

		return aCrs;
	}

	/**
	 * Retrieves the route of admins for a specific regmed
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed reg_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getRegmedRouteOfAdmins( DrugDbHelper iDbHelper, int iRegId )
	{
		String[] params = { String.valueOf( iRegId ) };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_ROUTE_OF_ADMINS, params );

		return aCrs;
	}

	/**
	 * Retrieves the dosage forms for a specific regmed
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed's reg_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getRegmedDosageForms( DrugDbHelper iDbHelper, int iRegId )
	{
		String[] params = { String.valueOf( iRegId ) };
		// Gives one row per distinct combination of dosage form, component, dosage and combi.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_DOSAGE_FORMS, params );

		return aCrs;
	}

	/**
	 * Retrieves the prices for a specific regmed
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed's reg_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getRegmedPrice( DrugDbHelper iDbHelper, int iRegId )
	{
		String[] params = { String.valueOf( iRegId ) };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_PRICE, params );

		return aCrs;
	}

	/**
	 * Retrieves the packages for a specific regmed
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed's reg_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getRegmedPackage( DrugDbHelper iDbHelper, int iRegId )
	{
		String[] params = { String.valueOf( iRegId ) };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_PACKAGE, params );

		return aCrs;
	}

	/**
	 * Retrieves the photos for a specific regmed
	 *
	 * @param iDbHelper DrugDbHelper to DB
	 * @param iRegId    regmed's reg_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getRegmedPhotos( DrugDbHelper iDbHelper, int iRegId )
	{
		String[] params = { String.valueOf( iRegId ) };
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_PHOTOS, params );

		return aCrs;
	}


	public static Cursor getRegmedFromBarcode( DrugDbHelper iDbHelper, String iBarcode )
	{
		String[] params = { iBarcode };
		// The barcode is passed as a String so that leading zeros are kept for the exact match.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_REGMED_FROM_BARCODE, params );

		return aCrs;
	}

	/**
	 * Gets trade name for trade name id
	 *
	 * @param iDbHelper    DrugDbHelper to DB
	 * @param iTradeNameId trade_name_id
	 *
	 * @return Cursor on actual result
	 */
	static public Cursor getTradeName( DrugDbHelper iDbHelper, int iTradeNameId )
	{
		String[] params = { String.valueOf( iTradeNameId ) };
		// A trade name shared by regmeds of different medils gives one row per vellalor_id.
		Cursor   aCrs   = mDbDescriptor.rawQuery( SQL_TRADE_NAME, params );

		return aCrs;
	}

	//endregion
}
