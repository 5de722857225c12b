// Stand-in for Minecraft's KeyBinding (class_304): presses are queued and consumed one by one.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final String category;
    private final int code;
    private int timesPressed;

    /**
     * Ignores type, which Minecraft's KeyBinding uses with code to make its bound key.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.category = category;
        this.code = code;
    }

    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    public void press() {
        timesPressed++;
    }

    public String getTranslationKey() {
        return translationKey;
    }

    public String getCategory() {
        return category;
    }

    public int getCode() {
        return code;
    }
}
