// Stand-in for CArtAgO, which no registry here serves: the base class of an artifact.
package cartago;

import java.util.function.Consumer;

public abstract class Artifact {

	// where signals go: set by the agent architecture that made the artifact
	Consumer<String> signals = type -> { };

	// ends the operation as failed with this message
	protected void failed(String msg) {
		throw new IllegalStateException(msg);
	}

	// hands a signal to the agent that called the operation
	protected void signal(String type) {
		signals.accept(type);
	}
}
