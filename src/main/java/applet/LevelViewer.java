package applet;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferedImage;
import java.util.Objects;

/**
 * 
 * un applet utilisent toutes les autres class pour créé un applet.
 * elle étant interface entre le travaille serveur et le traveillee client
 * 
 *
 */
public class LevelViewer extends Applet implements Runnable , MouseListener, MouseMotionListener, MouseWheelListener{

	private static final long serialVersionUID = 1L;
	/**
	 * 275 and 250, used throughout, are half of these sizes.
	 */
	private static final int WIDTH_APPLET = 550;
	private static final int HEIGHT_APPLET = 500;

	private ImagesManager im;
	private Board board;
	private ButtonImage scale100, fit, center, plus, minus;
	
	private Image boardImg, noteImg;
	
	private int mousePreviousX, mousePreviousY, mouseCurrentX, mouseCurrentY;
	/**
	 * When false, paint only copies the existing back buffer to the screen.
	 */
	private Boolean needRefresh;
	private BufferedImage backImage;
    private Graphics2D backGraph;
    
    /**
     * la methode init est appelée dès le départ.
     * on prepare l'image de fond et on charge la photo board
     */
	@Override
	public void init() {
		mousePreviousX = 0;
		mousePreviousY = 0;
		addMouseListener(this);
		addMouseMotionListener(this);
		addMouseWheelListener(this);
		
		im = new ImagesManager();
		
		needRefresh = true;
		backImage = new BufferedImage(WIDTH_APPLET, HEIGHT_APPLET, BufferedImage.TYPE_INT_RGB);
        backGraph = (Graphics2D) backImage.getGraphics();
        backGraph.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        // la photo board charger d'un seul bloc
		boardImg = im.getImage("Applet/board.png").getImage();
	}
	
	/**
	 * l'utilite de start car les clique souris sont deja pret mais ont recupere tout les information
	 * necessaire afin de charger le level si besoin
	 */
	@Override
	public void start(){
		String note, name, author, time, blocks;
		int width, height;
		// depuis les parametre de l'apllet on recuperent toute les données d'un niveau
		try{
			// A missing size or block list, or a non-numeric size, makes the whole set fall back to
			// the built-in 3x3 level below.
			note = this.getParameter("note");
			name = this.getParameter("levelName");
			author = this.getParameter("levelAuthor");
			time = this.getParameter("levelTime");
			width = Integer.parseInt(this.getParameter("levelWidth"));
			height = Integer.parseInt(this.getParameter("levelHeight"));
			blocks = Objects.requireNonNull(this.getParameter("levelBlocks"));
		}catch(Exception e){
			// Si les données ne sont pa correct alors on est en local et charge un niveau en type niveau
			note = "0";
			name = "Petite tour infernale";
			author = "joueur42";
			time = "70";
			width = 3;
			height = 3;
			blocks = "1-100-1-1-1-1-1-1-1";
		}
		// Doubled separators are collapsed so an empty field doesn't become a cell. This is a
		// single pass, so "---" still leaves "--".
		blocks = blocks.replaceAll("--", "-");
		// la taille d'un block en pixel toujours la mêm dans quelque cas comme pour la photo page
		int sizeBlocks = 32;
		// on verifie si le level n'est pas trop grand
		if(width*height > 6400){
			sizeBlocks = (int) ((10000f / (width*height))*32f);
		}
		if(sizeBlocks > 32) sizeBlocks = 32;
		// At least 1 pixel keeps the Board image from having zero size.
		if(sizeBlocks < 1) sizeBlocks = 1;
		board = new Board(width, height, sizeBlocks, blocks, name, author, time, im);
		board.scaleToSize(WIDTH_APPLET, HEIGHT_APPLET);
		
		
		center = new ButtonImage("center", 193, 481, im);
		scale100 = new ButtonImage("100", 253, 481, im);
		fit = new ButtonImage("fit", 313, 481, im);
		plus = new ButtonImage("plus", 425, 481, im);
		minus = new ButtonImage("minus", 450, 481, im);
		
		noteImg = im.getImage("Applet/note"+note+".png").getImage();
		
		this.redraw();
	}
	
	@Override
	public void update(Graphics g) {
		// Painting directly skips the default background clear, which would flicker between
		// frames.
		paint(g);
	}
	
