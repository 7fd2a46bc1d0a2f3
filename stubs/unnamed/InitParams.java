package unnamed;

/** Stand-in for emoji2's MetadataRepoLoaderCallback (androidx): told how the load ended. */
public interface InitParams {
    void loaded();

    void failed(Throwable throwable);
}
