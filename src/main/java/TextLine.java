/*
 * Splits a marked-up line into one segment per character, where ^ switches to superscript (kind
 * -2) and _ switches to subscript (kind -1), and a repeated marker returns to normal (-3). The
 * kind in force at the end is kept so the next line can start in it.
 */
import java.util.Vector;

public class TextLine {
    private Vector segments = new Vector();
    private int kind;

    public TextLine(String text, int startKind) {
        kind = startKind;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '^') {
                // From subscript, ^ jumps straight to -2; only a second ^ returns to -3.
                kind = kind == -2 ? -3 : -2;
            } else if (ch == '_') {
                kind = kind == -1 ? -3 : -1;
            } else {
                segments.addElement(new TextSegment(ch, kind));
            }
        }
    }

    public TextSegment[] segments() {
        TextSegment[] array = new TextSegment[segments.size()];
        segments.copyInto(array);
        return array;
    }

    public int endOffset() {
        return kind;
    }
}
