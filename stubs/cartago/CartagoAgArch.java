// Stand-in for CArtAgO's bridge to Jason, which no registry here serves: an agent architecture
// that runs makeArtifact and the @OPERATION methods of the agent's artifacts as its actions.
package cartago;

import jason.architecture.AgArch;
import jason.asSemantics.ActionExec;
import jason.asSyntax.ASSyntax;
import jason.asSyntax.NumberTerm;
import jason.asSyntax.StringTerm;
import jason.asSyntax.Structure;
import jason.asSyntax.Term;
import jason.asSyntax.Trigger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CartagoAgArch extends AgArch {

	private final List<Artifact> artifacts = new ArrayList<>();

	@Override
	public void act(ActionExec action) {
		Structure act = action.getActionTerm();
		try {
			// makeArtifact(Name, ClassName, Params, Id): Id is bound to Name
			if (act.getFunctor().equals("makeArtifact") && act.getArity() == 4) {
				// Params is ignored and the class is built with its no-argument constructor, and
				// Id is bound to Name; CArtAgO instead passes Params to the artifact's init and
				// binds Id to an artifact id.
				Artifact a = (Artifact) Class.forName(text(act.getTerm(1))).getDeclaredConstructor().newInstance();
				a.signals = type -> getTS().getC().addExternalEv(Trigger.parseTrigger("+" + type));
				artifacts.add(a);
				done(action, unify(action, act.getTerm(3), act.getTerm(0)));
				return;
			}
			for (Artifact a : artifacts) {
				for (Method m : a.getClass().getDeclaredMethods()) {
					if (m.isAnnotationPresent(OPERATION.class) && m.getName().equals(act.getFunctor())
							&& m.getParameterCount() == act.getArity()) {
						operate(action, a, m);
						return;
					}
				}
			}
		} catch (Exception e) {
			Throwable cause = e.getCause() != null ? e.getCause() : e;
			action.setFailureReason(ASSyntax.createAtom("action_failed"), cause.getMessage());
			done(action, false);
			return;
		}
		super.act(action);
	}

	// runs an operation: numbers go in as int, strings and atoms as String, feedback params are
	// unified afterwards with the action's arguments in their places
	private void operate(ActionExec action, Artifact a, Method m) throws Exception {
		Structure act = action.getActionTerm();
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			if (types[i] == OpFeedbackParam.class) {
				args[i] = new OpFeedbackParam<Object>();
			} else if (types[i] == int.class) {
				args[i] = (int) ((NumberTerm) act.getTerm(i)).solve();
			} else {
				args[i] = text(act.getTerm(i));
			}
		}
		m.setAccessible(true);
		m.invoke(a, args);
		boolean ok = true;
		for (int i = 0; i < args.length; i++) {
			Object v = args[i] instanceof OpFeedbackParam ? ((OpFeedbackParam<?>) args[i]).get() : null;
			if (v != null) {
				Term t = v instanceof Number ? ASSyntax.createNumber(((Number) v).doubleValue()) : ASSyntax.createString(v);
				ok = ok && unify(action, act.getTerm(i), t);
			}
		}
		done(action, ok);
	}

	private boolean unify(ActionExec action, Term arg, Term value) {
		return action.getIntention().peek().getUnif().unifies(arg, value);
	}

	private void done(ActionExec action, boolean result) {
		action.setResult(result);
		actionExecuted(action);
	}

	private static String text(Term t) {
		return t.isString() ? ((StringTerm) t).getString() : t.toString();
	}
}
