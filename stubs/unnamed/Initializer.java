package unnamed;

/** Stand-in for emoji2's MetadataRepoLoader (androidx): starts the emoji data load. */
public interface Initializer {
    void initialize(InitParams params);
}
