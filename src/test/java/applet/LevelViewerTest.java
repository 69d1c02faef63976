/*
 * Drives LevelViewer in-process as both its host and its user. open() feeds it page parameters
 * through a stub and starts it, the event helpers call its mouse handlers directly with made-up
 * events, and shot() renders it onto a 550x500 image. Each test then reads the level's position
 * and size back from the pixels, either through level() or single-pixel rgb() checks, and compares
 * them with the colour constants.
 */
package applet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * One test a job of the applet, driven as its host and its user drive it. Needs a display
 * (xvfb-run). The colours are those of the placeholder art in src/main/resources/Images.
 */
class LevelViewerTest {

	/**
	 * These are 24-bit RGB values, and pixels are masked with 0xffffff before comparing because
	 * getRGB adds an alpha byte.
	 */
	static final int BLOCK_1 = 0x3060c0, BLOCK_100 = 0xc03030, EMPTY = 0xffffff;
	static final int BUTTON_UN = 0xc8c8c8, BUTTON_AC = 0x808080;

	/** The built-in 3x3 level is 97 pixels square, centred on (275, 255) at 100%. */
	static final Rectangle BUILT_IN = new Rectangle(226, 206, 97, 97);

	/**
	 * Takes alternating names and values, so an odd count runs past the array. A name not given
	 * reads as null through the stub. init() is called before start(), the order a host uses.
	 */
	static LevelViewer open(String... params) {
		Map<String, String> page = new HashMap<String, String>();
		for(int i=0; i<params.length; i+=2) page.put(params[i], params[i+1]);
		LevelViewer viewer = new LevelViewer();
		viewer.setStub(new AppletStub() {
			public boolean isActive() {return true;}
			public URL getDocumentBase() {return null;}
			public URL getCodeBase() {return null;}
			public String getParameter(String name) {return page.get(name);}
			public AppletContext getAppletContext() {return null;}
			public void appletResize(int width, int height) {}
		});
		viewer.init();
		viewer.start();
		return viewer;
	}

	/**
	 * Each call paints a fresh image, so it shows the viewer's state after the events sent so far.
	 * 550x500 is the size ViewerPage gives the viewer.
	 */
	static BufferedImage shot(LevelViewer viewer) {
		BufferedImage img = new BufferedImage(550, 500, BufferedImage.TYPE_INT_RGB);
		viewer.paint(img.getGraphics());
		return img;
	}

	static int rgb(LevelViewer viewer, int x, int y) {return shot(viewer).getRGB(x, y) & 0xffffff;}

	/** The bounds of the pixels drawn in a block colour: where the level shows, and how large. */
	static Rectangle level(LevelViewer viewer) {
		BufferedImage img = shot(viewer);
		// Stays null if no pixel has a block colour. Otherwise add() grows it to the union of
		// every matching 1x1 pixel rectangle across the whole image.
		Rectangle r = null;
		for(int y=0; y<img.getHeight(); y++)
			for(int x=0; x<img.getWidth(); x++){
				int c = img.getRGB(x, y) & 0xffffff;
				if(c == BLOCK_1 || c == BLOCK_100){
					if(r == null) r = new Rectangle(x, y, 1, 1);
					else r.add(new Rectangle(x, y, 1, 1));
				}
			}
		return r;
	}

	/**
	 * Arguments are source, id, time 0, no modifiers, position, click count, not a popup trigger,
	 * and button.
	 */
	static MouseEvent mouse(LevelViewer viewer, int id, int x, int y, int clicks, int button) {
		return new MouseEvent(viewer, id, 0, 0, x, y, clicks, false, button);
	}

	/**
	 * Calls mouseClicked alone, without a press or release, so only the click handling runs.
	 */
	static void click(LevelViewer viewer, int x, int y, int clicks, int button) {
		viewer.mouseClicked(mouse(viewer, MouseEvent.MOUSE_CLICKED, x, y, clicks, button));
	}

