/*
 * Continuation that stores the resumed value, sets the sign bit of label, then re-enters the
 * owner's resume with itself as the continuation.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {

    public final Owner owner;
    public Object result;
    public int label;
	public PendingState pending;
    public Object scratch;


	public ResumeContinuation(Owner owner, ContinuationBase completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.resume(null, this);
    }
}
