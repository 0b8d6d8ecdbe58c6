/*
 * Displays a searchable, filterable list of drugs loaded from a content provider, or lets the user
 * browse ATC classification codes level by level. The Intent's data URI picks the mode in
 * onCreate, and each mode starts one CursorLoader. onLoadFinished turns the cursor into mModels,
 * fills the route-of-administration and dosage spinners, and reapplies the current search.
 * filter() narrows mModels into filteredModelList with a loose regex.
 * updateDrugListWithSpinnerFilters then narrows that list by the spinner choices and pushes the
 * result into the sorted adapter. In ATC mode, setAtcSelected rebuilds a chain of SpinnerForLevel
 * label views and restarts the ATC loader for the chosen code.
 */
package il.co.vellalor;

import android.animation.Animator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.wrdlbrnft.sortedlistadapter.SortedListAdapter;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.firebase.analytics.FirebaseAnalytics;

import il.co.vellalor.data.DrugContract;
import il.co.vellalor.data.DrugDbHelper;
import il.co.vellalor.data.DrugProvider;
import il.co.vellalor.data.DrugQueries;
import il.co.vellalor.data.VellalorDrugAdapter;
import il.co.vellalor.data.VellalorDrugModel;
import il.co.vellalor.utilities.AppUtils;
import il.co.vellalor.utilities.SortUtils;
import il.co.vellalor.utilities.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as its own loader callback, search-text listener and sorted-adapter edit callback, so every
 * path to the list (loading, typing, spinner choice) ends in an adapter edit that dims and then
 * restores the RecyclerView.
 */
