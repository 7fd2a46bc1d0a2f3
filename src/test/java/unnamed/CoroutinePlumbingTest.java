/*
 * Exercises small coroutine helper classes against real kotlinx.coroutines objects. It covers
 * atomic field updaters on a Sync, a CombineOp whose integer kind picks what it does when folded
 * or invoked, and a ContinuationAdapter used as a flow collector. It also covers continuation
 * classes that call back into their owner when resumed. ROOT is a shared, stateless completion
 * with an empty context, passed wherever a parent continuation is needed, so the tests do not
 * affect one another.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.function.Consumer;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.NonCancellable;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.internal.AbortFlowException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutinePlumbingTest {
    /**
     * Outermost completion that ignores whatever result it gets, so a finished or suspended chain
     * has somewhere to end without side effects.
     */
    static final Continuation<Object> ROOT = new Continuation<>() {
        public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
        public void resumeWith(Object result) {}
    };

    @Test
    public void atomicUpdatersSetOnlyOnExpectedValue() {
        AtomicStateUpdaters u = new AtomicStateUpdaters();
        Sync s = new Sync();
        Waiter w = new Waiter();
        // compareAndSetState takes only the expected value and writes TERMINAL. Expecting TERMINAL
        // fails on a fresh Sync, while expecting null succeeds, as the assertSame below confirms.
        assertFalse(u.compareAndSetState(s, SyncState.TERMINAL));
        assertTrue(u.compareAndSetState(s, null));
        // Result and tail take the expected value and then the new one; each fails while the
        // expected value differs from the current null.
        assertFalse(u.compareAndSetResult(s, "x", "y"));
        assertTrue(u.compareAndSetResult(s, null, "y"));
        assertFalse(u.compareAndSetTail(s, w, w));
        assertTrue(u.compareAndSetTail(s, null, w));
        assertSame(SyncState.TERMINAL, s.state);
        assertEquals("y", s.result);
        assertSame(w, s.tail);
    }

    @Test
    public void combineFoldsRealContexts() {
        CoroutineContext acc = new CoroutineName("a").plus(Dispatchers.getUnconfined()).plus(NonCancellable.INSTANCE);
        CoroutineContext other = new CoroutineName("b").plus(Dispatchers.getIO());
        // Folded with kind 1, the result acts like plus: name b replaces a and IO replaces
        // Unconfined, leaving NonCancellable first, so it equals acc.plus(other).
        CoroutineContext combined = (CoroutineContext) other.fold(acc, new CombineOp(1));
        // Kind 0 joins each element's text with a comma and space, starting from the empty string;
        // kind 6 counts elements, giving 3.
        assertEquals("NonCancellable, CoroutineName(b), Dispatchers.IO", combined.fold("", new CombineOp(0)));
        assertEquals(acc.plus(other), combined);
        assertEquals(3, combined.fold(0, new CombineOp(6)));
        CoroutineName name = new CoroutineName("c");
        // Folding one element into the empty context returns that same element rather than a new
        // combined context.
        assertSame(name, name.fold(EmptyCoroutineContext.INSTANCE, new CombineOp(1)));
    }

    @Test
    public void kind5FailsTheDeferred() {
        CompletableDeferred<Object> failed = CompletableDeferredKt.CompletableDeferred(null);
        CompletableDeferred<Object> cancelled = CompletableDeferredKt.CompletableDeferred(null);
        IllegalStateException cause = new IllegalStateException("x");
        // Kind 5 given a cause completes the deferred exceptionally with exactly that cause. Given
        // null, it cancels the deferred, which then reports a CancellationException.
        new CombineOp(5).invoke(new on((JobSupport) failed), cause);
        new CombineOp(5).invoke(new on((JobSupport) cancelled), null);
        assertSame(cause, failed.getCompletionExceptionOrNull());
        assertTrue(cancelled.getCompletionExceptionOrNull() instanceof CancellationException);
        assertTrue(cancelled.isCancelled());
    }

    @Test
    public void adapterCollectsARealFlow() throws Throwable {
        Flow<Integer> flow = FlowKt.asFlow(Arrays.asList(1, 2, 3));
        List<Object> seen = new ArrayList<>();
        // Kind 0 hands each emitted value to the Consumer, so seen ends up as the flow's values in
        // order.
        flow.collect(new ContinuationAdapter(0, (Consumer<Object>) seen::add), ROOT);
        assertEquals(Arrays.asList(1, 2, 3), seen);
        ys first = new ys();
        // Kind 9 stops collection after the first value by throwing AbortFlowException owned by
        // this adapter; first.e records that single value as 1.
        ContinuationAdapter stopper = new ContinuationAdapter(9, first);
        AbortFlowException stop = assertThrows(AbortFlowException.class, () -> flow.collect(stopper, ROOT));
        assertSame(stopper, stop.owner);
        assertEquals(1, first.e);
    }

    @Test
    public void continuationsReenterOwnerWithSignBit() {
        // Each continuation below, when resumed, stores the result, sets the sign bit of label and
        // calls its owner with itself. Every owner returns COROUTINE_SUSPENDED, so the chain halts
        // there and the stored state can be inspected.
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        List<Object> seen = new ArrayList<>();
        // Completion for the two delegates; invokeSuspend just returns its input.
        ContinuationImpl done = new ContinuationImpl(ROOT) { protected Object invokeSuspend(Object r) { return r; } };
        ResumeContinuation r = new ResumeContinuation(new Owner() {
            public Object resume(Object o, Continuation<?> c) { seen.add(c); return suspended; }
        }, new ContinuationBase(ROOT) { protected Object invokeSuspend(Object o) { return o; } });
        SetBoolContinuation s = new SetBoolContinuation(new SharedStore() {
            public Object setBool(String k, boolean v, SharedPreferencesPigeonOptions o, Continuation<?> c) { seen.add(c); return suspended; }
        }, ROOT);
        SuspendDelegate d = new SuspendDelegate(new e9(null) {
            public Object k(Object o, boolean f, Continuation<?> c) { seen.add(c); return suspended; }
        }, done);
        SuspendDelegateD dd = new SuspendDelegateD(new ed() {
            public Object a(Object o, Continuation<?> c) { seen.add(c); return suspended; }
        }, done);
        r.resumeWith("r");
        s.resumeWith("s");
        d.resumeWith("d");
        dd.resumeWith("dd");
        assertEquals(Arrays.asList(r, s, d, dd), seen);
        // A negative label shows the sign bit was set before re-entering the owner, the mark that
        // the state machine is resuming rather than starting.
        assertTrue(r.label < 0 && s.label < 0 && d.label < 0 && dd.label < 0);
        assertEquals(Arrays.asList("r", "s", "d", "dd"), Arrays.asList(r.result, s.result, d.result, dd.result));
    }

    @Test
    public void chainedContextKeepsNestedContextAndHolderIsDisabled() {
        a7 root = new a7() {};
        ChainedContext inner = new ChainedContext(root, new ah() {});
        // Wrapping a ChainedContext keeps it whole as left instead of flattening its parts.
        assertSame(inner, new ChainedContext(inner, new ah() {}).left);
        Delegate delegate = new Delegate() {};
        DelegateProvider holder = new DelegateHolder(delegate);
        // The holder reports itself disabled yet still hands back the delegate it was given.
        assertFalse(holder.isEnabled());
        assertSame(delegate, holder.getDelegate());
    }
}
