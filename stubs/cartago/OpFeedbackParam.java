// Stand-in for CArtAgO, which no registry here serves: the value an operation sets for its caller.
package cartago;

public class OpFeedbackParam<T> {

	private T value;

	public void set(T value) {
		this.value = value;
	}

	public T get() {
		return value;
	}
}
