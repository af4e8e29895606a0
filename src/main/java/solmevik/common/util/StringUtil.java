package solmevik.common.util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.StringTokenizer;

import solmevik.common.data.Align;
import solmevik.common.data.mt.VectorMT;

public class StringUtil
{
    public static final String ENCODING_UTF_8 = "UTF-8";
    public static final String ENCODING_WINDOWS_1251 = "windows-1251";
    public static final String ENCODING_US_ASCII = "US-ASCII";
    public static final String ENCODING_ISO_8859_1 = "ISO-8859-1";

    public static final char CHAR_BACKSPACE = 8;        // Backspace.
    public static final char CHAR_HORIZONTAL_TAB = 9;   // Tab.
    public static final char CHAR_LINEFEED = 10;        // New line.
    public static final char CHAR_FORM_FEED = 12;       // Form feed.
    public static final char CHAR_CARRIAGE_RETURN = 13; // Enter.
    public static final char CHAR_DOUBLE_QUOTE = 34;    // ".
    public static final char CHAR_SINGLE_QUOTE = 39;    // '.
    public static final char CHAR_BACKSLASH = 92;       // \.

    public static String removeFileExtension(String filename)
    {
        // Only the last dot counts: "a.tar.gz" gives "a.tar", and ".profile" gives an empty
        // string.
        int index = filename.lastIndexOf('.');

        String result;

        if(index != -1)
        {
            // Substring string without extension.
            result = filename.substring(0, index);
        }
        else
        {
            // File haven't extension, just return it.
            result = filename;
        }

        return result;
    }

    /**
     * Разбирает строку на подстроки.
     * 
     * @param string Строку для разбора.
     * @param delimiter Разделитель для разбора.
     *
     * @return полученный набор строк.
     */
    public static VectorMT tokenizeString(String string, String delimiter)
    {
        VectorMT strings = new VectorMT(VectorMT.TYPE_OBJECT, 10);

        // StringTokenizer treats each character of delimiter as a separate delimiter and drops
        // empty tokens: "a,,b" with "," gives a and b. An empty string gives no tokens.
        StringTokenizer st = new StringTokenizer(string, delimiter);

        while(st.hasMoreTokens())
        {
            String token = st.nextToken();

            strings.put(token);
        }

        return strings;
    }

    public static String concatenateStrings(VectorMT strings, String delimiter)
    {
        StringBuilder sb = new StringBuilder();

        // The delimiter goes only between elements: three elements give two delimiters, and zero
        // elements give an empty string.
        for(int i = 0, size = strings.sizeCurrent; i < size; i++)
        {
            sb.append(strings.getValuesObject()[i]);

            if(i < size - 1)
            {
                sb.append(delimiter);
            }
        }

        return sb.toString();
    }

    public static String replaceAll(String string, String[][] replaceWords)
    {
        for(int i = 0; i < replaceWords.length; i++)
        {
            // Both strings are regular expressions as in String.replaceAll, so characters such as
            // '.', '$' and '\' are special. Pairs apply in order, each to the result of the
            // previous one.
            string = string.replaceAll(replaceWords[i][0], replaceWords[i][1]);
        }

        return string;
    }

    public static String fill(int width, char filler)
    {
        StringBuilder sb = new StringBuilder();

        // A width of zero or less gives an empty string.
        for(int i = 0; i < width; i++)
        {
            sb.append(filler);
        }

        return sb.toString();
    }

    /**
     * Возвращает строку не меньше минимальной ширины заданное выравнивание.
     * 
     * @param align 0 - по левому краю, 1 - по центру, 2 - по правому краю.
     * @param source Исходная строка.
     * @param minWidth Минимальная ширина строки после выравнивания.
     * @param filler Символ заполнения пробелов вокруг строки.
     */
    public static String fitWidth(int align, int source, int minWidth, char filler)
    {
        return fitWidth(align, Integer.toString(source), minWidth, filler);
    }

    public static String fitWidth(int align, long source, int minWidth, char filler)
    {
        return fitWidth(align, Long.toString(source), minWidth, filler);
    }

