/*
 * Renders text into an offscreen image that is rebuilt on each resize and copied to the screen on
 * paint. Text is stored with each newline replaced by strings[0]. redraw either word-wraps on
 * spaces or, in preformatted mode, hands off to drawPreformatted, which splits on strings[2].
 * Every line is turned into TextSegment cells through TextLine and drawn one character per cell,
 * each charWidth wide, with a fixed 25-pixel line pitch. charWidth is static, so a font size
 * change on one instance changes the cell width for all; the strings table is built once in the
 * static initializer.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;
import java.util.Vector;

public class TextCanvas extends Canvas {
    Image buffer;
    Graphics bufferGraphics;
    Font font;
    private Color textColor;
    private Color bgcolor = Color.white;
    private int startOffset;
    /**
     * -1 is left at x = 1, -2 is centred and -3 is right-aligned, all measured as segment count
     * times charWidth.
     */
    private int align = - 1;
    private Vector lines;
    private String text = "";
    private int yOffset = 0;
    int fontSize;
    /**
     * When true, redraw hands all drawing to drawPreformatted, which splits on strings[2] and may
     * shrink the second line.
     */
    private boolean preformatted = false;
    private boolean showBorder = false;
    /**
     * When true, drawPreformatted uses the whole text as one line instead of splitting it.
     */
    private boolean includeWholeText = false;
    /**
     * Pixel width of one character cell, shared by all instances; prepareFont and setFontSize keep
     * it at fontSize / 2, and it is 6 after class loading.
     */
    public static int charWidth;

    public TextCanvas(String text, int width, int height) {
        lines = new Vector();
        this.text = expandNewlines(text, 0);
        this.yOffset = 0;
        startOffset = - 3;
        textColor = Color.black;
        bgcolor = Color.white;
        setSize(width, height);
        align = - 1;
        fontSize = 12;
        preformatted = false;
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        // A zero width or height gets no new buffer. If createImage returns null, as AWT does
        // before the component is displayable, bufferGraphics keeps its previous value.
        if(w == 0 || h == 0) return;

        buffer = createImage(w, h);

        if(buffer != null) {
            // The previous graphics is disposed before a new one is taken from the new image.
            if(bufferGraphics != null) bufferGraphics.dispose();
            bufferGraphics = buffer.getGraphics();
        }

        if(bufferGraphics != null) {
            redraw();
            repaint();
        }
    }

    /**
     * Calls paint directly, skipping AWT's default background clear, since the buffer covers the
     * whole area.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if(buffer != null) g.drawImage(buffer, 0, 0, this);
    }

    public void redraw() {
        boolean flag = TextSegment.flag != 0;
        if(bufferGraphics == null) return;
        if(bgcolor == null) bgcolor = Color.white;
        bufferGraphics.setColor(bgcolor);
        bufferGraphics.fillRect(0, 0, getSize().width, getSize().height);

        if(showBorder) {
            bufferGraphics.setColor(Color.red);
            bufferGraphics.drawRect(1, 1, getSize().width - 2, getSize().height - 2);
        }

        FontMetrics fm = prepareFont();
        bufferGraphics.setColor(textColor);

        if(preformatted) {
            drawPreformatted(fm);
            return;
        }

        // These locals shadow the fields lines and startOffset, so wrapping never changes the
        // fields.
        Vector lines = new Vector();
        String currentLine = "";
        // Splits on single spaces only; runs of spaces produce no empty tokens.
        StringTokenizer st = new StringTokenizer(text, " ", false);
        int startOffset = - 3;

        while(st.hasMoreTokens()) {
            String s = st.nextToken();

            // A token equal to strings[2] closes the current line; the next TextLine starts at the
            // previous line's endOffset.
            if(s.equals(strings[2])) {
                TextLine tl = new TextLine(currentLine, startOffset);
                lines.addElement(tl);
                startOffset = tl.endOffset();
                currentLine = "";

                if(!flag) continue;
            }

            // Wraps when the line plus the token and a space would reach the width. With charWidth
            // 6 and width 100, "hello world " plus "abcde " is 18 characters, or 108 pixels, so
            // "abcde " starts a new line. A first token on an empty line is never split, however
            // long.
            if(!currentLine.equals("") && (currentLine + s + " ").length() * charWidth >= getSize().width) {
                TextLine tl = new TextLine(currentLine, startOffset);
                lines.addElement(tl);
                startOffset = tl.endOffset();
                currentLine = s + " ";

                if(!flag) continue;
            }

            currentLine += s + " ";
            if(flag) break;
        }

        // Flushes the last partial line, including the trailing space added after each token.
        if(!currentLine.equals("")) lines.addElement(new TextLine(currentLine, startOffset));

        int numLines = lines.size();
        int x = 1;

        for(int linei = 0; linei < numLines; linei++) {
            TextLine tl = (TextLine) lines.elementAt(linei);
            TextSegment[] segments = tl.segments();
            x = 1;

            // Alignment uses the segment count rather than a measured string width, because every
            // segment takes one charWidth cell.
            if(align != - 1) {
                if(align == - 2) x = (getSize().width - segments.length * charWidth) / 2;
                if(align == - 3) x = getSize().width - segments.length * charWidth;
            }

            for(int i = 0; i < segments.length; i++) {
                // Baselines sit a fixed 25 pixels apart whatever the font size; yOffset then
                // shifts all text.
                int y = fm.getHeight() + linei * 25;
                Font savedFont = bufferGraphics.getFont();
                TextSegment ts = segments[i];

                // Kind -1 segments are drawn 3 points smaller and lowered by the font's maximum
                // descent.
                if(ts.kind == - 1) {
                    bufferGraphics.setFont(new Font(savedFont.getName(), savedFont.getStyle(), savedFont.getSize() - 3));
                    y += fm.getMaxDescent();
                }

                // Kind -2 segments are drawn 3 points smaller and raised by half the ascent minus
                // charOffset.
                if(ts.kind == - 2) {
                    bufferGraphics.setFont(new Font(savedFont.getName(), savedFont.getStyle(), savedFont.getSize() - 3));
                    y -= fm.getAscent() / 2 - charOffset(ts.character, fm);
                }

                bufferGraphics.drawString("" + ts.character, x, y + yOffset);
                x += charWidth;
                // The saved font is restored so each segment starts from the line's font.
                bufferGraphics.setFont(savedFont);
                if(flag) break;
            }

            x = 1;
            if(flag) break;
        }

        repaint();
    }

    /**
     * Prints debug lines to standard output when showBorder is set. It builds lines either from
     * the whole text or from tokens split at the characters of strings[2], then draws them as
     * redraw does, but prepares the font again for each line.
     */
    private void drawPreformatted(FontMetrics fm) {
        boolean flag = TextSegment.flag != 0;

        if(showBorder) {
            System.out.println(strings[4] + text);
        }

        Vector lines = new Vector();
        int startOffset = - 3;

        collect:
        {
            if(includeWholeText) {
                TextLine tl = new TextLine(text, startOffset);
                lines.addElement(tl);
                if(!flag) break collect;
            }

            // Unlike redraw, this StringTokenizer treats each character of strings[2] as a
            // delimiter and does not return the delimiters.
            StringTokenizer st = new StringTokenizer(text, strings[2]);

            while(st.hasMoreTokens()) {
                String s = st.nextToken();
                if(showBorder) System.out.println(strings[3] + s);
                TextLine tl = new TextLine(s, startOffset);
                lines.addElement(tl);
                startOffset = tl.endOffset();
                if(flag) break;
            }
        }

        int numLines = lines.size();
        if(showBorder) System.out.println(strings[5] + numLines);
        int x = 1;

        for(int linei = 0; linei < numLines; linei++) {
            // Each line starts from the saved size, which is restored after the line, so shrinking
            // the second line does not carry over to later ones.
            int saveFontSize = fontSize;
            fm = prepareFont();
            TextLine tl = (TextLine) lines.elementAt(linei);
            TextSegment[] segments = tl.segments();

            // The second line is shrunk to a smaller font size if it does not fit
            if(linei == 1) {
                // Only the second line is shrunk. From size 20 it drops to 16 and, if still too
                // wide at the new charWidth, to 12: 30 cells in 250 pixels need 300 at size 20 but
                // 240 at 16, so 16 is kept. From 16 it drops to 12, and other sizes are left as
                // they are.
                if(segments.length * charWidth > getSize().width) {
                    if(fontSize == 16) {
                        setFontSize(12, false);
                        prepareFont();
                    }
                    if(fontSize == 20) {
                        setFontSize(16, false);

                        if(segments.length * charWidth > getSize().width)
                            setFontSize(12, false);
                    }

                    // Rebuilds the font and charWidth from the new size so the metrics and cell
                    // width below match it.
                    fm = prepareFont();
                }
            }

            x = 1;

            if(align != - 1) {
                if(align == - 2) x = (getSize().width - segments.length * charWidth) / 2;
                if(align == - 3) x = getSize().width - segments.length * charWidth;
            }

            for(int i = 0; i < segments.length; i++) {
                int y = fm.getHeight() + linei * 25;
                Font savedFont = bufferGraphics.getFont();
                TextSegment ts = segments[i];

                if(ts.kind == - 1) {
                    bufferGraphics.setFont(new Font(savedFont.getName(), savedFont.getStyle(), savedFont.getSize() - 3));
                    y += fm.getMaxDescent();
                }

                if(ts.kind == - 2) {
                    bufferGraphics.setFont(new Font(savedFont.getName(), savedFont.getStyle(), savedFont.getSize() - 3));
                    y -= fm.getAscent() / 2 - charOffset(ts.character, fm);
                }

                bufferGraphics.drawString("" + ts.character, x, y + yOffset);
                x += charWidth;
                bufferGraphics.setFont(savedFont);
                if(flag) break;
            }

            x = 1;
            // With false, setFontSize only stores the size; prepareFont for the next line applies
            // it.
            setFontSize(saveFontSize, false);
            if(flag) break;
        }

        repaint();
    }

    /**
     * The result is subtracted from the raise of kind -2 segments: a hyphen rises a quarter of the
     * ascent less, and a character for which CharUtil.isWide is true rises 2 pixels less. If both
     * apply, the value 2 is used.
     */
    private int charOffset(char ch, FontMetrics fm) {
        int offset = 0;
        if(ch == '-') offset = fm.getAscent() / 4;
        if(CharUtil.isWide(ch)) offset = 2;
        return offset;
    }

    /**
     * Sets the font family strings[1], plain style, at fontSize on bufferGraphics and updates the
     * shared charWidth; bufferGraphics must already exist.
     */
    private FontMetrics prepareFont() {
        charWidth = fontSize / 2;
        font = new Font(strings[1], Font.PLAIN, fontSize);
        bufferGraphics.setFont(font);
        return bufferGraphics.getFontMetrics();
    }

    /**
     * Only stores the size and cell width; the font itself changes at the next prepareFont, which
     * redraw calls when redrawNow is true.
     */
    public void setFontSize(int fontSize, boolean redrawNow) {
        this.fontSize = fontSize;
        charWidth = fontSize / 2;
        if(redrawNow) redraw();
    }

    /**
     * Builds a new string with strings[0] in place of each '\n' and copies the other characters as
     * they are while TextSegment.flag is zero.
     */
    protected static String expandNewlines(String text, int newlines) {
        boolean flag = TextSegment.flag != 0;
        String output = "";

        for(int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            if(ch == '\n') {
                output += strings[0];
                newlines++;
                if(!flag) continue;
            }

            output += ch;
            if(flag) break;
        }

        return output;
    }

    private static final String[] strings;

    static {
        // Each of the six table entries comes from the same loop: every character of a literal is
        // XOR-ed with a key chosen by its position modulo 5, and the result is interned.
        String[] decoded = new String[6];
        // toCharArray returns a fresh array, so the loop can rewrite its characters in place.
        char chars[] = "".toCharArray();
        int length = chars.length;
        for(int index = 0; length > index; ++index) {
            char target[] = chars;
            int pos = index;
            char ch = target[pos];
            int key;
            switch(index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }
        // Entry 0 stands in for each newline in expandNewlines; interning lets equal entries share
        // one String instance.
        decoded[0] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int index = 0; length > index; ++index) {
            char target[] = chars;
            int pos = index;
            char ch = target[pos];
            int key;
            switch(index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }
        // Entry 1 is the font family name used by prepareFont.
        decoded[1] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int index = 0; length > index; ++index) {
            char target[] = chars;
            int pos = index;
            char ch = target[pos];
            int key;
            switch(index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }
        // Entry 2 is the line-break token in redraw and the delimiter set in drawPreformatted.
        decoded[2] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int index = 0; length > index; ++index) {
            char target[] = chars;
            int pos = index;
            char ch = target[pos];
            int key;
            switch(index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }
        // Entry 3 prefixes each split line in the debug output; entries 4 and 5 prefix the whole
        // text and the line count.
        decoded[3] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int index = 0; length > index; ++index) {
            char target[] = chars;
            int pos = index;
            char ch = target[pos];
            int key;
            switch(index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }
        decoded[4] = new String(chars).intern();
        chars = "".toCharArray();
        length = chars.length;
        for(int index = 0; length > index; ++index) {
            char target[] = chars;
            int pos = index;
            char ch = target[pos];
            int key;
            switch(index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 28;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }
        decoded[5] = new String(chars).intern();
        strings = decoded;
        // Sets the cell width before any instance exists; prepareFont later replaces it with
        // fontSize / 2.
        charWidth = 6;
    }
}
