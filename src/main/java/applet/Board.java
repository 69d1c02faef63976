package applet;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.net.URLDecoder;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 *
 * la classe photo board qui permet de stocker l'ensemble de donner qu'il
 * faut pour gerer l'affichage du niveau
 *
 */
public class Board extends BufferedImage {

	private int levelWidth, levelHeight, sizeBlocks;
	private double posX, posY;
	private int zoom;
	private String name, author, time;

	private Vector<Float> valueZoom = new Vector<Float>();

	
	/**
	 * le constructeur de la classe
	 * elle stocke chaque valuer
	 * on dessine l'image du niveau apres avoir calculer
	 * la taille en fonction de la taille du niveau (blockSize et width et height)
	 * @param w la longeur du niveau
	 * @param h la hauteur du niveay
	 * @param blockSize la taille d'un block en pixel
	 * @param data la donner du niveau
	 * @param levelName le nom du niveau
	 * @param levelAuthor l'auteur de ce niveau
	 * @param levelTime le temps du niveau
	 * @param im la photo manager
	 */
	public Board(int w, int h, int blockSize, String data, String levelName, String levelAuthor, String levelTime, ImagesManager im){
		// The image is one pixel larger than the grid in each direction because every block is
		// drawn sizeBlocks+1 wide, so neighbours overlap by one pixel. For example, w=3 and
		// blockSize=32 give a 97 pixel wide image.
		super(w*blockSize+1, h*blockSize+1,BufferedImage.TYPE_INT_RGB);
		
		// les différent zoom
		valueZoom.add(1f);
		valueZoom.add(2f);
		valueZoom.add(3f);
		valueZoom.add(4f);
		valueZoom.add(5f);
		valueZoom.add(6.25f);
		valueZoom.add(8.33333f);
		valueZoom.add(12.5f);
		valueZoom.add(16.66667f);
		valueZoom.add(25f);
		valueZoom.add(33.33333f);
		valueZoom.add(50f);
		valueZoom.add(66.66667f);
		valueZoom.add(75f);
		valueZoom.add(100f);
		valueZoom.add(200f);
		
		levelWidth = w;
		levelHeight = h;
		sizeBlocks = blockSize;
		posX = 0;
		posY = 0;
		// Index 14 is the 100% step, so a new board starts at natural size.
		zoom = 14;
		
		name = levelName;
		author = levelAuthor;
		time = levelTime;
		
		try{
			// Cells are separated by "-" and read row by row, w cells per row. "0" is an empty
			// cell.
			String[] blocks = data.split("-");
	        Graphics2D g2d = (Graphics2D) this.getGraphics();
	
	        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	        g2d.fillRect (0, 0, this.getWidth(), this.getHeight());
	        int x = 0, y = 0;
	        for(int i=0; i<blocks.length; i++){
	        	// on charhe l'image du block block
	        	Image blockTmp;
	        	try{
		    		// The block image is looked up on the classpath first, then in a folder two
		    		// levels above this class's directory, and finally becomes a 1x1 image.
		    		blockTmp = new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource("/Images/Blocks/Applet/"+blocks[i]+".png"))).getImage();
		    	}catch(Exception e){
		    		try {
						blockTmp = new ImageIcon(Toolkit.getDefaultToolkit().getImage(URLDecoder.decode(getClass().getResource(".").getPath(), "UTF-8")+"../../Images/Blocks/Applet/"+blocks[i]+".png")).getImage();
					} catch (Exception e1) {
						blockTmp = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
					}
		    	}
	        	// et on l'affiche si ce n'est pas le "0" qui signifit vide
	        	if(blocks[i].equals("0") == false)
	        		g2d.drawImage(blockTmp, x*sizeBlocks, y*sizeBlocks, sizeBlocks+1, sizeBlocks+1, new Color(255,255,255,0), null);
	        	x++;
	        	// After w cells the next row starts. Cells beyond h rows fall outside the image.
	        	if(x >= w){x=0;y++;}
	        }
		}catch(Exception e){
			// si erreur c'est que la données sont pas bonne alors ont charge rien
		}
	}
	
	public double getX(){return posX;}
	public double getY(){return posY;}
	/**
	 * Returns a percentage taken from valueZoom, not the index.
	 */
	public float getZoom(){return valueZoom.get(zoom);}
	
	public String getName(){return name;}
	public String getAuthor(){return author;}
	/**
	 * cette methode permet de renvoyer le nom et l'auteur mais en tronké
	 * si c'est trop long alors on le tronque pour le nomb et l'auteur
	 * et on aoute "..." pour indiquer qu'il y a trop de caractere mais la longeur totale est de 45 si assez de caractere
	 * @return le nom de levé et l'auteur à la suite mais si tro long tronqé à 45 caractere si possible
	 */
	public String getNamePlusAuthor(){
		String ret = "";
		// The longest result is 45 characters: a name cut to 18+3=21, plus " by " (4), plus an
		// author cut to 17+3=20. Each part is only cut when it alone is over its limit.
		if((name+" by "+author).length() > 45){
			if(name.length() > 21)
				ret += name.substring(0, 18)+"...";
			else
				ret += name;
			ret += " by ";
			if(author.length() > 20)
				ret += author.substring(0, 17)+"...";
			else
				ret += author;
		}else{
			ret = name+" by "+author;
		}
		return ret;
	}
	public String getTime(){return time;}
	
	public void setX(double x){posX = x;}
	public void setY(double y){posY = y;}
	/**
	 * on prend le plus grand zoom disponible qui ne depasse pas la valeur voulu
	 * si aucun ne convient alors on prend le plus petit zoom
	 * @param z Zoom en %
	 */
	public void setZoom(float z){
		zoom = 0;
		// Index 0 is never tested. It is kept when every other step exceeds z. For example, z=30
		// gives 25 and z=1.5 gives 1. The loop stops at the first match from the top.
		for(int i=valueZoom.size()-1; i>0 && zoom==0; i--){
			if(valueZoom.get(i) <= z)
				zoom = i;
		}
	}
	
	/**
	 * Both zoom and unZoom stop at the ends of the list instead of wrapping.
	 */
	public void zoom(){ if(zoom<valueZoom.size()-1) zoom++;}
	public void unZoom(){ if(zoom>0) zoom--;}
	
	/**
	 * cette methode permet d'ajuster le zoom pour afficher tout le niveau dans la taille donnée
	 * si le level sera plus petite que la taille donnée alors pas besoin de zoom
	 * si la taille est plus grande que la taille donner alors on ajoute un zoom pour que le level soit afficher correctement
	 * puis on centre le niveau
	 * @param w la taille horizontale du level souhaiter en pixel
	 * @param h la taille verticale du level souhaiter en pixel
	 */
	public void scaleToSize(int w, int h){
		if(sizeBlocks*levelWidth > w || sizeBlocks*levelHeight > h){
			// This keeps a 60 pixel margin, using integer percent. For example, w=550 and a 640
			// pixel wide level give 490*100/640=76, so the zoom becomes 75. A level that already
			// fits keeps its current zoom.
			int zoomX = (w-60)*100 / (sizeBlocks*levelWidth);
			int zoomY = (h-60)*100 / (sizeBlocks*levelHeight);
			if(zoomX < zoomY)
				this.setZoom(zoomX);
			else
				this.setZoom(zoomY);
		}
		// This centres the scaled image on (275, 255), which is half the applet width and just
		// below half its height.
		this.setX(275-(this.getWidth()/100.0)*this.getZoom()/2);
		this.setY(250-(this.getHeight()/100.0)*this.getZoom()/2+5);
	}

}