    /**
     * Возвращает строку не меньше минимальной ширины по заданному выравниванию.
     * 
     * @param align 0 - по левому краю, 1 - по центру, 2 - по правому краю.
     * @param source Исходная строка.
     * @param minWidth Минимальная ширина строки после выравнивания.
     * @param filler Символ заполнения пробелов вокруг строки.
     */
    public static String fitWidth(int align, String source, int minWidth, char filler)
    {
        // The source is never cut; if it is already minWidth or longer, it is returned unchanged.
        StringBuilder sb = new StringBuilder();

        int length = source.length();

        int i;

        switch(align)
        {
            case Align.LEFT:
            {
                sb.append(source);
                for(int j = length; j < minWidth; j++)
                {
                    sb.append(filler);
                }
                break;
            }
            case Align.CENTER:
            {
                if(length < minWidth)
                {
                    int toAdd = minWidth - length;
                    int toAddLeft = toAdd / 2;
                    // An odd remainder puts the extra filler on the right: "ab" in width 5 with
                    // '.' gives ".ab..".
                    int toAddRight = toAdd - toAddLeft;

                    for(i = 0; i < toAddLeft; i++)
                    {
                        sb.append(filler);
                    }

                    sb.append(source);

                    for(i = 0; i < toAddRight; i++)
                    {
                        sb.append(filler);
                    }
                }
                else
                {
                    sb.append(source);
                }

                break;
            }
            case Align.RIGHT:
            {
                for(int j = length; j < minWidth; j++)
                {
                    sb.append(filler);
                }
                sb.append(source);
                break;
            }
            default:
            {
                // Only 0, 1 and 2 are valid alignments.
                throw new RuntimeException("Wrong align = " + align + ".");
            }
        }

        return sb.toString();
    }

    /**
     * @param source Исходная строка.
     * 
     * @return Строка, разбитая на тройки чисел, разделенные пробелами справа
     * налево.
     */
    public static String addNumeralDelimiter(int source)
    {
        return addNumeralDelimiter(Integer.toString(source), ' ');
    }

    public static String addNumeralDelimiter(int source, char delimiter)
    {
        return addNumeralDelimiter(Integer.toString(source), delimiter);
    }

    public static String addNumeralDelimiter(long source)
    {
        return addNumeralDelimiter(Long.toString(source), ' ');
    }

    public static String addNumeralDelimiter(long source, char delimiter)
    {
        return addNumeralDelimiter(Long.toString(source), delimiter);
    }

    public static String addNumeralDelimiter(long source, String delimiter)
    {
        return addNumeralDelimiter(Long.toString(source), delimiter);
    }

    /**
     * @param source Исходная строка.
     * 
     * @return Строка, разбитая на тройки чисел, разделенные пробелами справа
     * налево.
     */
    public static String addNumeralDelimiter(String source)
    {
        return addNumeralDelimiter(source, ' ');
    }

    public static String addNumeralDelimiter(String source, char delimiter)
    {
        return addNumeralDelimiter(source, String.valueOf(delimiter));
    }

    /**
     * Groups with a delimiter of any length; the char version passes its delimiter here.
     */
    public static String addNumeralDelimiter(String source, String delimiter)
    {
        StringBuilder sb = new StringBuilder();

        int length = source.length();

        // Groups are counted from the right, so the leftmost group holds the 1 or 2 leftover
        // digits: "1234567" gives "1 234 567".
        // A leading minus sign joins the first group and is not counted as a digit.
        int signLength = source.startsWith("-") ? 1 : 0;
        int firstGroupLength = signLength + (length - signLength) % 3;

        if(firstGroupLength > 0)
        {
            sb.append(source.substring(0, firstGroupLength));
        }

        int groupCount = (length - firstGroupLength) / 3;

        for(int i = 0; i < groupCount; i++)
        {
            // No delimiter goes before the first group. When the length divides by 3, that group
            // is a full triple: "123456" gives "123 456".
            if(i > 0 || firstGroupLength > signLength)
            {
                sb.append(delimiter);
            }

            int start = firstGroupLength + i * 3;
            int end = firstGroupLength + (i + 1) * 3;

            sb.append(source.substring(start, end));
        }

        return sb.toString();
    }

    /**
     * Format: an int length in chars, then each char as two bytes via writeChar. A length of -1
     * marks null, so null and an empty string read back differently.
     */
    public static void writeString(DataOutputStream dos, String s) throws IOException
    {
        if(s != null)
        {
            dos.writeInt(s.length());

            for(int i = 0; i < s.length(); i++)
            {
                dos.writeChar(s.charAt(i));
            }
        }
        else
        {
            // Пишем -1 как признак null.
            dos.writeInt(-1);
        }
    }

    /**
     * Reads the format written by writeString. A negative length other than -1 reads no chars and
     * gives an empty string.
     */
    public static String readString(DataInputStream dis) throws IOException
    {
        int length = dis.readInt();

        if(length == -1)
        {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < length; i++)
        {
            sb.append(dis.readChar());
        }

        return sb.toString();
    }

    public static void main(String[] args)
    {
        System.out.println("Test for method addNumeralDelimiter():");

        // Covers the empty string, lengths 1 to 13, and exact multiples of 3.
        String[] s =
        {
            "",
            "0",
            "5",
            "10",
            "25",
            "175",
            "555",
            "1234",
            "12345",
            "123456",
            "1234567",
            "12345678",
            "123456789",
            "1000000000",
            "1000000000000",};

        for(int i = 0; i < s.length; i++)
        {
            System.out.println(
                    "addNumeralDelimiter(" + s[i] + ") = "
                    + addNumeralDelimiter(s[i]) + ".");
        }

        System.out.println();
    }
}