	@Test
	void levelFromParametersIsDrawnRowByRowAndCentred() {
		// Width 4 splits the eight entries into the rows 1,0,100,1 and 100,1,0,1, where 0 is an
		// empty cell. The cells array below mirrors that.
		LevelViewer viewer = open("note", "0", "levelName", "Two rows", "levelAuthor", "tester", "levelTime", "42",
				"levelWidth", "4", "levelHeight", "2", "levelBlocks", "1-0-100-1-100-1-0-1");
		BufferedImage img = shot(viewer);
		int[][] cells = {{BLOCK_1, EMPTY, BLOCK_100, BLOCK_1}, {BLOCK_100, BLOCK_1, EMPTY, BLOCK_1}};
		// 129x65 pixels at 100%, centred on (275, 255).
		for(int row=0; row<2; row++)
			for(int col=0; col<4; col++)
				assertEquals(cells[row][col], img.getRGB(210+32*col+16, 222+32*row+16) & 0xffffff, "cell "+col+","+row);
		// 129 = 4*32+1 and 65 = 2*32+1. 275-64.5 and 255-32.5 round down to 210 and 222.
		assertEquals(new Rectangle(210, 222, 129, 65), level(viewer));
	}

	@Test
	void nonNumericWidthOrNoBlockListGivesTheBuiltInLevel() {
		// A width that is not a number makes the viewer ignore the given block list.
		LevelViewer viewer = open("levelWidth", "wide", "levelHeight", "1", "levelBlocks", "100-100");
		assertEquals(BUILT_IN, level(viewer));
		// These sample the middles of the 32-pixel cells in columns 1 and 0 of the built-in
		// level's top row.
		assertEquals(BLOCK_100, rgb(viewer, 226+48, 206+16));
		assertEquals(BLOCK_1, rgb(viewer, 226+16, 206+16));
		assertEquals(BUILT_IN, level(open("levelWidth", "2", "levelHeight", "1")), "no block list");
	}

	@Test
	void largeLevelIsFittedToTheAreaAtStartAndByFit() {
		// "1-" repeated 800 times gives one entry per cell of the 40x20 level, plus a trailing
		// dash.
		LevelViewer viewer = open("note", "0", "levelName", "Big", "levelAuthor", "tester", "levelTime", "1",
				"levelWidth", "40", "levelHeight", "20", "levelBlocks", "1-".repeat(800));
		// 1281x641 pixels need 33.33% to fit 490x440.
		Rectangle fitted = new Rectangle(61, 148, 426, 213);
		assertEquals(fitted, level(viewer));
		// Plus changes the zoom, then the fit button brings back the same fitted size and place.
		click(viewer, 435, 489, 1, MouseEvent.BUTTON1);
		click(viewer, 338, 489, 1, MouseEvent.BUTTON1);
		assertEquals(fitted, level(viewer), "fit button");
	}

	@Test
	void buttonsZoomResetAndRecentre() {
		LevelViewer viewer = open();
		click(viewer, 435, 489, 1, MouseEvent.BUTTON1);
		// 194 = 97*2.
		assertEquals(new Rectangle(178, 163, 194, 194), level(viewer), "plus: 200% about the centre");
		click(viewer, 460, 489, 1, MouseEvent.BUTTON1);
		click(viewer, 460, 489, 1, MouseEvent.BUTTON1);
		// Two steps down from 200% land on 75%, so 100% lies between them. 72 is 97*0.75 rounded
		// down.
		assertEquals(new Rectangle(238, 217, 72, 72), level(viewer), "minus twice: 75%");
		click(viewer, 278, 489, 1, MouseEvent.BUTTON1);
		assertEquals(BUILT_IN, level(viewer), "100");
		// Panning away first shows that center moves the level back as well as keeping the zoom.
		viewer.mousePressed(mouse(viewer, MouseEvent.MOUSE_PRESSED, 300, 300, 1, MouseEvent.BUTTON1));
		viewer.mouseDragged(mouse(viewer, MouseEvent.MOUSE_DRAGGED, 250, 250, 0, MouseEvent.BUTTON1));
		click(viewer, 218, 489, 1, MouseEvent.BUTTON1);
		assertEquals(BUILT_IN, level(viewer), "center");
	}

