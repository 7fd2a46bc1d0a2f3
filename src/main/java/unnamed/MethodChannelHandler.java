/*
 * Routes Flutter platform-channel calls to Android features, with one handler instance per channel
 * chosen by index. The features are: light sensor presence, a USB light meter, location permission
 * and photo tagging, device and app details, silence trimming of recordings, file sharing, and
 * folder access through the storage access framework. onMethodCall switches on index and then on
 * the method name, reading helpers owned by the activity; a null helper throws
 * UninitializedPropertyAccessException. Quick calls reply on the calling thread, while photo
 * tagging, silence trimming and zip sharing start a Thread and pass the Result to the task. Folder
 * picking parks its Result on the activity until the picker returns, and only one pick may be
 * pending at a time.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.Settings;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import pl.haustechnika.haustechnika.MainActivity;

/**
 * Holds no state of its own beyond its two final fields; every call reads the activity's helper
 * fields at the moment it runs, so a helper set on the activity after construction is still seen
 * by later calls.
 */
public final class MethodChannelHandler implements MethodChannel.MethodCallHandler {

    /**
     * Serves as the Context for settings, package and intent lookups, and owns the helpers the
     * calls use plus pendingFolderResult, which this class both sets and clears.
     */
    public final MainActivity activity;
    // Selects the channel handled by this instance.
    public final int index;

