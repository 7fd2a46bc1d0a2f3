package unnamed;

/** Stand-in for the speech_to_text plugin's availability listener (Flutter plugin). */
public interface AvailabilityListener {
    void notifyAvailability(boolean available);
}
