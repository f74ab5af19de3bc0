/*
 * Routes a button press to the door panel: with resetStats true it clears the statistics,
 * otherwise it starts a new game.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GameButtonListener implements ActionListener {
    private final DoorChoicePanel board;
    private final boolean resetStats;

    GameButtonListener(DoorChoicePanel panel, boolean resetStats) {
        board = panel;
        this.resetStats = resetStats;
    }

    public void actionPerformed(ActionEvent e) {
        if (resetStats) board.resetStats();
        else board.reset();
    }
}
