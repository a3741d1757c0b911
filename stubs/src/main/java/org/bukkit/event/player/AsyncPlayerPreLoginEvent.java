// Stand-in for Bukkit's pre-login event.
package org.bukkit.event.player;

public class AsyncPlayerPreLoginEvent {
    /**
     * Bukkit also has KICK_FULL, KICK_BANNED and KICK_OTHER; only these two exist here.
     */
    public enum Result { ALLOWED, KICK_WHITELIST }

    private final String name;
    private Result loginResult = Result.ALLOWED;
    private String kickMessage;

    public AsyncPlayerPreLoginEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public Result getLoginResult() {
        return this.loginResult;
    }

    public void setLoginResult(Result loginResult) {
        this.loginResult = loginResult;
    }

    public String getKickMessage() {
        return this.kickMessage;
    }

    public void setKickMessage(String kickMessage) {
        this.kickMessage = kickMessage;
    }
}
