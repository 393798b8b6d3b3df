package composer;

/**
 * The word being typed: its characters and where the cursor sits in it. A fixed selection means
 * the editor's cursor must not be moved when the word is written back.
 */
public class ComposedWord {

    private final StringBuilder typed = new StringBuilder();
    private int cursorPosition;
    private boolean fixedSelection;

    public ComposedWord() {
    }

    public ComposedWord(CharSequence word) {
        typed.append(word);
        cursorPosition = typed.length();
    }

    /** Inserts a character (a whole code point) at the cursor. */
    public void add(int codePoint) {
        String chars = new String(Character.toChars(codePoint));
        typed.insert(cursorPosition, chars);
        cursorPosition += chars.length();
    }

    /** Removes the code point before the cursor; false when the cursor is at the word's start. */
    public boolean deleteBeforeCursor() {
        if (cursorPosition == 0) {
            return false;
        }
        int start = Character.offsetByCodePoints(typed, cursorPosition, -1);
        typed.delete(start, cursorPosition);
        cursorPosition = start;
        return true;
    }

    public void reset() {
        typed.setLength(0);
        cursorPosition = 0;
        fixedSelection = false;
    }

    public void setFixedSelection(boolean fixedSelection) {
        this.fixedSelection = fixedSelection;
    }

    public boolean hasFixedSelection() {
        return fixedSelection;
    }

    public int charCount() {
        return typed.length();
    }

    public int cursorPosition() {
        return cursorPosition;
    }

    /** How far the cursor is from the word's end. */
    public int cursorOffset() {
        return typed.length() - cursorPosition;
    }

    public CharSequence typedWord() {
        return typed.toString();
    }

    public boolean isEmpty() {
        return typed.length() == 0;
    }
}
