/*
 * Runnable that does one of two jobs chosen by id. With id 0 it forwards the boolean flag to the
 * availability listener of a SetupHolder, if one is set. With any other id it builds a
 * SpeechRecognizer for a SpeechListener: from the first queried recognition service when that
 * listener asks for one, else an on-device recognizer when possible, else the default; it then
 * registers the listener, stores the recognizer on it, and reports a missing recognizer through
 * the pending result callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.speech.SpeechRecognizer;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.List;

public final class SpeechRecognizerSetup implements Runnable {
	public final int id;
	public final Object target;
	public final boolean flag;

	/**
	 * target must match id: a SetupHolder for 0, a SpeechListener for any other id, or the cast in
	 * run fails.
	 */
	public SpeechRecognizerSetup(Object obj, boolean z, int id) {
		this.id = id;
		this.target = obj;
		this.flag = z;
	}

	@Override
	public final void run() {
		switch (this.id) {
			case 0:
				boolean z = flag;
				Object obj = target;
				AvailabilityListener availabilityListener = ((SetupHolder) obj).listener;
				// Without a listener the availability flag is dropped.
				if (availabilityListener != null) {
					availabilityListener.notifyAvailability(z);
					return;
				}
				return;
			default:
				final boolean useOnDeviceRecognition = flag;
				final SpeechListener speechListener = (SpeechListener) target;

				SpeechRecognizer speechRecognizer;

				speechListener.log("Creating recognizer");
				// When set, binds to a recognition service found by intent query instead of the
				// platform default.
				if (speechListener.useRecognitionService) {
					ComponentName componentName = null;
					Context context = speechListener.context;
					if (context != null) {
						PackageManager packageManager = context.getPackageManager();
						List<ResolveInfo> queryIntentServices =
							packageManager.queryIntentServices(
								new Intent("android.speech.RecognitionService"),
								0
							);
						queryIntentServices.getClass();
						speechListener.log(
							"RecognitionService, found: " + queryIntentServices.size()
						);
						Iterator<ResolveInfo> iterator = queryIntentServices.iterator();
						while (iterator.hasNext()) {
							ResolveInfo next = iterator.next();
							ServiceInfo serviceInfo = next.serviceInfo;
							if (serviceInfo != null) {
								String packageName = serviceInfo.packageName;
								String serviceName = serviceInfo.name;

								speechListener.log(
									"RecognitionService: packageName: " + packageName + ", name: " + serviceName);
							}
						}

						ResolveInfo resolveInfo;
						if (!queryIntentServices.isEmpty()) {
							// The first matching service is used; with no match or no context,
							// componentName stays null and the default service is chosen.
							resolveInfo = (ResolveInfo) queryIntentServices.get(0);
						} else {
							resolveInfo = null;
						}
						if (resolveInfo != null
						) {
							ServiceInfo serviceInfo = resolveInfo.serviceInfo;
							if (serviceInfo != null) {
								componentName = new ComponentName(
									serviceInfo.packageName,
									serviceInfo.name
								);
							}
						}
					}
					speechRecognizer =
						SpeechRecognizer.createSpeechRecognizer(context, componentName);

					speechListener.log("Setting listener after intent lookup");
					speechRecognizer.setRecognitionListener(speechListener);
					speechListener.recognizer = speechRecognizer;

				} else {
					// On-device recognition needs API 31 or later, the flag set, and availability
					// on this device; otherwise the default path below runs.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
						if (useOnDeviceRecognition) {

							Context context = speechListener.context;
							context.getClass();
							if (SpeechRecognizer.isOnDeviceRecognitionAvailable(context)) {
								Context context2 = speechListener.context;
								context2.getClass();
								speechRecognizer =
									SpeechRecognizer.createOnDeviceSpeechRecognizer(context2);
								speechListener.log("Setting on device listener");
								speechRecognizer.setRecognitionListener(speechListener);
								speechListener.recognizer = speechRecognizer;
							}
						}
					}

					// Creates the default only when no recognizer is stored yet, whether from the
					// on-device step or an earlier run.
					if (speechListener.recognizer == null) {
						speechRecognizer =
							SpeechRecognizer.createSpeechRecognizer(speechListener.context);
						speechListener.log("Setting default listener");
						speechRecognizer.setRecognitionListener(speechListener);
						speechListener.recognizer = speechRecognizer;
					}
				}
				// The pending result callback receives the error once and is then cleared so it
				// cannot be answered again.
				if (speechListener.recognizer == null) {
					Log.e("SpeechToTextPlugin", "Speech recognizer null");
					MethodChannel.Result resultCallback = speechListener.callback;
					if (resultCallback != null) {
						resultCallback.error("recognizerNotAvailable", "Speech recognizer null", "");
					}
					speechListener.callback = null;
					return;
				}
				return;
		}
	}
}
