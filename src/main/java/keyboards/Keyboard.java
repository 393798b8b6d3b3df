package keyboards;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The keys of the key area, row by row: a letters page and a numbers/symbols page. Key positions
 * are worked out for the width the view gets ({@link #layout}).
 */
public class Keyboard {

    public static final int KEYCODE_SHIFT = -1;
    public static final int KEYCODE_MODE_CHANGE = -2;
    public static final int KEYCODE_DELETE = -5;
    public static final int KEYCODE_EMOJI = -10;
    public static final int KEYCODE_ENTER = 10;
    public static final int KEYCODE_SPACE = 32;

    private static final String[][] LETTERS = {
            {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"},
            {"a", "s", "d", "f", "g", "h", "j", "k", "l"},
            {"z", "x", "c", "v", "b", "n", "m"},
    };

    private static final String[][] SYMBOLS = {
            {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
            {"@", "#", "$", "%", "&", "-", "+", "(", ")"},
            {"*", "\"", "'", ":", ";", "!", "?"},
    };

    /** One key: its codes (the first is the primary one), label and place in the key area. */
    public static class Key {
        public final int[] codes;
        public final CharSequence label;
        /** Width in tenths of the row width (a letter key is 1). */
        public final float weight;
        public int x;
        public int y;
        public int width;
        public int height;

        public Key(int code, CharSequence label, float weight) {
            this.codes = new int[]{code};
            this.label = label;
            this.weight = weight;
        }

        public int getPrimaryCode() {
            return codes[0];
        }

        /** Shift, delete, enter, page change and emoji: the keys that type no character. */
        public boolean isFunctional() {
            return codes[0] < 0 || codes[0] == KEYCODE_ENTER;
        }

        public boolean isInside(int px, int py) {
            return px >= x && px < x + width && py >= y && py < y + height;
        }
    }

    private final List<List<Key>> letterRows = buildRows(LETTERS, "123");
    private final List<List<Key>> symbolRows = buildRows(SYMBOLS, "ABC");
    private boolean symbols;
    private boolean shifted;
    private int rowHeight;

    private static List<List<Key>> buildRows(String[][] characters, String pageLabel) {
        List<List<Key>> rows = new ArrayList<>();
        for (int i = 0; i < characters.length; i++) {
            List<Key> row = new ArrayList<>();
            if (i == characters.length - 1) {
                row.add(new Key(KEYCODE_SHIFT, "\u21E7", 1.5f));
            }
            for (String c : characters[i]) {
                row.add(new Key(c.charAt(0), c, 1f));
            }
            if (i == characters.length - 1) {
                row.add(new Key(KEYCODE_DELETE, "\u232B", 1.5f));
            }
            rows.add(row);
        }
        List<Key> bottom = new ArrayList<>();
        bottom.add(new Key(KEYCODE_MODE_CHANGE, pageLabel, 1.5f));
        bottom.add(new Key(KEYCODE_EMOJI, "\u263A", 1f));
        bottom.add(new Key(',', ",", 1f));
        bottom.add(new Key(KEYCODE_SPACE, " ", 4f));
        bottom.add(new Key('.', ".", 1f));
        bottom.add(new Key(KEYCODE_ENTER, "\u23CE", 1.5f));
        rows.add(bottom);
        return rows;
    }

    public int getRowCount() {
        return currentRows().size();
    }

    /** Places the keys of both pages in a key area of this width, each row rowHeight high. */
    public void layout(int width, int rowHeight) {
        this.rowHeight = rowHeight;
        layoutRows(letterRows, width, rowHeight);
        layoutRows(symbolRows, width, rowHeight);
    }

    private static void layoutRows(List<List<Key>> rows, int width, int rowHeight) {
        float unit = width / 10f;
        for (int r = 0; r < rows.size(); r++) {
            List<Key> row = rows.get(r);
            float total = 0;
            for (Key key : row) {
                total += key.weight;
            }
            // A short row is centred.
            float x = (10f - total) * unit / 2f;
            for (Key key : row) {
                key.x = Math.round(x);
                key.y = r * rowHeight;
                key.width = Math.round(x + key.weight * unit) - key.x;
                key.height = rowHeight;
                x += key.weight * unit;
            }
        }
    }

    public List<Key> getKeys() {
        List<Key> keys = new ArrayList<>();
        for (List<Key> row : currentRows()) {
            keys.addAll(row);
        }
        return Collections.unmodifiableList(keys);
    }

    /** The key under a point, or null. */
    public Key keyAt(int x, int y) {
        for (Key key : getKeys()) {
            if (key.isInside(x, y)) {
                return key;
            }
        }
        return null;
    }

    /** The codes of the character keys around a point, nearest first, the key under it included. */
    public int[] nearbyKeyCodes(int x, int y) {
        List<Key> near = new ArrayList<>();
        for (Key key : getKeys()) {
            if (!key.isFunctional() && distance(key, x, y) < rowHeight * 1.2f) {
                near.add(key);
            }
        }
        Collections.sort(near, (a, b) -> Float.compare(distance(a, x, y), distance(b, x, y)));
        int[] codes = new int[near.size()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = near.get(i).getPrimaryCode();
        }
        return codes;
    }

    private static float distance(Key key, int x, int y) {
        float dx = key.x + key.width / 2f - x;
        float dy = key.y + key.height / 2f - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public boolean isShifted() {
        return shifted;
    }

    public void setShifted(boolean shifted) {
        this.shifted = shifted;
    }

    public boolean isSymbols() {
        return symbols;
    }

    public void setSymbols(boolean symbols) {
        this.symbols = symbols;
    }

    private List<List<Key>> currentRows() {
        return symbols ? symbolRows : letterRows;
    }
}
