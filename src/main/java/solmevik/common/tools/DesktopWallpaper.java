/*
 * A static block loads user32.dll from an absolute Windows path, and main then calls the native
 * MessageBox declared here once with a fixed text and caption.
 */
package solmevik.common.tools;

/**
 * Вызов MessageBox из user32.dll через native-метод.
 *
 */
public class DesktopWallpaper {
    static {
    	System.load("c:/Windows/System32/user32.dll");
    }

    private static native int MessageBox(int hWnd, String s1, String s2, int n);

    public static void main(String[] args) {
        DesktopWallpaper.MessageBox(0, "It worked!", "This message box from Java", 0);
    }
}
