/*
 * Runs randomMove many times, each with a fresh Unifier, and checks that the variable was bound to
 * each of the four direction strings at least once and to nothing else.
 */
package internalAction;

import static org.junit.Assert.assertEquals;

import jason.asSemantics.Unifier;
import jason.asSyntax.StringTerm;
import jason.asSyntax.Term;
import jason.asSyntax.VarTerm;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

public class randomMoveTest {

	@Test
	public void bindsItsArgumentToEachDirection() throws Exception {
		Set<String> seen = new TreeSet<>();
		for (int i = 0; i < 100; i++) {
			Unifier un = new Unifier();
			new randomMove().execute(null, un, new Term[] { new VarTerm("D") });
			seen.add(((StringTerm) un.get("D")).getString());
		}
		assertEquals(Set.of("e", "n", "s", "w"), seen);
	}
}