public class MainActivity extends AppCompatActivity implements
        LoaderManager.LoaderCallbacks<Cursor>
        , SearchView.OnQueryTextListener
        , SortedListAdapter.Callback
    {

    private final String TAG = "MainActivity";

    /**
     * Request code passed when launching both the OCR capture activity and the barcode capture
     * activity.
     */
    private static final int RC_BARCODE_CAPTURE = 9001;

    /**
     * Column order here must match the INDEX_ constants below, because onLoadFinished reads cursor
     * columns by position rather than by name.
     */
    public static final String[] MAIN_DRUG_PROJECTION = {
            "vellalor_id",
            "vellalor",
            "vellalor_heb",
            "all_act_comps",
            "all_route_of_admin",
            "OTC",
    };

    /*
     * We store the indices of the values in the projection array
     * as constants to avoid hard coded string indices
     */
    public static final int INDEX_VELLALOR_ID_COLUMN = 0;
    public static final int INDEX_VELLALOR_COLUMN = 1;
    public static final int INDEX_VELLALOR_HEB_COLUMN = 2;
    public static final int INDEX_VELLALOR_ALL_ACT_COMPS_COLUMN = 3;
    public static final int INDEX_VELLALOR_ALL_ROUTE_OF_ADMIN_COLUMN = 4;
    public static final int INDEX_VELLALOR_OTC_COLUMN = 5;
    /**
     * Has no entry in MAIN_DRUG_PROJECTION; onLoadFinished reads this column only when the
     * returned cursor reports seven columns.
     */
    public static final int INDEX_VELLALOR_DOSAGE_COLUMN = 6;

    /**
     * Each ID selects one branch in onCreateLoader; an ID not listed there makes onCreateLoader
     * throw.
     */
    private static final int ID_DRUGLIST_ALL_LOADER = 44;
    private static final int ID_DRUGLIST_FOR_ACT_COMP_LOADER = 46;
    private static final int ID_DRUGLIST_FOR_ATC_LOADER = 48;
    private static final int ID_DRUGLIST_FOR_ALL_ACT_COMPS_LOADER = 50;

    /**
     * The only request code that onActivityResult acts on.
     */
    private static final int REQUEST_INVITE = 0;
    private VellalorDrugAdapter mDrugListAdapter;
    private RecyclerView mRecyclerView;
    private ProgressBar mLoadingIndicator;
    /**
     * Full, unfiltered result of the latest load; it is replaced with a new list on each load or
     * reset rather than edited in place.
     */
    private List<VellalorDrugModel> mModels = new ArrayList<>();
    private DrugDbHelper mDrugDbHelper;
    /**
     * Spinner entries built in onLoadFinished, with an "all" entry prepended when there is more
     * than one distinct value.
     */
    private List<String>  mRoutesOfAdminStrings;
    private List<String>  mDosageStrings;

    private FirebaseAnalytics mFirebaseAnalytics;

    private SearchView mSearchView = null;

    /**
     * An empty string means "no filter" for that spinner; updateDrugListWithSpinnerFilters relies
     * on this.
     */
    private String mSelectedRouteOfAdmin = "";
    private String mSelectedDosage = "";

    /**
     * mUriMatch holds the DrugProvider match code for mUri, or CODE_DRUGS when the Intent has no
     * data.
     */
    private Uri    mUri;
    private int    mUriMatch;
    /**
     * Starts as "@" so that the first setAtcSelected("") call does not equal it and is not skipped
     * by the equality check there.
     */
    private String mAtcSelection = "@";
    private boolean mAtcMode = false;

    /**
     * Used to inflate ATC label rows and separators into mAtcView.
     */
    private LayoutInflater layoutInflater;
    private ViewGroup mAtcView;
    private Animator mAnimator;

    /**
     * Result of the last filter() call and the input of updateDrugListWithSpinnerFilters. It is
     * null until the first filter. Setting it to null forces the next filter to start again from
     * the full mModels list.
     */
    private List<VellalorDrugModel> filteredModelList;
    /**
     * Normalized query from the previous filter() call; a new query that starts with it may reuse
     * filteredModelList as its starting set.
     */
    private String oldQuery = "@";
    /**
     * First fully visible row, captured before a reload in onLoadFinished and scrolled back to in
     * onEditFinished.
     */
    private int currentVisiblePosition=0;

    /**
     * Keeps the adapter's list ordered by drug name, ignoring case, whatever order the models are
     * handed to replaceAll in.
     */
    private static final Comparator<VellalorDrugModel> COMPARATOR = new SortedListAdapter.ComparatorBuilder<VellalorDrugModel>()
            .setOrderForModel(VellalorDrugModel.class,
                    (lhs, rhs) -> lhs.getDrugName().compareToIgnoreCase(rhs.getDrugName())
            )
            .build();

        /**
         * Sets up the views and adapter, then branches on the URI match to set the title, show or
         * hide the ATC and filter bars, start the matching loader and log an analytics event.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.main_activity);

            // Obtain the FirebaseAnalytics instance.
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

            // The completion listener is empty, so nothing here waits for ads initialization.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            getSupportActionBar().setElevation(0f);

            Log.d(TAG,"onCreate");

        // Null when the activity is launched without data, which leaves mUriMatch at CODE_DRUGS
        // and shows the full list.
        mUri = getIntent().getData();


        mDrugDbHelper = new DrugDbHelper(MainActivity.this);


        // The application context's inflater is used for every ATC label and separator that
        // setAtcSelected and SpinnerForLevel add.
        layoutInflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mRecyclerView  = (RecyclerView) findViewById(R.id.recyclerview_drugs);

        // Hidden by default; only the two ATC branches below make it visible.
        mAtcView = (ViewGroup) findViewById(R.id.atc_codes);
        mAtcView.setVisibility(View.GONE);

        mLoadingIndicator = (ProgressBar) findViewById(R.id.pb_loading_indicator);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(layoutManager);


        mRecyclerView.setHasFixedSize(true);

        // Tapping a row opens DetailActivity with a details URI built from that drug's id.
        mDrugListAdapter = new VellalorDrugAdapter(this, COMPARATOR, drugModel -> {
            Intent detailIntent = new Intent(MainActivity.this, DetailActivity.class);
            Uri uriForDrugClicked = DrugContract.DrugEntry.buildDetailsForVellalorId(drugModel.getId());
            detailIntent.setData(uriForDrugClicked);
            startActivity(detailIntent);
        });

            // Registers this activity so onEditStarted and onEditFinished run around each
            // replaceAll commit.
            mDrugListAdapter.addCallback(this);

        mRecyclerView.setAdapter(mDrugListAdapter);


        // The loading indicator stays up until onLoadFinished receives at least one row.
        showLoading();

        // Default: full drug list
        mUriMatch = DrugProvider.CODE_DRUGS;

        if (mUri != null ) {
            Log.d(TAG,"content URI:"+mUri.toString());
            // The URI only overrides the default when it is present; an unmatched URI falls
            // through to the full-list branch at the end.
            mUriMatch = DrugProvider.buildUriMatcher().match(mUri);
        }

        // ATC browse mode starts with no drug list: the list and the spinner filter bar are
        // hidden, and setAtcSelected("") builds only the top level and opens its chooser.
        if (mUriMatch == DrugProvider.CODE_ATC) {
            Log.d(TAG,"CODE_ATC:"+mUri.toString());
            this.setTitle(getString(R.string.by_classification));

            this.mRecyclerView  = (RecyclerView) findViewById(R.id.recyclerview_drugs);

            this.mRecyclerView.setVisibility(View.INVISIBLE);

            findViewById(R.id.spinner_filter_bar).setVisibility(View.GONE);

            mAtcView.setVisibility(View.VISIBLE);

            mAtcMode = true;

            // Because mAtcSelection starts as "@", this call is not skipped; the empty selection
            // takes the branch that clicks the level-0 label and opens its dialog.
            setAtcSelected("");
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mUri.toString());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mUri.getLastPathSegment());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainActivityATC_");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } else if (mUriMatch == DrugProvider.CODE_DRUGS_FROM_ATC) {

            // Drugs for one ATC code: the code comes from the last path segment, and
            // setAtcSelected builds every level down to it.
            Log.d(TAG,"CODE_DRUGS_FROM_ATC:"+mUri.toString());

            this.setTitle(getString(R.string.by_classification));

             mAtcView.setVisibility(View.VISIBLE);
             // For a non-empty segment, setAtcSelected already starts ID_DRUGLIST_FOR_ATC_LOADER.
             // The initLoader below then reuses that existing loader rather than creating a second
             // one.
             setAtcSelected(mUri.getLastPathSegment());
            Bundle bundle = new Bundle();
            Bundle args = new Bundle();
            args.putString("uri", mUri.toString());
            getSupportLoaderManager().initLoader(ID_DRUGLIST_FOR_ATC_LOADER, args, this);

            mAtcMode = true;

            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mUri.toString());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mUri.getLastPathSegment());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainActivityATC");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } else if (mUriMatch == DrugProvider.CODE_DRUGS_FROM_ACT_COMP) {

            // Drugs for a single active component; the title is the URI's last path segment as-is.
            Log.d(TAG+"mUriMatch", "CODE_DRUGS_FROM_ACT_COMP:"+mUri.toString());

            Bundle bundle = new Bundle();
            Bundle args = new Bundle();
            args.putString("uri", mUri.toString());

            this.setTitle(mUri.getLastPathSegment());

            getSupportLoaderManager().initLoader(ID_DRUGLIST_FOR_ACT_COMP_LOADER, args, this);


            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mUri.toString());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mUri.getLastPathSegment());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainActivityActComp");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } else if (mUriMatch == DrugProvider.CODE_DRUGS_FROM_ALL_ACT_COMPS) {

            // Drugs for an active-component combination. The title is not in the URI, so it is
            // looked up separately.
            Log.d(TAG+"mUriMatch", "CODE_DRUGS_FROM_ALL_ACT_COMPS:"+mUri.toString());

            Bundle bundle = new Bundle();
            Bundle args = new Bundle();
            args.putString("uri", mUri.toString());
            getSupportLoaderManager().initLoader(ID_DRUGLIST_FOR_ALL_ACT_COMPS_LOADER, args, this);

            // also look for the actcomp itself...
            // to retrieve actcomp name
            String actcompId =  mUri.getLastPathSegment();
            // Column 1 of the first row is used as the title. If the lookup returns no rows, the
            // title is left unchanged.
            Cursor cursor = DrugQueries.getAllActComps(mDrugDbHelper, actcompId);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                this.setTitle(cursor.getString(1));
            }
            if (cursor != null) cursor.close();

            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, mUri.toString());
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, mUri.getLastPathSegment());
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainActivityAllActComps");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        } else {

            // Any other or missing URI shows the full drug list, which needs no loader arguments.
            Log.d(TAG+"mUriMatch", "CODE_DRUGS");

            this.setTitle(getString(R.string.by_drug_name));

            getSupportLoaderManager().initLoader(ID_DRUGLIST_ALL_LOADER, null, this);

            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "MainActivityClassic");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        }

        // The dialog is shown on every creation until the app reports the user as approved.
        if (!MyApp.isUserApproved()) {
            final SplashDialog splashDialog = new SplashDialog(this);
            // Show the splash dialog until the user has approved
            splashDialog.show();
        }

        // Shows an Up arrow only when other activities sit below this one in the task;
        // onOptionsItemSelected handles it as Back.
        if (!isTaskRoot()) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    }
       }


    /**
     * Rebuilds the ATC level rows for a code whose levels are 1, 3, 4, 5 and 7 characters long.
     * For "N02BE01" it adds levels with prefixes "", "N", "N02", "N02B" and "N02BE", each with its
     * matching sub-code preselected. It then starts the drug loader for that code. An empty code
     * builds only level 0 and opens its dialog.
     */
    void setAtcSelected(String atcSelection) {
        Log.d("SpinnerForLevel", "atcSelected:"+atcSelection);

        // Skips all work when the same code is chosen again, so re-picking the current entry
        // neither rebuilds views nor reloads.
        if (!atcSelection.equals(mAtcSelection)) {

            mAtcView.removeAllViews();
            mAtcSelection = atcSelection;
            // Level 0 lists one-character codes; passing the first character of the selection lets
            // SpinnerForLevel preselect it.
            String atcSubSelection = "" + StringUtils.safesubstring(this.mAtcSelection,0,1);
            // External level
            SpinnerForLevel level0 = new SpinnerForLevel("",atcSubSelection,1);

            mAtcView.addView(level0.getView());

            // Separator layout
            View view = layoutInflater.inflate(R.layout.separator, mAtcView, false);
            mAtcView.addView(view);

            // Sub level 1
            if (mAtcSelection.length() >= 1) {

                // Level 1 codes are three characters, so the preselected value is the first
                // character plus characters 1 to 3 (for "N02BE01", "N02"), listed with two
                // wildcard positions.
                atcSubSelection = StringUtils.safesubstring(this.mAtcSelection,0,1);
                atcSubSelection += StringUtils.safesubstring(this.mAtcSelection,1,3);

                SpinnerForLevel level1 = new SpinnerForLevel(
                        StringUtils.safesubstring(this.mAtcSelection,0,1),
                        atcSubSelection,
                        2);

                mAtcView.addView(level1.getView());
                // Auto-selecting a lone choice can lengthen mAtcSelection inside setSelectedIndex,
                // which lets the following length checks add the next level too.
                if (level1.getNbChoices() == 1) {
                    level1.setSelectedIndex(0);
                }

                // Separator layout
                view = layoutInflater.inflate(R.layout.separator, mAtcView, false);
                mAtcView.addView(view);
            }

            // Sub level 2
            if (mAtcSelection.length() >= 3) {

                // Level 2 adds one character (for "N02BE01", prefix "N02" and preselected "N02B").
                atcSubSelection = StringUtils.safesubstring(this.mAtcSelection,0,3);
                atcSubSelection += StringUtils.safesubstring(this.mAtcSelection,3,4);

                SpinnerForLevel level2 = new SpinnerForLevel(
                        StringUtils.safesubstring(this.mAtcSelection,0,3),
                        atcSubSelection,
                        1);

                mAtcView.addView(level2.getView());
                if (level2.getNbChoices() == 1) {
                    level2.setSelectedIndex(0);
                }

                // Separator layout
                view = layoutInflater.inflate(R.layout.separator, mAtcView, false);
                mAtcView.addView(view);
            }

            // Sub level 3
            if (mAtcSelection.length() >= 4) {

                // Level 3 adds one more character (prefix "N02B", preselected "N02BE").
                atcSubSelection = StringUtils.safesubstring(this.mAtcSelection,0,4);
                atcSubSelection += StringUtils.safesubstring(this.mAtcSelection,4,5);

                SpinnerForLevel level3 = new SpinnerForLevel(
                        StringUtils.safesubstring(this.mAtcSelection,0,4),
                        atcSubSelection,
                        1);

                mAtcView.addView(level3.getView());
                if (level3.getNbChoices() == 1) {
                    level3.setSelectedIndex(0);
                }

                // Separator layout
                view = layoutInflater.inflate(R.layout.separator, mAtcView, false);
                mAtcView.addView(view);
            }

            // Sub level 4
            if (mAtcSelection.length() >= 5) {

                // Level 4 adds two characters (prefix "N02BE", preselected "N02BE01"), the full
                // seven-character code.
                atcSubSelection = StringUtils.safesubstring(this.mAtcSelection,0,5);
                atcSubSelection += StringUtils.safesubstring(this.mAtcSelection,5,7);

                SpinnerForLevel level4 = new SpinnerForLevel(
                        StringUtils.safesubstring(this.mAtcSelection,0,5),
                        atcSubSelection,
                        2);

                mAtcView.addView(level4.getView());
                if (level4.getNbChoices() == 1) {
                    level4.setSelectedIndex(0);
                }

                // Separator layout
                view = layoutInflater.inflate(R.layout.separator, mAtcView, false);
                mAtcView.addView(view);
            }

            // A non-empty selection, possibly lengthened by auto-selected single choices above,
            // loads the drugs under that code and shows the filter bar.
            if (!mAtcSelection.isEmpty()) {

                Bundle args = new Bundle();

                Log.d("SpinnerForLevel","loading" + DrugContract.DrugEntry.buildListForATC(this.mAtcSelection).toString());

                args.putString("uri", DrugContract.DrugEntry.buildListForATC(this.mAtcSelection).toString());
                // restartLoader is needed when the loader exists, because initLoader would keep
                // the old arguments and the old code's results.
                Loader<Cursor> loader = getSupportLoaderManager().getLoader(ID_DRUGLIST_FOR_ATC_LOADER);

                if (loader != null) {
                    getSupportLoaderManager().restartLoader(ID_DRUGLIST_FOR_ATC_LOADER, args, this);
                } else {
                    getSupportLoaderManager().initLoader(ID_DRUGLIST_FOR_ATC_LOADER, args, this);

                }
                findViewById(R.id.spinner_filter_bar).setVisibility(View.VISIBLE);
                // Drops the previous search result so the next filter runs against the newly
                // loaded models.
                filteredModelList = null;
            } else {
                // With nothing chosen, the level-0 list dialog is opened for the user at once.
                View tv = level0.getAtcTextView();
                tv.callOnClick();
            }


        }
    }

    /**
     * Every filtered loader expects args with a "uri" string, passes that URI's last path segment
     * as the single selection argument, and sorts by drug name ascending. The all-drugs loader
     * takes no args.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderID, Bundle args) {
        Uri uri = null;

        switch (loaderID) {

            case ID_DRUGLIST_ALL_LOADER:

               uri = DrugContract.DrugEntry.CONTENT_DRUG_URI;

                return new CursorLoader(this,
                        uri,
                        MAIN_DRUG_PROJECTION,
                        null,
                        null,
                        "vellalor ASC");

            case ID_DRUGLIST_FOR_ACT_COMP_LOADER:

                Uri uriActComp = Uri.parse(args.getString("uri"));
                String actComp =  uriActComp.getLastPathSegment();

                 return new CursorLoader(this,
                        uriActComp,
                        MAIN_DRUG_PROJECTION,
                        null,
                        new String[]{actComp},
                        "vellalor ASC");

            case ID_DRUGLIST_FOR_ATC_LOADER:

                Uri uriAtc = Uri.parse(args.getString("uri"));
                String atc =  uriAtc.getLastPathSegment();

                return new CursorLoader(this,
                        uriAtc,
                        MAIN_DRUG_PROJECTION,
                        null,
                        new String[]{atc},
                        "vellalor ASC");

            case ID_DRUGLIST_FOR_ALL_ACT_COMPS_LOADER:

                uri = Uri.parse(args.getString("uri"));
                String allActCompId =  uri.getLastPathSegment();

                return new CursorLoader(this,
                        uri,
                        MAIN_DRUG_PROJECTION,
                        null,
                        new String[]{allActCompId},
                        "vellalor ASC");


            // Only the four IDs above are handled; any other ID throws.
            default:
                throw new RuntimeException("Loader Not Implemented: " + loaderID);
        }
    }

    /**
     * Rebuilds mModels from the cursor and counts each route of administration. Each distinct
     * dosage gets a numeric sort key. The spinners are refreshed from these, and then the current
     * search text is reapplied through onQueryTextChange.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mModels = new ArrayList<>();

        // Captured before the adapter is replaced so onEditFinished can scroll back to the same
        // row.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            currentVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        }

        Map<String, Integer> routesOfAdmin = new HashMap<>();
        Map<String, Integer> dosages = new HashMap<>();

        // An empty cursor skips the loop, leaving mModels and both spinner lists empty.
        if (data.moveToFirst()) {
            do {
                int id = data.getInt(INDEX_VELLALOR_ID_COLUMN);
                String vellalor = data.getString(INDEX_VELLALOR_COLUMN);
                String vellalorHeb = data.getString(INDEX_VELLALOR_HEB_COLUMN);
                String allActComps = data.getString(INDEX_VELLALOR_ALL_ACT_COMPS_COLUMN);
                String allRoutesOfAdmin = data.getString(INDEX_VELLALOR_ALL_ROUTE_OF_ADMIN_COLUMN);
                int otc = data.getInt(INDEX_VELLALOR_OTC_COLUMN);

                String dosage="";
                // Dosage is read only when the cursor has seven columns; otherwise it stays "" and
                // is skipped by the dosage map below.
                if (data.getColumnCount() == 7)
                    dosage = data.getString(INDEX_VELLALOR_DOSAGE_COLUMN);

                // fill item
                mModels.add(new VellalorDrugModel(id, vellalor, vellalorHeb, allActComps, allRoutesOfAdmin,dosage, otc));

                // Routes are comma-separated. "ORAL, TOPICAL" yields "ORAL" and "TOPICAL", and
                // each count goes up by one for this drug.
                String[] tokens = allRoutesOfAdmin.split(",\\s*");
                for (String token : tokens) {
                    token = token.trim();

                    if (!routesOfAdmin.containsKey(token))
                        routesOfAdmin.put(token, 1);
                    else
                        routesOfAdmin.put(token, routesOfAdmin.get(token) + 1);
                }
                // Captures the first number in the dosage string, optionally with a decimal part,
                // after any leading non-digits.
                Pattern pattern = Pattern.compile("^[^0-9]*([0-9]+[.]?[0-9]*).*");

                // Only the first occurrence of each dosage string is keyed; later drugs with the
                // same text do not change its entry.
                if (!dosage.isEmpty() && !dosages.containsKey(dosage)) {

                    Matcher matcher = pattern.matcher(dosage);

                    Log.d(TAG+"DOSAGE", dosage+":"+matcher.matches());
                    int sortKey = -1;
                    if (matcher.matches()) {
                        // The number is scaled by 1000 and truncated to an int: "12.5 mg" gives
                        // 12500, "500mg" gives 500000. A string with no digits keeps the key -1.
                        sortKey = (int)(Float.valueOf(matcher.group(1)) * 1000);
                        Log.d(TAG+"DOSAGE", dosage+":"+matcher.group(1)+";"+sortKey);
                    }

                    dosages.put(dosage,sortKey);
                }

            } while (data.moveToNext());
        }

        Log.d(TAG, "onLoadFinished "+data.getCount());

        // Route names are ordered by their counts through SortUtils; the dosage call below passes
        // true instead of false.
        mRoutesOfAdminStrings = SortUtils.sortKeysMapByValue(routesOfAdmin,false);

        // Display an "all" item as first item
        if (mRoutesOfAdminStrings.size() > 1) {
            // The "all" entry goes first only when there are at least two real choices; with
            // fewer, the spinner is hidden.
            String allItem = getString(R.string.all_routes_of_administration);
            mRoutesOfAdminStrings.add(0,allItem);
        }

        // Must run after mRoutesOfAdminStrings is rebuilt, since it checks the old selection
        // against the new list.
        UpdateRoutesOfAdminSpinner();

        // Dosage strings are ordered by the numeric keys computed above.
        mDosageStrings = SortUtils.sortKeysMapByValue(dosages,true);

        if (mDosageStrings.size() > 1) {
            String allItem = getString(R.string.all_dosages);
            mDosageStrings.add(0,allItem);
        }

        UpdateDosageSpinner();

        // Reapply filter if required
        String query = "";

        // In ATC mode no search view is created, so the query stays "" and the filter passes every
        // model.
        if (mSearchView != null) {
            query = mSearchView.getQuery().toString();
        }

        // Forces filter() to start from the new mModels instead of reusing results from the
        // previous load.
        filteredModelList = null;
        onQueryTextChange(query);

        // With zero rows the loading indicator keeps showing and the list stays hidden.
        if (mModels.size() > 0) {
            showDrugDataView();
        }


    }

    /**
     * Rebinds the route spinner to mRoutesOfAdminStrings. Setting the adapter can fire
     * onItemSelected, which re-runs the spinner filtering.
     */
    private void UpdateRoutesOfAdminSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.route_of_admin_spinner);

        // Forget the current selection
        if (!mRoutesOfAdminStrings.contains(spinner.getSelectedItem())){
            // If the old selection is no longer offered, the route filter is cleared so a stale
            // route does not hide every drug.
            spinner.setSelection(0);
            mSelectedRouteOfAdmin = "";
        }

        // With one or no route there is nothing to choose from, so the spinner is hidden; its last
        // listener and mSelectedRouteOfAdmin stay as they were.
        if (mRoutesOfAdminStrings.size() <= 1) {
            spinner.setVisibility(View.INVISIBLE);
        } else {
            spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mRoutesOfAdminStrings);
            spinner.setGravity(Gravity.RIGHT);
            // Force setting style
            adapter.setDropDownViewResource(R.layout.spinner_route_of_admin);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    String selection = (String) parent.getSelectedItem();
                    Log.d(TAG + "onItemSelected", selection);
                    // Choosing the "all" entry maps to "" so updateDrugListWithSpinnerFilters
                    // applies no route filter.
                    if (selection.equals(getString(R.string.all_routes_of_administration)))
                        mSelectedRouteOfAdmin = "";
                    else
                        mSelectedRouteOfAdmin = selection;

                    updateDrugListWithSpinnerFilters();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    mSelectedRouteOfAdmin = "";

                    updateDrugListWithSpinnerFilters();
                }
            });
        }
    }

    /**
     * Same binding as the route spinner, but without first checking whether the previous selection
     * still exists.
     */
    private void UpdateDosageSpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.dosage_spinner);

        if (mDosageStrings.size() <= 1) {
            spinner.setVisibility(View.INVISIBLE);
        } else {
            spinner.setVisibility(View.VISIBLE);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, mDosageStrings);
            spinner.setGravity(Gravity.RIGHT);
            // Force setting style
            adapter.setDropDownViewResource(R.layout.spinner_dosage);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    String selection = (String) parent.getSelectedItem();
                    Log.d(TAG + "onItemSelected", selection);
                    // The "all" entry maps to "", which disables dosage filtering.
                    if (selection.equals(getString(R.string.all_dosages)))
                        mSelectedDosage = "";
                    else
                        mSelectedDosage = selection;

                    updateDrugListWithSpinnerFilters();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    mSelectedDosage = "";

                    updateDrugListWithSpinnerFilters();
                }
            });
        }
    }
   /**
    * Empties both the model list and the adapter when the loader's data goes away.
    */
   @Override
     public void onLoaderReset(Loader<Cursor> loader) {
        Log.d(TAG,"onLoaderReset");
        mModels = new ArrayList<>();
        mDrugListAdapter.edit().replaceAll(mModels).commit();
         filteredModelList.clear();
     }

       @Override
     protected void onDestroy() {
        super.onDestroy();
     }

     /**
      * Called only from onLoadFinished when rows exist; showLoading is the reverse and runs once
      * in onCreate.
      */
     private void showDrugDataView() {
        // First, hide the loading indicator
        mLoadingIndicator.setVisibility(View.INVISIBLE);
        // Finally, make sure the drug list is visible
        mRecyclerView.setVisibility(View.VISIBLE);
     }

    private void showLoading() {
         // First, hide the drug list
         mRecyclerView.setVisibility(View.INVISIBLE);
        // Finally, show the loading indicator
        mLoadingIndicator.setVisibility(View.VISIBLE);
     }




    /**
     * ATC mode inflates a menu without search, so mSearchView stays null there; in list mode the
     * search view's text changes feed onQueryTextChange.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the main; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();
        if (mAtcMode) {
            menuInflater.inflate(R.menu.main_atc, menu);
        } else {
            menuInflater.inflate(R.menu.main, menu);

            MenuItem searchItem = menu.findItem(R.id.action_search);

            if (searchItem != null) {
                mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);

                mSearchView.setQueryHint(getString(R.string.type_drug_name));
                // Capitalized input matches filter(), which uppercases the query anyway.
                mSearchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                // Set listener on the SearchView itself
                mSearchView.setOnQueryTextListener(this);
            }
        }

        return true;
    }

    /**
     * Looks up the platform view id "action_bar_container" by name and searches the window's decor
     * view for it.
     */
    public View getActionBarView() {
        Window window = getWindow();
        View v = window.getDecorView();
        int resId = getResources().getIdentifier("action_bar_container", "id", "android");
        return v.findViewById(resId);
    }


    /**
     * Runs on every keystroke and also from onLoadFinished: it first applies the text search, then
     * the spinner filters, so both always reach the adapter together.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        int count = mRecyclerView.getChildCount();
        Log.d(TAG,"called onQueryTextChange(" + query+ "): "+count);
        filter(mModels, query);
        updateDrugListWithSpinnerFilters();
        return true;
    }


    /**
     * Narrows filteredModelList by the selected route and dosage and replaces the adapter
     * contents. With neither selected, the search result goes to the adapter unchanged.
     */
    public void updateDrugListWithSpinnerFilters() {

        // no filter on routes of admin or dosage, just return the drug list
        if (mSelectedRouteOfAdmin.isEmpty() && mSelectedDosage.isEmpty()) {
            mDrugListAdapter.edit().replaceAll(filteredModelList).commit();
            return;
        }

        final List<VellalorDrugModel> filteredByDosageAndRoutes = new ArrayList<>();

        for (final VellalorDrugModel item : filteredModelList) {
            // The route test is a substring match on the drug's route string. When only a dosage
            // is chosen, the empty route is contained in every string, so only the dosage decides.
            if (item.getRouteOfAdmin().contains(mSelectedRouteOfAdmin)
            && (mSelectedDosage.isEmpty() || mSelectedDosage.equals(item.getDosage()))){
                filteredByDosageAndRoutes.add(item);
            }
        }

        mDrugListAdapter.edit().replaceAll(filteredByDosageAndRoutes).commit();
    }



    /**
     * Returning false leaves submit handling to the SearchView; filtering already happens as the
     * text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
       return false;
    }



    /**
     * Builds a span over source and marks later occurrences of toHighlight in yellow, searching on
     * from the end of each match so matches never overlap.
     */
    private static SpannableString highlightString(String source, String toHighlight) {
        SpannableString span = new SpannableString(source);

        //Clean former spans
        BackgroundColorSpan[] spans = span.getSpans(0, span.length(), BackgroundColorSpan.class);
        for (BackgroundColorSpan bspan : spans) {
            span.removeSpan(bspan);
        }

        int index = span.toString().indexOf(toHighlight);
        while (index > 0) {
            span.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + toHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = span.toString().indexOf(toHighlight, index + toHighlight.length());
        }

        return span;
    }

    /**
     * Filters the models with a loose, case-insensitive match of the query
     * against the drug names and active components
     */
    private void filter(List<VellalorDrugModel> models, String q) {

        // With Unicode character classes, Hebrew letters count as word characters, so they survive
        // the non-word skip below while spaces and punctuation are dropped.
        Pattern  nonWordPattern = Pattern.compile("\\W", Pattern.UNICODE_CHARACTER_CLASS);
        // Uppercasing before the PH and doubled-letter rewrite makes "ph", "Ph" and "PH" collapse
        // alike; "(?i)" below makes the drug names match case-insensitively.
        q = q.toUpperCase();
        //small hack to replace PH=F (pharmaceutic / pharmacology) and collapse doubled letters
        q = q.replaceAll("PH","F").replaceAll("(.)\\1","$1");

        // An empty or all-punctuation query leaves the regex as just "(?i)", which finds a match
        // in every model, so nothing is filtered out.
        String regex= "(?i)";
        // Each kept character becomes "c+" plus an optional non-word character. Letters that sound
        // alike share a class: "PHENYTOIN" becomes "FENYTOIN", which matches both "phenytoin" and
        // "fenitoin". Doubled letters match because of the "+".
        for (int i = 0; i < q.length(); i++) {
            char c = q.charAt(i);
            Matcher nonWordMatcher = nonWordPattern.matcher(String.valueOf(c));

            //ignore invalid char which can crash regex match
            if (nonWordMatcher.find()) {
                // Skipping non-word characters also keeps regex metacharacters such as "(" or "*"
                // out of the pattern.
                continue;
            }

            // Hebrew ש and ס are treated as one sound, as are כ, ק and ח, so spelling variants in
            // Hebrew names still match.
            switch (c) {
                case 'I':
                case 'Y':
                    regex += "[IY]+\\W?";
                    break;
                case 'V':
                case 'W':
                    regex += "[WV]+\\W?";
                    break;
                case 'Z':
                case 'S':
                    regex += "[ZS]+\\W?";
                    break;
                case 'F':
                    regex += "(?:F|PH)+\\W?";
                    break;
                case 'ש':
                case 'ס':
                    regex += "[סש]+\\W?";
                    break;
                case 'כ':
                case 'ק':
                case 'ח':
                    regex += "[כקח]+\\W?";
                    break;

                default:
                    regex += c;
                    regex += "+\\W?";
            }
        }

         // The pattern is searched with find(), so the query may match anywhere inside a name, not
         // only at its start.
         Pattern regexPattern = Pattern.compile(regex);
         List<VellalorDrugModel> filterBasis;

        // Use last filtered model list as a basis if it is not empty
        if ((filteredModelList != null) && !filteredModelList.isEmpty() && q.startsWith(oldQuery)) {
            // Reusing the last result is valid because a query that extends the previous one only
            // adds pattern pieces at the end, so its matches are a subset of the previous matches.
            // An empty previous result falls back to the full list.
            filterBasis = filteredModelList;
        } else {
            filterBasis = models;
        }

        filteredModelList = new ArrayList<>();

        for (VellalorDrugModel mdm : filterBasis) {

          // A model is kept if the pattern is found in its Latin name, its Hebrew name or its
          // active-component string.
          if ((regexPattern).matcher(mdm.getDrugName()).find() ||
                  (regexPattern).matcher(mdm.getDrugNameHeb()).find() ||
                  (regexPattern).matcher(mdm.getAllActComp()).find() ) {
              filteredModelList.add(mdm);
          }
        }
        // Recorded after filtering so the next call can tell whether it extends this query.
        oldQuery = q;
    }


    /**
     * Dims the list while the sorted adapter applies a change; onEditFinished undoes this.
     */
    @Override
    public void onEditStarted() {
        mRecyclerView.animate().alpha(0.5f);
    }

    @Override
    public void onEditFinished() {
        // Scrolls to the position captured at the last load; typing does not update it, so filter
        // edits also return to that row.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPosition(currentVisiblePosition);
        }
        mRecyclerView.animate().alpha(1f);
    }



    /**
     * "Classic" and "ATC" restart this same activity with a different data URI and finish the
     * current instance, so onCreate picks the new mode from scratch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Log.d(TAG, "onOptionsItemSelected "+id);
        switch (id) {

            case R.id.action_settings:
                // Start the settings activity
                Intent settingsIntent = new Intent(this, SettingsActivity.class);
                startActivity(settingsIntent);
                return true;
            case R.id.action_classic:
                // Start main activity
                Intent classicIntent = new Intent(MainActivity.this, MainActivity.class);
                classicIntent.setData(DrugContract.DrugEntry.CONTENT_DRUG_URI);
                finish();
                startActivity(classicIntent);
                return true;
            case R.id.action_atc:
                Intent atcIntent = new Intent(MainActivity.this, MainActivity.class);
                atcIntent.setData(DrugContract.DrugEntry.CONTENT_ATC_URI);
                finish();
                startActivity(atcIntent);
                return true;
            // OCR and barcode capture share the same request code and start with autofocus on and
            // flash off.
            case R.id.action_read_medications_list:
                // launch OCR activity.
                Intent ocrIntent = new Intent(this, OcrCaptureActivity.class);
                ocrIntent.putExtra("AutoFocus", true);
                ocrIntent.putExtra("UseFlash", false);

                startActivityForResult(ocrIntent, RC_BARCODE_CAPTURE);

                return true;
            case R.id.action_barcode:
                // launch barcode activity.
                Intent intent = new Intent(this, BarcodeCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);

                startActivityForResult(intent, RC_BARCODE_CAPTURE);

                return true;
            case R.id.action_share:
                startActivity( AppUtils.createShareAppIntent(this));
                return true;

            // The Up arrow shown by onCreate behaves as Back, returning to the activity below in
            // the task.
            case android.R.id.home:
                Log.d(TAG, "HOME");
                // app icon in action bar clicked; go back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Only REQUEST_INVITE results are handled; on success each sent invitation id is logged, and
     * other request codes are ignored after the base call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" +
                resultCode);
        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {
                // Get the invitation IDs of all sent messages
                String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                for (String id : ids) {
                    Log.d(TAG, "onActivityResult: sent invitation " + id);
                }
            } else {
                // Sending failed or it was canceled
                Log.d(TAG, "onActivityResult: sent invitation failed");
            }
        }
    }

    /**
     * One row of the ATC chooser. It loads the codes one level below a prefix, shows the chosen
     * one or a prompt, and opens a list dialog whose pick calls setAtcSelected, which rebuilds
     * every row.
     */
    class SpinnerForLevel {

        private static final String TAG = "SpinnerForLevel";
        private final String mAtcPrefix;
        private final TextView textAtcLevel;
        /**
         * Parallel lists: entry i of spinnerArray is the label for code i of spinnerAtcCodes, and
         * the dialog index is used for both.
         */
        List<String> spinnerArray =  new ArrayList<>();
        List<String> spinnerAtcCodes =  new ArrayList<>();

        private View view;
        private final Drawable mArrowDrawable;
        /**
         * Stays -1 when no loaded code equals the selection passed in, which makes
         * setSelectedIndex show the "tap to open" prompt.
         */
        int selectedIndex = -1;

        /**
         * For prefix "N02" and level 1 the query pattern becomes "N02_". The atcSelection argument
         * is the code to preselect if it appears among the results.
         */
        SpinnerForLevel(String atcPrefix, String atcSelection, int level) {
            final String cAtcPrefix = atcPrefix;

            // Match codes of the prefix followed by "level" more characters
            atcPrefix += StringUtils.repeat("_",level);

            Cursor cursor = DrugQueries.getAtcCodes(mDrugDbHelper, atcPrefix);

            // The prefix is kept without the appended underscores, because setSelectedIndex strips
            // it from codes and picks the prompt text by its length.
            mAtcPrefix = cAtcPrefix;
            mArrowDrawable = getResources().getDrawable(R.drawable.ic_arrow_drop_down_black_18dp);
            mArrowDrawable.setBounds(0, 0, mArrowDrawable.getIntrinsicHeight(), mArrowDrawable.getIntrinsicWidth());

            int i = 0;

            // Column 0 is the code and column 1 an HTML label, converted to plain text and
            // capitalized for display.
            while(cursor.moveToNext()) {

                String atcCode = cursor.getString(0);
                String atcLabel = cursor.getString(1);

                String text = Html.fromHtml(atcLabel).toString();

                this.spinnerArray.add(StringUtils.capitalizeFirstLetter(text));
                this.spinnerAtcCodes.add(atcCode);

                if (atcCode.equals(atcSelection)) {
                    selectedIndex = i;
                    Log.d(TAG,"atc ["+atcCode+"] = "+text+ "-> "+atcSelection);
                }

                i++;
            }

            cursor.close();

            Log.d(TAG,"spinnerArray size=" + spinnerArray.size());

            // Create label
            view = layoutInflater.inflate(R.layout.main_activity_atc_label, mAtcView, false);

            textAtcLevel = (TextView) view.findViewById(R.id.atc_label);

            // The dialog lists the labels in query order, so the clicked index maps straight into
            // spinnerAtcCodes.
            textAtcLevel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // custom dialog
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);

                    alertBuilder.setTitle("");
                    String[] strings = new String[spinnerArray.size()];
                        strings = spinnerArray.toArray(strings);
                        alertBuilder.setAdapter(new ArrayAdapter<String>(MainActivity.this,
                                R.layout.layout_scroll_atc,
                                android.R.id.text1,
                                strings) {
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                return view;
                            }
                        }, new DialogInterface.OnClickListener() { // item click listener
                            @Override
                            public void onClick(DialogInterface dialog, int which) { // which is the index
                                Log.d(TAG, "ATC item selected " + mAtcPrefix + "," + which);
                                // A null code falls back to this row's prefix, which reselects the
                                // parent level.
                                String atcCode = spinnerAtcCodes.get(which);
                                if (atcCode == null) {
                                    atcCode = mAtcPrefix;
                                }
                                Log.d(TAG, "ATC code selected " + atcCode);

                                // Rebuilds all rows and reloads drugs for the chosen code; if it
                                // equals the current selection, nothing changes.
                                setAtcSelected(atcCode);
                                dialog.dismiss();// hide the dialog
                            }
                        });
                        alertBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertBuilder.show();
                    }
                });

            // Applies the match found while reading the cursor, or the prompt when there was none.
            setSelectedIndex(selectedIndex);
        }

        public View getView() {
            return view;
        }

        public View getAtcTextView() {
            return textAtcLevel;
        }


        /**
         * setAtcSelected auto-selects a level whose count is 1.
         */
        public int getNbChoices() {
            return spinnerArray.size();
        }


        /**
         * A non-negative index shows the chosen label and the code without the prefix: code "N02B"
         * under prefix "N02" shows "B". A negative index shows a highlighted prompt.
         */
        public void setSelectedIndex(int selectedIndex) {
            Log.d(TAG, "ATC setSelectedIndex"+selectedIndex);
            if (selectedIndex >= 0) {
                textAtcLevel.setBackgroundResource(R.color.white);
                textAtcLevel.setText(spinnerArray.get(selectedIndex));
                textAtcLevel.setTypeface(null, Typeface.NORMAL);
                String atcCode = spinnerAtcCodes.get(selectedIndex);
                ((TextView)getView().findViewById(R.id.atc_code)).
                        setText(StringUtils.safesubstring(atcCode,mAtcPrefix.length()));
                // A longer code replaces mAtcSelection so the caller's following length checks add
                // deeper rows; a shorter code leaves it as it is.
                if (mAtcSelection.length() < atcCode.length()) {
                    Log.d(TAG,"ATC code "+atcCode+":"+mAtcSelection);
                    mAtcSelection = atcCode;
                }

                textAtcLevel.setCompoundDrawables(null, null, mArrowDrawable,  null);
            } else {
                textAtcLevel.setBackgroundResource(R.color.colorAccent);
                String tap_to_open = getString(R.string.tap_to_open_list);
                String atc = "";
                // The prompt names the level by prefix length: 0 anatomical, 1 therapeutic, 3
                // pharmacological, and any other length (4 or 5 here) chemical.
                switch(mAtcPrefix.length()) {
                    case 0:
                        atc = " "+getString(R.string.by_anatomical_system);
                        break;
                    case 1:
                        atc = " "+getString(R.string.by_therapeutical_group);
                        break;
                    case 3:
                        atc = " "+getString(R.string.by_pharmacological_group);
                        break;
                    default:
                        atc = " "+getString(R.string.by_chemical_group);
                        break;
                }
                textAtcLevel.setText(tap_to_open + atc + "...");
                textAtcLevel.setTypeface(null, Typeface.BOLD);
                textAtcLevel.setCompoundDrawables(mArrowDrawable, null, null,  null);
            }
        }

    }

}
