/*
 * JUnit tests that build the whole window, then drive the board with synthetic mouse presses and
 * the buttons with synthetic action events. They check door states, the door the host opens, the
 * four stay and switch counters and the label texts that mirror them. Door states in the
 * assertions are 0 closed, 1 picked, 2 opened without the car and 3 car revealed. The last test
 * traces TextLine markup across two lines.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MontyHallTest {
    private MainFrame frame;
    private SimpleMontyHall game;
    private DoorChoicePanel board;

    @Before
    public void setUp() {
        frame = new MainFrame();
        // The game panel is the frame's only child, and the board is read straight from its field.
        game = (SimpleMontyHall) frame.getComponent(0);
        board = game.board;
    }

    @After
    public void tearDown() {
        frame.dispose();
    }

    private void press(int door) {
        // Door n is clicked at x = 55 + 95·n, so 55, 150 and 245 for doors 0 to 2.
        click(55 + door * 95);
    }

    private void click(int x) {
        // dispatchEvent runs the board's listeners at once, so state can be asserted on the next
        // line; y=70 lies inside the 140-high board.
        board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, x, 70, 1, false));
    }

    private void fire(String label) {
        // Child 4 is the button row, the fifth component SimpleMontyHall adds.
        Container buttons = (Container) game.getComponent(4);
        for (int i = 0; i < buttons.getComponentCount(); i++) {
            Button button = (Button) buttons.getComponent(i);
            if (button.getLabel().equals(label))
                button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label));
        }
    }

    private int openedDoor() {
        // Returns -1 when no door is opened and fails when more than one door has state 2.
        int opened = -1;
        for (int i = 0; i < 3; i++) {
            if (board.doorStates[i] == 2) {
                assertEquals("one door opened", -1, opened);
                opened = i;
            }
        }
        return opened;
    }

    private void assertCounts(int stays, int stayWins, int switches, int switchWins) {
        // Checks all four counters at once, then checks that both label texts show those same
        // numbers.
        assertArrayEquals(new int[] {stays, stayWins, switches, switchWins}, new int[] {board.getStayCount(),
                board.getStayWinCount(), board.getSwitchCount(), board.getSwitchWinCount()});
        assertEquals("Stayed: " + stays + "   won by staying: " + stayWins, game.stayLabel.lines[0]);
        assertEquals("Switched: " + switches + "   won by switching: " + switchWins, game.switchLabel.lines[0]);
    }

    @Test
    public void startShowsTheGameWithItsDoorsLaidOutTopToBottom() {
        assertEquals(1, frame.getComponentCount());
        assertEquals(80, board.doorWidth);
        assertEquals(140, board.getSize().height);
        assertTrue(board.bufferGraphics != null);
        Class[] parts = {TextCanvas.class, DoorChoicePanel.class, LabelPanel.class, LabelPanel.class, Panel.class};
        assertEquals(parts.length, game.getComponentCount());
        for (int i = 0; i < parts.length; i++) {
            Component part = game.getComponent(i);
            assertEquals(parts[i], part.getClass());
            assertTrue(part.getSize().height > 0);
            if (i > 0) {
                Component above = game.getComponent(i - 1);
                // Each child must start at or below the bottom of the one above, so none overlap.
                assertTrue(part.getLocation().y >= above.getLocation().y + above.getSize().height);
            }
        }
    }

    @Test
    public void switchingIsCountedOnTheSwitchSide() {
        press(0);
        assertEquals(1, board.doorStates[0]);
        int opened = openedDoor();
        assertTrue(opened != 0 && opened != board.prizeDoor);

        // Pressing the opened door, or x=100 and x=5, must change no state and count nothing.
        int[] before = board.doorStates.clone();
        press(opened);
        click(100);
        click(5);
        assertArrayEquals(before, board.doorStates);
        assertCounts(0, 0, 0, 0);

        // Door indices sum to 3, so with the pick on 0 the last closed door is 3 minus the opened
        // one: opened 2 gives 1.
        int other = 3 - opened;
        press(other);
        int won = other == board.prizeDoor ? 1 : 0;
        // The final door shows 3 when it hides the car, otherwise 2.
        assertEquals(won == 1 ? 3 : 2, board.doorStates[other]);
        assertCounts(0, 0, 1, won);
    }

    @Test
    public void stayingIsCountedOnTheStaySide() {
        press(1);
        press(1);
        int won = board.prizeDoor == 1 ? 1 : 0;
        assertEquals(won == 1 ? 3 : 2, board.doorStates[1]);
        assertCounts(1, won, 0, 0);
    }

    @Test
    public void newGameKeepsTheCountsAndResetStatisticsClearsThem() {
        press(2);
        press(2);
        int won = board.getStayWinCount();
        fire("New game");
        // New game closes all doors and returns to the first stage but keeps the counts.
        assertArrayEquals(new int[] {0, 0, 0}, new int[] {board.doorStates[0], board.doorStates[1], board.doorStates[2]});
        assertTrue(board.firstStage);
        assertCounts(1, won, 0, 0);
        press(0);
        assertEquals(1, board.doorStates[0]);

        fire("Reset statistics");
        assertCounts(0, 0, 0, 0);
        // Reset statistics also closes the door picked just before.
        assertEquals(0, board.doorStates[0]);
    }

    @Test
    public void hostAndCountsFollowTheRulesForEveryDoor() {
        for (int prize = 0; prize < 3; prize++) {
            for (int pick = 0; pick < 3; pick++) {
                for (int stay = 0; stay < 2; stay++) {
                    // Clearing and then setting prizeDoor directly makes each of the 18 prize,
                    // pick and stay combinations one isolated game.
                    board.resetStats();
                    board.prizeDoor = prize;
                    press(pick);
                    int opened = openedDoor();
                    assertTrue(opened != pick && opened != prize);
                    // Switching picks the remaining index: pick 0 with door 1 opened gives 2.
                    int last = stay == 1 ? pick : 3 - pick - opened;
                    press(last);
                    int won = last == prize ? 1 : 0;
                    assertEquals(won == 1 ? 3 : 2, board.doorStates[last]);
                    if (stay == 1)
                        assertCounts(1, won, 0, 0);
                    else
                        assertCounts(0, 0, 1, won);
                }
            }
        }
    }

    @Test
    public void markupGivesSuperscriptAndSubscriptAcrossLines() {
        // Trace: a at -3, the first ^ gives -2 for 2, the second returns b to -3, and _ gives -1
        // for c, which carries over.
        TextLine line = new TextLine("a^2^b_c", -3);
        TextSegment[] segments = line.segments();
        assertEquals(4, segments.length);
        char[] characters = {'a', '2', 'b', 'c'};
        int[] kinds = {-3, -2, -3, -1};
        for (int i = 0; i < segments.length; i++) {
            assertEquals(characters[i], segments[i].character);
            assertEquals(kinds[i], segments[i].kind);
        }
        assertEquals(-1, line.endOffset());
        // The next line starts in subscript, so d is -1 and its _ returns e to -3.
        TextLine next = new TextLine("d_e", line.endOffset());
        assertEquals(-1, next.segments()[0].kind);
        assertEquals(-3, next.segments()[1].kind);
    }
}
