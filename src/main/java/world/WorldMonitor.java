/*
 * Draws the world as a 20 by 20 grid scaled to the panel, all read from the world's Prolog engine
 * on each repaint. Blocked cells are black and open ones green; then player cells are drawn blue
 * and labelled with their id, and bomb cells are drawn red.
 */
package world;

import alice.tuprolog.MalformedGoalException;
import alice.tuprolog.NoSolutionException;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

public class WorldMonitor extends JPanel {
	
	private static final long serialVersionUID = -7859975998112971561L;
	private final World w;
	private static final int SIZE = 20;
	
	public WorldMonitor(World w) {
		this.w = w;
	}
	
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		int xspan = getWidth()/SIZE;
		int yspan = getHeight()/SIZE;
		
		// paint each cell of the world
		for (int i = 0; i< SIZE * SIZE; i++) {
			int x = i % SIZE;
			int y = i / SIZE;
			if (w.block(x, y)) {
				g.setColor(Color.BLACK);
			} else {
				g.setColor(Color.GREEN);
			}
			// Rows are flipped so y grows upward: with a 500 pixel tall panel each row is 25 high,
			// and y=0 is filled from 475 down to 500.
			g.fillRect(x*xspan, getHeight()-yspan-y*yspan, xspan, yspan);
		}
		try {
			SolveInfo s = w.getProlog().solve("findall([P,X,Y],player(P,X,Y),L).");
			Struct l = (Struct) s.getVarValue("L");
			while(!l.isEmptyList()) {
				Struct p = (Struct) l.listHead();
				// Each list entry is [P,X,Y], so X and Y are its second and third elements;
				// getTerm resolves the bound variable to its number.
				int x = ((alice.tuprolog.Number) p.listTail().listHead().getTerm()).intValue();
				int y = ((alice.tuprolog.Number) p.listTail().listTail().listHead().getTerm()).intValue();
				g.setColor(Color.BLUE);
				g.fillRect(x*xspan, getHeight()-yspan-y*yspan, xspan, yspan);
				
				g.drawString(p.getArg(0).toString(), x*xspan, getHeight()-yspan-y*yspan);


				l = l.listTail();
			}
			
			// Bombs are painted last, so a bomb on a player's cell covers that player's blue fill.
			SolveInfo sb = w.getProlog().solve("findall([X,Y],bomb(X,Y),L).");
			Struct lb = (Struct) sb.getVarValue("L");
			while(!lb.isEmptyList()) {
				Struct p = (Struct) lb.listHead();
				int x = ((alice.tuprolog.Number) p.listHead()).intValue();
				int y = ((alice.tuprolog.Number) p.listTail().listHead()).intValue();
				g.setColor(Color.RED);
				g.fillRect(x*xspan, getHeight()-yspan-y*yspan, xspan, yspan);

				lb = lb.listTail();
			}
			
		} catch (MalformedGoalException e) {
			e.printStackTrace();
		} catch (NoSolutionException e) {
			e.printStackTrace();
		}
	}
	
	public static void buildFrame(WorldMonitor w) {
		JFrame frame = new JFrame("MAS Lab");
		frame.setContentPane(w);
		frame.setSize(510, 530);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
	
}
