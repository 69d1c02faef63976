package applet;

import java.awt.Image;

/**
 *
 * cette classe permet de gerer l'affichage d'un bouton.
 * elle utilise deux photo :
 * une pour quand le bouton est activer par la souris et unactivate pour le mettre à off
 * et des coordonnées pour la position.
 * 
 * Elle utilise le nom donné pour charger les images activate et unactivate tel que name+"Ac.png" et name+"Un.png"
 *
 */
public class ButtonImage {

	/**
	 * The hit area is the activate image's size, so both images are expected to be the same size.
	 */
	private int posX, posY;
	private Image activate;
	private Image unactivate;
	
	/**
	 * le constructeur de la classe
	 * stocke les coordonner et puis charge les images activate et unactivate en stocker les réferences
	 * @param name le nom du bouton
	 * @param x coordoner x du bouton
	 * @param y coordoner y du bouton
	 * @param im le gestionnaire d'images
	 */
	public ButtonImage(String name, int x, int y, ImagesManager im){
		posX = x;
		posY = y;
		// Names are resolved under the Images folder by the manager. A missing file gives the
		// manager's default image.
		activate = im.getImage("Applet/"+name+"Ac.png").getImage();
		unactivate = im.getImage("Applet/"+name+"Un.png").getImage();
	}
	
	 /**
	 * cette methode permet de savoir depuis le buttton est encore activer.
	 * il verifie si le point donner est dans le rectangle présenter par l'image.
	 * et renvoie si oui ou non le bouton est encore activer.
	 * si doit afficher activate ou unactivate
	 * @param x coordoner du curseur
	 * @param y coordoner y du curseur
	 * @return le boutton est encore actif ou non
	 */
	public boolean isOver(int x, int y){
		// The bounds are strict, so edge pixels don't count. While an image's size is unknown,
		// getWidth returns -1 and nothing is hit.
		if(x > posX && x < posX + activate.getWidth(null) && y > posY && y < posY + activate.getHeight(null))
			return true;
		else
			return false;
	}
	
	/**
	 * cette methode renvoie quelle correspond à la photo afficher et si oui ou non le bouton doit etre activer
	 * @param x coordoner x du curseur
	 * @param y coordonner y du curseur
	 * @return l'image qu'il faut afficher
	 */
	public Image getImage(int x, int y){
		// This must stay the same test as isOver, or the highlight and the click area will differ.
		if(x > posX && x < posX + activate.getWidth(null) && y > posY && y < posY + activate.getHeight(null))
			return activate;
		else
			return unactivate;
	}
	
	public int getX(){return posX;}
	public int getY(){return posY;}
}
