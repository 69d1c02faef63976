package applet;

import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 *
 *	cette classe est un gestionnaire de photo
 *	qui permet de charger un photo si elle n'est pa encore utilier.
 *	si l'image est déjà en mémoire "photo vive" alors il va directement la chercher la bas et la réutiliser
 *	sans la rechargée.
 *	elle stocke les médias en ayant pour réference, le nom de l'image, dans un tableau.
 *
 */
public class ImagesManager {
	/**
	 * Keys are paths relative to the Images folder.
	 */
	private Map<String, ImageIcon> images;
	
	public ImagesManager(){
		images = new HashMap<String, ImageIcon>();
		// "default" is a 1x1 transparent image. It is returned when loading fails, and also for a
		// request named "default".
		images.put("default", new ImageIcon(new BufferedImage(1,1,BufferedImage.TYPE_INT_ARGB)));
	}
	
	/**
	 * renvois l'image demander
	 * il verifie qu'elle ai bien ete charger
	 * Si ce n'est pas le cas alors on charge l'image
	 * Si l'image est déjà en mémoire alors on lui donne direct la réfetence à l'image en mémoire
	 * Si elle est pas en mémoire, on la charge et la sauvgarde en mémoire
	 * @param image le chemin de l'image dans le dossier Images
	 * @return l'image demander, ou l'image par defaut si le chargement echoue
	 */
	public ImageIcon getImage(String image){
		ImageIcon ret = images.get(image);
        if(ret != null)
        	return ret;
		else{
			// on verifie le mode de fonction pour le chemin pour photo
			// si c'est sur la machine en local, c'est à dire sur l'ordinateur
			// ou en ligen
			try{
				// The classpath is tried first. Any exception falls back to a folder two levels
				// above this class's directory.
				ret = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Images/"+image)));
			}catch(Exception e){
				try {
					ret = new ImageIcon(Toolkit.getDefaultToolkit().getImage(URLDecoder.decode(getClass().getResource(".").getPath(), "UTF-8")+"../../Images/"+image));
				} catch (Exception e1) {
					ret = null;
				}
			}
			if(ret != null && ret.getImageLoadStatus() != MediaTracker.ERRORED){
				// Only successful loads are cached, so a failed name is tried again on the next
				// call.
				images.put(image, ret);
				return ret;
			}else{
				return images.get("default");
			}
		}
	}
}
