/*
 * Merges one or more bitmap fonts into a single packed glyph atlas plus a binary index. Each input
 * pairs a .font1 text file, whose first line lists the characters, with a PNG. The PNG's top row
 * holds alternating black and white runs that mark each character's width, and the rows below hold
 * the glyphs. mixFonts measures all the widths, tries atlas widths to find the one that wastes the
 * least area, and copies every glyph into that atlas row by row. It writes one .font2 record per
 * character, then saves the atlas through a temporary PNG handed to ImageManager.optimizePNG and
 * deletes the temporary file.
 */
package solmevik.common.util;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

public class Font2Util
{
    /**
     * Compile-time switches for the per-character and per-width log lines; with both off, the log
     * shows only summaries.
     */
    private final static boolean PRINT_ALL_CHARS = false;
    private final static boolean PRINT_FONT2_SEARCHING = false;
    
    public static void mixFonts(String DIR_TOOLS_OPTIPNG, String[] pathsFont1, String pathFont2,
                                String logPrefix) throws Exception
    {
        System.out.print(logPrefix); System.out.println("FontUtil.mixFonts(...)");
        
        if ((pathsFont1 == null) || (pathFont2 == null)) {
            throw new RuntimeException("Input parameters must be not null.");
        }
        
        if (pathsFont1.length < 1) {
            throw new RuntimeException("Font count must be great than 0.");
        }
        
        BufferedImage[] imagesInput = new BufferedImage[pathsFont1.length];
        String[] chars = new String[pathsFont1.length];
        int[][] charWidths = new int[pathsFont1.length][];
        
        int font1Height = 0;
        int font1CharCount = 0;
        
        for (int i = 0; i < pathsFont1.length; i++)
        {
            String pathFont1 = pathsFont1[i];
            // Replaces the part from the last ".font1" onward with ".png", so "a/b.font1" gives
            // "a/b.png". A path without ".font1" makes substring throw.
            String png1 = new StringBuilder(pathFont1.substring(0, pathFont1.lastIndexOf(".font1"))).append(".png").toString();
            System.out.print(logPrefix); System.out.println(new StringBuilder("i = ").append(i).append(", font1 = \"").append(pathFont1).append("\", png = \"").append(png1).append("\"").toString());
            
            // font1
            
            File fileFont1 = new File(pathFont1);
            if (!fileFont1.exists()) {
                throw new RuntimeException(new StringBuilder("Font file not found. File = \"").append(pathFont1).append("\"").toString());
            }
            
            // Only the first line is read, decoded as UTF-8. Its characters map one to one, in
            // order, onto the width runs of the PNG.
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(fileFont1), StringUtil.ENCODING_UTF_8));
            chars[i] = br.readLine();
            br.close();
            
            System.out.print(logPrefix); System.out.println(new StringBuilder("chars[").append(i).append("] = \"").append(chars[i]).append("\"").toString());
            
            // Total across all inputs. It goes into the .font2 header and must fit in 16 bits.
            font1CharCount += chars[i].length();
            
            // png
            
            File filePng = new File(png1);
            if (!filePng.exists()) {
                throw new RuntimeException(new StringBuilder("Font file not found. File = \"").append(png1).append("\"").toString());
            }
            
            imagesInput[i] = ImageIO.read(filePng);
            
            System.out.print(logPrefix); System.out.println(new StringBuilder("imagesInput[i]: ").append(imagesInput[i].getWidth()).append(", ").append(imagesInput[i].getHeight()).toString());
            
            // height of font (lines count in image file, first line holds the char markers) and its check
            
            if (i == 0)
            {
                // Example: a PNG 17 pixels tall gives a glyph height of 16, since the top row
                // carries only the width markers.
                font1Height = imagesInput[i].getHeight() - 1;
                
                if (font1Height < 1) {
                    throw new RuntimeException(new StringBuilder("Font height must be great than 0. Wrong font = \"").append(png1).append("\"").toString());
                }
            }
            else
            {
                // Glyphs from all inputs share rows in the atlas, so every input must match the
                // first one's height.
                if (font1Height != (imagesInput[i].getHeight() - 1)) {
                    throw new RuntimeException(new StringBuilder("All fonts must have the same height. Wrong font = \"").append(png1).append("\"").toString());
                }
            }
            
            // charWidths[i] from alternating black/white runs in the first line
            
            int color;
            boolean isBlackCurrent;
            
            // Seeded from the first pixel, so that pixel counts toward run 0 instead of starting a
            // new run.
            color = imagesInput[i].getRGB(0, 0);
            // getRGB returns ARGB, so only fully opaque pure black or pure white pass;
            // anti-aliased or transparent marker pixels throw.
            if (color == 0xFF000000) {
                isBlackCurrent = true;
            }
            else if (color == 0xFFFFFFFF) {
                isBlackCurrent = false;
            }
            else {
                throw new RuntimeException("(0, 0) pixel in font1 must be BLACK or WHITE.");
            }
            
            charWidths[i] = new int[chars[i].length()];
            for (int j = 0; j < charWidths[i].length; j++) {
                charWidths[i][j] = 0;
            }
            
