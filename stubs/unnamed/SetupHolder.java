package unnamed;

/** Stand-in for the speech_to_text plugin (Flutter plugin) as its availability task sees it. */
public final class SetupHolder {
    public final AvailabilityListener listener;

    public SetupHolder(AvailabilityListener listener) {
        this.listener = listener;
    }
}
