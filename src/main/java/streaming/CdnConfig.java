package streaming;

/**
 * The CDN account that PlaybackLauncher.applyCdnCredentials puts in place of the connection's own
 * credentials on the CDN hosts. Nothing in the app turns it on, so it stays disabled and stream
 * URLs keep the connection's credentials.
 */
public final class CdnConfig {
    private static final CdnConfig instance = new CdnConfig();

    private boolean enabled;
    private String username;
    private String password;

    private CdnConfig() {
    }

    public static CdnConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
