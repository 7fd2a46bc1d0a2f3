package unnamed;

public final class SuspendDelegateD extends x6 {
    public boolean Z$0;
    public ad L$0;
    public Object result;
    public int label;
    public final ed this$0;

    public SuspendDelegateD(ed suspendDelegate, x6 continuation) {
        super(continuation);
        this.this$0 = suspendDelegate;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.a(null, this);
    }
}
