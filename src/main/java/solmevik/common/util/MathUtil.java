/*
 * Static helpers for random numbers, a shared and growing list of primes, and reducing a screen
 * resolution to its aspect ratio. SIMPLE_NUMBERS holds the primes and is extended on demand by
 * initSimpleNumbers. getAspectRatioByResolution first extends that list up to the larger side,
 * then divides out every common prime factor. The print methods and main write their results to
 * standard output.
 */
package solmevik.common.util;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.Random;

import solmevik.common.data.Align;
import solmevik.common.data._2d.Size2I;
import solmevik.common.data.mt.VectorMT;

public class MathUtil
{
    /**
     * Seeded once from the clock when the class loads; every random helper here draws from this
     * one generator.
     */
    public static final Random RANDOM = new Random(System.currentTimeMillis());

    /**
     * @param size Верхний предел параметра.
     * @return Случайное целое число от 0 до size-1 включительно.
     */
    public static int getRandom(int size)
    {
        return RANDOM.nextInt(size);
    }

    public static int getRandom(int from, int to)
    {
        // Swapping lets callers pass the bounds in either order, and both ends are inclusive, so
        // getRandom(7, 3) returns a value from 3 to 7.
        if(from > to)
        {
            int temp = from;
            from = to;
            to = temp;
        }

        int difference = to - from;

        return from + RANDOM.nextInt(difference+1);
    }

    public static float getRandomF(float from, float to)
    {
        if(from > to)
        {
            float temp = from;
            from = to;
            to = temp;
        }

        float difference = to - from;

        // nextFloat lies in [0, 1), so the result starts at from and stays below to in exact
        // arithmetic.
        return from + RANDOM.nextFloat() * difference;
    }

    /**
     * Primes found so far, kept in ascending order, shared by all callers and only ever appended
     * to.
     */
    public static final VectorMT SIMPLE_NUMBERS = new VectorMT(VectorMT.TYPE_INT, 10);

    /**
     * @param upperLimit Верхний предел поиска для простых чисел (>=2).
     */
    public static void initSimpleNumbers(int upperLimit)
    {
        if(SIMPLE_NUMBERS.sizeCurrent == 0)
            SIMPLE_NUMBERS.put(2);

        // Scanning resumes one past the largest known prime, so repeat calls test only new
        // numbers: after initSimpleNumbers(10) the list is 2, 3, 5, 7, and a call with 20 starts
        // at 8. Numbers between the last prime and an earlier limit are composite, so rescanning
        // them adds no duplicates.
        int lowerLimit = 1 + SIMPLE_NUMBERS.getValuesInt()[SIMPLE_NUMBERS.sizeCurrent - 1];

        // Чётные числа пропускаем.
        for(int number = lowerLimit; number <= upperLimit; number++)
        {
            if(number % 2 == 0)
                continue;

            boolean isSimple = true;

            for(int j = 0; j < SIMPLE_NUMBERS.sizeCurrent; j++)
            {
                int simpleNumber = SIMPLE_NUMBERS.getValuesInt()[j];

                if(number % simpleNumber == 0)
                {
                    isSimple = false;
                    break;
                }
            }

            if(isSimple)
            {
                SIMPLE_NUMBERS.put(number);
            }
        }
    }

    public static void printSimpleNumbers()
    {
        for(int i = 0; i < SIMPLE_NUMBERS.sizeCurrent; i++)
        {
            int simpleNumber = SIMPLE_NUMBERS.getValuesInt()[i];

            System.out.println(StringUtil.fitWidth(Align.RIGHT, i, 5, ' ') + " : " + simpleNumber);
        }
    }

    public static Size2I getAspectRatioByResolution(Size2I inResolution)
    {
        Size2I outAspectRatio = new Size2I();

        getAspectRatioByResolution(inResolution, outAspectRatio);

        return outAspectRatio;
    }

    public static void getAspectRatioByResolution(Size2I inResolution, Size2I outAspectRatio)
    {
        // (выходные) соотношения сторон (отношение длины к ширине).
        outAspectRatio.w = inResolution.w;
        outAspectRatio.h = inResolution.h;

        // Primes are needed only up to the larger side; the loop below stops sooner, once a prime
        // exceeds either side.
        int max = inResolution.w > inResolution.h ? inResolution.w : inResolution.h;

        initSimpleNumbers(max);

        for(int j = 0; j < SIMPLE_NUMBERS.sizeCurrent; j++)
        {
            int simpleNumber = SIMPLE_NUMBERS.getValuesInt()[j];

            if(simpleNumber > outAspectRatio.w || simpleNumber > outAspectRatio.h)
                break;

            // Divides out each shared prime as often as it fits: 1920x1080 loses 2 three times to
            // become 240x135, then 3 to become 80x45, then 5 to become 16x9.
            while(outAspectRatio.w % simpleNumber == 0
                    && outAspectRatio.h % simpleNumber == 0)
            {
                outAspectRatio.w /= simpleNumber;
                outAspectRatio.h /= simpleNumber;
            }
        }
    }

    public static void printAllScreenResolutionsAndItsAspectRatios()
    {
        Size2I inResolution = new Size2I();
        Size2I outAspectRatio = new Size2I();

        GraphicsDevice device
            = GraphicsEnvironment
            .getLocalGraphicsEnvironment()
            .getDefaultScreenDevice();

        DisplayMode[] displayModes = device.getDisplayModes();

        // Both Size2I objects are reused for every mode. A mode list can hold one size several
        // times with different depths or refresh rates, so a line may repeat.
        for(int i = 0; i < displayModes.length; i++)
        {
            DisplayMode displayMode = displayModes[i];

            inResolution.w = displayMode.getWidth();
            inResolution.h = displayMode.getHeight();

            getAspectRatioByResolution(inResolution, outAspectRatio);

            System.out.println(inResolution.w + "x" + inResolution.h
                    + " (" + outAspectRatio.w + ":" + outAspectRatio.h + ").");
        }
    }

    public static void main(String[] args)
    {
        initSimpleNumbers(100000);
        printSimpleNumbers();
    }
}