	/**
	 * Cette methode permet d'afficher des image que l'on souhaite les une sur les autres c'est à dire en premier
	 * on dessine l'image peut importe la taille dessinée puisque l'afficher ne se fera qu'à la fin c'est à dire dans un seul
	 * mais ensuit mesur par mesur on affiche les photo les unes sur les autres.
	 * il doit se passer le moins de temps possible entre le dessin 1er et la fin du dessin puisque si trop avaler on peut percevoir
	 * qui se rejoint au milleu de l'écran le premier et le dernier dessin
	 */
	@Override
	public void paint (Graphics screenGraph) {
		Graphics2D g = backGraph;
		
		if(needRefresh){
			// on s'assure que l'image ai bien été correctement charger
			try{
		        g.setColor(Color.white);
		        g.fillRect(0, 0, backImage.getWidth(), backImage.getHeight());
			}catch(Exception e){
				needRefresh = true;
			}

			// On affiche maintenant le niveau
			try{
				// The board is scaled by its zoom percent and drawn at its current offset.
				g.drawImage(board, (int)board.getX(), (int)board.getY(), (int)(board.getWidth()*board.getZoom()/100f), (int)(board.getHeight()*board.getZoom()/100f), Color.white, this);
			}catch(Exception e){
				// si la photo board ne s'est pas encore correctement chargée
				// alors on affiche loading à la place
				try{
					g.setColor(Color.black);
					g.drawString("Loading...", 245, 265);
					g.setColor(Color.white);
				}catch(Exception r){
					needRefresh = true;
				}
			}
			
			// et puis on affiche l'image board
			try{
				// The frame is drawn after the level so it sits on top of any part that overflows.
				g.drawImage(boardImg, 0, 0, null);
			}catch(Exception e){
				needRefresh = true;
			}
			
			// A la suite on affiche tout types de butons
			try{
				g.drawImage(scale100.getImage(mouseCurrentX, mouseCurrentY), scale100.getX(), scale100.getY(), null);
				g.drawImage(fit.getImage(mouseCurrentX, mouseCurrentY), fit.getX(), fit.getY(), null);
				g.drawImage(center.getImage(mouseCurrentX, mouseCurrentY), center.getX(), center.getY(), null);
				g.drawImage(plus.getImage(mouseCurrentX, mouseCurrentY), plus.getX(), plus.getY(), null);
				g.drawImage(minus.getImage(mouseCurrentX, mouseCurrentY), minus.getX(), minus.getY(), null);
				g.drawImage(noteImg, 30, 481, null);
			}catch(Exception e){
				needRefresh = true;
			}
			
			// et à la fin on met tout les textes dans leur zone respective
			try{
				g.setColor(Color.black);
				String zoomText = "Zoom : "+(int)board.getZoom()+"%";
				String timeText = board.getTime()+" s";
				// The text is centred by assuming about 5.6 pixels per character. The lines below
				// right-align to x=545 assuming 7 pixels per character.
				g.drawString(board.getNamePlusAuthor(), WIDTH_APPLET/2-(int)(board.getNamePlusAuthor().length()*2.8), 20);
				g.drawString(timeText, 545-timeText.length()*7, 20);
				g.drawString(zoomText, 545-zoomText.length()*7, 492);
			}catch(Exception e){
				needRefresh = true;
			}
		}
		
		// puis je dessine le tout en une seul fois
		screenGraph.drawImage(backImage,0,0,this);
		
		// Cleared after every paint, so the next paint only copies the buffer unless redraw is
		// called.
		needRefresh = false;
	}
	
	/**
	 * cette methode permet d'ajouter ou de soustraire au zoom actuelle un zoom
	 * puis on recalcule la position en fonction du point d'ancrage donner
	 * puis on redessine le tout.
	 * @param zoom booblean pour savoir si on veut + ou -
	 * @param x coordoner x du point d'ancrage
	 * @param y coordoner y du point d'ancrage
	 */
	public void zoom(boolean zoom, int x, int y){
		float diff = board.getZoom();
		if(zoom)
			board.zoom();
		else
			board.unZoom();
		// diff is old/new zoom. Dividing the offset from (x,y) by it keeps that point fixed on
		// screen. For example, 100%→200%, x=275, position 100 gives (100-275)/0.5+275=-75.
		diff = diff/board.getZoom();
		board.setX((board.getX()-x)/diff+x);
		board.setY((board.getY()-y)/diff+y);
		this.redraw();
	}
	
