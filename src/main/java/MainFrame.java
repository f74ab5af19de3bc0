import java.awt.Frame;

public class MainFrame extends Frame {
    SimpleMontyHall game;

    public MainFrame() {
        super("Three doors");
        game = new SimpleMontyHall();
        add(game);
        addWindowListener(new WindowCloseListener(this));
        pack();
    }

    public static void main(String[] args) {
        new MainFrame().setVisible(true);
    }
}
