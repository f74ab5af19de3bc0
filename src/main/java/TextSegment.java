/**
 * Holds one character with the kind it had in TextLine.
 */
public class TextSegment {
    char character;
    int kind;
    static int flag = 0;

    public TextSegment(char character, int kind) {
        this.character = character;
        this.kind = kind;
    }
}
