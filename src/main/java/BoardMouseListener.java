/*
 * Forwards every mouse press on the board to DoorChoicePanel.handleClick, which does all
 * hit-testing and game logic.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BoardMouseListener extends MouseAdapter {
	private final DoorChoicePanel board;

	BoardMouseListener(DoorChoicePanel panel) {
		board = panel;
	}

	public void mousePressed(MouseEvent e) {
		board.handleClick(e);
	}
}