            int k = 0;
            
            for (int x = 0; x < imagesInput[i].getWidth(); x++)
            {
                color = imagesInput[i].getRGB(x, 0);
                boolean isBlackNext;
                
                if (color == 0xFF000000) {
                    isBlackNext = true;
                }
                else if (color == 0xFFFFFFFF) {
                    isBlackNext = false;
                }
                else {
                    throw new RuntimeException(new StringBuilder("(").append(x).append(", 0) pixel in font1 must be BLACK or WHITE.").toString());
                }
                
                // Each colour change starts the next character. Example: a top row W W B B B W
                // yields widths 2, 3, 1. More runs than characters overflow the array. Fewer runs
                // leave trailing widths of 0, which the later range check on w rejects.
                if (isBlackCurrent != isBlackNext)
                {
                    isBlackCurrent = isBlackNext;
                    k++;
                }
                
                charWidths[i][k]++;
            }
            
            System.out.println();
        }
        
        System.out.print(logPrefix); System.out.println("SUMMARY");
        System.out.print(logPrefix); System.out.println(new StringBuilder("font1Height = ").append(font1Height).toString());
        System.out.print(logPrefix); System.out.println(new StringBuilder("font1CharCount = ").append(font1CharCount).toString());
        
        int totalWidth = 0;
        for (int i = 0; i < pathsFont1.length; i++) {
            for (int j = 0; j < charWidths[i].length; j++) {
                totalWidth += charWidths[i][j];
            }
        }
        
        System.out.print(logPrefix); System.out.println(new StringBuilder("totalWidth = ").append(totalWidth).toString());
        
        // Area the glyphs would cover with no gaps, and so the lower bound for any atlas.
        int totalSquare = totalWidth * font1Height;
        
        System.out.print(logPrefix); System.out.println(new StringBuilder("totalSquare = ").append(totalSquare).toString());
        
        System.out.println();
        System.out.print(logPrefix); System.out.println("SEARCHING optimal font2Width");
        
        // The search starts at the side of a square with that area and goes up to 1.5 times it.
        // Example: totalWidth 400 and height 16 give an area of 6400 and widths 80 to 120.
        int font2WidthMin = (int) Math.sqrt(totalSquare);
        int font2WidthMax = (font2WidthMin * 3) / 2;
        int font2LostPixelsOptimal = 0;
        int font2WidthOptimal = 0;
        int font2RowCountOptimal = 0;
        
        System.out.print(logPrefix); System.out.println(new StringBuilder("font2WidthMin = ").append(font2WidthMin).append(", font2WidthMax = ").append(font2WidthMax).toString());
        
        for (int font2Width = font2WidthMin; font2Width <= font2WidthMax; font2Width++)
        {
            int font2RowCount = 1;
            int font2RowWidth = 0;
            
            for (int i = 0; i < pathsFont1.length; i++) {
                for (int j = 0; j < charWidths[i].length; j++)
                {
                    // Greedy fill: a glyph that does not fit in the current row opens a new one.
                    // This logic must match the layout loop below exactly, or the chosen row count
                    // will not match the rows actually drawn.
                    if ((font2RowWidth + charWidths[i][j]) <= font2Width) {
                        font2RowWidth += charWidths[i][j];
                    }
                    else {
                        font2RowCount++;
                        font2RowWidth = charWidths[i][j];
                    }
                }
            }
            
            int font2Square = font2Width * (font2RowCount * font1Height);
            // Wasted area of this candidate: the unused tail of every row times the glyph height.
            int font2LostPixels = font2Square - totalSquare;
            
            if (PRINT_FONT2_SEARCHING == true) {
                System.out.print(logPrefix); System.out.println(new StringBuilder("font2Width = ").append(font2Width).append(", font2Square = ").append(font2Square).append(", font2RowCount = ").append(font2RowCount).append(", font2LostPixels = ").append(font2LostPixels).toString());
            }
            
            // The first candidate seeds the optimum. Later ones replace it only when strictly
            // better, so ties keep the narrower width.
            if (font2Width == font2WidthMin) {
                font2LostPixelsOptimal = font2LostPixels;
                font2WidthOptimal = font2Width;
                font2RowCountOptimal = font2RowCount;
            }
            else {
                if (font2LostPixelsOptimal > font2LostPixels) {
                    font2LostPixelsOptimal = font2LostPixels;
                    font2WidthOptimal = font2Width;
                    font2RowCountOptimal = font2RowCount;
                }
            }
        }
        
        System.out.print(logPrefix); System.out.println(new StringBuilder("Font2 optimal [width = ").append(font2WidthOptimal).append(", rowCount = ").append(font2RowCountOptimal).append(", lost pixels = ").append(font2LostPixelsOptimal).append("]").toString());
        System.out.println();
        
        String font2Name = pathFont2.substring(0, pathFont2.lastIndexOf(".font2"));
        String png2Temp = new StringBuilder(font2Name).append("_temp.png").toString();
        String png2 = new StringBuilder(font2Name).append(".png").toString();
        
        System.out.print(logPrefix); System.out.print("png2Temp = \""); System.out.print(png2Temp); System.out.print("\""); System.out.println();
        System.out.print(logPrefix); System.out.print("png2     = \""); System.out.print(png2); System.out.print("\""); System.out.println();
        
        File fileFont2 = new File(pathFont2);
        // DataOutputStream writes big-endian, so chars and 16-bit values below come out high byte
        // first.
        DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileFont2)));
        
        File filePng2Temp = new File(png2Temp);
        // Only a warning; ImageIO.write overwrites the existing temporary PNG later.
        if (filePng2Temp.exists()) {
            System.out.print(logPrefix); System.out.println(new StringBuilder("WARNING: Font file = \"").append(png2Temp).append("\" will be overwrited.").toString());
        }
        
        // TYPE_INT_ARGB starts fully transparent, so the gaps between glyphs stay transparent in
        // the atlas.
        BufferedImage imageFont2 = new BufferedImage(font2WidthOptimal, font2RowCountOptimal * font1Height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = (Graphics2D) imageFont2.getGraphics();
        
        // The height is written as one byte and the count as a 16-bit char, hence these ranges.
        if ((font1Height < 1) || (font1Height > 127)) {
            throw new RuntimeException(new StringBuilder("Variable font1Height = ").append(font1Height).append(" out of bounds [1, 127].").toString());
        }
        
        if ((font1CharCount < 1) || (font1CharCount > 65535)) {
            throw new RuntimeException(new StringBuilder("Variable font1CharCount = ").append(font1CharCount).append(" out of bounds [1, 65535].").toString());
        }
        
        // Header of four bytes: format byte 0x01, glyph height as one byte, then the character
        // count as two bytes.
        dos.writeByte(0x01);
        dos.writeByte(font1Height);
        dos.writeChar(font1CharCount);
        
        int font2RowIndex = 0;
        int font2RowWidth = 0;
        
        for (int i = 0; i < pathsFont1.length; i++)
        {
            // Horizontal offset of the current glyph within this input's strip. It is reset per
            // input because each PNG starts at x 0.
            int font1RowWidth = 0;
            
            for (int j = 0; j < charWidths[i].length; j++)
            {
                char c = chars[i].charAt(j);
                int w = charWidths[i][j];
                
                if ((font2RowWidth + w) <= font2WidthOptimal) {
                    font2RowWidth += w;
                }
                else {
                    font2RowIndex++;
                    font2RowWidth = w;
                }
                
                // font2RowWidth already includes w here, so subtracting w gives the glyph's left
                // edge. Example: a row width of 30 after adding a w of 8 puts the glyph at x 22.
                int x = font2RowWidth - w;
                int y = font2RowIndex * font1Height;
                
                // Source rows start at 1 to skip the marker row and end at the height plus 1.
                // Scaling is one to one, since the source and target rectangles share width w and
                // the glyph height.
                g2.drawImage(imagesInput[i],
                    /*dx1*/x, /*dy1*/y, /*dx2*/x + w, /*dy2*/y + font1Height,
                    /*sx1*/font1RowWidth, /*sy1*/1, /*sx2*/font1RowWidth + w, /*sy2*/font1Height + 1, null);
                
                font1RowWidth += w;
                
                // Checked before the record is written, so that x and y fit the unsigned 16 bits
                // of writeChar and w fits in one byte.
                if ((x < 0) || (x > 65535)) {
                    throw new RuntimeException(new StringBuilder("Variable X = ").append(x).append(" out of bounds [0, 65535].").toString());
                }
                
                if ((y < 0) || (y > 65535)) {
                    throw new RuntimeException(new StringBuilder("Variable Y = ").append(y).append(" out of bounds [0, 65535].").toString());
                }
                
                if ((w < 1) || (w > 127)) {
                    throw new RuntimeException(new StringBuilder("Variable W = ").append(w).append(" out of bounds [1, 127].").toString());
                }
                
                if (PRINT_ALL_CHARS == true) {
                    System.out.print(logPrefix); System.out.println(new StringBuilder("i = ").append(i).append(", j = ").append(j).append(", char = ").append(c).append(", font1RowWidth = ").append(font1RowWidth).append(", w = ").append(w).append(", x = ").append(x).append(", y = ").append(y).toString());
                }
                
                // Seven-byte record per character: the char, x and y as two bytes each, then the
                // width as one byte. Records follow the order of the input fonts and their
                // character lines.
                dos.writeChar(c);
                dos.writeChar(x);
                dos.writeChar(y);
                dos.writeByte(w);
            }
        }
        
        dos.close();
        
        // The atlas is written to the temporary path first. optimizePNG then gets both paths, the
        // tool directory and a log prefix indented by four spaces, and the temporary file is
        // removed after it returns.
        ImageIO.write(imageFont2, "png", filePng2Temp);
        ImageManager.optimizePNG(DIR_TOOLS_OPTIPNG, png2Temp, png2, new StringBuilder(logPrefix).append("    ").toString());
        
        System.out.print(logPrefix); System.out.print("Removing png2Temp = \""); System.out.print(png2Temp); System.out.print("\""); System.out.println();
        FileSystemUtil.removeFile(png2Temp);
    }
}
