package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

/** Stand-in for the speech_to_text plugin's recognition listener (Flutter plugin): logs what it receives. */
public final class SpeechListener implements RecognitionListener {
    public final Context context;
    public final boolean useRecognitionService;
    public SpeechRecognizer recognizer;
    public MethodChannel.Result callback;

    public SpeechListener(Context context, boolean useRecognitionService, MethodChannel.Result callback) {
        this.context = context;
        this.useRecognitionService = useRecognitionService;
        this.callback = callback;
    }

    public void log(String message) {
        Log.d("SpeechToTextPlugin", message);
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        log("Gotowy do mowy: " + params);
    }

    @Override
    public void onBeginningOfSpeech() {
        log("Początek mowy");
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        log("Poziom: " + rmsdB + " dB");
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        log("Bufor: " + buffer.length + " B");
    }

    @Override
    public void onEndOfSpeech() {
        log("Koniec mowy");
    }

    @Override
    public void onError(int error) {
        log("Błąd rozpoznawania: " + error);
    }

    /**
     * Results, errors and sound levels are only logged in this stub, while the speech_to_text
     * plugin itself sends them on to Dart over its method channel.
     */
    @Override
    public void onResults(Bundle results) {
        log("Wyniki: " + results);
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        log("Wyniki częściowe: " + partialResults);
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
        log("Zdarzenie " + eventType + ": " + params);
    }
}
