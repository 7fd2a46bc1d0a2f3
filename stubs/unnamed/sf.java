package unnamed;

/** Declaration only: the request a PermissionRequester receives (library internal, not served here). */
public interface sf {}
