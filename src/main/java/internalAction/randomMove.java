/*
 * Jason internal action that binds its first argument to one of four single-letter direction
 * strings, picked at random, for agents that move blindly.
 */
package internalAction;

import jason.asSemantics.DefaultInternalAction;
import jason.asSemantics.TransitionSystem;
import jason.asSemantics.Unifier;
import jason.asSyntax.StringTermImpl;
import jason.asSyntax.Term;

import java.util.Random;

public class randomMove extends DefaultInternalAction {
	// generate a random number, used to move randomly
    private static final long serialVersionUID = 1L;
	

	@Override
    public Object execute(TransitionSystem ts, Unifier un, Term[] args) throws Exception { 
		
		// nextInt(4)+1 gives 1 to 4, so each case below is reachable; the unify result is ignored
		// and the action always succeeds.
		int r = new Random().nextInt(4)+1;
		switch (r) {
		case 1: 
			un.unifies(new StringTermImpl("e"), args[0]);
			break;
		case 2:
			un.unifies(new StringTermImpl("n"), args[0]);
			break;
		case 3:
			un.unifies(new StringTermImpl("w"), args[0]);
			break;
		case 4:
			un.unifies(new StringTermImpl("s"), args[0]);
			break;

		}
		return true;

	}
}
