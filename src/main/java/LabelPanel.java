/*
 * Draws one or more text lines into a buffered canvas, shrinking the font until every line fits
 * the width. setText and setLine store text and can trigger redraw, which fills the background,
 * optionally outlines a red border, fits the font and then lays out the text. In layout mode 20
 * each line is placed by align and verticalAlign; in any other mode the first line is drawn
 * vertically, one character per row.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;

public class LabelPanel extends BufferedCanvas {
    String[] lines;
    Font currentFont;
    Font fixedFont = null;
    /**
     * 0 is left, 2 is centred and 1 is right; any other value is used directly as the x position.
     */
    protected int align = 0;
    /**
     * 0 is top, 2 is centred and 1 is bottom; any other value becomes the first baseline y.
     */
    protected int verticalAlign = 0;
    protected Color foreground;
    protected Color background = Color.white;
    int pad = 0;
    /**
     * 20 selects horizontal lines; any other value selects the vertical one-character-per-row
     * layout.
     */
    protected int layoutMode = 20;
    private boolean showBorder = false;

    public LabelPanel(String text, int width, int height, int align) {
        super(width, height);
        lines = new String[1];
        lines[0] = text;
        this.align = align;
        verticalAlign = 0;
        foreground = Color.black;
        background = Color.white;
        layoutMode = 20;
    }

    public void setText(String text) {
        setLine(0, text, true);
    }

    public void setTextColor(Color clr) {
        foreground = clr;
    }

    /**
     * lines is created with one slot, so which must be 0 or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public void setLine(int which, String text, boolean redrawNow) {
        lines[which] = text;
        if (redrawNow) redraw();
    }

    public void redraw() {
        boolean flag = TextSegment.flag != 0;
        if (bufferGraphics == null) return;
        if (background == null) background = Color.white;
        bufferGraphics.setColor(background);
        bufferGraphics.fillRect(0, 0, getSize().width, getSize().height);

        if (showBorder) {
            bufferGraphics.setColor(Color.red);
            bufferGraphics.drawRect(1, 1, getSize().width - 4, getSize().height - 4);
        }

        FontMetrics fm = fitFontToWidth();
        bufferGraphics.setColor(foreground);

        if (layoutMode == 20) {
            int y;

            baseline:
            {
                // Centres the first baseline: a height of 40 with a 14-pixel font height gives (40
                // + 14) / 2 = 27.
                if (verticalAlign == 2) {
                    y = (getSize().height + fm.getHeight()) / 2;
                    if (!flag) break baseline;
                }

                if (verticalAlign == 1) {
                    y = getSize().height - 2;
                    if (!flag) break baseline;
                }

                if (verticalAlign == 0) {
                    y = fm.getHeight() + 2;
                    if (flag) y = verticalAlign;
                } else {
                    y = verticalAlign;
                }
            }

            // Each line moves down by one font height. The method returns once all lines are
            // drawn, so while TextSegment.flag is zero the vertical layout below runs only in
            // other modes.
            int i = 0;
            do {
                if (i >= lines.length) {
                    repaint();
                    return;
                }

                int x;

                column:
                {
                    if (align == 0) {
                        x = 1;
                        if (!flag) break column;
                    }

                    if (align == 2) {
                        x = (getSize().width - fm.stringWidth(lines[i])) / 2;
                        if (!flag) break column;
                    }

                    if (align == 1) {
                        x = getSize().width - fm.stringWidth(lines[i]);
                        if (flag) x = align;
                    } else {
                        x = align;
                    }
                }

                bufferGraphics.drawString(lines[i], x, y);
                y += fm.getHeight();
                i++;
            } while (!flag);
        }

        String text = lines[0];
        // Splits the height evenly among the characters: a height of 60 and a three-character text
        // give 20 per row, with character i at (20 + fontHeight) / 2 + 20 * i. Empty text gives
        // Integer.MAX_VALUE and draws nothing.
        int charHeight = (int) Math.floor((double) getSize().height / text.length());

        for (int i = 0; i < text.length(); i++) {
            String s = "" + text.charAt(i);
            bufferGraphics.drawString(s, (getSize().width - fm.stringWidth(s)) / 2, (charHeight + fm.getHeight()) / 2 + i * charHeight);
            if (flag) break;
        }

        repaint();
    }

    /**
     * Starts from fixedFont if set, else the component font, and shrinks only when fixedFont is
     * null and the mode is 20. The size drops one point at a time until each line is no wider than
     * width - 2. The smaller font stays set on bufferGraphics, so later lines start from it and
     * the returned metrics match the final size. It needs bufferGraphics, which redraw checks
     * first.
     */
    protected FontMetrics fitFontToWidth() {
        boolean flag = TextSegment.flag != 0;
        currentFont = getFont();
        if (fixedFont != null) currentFont = fixedFont;
        bufferGraphics.setFont(currentFont);
        FontMetrics fm = bufferGraphics.getFontMetrics();

        if (fixedFont == null && layoutMode == 20) {
            for (int v = 0; v < lines.length; v++) {

                while (fm.stringWidth("" + lines[v]) > getSize().width - 2) {
                    Font saveFont = bufferGraphics.getFont();
                    Font smaller = new Font(saveFont.getName(), saveFont.getStyle(), saveFont.getSize() - 1);
                    bufferGraphics.setFont(smaller);
                    fm = bufferGraphics.getFontMetrics();
                    currentFont = smaller;
                    if (flag) break;
                }

                if (flag) return fm;
            }
        }

        return fm;
    }
}
