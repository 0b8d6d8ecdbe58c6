/*
 * Turns each camera frame's OCR text into a list of recognised medications. receiveDetections
 * treats every text block as one line. It canonises and OCR-corrects the line's words and maps
 * them to ids from the dictionary loaded in the constructor. processDetections then loads
 * candidate names that contain those ids and scores each candidate with a running score over the
 * line's words. It boxes the winning words on the overlay and appends the matches in vertical
 * order. Each frame's matches are aligned with the list kept from earlier frames, merged, and
 * passed to the listener. clear() discards that kept list.
 */
package il.co.vellalor;

import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.vision.text.Text;

import il.co.vellalor.data.DrugDbHelper;
import il.co.vellalor.data.DrugQueries;
import il.co.vellalor.data.MedicationEntry;
import il.co.vellalor.data.MedicationEntry.MedicationId;
import il.co.vellalor.data.MedicationEntry.Type;
import il.co.vellalor.ui.camera.CameraSource;
import il.co.vellalor.ui.camera.GraphicOverlay;
import il.co.vellalor.utilities.AppUtils;
import il.co.vellalor.utilities.DrugNameUtils;
import il.co.vellalor.utilities.SmithWaterman;
import il.co.vellalor.utilities.SortUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Processor which matches detected text lines against drug names and adds the matched words
 * to the overlay as OcrGraphics.
 */
public class OcrDetectorProcessor implements CameraSource.MyProcessor {

    /**
     * Log calls append short suffixes ("de", "wid", "rM") to this tag, so each step logs under its
     * own tag.
     */
    private static final String TAG = "OcrDetectorProcessor";

    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    /**
     * Merged result carried across frames. receiveDetections replaces it each frame and clear()
     * empties it.
     */
    private List<MatchedDrug> mAllMatchedDrugs;
    /**
     * Rebuilt for every text block and filled only through addPotentialMatchEntry. Its key set is
     * the set of candidates that processDetections scores and fines.
     */
    public Map<MedicationId, PotentialMatchEntry> mPotentialMatchEntries;
    /**
     * When this is null, the merge step is skipped, so mAllMatchedDrugs keeps the list set by
     * clear().
     */
    private final MedicationListUpdateListener mListener;

