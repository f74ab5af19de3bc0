/*
 * Opens a window holding one game panel, sized by pack and closed through a window listener.
 */
import java.awt.Frame;

public class MainFrame extends Frame {
    public MainFrame() {
        super("Three doors");
        add(new SimpleMontyHall());
        addWindowListener(new WindowCloseListener(this));
        pack();
    }

    public static void main(String[] args) {
        new MainFrame().setVisible(true);
    }
}
