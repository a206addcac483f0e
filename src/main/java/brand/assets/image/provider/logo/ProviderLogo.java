/*
 * Returns the logo as a fixed Base64 string; callers must decode it into an image.
 */
package brand.assets.image.provider.logo;

/**
 * The provider's logo: a plain placeholder PNG
 */
public class ProviderLogo {
    public static String base64() {
        return "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mPQqzX6jw8zjAwFABubdwFEA4aaAAAAAElFTkSuQmCC";
    }
}