    /**
     * Each dictionary word is stored under its OCR-corrected form. If two words correct to the
     * same form, for example "SOLO" and "50L0" both becoming "50L0", the row read later keeps the
     * key.
     */
    OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay, MedicationListUpdateListener listener) {
        mGraphicOverlay = ocrGraphicOverlay;
        mListener = listener;
        // Called first so that mAllMatchedDrugs is non-null before the first frame reaches the
        // merge step.
        clear();

        mDictionaryWords = new HashMap<String, Integer>();
        Cursor wordsCursor = DrugQueries.getWords(mDrugDbHelper);
        while (wordsCursor.moveToNext()) {
            String word = wordsCursor.getString(0);
            int wordId = wordsCursor.getInt(1);
            mDictionaryWords.put(ocrCorrect(word), wordId);
        }
        // The cursor is closed only after every dictionary row has been copied into the map.
        wordsCursor.close();
    }

    @Override
    public void clear() {
        // A fresh empty list means the next frame is merged with nothing carried over from earlier
        // frames.
        mAllMatchedDrugs = new ArrayList<MatchedDrug>();
    }

    private final DrugDbHelper mDrugDbHelper = null;
    /**
     * Keys are OCR-corrected dictionary words and values are their word ids. The map is read in
     * receiveDetections to decide which words are searched in the database.
     */
    private Map<String, Integer> mDictionaryWords;
    /**
     * Matches a single digit or a digit with ".5", a token without spaces or X, an "X", a count
     * and D, W or M. For example, "1.5 TAB X 2 D" gives groups "1.5", "TAB", "2" and "D". The
     * match is only logged.
     */
    private final Pattern dosagePattern = Pattern.compile("\\b([0-9](|[.]5)) ([^ X]*) *X *([0-9]+)[ /]*([DWM])");

    // Replaces letters that OCR commonly confuses with digits by those digits.
    private static String ocrCorrect(String s) {
        StringBuilder changedWord = new StringBuilder();
        for (final char thisChar : s.toCharArray()) {
            char replacement = thisChar;
            if (replacement == 'O') replacement = '0';
            else if (replacement == 'S') replacement = '5';
            else if (replacement == 'I') replacement = '1';
            changedWord.append(replacement);
        }
        return changedWord.toString();
    }

    @Override
    public void receiveDetections(List<Text> textBlocks) {
        // The overlay is emptied at the start of every frame, so only boxes added by this frame's
        // processDetections calls are drawn.
        mGraphicOverlay.clear();


        // Convert all text lines to individual words with word id and canonized name.
        // Add them to a flat list of word detections.
        List<MatchedDrug> newMatchedDrugs = new ArrayList<MatchedDrug>();
        // Blocks are processed independently and in order. Each one appends its matches to
        // newMatchedDrugs, so that list follows block order.
        for (Text textBlock : textBlocks) {
            // Reset per line, like the line's word map, so that addPotentialMatchEntry, which skips
            // known keys, gives a name met on an earlier line its fragments again.
            mPotentialMatchEntries = new HashMap<>();
            // create id set, words list and string of space-separated words
            Set<Integer> detectedVellalorWordIds = new TreeSet<>();
            List<DetectedWord> thisLineDetectedWords = new ArrayList<>();
            double maxWordHeight = 0;
            List<? extends Text> lineTextElements = textBlock.getComponents();
            // The element values are joined with single spaces so that canonisation sees the whole
            // line. The canonised word count can then differ from the element count.
            StringBuilder thisLineTextStringBuilder = new StringBuilder();
            int nLineWords = lineTextElements.size();
            for (int i = 0; i < nLineWords; i++) {
                Text textElement = lineTextElements.get(i);
                String thisWord = textElement.getValue();
                if (thisLineTextStringBuilder.length() > 0) thisLineTextStringBuilder.append(' ');
                thisLineTextStringBuilder.append(thisWord);
                double thisWordHeight = AppUtils.getHeightFromCornerPoints(textElement.getCornerPoints());
                if (thisWordHeight > maxWordHeight) maxWordHeight = thisWordHeight;
            }
            String detectedLineCanonized = DrugNameUtils.canonizeName(thisLineTextStringBuilder.toString());
            // The Text element is advanced in step with the canonised words so that each word gets
            // a box to draw.
            Text textElement = lineTextElements.get(0);
            Matcher m = dosagePattern.matcher(detectedLineCanonized);
            if (m.find()) {
                Log.d(TAG + "de", m.group());
            }
            String[] wordList = detectedLineCanonized.split(" ");
            int wordIndexInLine = 0;
            for (String thisWord : wordList) {
                String wordOCRCorrected = ocrCorrect(thisWord);
                // -1 marks a word not found in the dictionary. Such a word still enters the list,
                // so word indices match positions in the line, but it adds no id to the query.
                int thisWordId = -1;
                if (mDictionaryWords.containsKey(wordOCRCorrected)) {
                    thisWordId = mDictionaryWords.get(wordOCRCorrected);
                    detectedVellalorWordIds.add(thisWordId);
                }

                thisLineDetectedWords.add(new DetectedWord(thisWord, thisWordId, textElement));
                wordIndexInLine++;
                // Clamping keeps the index valid when canonisation yields more words than
                // elements. With 3 elements and 4 words, the words get elements 0, 1, 2 and 2.
                if (wordIndexInLine >= nLineWords) wordIndexInLine = nLineWords - 1;
                textElement = lineTextElements.get(wordIndexInLine);
            }
            // processDetections empties detectedVellalorWordIds and appends this line's matches to
            // newMatchedDrugs.
            processDetections(detectedVellalorWordIds, thisLineDetectedWords, newMatchedDrugs);
        } // iterate over array of blocks (=lines)

        if (mListener != null) {
            Set<MedicationId> idsFound = new HashSet<MedicationId>();
            // Each kept drug is reduced to its active-compound id. Different entries that share an
            // active compound can then align as equal.
            MedicationId[] activeComps = new MedicationId[mAllMatchedDrugs.size()];
            for (int i = 0; i < mAllMatchedDrugs.size(); i++) {
                MedicationId medId = mAllMatchedDrugs.get(i).medicationId;
                activeComps[i] = MedicationEntry.getMed(medId).getAllActCompId();
                idsFound.add(medId);
            }

            MedicationId[] activeCompsNewSearch = new MedicationId[newMatchedDrugs.size()];
            for (int i = 0; i < newMatchedDrugs.size(); i++) {
                MedicationId medId = newMatchedDrugs.get(i).medicationId;
                activeCompsNewSearch[i] = MedicationEntry.getMed(medId).getAllActCompId();
                idsFound.add(medId);
            }

            // alignment1 holds indices into the new list and alignment2 holds indices into the
            // kept list. A negative value at a position marks a gap on that side.
            SmithWaterman.MyAlignmentResult aRes = SmithWaterman.computeSWAlignment(activeCompsNewSearch, activeComps);
            int alignmentLength = aRes.alignment1.size();
            // An alignment longer than the count of distinct ids across both lists drops the kept
            // list entirely. For example, 3 distinct ids and an alignment of 4 positions gives 4 >
            // 3, so the new list replaces the old one.
            if (alignmentLength > idsFound.size()) {
                mAllMatchedDrugs = newMatchedDrugs;
            } else {
                // Merging walks the alignment position by position. A gap on one side keeps the
                // other side's drug. Where both sides are present, the higher score wins and a tie
                // goes to the new frame. Every kept drug is copied into a new MatchedDrug.
                List<MatchedDrug> mergeMatchedDrugs = new ArrayList<MatchedDrug>(alignmentLength);
                for (int k = 0; k < alignmentLength; k++) {
                    MatchedDrug l = null;
                    if (aRes.alignment1.get(k) < 0) {
                        l = mAllMatchedDrugs.get(aRes.alignment2.get(k));
                        mergeMatchedDrugs.add(new MatchedDrug(l.medicationId, l.score));
                    } else if (aRes.alignment2.get(k) < 0) {
                        l = newMatchedDrugs.get(aRes.alignment1.get(k));
                        mergeMatchedDrugs.add(new MatchedDrug(l.medicationId, l.score));
                    } else {
                        MatchedDrug l1 = newMatchedDrugs.get(aRes.alignment1.get(k));
                        MatchedDrug l2 = mAllMatchedDrugs.get(aRes.alignment2.get(k));
                        if (l1.score >= l2.score) {
                            l = l1;
                            mergeMatchedDrugs.add(new MatchedDrug(l.medicationId, l.score));
                        } else {
                            l = l2;
                            mergeMatchedDrugs.add(new MatchedDrug(l.medicationId, l.score));
                        }
                    }
                }
                mAllMatchedDrugs = mergeMatchedDrugs;
            }
            // The listener is called every frame, even when the merged list equals the previous
            // one.
            mListener.onMedicationDetected(mAllMatchedDrugs);
        }
    }

    /**
     * One recognised medication. Its score comes from processDetections as the fraction of the
     * name matched plus 0.01 per scored character.
     */
    class MatchedDrug {
        MedicationId medicationId;
        float score;

        public MatchedDrug(MedicationId medicationId, float score) {
            this.medicationId = medicationId;
            this.score = score;
        }

        public MedicationId getMedicationId() {
            return medicationId;
        }
    }

    /**
     * A candidate name, canonised, with its id. related_key_ids starts empty. processDetections
     * replaces it with a list shared by a group, and an entry left with the empty list is fined
     * for every matched word it lacks.
     */
    class PotentialMatchEntry {
        MedicationId key_id;
        String canonizedName;
        List<MedicationId> related_key_ids;

        private PotentialMatchEntry(String canonizedName, MedicationId key_id) {
            this.canonizedName = canonizedName;
            this.key_id = key_id;
            related_key_ids = new LinkedList<MedicationId>();
        }
    }

    /**
     * Records that a name fragment occurs at index positionInString among the space-separated
     * fragments of the candidate key_id.
     */
    class PotentialMatchEntryStringPosition {
        MedicationId key_id;
        int positionInString;

        private PotentialMatchEntryStringPosition(MedicationId key_id, int positionInString) {
            this.key_id = key_id;
            this.positionInString = positionInString;
        }
    }

    /**
     * word_id is the dictionary id or -1. word is the OCR element whose box is drawn when this
     * word wins a candidate.
     */
    class DetectedWord {
        String word_canonized;
        int word_id;
        Text word;

        public DetectedWord(String word_canonized, int word_id, Text word) {
            this.word_canonized = word_canonized;
            this.word_id = word_id;
            this.word = word;
        }
    }

    /**
     * Links a fragment index within a candidate name to the index of the line word that matched
     * it.
     */
    class FoundMatch {
        int positionInString;
        int wordIndex;

        private FoundMatch(int positionInString, int wordIndex) {
            this.positionInString = positionInString;
            this.wordIndex = wordIndex;
        }
    }

    /**
     * Keeps a local-alignment style score per candidate. A matched word adds its length and a
     * fined word subtracts its length. A score below zero restarts from zero. The best score and
     * the matches recorded up to it are kept.
     */
    class RunningMatches {
        int currentScore;
        List<FoundMatch> recordedMatches;
        int bestScore;
        List<FoundMatch> bestRecordedMatches;

        /**
         * A new list object is created so that bestRecordedMatches keeps the previous list instead
         * of being emptied with it.
         */
        private void resetScore() {
            currentScore = 0;
            recordedMatches = new ArrayList<>();
        }

        private RunningMatches() {
            resetScore();
            bestScore = 0;
            bestRecordedMatches = null;
        }

        /**
         * m is null for a fine, which changes only the score. The reset happens only below zero,
         * so a score of exactly zero keeps its recorded matches.
         */
        private void addMatch(FoundMatch m, int scoreIncrement) {
            currentScore += scoreIncrement;
            if (m != null) recordedMatches.add(m);
            if (currentScore > bestScore) {
                bestRecordedMatches = recordedMatches;
                bestScore = currentScore;
            }
            if (currentScore < 0) resetScore();
        }
    }

    private static final boolean MUST_BE_SAME_LINE = true;

    /**
     * Indexes a candidate under each of its space-separated fragments, OCR-corrected. For example,
     * "ASPIRIN 100" adds (key, 0) under "A5P1R1N" and (key, 1) under "100". A fragment repeated in
     * one name is listed twice, so a single matching word scores it twice.
     */
    private void addPotentialMatchEntry(Map<String, List<PotentialMatchEntryStringPosition>> nameMapWithKey,
                                        PotentialMatchEntry potentialMatchEntry) {
        // The first registration of a key wins. A later entry with the same key, including its
        // related_key_ids, is ignored.
        if (mPotentialMatchEntries.containsKey(potentialMatchEntry.key_id)) return;
        mPotentialMatchEntries.put(potentialMatchEntry.key_id, potentialMatchEntry);

        String[] canonizedNameFragments = potentialMatchEntry.canonizedName.split(" ");
        for (int i = 0; i < canonizedNameFragments.length; i++) {
            List<PotentialMatchEntryStringPosition> list;
            String fragment = canonizedNameFragments[i];
            String fragmentOCRCorrected = ocrCorrect(fragment);
            if (nameMapWithKey.containsKey(fragmentOCRCorrected)) {
                list = nameMapWithKey.get(fragmentOCRCorrected);
            } else {
                list = new ArrayList<PotentialMatchEntryStringPosition>();
                nameMapWithKey.put(fragmentOCRCorrected, list);
            }
            list.add(new PotentialMatchEntryStringPosition(potentialMatchEntry.key_id, i));
        }
    }

    /**
     * Builds the id from type and id, and uses the id itself as parent when none is given. A
     * MedicationEntry is constructed but not kept here; receiveDetections later reads medications
     * through MedicationEntry.getMed.
     */
    PotentialMatchEntry createPotentialMatchEntry(int id, String name, Type type, MedicationId parent) {
        MedicationId keyIdRegMed = new MedicationId(type, id);
        MedicationId parentId = parent;
        if (parentId == null) parentId = keyIdRegMed;
        new MedicationEntry(keyIdRegMed, name, parentId);
        String canonizedName = DrugNameUtils.canonizeName(name);
        return new PotentialMatchEntry(canonizedName, keyIdRegMed);
    }

    void processDetections(Set<Integer> sortedVellalorWordIds, List<DetectedWord> vellalorWordList, List<MatchedDrug> matchedDrugs) {

        // Format a comma-separated list of vellalor ids in this block to search for all/actcomp and vellalor in DB.
        // Create a map of words that are found in all/actcomp names, to their locations within their names.
        String wordIdsString = (new Object() {
            public String toString() {
                StringBuilder wordIdsString = new StringBuilder();
                for (Integer aWordId : sortedVellalorWordIds) {
                    if (wordIdsString.length() > 0) wordIdsString.append(',');
                    wordIdsString.append(aWordId);
                }
                return wordIdsString.toString();
            }
        }).toString();
        // The caller's set is emptied here, so receiveDetections creates a new set for every line.
        sortedVellalorWordIds.clear();
        Log.d(TAG + "wid", wordIdsString);
        Cursor allActCompCursor = DrugQueries.getAllActCompsWords(mDrugDbHelper, wordIdsString);
        Map<String, List<PotentialMatchEntryStringPosition>> nameMapWithKey = new TreeMap<>();
        while (allActCompCursor.moveToNext()) {
            List<PotentialMatchEntry> dosages = new LinkedList<>();
            int all_act_comp_id = allActCompCursor.getInt(0);
            String all_act_comp_name = allActCompCursor.getString(1);
            PotentialMatchEntry actCompPME = createPotentialMatchEntry(all_act_comp_id, all_act_comp_name, Type.ALL_ACT_COMPS, null);
            dosages.add(actCompPME);
            addPotentialMatchEntry(nameMapWithKey, actCompPME);

            // add dosages to PMe
            int nDosages = 0;
            List<MedicationId> allRelateds = new LinkedList<>();
            allRelateds.add(actCompPME.key_id);
            Cursor dosageCursor = DrugQueries.getDosagesForActComp(mDrugDbHelper, all_act_comp_name);
            Map<String, Integer> dosageStrings = new TreeMap<>();
            // Dosage rows are expanded only when more than one exists. A compound with a single
            // dosage is matched by its own name alone.
            if (dosageCursor != null) {
                nDosages = dosageCursor.getCount();
                if (nDosages > 1) {
                    while (dosageCursor.moveToNext()) {
                        int reg_med_id = dosageCursor.getInt(0);
                        String dosageForm = dosageCursor.getString(1);
                        String dosageAmount = dosageCursor.getString(2);
                        // The full name is the compound name, dosage form and amount joined by
                        // spaces. The TreeMap drops identical full names and keeps the later id.
                        String fullName = all_act_comp_name + " " + dosageForm + " " + dosageAmount;
                        dosageStrings.put(fullName, reg_med_id);
                    }
                }
                dosageCursor.close();
            }

            for (String dosageName : dosageStrings.keySet()) {
                PotentialMatchEntry dosagePME = createPotentialMatchEntry(dosageStrings.get(dosageName), dosageName, Type.REGMED, actCompPME.key_id);
                allRelateds.add(dosagePME.key_id);
                dosages.add(dosagePME);
            }
            for (PotentialMatchEntry dosage : dosages) {
                // The whole group shares one related list, so a word found in any member spares
                // the others from the penalty for a missing word.
                dosage.related_key_ids = allRelateds;
                addPotentialMatchEntry(nameMapWithKey, dosage);
            }
        }
        allActCompCursor.close();

        // Create a map of words that are found in vellalor names, to their parents (med act comp it entries) and
        //  daughters (the concrete drugs, which are almost words space-delimited fragments of the name)
        Set<Integer> vellalorMedicationsOfAnActComp = new TreeSet<>();
        Cursor vellalorCursor = DrugQueries.getVellalorWords(mDrugDbHelper, wordIdsString);
        while (vellalorCursor.moveToNext()) {
            int vellalor_id = vellalorCursor.getInt(0);
            int med_act_comp_id = vellalorCursor.getInt(2);
            String vellalor_name = vellalorCursor.getString(1);
            String med_act_comp_name = vellalorCursor.getString(3);
            PotentialMatchEntry actCompPME = createPotentialMatchEntry(med_act_comp_id, med_act_comp_name, Type.ALL_ACT_COMPS, null);
            addPotentialMatchEntry(nameMapWithKey, actCompPME);

            List<MedicationId> allRelateds = new LinkedList<>();
            allRelateds.add(actCompPME.key_id);

            // Create PME for vellalor, and add to PME map
            PotentialMatchEntry pmeVellalor = createPotentialMatchEntry(vellalor_id, vellalor_name, Type.VELLALOR, actCompPME.key_id);
            pmeVellalor.related_key_ids = allRelateds;
            addPotentialMatchEntry(nameMapWithKey, pmeVellalor);

            // Alias lookup runs once per vellalor id per line. Repeated rows only re-register
            // entries, which is skipped.
            if (vellalorMedicationsOfAnActComp.contains(vellalor_id)) continue;

            List<MedicationId> dosageRelateds = new LinkedList<>();
            dosageRelateds.addAll(allRelateds);
            List<PotentialMatchEntry> dosages = new LinkedList<>();

            //got vellalor, now get aliases (ergo - all drugs that are combos of actcomp + _dosage_)
            Cursor aliasCursor = DrugQueries.getTradeNamesForVellalorId(mDrugDbHelper, String.valueOf(vellalor_id));
            Map<String, Integer> dosageStrings = new TreeMap<>();
            if (aliasCursor != null) {
                int nAliases = aliasCursor.getCount();
                // As with dosages, aliases are read only when there is more than one row.
                if (nAliases > 1) {
                    while (aliasCursor.moveToNext()) {
                        int reg_med_id = aliasCursor.getInt(DetailActivity.INDEX_REG_ID_COLUMN);
                        String tradeName = aliasCursor.getString(DetailActivity.INDEX_TRADE_NAME_COLUMN);
                        // An alias equal to the vellalor name, ignoring case, would duplicate the
                        // vellalor entry.
                        if (tradeName.equalsIgnoreCase(vellalor_name)) continue;
                        dosageStrings.put(tradeName, reg_med_id);
                    }
                    aliasCursor.close();
                }
            }

            for (String dosageName : dosageStrings.keySet()) {
                PotentialMatchEntry dosagePME = createPotentialMatchEntry(dosageStrings.get(dosageName), dosageName, Type.REGMED, actCompPME.key_id);
                dosageRelateds.add(dosagePME.key_id);
                dosages.add(dosagePME);
            }
            for (PotentialMatchEntry dosage : dosages) {
                dosage.related_key_ids = dosageRelateds;
                addPotentialMatchEntry(nameMapWithKey, dosage);
            }
            vellalorMedicationsOfAnActComp.add(vellalor_id);
            if (aliasCursor != null) aliasCursor.close();
        }
        vellalorCursor.close();

        // Create map of key_ids to a running score and list based on found/not found words
        Map<MedicationId, RunningMatches> runningMatchesMap = new HashMap<>();
        for (MedicationId m : mPotentialMatchEntries.keySet()) {
            runningMatchesMap.put(m, new RunningMatches());
        }

        // iterate over words
        for (int current_word_index = 0; current_word_index < vellalorWordList.size(); current_word_index++) {
            String current_word = vellalorWordList.get(current_word_index).word_canonized;
            String current_word_corrected = ocrCorrect(current_word);

            if (nameMapWithKey.containsKey(current_word_corrected)) {
                List<PotentialMatchEntryStringPosition> listWPos = nameMapWithKey.get(current_word_corrected);
                Set<MedicationId> keysWithThisWord = new HashSet<>();
                for (PotentialMatchEntryStringPosition psp : listWPos) {
                    FoundMatch fm = new FoundMatch(psp.positionInString, current_word_index);
                    // Points equal the canonised word's length, so longer words weigh more. A
                    // 7-letter match adds 7.
                    runningMatchesMap.get(psp.key_id).addMatch(fm, current_word.length());
                    keysWithThisWord.add(psp.key_id);
                }
                // Every candidate without this word is fined its length unless a member of its
                // related group has the word. With a shared group list, a dosage name is not fined
                // for a word that only its compound name contains.
                for (MedicationId potentialKey : mPotentialMatchEntries.keySet()) {
                    if (keysWithThisWord.contains(potentialKey)) continue;
                    boolean hadSiblingMatch = false;
                    for (MedicationId relatedPSP : mPotentialMatchEntries.get(potentialKey).related_key_ids) {
                        if (keysWithThisWord.contains(relatedPSP)) {
                            hadSiblingMatch = true;
                            break;
                        }
                    }
                    if (!hadSiblingMatch) {
                        runningMatchesMap.get(potentialKey).addMatch(null, -current_word.length());
                    }
                }
            }
        }

        // iterate over all results
        int nItems = vellalorWordList.size();
        float[] maxScorePerWord = new float[nItems];
        MedicationId[] maxScoreKeyPerWord = new MedicationId[nItems];
        for (int i = 0; i < nItems; i++) {
            maxScorePerWord[i] = 0;
        }
        for (MedicationId currentKey : mPotentialMatchEntries.keySet()) {
            Type currentKeyType = currentKey.type;
            PotentialMatchEntry pme = mPotentialMatchEntries.get(currentKey);
            // The target length ignores spaces, which matches points earned per character.
            // "ASPIRIN 100" needs 10.
            int matchStringLength = pme.canonizedName.replace(" ", "").length();
            RunningMatches rm = runningMatchesMap.get(currentKey);
            float scoreFraction = (float) rm.bestScore / (float) matchStringLength;
            // A candidate qualifies only when its best run covers at least 90% of its name. 9 of
            // 10 qualifies and 8 of 10 does not.
            if (scoreFraction >= .9) {
                // The bonus favours longer full matches. 10 of 10 gives 1.10 while 7 of 7 gives
                // 1.07, so the longer name takes the shared words.
                float scoreVal = scoreFraction + rm.bestScore*0.01f;
                Log.d(TAG + "rM", "m" + String.format("%.3f", scoreVal) + "-" + rm.bestScore + "/" + matchStringLength + currentKey + ": " + pme.canonizedName);
                for (FoundMatch m : rm.bestRecordedMatches) {
                    // With >=, on equal scores the key visited later in this HashMap iteration
                    // takes the word, so ties follow the map's order.
                    if (scoreVal >= maxScorePerWord[m.wordIndex]) {
                        Log.d(TAG + "rM", ">" + vellalorWordList.get(m.wordIndex).word_canonized);
                        maxScorePerWord[m.wordIndex] = scoreVal;
                        maxScoreKeyPerWord[m.wordIndex] = currentKey;
                    }
                }
            }
        }

        // Each winning key is mapped to the top edge of the last word it won. put overwrites
        // earlier words, so the value reflects the key's last word in the line.
        Map<MedicationId, Integer> firstWordFined = new HashMap<MedicationId, Integer>();
        Map<MedicationId, Float> newMedsScores = new HashMap<MedicationId, Float>();
        for (int cWord = 0; cWord < nItems; cWord++) {
            Text word = vellalorWordList.get(cWord).word;
            if (maxScoreKeyPerWord[cWord] != null) {
                Log.d(TAG + "rM", "+ " + word.getValue() + ":" + maxScoreKeyPerWord[cWord] + "->" + maxScorePerWord[cWord]);
                firstWordFined.put(maxScoreKeyPerWord[cWord], word.getBoundingBox().top);
                // A key that wins several words keeps the highest of their scores.
                if (!newMedsScores.containsKey(maxScoreKeyPerWord[cWord])
                        || maxScorePerWord[cWord] >= newMedsScores.get(maxScoreKeyPerWord[cWord])) {
                    newMedsScores.put(maxScoreKeyPerWord[cWord], maxScorePerWord[cWord]);
                }
                // Each winning word gets its own box, so a drug spanning three words draws three
                // boxes.
                OcrGraphic graphic = new OcrGraphic(mGraphicOverlay, word);
                mGraphicOverlay.add(graphic);
            } else {
                Log.d(TAG + "rM", "- " + word.getValue() + ":" + maxScoreKeyPerWord[cWord]);
            }
        }

        // SortUtils orders the keys by the stored top edge, which sets the order in which this
        // line's matches are appended.
        List<MedicationId> sortedKeysList =
                SortUtils.sortKeysMapByValue(firstWordFined, true);
        for (MedicationId m : sortedKeysList) {
            matchedDrugs.add(new MatchedDrug(m, newMedsScores.get(m)));
        }
    }

    /**
     * Frees the resources associated with this detection processor.
     */
    public void release() {
        // Only the overlay's graphics are cleared; the kept match list and the dictionary are left
        // in place.
        mGraphicOverlay.clear();
    }

    /**
     * Called from receiveDetections with the merged list once per frame, after every line has been
     * processed.
     */
    public interface MedicationListUpdateListener {
        void onMedicationDetected(List<MatchedDrug> drugsFound);
    }
}
