/*
 * Gives agents operations that each open a fresh socket to port 1099 on the local host, send one
 * Prolog goal as a serialized string, and read back one serialized SolveInfo. The world server
 * runs that goal as op(id,goal) and returns its result, from which pos, smell and move copy bound
 * variables into feedback parameters. Errors end newplayer, pos and bomb with failed, while smell
 * and move signal error and return without setting feedback.
 */
package artifacts;

import alice.tuprolog.SolveInfo;
import alice.tuprolog.Term;

import cartago.Artifact;
import cartago.OPERATION;
import cartago.OpFeedbackParam;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class PlayerArtifact extends Artifact {

	@OPERATION
	void newplayer() {
        try (Socket sock = new Socket(InetAddress.getLocalHost(), 1099)) {
            ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());      
            out.writeObject("new");
            
            // The input stream is built only after the goal is written, because its constructor
            // waits for the server's stream header. The server sends that header only after
            // reading the goal, so the reverse order would leave both sides waiting.
            ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
            @SuppressWarnings("unused")
			SolveInfo sinfo = (SolveInfo) in.readObject();
            
        } catch (Exception e) {
            failed("Registration failed");
            e.printStackTrace();
        }
	}

	
	@OPERATION
	void pos(OpFeedbackParam<Integer> xRes,
			        OpFeedbackParam<Integer> yRes) {
	    Term xTerm = null;
	    Term yTerm = null;
	    
	    int x = -1;
	    int y = -1;
	    
        try (Socket sock = new Socket(InetAddress.getLocalHost(), 1099)) {
            
	        ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());      
	        out.writeObject("pos(X,Y)");
	        out.flush();
	        
	        ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
	        SolveInfo sinfo = (SolveInfo) in.readObject();
			
	        // If the goal has no solution, getTerm throws and the catch fails the operation; a
	        // bound value that is not an integer fails the same way through parseInt.
	        xTerm = sinfo.getTerm("X");
	        yTerm = sinfo.getTerm("Y");
			
			x = Integer.parseInt(xTerm.toString());
			y = Integer.parseInt(yTerm.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
			failed("Prolog error");
			return;
		}
			
		// return x,y
        xRes.set(x);		
		yRes.set(y);
	}

	@OPERATION
	void bomb() {
        try (Socket sock = new Socket(InetAddress.getLocalHost(), 1099)) {
            
            ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());      
            out.writeObject("bomb");
            
            ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
			@SuppressWarnings("unused")
			SolveInfo sinfo = (SolveInfo) in.readObject();
			
		} catch (Exception e) {
			e.printStackTrace();
			failed("Prolog error");
		}
	}
	
	@OPERATION
	void smell(int x, int y, OpFeedbackParam<String> res) {
		Term term = null;
		String result;
		
        try (Socket sock = new Socket(InetAddress.getLocalHost(), 1099)) {
	        ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());      
	        out.writeObject("smell(" + x + "," + y + ",Z)");
	        out.flush();
	        
	        ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
	        SolveInfo sinfo = (SolveInfo) in.readObject();
			
		// A failed smell query is reported to the agent as the text block, not as an error.
		if(sinfo.isSuccess()){
			term = sinfo.getVarValue("Z");
			result = term.toString();	
		} else {
			result = "block";
		}

		} catch (Exception e) {
			signal("error");
			e.printStackTrace();
			return;
		}
			
		res.set(result);
	}
	
	// Receiving the S from move, update the status in Jason
	@OPERATION
	void move(String cardinal, OpFeedbackParam<String> status) {
        Term term = null;
        String value = "";

        try (Socket sock = new Socket(InetAddress.getLocalHost(), 1099)) {

            ObjectOutputStream out = new ObjectOutputStream(sock.getOutputStream());      
            // The direction text is spliced in as it is, so e yields the goal move(e,S).
            out.writeObject("move(" + cardinal + ",S)");

            ObjectInputStream in = new ObjectInputStream(sock.getInputStream());
            SolveInfo sinfo = (SolveInfo) in.readObject();

            if(sinfo.isSuccess()){
                term = sinfo.getVarValue("S");
                value = term.toString();
            } else {
                // A failed move goal is reported to the agent as died.
                value = "died";
            }
        } catch (Exception e) {
            e.printStackTrace();
            signal("error");
            return;
        }   

        status.set(value);

    }	
}
