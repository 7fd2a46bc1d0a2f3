/*
 * Runs one typed lookup in Android SharedPreferences as a coroutine body, with caseIndex choosing
 * the kind: 0 boolean, 1 double, 2 long, 3 string list, 4 string, and any other value a check of
 * how a string list is stored. invoke copies the lambda through create for the given continuation
 * and runs invokeSuspend on the copy; create carries over the api, options and key. Every branch
 * reads the preferences that SharedPreferencesApi.getPreferences picks for the options, returns
 * null when the key is absent and returns without suspending.
 */
package unnamed;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import io.flutter.plugins.sharedpreferences.StringListLookupResultType;
import io.flutter.plugins.sharedpreferences.StringListResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SharedPreferencesReadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All six branches do the same thing, so the result here does not depend on caseIndex.
        int i = caseIndex;
        Object obj3;
        CoroutineScope p0 = (CoroutineScope) obj;
        Continuation p1 = (Continuation) obj2;
        switch (i) {
            case 0:
                obj3 = ((SharedPreferencesReadCoroutine) create(p0, p1)).invokeSuspend(Unit.INSTANCE);
                break;
            case 1:
                obj3 = ((SharedPreferencesReadCoroutine) create(p0, p1)).invokeSuspend(Unit.INSTANCE);
                break;
            case 2:
                obj3 = ((SharedPreferencesReadCoroutine) create(p0, p1)).invokeSuspend(Unit.INSTANCE);
                break;
            case 3:
                obj3 = ((SharedPreferencesReadCoroutine) create(p0, p1)).invokeSuspend(Unit.INSTANCE);
                break;
            case 4:
                obj3 = ((SharedPreferencesReadCoroutine) create(p0, p1)).invokeSuspend(Unit.INSTANCE);
                break;
            default:
                obj3 = ((SharedPreferencesReadCoroutine) create(p0, p1)).invokeSuspend(Unit.INSTANCE);
                break;
        }
        return obj3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SharedPreferencesApi sharedPreferencesImpl = api;
        SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions = options;
        String str = key;
        // Indices 0 to 4 are copied as they are; any other value becomes 5, which invokeSuspend
        // handles in its default branch all the same.
        switch (caseIndex) {
            case 0:
                Continuation continuation2 = continuation;
                return new SharedPreferencesReadCoroutine(sharedPreferencesImpl, sharedPreferencesPigeonOptions, str, continuation2, 0);
            case 1:
                Continuation continuation3 = continuation;
                return new SharedPreferencesReadCoroutine(sharedPreferencesImpl, sharedPreferencesPigeonOptions, str, continuation3, 1);
            case 2:
                Continuation continuation4 = continuation;
                return new SharedPreferencesReadCoroutine(sharedPreferencesImpl, sharedPreferencesPigeonOptions, str, continuation4, 2);
            case 3:
                Continuation continuation5 = continuation;
                return new SharedPreferencesReadCoroutine(sharedPreferencesImpl, sharedPreferencesPigeonOptions, str, continuation5, 3);
            case 4:
                Continuation continuation6 = continuation;
                return new SharedPreferencesReadCoroutine(sharedPreferencesImpl, sharedPreferencesPigeonOptions, str, continuation6, 4);
            default:
                Continuation continuation7 = continuation;
                return new SharedPreferencesReadCoroutine(sharedPreferencesImpl, sharedPreferencesPigeonOptions, str, continuation7, 5);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = null;
        int i = caseIndex;
        String str = key;
        SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions = options;
        SharedPreferencesApi sharedPreferencesImpl = api;
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (i) {
            case 0:
                // throwOnFailure rethrows if the lambda was resumed with a failed Result.
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences prefs = SharedPreferencesApi.getPreferences(sharedPreferencesImpl, sharedPreferencesPigeonOptions);
                // contains is checked first so a missing key yields null instead of the default
                // passed to the getter.
                if (prefs.contains(str)) {
                    obj2 = Boolean.valueOf(prefs.getBoolean(str, true));
                }
                return obj2;
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences prefs2 = SharedPreferencesApi.getPreferences(sharedPreferencesImpl, sharedPreferencesPigeonOptions);
                if (prefs2.contains(str)) {
                    // Doubles are kept as strings and turned back by JsonCodec with the api's
                    // codec; a null decode throws at getClass and a non-Double throws at the cast.
                    Object c = JsonCodec.decode(prefs2.getString(str, ""), (Codec) sharedPreferencesImpl.codec);
                    c.getClass();
                    obj2 = (Double) c;
                }
                return obj2;
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences prefs3 = SharedPreferencesApi.getPreferences(sharedPreferencesImpl, sharedPreferencesPigeonOptions);
                if (prefs3.contains(str)) {
                    try {
                        // A value written as an int makes getLong throw ClassCastException, so it
                        // is read with getInt and widened, e.g. a stored int 7 comes back as Long
                        // 7.
                        obj2 = new Long(prefs3.getLong(str, 0L));
                    } catch (ClassCastException e) {
                        obj2 = new Long(prefs3.getInt(str, 0));
                    }
                }
                return obj2;
            case 3:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences prefs4 = SharedPreferencesApi.getPreferences(sharedPreferencesImpl, sharedPreferencesPigeonOptions);
                if (prefs4.contains(str)) {
                    String string = prefs4.getString(str, "");
                    string.getClass();
                    String str2 = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
                    // Only strings with the list prefix but without the prefix-plus-"!" form are
                    // decoded here; the "!" form and strings lacking the prefix give null.
                    if (string.startsWith(str2) && !string.startsWith(str2 + "!")) {
                        // The stored string is read again and passed whole, prefix included, to
                        // the decoder.
                        Iterable<Object> iterable = (List) JsonCodec.decode(prefs4.getString(str, ""), (Codec) sharedPreferencesImpl.codec);
                        if (iterable != null) {
                            ArrayList list = new ArrayList<>();
                            obj2 = list;
                            for (Object obj4 : iterable) {
                                // Elements that are not Strings are dropped, e.g. ["a", 1, "b"]
                                // gives ["a", "b"]; a null decode leaves the result null.
                                if (obj4 instanceof String) {
                                    list.add(obj4);
                                }
                            }
                        }
                    }
                }
                return obj2;
            case 4:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences prefs5 = SharedPreferencesApi.getPreferences(sharedPreferencesImpl, sharedPreferencesPigeonOptions);
                if (prefs5.contains(str)) {
                    obj2 = prefs5.getString(str, "");
                }
                return obj2;
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                SharedPreferences prefs6 = SharedPreferencesApi.getPreferences(sharedPreferencesImpl, sharedPreferencesPigeonOptions);
                if (prefs6.contains(str)) {
                    String string2 = prefs6.getString(str, "");
                    string2.getClass();
                    // The "!" test must come first: a string with the prefix plus "!" also starts
                    // with the bare prefix and would otherwise be classed PLATFORM_ENCODED.
                    if (string2.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu!")) {
                        // Only the JSON_ENCODED result carries the stored string; the other two
                        // carry null.
                        obj2 = new StringListResult(string2, StringListLookupResultType.JSON_ENCODED);
                    } else {
                        obj2 = string2.startsWith("VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu") ? new StringListResult(null, StringListLookupResultType.PLATFORM_ENCODED) : new StringListResult(null, StringListLookupResultType.UNEXPECTED_STRING);
                    }
                }
                return obj2;
        }
    }

    /**
     * Fixed at construction and passed on by create, so each copy performs the same lookup.
     */
    public final int caseIndex;

    /**
     * Supplies the preferences through getPreferences and the codec used to decode doubles and
     * lists.
     */
    public final SharedPreferencesApi api;

    public final SharedPreferencesPigeonOptions options;

    /**
     * Preference key read by every branch.
     */
    public final String key;

    public SharedPreferencesReadCoroutine(SharedPreferencesApi sharedPreferencesImpl, SharedPreferencesPigeonOptions sharedPreferencesPigeonOptions, String str, Continuation continuation, int i) {
        // Arity 2 matches the scope and continuation pair that invoke takes.
        super(2, continuation);
        this.caseIndex = i;
        this.api = sharedPreferencesImpl;
        this.options = sharedPreferencesPigeonOptions;
        this.key = str;
    }
}
