/*
 * Unchecked exception carrying an error code and a message, which getMessage returns directly.
 */
package unnamed;

public final class PluginException extends RuntimeException {

    public final String code;

    public final String message;

    @Override
    public final String getMessage() {
		return this.message;
	}

	public PluginException(String code, String message) {
        this.code = code;
        this.message = message;
    }

}
