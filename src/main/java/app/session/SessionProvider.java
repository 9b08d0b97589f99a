package app.session;

/**
 * Supplies the session id of the signed-in user; ActivityHelper.sessionProvider holds the current one.
 */
public interface SessionProvider {
    String getSessionId();
}
