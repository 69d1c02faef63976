/*
 * Checks Board's zoom steps and name shortening, ButtonImage's hit test and image choice, and
 * ImagesManager's icon cache directly, with no applet running.
 */
package applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules that the viewer's jobs rest on, without an applet.
 */
class RulesTest {

	/**
	 * One manager is shared by every test here, so images load through the same cache.
	 */
	static final ImagesManager IM = new ImagesManager();

	/**
	 * Only name and author vary, and the other arguments stay fixed.
	 */
	static Board board(String name, String author) {
		return new Board(1, 1, 32, "1", name, author, "0", IM);
	}

	@Test
	void setZoomTakesTheLargestStepNotAboveTheValue() {
		Board board = board("n", "a");
		// 30 falls between steps and drops to 25. 0.5 is below every step, so the zoom becomes the
		// first step, 1.
		board.setZoom(30);
		assertEquals(25f, board.getZoom());
		board.setZoom(0.5f);
		assertEquals(1f, board.getZoom(), "no step fits: the first one");
	}

	@Test
	void zoomAndUnZoomStopAtTheEndsOfTheSteps() {
		Board board = board("n", "a");
		board.setZoom(200);
		// 200 is the top step and 1 the bottom one. Past either end the zoom stays put, and one
		// step up from 1 is 2.
		board.zoom();
		assertEquals(200f, board.getZoom());
		board.setZoom(1);
		board.unZoom();
		assertEquals(1f, board.getZoom());
		board.zoom();
		assertEquals(2f, board.getZoom());
	}

	@Test
	void nameAndAuthorAreCutOnlyWhenTheWholePasses45Characters() {
		String name21 = "N".repeat(21), author20 = "A".repeat(20);
		// 21 + " by " + 20 is exactly 45 characters and stays whole. One more author character
		// makes 46, so the author is cut to 17 plus "...". A 39-character name instead cuts the
		// name to 18 plus "...".
		assertEquals(name21+" by "+author20, board(name21, author20).getNamePlusAuthor());
		assertEquals(name21+" by "+"A".repeat(17)+"...", board(name21, author20+"A").getNamePlusAuthor());
		assertEquals("N".repeat(38)+" by abc", board("N".repeat(38), "abc").getNamePlusAuthor(), "45 characters stay whole");
		assertEquals("N".repeat(18)+"... by abc", board("N".repeat(39), "abc").getNamePlusAuthor());
	}

	@Test
	void buttonEdgesAreStrict() {
		// plusAc.png is 20x16.
		ButtonImage plus = new ButtonImage("plus", 425, 481, IM);
		// The 20x16 button at (425, 481) spans 425..445 and 481..497, and only points strictly
		// inside, 426..444 and 482..496, count as over.
		assertTrue(plus.isOver(426, 482));
		assertTrue(plus.isOver(444, 496));
		assertFalse(plus.isOver(425, 490));
		assertFalse(plus.isOver(445, 490));
		assertFalse(plus.isOver(435, 481));
		assertFalse(plus.isOver(435, 497));
		// assertSame shows that getImage hands back the manager's cached images: inactive outside
		// the button and active inside it.
		assertSame(IM.getImage("Applet/plusUn.png").getImage(), plus.getImage(445, 490));
		assertSame(IM.getImage("Applet/plusAc.png").getImage(), plus.getImage(444, 496));
	}

	@Test
	void imagesManagerHandsBackTheCachedIcon() {
		ImagesManager im = new ImagesManager();
		// A second request returns the same icon object.
		assertSame(im.getImage("Applet/note0.png"), im.getImage("Applet/note0.png"));
		assertEquals(80, im.getImage("Applet/note0.png").getIconWidth());
	}
}