    /**
     * Index 0 to 4 pick the sensor, meter, location, device and audio branches, 5 goes to
     * handleShare, and any other value, including a negative one, reaches the folder-access
     * branch.
     */
    public MethodChannelHandler(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    /**
     * Each branch answers result once, either directly or later through a background task or the
     * activity. A null helper in branches 0 to 3 throws out of this method without a reply, while
     * the default branch catches its exceptions and turns them into an error reply.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (index) {
            case 0: {
                // "has" replies whether a light sensor object is present. Any other string goes to
                // result.notImplemented().
                if (call.method.equals("has")) {
                    // The reply is false when the helper's sensor field is null, not an error;
                    // only a missing helper object throws.
                    LightSensorRef light = activity.lightSensor;
                    if (light == null) {
                        // Mirrors a Kotlin lateinit read: a null helper throws
                        // UninitializedPropertyAccessException named after the property, and the
                        // throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("light");
                        throw null;
                    }
                    result.success(light.sensor != null);
                } else {
                    result.notImplemented();
                }
                break;
            }

            case 1: {
                String callMethod = call.method;

                // Each hash case checks equals again because different strings can share a hash
                // code. A hash match with a different name leaves the switch and ends at
                // result.notImplemented().
                switch (callMethod.hashCode()) {
                    case 109757538:
                        // When the driver is already reading, the reply is true and nothing else
                        // happens, so repeated start calls do not search for or reopen the meter.
                        if (callMethod.equals("start")) {
                            SonelLuxDriver driver = activity.sonelDriver;
                            if (driver == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sonel");
                                throw null;
                            }

                            boolean started = true;
                            if (!driver.reading) {
                                // No meter found: the driver reports the error through its own
                                // reportError and the reply is false.
                                UsbDevice device = driver.findMeter();
                                if (device == null) {
                                    driver.reportError("Nie widzę miernika Sonel na USB");
                                    started = false;
                                } else {
                                    UsbManager usbManager = driver.usbManager;
                                    // A null UsbManager also gives false, but without any error
                                    // report.
                                    if (usbManager != null) {
                                        if (!usbManager.hasPermission(device)) {
                                            // Stores the driver and device in pendingState before
                                            // asking, because requestPermission returns at once
                                            // and the user's answer arrives later as a broadcast;
                                            // the 4 is passed to PendingAction unchanged.
                                            driver.pendingState = new PendingAction(4, driver, device);
                                            // setPackage limits the broadcast to this app.
                                            // FLAG_MUTABLE lets the system add the permission
                                            // extras to the intent, and FLAG_UPDATE_CURRENT
                                            // refreshes an earlier PendingIntent that has request
                                            // code 0.
                                            usbManager.requestPermission(device, PendingIntent.getBroadcast(
                                                driver.context, 0,
                                                (new Intent("pl.haustechnika.haustechnika.SONEL_USB"))
                                                    .setPackage(driver.context.getPackageName()),
                                                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
                                        } else {
                                            driver.openPort(device);
                                        }
                                    } else {
                                        started = false;
                                    }
                                }
                            }
                            // true means the start was begun or was already running; while
                            // permission is still pending the port is not yet open, and the reply
                            // is sent anyway.
                            result.success(started);
                            return;
                        }
                        break;

                    case 3540558:
                        // Only checks that findMeter sees a device; it neither opens nor reads the
                        // port, so an attached meter that is not reading still gives true.
                        if (callMethod.equals("stan")) {
                            SonelLuxDriver sonel = activity.sonelDriver;
                            if (sonel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sonel");
                                throw null;
                            }
                            boolean present = false;
                            if (sonel.findMeter() != null) {
                                present = true;
                            }
                            result.success(present);
                            return;
                        }
                        break;

                    case 3540994:
                        if (callMethod.equals("stop")) {
                            SonelLuxDriver stopDriver = activity.sonelDriver;
                            if (stopDriver == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("sonel");
                                throw null;
                            }
                            // Closes the port and replies true whatever state the driver was in,
                            // including when it was never started.
                            stopDriver.closePort();
                            result.success(true);
                            return;
                        }
                }
                // Reached by unknown names and by hash matches whose equals check failed.
                result.notImplemented();
                break;
            }

            case 2: {

                String callMethod = call.method;

                if (callMethod.equals("permission")) {
                    ImagePickerHelper geo = activity.locationHelper;
                    if (geo == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("geo");
                        throw null;
                    }

                    // checkSelfPermission returns 0 (PERMISSION_GRANTED) for a held permission, so
                    // the reply is true if either fine or coarse location is granted and false
                    // only when both are denied.
                    Context context = geo.context;
                    boolean granted = true;
                    if (context.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") != 0
                            && context.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION") != 0) {
                        granted = false;
                    }
                    result.success(granted);
                } else if (callMethod.equals("tag")) {
                    // A missing or blank path is rejected before any thread starts, so this error
                    // reaches Dart on the calling thread.
                    String photoPath = (String) call.argument("path");
                    if (photoPath == null || StringsKt.isBlank(photoPath)) {
                        result.error("geo", "brak ścieżki zdjęcia", null);
                        return;
                    }

                    Integer msArg = (Integer) call.argument("timeoutMs");
                    // Defaults are 6000 ms for timeoutMs and 120000 ms for allowStaleMs; both
                    // arrive as Integer and are widened to long for the task.
                    long timeoutMs = (long) (msArg != null ? msArg : 6000);

                    msArg = (Integer) call.argument("allowStaleMs");
                    long allowStaleMs = (long) (msArg != null ? msArg : 120000);

                    // software, subject and comment may each be null and are passed on unchanged.
                    String software = (String) call.argument("software");
                    String subject = (String) call.argument("subject");
                    String comments = (String) call.argument("comment");

                    // Tagging runs on a new thread and PhotoTagTask receives result, so this
                    // branch returns without replying itself.
                    new Thread(new PhotoTagTask(activity, photoPath, timeoutMs, allowStaleMs, software, subject, comments, result)).start();
                } else {
                    result.notImplemented();
                }
                break;
            }

            case 3: {
                // The activity is the Context for every lookup and startActivity call in this
                // branch.
                Context ctx = activity;
                String callMethod = call.method;

                switch (callMethod.hashCode()) {
                    case -1263203643:
                        if (callMethod.equals("openUrl")) {
                            String url = (String) call.argument("url");
                            if (url == null || StringsKt.isBlank(url)) {
                                result.error("openUrl", "brak adresu", null);
                                return;
                            }

                            boolean openSuccess;
                            try {
                                // Uri.parse does not validate, so a malformed URL fails at startActivity.
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url))
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // Any exception from startActivity, such as no app able to handle
                                // the URI, becomes a false reply instead of a channel error.
                                ctx.startActivity(intent);
                                openSuccess = true;
                            } catch (Exception ignored) {
                                openSuccess = false;
                            }
                            result.success(openSuccess);
                            return;
                        }
                        break;
                    case 3355:
                        if (callMethod.equals("id")) {
                            // The try/catch with Result.Failure follows Kotlin runCatching: a
                            // thrown lookup becomes a failure object, which then maps to null.
                            Object androidIdResult;
                            try {
                                androidIdResult = Settings.Secure.getString(ctx.getContentResolver(), "android_id");
                            } catch (Throwable error) {
                                androidIdResult = ResultKt.createFailure(error);
                            }

                            String androidId = null;
                            if (!(androidIdResult instanceof Result.Failure)) {
                                androidId = (String) androidIdResult;
                            }

                            // Both a failed lookup and a null setting reply with an empty string,
                            // so the reply is always a String.
                            result.success(androidId != null ? androidId : "");
                            return;
                        }
                        break;

                    case 3373707:
                        if (callMethod.equals("name")) {
                            // cleanModel is the trimmed Build.MODEL, or empty when MODEL is null;
                            // it feeds both the built name and the check against the user-set
                            // name.
                            String modelName = Build.MODEL;
                            String cleanModel = "";
                            if (modelName != null) {
                                cleanModel = StringsKt.trim(modelName).toString();
                            }

                            // A failed settings lookup counts as a missing name.
                            String[] candidates = new String[3];
                            // Slots 0 and 1 both read Settings.Global device_name and slot 2 reads
                            // Settings.Secure bluetooth_name; the slot order sets priority,
                            // because the first usable entry wins below.
                            Object globalName;
                            try {
                                globalName = Settings.Global.getString(ctx.getContentResolver(), "device_name");
                            } catch (Throwable error) {
                                globalName = ResultKt.createFailure(error);
                            }
                            candidates[0] = globalName instanceof Result.Failure ? null : (String) globalName;
                            Object globalNameAgain;
                            try {
                                globalNameAgain = Settings.Global.getString(ctx.getContentResolver(), "device_name");
                            } catch (Throwable error) {
                                globalNameAgain = ResultKt.createFailure(error);
                            }
                            candidates[1] = globalNameAgain instanceof Result.Failure ? null : (String) globalNameAgain;
                            Object bluetoothName;
                            try {
                                bluetoothName = Settings.Secure.getString(ctx.getContentResolver(), "bluetooth_name");
                            } catch (Throwable error) {
                                bluetoothName = ResultKt.createFailure(error);
                            }
                            candidates[2] = bluetoothName instanceof Result.Failure ? null : (String) bluetoothName;

                            List<String> nameCandidates = new ArrayList<>();
                            // Drops null slots and keeps the remaining order.
                            for (int candidateIndex = 0; candidateIndex < candidates.length; ++candidateIndex) {
                                String candidate = candidates[candidateIndex];
                                if (candidate != null) {
                                    nameCandidates.add(candidate);
                                }
                            }

                            List<String> cleanNames = new ArrayList<>();
                            Iterator iterator = nameCandidates.iterator();

                            // Trims each candidate, so a name made only of spaces becomes empty
                            // here and is skipped by the next loop.
                            while (iterator.hasNext()) {
                                String name = (String) iterator.next();
                                String trimmed = null;
                                if (name != null) {
                                    trimmed = StringsKt.trim(name).toString();
                                }
                                if (trimmed != null) {
                                    cleanNames.add(trimmed);
                                }
                            }

                            // First non-empty name that is not the literal text "null".
                            String userName = null;
                            Iterator cleanIterator = cleanNames.iterator();
                            // Example: trimmed candidates "", "NULL" and "Tab A" give userName
                            // "Tab A"; when none qualify, userName stays null and the built name
                            // is used.
                            while (cleanIterator.hasNext()) {
                                String name = (String) cleanIterator.next();
                                if (name.length() > 0 && !name.equalsIgnoreCase("null")) {
                                    userName = name;
                                    break;
                                }
                            }

                            String finalName;

                            // An empty model gives the name Android; otherwise the manufacturer is
                            // put in front unless the model already starts with it.
                            if (cleanModel.length() == 0) {
                                finalName = "Android";
                            } else {
                                String maker = Build.MANUFACTURER;
                                if (maker == null) {
                                    maker = "";
                                }

                                // Case-insensitive prefix test over the manufacturer's length.
                                // MODEL "SM-T500" with maker "samsung" fails and becomes "Samsung
                                // SM-T500", while MODEL "Samsung X" passes and stays as is. An
                                // empty maker always passes, since a zero-length region matches.
                                if (cleanModel.regionMatches(true, 0, maker, 0, maker.length())) {
                                    finalName = cleanModel;
                                } else {
                                    String mkString = maker;
                                    if (maker.length() > 0) {
                                        char firstChar = maker.charAt(0);
                                        String firstLetter = String.valueOf(firstChar);
                                        // Only the first character is upper-cased, using
                                        // Locale.ROOT so the result does not depend on the device
                                        // language; the rest of the maker keeps its case.
                                        String firstCharUpper = firstLetter.toUpperCase(Locale.ROOT);
                                        mkString = firstCharUpper + maker.substring(1);
                                    }
                                    // Joins maker and model with one space and trims the edges of
                                    // the result.
                                    finalName = StringsKt.trim(mkString + ' ' + cleanModel).toString();
                                }
                            }

                            // A user-set name replaces the name built above. If it fails the check
                            // against a known model, the model is appended, e.g. "Kitchen tablet" and
                            // "SM-T500" give "Kitchen tablet (SM-T500)".
                            if (userName != null && userName.length() != 0) {
                                // The model test ignores case and runs only when a model is known;
                                // with an empty model the user-set name is used on its own.
                                if (cleanModel.length() > 0 && !StringsKt.contains(userName, cleanModel, true)) {
                                    finalName = userName + " (" + cleanModel + ')';
                                } else {
                                    finalName = userName;
                                }
                            }
                            result.success(finalName);
                            return;
                        }
                        break;
                    case 104069929:
                        if (callMethod.equals("model")) {
                            // The reply is the trimmed Build.MODEL, or an empty string when MODEL
                            // is null.
                            String model = Build.MODEL;
                            if (model != null) {
                                model = StringsKt.trim(model).toString();
                            }

                            result.success(model != null ? model : "");
                            return;
                        }
                        break;

                    case 351608024:
                        if (callMethod.equals("version")) {
                            // versionReply starts empty, so any exception in the lookup, such as a
                            // missing package entry, replies with an empty string.
                            String value = "";
                            long value2 = 0L;
                            String versionReply = "";

                            try {
                                PackageManager packageManager = ctx.getPackageManager();
                                PackageInfo info = packageManager.getPackageInfo(ctx.getPackageName(), 0);

                                value = info.versionName;

                                if (value != null) {
                                    value = StringsKt.trim(value).toString();
                                }
                                if (value == null) {
                                    value = "";
                                }

                                // API 28 and later give the long version code; older releases only
                                // have the int versionCode, which is widened to long.
                                if (Build.VERSION.SDK_INT >= 28) {
                                    value2 = info.getLongVersionCode();
                                } else {
                                    long legacyCode = (long) info.versionCode;
                                    value2 = legacyCode;
                                }

                                // A missing or blank version name falls back to the code:
                                // versionName null and code 12 give "kod 12", while versionName "
                                // 1.4 " gives "1.4".
                                versionReply = value.length() == 0 ? "kod " + value2 : value;
                            } catch (Exception ignored) {
                            }
                            result.success(versionReply);
                            return;
                        }
                        break;
                }
                result.notImplemented();
                break;
            }

            case 4: {

                String callMethod = call.method;

                if (callMethod.equals("trimSilence")) {
                    String recordingPath = (String) call.argument("path");
                    // A blank path errors at once; a valid path starts the trim thread and leaves
                    // the reply to SilenceTrimTask, which receives result.
                    if (recordingPath == null || StringsKt.isBlank(recordingPath)) {
                        result.error("audio", "brak ścieżki nagrania", null);
                    } else {
                        Double thresholdArg = (Double) call.argument("thresholdDb");
                        // Defaults are -40.0 for thresholdDb, 400 for holdMs and 150 for padMs;
                        // thresholdDb is read as a Double and the others as Integer.
                        double thresholdDb = thresholdArg != null ? thresholdArg : -40.0;

                        Integer msArg = (Integer) call.argument("holdMs");
                        int holdMs = msArg != null ? msArg : 400;

                        msArg = (Integer) call.argument("padMs");
                        int padMs = msArg != null ? msArg : 150;

                        (new Thread(new SilenceTrimTask(recordingPath, thresholdDb, holdMs, padMs, activity, result))).start();
                    }
                } else {
                    result.notImplemented();
                }
                break;
            }

            case 5: {
                // Share calls keep their own name routing and reply maps in handleShare.
                handleShare(call, result);
                break;
            }

            // Unlike the other branches, exceptions thrown here, including those from the helper
            // checks, are caught below and reported as a saf error.
            default: {

                Throwable e;

                try {
                    String callMethod = call.method;
                    String textOrEmpty;

                    switch (callMethod) {
                        case "writeText":
                            CloudFileAccess cloudFileAccess = activity.cloudFileAccess;
                            // The null check throws UninitializedPropertyAccessException, a
                            // RuntimeException, so the catch below reports it to Dart as a saf
                            // error instead of letting it escape.
                            if (cloudFileAccess == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            // Any exception from toTreeUri on the tree argument also lands in the
                            // catch below.
                            Uri buildDocumentUriUsingTree = MainActivity.toTreeUri((String) call.argument("tree"));
                            String fileName = (String) call.argument("name");
                            if (fileName == null) throw new IllegalArgumentException("brak nazwy pliku");
                            String text = (String) call.argument("text");
                            // Kotlin's ?: logic for empty string fallback
                            textOrEmpty = text != null ? text : "";
                            cloudFileAccess.writeTextFile(buildDocumentUriUsingTree, fileName, textOrEmpty);
                            // A successful write replies null; failures reach Dart only through
                            // the catch.
                            result.success(null);
                            break;

                        case "pickFolder":
                            // Only one pick may be pending; a second call gets an error and the
                            // first keeps its slot.
                            if (activity.pendingFolderResult != null) {
                                result.error("saf", "Wybór folderu już trwa", null);
                                return;
                            }
                            // result is parked before the picker starts, and this branch sends no
                            // reply; it stays pending on the activity until the picker's outcome
                            // answers it.
                            activity.pendingFolderResult = result;
                            if (activity.cloudFileAccess == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT_TREE");
                            // The grant flags ask for read, write, persistable and prefix access
                            // to the chosen tree.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
                            // 4711 is the request code handed to startActivityForResult with the
                            // picker intent.
                            activity.startActivityForResult(intent, 4711);
                            break;

                        case "treePath":
                            CloudFileAccess pathSaf = activity.cloudFileAccess;
                            if (pathSaf == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            result.success(pathSaf.getLocationLabel(MainActivity.toTreeUri((String) call.argument("tree"))));
                            break;

                        case "openDrive":
                            CloudFileAccess driveSaf = activity.cloudFileAccess;
                            if (driveSaf == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            String tree = (String) call.argument("tree");
                            // A null tree argument passes null to openInDrive instead of being
                            // parsed.
                            result.success(driveSaf.openInDrive(tree != null ? Uri.parse(tree) : null));
                            break;

                        case "recoverTree":
                            CloudFileAccess cloud = activity.cloudFileAccess;
                            if (cloud == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            result.success(cloud.getRootInfo((String) call.argument("hint")));
                            break;

                        case "copyTo":
                            String uriStr = (String) call.argument("uri");
                            // uri and dest are both required; a missing one throws
                            // IllegalArgumentException, whose message becomes the error text in
                            // the catch.
                            if (uriStr == null) throw new IllegalArgumentException("brak uri");
                            Uri parsedUri = Uri.parse(uriStr);
                            String dest = (String) call.argument("dest");
                            if (dest == null) throw new IllegalArgumentException("brak ścieżki docelowej");
                            CloudFileAccess accessManager = activity.cloudFileAccess;
                            if (accessManager == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            accessManager.downloadToFile(parsedUri, dest);
                            // Replies with the destination path once downloadToFile returns.
                            result.success(dest);
                            break;

                        case "folderInfo":
                            CloudFileAccess mngr = activity.cloudFileAccess;
                            if (mngr == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            result.success(mngr.countFiles(MainActivity.toTreeUri((String) call.argument("tree"))));
                            break;

                        case "exportTo":
                            CloudFileAccess src = activity.cloudFileAccess;
                            if (src == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Uri treeFinal = MainActivity.toTreeUri((String) call.argument("tree"));
                            String rel = (String) call.argument("rel");
                            if (rel == null) throw new IllegalArgumentException("brak nazwy pliku");
                            String sourceFile = (String) call.argument("src");
                            if (sourceFile == null) throw new IllegalArgumentException("brak pliku źródłowego");
                            result.success(src.uploadFile(treeFinal, rel, sourceFile));
                            break;

                        case "listPdfs":
                            CloudFileAccess m = activity.cloudFileAccess;
                            if (m == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Uri treeRoot = MainActivity.toTreeUri((String) call.argument("tree"));
                            ArrayList files = new ArrayList<>();
                            // The walk starts at the tree's root document id, and collectFiles
                            // fills files in place; it is called with an empty prefix and 3.
                            String initialId = DocumentsContract.getTreeDocumentId(treeRoot);

                            // Calling logic and sorting
                            m.collectFiles(treeRoot, initialId, "", 3, files);

                            // Sorting with PdfPathComparator happens only with two or more
                            // entries; an empty or single-entry list is returned as collected.
                            if (files.size() > 1) {
                                PdfPathComparator cmp = new PdfPathComparator();
                                if (files.size() > 1) Collections.sort(files, cmp);
                            }
                            result.success(files);
                            break;

                        case "readTextAt":
                            CloudFileAccess readAtSaf = activity.cloudFileAccess;
                            if (readAtSaf == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Uri resolvedTree = MainActivity.toTreeUri((String) call.argument("tree"));
                            String path = (String) call.argument("rel");
                            // rel is required; the tree argument goes through toTreeUri and the
                            // text read by readTextFile becomes the reply.
                            if (path == null) throw new IllegalArgumentException("brak ścieżki pliku");
                            result.success(readAtSaf.readTextFile(resolvedTree, path));
                            break;

                        case "deleteAt":
                            CloudFileAccess deleteAtSaf = activity.cloudFileAccess;
                            if (deleteAtSaf == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Uri deleteTree = MainActivity.toTreeUri((String) call.argument("tree"));
                            String deletePath = (String) call.argument("rel");
                            // rel is required, and deleteFile's return value is passed straight
                            // back as the reply.
                            if (deletePath == null) throw new IllegalArgumentException("brak ścieżki pliku");
                            result.success(deleteAtSaf.deleteFile(deleteTree, deletePath));
                            break;

                        case "deleteText":
                            CloudFileAccess deleteTextSaf = activity.cloudFileAccess;
                            if (deleteTextSaf == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Uri t7 = MainActivity.toTreeUri((String) call.argument("tree"));
                            String n7 = (String) call.argument("name");
                            if (n7 == null) throw new IllegalArgumentException("brak nazwy pliku");

                            // Looks up the named child directly under the tree root with
                            // findChildId, passing false; when no child matches, nothing is
                            // deleted and the reply is false.
                            String root7 = DocumentsContract.getTreeDocumentId(t7);
                            String docId = deleteTextSaf.findChildId(t7, root7, n7, false);
                            boolean delRes = false;
                            if (docId != null) {
                                Uri docUri = DocumentsContract.buildDocumentUriUsingTree(t7, docId);
                                // deleteDocument's own boolean becomes the reply.
                                delRes = DocumentsContract.deleteDocument(deleteTextSaf.getResolver(), docUri);
                            }
                            result.success(delRes);
                            break;

                        case "readText":
                            CloudFileAccess readTextSaf = activity.cloudFileAccess;
                            if (readTextSaf == null) { Intrinsics.throwUninitializedPropertyAccessException("saf"); throw null; }
                            Uri t9 = MainActivity.toTreeUri((String) call.argument("tree"));
                            String n9 = (String) call.argument("name");
                            if (n9 == null) throw new IllegalArgumentException("brak nazwy pliku");

                            String root9 = DocumentsContract.getTreeDocumentId(t9);
                            // A missing file or a null stream gives a null reply, while a read
                            // failure becomes a saf error through the catch.
                            String fileId = readTextSaf.findChildId(t9, root9, n9, false);
                            String retText = null;

                            if (fileId != null) {
                                Uri fileDocUri = DocumentsContract.buildDocumentUriUsingTree(t9, fileId);
                                InputStream stream = readTextSaf.getResolver().openInputStream(fileDocUri);
                                if (stream != null) {
                                    // Read the whole file; on failure close the stream keeping the original error
                                    try {
                                        // Reads every byte of the stream and decodes them as
                                        // UTF-8.
                                        retText = new String(ByteStreamsKt.readBytes(stream), Charsets.UTF_8);
                                    } catch (Throwable t) {
                                        CloseableKt.closeFinally(stream, t);
                                        throw t;
                                    }
                                    // The success path closes the stream itself after decoding.
                                    stream.close();
                                }
                            }
                            result.success(retText);
                            break;

                        default:
                            result.notImplemented();
                            break;
                    }
                } catch (Exception ex) {
                    e = ex;
                    // A pick that failed to start is no longer pending.
                    if (activity.pendingFolderResult == result) {
                        activity.pendingFolderResult = null;
                    }
                    // The error text falls back to toString when the exception has no message,
                    // which keeps the error message from being null.
                    String msg = e.getMessage();
                    result.error("saf", msg != null ? msg : e.toString(), null);
                }
            }
        }
    }

    /**
     * Share calls reply with a map of ok, entries, bytes, path and message. An unusable path
     * argument gives a "share" error, and names that match nothing end at result.notImplemented().
     */
    private void handleShare(MethodCall methodCall, MethodChannel.Result methodResult) {
        // Routing matches onMethodCall: a hash switch, then equals, with names that match nothing
        // falling through to notImplemented.
        String method = methodCall.method;

        switch (method.hashCode()) {
            case 110834: {
                if (method.equals("pdf")) {
                    String path = (String) methodCall.argument("path");
                    if (path != null && !StringsKt.isBlank(path)) {
                        try {
                            File file = new File(path);
                            // A file that no longer exists gives ok false with no path key, while
                            // the failures caught below do include the path.
                            if (!file.exists()) {
                                methodResult.success(MapsKt.mapOf(
                                    new Pair("ok", false),
                                    new Pair("entries", 0),
                                    new Pair("bytes", 0L),
                                    new Pair("message", "plik zniknął z cache")
                                ));
                                return;
                            }
                            // sharePdf runs before the reply, so ok true means the share was
                            // started; bytes is the file size at that moment.
                            PlanShareUtils.sharePdf(activity, file);
                            methodResult.success(MapsKt.mapOf(
                                new Pair("ok", true),
                                new Pair("entries", 1),
                                new Pair("bytes", file.length()),
                                new Pair("path", file.getAbsolutePath()),
                                new Pair("message", "ok")
                            ));
                        } catch (Exception ex) {
                            // Exceptions from sharing become a success reply with ok false and the
                            // exception message, or "?" when it has none, rather than a channel
                            // error.
                            methodResult.success(MapsKt.mapOf(
                                new Pair("ok", false),
                                new Pair("entries", 0),
                                new Pair("bytes", 0L),
                                new Pair("path", path),
                                new Pair("message", ex.getMessage() != null ? ex.getMessage() : "?")
                            ));
                        }
                    } else { methodResult.error("share", "brak ścieżki PDF", null); }
                    return;
                }
                break;
            }
            case 120609: {
                if (method.equals("zip")) {
                    String pdfPath = (String) methodCall.argument("pdfPath");
                    String attachDir = (String) methodCall.argument("attachDir");
                    String pdfName = (String) methodCall.argument("name");
                    // files is cast unchecked to List<String>; attachDir, name and files may be
                    // null and are passed on unchanged.
                    List<String> extraFiles = (List<String>) methodCall.argument("files");

                    // Only pdfPath is checked here; ZipShareTask receives methodResult and the
                    // reply is left to it on its own thread.
                    boolean isError = (pdfPath == null) || StringsKt.isBlank(pdfPath);

                    if (isError) methodResult.error("share", "brak ścieżki PDF", null);
                    else {
                        new Thread(new ZipShareTask(activity, pdfPath, attachDir, pdfName, extraFiles, methodResult)).start();
                    }
                    return;
                }
                break;
            }
            case 3443742: {
                if (method.equals("plik")) {
                    String filePath = (String) methodCall.argument("path");
                    String mimeStr = (String) methodCall.argument("mime");
                    // mime defaults to application/octet-stream when the argument is absent.
                    String mimeToUse = mimeStr != null ? mimeStr : "application/octet-stream";

                    if (filePath != null && !StringsKt.isBlank(filePath)) {
                        try {
                            File f = new File(filePath);
                            if (!f.exists()) {
                                methodResult.success(MapsKt.mapOf(
                                    new Pair("ok", false),
                                    new Pair("entries", 0),
                                    new Pair("bytes", 0L),
                                    new Pair("message", "plik zniknął z cache")
                                ));
                                return;
                            }
                            // title may be null and is passed to shareFile unchanged.
                            PlanShareUtils.shareFile(activity, f, mimeToUse, (String) methodCall.argument("title"));
                            methodResult.success(MapsKt.mapOf(
                                new Pair("ok", true),
                                new Pair("entries", 1),
                                new Pair("bytes", f.length()),
                                new Pair("path", f.getAbsolutePath()),
                                new Pair("message", "ok")
                            ));
                        } catch (Exception e) {
                            // Same failure shape as pdf: ok false with the path and the exception
                            // message, or "?" when it has none.
                            methodResult.success(MapsKt.mapOf(
                                new Pair("ok", false),
                                new Pair("entries", 0),
                                new Pair("bytes", 0L),
                                new Pair("path", filePath),
                                new Pair("message", e.getMessage() != null ? e.getMessage() : "?")
                            ));
                        }
                    } else { methodResult.error("share", "brak ścieżki pliku", null); }
                    return;
                }
                break;
            }
        }
        // Reached by unknown names and by hash matches whose equals check failed.
        methodResult.notImplemented();
    }
}
