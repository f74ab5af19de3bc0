/**
 * Reports whether a character counts as wide: any uppercase letter, or lowercase m or w.
 */
public class CharUtil {

    public static boolean isWide(char ch) {
        return Character.isUpperCase(ch) || ch == 'm' || ch == 'w';
    }
}
