// Stand-in for Minecraft's StringUtil: which characters chat accepts.
package net.minecraft.util;

public final class StringUtil {

    private StringUtil() {
    }

    /**
     * Control characters, DEL and the section sign (a formatting code) are refused.
     */
    public static boolean isAllowedChatCharacter(char c) {
        return c >= ' ' && c != 127 && c != '\u00a7';
    }
}
