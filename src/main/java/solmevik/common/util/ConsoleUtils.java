/*
 * Command-line entry point for two image tasks on a directory. main first echoes the arguments. It
 * then expects an option in the first argument and a "-path=" argument in the second, strips that
 * prefix and hands the remaining path to FileSystemUtil. Any other shape of input prints the help
 * text.
 */
package solmevik.common.util;

public class ConsoleUtils
{
    public final static String OPTION_SORT_IMAGES_BY_SIZE         = "-sortImagesBySize";
    public final static String OPTION_SHOW_SIZES_OF_IMAGES        = "-showSizesOfImages";
    public final static String OPTION_PATH                        = "-path";
    public final static String OPTION_PATH_EQUALS                 = "-path=";
    
    public static void main(String[] args)
    {
        showArgs(args);
        
        if ((args == null) || (args.length == 0)) {
            showHelp();
        }
        else if (args.length > 0)
        {
            if (args[0].equals("-?") || args[0].equals("-h")) {
                showHelp();
            }
            else if (args[0].equals(OPTION_SORT_IMAGES_BY_SIZE) && (args.length > 1) && (args[1].startsWith(OPTION_PATH_EQUALS))) {
                // Example: "-path=C:\pics" leaves "C:\pics", because the six characters of the
                // prefix are cut off.
                String sourceDirPath = args[1].substring(OPTION_PATH_EQUALS.length());
                FileSystemUtil.sortImagesBySize(sourceDirPath);
            }
            else if (args[0].equals(OPTION_SHOW_SIZES_OF_IMAGES) && (args.length > 1) && (args[1].startsWith(OPTION_PATH_EQUALS))) {
                String sourceDirPath = args[1].substring(OPTION_PATH_EQUALS.length());
                FileSystemUtil.showSizesOfImages(sourceDirPath);
            }
            else {
                showHelp();
            }
        }
    }
    
    public static void showArgs(String[] args)
    {
        // Each argument is printed in quotes with its index, so leading or trailing spaces show
        // up.
        System.out.println(new StringBuilder("Args.length = ").append(args.length).append(".").toString());
        for (int i = 0; i < args.length; i++) {
            System.out.println(new StringBuilder("Args[").append(i).append("] = \"").append(args[i]).append("\".").toString());
        }
        System.out.println();
    }
    
    public static void showHelp()
    {
        System.out.println("ConsoleUtils v1.0.");
        System.out.println("Usage: ConsoleUtils [-options]");
        System.out.println("Options:");
        System.out.println("-? -h       Print this help message.");
        // The help lines are built from the option constants, so the text follows any change to
        // them.
        System.out.println(new StringBuilder(OPTION_SORT_IMAGES_BY_SIZE).append(" ").append(OPTION_PATH_EQUALS).append("\"PATH\"").toString());
        System.out.println("            Sort images by size and move it from specified path to subdirectories with name \"WIDTHxHEIGHT\".");
        System.out.println("            Supported types of images: bmp, png, jpg, gif.");
        System.out.println(new StringBuilder(OPTION_SHOW_SIZES_OF_IMAGES).append(" ").append(OPTION_PATH_EQUALS).append("\"PATH\"").toString());
        System.out.println("            Show sizes of images in specified path.");
        System.out.println("            Supported types of images: bmp, png, jpg, gif.");
        System.out.println("");
    }
}
