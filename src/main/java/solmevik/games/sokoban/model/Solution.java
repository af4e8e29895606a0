/*
 * Stores a move sequence as single characters with a cursor for undo and redo, and writes or reads
 * it as a UTF-8 text file of key=value lines under S.PATH_SOLUTIONS. recordStep appends at the
 * cursor, previousStep and nextStep move the cursor, and save and load build the file path from
 * filename, so filename must be set before save is called.
 */
package solmevik.games.sokoban.model;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;

import solmevik.common.data.mt.VectorMT;
import solmevik.common.util.StringUtil;
import solmevik.games.sokoban.core.S;

public class Solution {
    /**
     * Lowercase letters are plain steps and uppercase letters are the box-moving variants of the
     * same direction.
     */
    public final static char STEP_UNKNOWN = '?';
    public final static char STEP_LEFT = 'l';
    public final static char STEP_LEFT_MOVE_BOX = 'L';
    public final static char STEP_RIGHT = 'r';
    public final static char STEP_RIGHT_MOVE_BOX = 'R';
    public final static char STEP_UP = 'u';
    public final static char STEP_UP_MOVE_BOX = 'U';
    public final static char STEP_DOWN = 'd';
    public final static char STEP_DOWN_MOVE_BOX = 'D';

    public String filename;
    public String datetime;
    public String author;

    public VectorMT moves = new VectorMT(VectorMT.TYPE_CHAR, 10);

    /**
     * Index of the last applied move, kept within -1 to moves.sizeCurrent - 1, where -1 means no
     * move is applied yet.
     */
    public int moveIndex = -1;

    public final static String KEY_DATETIME = "Datetime";
    public final static String KEY_AUTHOR = "Author";
    public final static String KEY_MOVE_COUNT = "MoveCount";
    public final static String KEY_MOVES = "Moves";

    public Solution() {
    }

    //create a copy of a solution (the move index is reset)
    public Solution(Solution solution) {
        filename = solution.filename;
        datetime = solution.datetime;
        author = solution.author;

        moves.clear();
        // Only the first sizeCurrent entries of the value array are copied.
        for (int i = 0; i < solution.moves.sizeCurrent; i++) {
            char c = solution.moves.getValuesChar()[i];
            moves.put(c);
        }

        moveIndex = -1;
    }

    /**
     * Any moves after the cursor are discarded before appending. For example, with moves "lrU" and
     * moveIndex 0, recordStep('d') removes index 2 and then index 1, appends 'd' to give "ld", and
     * sets moveIndex to 1.
     */
    public void recordStep(char step) {
        //remove subsequent steps
        while (moves.sizeCurrent > moveIndex + 1)
            moves.removeIndex(moves.sizeCurrent - 1);

        moves.put(step);

        //keep the moveIndex pointing at the last move
        moveIndex = moves.sizeCurrent - 1;
    }

    /**
     * Returns false without moving when the cursor is already at -1, because -2 is clamped back to
     * -1.
     */
    public boolean previousStep() {
        boolean success = true;

        moveIndex--;
        if (moveIndex < -1) {
            moveIndex = -1;
            success = false;
        }

        return success;
    }

    /**
     * Returns false at the last move; with no moves the cursor goes from -1 to 0 and is clamped
     * back to -1.
     */
    public boolean nextStep() {
        boolean success = true;

        moveIndex++;
        if (moveIndex > moves.sizeCurrent - 1) {
            moveIndex = moves.sizeCurrent - 1;
            success = false;
        }

        return success;
    }

    public void save() {
        Charset utf8 = Charset.forName(StringUtil.ENCODING_UTF_8);

        try {
            File fileSolution = new File(S.PATH_SOLUTIONS + "/" + filename);

            FileOutputStream fos = new FileOutputStream(fileSolution);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            // Each line ends in CRLF, and a null datetime or author is written as the text "null".
            String s = KEY_DATETIME + "=" + datetime + "\r\n";
            bos.write(s.getBytes(utf8));

            s = KEY_AUTHOR + "=" + author + "\r\n";
            bos.write(s.getBytes(utf8));

            s = KEY_MOVE_COUNT + "=" + moves.sizeCurrent + "\r\n";
            bos.write(s.getBytes(utf8));

            // The extra 10 characters of capacity cover the "Moves=" prefix and the line ending.
            StringBuilder sb = new StringBuilder(moves.sizeCurrent + 10);
            sb.append(KEY_MOVES);
            sb.append("=");

            for (int i = 0; i < moves.sizeCurrent; i++)
                sb.append(moves.getValuesChar()[i]);

            sb.append("\r\n");

            bos.write(sb.toString().getBytes(utf8));

            // Any exception is printed and not rethrown, so a caller cannot tell whether the file
            // was written.
            bos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static Solution load(String filename) {
        boolean success = true;

        Solution solution = new Solution();
        solution.filename = filename;

        try {
            File fileSolution = new File(S.PATH_SOLUTIONS + "/" + filename);

            FileInputStream fis = new FileInputStream(fileSolution);

            CharsetDecoder charsetDecoder = Charset.forName(StringUtil.ENCODING_UTF_8).newDecoder();
            // Bad bytes are replaced instead of causing an exception, so a damaged file still
            // loads.
            charsetDecoder.onMalformedInput(CodingErrorAction.REPLACE);
            charsetDecoder.onUnmappableCharacter(CodingErrorAction.REPLACE);

            InputStreamReader isr = new InputStreamReader(fis, charsetDecoder);
            BufferedReader br = new BufferedReader(isr);

            boolean eof = false;
            String line;
            int i;
            char c;
            int k;

            do {
                line = br.readLine();

                if (line != null) {
                    // The line splits at the first '=', so a value may itself contain '='. Lines
                    // with no '=', an empty trimmed key or value, or an unknown key are skipped.
                    k = line.indexOf("=");

                    if (k != -1) {
                        String wordKey = line.substring(0, k).trim();
                        String wordValue = line.substring(k + 1, line.length()).trim();

                        if (wordKey.length() > 0 && wordValue.length() > 0) {
                            if (wordKey.equals(KEY_DATETIME)) {
                                solution.datetime = wordValue;
                            } else {
                                if (wordKey.equals(KEY_AUTHOR)) {
                                    solution.author = wordValue;
                                } else {
                                    //the stored move count is not read back
                                    if (wordKey.equals(KEY_MOVES)) {
                                        // Clearing first means a later Moves line replaces an
                                        // earlier one. moveIndex stays -1, so a loaded solution
                                        // starts before its first move.
                                        solution.moves.clear();

                                        for (i = 0; i < wordValue.length(); i++) {
                                            c = wordValue.charAt(i);
                                            solution.moves.put(c);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    eof = true;
                }

            } while (!eof);

            br.close();
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
            System.out.println("Solution \"" + solution.filename + "\" skipped.");
        }

        // Any exception, such as a missing file, makes load return null and discards whatever was
        // read.
        return success ? solution : null;
    }
}
