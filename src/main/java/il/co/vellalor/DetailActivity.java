/*
 * Resolves the drug named by the intent URI (a vellalor id, a registration id or a barcode) to a
 * vellalor id and a current registration id, then reads the trade names listed under that vellalor
 * id. onCreate builds the header: a form spinner when there is more than one trade name, plus a
 * button that opens a jump list of the body's sections. loadRegMedDetails clears mInsertPoint and
 * rebuilds the whole body for currentRegId from a series of DrugQueries cursors, appending
 * sections, label rows and separators in a fixed order. addSection records each heading in
 * mSectionNames and mSectionViews, which openScrollToDialog reads to scroll the page. Taps on
 * components, ATC entries, prices, packages and photos open drug lists, dialogs or external
 * viewers.
 */
package il.co.vellalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.data.DrugDbHelper;
import il.co.vellalor.data.DrugProvider;
import il.co.vellalor.data.DrugQueries;
import il.co.vellalor.utilities.AppUtils;
import il.co.vellalor.utilities.SortUtils;
import il.co.vellalor.utilities.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows one drug, picked by a URI carrying a vellalor id, a registration id or a barcode. The header
 * holds a form spinner when there are several trade names, plus a scroll-to button. The body below
 * is rebuilt for the selected form.
 */
@SuppressWarnings("WeakerAccess")
public class DetailActivity extends AppCompatActivity {
    private final String TAG = "DetailActivity";
    /**
     * Column positions in the rows from getTradeNamesForVellalorId. They must follow that query's
     * column order.
     */
    public static final int INDEX_VELLALOR_COLUMN = 0;
    public static final int INDEX_REG_ID_COLUMN = 1;
    public static final int INDEX_TRADE_NAME_COLUMN = 2;
    public static final int INDEX_TRADE_NAME_HEB_COLUMN = 3;
    public static final int INDEX_OTC_COLUMN = 4;
    /**
     * Intent data read once in onCreate; it is reused later as the analytics item id and in the
     * spinner's log line.
     */
    private Uri mUri;
    /**
     * Copied from the first column of each trade-name row. The last row read sets both the
     * activity title and the analytics item name. It stays null if that query returns no rows.
     */
    private String vellalor;
    /**
     * Obtained from the application context and used for every section, row, separator and dialog
     * body that this class inflates.
     */
    private LayoutInflater inflater = null;
    private DrugDbHelper mDrugDbHelper;
    /**
     * Body container. loadRegMedDetails removes all of its children before adding new ones, so
     * each call rebuilds the body from scratch.
     */
    private ViewGroup mInsertPoint;
    private DisplayMetrics mDisplaymetrics;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    /**
     * Set only when there are at least two trade names. In the single-form path it is assigned
     * null.
     */
    private Spinner mSpinnerDrugForms;
    /**
     * Registration whose details the body shows. -1 means not yet known. The spinner listener
     * writes it, and every per-registration query in loadRegMedDetails reads it.
     */
    private int currentRegId = -1;
    private Button mButtonScrollTo;
    /**
     * Maps each trade name to the registration id of the first row that carried that name. It is
     * null until onCreate reads the trade-name cursor, and the spinner listener checks for that.
     */
    private HashMap<String, Integer> mTradeNames = null;
    /**
     * Section headings, in the order they were added. Index i here matches index i in
     * mSectionViews. Both lists are replaced at the start of each body rebuild and are filled only
     * through addSection.
     */
    private ArrayList<String> mSectionNames = null;
    private ArrayList<View> mSectionViews = null;
    /**
     * Match code from DrugProvider's URI matcher. It decides which kind of id the last path
     * segment holds.
     */
    private int mUriMatch;
    /**
     * OTC value for the current registration, recomputed on each body rebuild. 1 adds the OTC
     * layout, 2 adds the no-Rx layout, and any other value adds neither.
     */
    private int nOtc;
    /**
     * OTC column per registration id, filled from every trade-name row. For a repeated
     * registration id, the last row read wins.
     */
    private HashMap<Integer, Integer> mOtcByRegId = new HashMap<>();
    /**
     * Vellalor id shared by the trade-name, FDA and ATC queries. Those queries are keyed by
     * vellalor id rather than by registration, so the FDA and ATC sections stay the same when the
     * spinner changes form.
     */
    private String sVellalorID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        if(!MyApp.isUserApproved())
            finish();

