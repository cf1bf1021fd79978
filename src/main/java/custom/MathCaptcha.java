/*
 * Renders an arithmetic captcha bitmap and stores its expected result in the inherited answer
 * field. The constructor sets the size and options, then calls image(). image() paints a white
 * background, picks two digits from 1 to 9 and an operator, stores the result as a string, and
 * draws the three characters at random offsets. PLUS_MINUS chooses only '+' or '-', while
 * PLUS_MINUS_MULTIPLY also allows '*'.
 */
package custom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.Random;

public class MathCaptcha extends Captcha {

    public enum MathOptions {
        PLUS_MINUS,
        PLUS_MINUS_MULTIPLY,
    }

    protected MathCaptcha.MathOptions options;

    public MathCaptcha(int width, int height, MathOptions opt) {
        this.height = height;
        setWidth(width);
        this.options = opt;
        this.usedColors = new ArrayList<>();
        image = image();
    }

    protected Bitmap image() {
        LinearGradient gradient = new LinearGradient(0, 0, getWidth()/2, height/2,
                android.graphics.Color.WHITE, android.graphics.Color.WHITE, Shader.TileMode.MIRROR);
        final Paint p = new Paint();
        p.setDither(true);
        p.setShader(gradient);
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawRect(0, 0, getWidth(), height, p);

        // Draw the numbers
        LinearGradient fontGrad = new LinearGradient(0, 0, getWidth()/2, height/2,
                android.graphics.Color.BLACK, android.graphics.Color.BLACK, Shader.TileMode.CLAMP);
        final Paint tp = new Paint();
        tp.setDither(true);
        tp.setShader(fontGrad);
        // Integer division, so 300×100 gives 3×20 = 60, and any width smaller than the height
        // gives 0.
        tp.setTextSize((getWidth()/height)*20);

        Random r = new Random(System.currentTimeMillis());
        int one = (r.nextInt(9) + 1);
        int two = (r.nextInt(9) + 1);
        // Picks 0 or 1 for PLUS_MINUS, or 0 to 2 for PLUS_MINUS_MULTIPLY, matching the cases in
        // oper.
        int math = r.nextInt((options == MathOptions.PLUS_MINUS_MULTIPLY) ? 3 : 2);
        // Never go into negative
        if (one < two) {
            // For example, 3 and 7 become 7 and 3, so subtraction gives 4.
            Integer temp = one;
            one = two;
            two = temp;
        }

        switch(math) {
            case 0:
                answer = String.valueOf(one + two);
                break;
            case 1:
                answer = String.valueOf(one - two);
                break;
            case 2:
                answer = String.valueOf(one * two);
                break;
        }

        // Each operand is a single digit from 1 to 9, so its first character is the whole number.
        char[] data = new char[] { String.valueOf(one).toCharArray()[0], oper(math), String.valueOf(two).toCharArray()[0] };
        for (int i = 0; i < data.length; i++) {
            // x builds up from its current value, moving 30 to 94 pixels right per character,
            // while y is picked fresh from 50 to 99 each time.
            x += Math.abs(r.nextInt())%65 + 30;
            y = Math.abs(r.nextInt())%50 + 50;
            Canvas cc = new Canvas(bitmap);
            // Digits will be skewed
            if (i != 1) {
                // The skew falls between -1 and 1, and is reset to 0 after each draw, so the
                // operator is drawn upright.
                tp.setTextSkewX(r.nextFloat() - r.nextFloat());
            }
            cc.drawText(data, i, 1, x, y, tp);
            tp.setTextSkewX(0);
        }
        return bitmap;
    }

    /**
     * Any code other than 0, 1 or 2 falls back to '+'.
     */
    public static char oper(Integer math) {
        switch(math) {
            case 0:
                return '+';
            case 1:
                return '-';
            case 2:
                return '*';
        }
        return '+';
    }
}
