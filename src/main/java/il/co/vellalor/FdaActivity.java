/*
 * Shows one product's details as a scrolling column of sections built in onCreate. It starts with
 * a general-information block taken from the product row, then adds one titled section per notice
 * row, whose markup processHtml rewrites into HTML. Notice titles, and failing those the notice
 * texts, are sorted by keyword into pregnancy, nursing, pediatric, geriatric and contraindication
 * lists. Those lists decide the icons beside each section header and in the scroll-to dialog.
 * addSection keeps section names and header views in two parallel lists that the dialog indexes
 * into, and a submitted search highlights matching HTML views after restoring the previous
 * highlights.
 */
package il.co.vellalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;

import il.co.vellalor.data.DrugDbHelper;
import il.co.vellalor.data.DrugQueries;
import il.co.vellalor.utilities.AppUtils;
import il.co.vellalor.utilities.GraphicUtils;
import il.co.vellalor.utilities.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * {@link AppCompatActivity} to display details of an FDA product.
 */
public class FdaActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private static final int REQUEST_INVITE = 0;
    private Button mButtonScrollTo;
    private final String TAG = "FdaActivity";
    private ViewGroup mInsertPoint;
    private LayoutInflater inflater = null;
    /**
     * Section titles in the order they were added, fed as rows to the scroll-to dialog.
     */
    private ArrayList<String> mSectionNames = null;
    /**
     * Header views parallel to mSectionNames, so index i of both lists is the same section. Stays
     * null when onCreate returns before the product lookup succeeds, which onQueryTextSubmit
     * checks before searching.
     */
    private ArrayList<View> mSectionViews = null;
    private SearchView searchView = null;
    /**
     * Views highlighted by the last search, paired by index with the HTML they held before
     * highlighting so the next search can restore them.
     */
    private ArrayList<HtmlTextView> matchedViews = new ArrayList<>();
    private ArrayList<String> matchedOriginalHtml = new ArrayList<>();
    /**
     * Titles of sections tied to each category by keyword; addSection and the scroll-to dialog
     * look titles up here by exact string equality to choose icons.
     */
    private ArrayList<String> mPregnancySections = new ArrayList<>();
    private ArrayList<String> mNursingSections = new ArrayList<>();
    private ArrayList<String> mPediatricSections = new ArrayList<>();
    private ArrayList<String> mGeriatricSections = new ArrayList<>();
    private ArrayList<String> mContraIndicationSections = new ArrayList<>();
    private DrugDbHelper mDrugDbHelper;
    private Uri mUri;
    private FirebaseAnalytics mFirebaseAnalytics;
    private AdView mAdView;
    /**
     * Category icons, prepared in onCreate before any section header is built.
     */
    private Drawable pregnantDrawable;
    private Drawable nursingDrawable;
    private Drawable babyDrawable;
    private Drawable elderlyDrawable;
    private Drawable noEntryDrawable;

    /**
     * Builds the whole page in one pass. The two early returns (no product cursor, no notice rows)
     * leave the page partly built and skip the analytics event and ad request at the end.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fda_detail);
        mDrugDbHelper = new DrugDbHelper(this);
        mUri = getIntent().getData();
        ViewGroup header = findViewById(R.id.header_point);
        header.removeAllViews();
        mInsertPoint = findViewById(R.id.insert_point);
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d(TAG, "uri = " + mUri);

        // Fails fast when the activity is started without data; the URI's last path segment is the
        // product id passed to both queries.
        Objects.requireNonNull(mUri, "URI for DetailActivity cannot be null");
        String pid = mUri.getLastPathSegment();

        Cursor cursor = DrugQueries.getFdaProduct(mDrugDbHelper, pid);
        if (cursor == null) {
            return;
        }
        Log.d(TAG, "cursor size = " + cursor.getCount());

        // The header is cleared and refilled with only the scroll-to button, which opens the
        // section-list dialog.
        final View view = inflater.inflate(R.layout.drug_details_scroll_to, header, false);
        mButtonScrollTo = (Button) view.findViewById(R.id.scroll_to_button);
        header.addView(view);
        mButtonScrollTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScrollToDialog();
            }
        });

        // Both lists are created here, so only code after this point may call addSection.
        mInsertPoint.removeAllViews();
        mSectionNames = new ArrayList<>();
        mSectionViews = new ArrayList<>();

        // Icons are a quarter of the screen density in pixels, about a quarter inch: at 480 dpi
        // iconSize is 120 px, at 160 dpi it is 40 px.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int iconSize = (int) (0.25 * metrics.densityDpi);
        Log.d(TAG, "displayMetrics:" + iconSize);


// Preparing Drawables
        {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_pregnant);
            Bitmap resizedBitmap = GraphicUtils.resized(bd, iconSize, iconSize);
            pregnantDrawable = new BitmapDrawable(getResources(), resizedBitmap);
            pregnantDrawable.setBounds(0, 0, iconSize, iconSize);
        }
        {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_nursing);
            Bitmap resizedBitmap = GraphicUtils.resized(bd, iconSize, iconSize);
            nursingDrawable = new BitmapDrawable(getResources(), resizedBitmap);
            nursingDrawable.setBounds(0, 0, iconSize, iconSize);
        }
        {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_baby);
            Bitmap resizedBitmap = GraphicUtils.resized(bd, iconSize, iconSize);
            babyDrawable = new BitmapDrawable(getResources(), resizedBitmap);
            babyDrawable.setBounds(0, 0, iconSize, iconSize);
        }
        {
            BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(R.drawable.ic_elderly);
            Bitmap resizedBitmap = GraphicUtils.resized(bd, iconSize, iconSize);
            elderlyDrawable = new BitmapDrawable(getResources(), resizedBitmap);
            elderlyDrawable.setBounds(0, 0, iconSize, iconSize);
        }
        {
            noEntryDrawable = getResources().getDrawable(R.drawable.ic_no_entry);
            // The no-entry icon is not resized; its bounds copy the pregnancy icon's intrinsic
            // width and height rather than iconSize.
            noEntryDrawable.setBounds(0, 0, pregnantDrawable.getIntrinsicWidth(), pregnantDrawable.getIntrinsicHeight());
        }


        // Only the first row of the product cursor is read; every column is logged first.
        cursor.moveToFirst();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Log.d(TAG + "|RegMed", cursor.getColumnName(i) + ": '" + cursor.getString(i) + "'");
        }

        // Added before any category list is filled, so the general-information header never gets
        // an icon.
        String sectionName = getString(R.string.general_information);
        addSection(sectionName);
        {
            // Each field below is shown as a label/value row plus a separator only when it is
            // non-empty; null or empty values add nothing.
            final String genericName = cursor.getString(cursor.getColumnIndex("generic"));
            if (!StringUtils.isEmptyOrNull(genericName)) {
                View view1 = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
                TextView tv = view1.findViewById(R.id.detail_label);
                tv.setText(R.string.generic_name);
                tv = view1.findViewById(R.id.detail_text);
                tv.setText(genericName);
                mInsertPoint.addView(view1);


                View separator = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(separator);
            }
        }
        // Declared outside its block because it is also sent as the item name in the analytics
        // event.
        final String tradeName = cursor.getString(cursor.getColumnIndex("trade_name"));
        {
            if (!StringUtils.isEmptyOrNull(tradeName)) {
                View view1 = inflater.inflate(R.layout.drug_details_text_label, mInsertPoint, false);
                TextView tv = view1.findViewById(R.id.detail_label);
                tv.setText(R.string.trade_name);
                tv = view1.findViewById(R.id.detail_text);
                tv.setText(tradeName);
                mInsertPoint.addView(view1);


                View separator = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(separator);
            }
        }
        {
            final String dosageForm = cursor.getString(cursor.getColumnIndex("dosage_form"));
            if (!StringUtils.isEmptyOrNull(dosageForm)) {
                View view1 = inflater.inflate(R.layout.drug_details_text_label, null);
                TextView tv = (TextView) view1.findViewById(R.id.detail_label);
                tv.setText(R.string.dosage_form);
                tv = view1.findViewById(R.id.detail_text);
                tv.setText(dosageForm);
                mInsertPoint.addView(view1);


                View separator = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(separator);
            }
        }
        {
            final String administration = cursor.getString(cursor.getColumnIndex("route_of_admin"));
            if (!StringUtils.isEmptyOrNull(administration)) {
                View view1 = inflater.inflate(R.layout.drug_details_text_label, null);
                TextView tv = view1.findViewById(R.id.detail_label);
                tv.setText(getString(R.string.route_of_admin));
                tv = view1.findViewById(R.id.detail_text);
                tv.setText(administration);
                mInsertPoint.addView(view1);


                View separator = inflater.inflate(R.layout.separator, mInsertPoint, false);
                mInsertPoint.addView(separator);
            }
        }

        // The product cursor is closed before the variable is reused for the notice query.
        cursor.close();
        View view1;

        // Each notice row holds a title in column 0 and marked-up text in column 1; with no rows
        // the page ends after the general information.
        cursor = DrugQueries.getFdaNoticeTexts(mDrugDbHelper, pid);
        Log.d(TAG, "cursor notices size = " + cursor.getCount());
        if (cursor.getCount() == 0) {
            cursor.close();
            return;
        }

        String[] notice_names = new String[cursor.getCount()];
        String[] notice_texts = new String[cursor.getCount()];
        // Case-insensitive whole-word patterns whose \w* tails let a stem match its forms:
        // pregnan\w* matches "Pregnancy" and "pregnant", and contra[ -]?indicat\w* matches
        // "Contraindications" and "contra-indicated".
        Pattern pregnancyPattern = Pattern.compile("(?i)\\b(pregnan\\w*|terato\\w*|childbear\\w*)\\b");
        Pattern nursingPattern = Pattern.compile("(?i)\\b(nursing|breast[ -]?fe\\w*|lactati\\w*)\\b");
        Pattern pediatricPattern = Pattern.compile("(?i)\\b(pediatr\\w*|children|infant|toddler)\\b");
        Pattern geriatricPattern = Pattern.compile("(?i)\\b(geriatr\\w*|gerontol\\w*|elderly)\\b");
        Pattern contraIndicationPattern = Pattern.compile("(?i)\\b(contra[ -]?indicat\\w*)\\b");
        int count = cursor.getCount();
        // First pass: a title joins every category whose pattern it matches, so one section can
        // carry several icons. For example, "Use in Pregnancy and Nursing Mothers" joins both the
        // pregnancy and nursing lists.
        for (int i = 0; i < count; i++) {
            cursor.moveToPosition(i);
            String title = cursor.getString(0);
            notice_names[i] = title;
            notice_texts[i] = cursor.getString(1);

            Matcher pregnancyMatcher = pregnancyPattern.matcher(title);
            Matcher nursingMatcher = nursingPattern.matcher(title);
            Matcher pediatricMatcher = pediatricPattern.matcher(title);
            Matcher geriatricMatcher = geriatricPattern.matcher(title);
            Matcher contraIndicationMatcher = contraIndicationPattern.matcher(title);

            if (pregnancyMatcher.find()) {
                Log.d(TAG, "mPregnancySections =" + title);
                mPregnancySections.add(title);
            }
            if (nursingMatcher.find()) {
                Log.d(TAG, "mNursingSections =" + title);
                mNursingSections.add(title);
            }
            if (pediatricMatcher.find()) {
                Log.d(TAG, "mPediatricSections =" + title);
                mPediatricSections.add(title);
            }
            if (geriatricMatcher.find()) {
                Log.d(TAG, "mGeriatricSections =" + title);
                mGeriatricSections.add(title);
            }
            if (contraIndicationMatcher.find()) {
                Log.d(TAG, "mContraIndicationSections =" + title);
                mContraIndicationSections.add(title);
            }
        }
        cursor.close();

        // When no section title matched a category, mark the first section whose text mentions it
        for (int i = 0; i < notice_names.length; ++i) {
            String title = notice_names[i];
            String text = notice_texts[i];
            Matcher pregnancyMatcher = pregnancyPattern.matcher(text);
            Matcher nursingMatcher = nursingPattern.matcher(text);
            Matcher pediatricMatcher = pediatricPattern.matcher(text);
            Matcher geriatricMatcher = geriatricPattern.matcher(text);
            Matcher contraIndicationMatcher = contraIndicationPattern.matcher(text);

            // Wraps every matching word of this section's text in bold underline, so "avoid during
            // pregnancy" becomes "avoid during <b><u>pregnancy</u></b>". Once the title is added
            // the category is no longer empty, so later sections are neither marked nor
            // highlighted.
            if (mPregnancySections.isEmpty() & pregnancyMatcher.find()) {
                Log.d(TAG, "mPregnancySections+=" + title);
                notice_texts[i] = pregnancyPattern.matcher(notice_texts[i]).replaceAll("<b><u>$1</u></b>");
                if (mPregnancySections.isEmpty()) {
                    mPregnancySections.add(title);
                }
            }
            if (mNursingSections.isEmpty() && nursingMatcher.find()) {
                Log.d(TAG, "mNursingSections+=" + title);
                notice_texts[i] = nursingPattern.matcher(notice_texts[i]).replaceAll("<b><u>$1</u></b>");
                if (mNursingSections.isEmpty()) {
                    mNursingSections.add(title);
                }
            }
            if (mPediatricSections.isEmpty() && pediatricMatcher.find()) {
                Log.d(TAG, "mPediatricSections+=" + title);
                notice_texts[i] = pediatricPattern.matcher(notice_texts[i]).replaceAll("<b><u>$1</u></b>");
                if (mPediatricSections.isEmpty()) {
                    mPediatricSections.add(title);
                }
            }
            if (mGeriatricSections.isEmpty() && geriatricMatcher.find()) {
                Log.d(TAG, "mGeriatricSections+=" + title);
                notice_texts[i] = geriatricPattern.matcher(notice_texts[i]).replaceAll("<b><u>$1</u></b>");
                if (mGeriatricSections.isEmpty()) {
                    mGeriatricSections.add(title);
                }
            }
            if (mContraIndicationSections.isEmpty() && contraIndicationMatcher.find()) {
                Log.d(TAG, "mNursingSections+=" + title);
                notice_texts[i] = contraIndicationPattern.matcher(notice_texts[i]).replaceAll("<b><u>$1</u></b>");
                if (mContraIndicationSections.isEmpty()) {
                    mContraIndicationSections.add(title);
                }
            }
        }


        // The category lists are complete by now, so addSection can attach icons to these headers;
        // sections appear in query order.
        for (int i = 0; i < notice_names.length; ++i) {
            String title = notice_names[i];
            String text = notice_texts[i];
            text = processHtml(text);

            addSection(title);
            view1 = inflater.inflate(R.layout.fda_detail_htmltext, mInsertPoint, false);
            // HtmlTextView is tried first. If setting the HTML throws, the text goes through a
            // plain TextView with Html.fromHtml, and if that also throws, only the header remains
            // for this section.
            try {
                HtmlTextView htv = view1.findViewById(R.id.detail_html);
                htv.setHtml(text);
                mInsertPoint.addView(view1);
            } catch (Exception ex) {
                Log.e(TAG + "-fail" + title, text);
                ex.printStackTrace();

                try {
                    view1 = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
                    TextView tv = view1.findViewById(R.id.detail_text);
                    tv.setText(Html.fromHtml(text));
                    mInsertPoint.addView(view1);
                } catch (Exception ex2) {
                    Log.e(TAG + "-fail2" + title, text);
                    ex2.printStackTrace();
                }
            }
        }
        // Ten blank lines after the last section leave extra scroll room below it.
        view1 = inflater.inflate(R.layout.drug_details_text, mInsertPoint, false);
        TextView tv = view1.findViewById(R.id.detail_text);
        tv.setText(StringUtils.repeat("\n", 10));
        mInsertPoint.addView(view1);


        // Logs one select-content event per opened product, keyed by the URI and named by the
        // trade name, which is null when the product row has none.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, mUri.toString());
        analyticsParams.putString(FirebaseAnalytics.Param.ITEM_NAME, tradeName);
        analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "FdaActivity");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, analyticsParams);


        // Requests an ad for the banner in the layout; this is reached only when notice rows
        // exist.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Builds a list dialog of all section titles; picking one scrolls the page to that section's
     * header.
     */
    private void openScrollToDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("");
        String[] sectionNames = new String[mSectionNames.size()];
        sectionNames = mSectionNames.toArray(sectionNames);
        final String[] finalSectionNames = sectionNames;
        // Each row gets the same icons as its section header, placed by the same rule as in
        // addSection.
        final ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.layout_scroll_item, android.R.id.text1, finalSectionNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) (view.findViewById(android.R.id.text1));
                List<Drawable> drawables = new ArrayList<>();
                String sectionName = finalSectionNames[position];
                if (mPregnancySections.contains(sectionName)) {
                    drawables.add(pregnantDrawable);
                }
                if (mContraIndicationSections.contains(sectionName)) {
                    drawables.add(noEntryDrawable);
                }
                if (mNursingSections.contains(sectionName)) {
                    drawables.add(nursingDrawable);
                }
                if (mPediatricSections.contains(sectionName)) {
                    drawables.add(babyDrawable);
                }
                if (mGeriatricSections.contains(sectionName)) {
                    drawables.add(elderlyDrawable);
                }
                if (drawables.isEmpty()) {
                    textView.setCompoundDrawables(null, null, null, null);
                } else if (drawables.size() == 1) {
                    textView.setCompoundDrawables(null, null, drawables.get(0), null);
                } else if (drawables.size() >= 2) {
                    textView.setCompoundDrawables(drawables.get(1), null, drawables.get(0), null);
                }

                return view;
            }
        };

        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                dialog.dismiss();
                // The dialog position indexes mSectionViews directly, which works because
                // addSection appends to both lists together. The header's top offset inside its
                // parent is the scroll target.
                int selected = mSectionViews.get(item).getTop();
                ScrollView scrollView = findViewById(R.id.scroll_view);
                Log.d(TAG, "selected " + item + " (" + selected + ")");
                scrollView.smoothScrollTo(0, selected);
            }
        });

        final AlertDialog alertDialog = builder.create();

        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        builder.show();
    }

    /**
     * The search action's view sends submitted queries to this activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.fda, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setOnQueryTextListener(this);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing does nothing; searching happens only on submit.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Null section lists mean onCreate stopped before building the page, so there is nothing
        // to search.
        if (mSectionViews == null) {
            return true;
        }
        Log.d(TAG + "-SEARCH", "" + mInsertPoint.getChildCount());

        ArrayList<View> views = new ArrayList<>();
        // Collects every view under the content whose text contains the query; only HtmlTextView
        // instances are highlighted below.
        mInsertPoint.findViewsWithText(views, query.toLowerCase(), View.FIND_VIEWS_WITH_TEXT);
        View firstView = null;
        // Pattern.quote makes regex characters in the query match literally; (?i) makes the
        // highlight ignore case; the lookahead skips matches inside a tag.
        Pattern globalPattern = Pattern.compile("(?i)" + Pattern.quote(query) + "(?![^<>]*>)");
        // Restore the views highlighted by the previous search
        for (int i = 0; i < matchedViews.size(); ++i) {
            HtmlTextView view = matchedViews.get(i);
            view.setHtml(matchedOriginalHtml.get(i));
        }
        // Both lists are cleared together so their indices stay paired.
        matchedViews.clear();
        matchedOriginalHtml.clear();

        int numMatches = 0;
        for (View searchedView : views) {
            // The exact-class check skips plain TextViews, such as label rows and fallback
            // sections, and any subclass of HtmlTextView.
            if (searchedView.getClass() != HtmlTextView.class) {
                continue;
            }
            HtmlTextView htmlView = (HtmlTextView) searchedView;
            matchedViews.add(htmlView);
            // The current text is turned back into HTML and saved before highlighting, so the next
            // search restores this version. The cast expects the view's text to be a
            // SpannableString.
            String oldText = Html.toHtml((SpannableString) htmlView.getText());
            matchedOriginalHtml.add(oldText);
            Log.d(TAG + "-HTML", oldText);
            // $0 is the whole match, so the original casing is kept: the query "dose" wraps "Dose"
            // in a yellow span as "Dose".
            oldText = globalPattern.matcher(oldText).replaceAll("<span style=\"background-color: #FFFF00\">$0</span>");
            Log.d(TAG + "-NEW", oldText);
            htmlView.setHtml(oldText);
            // Only the first matching view is scrolled to.
            if (firstView == null) {
                firstView = searchedView;
                ScrollView scrollView = findViewById(R.id.scroll_view);
                scrollView.smoothScrollTo(0, searchedView.getTop());
            }
            // Counts matching views, not occurrences: a query found three times in one section and
            // once in another reports 2.
            numMatches++;
        }


        String snackbarMessage;
        if (numMatches == 0) {
            snackbarMessage = getString(R.string.not_found);
        } else {
            snackbarMessage = getString(R.string.found_n_times, numMatches);
        }
        Snackbar mySnackbar = Snackbar.make(mInsertPoint.getRootView(),
                snackbarMessage, Snackbar.LENGTH_LONG);
        View sbView = mySnackbar.getView();
        // The cast requires the snackbar view's layout params to be FrameLayout params; gravity
        // TOP moves the message to the top of the screen.
        FrameLayout.LayoutParams params =
                (FrameLayout.LayoutParams) sbView.getLayoutParams();
        params.gravity = Gravity.TOP;
        sbView.setLayoutParams(params);
        mySnackbar.show();

        return true;
    }

    /**
     * Settings opens the settings screen, share starts the app-sharing intent, and the home button
     * acts as back; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Log.d(TAG, "onOptionsItemSelected " + id);
        switch (id) {
            case R.id.action_settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivity(intent);
                return true;
            case R.id.action_share:
                startActivity(AppUtils.createShareAppIntent(this));
                return true;
            case android.R.id.home:
                Log.d(TAG, "HOME");
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Appends a section header and records it. Its icons depend on the category lists at the
     * moment of the call, so sections added before classification get none.
     */
    private void addSection(String sectionName) {
        final View view1 = inflater.inflate(R.layout.fda_detail_section, mInsertPoint, false);
        final TextView tv = view1.findViewById(R.id.section_name);
        tv.setText(sectionName);

        List<Drawable> drawables = new ArrayList<>();

        if (mPregnancySections.contains(sectionName)) {
            drawables.add(pregnantDrawable);
        }

        if (mContraIndicationSections.contains(sectionName)) {
            drawables.add(noEntryDrawable);
        }

        if (mNursingSections.contains(sectionName)) {
            drawables.add(nursingDrawable);
        }

        if (mPediatricSections.contains(sectionName)) {
            drawables.add(babyDrawable);
        }

        if (mGeriatricSections.contains(sectionName)) {
            drawables.add(elderlyDrawable);
        }

        // At most two icons are shown. The first category found, in the order pregnancy,
        // contraindication, nursing, pediatric, geriatric, goes on the right, the second goes on
        // the left, and any others are dropped. For example, a title in both the pregnancy and
        // pediatric lists shows the pregnancy icon on the right and the baby icon on the left.
        if (drawables.isEmpty()) {
            tv.setCompoundDrawables(null, null, null, null);
        } else if (drawables.size() == 1) {
            tv.setCompoundDrawables(null, null, drawables.get(0), null);
        } else if (drawables.size() >= 2) {
            tv.setCompoundDrawables(drawables.get(1), null, drawables.get(0), null);
        }

        // The view and its name are appended together, keeping the two lists index-aligned for the
        // scroll-to dialog.
        mInsertPoint.addView(view1);
        mSectionNames.add(sectionName);
        mSectionViews.add(view1);
    }

    /**
     * Rewrites a notice's tag markup into HTML in one left-to-right scan. Text between tags is
     * copied unchanged, and each tag is rewritten by its lowercased name: content becomes span,
     * paragraph becomes p, list becomes ol, item becomes li and br stays br. Any other tag is
     * copied lowercased with stylecode= renamed to class=.
     */
    static String processHtml(String text) {
        int s, e, len;
        len = text.length();
        StringBuilder sb = new StringBuilder();
        int k = 0;

        while (true) {
            s = text.indexOf("<", k);
            if (s < 0) break;
            if (s > k) {
                sb.append(text.substring(k, s));
            }
            e = text.indexOf(">", s + 1);
            // An unclosed "<" and the text after it are copied as they are, after the loop.
            if (e < 0) { k = s; break; }
            k = e + 1;
            String tag = text.substring(s, k).toLowerCase();
            String addon = "";
            {
                // A stylecode attribute's quoted value becomes addon; since the tag is lowercased,
                // so is the value. For example, <content styleCode="Bold"> gives addon "bold" and
                // emits <span class="bold">.
                int ss = tag.indexOf(" stylecode=");
                if (ss > 0) {
                    int sss = tag.indexOf("\"", ss) + 1;
                    int eee = tag.indexOf("\"", sss);
                    addon = tag.substring(sss, eee);
                }
            }
            if (tag.startsWith("<content")) {
                if (addon.length() > 0) {
                    sb.append("<span class=\"");
                    sb.append(addon);
                    sb.append("\">");
                } else {
                    sb.append("<span>");
                }
            } else if (tag.startsWith("</content")) {
                sb.append("</span>");
            } else if (tag.startsWith("<paragraph")) {
                // Any stylecode on a paragraph collapses to the class "first". An opening
                // paragraph tag emits nothing while the output is still empty, whereas its closing
                // tag always emits </p>.
                if (addon.length() > 0) {
                    addon = "first";
                }
                if (sb.length() > 0) {
                    sb.append("<p class=\"" + addon + "\">");
                }
            } else if (tag.startsWith("</paragraph")) {
                sb.append("</p>");
            } else if (tag.startsWith("<list")) {
                // Without a stylecode, a list is classed disc when its tag mentions unordered and
                // decimal otherwise, so every list tag emits an ol with a class. For example,
                // <list listType="unordered"> gives <ol class="disc">.
                if (addon.length() == 0) {
                    // unordered (=disc) / ordered (=decimal)
                    if (tag.contains("unordered")) {
                        addon = "disc";
                    } else {
                        addon = "decimal";
                    }
                }
                if (addon.length() > 0) {
                    sb.append("<ol class=\"");
                    sb.append(addon);
                    sb.append("\">");
                } else {
                    sb.append("<ol>");
                }
            } else if (tag.startsWith("</list")) {
                sb.append("</ol>");
            } else if (tag.startsWith("<item")) {
                sb.append("<li>");
            } else if (tag.startsWith("</item")) {
                sb.append("</li>");
            } else if (tag.startsWith("<br")) {
                // A br at the very start of the output is dropped.
                if (sb.length() > 0) {
                    sb.append("<br>");
                }
            } else {
                // Other tags keep their attributes, lowercased, with stylecode renamed; for
                // example, <sub> stays <sub>.
                addon = tag.replaceAll("stylecode=", "class=");
                sb.append(addon);
            }
        }
        // Copies whatever follows the last complete tag, so text with no tags at all is returned
        // unchanged.
        if (len > k) {
            sb.append(text.substring(k, len));
        }
        return sb.toString();
    }
}