        mDrugDbHelper = new DrugDbHelper(this);
        mUri = getIntent().getData();
        ViewGroup mHeaderPoint = (ViewGroup)findViewById(R.id.header_point);
        // The header is cleared first, so afterwards it holds only the form spinner (if any) and
        // the scroll-to button added below.
        mHeaderPoint.removeAllViews();
        mInsertPoint = (ViewGroup)findViewById(R.id.insert_point);

        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        sVellalorID="";
        int regId=0;
        Log.d(TAG, "uri = " + mUri);
        // A missing data URI throws a NullPointerException with this message before any matching
        // is attempted.
        Objects.requireNonNull(mUri, "URI for DetailActivity cannot be null");
        currentRegId = -1;
        // The match code selects how the last path segment is read: as a vellalor id taken as is,
        // as a registration id parsed to an int, or as a barcode looked up in the database.
        mUriMatch = DrugProvider.buildUriMatcher().match(mUri);
        Cursor cursorBarcode;
        switch (mUriMatch){
            case DrugProvider.CODE_DETAILS_FROM_VELLALOR: // vellalor id in path
                sVellalorID = mUri.getLastPathSegment();
                break;
            case DrugProvider.CODE_DETAILS_FROM_REGMED: // registration id in path
                // Integer.valueOf throws NumberFormatException when the segment is not a decimal
                // integer. The parsed id also becomes currentRegId, so this registration is the
                // one preselected below.
                regId = Integer.valueOf(mUri.getLastPathSegment());
                currentRegId = regId;
                // Only the first column of the first row is used. The cursor is closed whether or
                // not it held a row.
                Cursor cursorVellalorID = DrugQueries.getVellalorIdForRegmed(mDrugDbHelper, regId);
                if(cursorVellalorID!=null &&cursorVellalorID.getCount()!=0){
                    cursorVellalorID.moveToFirst();
                    sVellalorID = cursorVellalorID.getString(0);
                }
                if (cursorVellalorID != null) cursorVellalorID.close();
                break;
            case DrugProvider.CODE_DETAILS_FROM_BARCODE: // barcode in path
                String barcode = mUri.getLastPathSegment();
                // The first row of the barcode lookup supplies both the registration id and the
                // vellalor id. Setting currentRegId here makes the scanned form the preselected
                // one.
                cursorBarcode = DrugQueries.getRegmedFromBarcode(mDrugDbHelper, barcode);
                if(cursorBarcode != null && cursorBarcode.getCount()!=0) {
                    cursorBarcode.moveToNext();
                    regId = cursorBarcode.getInt(cursorBarcode.getColumnIndex("reg_id"));
                    sVellalorID = cursorBarcode.getString(cursorBarcode.getColumnIndex("vellalor_id"));
                    cursorBarcode.close();
                    currentRegId = regId;
                    Log.d(TAG, "opening regId" + regId);
                }
                else {
                    if (cursorBarcode != null) cursorBarcode.close();
                    /*
                     * This barcode is not in our database, popup dialog that informs the user and wait for a dismiss.
                     */
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("");
                    builder.setMessage( getString(R.string.barcode_not_found));
                    builder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
                    builder.setOnDismissListener( new DialogInterface.OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    builder.show();
                    return;
                }
                break;
            default:
                // Any URI that the matcher does not recognise ends onCreate with an exception.
                throw new NoSuchElementException("unknown URI match" + mUriMatch);
        }

        Cursor cursorTrade = DrugQueries.getTradeNamesForVellalorId(mDrugDbHelper, sVellalorID);
        // A null cursor ends onCreate here: the header stays empty and no body is built.
        if(cursorTrade == null)
            return;

        Log.d(TAG, "cursor size = " + cursorTrade.getCount());
        mTradeNames = new HashMap<>();
        // Captures the first number in a trade name. For example, "Drug 2.5 mg" gives group "2.5",
        // and the sort key becomes (int)(1000 * 2.5) = 2500. A name with no digits does not match
        // and gets the key -1.
        String reString = "^[^0-9]*([0-9]+[.]?[0-9]*).*";
        final Pattern pattern = Pattern.compile(reString);
        HashMap<String, Integer> sortMap = new HashMap<>();
        while(cursorTrade.moveToNext()) {
            String des = cursorTrade.getString(INDEX_VELLALOR_COLUMN);
            // Runs on every row, so the title ends up as the value from the last row.
            setTitle(vellalor = des);
            String key = cursorTrade.getString(INDEX_TRADE_NAME_COLUMN);
            Integer value = cursorTrade.getInt(INDEX_REG_ID_COLUMN);
            // Kept per registration, so each form shows its own OTC marker.
            mOtcByRegId.put(value, cursorTrade.getInt(INDEX_OTC_COLUMN));
            // Only the first row with a given trade name fills mTradeNames and sortMap. Later rows
            // with the same name only add their registration to mOtcByRegId above.
            if(!mTradeNames.containsKey(key)){
                Matcher matcher = pattern.matcher(key);
                mTradeNames.put(key,value);
                sortMap.put(key, matcher.matches()?(int)(1000*Float.valueOf(matcher.group(1))):-1);
                // When the URI carried no registration id, the first new trade name read becomes
                // the current form.
                if(-1 == currentRegId)
                    currentRegId = value;
            }
            Log.d(TAG, "trade_name [" + cursorTrade.getPosition() + "] = "+key);
        }
        cursorTrade.close();
        // Spinner order comes from SortUtils applied to the numeric keys built above. Names
        // without a number all share the key -1.
        List<String> spinnerArray = SortUtils.sortKeysMapByValue(sortMap, true);
        Log.d(TAG, "spinnerArray size="+spinnerArray.size());

        // The spinner appears only when there are at least two distinct trade names to choose
        // from.
        if(spinnerArray.size()>1){

            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this,R.layout.spinner_item, spinnerArray);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            View forms = inflater.inflate(R.layout.drug_details_forms, mHeaderPoint, false);
            mSpinnerDrugForms = (Spinner) forms.findViewById(R.id.drug_form_spinner);
            mSpinnerDrugForms.setAdapter(adapter);
            mHeaderPoint.addView(forms);


            // On each selection, the listener looks up the chosen name's registration id, makes it
            // current and rebuilds the body for it.
            mSpinnerDrugForms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    if(mTradeNames == null){
                        Log.d(TAG, "item selected but mTradeNames null"+mUri);
                        return;
                    }
                    String tradeName = (String)adapterView.getSelectedItem();
                    currentRegId = mTradeNames.get(tradeName);
                    Log.d(TAG, "selected " + tradeName + "(" + currentRegId + ")");
                    loadRegMedDetails();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        else {
            Log.d(TAG, "no reason do add form spinner");
        }
        // The scroll-to button is always added, after the spinner when one exists, so the header
        // order is spinner first and then button.
        View group = inflater.inflate(R.layout.drug_details_scroll_to, mHeaderPoint, false);
        mButtonScrollTo = group.findViewById(R.id.scroll_to_button);
        mHeaderPoint.addView(group);
        // With a spinner, this branch only moves the selection to the entry whose registration id
        // equals currentRegId. The spinner reports its selection to the listener above, and that
        // call is what loads the body. If no entry matches, the spinner keeps position 0 and the
        // listener loads that form.
        if (spinnerArray.size()>1) {
            // set user selection
            if (mTradeNames != null) {
                for (int i = 0 ;  i < spinnerArray.size() ; i++){
                    String tradeName = spinnerArray.get(i);
                    // mTradeNames.get returns an Integer. It is compared with the int
                    // currentRegId, so the Integer is unboxed and the numbers themselves are
                    // compared.
                    if (mTradeNames.get(tradeName) == currentRegId){
                        mSpinnerDrugForms.setSelection(i);
                        break;
                    }
                }
            }
        }
        else {
            // With one trade name or none, no listener exists to load the body, so it is loaded
            // directly for currentRegId.
            mSpinnerDrugForms = null;
            loadRegMedDetails();

        }
        // The click handler reads mSectionNames, which only a body rebuild fills.
        mButtonScrollTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScrollToDialog();
            }
        });

        AppRater.app_launched(this);
        // Logs a SELECT_CONTENT event whose item id is the full URI string and whose item name is
        // the vellalor value read above.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mUri.toString());
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, vellalor);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "DetailActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        // Load the banner ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Requests a banner ad for the adView in the activity layout, once per onCreate.
        mAdView = findViewById(R.id.adView);
        mAdView.loadAd(adRequest);
    }

    private int sp_to_px(final float value) {
        return (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_SP, value, mDisplaymetrics);
    }

    /**
     * Inflates a section heading into the body and records its name and view at the same index, so
     * the scroll-to list can map a tapped name back to its view.
     */
    private void addSection(String name) {
        View group;
        group = inflater.inflate(R.layout.drug_details_section, mInsertPoint, false);
        ((TextView)group.findViewById(R.id.section_name)).setText(name);
        mInsertPoint.addView(group);
        mSectionNames.add(name);
        mSectionViews.add(group);
    }

    /**
     * Rebuilds the body for currentRegId. The order is: general details, route of administration,
     * dosage forms, OTC marker, active components, FDA links, indications, ATC, health basket,
     * authorization, prices, packaging, photos and bottom padding. The details cursor's first row
     * feeds several of these sections, so it stays open until the end. Every other cursor is
     * opened and closed within its own section.
     */
    @SuppressWarnings("ConstantConditions")
    private void loadRegMedDetails() {
        // Views and section records from the previous form are discarded before anything is added,
        // so switching forms never mixes old and new rows.
        mInsertPoint.removeAllViews();
        mSectionNames = new ArrayList<>();
        mSectionViews = new ArrayList<>();
        Cursor cursorTDetails = DrugQueries.getRegmedDetails(mDrugDbHelper, currentRegId);
        // When there is no details row, the method returns with an empty body and empty section
        // lists, so the scroll-to dialog then offers no entries.
        if(cursorTDetails == null || cursorTDetails.getCount()==0) {
            if (cursorTDetails != null) cursorTDetails.close();
            return;
        }

        Log.d(TAG, "regMed cursor size = " + cursorTDetails.getCount());

        // Every later read from cursorTDetails uses this first row. Columns are found by name, so
        // their order in the query does not matter here.
        cursorTDetails.moveToFirst();
        for (int i = 0 ; i < cursorTDetails.getColumnCount(); i++) {
            Log.d(TAG, cursorTDetails.getColumnName(i) + ": '" + cursorTDetails.getString(i) + "'");
        }
        String tradeNameEng = cursorTDetails.getString(cursorTDetails.getColumnIndex("trade_name"));
        String tradeNameHeb = cursorTDetails.getString(cursorTDetails.getColumnIndex("trade_name_heb"));
        /*
         * General
         */
        addSection(getString(R.string.general_details));

        // A separator view precedes each label row in the general block, which keeps the rows
        // visually divided.
        View group = inflater.inflate(R.layout.separator, mInsertPoint, false);
        mInsertPoint.addView(group);
        group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
        ((TextView)group.findViewById(R.id.detail_label)).setText(getString(R.string.drug_eng));
        ((TextView)group.findViewById(R.id.detail_text)).setText(tradeNameEng);
        mInsertPoint.addView(group);

        group = inflater.inflate(R.layout.separator, mInsertPoint, false);
        mInsertPoint.addView(group);
        group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
        ((TextView)group.findViewById(R.id.detail_label)).setText(getString(R.string.drug_heb));
        ((TextView)group.findViewById(R.id.detail_text)).setText(tradeNameHeb);
        mInsertPoint.addView(group);

        group = inflater.inflate(R.layout.separator, mInsertPoint, false);
        mInsertPoint.addView(group);

        // Each route row is trimmed and the routes are joined with ", \n", one per line. For
        // example, rows "Oral " and "Rectal" display as "Oral, " and "Rectal" on two lines.
        Cursor cursorRouteOfAdmin = DrugQueries.getRegmedRouteOfAdmins(mDrugDbHelper, currentRegId);
        if(cursorRouteOfAdmin != null) {
            Log.d(TAG, "CursorRouteOfAdmin " + cursorRouteOfAdmin.getCount());

            ArrayList<String> aRoutes = new ArrayList<>();
            while (cursorRouteOfAdmin.moveToNext()){
                //noinspection ConstantConditions
                aRoutes.add(cursorRouteOfAdmin.getString(cursorRouteOfAdmin.getColumnIndex("route_of_admin")).trim());
            }
            group = inflater.inflate(R.layout.drug_details_text_label, null);
            ((TextView) group.findViewById(R.id.detail_label)).setText(getString(R.string.route_of_admin));
            ((TextView) group.findViewById(R.id.detail_text)).setText(TextUtils.join(", \n", aRoutes));
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, null);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);
        }
        cursorRouteOfAdmin.close();

        // The dosage-form cursor is used twice: first for the distinct dosage forms shown here,
        // then rewound for the component lines below. Each row's columns are also logged as a
        // comma-joined string.
        Cursor cursorDosageForms = DrugQueries.getRegmedDosageForms(mDrugDbHelper, currentRegId);
        if(cursorDosageForms != null) {
            Log.d(TAG, "CursorDosageForms "+cursorDosageForms.getCount());
            ArrayList<String> dosage_forms = new ArrayList<>();
            while (cursorDosageForms.moveToNext()) {
                String row = "";
                for(int i=0;i<cursorDosageForms.getColumnCount();i++){
                    row = row + "," + cursorDosageForms.getString(i);
                }
                Log.d(TAG, "dosage_forms = " + row);
                //noinspection ConstantConditions
                String dosage_form = cursorDosageForms.getString(cursorDosageForms.getColumnIndex("dosage_form")).trim();
                // Duplicates are dropped while first-seen order is kept. For example, rows
                // "Tablet", "Tablet", "Capsule" display as "Tablet, " then "Capsule".
                if (!dosage_forms.contains(dosage_form)){
                    dosage_forms.add(dosage_form);
                }


            }

            group = inflater.inflate(R.layout.drug_details_text_label, null);
            ((TextView) group.findViewById(R.id.detail_label)).setText(getString(R.string.dosage_form));
            ((TextView) group.findViewById(R.id.detail_text)).setText(TextUtils.join(", \n", dosage_forms));
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, null);
            mInsertPoint.addView(group);

        }

        group = inflater.inflate(R.layout.separator, mInsertPoint, false);
        mInsertPoint.addView(group);

        // A registration missing from the map counts as 0, so no marker layout is added for it.
        nOtc = mOtcByRegId.containsKey(currentRegId) ? mOtcByRegId.get(currentRegId) : 0;
        Log.d(TAG, "nOtc: "+nOtc);

        if (nOtc==1){
            group = inflater.inflate(R.layout.drug_details_otc, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);
        }
        else if(nOtc==2){
            group = inflater.inflate(R.layout.drug_details_no_rx, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);
        }

        /*
         * Active components
         */
        addSection(getString(R.string.active_components));


        // Rewinds the cursor that the dosage form loop above used up. Every row becomes a
        // component line, including rows that shared a dosage form; with no rows there are none.
        if(cursorDosageForms != null && cursorDosageForms.moveToFirst()) {
            Log.d(TAG, "CursorDosageForms "+cursorDosageForms.getCount());
            do {
                // act_comp is final and declared inside the loop, so each row's click listener
                // keeps its own component name.
                final String act_comp = cursorDosageForms.getString(cursorDosageForms.getColumnIndex("act_comp")).trim();
                String dosage = cursorDosageForms.getString(cursorDosageForms.getColumnIndex("dosage")).trim();
                group = inflater.inflate(R.layout.drug_details_active_component, null);
                TextView active_component = (TextView)group.findViewById(R.id.act_comp_component);
                active_component.setText(act_comp);
                // Tapping a component opens MainActivity with a list URI built for that component
                // name.
                active_component.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                        Uri uri = DrugContract.DrugEntry.buildListForActComp(act_comp);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

                ((TextView)group.findViewById(R.id.act_comp_dosage)).setText(dosage);
                mInsertPoint.addView(group);

                group = inflater.inflate(R.layout.separator, null);
                mInsertPoint.addView(group);

            }while (cursorDosageForms.moveToNext());

        }
        cursorDosageForms.close();


        /*
         * FDA Link
         */
        Log.d( TAG+"D", sVellalorID);
        // Each FDA row adds its own button. The listener captures that row's fda_product_id, and a
        // tap first goes through the notice dialog in openFdaLink.
        final Cursor cursorFdaLink = DrugQueries.getFdaForVellalorId(mDrugDbHelper, sVellalorID);
        if(cursorFdaLink !=null){
            Log.d(TAG, "cursorFda size:" + cursorFdaLink.getCount());
            while (cursorFdaLink.moveToNext()) {
                final int fda_product_id = cursorFdaLink.getInt(cursorFdaLink.getColumnIndex("fda_product_id"));
                group = inflater.inflate(R.layout.drug_details_fda_link, mInsertPoint, false);
                mInsertPoint.addView(group);
                Button fda_button = group.findViewById(R.id.fda_link);
                fda_button.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        openFdaLink(fda_product_id);
                    }
                });
            }
        }
        cursorFdaLink.close();


        /*
         * Indications
         */
        String indication = cursorTDetails.getString(cursorTDetails.getColumnIndex("indication"));
        // A null or empty indication skips the section.
        if(!StringUtils.isEmptyOrNull(indication)) {
            // Puts a line break before list dashes that follow a space, period, semicolon or
            // colon. For example, "use.- for pain" becomes "use." followed by a new line "- for
            // pain".
            indication = indication.replaceAll("([ .;:])- ", "$1\n- ");
            indication = StringUtils.replaceUnicodeCharacters(indication);
            addSection(getString(R.string.indications));

            group = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
            ((TextView)group.findViewById(R.id.detail_text)).setText(indication);
            mInsertPoint.addView(group);
        }

        /*
         * ATC
         */
        Cursor cursorATC = DrugQueries.getAtcForVellalorId(mDrugDbHelper, sVellalorID);
        // The ATC rows are shown as a tree. Part of each code is dropped when it extends the
        // previously shown code, and a spacer starts a new branch. Only the first three columns
        // (code, name, DDD text) are read, by position.
        if(cursorATC!=null && cursorATC.getCount()>0){
            addSection(getString(R.string.atc_classification));

            Log.d(TAG, "cursorATC " + cursorATC.getCount());
            cursorATC.moveToFirst();
            String prevName = "";
            String prevCode = "";
            do {
                final String atc_code = cursorATC.getString(0);
                // continue inside a do-while goes to the loop condition, so the cursor still
                // advances. A skipped "N/A" row leaves prevName and prevCode unchanged.
                if (atc_code.equals("N/A")) continue;
                String atcName = StringUtils.capitalizeFirstLetter(cursorATC.getString(1));
                String ddd = cursorATC.getString(2);

                // A row whose capitalised name equals the last shown name adds nothing at all.
                if (!atcName.equals(prevName)) {
                    // Worked example, starting with prevCode "": "N" is shown whole, then "N02" is
                    // shown as "02", then "N02B" as "B". A following "A01" does not start with
                    // "N02B", so a spacer is added, prevCode resets and "A01" is shown whole. The
                    // first row never gets a spacer, because every code starts with "".
                    if (!atc_code.startsWith(prevCode)) {
                        group = inflater.inflate(R.layout.spacer, mInsertPoint, false);
                        mInsertPoint.addView(group);
                        prevCode = "";
                    }
                    group = inflater.inflate(R.layout.drug_details_atc_label, mInsertPoint, false);
                    ((TextView)group.findViewById(R.id.atc_code)).setText(StringUtils.safesubstring(atc_code, prevCode.length()));
                    TextView atc_label = (TextView)group.findViewById(R.id.atc_label);
                    // The ATC name is read as HTML through Html.fromHtml, so any markup in the
                    // column is rendered rather than shown as text.
                    atc_label.setText(Html.fromHtml(atcName));
                    // Tapping the label opens MainActivity listing drugs for this full ATC code,
                    // not for the shortened text that is displayed.
                    atc_label.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(DetailActivity.this, MainActivity.class);
                            Uri uri = DrugContract.DrugEntry.buildListForATC(atc_code);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    });
                    mInsertPoint.addView(group);

                    // When the DDD text is present, a clickable title is added first. Tapping it
                    // shows the three explanation strings joined by blank lines.
                    if(ddd!=null && !ddd.isEmpty()) {
                        group = inflater.inflate(R.layout.ddd_title, mInsertPoint, false);
                        group.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View view) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
                                builder.setTitle("");
                                builder.setMessage(
                                    getString(R.string.defined_daily_dose_explanation1)+"\n\n"+
                                    getString(R.string.defined_daily_dose_explanation2)+"\n\n"+
                                    getString(R.string.defined_daily_dose_explanation3));
                                builder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
                                builder.show();
                            }
                        });
                        mInsertPoint.addView(group);
                        // Each line of the DDD text holds tab-separated fields: dose, unit,
                        // optional route code, optional remark. For example, "10\tmg\tO" shows "10
                        // mg" with the localized oral route. A line with fewer than two fields
                        // adds no row.
                        String[] ddd_lines = ddd.split("\n");
                        for (String ddd_line : ddd_lines) {
                            String[] ddd_data = ddd_line.split("\t");
                            if (ddd_data.length > 1) {
                                String ddd_dose = ddd_data[0] + " " + ddd_data[1];
                                String ddd_route = "";
                                if (ddd_data.length > 2) {
                                    ddd_route = ddd_data[2];
                                    // Known route codes are replaced by labels. Codes not in this
                                    // chain are shown as stored, and "SL" gets a literal English
                                    // word instead of a string resource.
                                    if (ddd_route.equals("O")) ddd_route = getString(R.string.oral);
                                    else if (ddd_route.equals("N")) ddd_route = getString(R.string.nasal);
                                    else if (ddd_route.equals("P")) ddd_route = getString(R.string.parenteral);
                                    else if (ddd_route.equals("R")) ddd_route = getString(R.string.rectal);
                                    else if (ddd_route.equals("SL")) ddd_route = "sublingual";
                                    else if (ddd_route.equals("TD")) ddd_route = getString(R.string.transdermal);
                                    else if (ddd_route.equals("V")) ddd_route = getString(R.string.vaginal);
                                }


                                group = inflater.inflate(R.layout.drug_details_ddd, mInsertPoint, false);
                                ((TextView) group.findViewById(R.id.ddd_dose)).setText(ddd_dose);
                                ((TextView) group.findViewById(R.id.ddd_route)).setText(ddd_route);
                                if (ddd_data.length > 3) {
                                    ((TextView) group.findViewById(R.id.ddd_remark)).setText(ddd_data[3]);
                                }
                                mInsertPoint.addView(group);
                            }
                        }
                    }
                    // The previous name and code advance only when an entry was shown. Skipped
                    // rows therefore never affect the prefix trimming or the duplicate check.
                    prevName = atcName;
                    prevCode = atc_code;
                }

            } while(cursorATC.moveToNext());
        }
        cursorATC.close();

        /*
         * Health basket
         */
        group = inflater.inflate(R.layout.drug_details_section, mInsertPoint, false);
        TextView sectionName = (TextView)group.findViewById(R.id.section_name);
        // Any value above 0 shows "yes" in the section heading, and 0 or below shows "no". The
        // heading is added even when no basket details follow.
        int health_basket = cursorTDetails.getInt(cursorTDetails.getColumnIndex("health_basket"));
        addSection(getString(R.string.health_basket) + ": " + getString(health_basket > 0 ? R.string.yes : R.string.no));

        String basket_limitation = cursorTDetails.getString(cursorTDetails.getColumnIndex("basket_limitation"));
        // The framework, the since-date, the remarks and the package remarks are all nested in
        // this check. None of them appear unless a basket limitation is present.
        if(!StringUtils.isEmptyOrNull(basket_limitation)) {
            basket_limitation = basket_limitation.replaceAll("'", "\"");

            group = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
            TextView basket_limitation_text = (TextView)group.findViewById(R.id.detail_text);
            basket_limitation_text.setText(basket_limitation);
            basket_limitation_text.setTypeface(null, Typeface.BOLD);
            mInsertPoint.addView(group);

            String basket_framework = cursorTDetails.getString(cursorTDetails.getColumnIndex("basket_framework"));
            if (!StringUtils.isEmptyOrNull(basket_framework)) {
                // IOException is declared by readLine, although the text comes from an in-memory
                // string. Lines are read with their leading tabs intact, and those tabs set the
                // indent below.
                BufferedReader bufReader = new BufferedReader(new StringReader(basket_framework));
                String line;
                int indent;
                try {
                    while ((line = bufReader.readLine()) != null) {
                        // leading tabs give the nesting level of the line
                        indent = 0;
                        while (indent < line.length() && line.charAt(indent) == '\t') indent++;
                        group = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
                        TextView basketFram_text = (TextView) group.findViewById(R.id.detail_text);
                        // Right-to-left text direction is set only on API 17 and up, the level
                        // where setTextDirection exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                            basketFram_text.setTextDirection(View.TEXT_DIRECTION_RTL);
                        basketFram_text.setText(line);

                        // Deeper lines move inward and shrink. For example, indent 2 gives a 200
                        // px right margin and a text size of (1 - 0.12) = 0.88 of the current
                        // size. Indent 0 keeps the layout's values.
                        if (indent > 0) {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) basketFram_text.getLayoutParams();
                            params.rightMargin = indent * 100;
                            basketFram_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (1 - (indent * 0.06)) * basketFram_text.getTextSize());
                        }

                        mInsertPoint.addView(group);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The since-date, the remarks and the package remarks each add a separator and a label
            // row only when their column is non-empty.
            String in_basket_since = cursorTDetails.getString(cursorTDetails.getColumnIndex("in_basket_since"));
            if(!StringUtils.isEmptyOrNull(in_basket_since)) {
                group = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(group);

                group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
                ((TextView)group.findViewById(R.id.detail_label)).setText(R.string.last_update);
                ((TextView)group.findViewById(R.id.detail_text)).setText(in_basket_since);
                mInsertPoint.addView(group);
            }

            String remarks = cursorTDetails.getString(cursorTDetails.getColumnIndex("remarks"));
            if(!StringUtils.isEmptyOrNull(remarks)) {
                group = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(group);

                group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
                ((TextView) group.findViewById(R.id.detail_label)).setText(R.string.remarks);
                ((TextView) group.findViewById(R.id.detail_text)).setText(remarks);
                mInsertPoint.addView(group);
            }

            String form_remarks = cursorTDetails.getString(cursorTDetails.getColumnIndex("form_remarks"));
            if(!StringUtils.isEmptyOrNull(form_remarks)) {
                group = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(group);

                group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
                ((TextView) group.findViewById(R.id.detail_label)).setText(R.string.remarkes_for_package);
                ((TextView) group.findViewById(R.id.detail_text)).setText(form_remarks);
                mInsertPoint.addView(group);
            }
        }

        /*
         * Authorization details
         */
        addSection(getString(R.string.authorization_details));

        group = inflater.inflate(R.layout.separator, mInsertPoint, false);
        mInsertPoint.addView(group);

        // Each authorization field adds a row only when non-empty. Every field after the
        // manufacturer brings its own leading separator.
        String manufacturer = cursorTDetails.getString(cursorTDetails.getColumnIndex("manufacturer"));
        if(!StringUtils.isEmptyOrNull(manufacturer)) {
            group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
            ((TextView)group.findViewById(R.id.detail_label)).setText(R.string.name_of_manufacturer);
            ((TextView)group.findViewById(R.id.detail_text)).setText(manufacturer);
            mInsertPoint.addView(group);
        }

        String reg_owner = cursorTDetails.getString(cursorTDetails.getColumnIndex("reg_owner"));
        if(!StringUtils.isEmptyOrNull(reg_owner)) {
            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
            ((TextView)group.findViewById(R.id.detail_label)).setText(R.string.authorization_holder);
            ((TextView)group.findViewById(R.id.detail_text)).setText(reg_owner);
            mInsertPoint.addView(group);
        }

        String appl_date = cursorTDetails.getString(cursorTDetails.getColumnIndex("appl_date"));
        if(!StringUtils.isEmptyOrNull(appl_date)) {
            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
            ((TextView) group.findViewById(R.id.detail_label)).setText(R.string.date_of_submission);
            ((TextView) group.findViewById(R.id.detail_text)).setText(appl_date);
            mInsertPoint.addView(group);
        }

        String reg_date = cursorTDetails.getString(cursorTDetails.getColumnIndex("reg_date"));
        if(!StringUtils.isEmptyOrNull(reg_date)) {
            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
            ((TextView) group.findViewById(R.id.detail_label)).setText(R.string.date_of_authorization);
            ((TextView) group.findViewById(R.id.detail_text)).setText(reg_date);
            mInsertPoint.addView(group);
        }

        String exp_date = cursorTDetails.getString(cursorTDetails.getColumnIndex("exp_date"));
        if(!StringUtils.isEmptyOrNull(exp_date)) {
            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
            ((TextView) group.findViewById(R.id.detail_label)).setText(R.string.valid_till);
            ((TextView) group.findViewById(R.id.detail_text)).setText(exp_date);
            mInsertPoint.addView(group);
        }

        // regno is final because both link listeners below build their address from it at click
        // time.
        final String regno = cursorTDetails.getString(cursorTDetails.getColumnIndex("regno"));
        if(!StringUtils.isEmptyOrNull(regno)) {
            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
            ((TextView) group.findViewById(R.id.detail_label)).setText(R.string.permit_no);
            ((TextView) group.findViewById(R.id.detail_text)).setText(regno);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            // Each link button builds an https address: the encoded fragment path first, then
            // regno as a path segment, which appendPath encodes. The address is opened with
            // ACTION_VIEW in whatever app handles it.
            group = inflater.inflate(R.layout.drug_details_moh_link, mInsertPoint, false);
            mInsertPoint.addView(group);
            Button moh_link = group.findViewById(R.id.moh_link);
            moh_link.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    String url = new Uri.Builder()
                            .scheme("https")
                            .authority("israeldrugs.health.gov.il")
                            .appendEncodedPath("#!/medDetails/")
                            .appendPath(regno)
                            .build().toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });

            group = inflater.inflate(R.layout.drug_details_alonim_link, mInsertPoint, false);
            mInsertPoint.addView(group);
            Button alonim_link = group.findViewById(R.id.alonim_link);
            alonim_link.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    String url = new Uri.Builder()
                            .scheme("https")
                            .authority("israeldrugs.health.gov.il")
                            .appendEncodedPath("#!/medDetails/")
                            .appendPath(regno)
                            .build().toString();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            });
        }

        /*
         * Prices
         */
        Cursor cursorPrice = DrugQueries.getRegmedPrice(mDrugDbHelper, currentRegId);
        // The price section appears only when rows exist. Rows are ordered by unit price, and a
        // tap on a row shows its details in a dialog.
        if(cursorPrice != null && cursorPrice.getCount()>0) {
            Log.d(TAG, "cursorPrice " + cursorPrice.getCount());
            addSection(getString(R.string.prices));

            // Keys are row positions as strings, and values are prices in hundredths, per unit
            // when the package size is positive. For example, 45.90 over a size of 30 gives
            // round(153.0) = 153. With size 0 the key is the whole price, 4590.
            HashMap<String, Integer> PricesMap = new HashMap<>();
            int idx = 0;
            while(cursorPrice.moveToNext()) {
                String code_price = cursorPrice.getString(cursorPrice.getColumnIndex("code_price"));
                float size_of_package = cursorPrice.getFloat(cursorPrice.getColumnIndex("size_of_package"));
                float max_price_after_taxes = cursorPrice.getFloat(cursorPrice.getColumnIndex("max_price_after_taxes"));
                if(size_of_package > 0) {
                    PricesMap.put(String.valueOf(idx), Math.round(max_price_after_taxes /size_of_package * 100));
                }
                else{
                    PricesMap.put(String.valueOf(idx), Math.round(max_price_after_taxes * 100));
                }
                idx++;
            }
            List<String> PricesArray = SortUtils.sortKeysMapByValue(PricesMap, true);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.drug_details_prices_header, mInsertPoint, false);
            mInsertPoint.addView(group);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);

            for (String aPricesArray : PricesArray) {

                // The sorted keys are row positions, so the cursor jumps back to each row to read
                // the columns to display.
                cursorPrice.moveToPosition(Integer.valueOf(aPricesArray));
                group = inflater.inflate(R.layout.drug_details_prices, mInsertPoint, false);

                final String code_price = StringUtils.safe(cursorPrice.getString(cursorPrice.getColumnIndex("code_price")));
                final String code_pharmasoft = StringUtils.safe(cursorPrice.getString(cursorPrice.getColumnIndex("code_pharmasoft")));
                final String code_yrpa = StringUtils.safe(cursorPrice.getString(cursorPrice.getColumnIndex("code_yrpa")));
                final String tachshir_name = StringUtils.safe(cursorPrice.getString(cursorPrice.getColumnIndex("tachshir_name")));
                float size_of_package = cursorPrice.getFloat(cursorPrice.getColumnIndex("size_of_package"));
                // The size is shown with no decimals (30.0 gives "30"). Prices use two decimals
                // with grouping in the default locale, so 1234.5 gives "1,234.50" followed by the
                // currency string.
                final String sSize_of_package = String.format("%.0f", size_of_package);
                float max_price_after_taxes = cursorPrice.getFloat(cursorPrice.getColumnIndex("max_price_after_taxes"));
                final String sPrice_after_taxes = String.format("%,.2f " + getString(R.string.ils), max_price_after_taxes);
                final String sPrice_unit;
                if(size_of_package > 0)
                    sPrice_unit = (String.format("%,.2f " + getString(R.string.ils), max_price_after_taxes/size_of_package));
                else
                    sPrice_unit = "";

                ((TextView)group.findViewById(R.id.tachshir_name)).setText(tachshir_name+getString(R.string.ellipse));
                ((TextView)group.findViewById(R.id.size_of_package)).setText(sSize_of_package);

                // The total is written only when positive. Otherwise the view keeps whatever text
                // its layout defines.
                if(max_price_after_taxes > 0){
                    ((TextView)group.findViewById(R.id.price_after_taxes)).setText(sPrice_after_taxes);
                }

                ((TextView)group.findViewById(R.id.price_per_unit)).setText(sPrice_unit);

                mInsertPoint.addView(group);

                // The dialog lists label and value pairs. Pairs with an empty value are left out,
                // so the unit price is absent when the package size is 0.
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final InfoDialog infoDialog = new InfoDialog(DetailActivity.this);

                        final String[][] dialog_fields = {
                                {getString(R.string.tachshir_name),tachshir_name},
                                {getString(R.string.code_price) ,code_price},
                                {getString(R.string.code_pharmasoft),code_pharmasoft},
                                {getString(R.string.code_yrpa),code_yrpa},
                                {getString(R.string.size_of_package),sSize_of_package},
                                {getString(R.string.price_max_after_taxes), sPrice_after_taxes},
                                {getString(R.string.price_per_unit), sPrice_unit}
                        };

                        View group = inflater.inflate(R.layout.info_dialog, mInsertPoint, false);
                        ViewGroup insert = (ViewGroup)group.findViewById(R.id.insert_info);
                        // index puts each new view after the ones already added, ahead of any
                        // children the info layout already holds. The result is one top separator,
                        // then an entry and a separator for each non-empty field.
                        int index = 0;
                        for(int iRow = 0; iRow < dialog_fields.length; iRow++){
                            if(iRow == 0) {
                                View sep = inflater.inflate(R.layout.separator, insert, false);
                                insert.addView(sep, index++);
                            }
                            if(!dialog_fields[iRow][1].isEmpty()){
                                View entry = inflater.inflate(R.layout.drug_details_price_dialog_entry, insert, false);
                                ((TextView)entry.findViewById(R.id.detail_label)).setText(dialog_fields[iRow][0]);
                                ((TextView)entry.findViewById(R.id.detail_text)).setText(dialog_fields[iRow][1]);
                                insert.addView(entry, index++);

                                View sep = inflater.inflate(R.layout.separator, insert, false);
                                insert.addView(sep, index++);
                            }
                        }

                        infoDialog.setContent(group);
                    }
                });
                group.setClickable(true);

                group = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(group);

            }

            // A footnote naming the price list is added below the price rows.
            group = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
            ((TextView)group.findViewById(R.id.detail_text)).setText(getString(R.string.according_to_price_list)+" 02.2018");
            mInsertPoint.addView(group);
        }
        cursorPrice.close();

        /*
         * Packaging
         */
        Cursor cursorPackaging = DrugQueries.getRegmedPackage(mDrugDbHelper, currentRegId);
        // Packaging rows are ordered with the same number-capturing pattern as the trade names,
        // applied to the qty text. For example, "28 tablets" gives 28000, and text with no digits
        // gives -1.
        if(cursorPackaging != null && cursorPackaging.getCount()>0) {
            Log.d(TAG, "cursorPackaging " + cursorPackaging.getCount());
            addSection(getString(R.string.packaging_forms));

            String reString = "^[^0-9]*([0-9]+[.]?[0-9]*).*";
            final Pattern pattern = Pattern.compile(reString);
            HashMap<String, Integer> sortMap = new HashMap<>();
            int idx = 0;
            while(cursorPackaging.moveToNext()) {
                String qtyString = StringUtils.safe(cursorPackaging.getString(cursorPackaging.getColumnIndex("qty")));
                Matcher matcher = pattern.matcher(qtyString);
                int num = -1;
                if(matcher.matches())
                    num = (int)(1000*Float.valueOf(matcher.group(1)));

                sortMap.put(String.valueOf(idx), num);
                idx++;
            }
            List<String> packagingArray = SortUtils.sortKeysMapByValue(sortMap, true);

            group = inflater.inflate(R.layout.separator, mInsertPoint, false);
            mInsertPoint.addView(group);
            for(String aPackagingArray: packagingArray) {
                // Keys are row positions, so each sorted key moves the cursor back to its row.
                cursorPackaging.moveToPosition(Integer.valueOf(aPackagingArray));
                group = inflater.inflate(R.layout.drug_details_packaging_forms, mInsertPoint, false);
                final String dosage_form = StringUtils.safe(cursorPackaging.getString(cursorPackaging.getColumnIndex("dosage_form")));
                final String qty = StringUtils.safe(cursorPackaging.getString(cursorPackaging.getColumnIndex("qty")));
                final String package_form = StringUtils.safe(cursorPackaging.getString(cursorPackaging.getColumnIndex("package_form")));

                ((TextView) group.findViewById(R.id.dosage_form)).setText(dosage_form);
                ((TextView) group.findViewById(R.id.qty)).setText(qty);
                ((TextView) group.findViewById(R.id.package_form)).setText(package_form);
                mInsertPoint.addView(group);

                Log.d(TAG, "cursorPackaging:barcode" + cursorPackaging.getColumnIndex("barcode"));
                Log.d(TAG, "cursorPackaging:OTC" + cursorPackaging.getColumnIndex("OTC"));
                Log.d(TAG, "cursorPackaging:Rx" + cursorPackaging.getColumnIndex("Rx"));
                final String barcode = StringUtils.safe(cursorPackaging.getString(cursorPackaging.getColumnIndex("barcode")));
                // The OTC and Rx flags are true only when the column text is exactly "1".
                final boolean otc = cursorPackaging.getString(cursorPackaging.getColumnIndex("OTC")).equals("1");
                final boolean rx = cursorPackaging.getString(cursorPackaging.getColumnIndex("Rx")).equals("1");
                float price_pack_tax_incl = cursorPackaging.getFloat(cursorPackaging.getColumnIndex("price_pack_tax_incl"));
                float price_unit_tax_incl = cursorPackaging.getFloat(cursorPackaging.getColumnIndex("price_unit_tax_incl"));
                // Non-positive prices become empty strings, so the dialog below leaves out those
                // rows.
                final String sPrice_after_taxes = price_pack_tax_incl>0?String.format("%,.2f ", price_pack_tax_incl) + getString(R.string.ils):"";
                final String sPrice_per_unit = price_unit_tax_incl>0?String.format("%,.2f ", price_unit_tax_incl)+ getString(R.string.ils):"";



                // Builds the same kind of label and value dialog as the price rows, including
                // yes/no entries for OTC and Rx.
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final InfoDialog infoDialog = new InfoDialog(DetailActivity.this);

                        final String[][] dialog_fields = {
                                {getString(R.string.dosage_form),dosage_form},
                                {getString(R.string.package_qty) ,qty},
                                {getString(R.string.package_form),package_form},
                                {getString(R.string.otc), otc? getString(R.string.yes) : getString(R.string.no)},
                                {getString(R.string.rx), rx?getString(R.string.yes):getString(R.string.no)},
                                {getString(R.string.barcode), barcode},
                                {getString(R.string.price_max_after_taxes), sPrice_after_taxes},
                                {getString(R.string.price_per_unit), sPrice_per_unit}
                        };

                        View group = inflater.inflate(R.layout.info_dialog, mInsertPoint, false);
                        ViewGroup insert = (ViewGroup)group.findViewById(R.id.insert_info);
                        int index = 0;
                        for(int iRow = 0; iRow < dialog_fields.length; iRow++){
                            if(iRow == 0) {
                                View sep = inflater.inflate(R.layout.separator, insert, false);
                                insert.addView(sep, index++);
                            }
                            if(!dialog_fields[iRow][1].isEmpty()){
                                View entry = inflater.inflate(R.layout.drug_details_price_dialog_entry, insert, false);
                                ((TextView)entry.findViewById(R.id.detail_label)).setText(dialog_fields[iRow][0]);
                                ((TextView)entry.findViewById(R.id.detail_text)).setText(dialog_fields[iRow][1]);
                                insert.addView(entry, index++);

                                View sep = inflater.inflate(R.layout.separator, insert, false);
                                insert.addView(sep, index++);
                            }
                        }

                        infoDialog.setContent(group);
                    }
                });
                group.setClickable(true);



                group = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(group);



            }
        }
        cursorPackaging.close();

        /*
         * RegPhotos
         */
        Cursor cursorPhotos = DrugQueries.getRegmedPhotos(mDrugDbHelper, currentRegId);
        if(cursorPhotos != null && cursorPhotos.getCount()>0) {
            Log.d(TAG, "cursorPhotos " + cursorPhotos.getCount());

            addSection(getString(R.string.pictures));

            // Photo thumbnails go into this gallery view, not directly into mInsertPoint. The
            // gallery is added once, before its children.
            ViewGroup gallery = (ViewGroup)inflater.inflate(R.layout.drug_details_photo_gallery, null);
            mInsertPoint.addView(gallery);

            while(cursorPhotos.moveToNext()) {
                // The filename is captured per row. It forms both the source address and the
                // converted-image address.
                final String filename = cursorPhotos.getString(cursorPhotos.getColumnIndex("filename"));
                group = inflater.inflate(R.layout.drug_details_photo, null);
                gallery.addView(group);
                group.setClickable(true);
                group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String orig_url = "https://mohpublic.z6.web.core.windows.net/IsraelDrugs/"+filename;
                        final String hamapa_url = "https://photos.example/photos/"+filename.replace(".pdf", ".jpeg");

                        //noinspection IfCanBeSwitch,IfCanBeSwitch
                        if(filename.endsWith(".doc")) {
                            // Files ending in .doc are not loaded in place. The original address
                            // is passed to an online document viewer opened through ACTION_VIEW.
                            final String doc_url = "https://docs.google.com/viewer?url="+orig_url;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(doc_url));
                            startActivity(i);
                        }
                        else{
                            // PDFs load a converted JPEG address, where ".pdf" is replaced with
                            // ".jpeg". Any other file loads from the original address inside a
                            // WebView dialog.
                            final String url = filename.endsWith(".pdf")?hamapa_url:orig_url;
                            AlertDialog.Builder builder = new AlertDialog.Builder(DetailActivity.this);
                            builder.setTitle("");
                            WebView wv = new WebView(DetailActivity.this);
                            builder.setView(wv);
                            builder.setNegativeButton("X", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            // The dialog is shown before the WebView client is attached. alert is
                            // kept so the error handler can close it.
                            final AlertDialog alert = builder.show();
                            WebSettings webSettings = wv.getSettings();
                            // JavaScript stays off, because the WebView only displays a single
                            // image or file.
                            webSettings.setJavaScriptEnabled(false);
                            Log.d(TAG,"onReceivedHttp" + url);
                            // HTTP errors are checked only on API 21 and up, where the request and
                            // status code are available. Errors on any address other than the
                            // converted image are just logged.
                            wv.setWebViewClient(new WebViewClient() {
                                @Override
                                public void onReceivedHttpError(
                                        WebView view,
                                        WebResourceRequest request,
                                        WebResourceResponse errorResponse) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        Log.d(TAG, "onReceivedHttpError" + request.getUrl() + errorResponse.getStatusCode());

                                        // converted image missing: fall back to the online document viewer
                                        if (request.getUrl().toString().equals(hamapa_url)) {
                                            alert.dismiss();
                                            final String doc_url = "https://docs.google.com/viewer?url="+orig_url;
                                            Intent i = new Intent(Intent.ACTION_VIEW);
                                            i.setData(Uri.parse(doc_url));
                                            startActivity(i);
                                        }
                                    }
                                }


                            });
                            wv.loadUrl(url);
                            // Overview mode with a wide viewport lets a large image fit the
                            // dialog's width.
                            wv.getSettings().setLoadWithOverviewMode(true);
                            wv.getSettings().setUseWideViewPort(true);
                        }
                    }
                });

            }
        }
        cursorPhotos.close();
        // The details cursor is closed last, because the indication, basket and authorization
        // sections all read from it.
        cursorTDetails.close();

        // Ten blank lines pad the bottom of the body, which gives the scroll view room below the
        // last section when scroll-to moves a late heading up.
        View dummy = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
        TextView dummy_text = (TextView)dummy.findViewById(R.id.detail_text);
        dummy_text.setText(StringUtils.repeat("\n", 10));
        mInsertPoint.addView(dummy);

    }


    /**
     * Shows a notice about the limits of FDA information. Cancel does nothing, and OK opens
     * FdaActivity with a details URI for the given product id.
     */
    private void openFdaLink(final int fda_product_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_Dialog));
        builder.setMessage(getString(R.string.usage_of_FDA_info_limitations));
        builder.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(DetailActivity.this, FdaActivity.class);
                Uri uri = DrugContract.DrugEntry.buildDetailsForFdaId(fda_product_id);
                intent.setData(uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    /**
     * Lists the recorded section names. A tap scrolls to the matching view's top, which is the y
     * offset of that heading inside mInsertPoint.
     */
    private void openScrollToDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("");
        //noinspection Convert2Lambda
        builder.setItems(mSectionNames.toArray(new String[mSectionNames.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // which is the tapped position, and it indexes mSectionViews directly because both
                // lists are filled together by addSection.
                int top = mSectionViews.get(which).getTop();
                ScrollView scrollView = (ScrollView)findViewById(R.id.scroll_view);
                Log.d(TAG, "selected " + which+" ("+top+")");
                scrollView.smoothScrollTo(0, top);
            }
        });
        builder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    /**
     * Settings opens SettingsActivity, and home acts as the back button. Share starts the intent
     * from AppUtils.createShareAppIntent. Other items fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        int id = item.getItemId();
        Log.d(TAG, "onOptionsItemSelected " + id);

        //noinspection SimplifiableIfStatement
        switch (id) {
            case R.id.action_settings:
                Intent startSettingsActivity = new Intent(this, SettingsActivity.class);
                startActivity(startSettingsActivity);

                return true;
            case android.R.id.home:
                Log.d(TAG, "HOME");
                onBackPressed();
                return true;
            case R.id.action_share:
                Intent shareIntent = AppUtils.createShareAppIntent(this);
                startActivity(shareIntent);
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    private static final int REQUEST_INVITE = 0;
    /**
     * Text placed in the hashtag share intent. The leading space is part of the value.
     */
    private static final String VELLALOR_SHARE_HASHTAG = " #VellalorApp";


    // Create an intent for sharing the app hashtag
    private Intent createShareHashtagIntent() {
        // Builds a plain-text share intent carrying the hashtag. FLAG_ACTIVITY_NEW_DOCUMENT asks
        // for the target to open as its own document in recents.
        Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                .setType("text/plain")
                .setText(VELLALOR_SHARE_HASHTAG)
                .getIntent();
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return shareIntent;
    }



}