	@Test
	void wheelAndDoubleClickZoomAboutThePointer() {
		LevelViewer viewer = open();
		viewer.mouseMoved(mouse(viewer, MouseEvent.MOUSE_MOVED, 250, 230, 0, MouseEvent.NOBUTTON));
		// Rotation -1 zooms in one step while the pointer stays on the same level spot. (250, 230)
		// was 24 pixels into the level on both axes at 100%, and is 47 in at 200%.
		viewer.mouseWheelMoved(new MouseWheelEvent(viewer, MouseEvent.MOUSE_WHEEL, 0, 0, 250, 230, 0, false,
				MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
		assertEquals(new Rectangle(203, 183, 194, 194), level(viewer), "wheel in about (250, 230)");
		// A button 2 double click at the same point goes back to 100%, restoring the built-in
		// bounds.
		click(viewer, 250, 230, 2, MouseEvent.BUTTON2);
		assertEquals(BUILT_IN, level(viewer), "button 2 double click zooms out");
		click(viewer, 300, 300, 2, MouseEvent.BUTTON1);
		// (300, 300) was 74 and 94 pixels into the level, and is 147 and 187 in after zooming.
		assertEquals(new Rectangle(153, 113, 194, 194), level(viewer), "button 1 double click zooms in");
		// x = 5 lies outside the area, so the level keeps its bounds.
		click(viewer, 5, 250, 2, MouseEvent.BUTTON2);
		assertEquals(new Rectangle(153, 113, 194, 194), level(viewer), "no zoom outside the viewing area, where the buttons are too");
	}

	@Test
	void dragInsideTheAreaPansTheLevel() {
		LevelViewer viewer = open();
		// Pressing at (300, 300) and dragging to (320, 310) moves the level from (226, 206) by the
		// same 20 and 10 pixels.
		viewer.mousePressed(mouse(viewer, MouseEvent.MOUSE_PRESSED, 300, 300, 1, MouseEvent.BUTTON1));
		viewer.mouseDragged(mouse(viewer, MouseEvent.MOUSE_DRAGGED, 320, 310, 0, MouseEvent.BUTTON1));
		assertEquals(new Rectangle(246, 216, 97, 97), level(viewer));
		// Outside the area nothing moves, and the drag goes on from the last point inside.
		viewer.mouseDragged(mouse(viewer, MouseEvent.MOUSE_DRAGGED, 5, 250, 0, MouseEvent.BUTTON1));
		// Measured from (320, 310), the last point inside, this adds another 10 and 10.
		viewer.mouseDragged(mouse(viewer, MouseEvent.MOUSE_DRAGGED, 330, 320, 0, MouseEvent.BUTTON1));
		assertEquals(new Rectangle(256, 226, 97, 97), level(viewer));
	}

	@Test
	void buttonUnderThePointerIsHighlighted() {
		LevelViewer viewer = open();
		// Hovering gives the plus button its active colour, while the minus button beside it stays
		// inactive.
		viewer.mouseMoved(mouse(viewer, MouseEvent.MOUSE_MOVED, 435, 489, 0, MouseEvent.NOBUTTON));
		assertEquals(BUTTON_AC, rgb(viewer, 430, 485), "plus");
		assertEquals(BUTTON_UN, rgb(viewer, 455, 485), "minus");
		// Leaving the applet clears the highlight even though no move event left the button.
		viewer.mouseExited(mouse(viewer, MouseEvent.MOUSE_EXITED, 435, 499, 0, MouseEvent.NOBUTTON));
		assertEquals(BUTTON_UN, rgb(viewer, 430, 485), "plus after the pointer left");
	}
}
