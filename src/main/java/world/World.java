/*
 * Runs the game world: a tuProlog engine loaded from prolog/world.pl and seeded with random
 * blocked cells, plus a Swing monitor that draws it. As a thread it serves port 1099 one
 * connection at a time. For each connection it reads a single string goal, solves op(clientId,
 * goal), writes back the SolveInfo, then closes the socket and repaints.
 */
package world;

import alice.tuprolog.InvalidTermException;
import alice.tuprolog.InvalidTheoryException;
import alice.tuprolog.MalformedGoalException;
import alice.tuprolog.Prolog;
import alice.tuprolog.SolveInfo;
import alice.tuprolog.Struct;
import alice.tuprolog.Term;
import alice.tuprolog.Theory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;

public class World extends Thread {
	
	private final Prolog p;
	private final Random r;
	private final WorldMonitor wm;
	
	public World() throws FileNotFoundException, IOException, InvalidTheoryException, MalformedGoalException {
		
		p = new Prolog();
		r = new Random();
		wm = new WorldMonitor(this);
		
		Theory theory = new Theory(new FileInputStream(new File("prolog/world.pl")));
		p.setTheory(theory);
		
		// 500 random asserts over 0..99 may repeat a cell, and the monitor draws only the 20 by 20
		// corner, so far fewer blocks show on screen.
		for (int i = 0; i < 500; i++) {
			int x = r.nextInt(100);
			int y = r.nextInt(100);
			p.solve("assert(block(" + x + "," + y + ")).");
		}
		
		WorldMonitor.buildFrame(wm);
		wm.repaint();
		
	}
	
	@Override
	public void run() {
		try {
			ServerSocket ss = new ServerSocket(1099);

			while(true) {
				
				Socket s = ss.accept();
				
				try {
					ObjectInputStream ois = new ObjectInputStream(s.getInputStream()) {
						@Override
						protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
							// Any object that needs a class lookup fails here with
							// InvalidClassException, which lands in the IOException handler below,
							// so of object types only strings reach the solver.
							throw new InvalidClassException(desc.getName(), "only text messages are accepted");
						}

						@Override
						protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
							throw new InvalidClassException("proxy", "only text messages are accepted");
						}
					};
					Object mo = ois.readObject();
					if (mo instanceof String) {
						String msg = (String) mo;


						ObjectOutputStream oos = new ObjectOutputStream(s.getOutputStream());
						try {
					
							String playerid = s.getInetAddress().toString().replace(".", "").replace("-","").replace("/","");
							System.out.println("Executing: op(" + playerid + "," + msg + ").");
							synchronized (p) {			
								SolveInfo sol = p.solve(new Struct("op", Term.createTerm(playerid), Term.createTerm(msg)));
								oos.writeObject(sol);
								System.out.println(sol);
								
							}
						} catch (InvalidTermException e){
							// A goal text that does not parse is answered with the exception
							// itself, which the client's SolveInfo cast rejects, sending the
							// client into its error branch.
							oos.writeObject(e);
						}
						oos.flush();
					}

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				s.close();
				wm.repaint();
			}
			
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public static void main(String[] args) {
		
		try {
			new World().start();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (InvalidTheoryException e) {
			e.printStackTrace();
		} catch (MalformedGoalException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	public boolean block(int x, int y) {
		try {
			SolveInfo s = p.solve("block(" + x + "," + y + ").");
			return s.isSuccess();
		} catch (MalformedGoalException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public Prolog getProlog() {
		return p;
	}
}
