/**
 * Stands in for the web page that hosts the applet: no applet host runs here. It takes
 * name=value arguments as the page's applet parameters, hands them to the real
 * applet.LevelViewer through an AppletStub, calls init() and start() as a host does, and shows
 * the applet in a window whose content is 550x500.
 */
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import applet.LevelViewer;

public class ViewerPage {

	public static void main(String[] args) {
		Map<String, String> params = new HashMap<String, String>();
		for(String arg : args){
			int eq = arg.indexOf('=');
			// Only the first '=' splits, so a value may hold more '='. Arguments without one, or
			// starting with it, are skipped. A repeated name keeps its last value.
			if(eq > 0) params.put(arg.substring(0, eq), arg.substring(eq+1));
		}
		LevelViewer viewer = new LevelViewer();
		viewer.setStub(new AppletStub() {
			public boolean isActive() {return true;}
			public URL getDocumentBase() {return null;}
			public URL getCodeBase() {return null;}
			// An absent name gives null, as on a page without that parameter.
			public String getParameter(String name) {return params.get(name);}
			public AppletContext getAppletContext() {return null;}
			public void appletResize(int width, int height) {}
		});
		// pack() sizes the window from this, so its content comes out 550x500.
		viewer.setPreferredSize(new Dimension(550, 500));
		Frame frame = new Frame("Level viewer");
		frame.add(viewer);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {System.exit(0);}
		});
		// init() and start() come in a host's order and before the window is shown.
		viewer.init();
		viewer.start();
		frame.pack();
		frame.setVisible(true);
	}
}
