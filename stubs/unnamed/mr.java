package unnamed;

/** Declaration only: the action a PermissionRequester receives (library internal, not served here). */
public interface mr {}