	/**
	 * redessine simplement le tout
	 */
	public void redraw(){
		needRefresh = true;
		repaint();
	}
	
	@Override
	public void run() {repaint();}

	
	@Override
	public void mouseClicked(MouseEvent e){
		boolean buttonPressed = false;
		if(center.isOver(e.getX(), e.getY())){
			// on recentre le niveau à sa position initiale
			board.setX(275-(board.getWidth()/100.0)*board.getZoom()/2);
			board.setY(250-(board.getHeight()/100.0)*board.getZoom()/2+5);
			buttonPressed = true;
		}else if(fit.isOver(e.getX(), e.getY())){
			// on peut level prend toute la place c'est à dire comme l'initialisation
			board.scaleToSize(WIDTH_APPLET, HEIGHT_APPLET);
			buttonPressed = true;
		}else if(scale100.isOver(e.getX(), e.getY())){
			// comme le zoom à passer à autre chose on ajuste sa positon comme un simple zoom et fixe à 100
			float diff = board.getZoom()/100f;
			board.setZoom(100f);
			board.setX(((board.getX()-275)/diff)+275);
			board.setY(((board.getY()-250)/diff)+250);
			buttonPressed = true;
		}else if(plus.isOver(e.getX(), e.getY())){
			zoom(true, WIDTH_APPLET/2, HEIGHT_APPLET/2);
			buttonPressed = true;
		}else if(minus.isOver(e.getX(), e.getY())){
			zoom(false, WIDTH_APPLET/2, HEIGHT_APPLET/2);
			buttonPressed = true;
		}
		
		// A double click only zooms inside the viewing area. That area excludes 10 pixels at each
		// side, the 30 pixel title strip and the 25 pixel button bar. A click on a button never
		// also zooms.
		if(e.getX() > 10 && e.getX() < WIDTH_APPLET-10 && e.getY() > 30 && e.getY() < HEIGHT_APPLET-25 && e.getClickCount() > 1 && !buttonPressed){
			if(e.getButton() == MouseEvent.BUTTON1 && board.getZoom() < 2000){
				this.zoom(true, e.getX(), e.getY());
				buttonPressed = true;
			}else if(e.getButton() == MouseEvent.BUTTON2 && board.getZoom() > 2){
				this.zoom(false, e.getX(), e.getY());
				buttonPressed = true;
			}
			this.redraw();
		}else{
			if(buttonPressed){
				this.redraw();
			}
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Outside the viewing area the anchor isn't updated, so re-entering continues from the
		// last point inside.
		if(e.getX() > 10 && e.getX() < WIDTH_APPLET-10 && e.getY() > 30 && e.getY() < HEIGHT_APPLET-25){
			board.setX(board.getX()+e.getX() - mousePreviousX);
			board.setY(board.getY()+e.getY() - mousePreviousY);
			mousePreviousX = e.getX();
			mousePreviousY = e.getY();
		}
		this.redraw();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// This records the drag start so the first mouseDragged moves by the right amount.
		mousePreviousX = e.getX();
		mousePreviousY = e.getY();
	}
	
	@Override
	public void mouseMoved(MouseEvent e) {
		mouseCurrentX = e.getX();
		mouseCurrentY = e.getY();
		// petite pause pour limiter la frequence des rafraichissements
		this.redraw();
		try {
			// The 10 ms pause on the event thread limits how often hover repaints happen.
			Thread.sleep(10);
		} catch (InterruptedException e1) {}
	}
	
	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// A negative rotation (wheel away from the user) zooms in, anchored at the cursor.
		zoom(e.getWheelRotation() < 0, mouseCurrentX, mouseCurrentY);
		this.redraw();
	}
	
	@Override
	public void mouseReleased(MouseEvent e) {}
	@Override
	public void mouseEntered(MouseEvent e) {}
	/**
	 * quand la souris sort on ajuste les coordoner au centre du level si besoin est
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		// Moving the cursor to the centre clears any button highlight and makes wheel zoom anchor
		// at the centre.
		mouseCurrentX = 275;
		mouseCurrentY = 250;
		this.redraw();
	}

}
