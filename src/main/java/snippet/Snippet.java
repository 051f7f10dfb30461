/*
 * Declares stream, goal-result and text fields like those used by the socket client, but its
 * constructor always throws an Error with a fixed message, so no instance of this class can ever
 * be created.
 */
package snippet;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import alice.tuprolog.SolveInfo;

public class Snippet {

	
	ObjectOutputStream out;

	
	ObjectInputStream in;
	SolveInfo sinfo;
	
	String res;
	
	
	public Snippet() {
		
		throw new Error("Unresolved compilation problems: \n"
				+ "\tObjectOutputStream cannot be resolved to a type\n"
				+ "\tObjectOutputStream cannot be resolved to a type\n"
				+ "\tsock cannot be resolved\n"
				+ "\tSyntax error on token(s), misplaced construct(s)\n"
				+ "\tSyntax error on token \"\"new\"\", delete this token\n"
				+ "\tObjectInputStream cannot be resolved to a type\n"
				+ "\tObjectInputStream cannot be resolved to a type\n"
				+ "\tsock cannot be resolved\n"
				+ "\tSolveInfo cannot be resolved to a type\n"
				+ "\tSolveInfo cannot be resolved to a type\n"
				+ "\tObjectInputStream cannot be resolved to a type\n"
				+ "\tSolveInfo cannot be resolved to a type\n");
	}
	
	
}
