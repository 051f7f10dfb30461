/*
 * Starts one World for the whole class and reaches into its Prolog database to set up each scene,
 * then calls the player's operations and checks what they return against the facts they leave
 * behind. JUnit makes a fresh instance per test, so each test gets a new PlayerArtifact, while the
 * world and its facts carry over. Each test starts with every bomb retracted and a newly
 * registered player, then rewrites blocks and the player's position to make the case it needs.
 */
package artifacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import alice.tuprolog.Prolog;

import cartago.OpFeedbackParam;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import world.World;
import world.WorldMonitor;

// The world's rules, driven over the socket by the player's operations (run under xvfb-run)
public class PlayerArtifactTest {

	private static World world;
	private static Prolog prolog;
	private final PlayerArtifact player = new PlayerArtifact();

	@BeforeClass
	public static void startWorld() throws Exception {
		world = new World();
		world.start();
		prolog = world.getProlog();
		Thread.sleep(1000); // lets the server open its port
	}

	@Before
	public void register() throws Exception {
		// Clears bombs left by earlier tests, which would otherwise change registration and
		// smells.
		prolog.solve("retractall(bomb(_,_)).");
		player.newplayer();
	}

	// puts the registered player on (x,y), a cell with no block
	private void place(int x, int y) throws Exception {
		prolog.solve("retractall(block(" + x + "," + y + ")).");
		// retract takes the first player fact and reasserts it on (x,y); the assert fails the test
		// if there was none.
		assertTrue(prolog.solve("retract(player(P,_,_)), assert(player(P," + x + "," + y + ")).").isSuccess());
	}

	private String smell(int x, int y) {
		OpFeedbackParam<String> z = new OpFeedbackParam<>();
		player.smell(x, y, z);
		return z.get();
	}

	private String move(String d) {
		OpFeedbackParam<String> s = new OpFeedbackParam<>();
		player.move(d, s);
		return s.get();
	}

	private void assertPos(int x, int y) {
		OpFeedbackParam<Integer> px = new OpFeedbackParam<>();
		OpFeedbackParam<Integer> py = new OpFeedbackParam<>();
		player.pos(px, py);
		assertEquals(x + "," + y, px.get() + "," + py.get());
	}

	@Test
	public void registersOnceOnACellWithNoBlockBombOrPlayer() throws Exception {
		// every cell but (7,3) holds a block, a bomb or another player
		prolog.solve("coord(X), coord(Y), \\+ (X = 7, Y = 3), (X < 7 -> assert(block(X,Y)) ; "
				+ "X > 12 -> assert(bomb(X,Y)) ; assert(player(0,X,Y))), fail ; true.");
		player.newplayer();
		// The bombs stay until the next @Before clears them.
		prolog.solve("retractall(block(_,_)), retractall(player(0,_,_)).");
		assertPos(7, 3);
		// Exactly one player fact must remain, so registration added just one.
		assertTrue(prolog.solve("findall(P, player(P,_,_), [_]).").isSuccess());
	}

	@Test
	public void smellTellsBombFreeOrBlock() throws Exception {
		place(3, 7);
		prolog.solve("retractall(block(3,8)), assert(block(2,7)).");
		player.bomb();
		assertEquals("bomb", smell(3, 7));
		assertEquals("free", smell(3, 8));
		assertEquals("block", smell(2, 7));
		// A cell off the grid reads as block.
		assertEquals("block", smell(-1, 7));
	}

	@Test
	public void moveIntoABlockOrOverTheEdgeIsBlocked() throws Exception {
		place(0, 5);
		prolog.solve("assert(block(1,5)).");
		// East meets block(1,5); west from column 0 leaves the grid.
		assertEquals("blocked", move("e"));
		assertEquals("blocked", move("w"));
		assertPos(0, 5);
	}

	@Test(timeout = 10000)
	public void aClientLeavingBeforeItSendsStopsNoOtherPlayer() throws Exception {
		place(4, 4);
		// Connects to the world's port and hangs up without sending; the timeout fails the test if
		// that stalls the server.
		new Socket(InetAddress.getLocalHost(), 1099).close();
		assertPos(4, 4);
	}

	@Test
	public void steppingBackOntoTheOwnBombKills() throws Exception {
		place(5, 5);
		prolog.solve("retractall(block(5,6)), retractall(block(6,6)), retractall(block(6,5)).");
		player.bomb();
		assertEquals("ok", move("n"));
		assertPos(5, 6);
		assertEquals("ok", move("e"));
		assertEquals("ok", move("s"));
		assertPos(6, 5);

		// the monitor draws the player blue and its bomb red
		WorldMonitor monitor = new WorldMonitor(world);
		monitor.setSize(200, 200);
		BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
		monitor.paintComponent(image.getGraphics());
		assertEquals(Color.BLUE.getRGB(), image.getRGB(65, 145));
		assertEquals(Color.RED.getRGB(), image.getRGB(55, 145));

		// West from (6,5) is (5,5), where the player's own bomb lies.
		assertEquals("died", move("w"));
		assertFalse(prolog.solve("bomb(5,5).").isSuccess());
		try {
			assertPos(5, 5);
			fail("a dead player has no position");
		} catch (IllegalStateException e) {
			// The failed operation ends in an IllegalStateException carrying this message.
			assertEquals("Prolog error", e.getMessage());
		}
	}
}
