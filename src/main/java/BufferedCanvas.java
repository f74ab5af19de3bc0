/*
 * Double-buffered AWT canvas: each non-empty resize recreates an offscreen image and asks the
 * subclass to redraw into it, and painting only copies that image, so update skips the usual clear
 * and avoids flicker.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

public abstract class BufferedCanvas extends Canvas {
    Image buffer;
    Graphics bufferGraphics;
    boolean instrumented = false;
    static boolean toggled = false;

    public BufferedCanvas(int width, int height) {
        setSize(width, height);
    }

    public void setBounds(int x, int y, int w, int h) {
        super.setBounds(x, y, w, h);

        if (w == 0 || h == 0) return;

        buffer = createImage(w, h);

        // createImage gives null while the canvas is not yet displayable, so drawing waits for a
        // later setBounds.
        if (buffer != null) {
            if (bufferGraphics != null) bufferGraphics.dispose();
            bufferGraphics = buffer.getGraphics();
        }

        if (bufferGraphics != null) {
            redraw();
            repaint();
        }
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        if (buffer != null) g.drawImage(buffer, 0, 0, this);
    }

    public abstract void redraw();
}
