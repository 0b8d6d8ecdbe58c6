package il.co.vellalor.ui.camera;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.vision.text.Text;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the camera device and Google's text and barcode recognizers, which can't run here.
 * Each frame "sees" the lines of the text file that the system property vellalor.camera.file
 * names: one printed line a line (for the barcode screen, the code). They come back as Text lines
 * whose words are their components, with boxes and corner points laid out line by line in a
 * FRAME_WIDTH x FRAME_HEIGHT frame. It computes nothing else.
 */
public class CameraStandIn {

    public static final String FILE_PROPERTY = "vellalor.camera.file";
    public static final int FRAME_WIDTH = 1280;
    public static final int FRAME_HEIGHT = 720;
    private static final int CHAR_WIDTH = 20;
    private static final int LINE_HEIGHT = 40;
    private static final int MARGIN = 20;

    final boolean autoFocus;
    final boolean useFlash;

    private CameraStandIn(boolean autoFocus, boolean useFlash) {
        this.autoFocus = autoFocus;
        this.useFlash = useFlash;
    }

    static CameraStandIn open(boolean autoFocus, boolean useFlash) {
        return new CameraStandIn(autoFocus, useFlash);
    }

    /**
     * The lines seen in one frame; none when the property is unset or the file can't be read.
     */
    List<Text> detect() {
        String path = System.getProperty(FILE_PROPERTY);
        List<Text> lines = new ArrayList<>();
        if (path == null) {
            return lines;
        }
        List<String> printed;
        try {
            printed = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return lines;
        }
        int top = MARGIN;
        for (String line : printed) {
            if (line.trim().isEmpty()) {
                continue;
            }
            List<Text> words = new ArrayList<>();
            int left = MARGIN;
            for (String word : line.trim().split("\\s+")) {
                int right = left + word.length() * CHAR_WIDTH;
                words.add(new Seen(word, new Rect(left, top, right, top + LINE_HEIGHT), Collections.emptyList()));
                left = right + CHAR_WIDTH;
            }
            Rect lineBox = new Rect(MARGIN, top, left - CHAR_WIDTH, top + LINE_HEIGHT);
            lines.add(new Seen(line.trim(), lineBox, words));
            top += LINE_HEIGHT + MARGIN;
        }
        return lines;
    }

    /**
     * A line or a word as the recognizer would give it.
     */
    static class Seen implements Text {
        private final String mValue;
        private final Rect mBox;
        private final List<Text> mComponents;

        Seen(String value, Rect box, List<Text> components) {
            mValue = value;
            mBox = box;
            mComponents = components;
        }

        @Override
        public String getValue() {
            return mValue;
        }

        @Override
        public Rect getBoundingBox() {
            return new Rect(mBox);
        }

        @Override
        public Point[] getCornerPoints() {
            return new Point[]{new Point(mBox.left, mBox.top), new Point(mBox.right, mBox.top),
                    new Point(mBox.right, mBox.bottom), new Point(mBox.left, mBox.bottom)};
        }

        @Override
        public List<? extends Text> getComponents() {
            return mComponents;
        }
    }
}
