/*
 * Builds the game screen: loads four door images, then stacks instructions, the door board, two
 * statistics labels and a button row from top to bottom. The labels show stay and switch counts
 * read from the board, and both buttons act on that same board through GameButtonListener. The
 * panel passes itself to the board.
 */
import java.awt.Button;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.URL;

public class SimpleMontyHall extends Panel implements ImageProvider {
    public static int stepCount = 0;
    private Image[] doorImages;
    DoorChoicePanel board;
    LabelPanel stayLabel;
    LabelPanel switchLabel;

    public SimpleMontyHall() {
        Image[] images = new Image[4];
        MediaTracker tracker = new MediaTracker(this);
        // Loads door0.png to door3.png from beside this class, each registered with the tracker
        // under its index as ID.
        for (int i = 0; i < images.length; i++) {
            images[i] = getImage(getClass().getResource("door" + i + ".png"));
            tracker.addImage(images[i], i);
        }
        setImages(images);
        // Waits for every image so that getHeight on the first image, used for the board height,
        // returns its real size.
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
        }

        setLayout(new VerticalStackLayout());
        add(new TextCanvas("Click a door to pick it. The host then opens another door on a goat. "
                + "Click your door again to stay, or the other closed door to switch. "
                + "Brown: closed, yellow: your pick, red: goat, green: car.", 300, 130));
        board = new DoorChoicePanel(300, doorImages[0].getHeight(this), doorImages, this);
        add(board);
        stayLabel = new LabelPanel("", 300, 20, 0);
        add(stayLabel);
        switchLabel = new LabelPanel("", 300, 20, 0);
        add(switchLabel);

        Panel buttons = new Panel();
        Button newGame = new Button("New game");
        newGame.addActionListener(new GameButtonListener(board, false));
        buttons.add(newGame);
        Button resetStats = new Button("Reset statistics");
        resetStats.addActionListener(new GameButtonListener(board, true));
        buttons.add(resetStats);
        add(buttons);
        // Fills the labels at once so they show the board's starting counts rather than empty
        // text.
        redraw();
    }

    public void redraw() {
        stayLabel.setText("Stayed: " + board.getStayCount() + "   won by staying: " + board.getStayWinCount());
        switchLabel.setText("Switched: " + board.getSwitchCount() + "   won by switching: " + board.getSwitchWinCount());
    }

    public Image getImage(URL url) {
        return Toolkit.getDefaultToolkit().getImage(url);
    }

    public void setImages(Image[] array) {
        doorImages = array;
    }
}
